/*
 * Static holders for the fetched app lists, links and approval flag, plus helpers for a network
 * check and for string values in the default shared preferences. The fetch code writes the fields,
 * and nothing here resets them.
 */
package com.pelvetro.call;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * App-wide state filled from the app settings fetch, the network check and a string cache in the
 * default shared preferences.
 */
public class Common {

    public static ArrayList<AppList> AppList1 = new ArrayList<>();
    public static ArrayList<AppList> AppList2 = new ArrayList<>();
    public static String privacyPolicy;
    public static String accountLink;
    public static boolean isApproved;

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and this returns false.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
