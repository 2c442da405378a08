/*
 * Forwards messages to android.util.Log under one fixed tag, with one method per level from
 * verbose to error, so all output can be filtered by that tag.
 */
package SolroZa.installer;

import android.util.Log;

public class Logger {

    private static final String TAG = "EMMInstaller";

    public static void logVerbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
