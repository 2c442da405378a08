/*
 * Bound service that walks a list of ApkItem entries by currentIndex and launches a download task
 * for each item that is selected and either not installed or allowed to be reinstalled. All
 * launched work runs in coroutineScope, built on the main dispatcher around serviceJob, so
 * cancelling that job stops it. onCreate must run before startNextWork, because it creates
 * installApkManager and registers the receivers that onDestroy unregisters. itemList, itemCount,
 * totalSize and installPage are never assigned in this class and must be set before startNextWork
 * reads them.
 */
package com.lansabex.emm.liteinstaller.service;

import SolroZa.download.ApkDownloader;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.core.content.ContextCompat;

import core.ServiceReceiver;

import install.InstallApkManager;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import model.ApkItem;

import pages.InstallPageState;

import tasks.DownloadTask;
import tasks.LaunchBlock;
import tasks.LocalBinder;

import work.WorkHelper;

public final class BizService extends Service {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public ServiceReceiver installReceiver;
    public ServiceReceiver packageReceiver;
    /**
     * When true, an item that is already installed is downloaded again instead of being marked
     * skipped.
     */
    public boolean reinstallAllowed;
    public boolean running;

    public final CoroutineScope coroutineScope;
    public final LocalBinder binder;

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has set the manager.
     */
    public final InstallApkManager getInstallApkManager() {
        InstallApkManager manager = this.installApkManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("installAPKManager");
        throw null;
    }

    /**
     * Picks the next item to process. isSync true retries the current index and false moves one
     * forward. An item that is unselected, or installed while reinstall is not allowed, is marked
     * skipped and passed over by a recursive call with isSync false.
     */
    public final void startNextWork(boolean isSync) {
        Log.d("BIZ", "BizService>nextWork start.");
        // For example, with currentIndex 1 and itemCount 3, a call with false gives index 2 and
        // processes the last item. A later call gives 3 and takes the completion branch.
        int index = isSync ? this.currentIndex : this.currentIndex + 1;
        this.currentIndex = index;
        if (index < this.itemCount) {
            SnapshotStateList<ApkItem> list = this.itemList;
            if (list != null) {
                ApkItem apkItem = list.get(index);
                if (!apkItem.selected) {
                    apkItem.skipped = true;
                    startNextWork(false);
                    return;
                } else {
                    boolean isInstalled = getInstallApkManager().isInstalled(apkItem.packageName);
                    if (this.reinstallAllowed || !isInstalled) {
                        Log.d("BIZ", String.valueOf("BizService>nextWork, downloadStart, appName:" + apkItem.appName + ", idx:" + index));
                        // showIndex counts only the items actually downloaded, so the number
                        // passed to DownloadTask skips over the skipped items.
                        int showIdx = isSync ? this.showIndex : this.showIndex + 1;
                        this.showIndex = showIdx;
                        // A sync call made before any download leaves showIdx at 0. It is raised
                        // to 1 so the first shown position is never 0.
                        if (showIdx == 0) {
                            this.showIndex = 1;
                        }
                        Log.d("BIZ", String.valueOf("test106, showTotalSize:" + this.totalSize + ", idx:" + index + ", showIdx:" + this.showIndex));
                        DownloadTask downloadTask = new DownloadTask(this, apkItem, this.showIndex, this.totalSize);
                        LaunchBlock launchBlock = new LaunchBlock(this, downloadTask);
                        BuildersKt.launch(this.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, launchBlock);
                        return;
                    } else {
                        apkItem.skipped = true;
                        startNextWork(false);
                        return;
                    }
                }
            }
            // With a null list the walk just stops, and onComplete is not run.
            Log.d("BIZ", "BizService>nextWork itemList is null");
            return;
        }
        Log.d("BIZ", String.valueOf("BizService>nextWork, idx:" + index + " is not normal."));
        // This branch is reached once the index is at or past itemCount. That includes an empty
        // list, where itemCount 0 completes at once.
        InstallPageState installPage = this.installPage;
        if (installPage != null) {
            Log.d("BIZ", "UI>InstallAPKPage>installCompleteAll.");
            installPage.onComplete.run();
        }
    }

