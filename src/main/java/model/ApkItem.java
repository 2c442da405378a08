package model;

import SolroZa.download.PackageInfo;

/**
 * One app of the install: the server's package info, and how the install went for it.
 */
public final class ApkItem {
    public final PackageInfo info;
    public final String packageName;
    public final String appName;
    public boolean selected = true;
    public boolean skipped;
    public boolean installed;

    public ApkItem(PackageInfo info) {
        this.info = info;
        this.packageName = info.getPackageName();
        this.appName = info.getAppName();
    }
}
