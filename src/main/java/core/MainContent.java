/*
 * Serves at once as the Compose content function, the info panel's listener, the BizService
 * connection and the package-list callback. dismiss sets the view model's step, and the step
 * observer calls install, which binds BizService. onServiceConnected then requests the package
 * list, and onPackagesParsed fills the service's items and starts the work. The service reports
 * back through installPage, ending in onComplete or a failure dialog. service is set only while
 * bound, so onPackagesParsed and onComplete rely on the connection having arrived first.
 */
package core;

import SolroZa.callback.InfoDialogCallback;
import SolroZa.download.ApkDownloader;
import SolroZa.download.PackageInfo;
import SolroZa.download.PackageParseCallback;
import SolroZa.infoview.InfoViewPanel;
import SolroZa.installer.AlertDialogHelper;
import SolroZa.installer.AppPackages;
import SolroZa.installer.Logger;
import SolroZa.installer.NetworkUtil;
import SolroZa.installer.PrefsManager;
import SolroZa.installer.StringUtil;
import SolroZa.resources.Strings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.lansabex.emm.liteinstaller.MDMDeactivateActivity;
import com.lansabex.emm.liteinstaller.MainActivity;
import com.lansabex.emm.liteinstaller.NormalAlertDialog;
import com.lansabex.emm.liteinstaller.R;
import com.lansabex.emm.liteinstaller.service.BizService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import model.ApkItem;

import pages.InstallPageState;

import tasks.LocalBinder;

import viewmodel.InstallViewModel;

/**
 * The Compose content of the main screen: the info pages over the install's status line.
 * Install (or Skip) starts the install: MDMDeactivateActivity first, through the launcher, while
 * the MDM admin is active; then the package list from the server, which BizService works through.
 */
public final class MainContent implements Function2<Composer, Integer, Unit>, InfoDialogCallback, ServiceConnection, PackageParseCallback {
    private final MainActivity activity;
    private final ActivityResultLauncher<Intent> launcher;
    private final InstallViewModel installViewModel;
    /**
     * The same object is handed to the service in onServiceConnected. Its status state is what
     * showStatus draws, and its callbacks lead to the failure dialog and onComplete.
     */
    private final InstallPageState installPage = new InstallPageState(this::showFailure, this::onComplete);
    /** Held while the screen lives: the downloader keeps itself only weakly. */
    private final ApkDownloader downloader = ApkDownloader.getInstance();
    /**
     * Set in onServiceConnected, cleared in onServiceDisconnected.
     */
    private BizService service;
    /**
     * Kept so the click handler can dismiss the dialog; each showDialog call replaces it.
     */
    private NormalAlertDialog dialog;

    public MainContent(MainActivity activity, ActivityResultLauncher<Intent> launcher) {
        this.activity = activity;
        this.launcher = launcher;
        this.installViewModel = (InstallViewModel) activity.installViewModel.getValue();
        // The observer follows the activity's lifecycle. Every time step becomes STEP_INSTALL,
        // install runs and starts a new bind.
        installViewModel.step.observe(activity, step -> {
            if (step == InstallViewModel.STEP_INSTALL) {
                install();
            }
        });
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // createView builds the view once. showStatus is the update block, which Compose reruns
        // when the state it reads changes.
        AndroidView_androidKt.AndroidView(this::createView, Modifier.Companion, this::showStatus, composer, 0, 0);
        return Unit.INSTANCE;
    }

    /**
     * status is added first so that it is child 0, which showStatus reads by index.
     */
    private View createView(Context context) {
        FrameLayout root = new FrameLayout(context);
        // Compose measures a hosted view by its layout params: the content fills the screen.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new InfoViewPanel(context, root).setListener(this);
        return root;
    }

    /**
     * Reading installPage.status here lets Compose rerun this block whenever the status text
     * changes.
     */
    private Unit showStatus(View root) {
        ((TextView) ((ViewGroup) root).getChildAt(0)).setText(installPage.status.getValue());
        return Unit.INSTANCE;
    }

    @Override
    public void onNextClicked(int page, boolean isLastPage) {
        Logger.logDebug("MainContent, next clicked on page " + page + ", last : " + isLastPage);
    }

    @Override
    public void onCancel() {
        Logger.logDebug("MainContent, the required check is cancelled.");
    }

