package com.lansabex.emm.liteinstaller;

import activity.BarStyle;
import activity.BarStyleDefaults;
import activity.BarsConfig;
import activity.BarsSetupApi23;
import activity.BarsSetupApi26;
import activity.BarsSetupApi28;
import activity.BarsSetupApi29;
import activity.BarsSetupApi30;
import activity.BarsSetupBase;
import activity.BaseActivity;
import activity.RequestRegistry;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.K_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.W_2;
import androidx.lifecycle.w_2;
import androidx.lifecycle.y_2;

import bars.BarsSetup;

import common.ArrayQueue;

import composable.ComposableBlock;

import compose.ComposeHostView;

import content.ContentDefaults;

import contracts.ResultContract;

import core.MainContent;
import core.ViewModelSource;

import functions.UnaryCall;

import handlers.ResultCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import launcher.RequestLauncher;

import providers.LazyViewModel;

import result.LifecycleHolder;
import result.RandomCodeSupplier;
import result.RegisterObserver;

import runtime.ClassRefs;

import savedstate.StateOwnerLookup;
import savedstate.StateRegistryOwner;

import sequences.GeneratedSequence;
import sequences.OnceSequence;
import sequences.SequenceStep;
import sequences.SequenceUtils;

import viewmodel.InstallViewModel;
import viewmodel.MainViewModel;

public final class MainActivity extends BaseActivity {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public final LazyViewModel primaryViewModel = new LazyViewModel(ClassRefs.of(MainViewModel.class), new ViewModelSource(this, 1), new ViewModelSource(this, 0), new ViewModelSource(this, 2));
    public final LazyViewModel installViewModel = new LazyViewModel(ClassRefs.of(InstallViewModel.class), new ViewModelSource(this, 4), new ViewModelSource(this, 3), new ViewModelSource(this, 5));

