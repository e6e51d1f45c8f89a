/*
 * Game-facing singleton that forwards login, logout, payment, role reports and activity lifecycle
 * calls to ProxyPluginSDK. It reads URLs and the package name from PlatformConfig, and holds the
 * activity and result callback that other components fetch. init must run first, because it stores
 * the activity and loads the config that later lookups depend on. The callback should be set
 * before login or payment so results have somewhere to go.
 */
package com.dcproxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.huanjuyou.ProxyPluginSDK;

/**
 * 聚合SDK对游戏的接口
 */
public class JyslSDK {

    private static JyslSDK INSTANCE;
    private Activity mActivity;
    private ResultCallback mResultCallback;

    private JyslSDK() {
    }

    public static synchronized JyslSDK getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new JyslSDK();
        }
        return INSTANCE;
    }

    /**
     * The config is loaded before the plugin starts, so anything the plugin reads from
     * PlatformConfig is already available. The plugin then receives the application context, runs
     * its own init, then the channel init, in that order.
     */
    public void init(Activity activity) {
        mActivity = activity;
        PlatformConfig.getInstance().load(activity);
        ProxyPluginSDK.getInstance().applicationOnCreate(activity.getApplicationContext());
        ProxyPluginSDK.getInstance().IninSDK();
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    public void setResultCallback(ResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    public ResultCallback getResultCallback() {
        return mResultCallback;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getGamePkg() {
        return PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
    }

    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    public void pay(DcPayParam payParam) {
        ProxyPluginSDK.getInstance().pay(payParam);
    }

    /**
     * Each role method stores its parameter in a PrileLorConfig static field before notifying the
     * plugin, so anything reading that field during the call sees the new role.
     */
    public void createRole(DcRoleParam roleParam) {
        PrileLorConfig.onCreateRoleInfo = roleParam;
        ProxyPluginSDK.getInstance().createRole();
    }

    public void roleUpLevel(DcRoleParam roleParam) {
        PrileLorConfig.onLevelUpRoleInfo = roleParam;
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    public void enterGame(DcRoleParam roleParam) {
        PrileLorConfig.onEnterRoleInfo = roleParam;
        ProxyPluginSDK.getInstance().enterGame();
    }

    public void showTips(boolean isVisible) {
        ProxyPluginSDK.getInstance().showTips(isVisible);
    }

    // 打开客服页面
    public void callMessage() {
        // Uses the activity stored by init. The URL comes from config key JYSL_SERVICE_URL and is
        // handed to the system with ACTION_VIEW.
        String url = PlatformConfig.getInstance().getData("JYSL_SERVICE_URL", "");
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void startActivity(Intent intent) {
        DcLogUtil.d("startActivity: " + intent);
    }

    /**
     * Returns whatever the plugin reports for the back press.
     */
    public boolean onBackPressed() {
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    /**
     * From here on, each lifecycle method forwards directly to the plugin, so the game activity
     * must call each one from its own matching callback.
     */
    public void onCreate(Bundle savedInstanceState) {
        ProxyPluginSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onNewIntent(Intent intent) {
        ProxyPluginSDK.getInstance().onNewIntent(intent);
    }

    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }

    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        ProxyPluginSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ProxyPluginSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