    /**
     * Install on the last page, or Skip: the install starts, after the MDM deactivation while
     * the MDM admin is active.
     */
    @Override
    public void dismiss() {
        // While the MDM admin is active, the intent is queued in the view model and the step set
        // before the deactivation screen is launched. ResultCallback advances the flow only on
        // result 9000. Otherwise the step goes straight to STEP_INSTALL, and the observer calls
        // install.
        if (AppPackages.isAdminPackageActive(AppPackages.mdmPackage)) {
            Intent intent = new Intent(activity, MDMDeactivateActivity.class);
            installViewModel.queue.getValue().addLast(intent);
            installViewModel.step.setValue(InstallViewModel.STEP_MDM_DEACTIVATION);
            launcher.launch(intent);
        } else {
            installViewModel.step.setValue(InstallViewModel.STEP_INSTALL);
        }
    }

    private void install() {
        // Without a network a two-button dialog is shown whose OK calls install again, so the user
        // can retry until connected; the other button leaves the flow stopped.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showDialog(2, activity.getString(Strings.no_conn), this::install);
            return;
        }
        // The loading text is shown before binding; BIND_AUTO_CREATE creates the service if it is
        // not already running.
        installPage.status.setValue(activity.getString(Strings.loading_title));
        activity.bindService(new Intent(activity, BizService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast assumes BizService hands out a LocalBinder, which works only in the same
        // process. The list's result arrives in onPackagesParsed.
        service = ((LocalBinder) binder).getService();
        service.installPage = installPage;
        service.helper.loadPackageList(activity.getString(R.string.server_url) + "packages", this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onPackagesParsed(CopyOnWriteArrayList<PackageInfo> packageList) {
        // A null list means the load failed: a one-button dialog is shown and no work is started.
        if (packageList == null) {
            showFailure(activity.getString(Strings.cant_load_data));
            return;
        }
        downloader.setPackageList(packageList);
        SnapshotStateList<ApkItem> items = new SnapshotStateList<>();
        // totalSize counts only items that will be downloaded. With 5 packages, 2 already
        // installed and reinstall not allowed, itemCount is 5 and totalSize is 3.
        int downloads = 0;
        for (PackageInfo info : packageList) {
            ApkItem item = new ApkItem(info);
            items.add(item);
            if (service.reinstallAllowed || !service.getInstallApkManager().isInstalled(item.packageName)) {
                downloads++;
            }
        }
        // The items and counts are set on the service before startNextWork, which works through
        // them.
        service.itemList = items;
        service.itemCount = items.size();
        service.totalSize = downloads;
        service.startNextWork(true);
    }

    /**
     * The packages installed are kept as INSTALL_PACKAGE for ClientEventReceiver, and the end is
     * shown; OK closes the screen.
     */
    private void onComplete() {
        // Collects the items marked installed (ServiceReceiver sets the flag) and stores their
        // names, joined by StringUtil, under INSTALL_PACKAGE.
        List<String> installed = new ArrayList<>();
        for (ApkItem item : service.itemList) {
            if (item.installed) {
                installed.add(item.packageName);
            }
        }
        PrefsManager.getInstance(activity).putString("INSTALL_PACKAGE", StringUtil.joinStrings(installed.toArray(new String[0])));
        downloader.clearDownloadedFiles();
        // Downloaded files are cleared and the service unbound before the end is shown; the
        // dialog's OK finishes the activity.
        activity.unbindService(this);
        String message = activity.getString(R.string.install_complete);
        installPage.status.setValue(message);
        new AlertDialogHelper(activity).showMessage(message, activity::finish);
    }

    private void showFailure(String message) {
        showDialog(1, message, null);
    }

    /**
     * Mode 1 has one button, mode 2 both; OK runs onOk.
     */
    private void showDialog(int mode, String content, Runnable onOk) {
        // Any button dismisses the dialog, but onOk runs only for the alert_dialog_ok button. The
        // dialog field is assigned before any click can reach the handler.
        dialog = NormalAlertDialog.createDialog(activity, mode, view -> {
            dialog.dismiss();
            if (onOk != null && view.getId() == R.id.alert_dialog_ok) {
                onOk.run();
            }
        }, activity.getString(R.string.app_name), content);
        dialog.show();
    }
}
