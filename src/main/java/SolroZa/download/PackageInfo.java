package SolroZa.download;

/**
 * One package of the server's list: its package name, download URL, app name and signature.
 */
public class PackageInfo {
    private final String packageName;
    private final String url;
    private final String appName;
    private final String signature;

    public PackageInfo(String packageName, String url, String appName, String signature) {
        this.packageName = packageName;
        this.url = url;
        this.appName = appName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * The downloaded APK is stored under the package name, which is safe as a file name.
     */
    public String getFileName() {
        return packageName;
    }
}
