package core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lansabex.emm.liteinstaller.service.BizService;

/**
 * The app's default uncaught-exception handler: it asks BizService to close (intent action
 * STOP_CRASH) and then hands the exception on to the handler that was installed before it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("BIZ", "CrashHandler>uncaughtException.", throwable);
        try {
            context.startService(new Intent(context, BizService.class).setAction("STOP_CRASH"));
        } catch (Exception e) {
            Log.e("BIZ", "CrashHandler>STOP_CRASH could not be sent.", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
