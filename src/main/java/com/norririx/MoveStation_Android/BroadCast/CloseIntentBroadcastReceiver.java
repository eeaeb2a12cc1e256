/*
 * Broadcast receiver whose onReceive has an empty body, so any broadcast delivered to it is
 * accepted and dropped without effect.
 */
package com.norririx.MoveStation_Android.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseIntentBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
