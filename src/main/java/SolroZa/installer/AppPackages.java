package SolroZa.installer;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.lansabex.emm.liteinstaller.InstallerApp;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppPackages {

    public static String mdmServiceClass = "com.lansabex.mobile.mdm.client.MDMService";

    /**
     * The MDM client's package, mdmServiceClass without its class name. Used as a prefix in
     * isAdminPackageActive. Any active admin whose package name starts with this string matches.
     */
    public static String mdmPackage = mdmServiceClass.substring(0, mdmServiceClass.lastIndexOf('.'));

    public static String emmAgentPackage = "com.lansabex.emm.emmagent.lite.samsung";
    public static String solroZaPackage = "com.lansabex.emm.client.lite";
    public static String teamsPackage = "com.lansabex.teams";
    public static String pushAgentPackage = "com.lansabex.push.agent";

    /**
     * checkRequiredPackages replaces this array with three entries, so its contents depend on
     * whether that method has run.
     */
    public static String[] installedPackages = {emmAgentPackage, solroZaPackage};

    /**
     * 패키지 삭제 메서드
     *
     * @param packageName 삭제할 패키지
     */
    public static void uninstallPackage(String packageName) {
        try {
            // On API 22 and up, removal goes through PackageInstaller and the result is delivered
            // to the ACTION_UNINSTALL broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                PackageManager pm = InstallerApp.getContext().getPackageManager();
                PackageInstaller packageInstaller = pm.getPackageInstaller();
                PendingIntent pi = PendingIntent.getBroadcast(InstallerApp.getContext(), 0, new Intent("com.lansabex.emm.liteinstaller.ACTION_UNINSTALL"), PendingIntent.FLAG_UPDATE_CURRENT);
                packageInstaller.uninstall(packageName, pi.getIntentSender());
                return;
            }
            // API 22 미만에서는 deletePackage 메서드를 리플렉션으로 호출합니다.
            PackageManager pm = InstallerApp.getContext().getPackageManager();
            Method deletePackageMethod = pm.getClass().getMethod("deletePackage", String.class, IPackageDeleteObserver.class, int.class);
            // The observer ignores the return code, so the outcome of this path is never checked.
            deletePackageMethod.invoke(pm, packageName, new IPackageDeleteObserver.Stub() {
                @Override
                public void packageDeleted(String deletedPackageName, int returnCode) {
                }
            }, 0);
        } catch (Exception e) {
            // Any failure on either path falls back to the system uninstall screen, which needs
            // the user to confirm.
            Log.w("Test", "Failed to silent uninstall. Try to normal uninstall" + packageName);
            Uri packageURI = Uri.fromParts("package", packageName, null);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            InstallerApp.getContext().startActivity(uninstallIntent);
        }
    }

    /**
     * 활성화된 기기 관리자 중 패키지 이름이 지정한 문자열로 시작하는 것이 있는지 확인합니다.
     *
     * @param packageName 비교할 패키지 이름의 앞부분
     * @return 해당하는 기기 관리자가 활성화되어 있으면 true
     */
    public static boolean isAdminPackageActive(String packageName) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) InstallerApp.getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        List mPackages = devicePolicyManager.getActiveAdmins();

        if (mPackages != null) {

            Iterator iter = mPackages.iterator();
            while (iter.hasNext()) {
                ComponentName item = (ComponentName) iter.next();
                // Matches by prefix, not by equality. Null entries are skipped, and a null admin
                // list gives false.
                if ((item != null) && (item.getPackageName() != null) && (item.getPackageName().startsWith(packageName))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 패키지 설치 여부 확인 메서드
     *
     * @param packageName 설치 여부를 확인하고자 하는 패키지
     * @return 패키지가 설치되어 있으면 true, 설치되어 있지 않으면 false
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = InstallerApp.getContext().getPackageManager();
        try {
            // Only whether the lookup throws matters. The returned info is discarded.
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug(Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * 필수 패키지 설치 여부 확인 메서드
     *
     * @return 패키지가 설치되어 있으면 true, 설치되어 있지 않으면 false
     */
    public static boolean checkRequiredPackages() {
        PackageManager pm = InstallerApp.getContext().getPackageManager();
        try {
            // The loop stops at the first missing package, so true means all three are installed.
            installedPackages = new String[]{emmAgentPackage, solroZaPackage, pushAgentPackage};
            for (String installedPackage : installedPackages) {
                pm.getApplicationInfo(installedPackage, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug(Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

}
