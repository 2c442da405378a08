/*
 * Hosts the Compose screen and keeps two lazily created view models. onCreate registers an
 * activity-result launcher, hands it to MainContent and sets that as the content. advanceStep pops
 * the head of the InstallViewModel queue and may move its step forward.
 */
package com.lansabex.emm.liteinstaller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.compose.ComponentActivityKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;

import core.MainContent;
import core.ViewModelSource;

import handlers.ResultCallback;

import java.util.ArrayList;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import viewmodel.InstallViewModel;
import viewmodel.MainViewModel;

public final class MainActivity extends ComponentActivity {
    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * The packages the user selected; PackageInfoParser keeps Teams only when it is here.
     */
    public static final ArrayList<String> mSelectedPackageList = new ArrayList<>();

    /**
     * Neither view model exists until getValue is first called; each is then built from the three
     * ViewModelSource producers this activity supplies.
     */
    public final ViewModelLazy primaryViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ViewModelSource(this, 1), new ViewModelSource(this, 0), new ViewModelSource(this, 2));
    public final ViewModelLazy installViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(InstallViewModel.class), new ViewModelSource(this, 4), new ViewModelSource(this, 3), new ViewModelSource(this, 5));

    /**
     * Removes the head of the install queue and, when the step is STEP_MDM_DEACTIVATION, sets it
     * to STEP_INSTALL and returns that value. It returns null without removing anything when the
     * queue or step is unset or the queue is empty. For any other step it removes the head and
     * returns null.
     */
    public final Integer advanceStep() {
        InstallViewModel model = (InstallViewModel) this.installViewModel.getValue();
        ArrayDeque<Intent> queue = model.queue.getValue();
        if (queue != null) {
            Integer step = model.step.getValue();
            if (step != null) {
                if (!queue.isEmpty()) {
                    queue.removeFirst();
                    if (step != InstallViewModel.STEP_MDM_DEACTIVATION) {
                        return null;
                    }
                    model.step.setValue(InstallViewModel.STEP_INSTALL);
                    return InstallViewModel.STEP_INSTALL;
                }
            }
            return null;
        }

        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // edge-to-edge system bar setup, done before the activity is created
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is made here rather than when a result is first needed.
        ResultCallback activityResultHandler = new ResultCallback(this);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(contract, activityResultHandler);

        MainContent mainContent = new MainContent(this, activityResultLauncher);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(370147520, true, mainContent));
    }

    /**
     * True when the configuration is in night mode.
     */
    public static boolean isNightMode(Context context) {
        // Masking keeps only the night bits of uiMode, so both "undefined" and "not night" give
        // false.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
