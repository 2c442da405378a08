/*
 * Tests how the app handles install-result broadcasts for the pending list kept under
 * INSTALL_PACKAGE. afterBroadcast sends a SUCCEEDED or FAILED action carrying a package name, runs
 * the receiver and returns the stored list. A success removes that package, a failure leaves the
 * list as it was, and once the list is empty the installer's own package is uninstalled through
 * PackageInstaller.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import SolroZa.installer.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnoxResultTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String afterBroadcast(String result, String packageName) {
        app.sendBroadcast(new Intent("com.lansabex.emm.emmagent.intent.action.INSTALL_KNOX_APP_" + result)
                .putExtra("com.lansabex.emm.emmagent.intent.extra.PACKAGE_NAME", packageName));
        // The broadcast is delivered on the main looper, so it must be idled before the stored
        // list is read.
        idle();
        return PrefsManager.getInstance(app).getString("INSTALL_PACKAGE");
    }

    @Test
    public void successesShrinkThePendingListAndTheLastUninstallsTheInstaller() {
        PrefsManager.getInstance(app).putString("INSTALL_PACKAGE", "a,b,");

        // Removing b from "a,b," leaves "a,", still with its trailing comma.
        assertEquals("a,", afterBroadcast("SUCCEEDED", "b"));
        assertEquals("a,", afterBroadcast("FAILED", "a"));
        // While a package is still pending, no uninstall of the installer's own package has been
        // started.
        assertNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(app.getPackageName()));

        // Removing the last package leaves an empty string, which starts the installer's own
        // uninstall.
        assertEquals("", afterBroadcast("SUCCEEDED", "a"));
        assertNotNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(app.getPackageName()));
        // The uninstall went through PackageInstaller, not the fallback screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
