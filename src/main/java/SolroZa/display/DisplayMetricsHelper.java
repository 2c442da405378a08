/*
 * Lazily creates one instance per process through Companion.getInstance. The method is
 * synchronized, so concurrent first calls still create only one. density is read once, in the
 * constructor, and is not refreshed afterwards.
 */
package SolroZa.display;

import android.content.Context;

/**
 * The display's metrics, one helper for the application.
 */
public final class DisplayMetricsHelper {
    public static final Companion Companion = new Companion();

    private static DisplayMetricsHelper instance;

    private final float density;

    private DisplayMetricsHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public float getDensity() {
        return density;
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized DisplayMetricsHelper getInstance(Context context) {
            if (instance == null) {
                // The application context is used so the singleton holds no activity. Later calls
                // ignore whatever context they pass.
                instance = new DisplayMetricsHelper(context.getApplicationContext());
            }
            return instance;
        }
    }
}
