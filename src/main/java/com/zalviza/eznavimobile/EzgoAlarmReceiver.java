/*
 * Receives broadcasts and ignores them, since onReceive is empty.
 */
package com.zalviza.eznavimobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EzgoAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