    /**
     * Removes the head of the install queue. It returns 3 and sets step to 3 only when the step
     * was 6. It returns null when the queue or step has no value, or when the queue is empty.
     */
    public final Integer advanceStep() {
        y_2 itemQueue = ((InstallViewModel) this.installViewModel.getValue()).queue;
        // The sentinel y_2.g is treated the same as no value.
        Object current = itemQueue.c;
        if (current == y_2.g) {
            current = null;
        }
        ArrayQueue queue = (ArrayQueue) current;
        if (queue != null) {
            y_2 stepLd = ((InstallViewModel) this.installViewModel.getValue()).step;
            Object currentStep = stepLd.c;
            if (currentStep == y_2.g) {
                currentStep = null;
            }
            Integer step = (Integer) currentStep;
            if (step != null) {
                int step2 = step.intValue();
                if (!queue.isEmpty()) {
                    queue.removeFirst();
                    // The head is removed whatever the step is. Only step 6 moves the step on.
                    if (step2 != 6) {
                        return null;
                    }
                    Integer value = 3;
                    ((InstallViewModel) this.installViewModel.getValue()).step.a(value);
                    return 3;
                }
            }
            return null;
        }

        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // edge-to-edge system bar setup, done before the activity is created
        int defaultLightScrim = BarsConfig.lightScrim;
        UnaryCall detectDarkMode = BarStyleDefaults.detectDarkMode;
        BarStyle statusBarStyle = new BarStyle(0, 0, detectDarkMode);
        BarStyle navigationBarStyle = new BarStyle(BarsConfig.lightScrim, BarsConfig.darkScrim, detectDarkMode);
        View decorView = getWindow().getDecorView();
        Resources resources = decorView.getResources();
        boolean statusBarIsDark = (Boolean) detectDarkMode.call(resources);
        Resources resources1 = decorView.getResources();
        boolean navigationBarIsDark = (Boolean) detectDarkMode.call(resources1);
        // A cached setup is used when present. Only the base variant is stored back, so each call
        // on API 23 or later builds a new setup.
        BarsSetup barsSetup = BarsConfig.impl;
        if (barsSetup == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 30) {
                barsSetup = new BarsSetupApi30();
            } else if (sdkInt >= 29) {
                barsSetup = new BarsSetupApi29();
            } else if (sdkInt >= 28) {
                barsSetup = new BarsSetupApi28();
            } else if (sdkInt >= 26) {
                barsSetup = new BarsSetupApi26();
            } else if (sdkInt >= 23) {
                barsSetup = new BarsSetupApi23();
            } else {
                BarsSetupBase baseSetup = new BarsSetupBase();
                barsSetup = baseSetup;
                BarsConfig.impl = baseSetup;
            }
        }
        Window window = getWindow();
        barsSetup.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
        Window window1 = getWindow();
        barsSetup.adjustCutoutMode(window1);
        super.onCreate(savedInstanceState);
        ResultCallback activityResultHandler = new ResultCallback(20);
        ResultContract contract = new ResultContract(4);
        RequestRegistry registry = this.resultRegistry;
        // The counter makes every registration key unique, for example "activity_rq#0" and then
        // "activity_rq#1".
        String key = "activity_rq#" + this.requestCounter.getAndIncrement();
        w_2 lifecycle = this.lifecycleRegistry;
        // Registration is allowed only while the lifecycle is below STARTED. The check compares
        // lifecycle states by their order.
        if (lifecycle.c.compareTo(androidx.lifecycle.p_2.STARTED) >= 0) {
            throw new IllegalStateException(("LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.c + ". LifecycleOwners must call register before they are STARTED.").toString());
        } else {
            LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
            // A key that already has a request code keeps it, and no new code is drawn.
            if ((Integer) keyToRequestCode.get(key) == null) {
                // draw random request codes until one is not yet in use
                GeneratedSequence codes = new GeneratedSequence(RandomCodeSupplier.INSTANCE, new SequenceStep(1));
                Iterator iterator = new OnceSequence(codes).iterator();
                Number candidate;
                Map requestCodeToKey;
                // Random codes are drawn until one is not mapped to any key. The exception is
                // thrown only if the sequence runs out.
                do {
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
                    }
                    candidate = (Number) iterator.next();
                    requestCodeToKey = registry.requestCodeToKey;
                } while (requestCodeToKey.containsKey(candidate.intValue()));

                int generatedRequestCode = candidate.intValue();
                // Both maps are written together, so the key and the code always resolve to each
                // other.
                requestCodeToKey.put(generatedRequestCode, key);
                keyToRequestCode.put(key, generatedRequestCode);
            }

            LinkedHashMap lifecycleContainers = registry.keyToLifecycleContainers;
            LifecycleHolder lifecycleContainer = (LifecycleHolder) lifecycleContainers.get(key);
            // A new holder is created only when the key has none. Storing it back below lets later
            // registrations under the same key share it.
            if (lifecycleContainer == null) {
                lifecycleContainer = new LifecycleHolder(lifecycle);
            }

            RegisterObserver observer = new RegisterObserver(registry, key, contract, activityResultHandler);
            // The observer is attached to the lifecycle and also recorded in the holder, so the
            // holder can detach it later.
            lifecycleContainer.lifecycle.a(observer);
            lifecycleContainer.observers.add(observer);
            lifecycleContainers.put(key, lifecycleContainer);
            RequestLauncher activityResultLauncher = new RequestLauncher(registry, key, activityResultHandler);

            MainContent mainContent = new MainContent(this, activityResultLauncher, 2);
            ComposableBlock bComposable = new ComposableBlock(370147520, true, mainContent);
            ViewGroup.LayoutParams layoutParams = ContentDefaults.LAYOUT_PARAMS;
            // A compose view already in the content frame is reused and only given new content,
            // which avoids adding a second view.
            View firstChild = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            ComposeHostView existingView = firstChild instanceof ComposeHostView ? (ComposeHostView) firstChild : null;

            if (existingView != null) {
                existingView.setParentCompositionContext(null);
                existingView.setContent(bComposable);
            } else {
                ComposeHostView composeView = new ComposeHostView(this);
                composeView.setParentCompositionContext(null);
                composeView.setContent(bComposable);
                View windowDecorView = this.getWindow().getDecorView();

                // Each owner tag is set on the decor view only when no owner is found there
                // already, so an owner set elsewhere is kept. The tags are set before
                // setContentView so the composition can find them when it attaches.
                if (K_2.d(windowDecorView) == null) {
                    windowDecorView.setTag(R.id.view_tree_lifecycle_owner, this);
                }

                if ((V_2) SequenceUtils.firstOrNull(SequenceUtils.mapNotNull(SequenceUtils.generate(windowDecorView, W_2.h), W_2.i)) == null) {
                    windowDecorView.setTag(R.id.view_tree_view_model_store_owner, this);
                }

                if ((StateRegistryOwner) SequenceUtils.firstOrNull(SequenceUtils.mapNotNull(SequenceUtils.generate(windowDecorView, StateOwnerLookup.parent), StateOwnerLookup.owner)) == null) {
                    windowDecorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
                }

                this.setContentView(composeView, layoutParams);
            }
        }
    }
}
