/*
 * Forwards every connectivity broadcast to ExitActivity.setNetworkdetail. The context given at
 * construction must be an ExitActivity, or onReceive throws ClassCastException.
 */
package com.pelvetro.call;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;
    public NetworkChangeReceiver(Context activity)
    {
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        ((ExitActivity)activity).setNetworkdetail();
    }
}
