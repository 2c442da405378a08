package com.lansabex.emm.liteinstaller;

import android.app.Application;

import core.CrashHandler;

public final class BizApplication extends Application {
    public static final int NONE;

    static {
        NONE = 0;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Installed before any other setup in onCreate, so that uncaught exceptions on threads
        // without their own handler go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
