/*
 * Returns true only when ContextCompat reports the given permission as granted to the context; any
 * other result gives false.
 */
package SolroZa.installer;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        if ( ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ) {
            return true;
        }
        return false;
    }

}
