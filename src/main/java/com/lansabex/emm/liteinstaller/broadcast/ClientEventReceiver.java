/*
 * Handles broadcasts that report the result of an app install and keeps a pending-package list in
 * preferences up to date. On success it removes the reported package from that list and, once the
 * list is empty, uninstalls this installer's own package. On failure it only logs, so the
 * installer stays.
 */
package com.lansabex.emm.liteinstaller.broadcast;

import SolroZa.installer.AppPackages;
import SolroZa.installer.Logger;
import SolroZa.installer.PrefsManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansabex.emm.liteinstaller.InstallerApp;

public class ClientEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        String packageName = intent.getStringExtra("com.lansabex.emm.emmagent.intent.extra.PACKAGE_NAME");
        Logger.logDebug("onReceive, Action : " + intentAction + ", Package Name : " + packageName);
        if ("com.lansabex.emm.emmagent.intent.action.INSTALL_KNOX_APP_SUCCEEDED".equals(intentAction)) {
            // Pending packages are kept as a comma-terminated list; drop the one just installed
            String oldPackageName = PrefsManager.getInstance(InstallerApp.getContext()).getString("INSTALL_PACKAGE");
            // Removes the whole entry of that name with its comma, e.g. "a,b," with "b" gives
            // "a,", and "xb," with "b" stays.
            String newPackageName = ("," + oldPackageName).replace("," + packageName + ",", ",").substring(1);
            Logger.logDebug("oldPackageName  : " + oldPackageName + "newPackageName : " + newPackageName);
            PrefsManager.getInstance(InstallerApp.getContext()).putString("INSTALL_PACKAGE", newPackageName);
            // Empty only once every listed name has been removed, e.g. stored "a," plus success
            // for "a" gives ",a," then "," then "".
            if (newPackageName.isEmpty()) {
                Logger.logDebug("All package is installed in Knox successfully. Procces to delete this installer");
                // The emptied list is saved before the installer asks to uninstall itself.
                AppPackages.uninstallPackage(InstallerApp.getContext().getPackageName());
            }
        } else if ("com.lansabex.emm.emmagent.intent.action.INSTALL_KNOX_APP_FAILED".equals(intentAction)) {
            // The stored list is left unchanged here, so a failure never triggers the
            // self-uninstall.
            Logger.logDebug("Install Knox App Faiied. Can't delete installer app");
        }
    }
}
