/*
 * Reads the device identifier through TelephonyManager, using getImei on API 26 and later and
 * getDeviceId before that. It returns an empty string when READ_PHONE_STATE is not granted or when
 * the call throws.
 */
package SolroZa.installer;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ImeiReader {

    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if( PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
                if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
}
