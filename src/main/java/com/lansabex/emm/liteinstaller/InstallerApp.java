package com.lansabex.emm.liteinstaller;

import android.app.Application;
import android.content.Context;

import core.CrashHandler;

public final class InstallerApp extends Application {
    public static final int NONE;

    private static Context context;

    static {
        NONE = 0;
    }

    /**
     * The application context, kept by onCreate for the code that has no context of its own.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Installed before any other setup in onCreate, so that uncaught exceptions on threads
        // without their own handler go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        context = getApplicationContext();
    }
}
