/*
 * Checks AppPackages' package queries against Robolectric's shadow package manager, device policy
 * manager and PackageInstaller. A package counts as installed only after the test installs it. The
 * required check fails with emmAgentPackage and solroZaPackage present and passes once
 * pushAgentPackage is added. An active admin matches when its package starts with the given name.
 * An uninstall is handed to the PackageInstaller.
 */
package com.lansabex.emm.liteinstaller;

import static com.lansabex.emm.liteinstaller.TestFlow.installPackage;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import SolroZa.installer.AppPackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageChecksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedAndAllRequiredInstalled() {
        // Robolectric gives each test a fresh package manager, so the agent must be absent until
        // installPackage adds it.
        assertFalse(AppPackages.isPackageInstalled(AppPackages.emmAgentPackage));
        installPackage(AppPackages.emmAgentPackage);
        installPackage(AppPackages.solroZaPackage);
        assertTrue(AppPackages.isPackageInstalled(AppPackages.emmAgentPackage));
        // Two of the three packages are not enough: pushAgentPackage is still missing, so the
        // required check fails.
        assertFalse(AppPackages.checkRequiredPackages());
        installPackage(AppPackages.pushAgentPackage);
        assertTrue(AppPackages.checkRequiredPackages());
    }

    @Test
    public void anAdminIsActiveWhenItsPackageStartsWithTheName() {
        DevicePolicyManager manager = app.getSystemService(DevicePolicyManager.class);
        // An admin whose package shares nothing with mdmServiceClass must not count.
        shadowOf(manager).setActiveAdmin(new ComponentName("com.example.other", "com.example.other.Admin"));
        assertFalse(AppPackages.isAdminPackageActive(AppPackages.mdmServiceClass));
        // mdmServiceClass + ".v2" starts with mdmServiceClass, so this admin counts although its
        // package is not an exact match.
        shadowOf(manager).setActiveAdmin(new ComponentName(AppPackages.mdmServiceClass + ".v2", "Admin"));
        assertTrue(AppPackages.isAdminPackageActive(AppPackages.mdmServiceClass));
    }

    @Test
    public void uninstallGoesThroughThePackageInstaller() {
        AppPackages.uninstallPackage("com.example.mail");
        // The shadow installer records a status receiver for each uninstalled package, so a
        // non-null receiver shows that the call went through PackageInstaller.
        assertNotNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver("com.example.mail"));
    }
}
