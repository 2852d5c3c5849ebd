package com.selvenia.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {

    /**
     * Checks device network connection.
     * @param context   Context to use
     * @return {@code true} if device is connected, else, {@code false}
     */
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 21 every network is checked. The method returns true as soon as any network
        // reports CONNECTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network singleNetwork : allNetworks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(singleNetwork);
                // A network that went away after the listing has no info.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            // On older releases a missing service or network list gives false.
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfos = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfos != null) {
                    for (NetworkInfo netInfo : allNetworkInfos) {
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // This is reached when no network is in the CONNECTED state.
        return false;
    }

}
