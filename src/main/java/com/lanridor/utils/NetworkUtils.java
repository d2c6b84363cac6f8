/*
 * Reports whether the device has an active network that is connected or connecting. It returns
 * false for a null context or when no network is active.
 */
package com.lanridor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isOnline(Context ctx) {
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return (netInfo != null && netInfo.isConnectedOrConnecting());
        } else {
            return false;
        }

    }
}
