/*
 * Feeds a fixed package list to PackageInfoParser and checks which package names reach its
 * callback, and in what order. An entry without a Signature is dropped. teamsPackage is kept only
 * while MainActivity.mSelectedPackageList holds it. Of the two agent variants, the one matching
 * the brand set through ShadowBuild is kept. The selection is static, so it is cleared after each
 * test.
 */
package com.lansabex.emm.liteinstaller;

import static org.junit.Assert.assertEquals;

import SolroZa.download.PackageInfo;
import SolroZa.download.PackageInfoParser;
import SolroZa.installer.AppPackages;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PackageListTest {
    /**
     * Each entry tests one rule: a missing Signature, teamsPackage, the two brand variants of the
     * agent, and an ordinary app whose extra Version attribute must not stop it being kept.
     */
    private static final String LIST = "<packages>"
            + "<package PackageName=\"com.example.incomplete\" Url=\"http://localhost/a.apk\">no signature</package>"
            + "<package PackageName=\"" + AppPackages.teamsPackage + "\" Url=\"http://localhost/t.apk\" Signature=\"s\">Teams</package>"
            + "<package PackageName=\"com.lansabex.emm.emmagent.lite.samsung\" Url=\"http://localhost/s.apk\" Signature=\"s\">Agent S</package>"
            + "<package PackageName=\"com.lansabex.emm.emmagent.lite.android\" Url=\"http://localhost/g.apk\" Signature=\"s\">Agent</package>"
            + "<package PackageName=\"com.example.mail\" Url=\"http://localhost/m.apk\" Signature=\"s\" Version=\"2\">Mail</package>"
            + "</packages>";

    private static List<String> parse() {
        List<String> names = new ArrayList<>();
        // names is returned right after this call, so the test relies on the callback running
        // before parsePackageInfo returns.
        PackageInfoParser.parsePackageInfo(LIST, list -> {
            for (PackageInfo info : list) {
                names.add(info.getPackageName());
            }
        });
        return names;
    }

    @After
    public void clearSelection() {
        // mSelectedPackageList is static and outlives a test, so a selection left here would
        // change what the next test keeps.
        MainActivity.mSelectedPackageList.clear();
    }

    @Test
    public void teamsIsDroppedUnlessSelectedAndOneAgentIsKeptByBrand() {
        ShadowBuild.setBrand("google");
        // With a brand other than the one in the variant's name and nothing selected, three
        // entries go: the incomplete entry, teamsPackage and the brand-specific agent. The generic
        // agent and the mail app stay, in list order.
        assertEquals(List.of("com.lansabex.emm.emmagent.lite.android", "com.example.mail"), parse());
    }

    @Test
    public void aListWithoutPackagesIsReportedEmpty() {
        List<List<PackageInfo>> lists = new ArrayList<>();
        PackageInfoParser.parsePackageInfo("<packages/>", lists::add);
        // A list with no entries still calls back exactly once, with an empty list rather than
        // null.
        assertEquals(List.of(List.of()), lists);
    }

    @Test
    public void selectedTeamsAndTheSamsungAgentAreKeptOnSamsung() {
        ShadowBuild.setBrand("Samsung");
        MainActivity.mSelectedPackageList.add(AppPackages.teamsPackage);
        // Here teamsPackage is kept because it is selected, and the brand-specific agent replaces
        // the generic one.
        assertEquals(List.of(AppPackages.teamsPackage, "com.lansabex.emm.emmagent.lite.samsung", "com.example.mail"), parse());
    }
}
