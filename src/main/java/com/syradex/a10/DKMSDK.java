/*
 * Implements SDKInterface by turning JSON message strings from the game into JyslSDK calls and
 * typed parameter objects. init must run first, because it stores the activity used by
 * CancelAccount and initializes JyslSDK. Result codes from JyslSDK pass through unchanged. Role
 * messages are parsed into DcRoleParam, payment messages into DcPayParam, and most lifecycle
 * events are forwarded one to one.
 */
package com.syradex.a10;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.openapi.ResultCallback;
import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合SDK（JyslSDK）的桥接
 */
public class DKMSDK implements SDKInterface {

    private Activity mActivity;

    @Override
    public void init(Activity activity, Context context) {
        mActivity = activity;
        JyslSDK.getInstance().init(activity);
    }

    /**
     * Wraps the game's SDKResult so each JyslSDK result code and data object reach it unchanged;
     * for example, code 3 after login arrives as flag 3.
     */
    @Override
    public void setResultCallback(final SDKResult result) {
        JyslSDK.getInstance().setResultCallback(new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                result.onResult(code, data);
            }
        });
    }

    @Override
    public void login() {
        JyslSDK.getInstance().login();
    }

    @Override
    public void logout() {
        JyslSDK.getInstance().logout();
    }

    /**
     * The message text is ignored, and logging off uses the activity saved by init.
     */
    @Override
    public void CancelAccount(String msg) {
        GameSdkFrameEntrance.getInstance().sdkLogOff(mActivity);
    }

    /**
     * A missing or unknown type reads as 0 and matches no case, so the message is dropped. The
     * chosen handler parses the same text again.
     */
    @Override
    public void SendGameDataMsg(String msg) {
        try {
            // type: 1 创建角色, 2 角色升级, 3 进入游戏
            switch (new JSONObject(msg).optInt("type")) {
                case 1:
                    SendCreateRoleMsg(msg);
                    break;
                case 2:
                    SendLevelUpdateMsg(msg);
                    break;
                case 3:
                    SendEnterGameMsg(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SendEnterGameMsg(String msg) {
        try {
            JyslSDK.getInstance().enterGame(toRoleParam(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SendCreateRoleMsg(String msg) {
        try {
            JyslSDK.getInstance().createRole(toRoleParam(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SendLevelUpdateMsg(String msg) {
        try {
            JyslSDK.getInstance().roleUpLevel(toRoleParam(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys become empty strings and roleLevel becomes 0, so a partial message still
     * produces a role rather than an error. Only text that is not a JSON object throws.
     */
    private DcRoleParam toRoleParam(String msg) throws JSONException {
        JSONObject json = new JSONObject(msg);
        return new DcRoleParam(json.optString("serverId"), json.optString("serverName"),
                json.optString("roleId"), json.optString("roleName"),
                json.optInt("roleLevel"), json.optString("rolePower"));
    }

    /**
     * The price is read as a double and narrowed to float, and a missing price reads as NaN. Other
     * missing fields become empty strings.
     */
    @Override
    public void pay(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            JyslSDK.getInstance().pay(new DcPayParam(json.optString("productId"),
                    json.optString("productName"), json.optString("productDesc"),
                    (float) json.optDouble("price"), json.optString("serverId"),
                    json.optString("serverName"), json.optString("roleId"), json.optString("roleName")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CloseHealthTip(String msg) {
        JyslSDK.getInstance().showTips(false);
    }

    @Override
    public String getPlatformId() {
        return PrileLorConfig.JYSL_PARTNERID;
    }

    @Override
    public String getChannelId() {
        return PrileLorConfig.JYSL_CHANNEL_ID;
    }

    /**
     * Treats the message as a config key and returns its value, or an empty string when the key is
     * absent.
     */
    @Override
    public String extendFunc(String msg) {
        return PlatformConfig.getInstance().getData(msg, "");
    }

    @Override
    public boolean onBackPressed() {
        return JyslSDK.getInstance().onBackPressed();
    }

    /**
     * This hook and getClassLoader both return their argument unchanged.
     */
    @Override
    public Resources getResources(Resources resources) {
        return resources;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return classLoader;
    }

    // MainActivity 自己调用 JyslSDK.onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Each remaining lifecycle method forwards to the same-named JyslSDK method.
     */
    @Override
    public void onNewIntent(Intent intent) {
        JyslSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRestart() {
        JyslSDK.getInstance().onRestart();
    }

    @Override
    public void onStart() {
        JyslSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        JyslSDK.getInstance().onStop();
    }

    @Override
    public void onResume() {
        JyslSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        JyslSDK.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        JyslSDK.getInstance().onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        JyslSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JyslSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        JyslSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
