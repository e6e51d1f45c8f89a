/*
 * Converts battery broadcasts into a percentage and passes it as JSON to MainActivity.SendMessage
 * under BATTERY_CHANGE_CALLBACK. It does this both when a broadcast arrives and on demand.
 */
package com.syradex.a10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电量广播接受者，电量百分比发给Unity
 */
public class BatteryReceiver extends BroadcastReceiver {

    private Context mContext;

    public BatteryReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sendBattery(intent);
    }

    public void SendBatteryChangeMsg() {
        // Registering with a null receiver returns the sticky battery intent without subscribing,
        // which gives an immediate reading.
        sendBattery(mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    private void sendBattery(Intent intent) {
        // 还没有电量广播
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        JSONObject data = new JSONObject();
        try {
            // Integer arithmetic: level 45 with scale 50 gives 4500 / 50 = 90. A missing level
            // reads as 0.
            data.put("level", level * 100 / scale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainActivity.SendMessage("BATTERY_CHANGE_CALLBACK", data);
    }
}
