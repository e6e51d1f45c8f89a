/*
 * Stand-in for the channel SDK (the channel's sign-in and billing service), which cannot be had here.
 * Channel_config.txt names it. Init succeeds; login answers at once with a guest account whose uid is
 * kept in SharedPreferences and a fresh token; logout forgets the token; pay answers unpaid unless a
 * test's own call has set it paid; exit hands the exit back to the SDK.
 */
package com.standin.channel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;

import java.util.UUID;

import org.json.JSONObject;

public class GuestChannel extends Channel {

    /** Only a test's own call sets this. */
    public static boolean paid;

    private String token;

    public GuestChannel(Context context) {
    }

    @Override
    public void init(Activity activity, SdkCallbackListener callback) {
        callback.onInitResult(true, "初始化成功");
    }

    @Override
    public void login(Activity activity, SdkCallbackListener callback) {
        SharedPreferences preferences = activity.getSharedPreferences("guest_channel", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = "guest" + UUID.randomUUID().toString().substring(0, 8);
            preferences.edit().putString("uid", uid).apply();
        }
        token = UUID.randomUUID().toString();
        System.out.println("[channel] login " + uid);
        callback.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, uid, token));
    }

    @Override
    public void logout(Activity activity) {
        token = null;
    }

    @Override
    public void pay(Activity activity, JSONObject order, SdkCallbackListener callback) {
        System.out.println("[channel] pay " + order + (paid ? " paid" : " unpaid"));
        callback.onPayResult(paid ? new PayResult(PayResult.Type.SUCCESS, "支付成功")
                : new PayResult(PayResult.Type.FAILED, "未支付"));
    }

    @Override
    public void exit(Activity activity, int keyCode, KeyEvent event, SdkCallbackListener callback) {
        callback.onExit();
    }

    @Override
    public String getSdkPlatform(Context context) {
        return "guest";
    }
}
