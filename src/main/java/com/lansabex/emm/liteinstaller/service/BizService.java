package com.lansabex.emm.liteinstaller.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import async.DispatcherSet;
import async.Scopes;
import async.Task;
import async.TaskJob;

import common.ContextSupport;

import compat.ReceiverCompat;

import core.ServiceReceiver;

import dispatch.MainDispatcher;

import install.InstallApkManager;
import install.StateList;

import java.util.concurrent.CancellationException;

import model.ApkItem;

import pages.InstallPageState;

import pool.DefaultDispatcher;

import runtime.Checks;

import scope.MainDispatcherHolder;
import scope.TaskScope;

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
    public boolean reinstallAllowed;
    public boolean running;

    public final TaskScope coroutineScope;
    public final LocalBinder binder;

    /**
     * Throws if onCreate has not yet created the manager.
     */
    public final InstallApkManager getInstallApkManager() {
        InstallApkManager manager = this.installApkManager;
        if (manager != null) {
            return manager;
        }
        Checks.throwUninitialized("installAPKManager");
        throw null;
    }

    /**
     * With isSync true the current index is retried, and with false the index moves forward by
     * one. Items that are unselected, or already installed while reinstallAllowed is false, are
     * marked skipped and passed over by recursion. Each run of consecutive skips therefore adds to
     * the stack depth. Once the index reaches itemCount, the install page's onComplete runs.
     */
    public final void startNextWork(boolean isSync) {
        Log.d("BIZ", "BizService>nextWork start.");
        int index = isSync ? this.currentIndex : this.currentIndex + 1;
        this.currentIndex = index;
        if (index < this.itemCount) {
            StateList list = this.itemList;
            if (list != null) {
                ApkItem apkItem = (ApkItem) list.get(index);
                if (!apkItem.selected) {
                    apkItem.skipped = true;
                    startNextWork(false);
                    return;
                } else {
                    boolean isInstalled = getInstallApkManager().isInstalled(apkItem.packageName);
                    if (this.reinstallAllowed || !isInstalled) {
                        Log.d("BIZ", String.valueOf("BizService>nextWork, downloadStart, appName:" + apkItem.appName + ", idx:" + index));
                        // showIndex counts only the items that are downloaded and is kept at least
                        // 1. For example, a sync call with showIndex 0 shows 1.
                        int showIdx = isSync ? this.showIndex : this.showIndex + 1;
                        this.showIndex = showIdx;
                        if (showIdx == 0) {
                            this.showIndex = 1;
                        }
                        Log.d("BIZ", String.valueOf("test106, showTotalSize:" + this.totalSize + ", idx:" + index + ", showIdx:" + this.showIndex));
                        DownloadTask downloadTask = new DownloadTask(this, apkItem, this.showIndex, this.totalSize);
                        LaunchBlock launchBlock = new LaunchBlock(this, downloadTask, null);
                        Scopes.launch(this.coroutineScope, null, launchBlock, 3);
                        return;
                    } else {
                        apkItem.skipped = true;
                        startNextWork(false);
                        return;
                    }
                }
            }
            // With no item list the method returns without calling the completion callback.
            Log.d("BIZ", "BizService>nextWork itemList is null");
            return;
        }
        Log.d("BIZ", String.valueOf("BizService>nextWork, idx:" + index + " is not normal."));
        InstallPageState installPage = this.installPage;
        if (installPage != null) {
            Log.d("BIZ", "UI>InstallAPKPage>installCompleteAll.");
            installPage.onComplete.run();
        }
    }

    /**
     * The job and the scope are cancelled before stopSelf, so tasks launched in the scope are
     * cancelled before the service stops.
     */
    public final void closeService() {
        Log.d("BIZ", "BizService>serviceClose");
        this.serviceJob.cancel(null);
        CancellationException cancellation = new CancellationException("service finish.");
        cancellation.initCause(null);
        Scopes.cancel(this.coroutineScope, cancellation);
        stopSelf();
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        Log.d("BIZ", "BizService>onBind.");
        return this.binder;
    }

    public WorkHelper helper;
    public final TaskJob serviceJob;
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
        ServiceReceiver receiver = new ServiceReceiver(this, 1);
        // From API 33 on, registration goes through ReceiverCompat.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.register(this, receiver, intentFilter);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        Log.d("BIZ", "BizService>broadCastReceiver, registerReceiver().");
        this.installReceiver = receiver;
        // The package broadcast receiver is registered only on API 22 and lower. On newer versions
        // packageReceiver stays null, and onDestroy skips it.
        if (Build.VERSION.SDK_INT <= 22) {
            this.packageReceiver = new ServiceReceiver(this, 0);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter2.addAction("android.intent.action.PACKAGE_CHANGED");
            intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter2.addDataScheme("package");
            ServiceReceiver receiver2 = this.packageReceiver;
            registerReceiver(receiver2, intentFilter2);
        }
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
        Log.d("BIZ", "BizService>onDestroy.");
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("BIZ", String.valueOf("onStartCommand>intent action:" + (intent != null ? intent.getAction() : null)));
        // A failure while closing is logged and not rethrown, so onStartCommand still returns
        // normally.
        if (Checks.areEqual(intent != null ? intent.getAction() : null, "STOP_CRASH")) {
            try {
                Log.d("BIZ", "BizService>onStartCommand, STOP_CRASH is called.");
                closeService();
            } catch (Exception e) {
                Log.e("BIZ", "BizService>onStartCommand serviceClose failed.");
            }
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return 2;
    }

    @Override // android.app.Service
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Log.d("BIZ", "BizService>onTaskRemoved is called.");
        closeService();
        Log.d("BIZ", "BizService>onTaskRemoved, serviceClose is called.");
    }

    public BizService() {
        TaskJob job = new TaskJob(null);
        this.serviceJob = job;
        DefaultDispatcher defaultDispatcher = DispatcherSet.defaultDispatcher;
        MainDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
        // The scope combines the main dispatcher with serviceJob, and closeService cancels both.
        this.coroutineScope = Scopes.create(ContextSupport.plus(mainDispatcher, job));
        this.binder = new LocalBinder(this);
    }

    /**
     * Returns null when the list is not set or the index is at or past itemCount.
     */
    public final ApkItem currentItem() {
        StateList items = this.itemList;
        if (items != null) {
            int index = this.currentIndex;
            if (index < this.itemCount) {
                return (ApkItem) items.get(index);
            }
        }
        return null;
    }

    public boolean isStopping;
    public InstallPageState installPage;
    public Task pendingJob;
    public StateList itemList;
    public Task activeJob;
    public int showIndex;
}