    /**
     * Cancels serviceJob, then the scope, then stops the service. Because the scope's Job is
     * serviceJob, the second cancel hits the same job, which is already cancelled.
     */
    public final void closeService() {
        Log.d("BIZ", "BizService>serviceClose");
        this.serviceJob.cancel(null);
        CancellationException cancellation = new CancellationException("service finish.");
        cancellation.initCause(null);
        CoroutineScopeKt.cancel(this.coroutineScope, cancellation);
        stopSelf();
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        Log.d("BIZ", "BizService>onBind.");
        return this.binder;
    }

    public WorkHelper helper;
    public final CompletableJob serviceJob;
    public int currentIndex;
    public int itemCount;
    public InstallApkManager installApkManager;

    public int totalSize;

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        Log.d("BIZ", "BizService>onCreate.");
        this.helper = new WorkHelper(this.coroutineScope);
        InstallApkManager manager = new InstallApkManager(0);
        manager.context = this;
        manager.scope = this.coroutineScope;
        this.installApkManager = manager;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app_install");
        // The receiver for the custom "app_install" action is always registered. The
        // package-change receiver is only added up to API 22, so on newer systems packageReceiver
        // stays null and onDestroy skips it.
        ServiceReceiver receiver = new ServiceReceiver(this, 1);
        // From API 33 on, registration goes through ContextCompat, which marks the receiver not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        Log.d("BIZ", "BizService>broadCastReceiver, registerReceiver().");
        this.installReceiver = receiver;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.packageReceiver = new ServiceReceiver(this, 0);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter2.addAction("android.intent.action.PACKAGE_CHANGED");
            intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter2.addDataScheme("package");
            ServiceReceiver receiver2 = this.packageReceiver;
            registerReceiver(receiver2, intentFilter2);
        }
        // isStopping is reset on each creation, so a new service instance does not inherit a stop
        // from an earlier one.
        this.isStopping = false;
    }

    @Override // android.app.Service
    public final void onDestroy() {
        ServiceReceiver installRcv = this.installReceiver;
        if (installRcv != null) {
            unregisterReceiver(installRcv);
        }
        ServiceReceiver packageRcv = this.packageReceiver;
        if (packageRcv != null) {
            unregisterReceiver(packageRcv);
        }
        // A download still running is cancelled with the service, and so is its work.
        ApkDownloader.getInstance().cancelDownload();
        this.serviceJob.cancel(null);
        Log.d("BIZ", "BizService>onDestroy.");
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("BIZ", String.valueOf("onStartCommand>intent action:" + (intent != null ? intent.getAction() : null)));
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "STOP_CRASH")) {
            try {
                Log.d("BIZ", "BizService>onStartCommand, STOP_CRASH is called.");
                closeService();
            } catch (Exception e) {
                Log.e("BIZ", "BizService>onStartCommand serviceClose failed.");
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override // android.app.Service
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Log.d("BIZ", "BizService>onTaskRemoved is called.");
        closeService();
        Log.d("BIZ", "BizService>onTaskRemoved, serviceClose is called.");
    }

    public BizService() {
        // A Job with no parent, so cancelling it affects only this service's coroutines. Blocks
        // start on the main thread unless they switch dispatcher.
        CompletableJob job = JobKt.Job(null);
        this.serviceJob = job;
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        this.coroutineScope = CoroutineScopeKt.CoroutineScope(mainDispatcher.plus(job));
        this.binder = new LocalBinder(this);
    }

    /**
     * Returns the item at currentIndex, or null when the list is unset or the index has run past
     * itemCount.
     */
    public final ApkItem currentItem() {
        SnapshotStateList<ApkItem> items = this.itemList;
        if (items != null) {
            int index = this.currentIndex;
            if (index < this.itemCount) {
                return items.get(index);
            }
        }
        return null;
    }

    public boolean isStopping;
    public InstallPageState installPage;
    public Job pendingJob;
    /**
     * Read by index up to itemCount, which must not exceed the list's size or get throws.
     */
    public SnapshotStateList<ApkItem> itemList;
    public Job activeJob;
    public int showIndex;
}
