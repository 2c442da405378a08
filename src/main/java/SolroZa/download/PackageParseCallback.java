/*
 * Receives the parsed package list: null when parsing failed, empty when none were found.
 */
package SolroZa.download;

import java.util.concurrent.CopyOnWriteArrayList;

public interface PackageParseCallback {
    void onPackagesParsed(CopyOnWriteArrayList<PackageInfo> packageList);
}
