package SolroZa.log;

public final class LogConfig {

    public static final class LogTag {
        private static final String TAG = "EMMInstaller";

        /** The tag that the custom views log under; the same as Logger's. */
        public static String getTag() {
            return TAG;
        }
    }
}
