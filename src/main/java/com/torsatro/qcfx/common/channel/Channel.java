/*
 * Base contract for a channel integration. Six abstract operations cover init, login, logout, pay,
 * exit and platform naming, and those that report back take an SdkCallbackListener. Lifecycle and
 * event hooks default to doing nothing, so a subclass overrides only the ones it needs.
 */
package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;

import org.json.JSONObject;

/**
 * 渠道SDK的接入。实现类在 Channel_config.txt 中配置，需要 (Context) 构造方法
 */
public abstract class Channel {

    public abstract void init(Activity activity, SdkCallbackListener callback);

    public abstract void login(Activity activity, SdkCallbackListener callback);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, JSONObject order, SdkCallbackListener callback);

    /**
     * Receives the key code and key event along with the activity and callback, so the
     * implementation decides how to handle the exit.
     */
    public abstract void exit(Activity activity, int keyCode, KeyEvent event, SdkCallbackListener callback);

    public abstract String getSdkPlatform(Context context);

    public void onApplicationCreate(Context context) {
    }

    public void customEvent(String eventJson) {
    }

    /**
     * Defaults to an empty string when a subclass does not override it.
     */
    public String getPaymentAdditionalParameters() {
        return "";
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
