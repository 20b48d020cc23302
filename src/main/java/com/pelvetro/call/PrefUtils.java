/*
 * Reads and writes app settings in the default SharedPreferences, with each key taken from a
 * string resource. The defaults are true for the rate dialog and auto pick, and false for the
 * other switches. The tolerance and the delay are stored as strings with defaults from resources.
 */
package com.pelvetro.call;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static boolean showRateDialog(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(context.getString(R.string.key_show_rate_dialog), true);
    }

    public static void setShowRateDialog(Context context, boolean isShowDialog) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(context.getString(R.string.key_show_rate_dialog), isShowDialog).apply();
    }

    public static boolean isAutoCallEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_auto_call), false);
    }
    public static boolean isShowingOnlyOneContactResultEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_one_contact), false);
    }

    public static boolean isShowingDialWindowBeforeCallEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_show_dial_window_before_call), false);
    }

    /**
     * The stored text is parsed on every call: "0.3" gives 0.3, while non-numeric text makes
     * parseDouble throw NumberFormatException.
     */
    public static double getSearchTolerance(Context context) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_search_tolerance),
                context.getString(R.string.default_search_tolerance)));
    }
    //By default is true.
    public static boolean isAutoPickFirstContactEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_auto_pick), true);
    }

    /**
     * Integer.parseInt accepts whole numbers only, so a stored "1.5" or an empty string throws
     * NumberFormatException.
     */
    public static int getDelayBeforeAutoCall(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_time_before_call),
                context.getString(R.string.default_auto_call_delay)));
    }

}
