package com.lansabex.emm.liteinstaller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import SolroZa.installer.AppPackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageChecksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAndAllRequiredInstalled() {
        assertFalse(AppPackages.isPackageInstalled(AppPackages.emmAgentPackage));
        install(AppPackages.emmAgentPackage);
        install(AppPackages.solroZaPackage);
        assertTrue(AppPackages.isPackageInstalled(AppPackages.emmAgentPackage));
        assertFalse(AppPackages.checkRequiredPackages());
        install(AppPackages.pushAgentPackage);
        assertTrue(AppPackages.checkRequiredPackages());
    }

    @Test
    public void anAdminIsActiveWhenItsPackageStartsWithTheName() {
        DevicePolicyManager manager = app.getSystemService(DevicePolicyManager.class);
        shadowOf(manager).setActiveAdmin(new ComponentName("com.example.other", "com.example.other.Admin"));
        assertFalse(AppPackages.isAdminPackageActive(AppPackages.mdmServiceClass));
        shadowOf(manager).setActiveAdmin(new ComponentName(AppPackages.mdmServiceClass + ".v2", "Admin"));
        assertTrue(AppPackages.isAdminPackageActive(AppPackages.mdmServiceClass));
    }

    @Test
    public void uninstallGoesThroughThePackageInstaller() {
        AppPackages.uninstallPackage("com.example.mail");
        assertNotNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver("com.example.mail"));
    }
}
