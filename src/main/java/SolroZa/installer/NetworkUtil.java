package SolroZa.installer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {

    /**
     * 네트워크에 연결되어 있는지 확인하는 메소드.
     * Android 10 이상과 미만에서 서로 다른 방법을 호출함.
     *
     * @return Android 10 이상 : 활성 네트워크가 있으면 true, Android 10 미만 : 네트워크가 연결되어 있으면 true.
     */
    public static boolean isNetworkConnected(Context context) {

        boolean bConnected = false;

        // From API 29 only the presence of an active network is checked. Below that,
        // NetworkInfo.isConnected is also required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bConnected = hasActiveNetwork(context);
        } else {
            bConnected = isConnectedLegacy(context);
        }
        return bConnected;
    }

    /**
     * 안드로이드 10 미만에서만 사용되어야 함.
     */
    private static boolean isConnectedLegacy(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, the lookup returns null, which is reported as not connected.
        boolean bConnectedLegacy = networkInfo != null && networkInfo.isConnected();
        return bConnectedLegacy;
    }

    /**
     * 안드로이드 10 이상에서만 실행되어야함.
     */
    @SuppressLint("NewApi")
    private static boolean hasActiveNetwork(Context context) {

        // A method to determine whether the network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean bNetworkAvailable = false;
        try {
            bNetworkAvailable = connectivityManager.getActiveNetwork() != null;

        } catch (Exception e) {
            // Any failure while looking up the active network is reported as not connected.
            bNetworkAvailable = false;
        }
        return bNetworkAvailable;
    }
}
