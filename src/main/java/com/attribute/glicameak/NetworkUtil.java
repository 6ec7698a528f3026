package com.attribute.glicameak;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The app's connectivity checks. */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null connectivity service counts as offline instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True on a metered (mobile) connection, where a large download deserves a warning. */
    public static boolean needsWarning(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null connectivity service counts as unmetered, so no warning is shown.
        return manager != null && manager.isActiveNetworkMetered();
    }
}
