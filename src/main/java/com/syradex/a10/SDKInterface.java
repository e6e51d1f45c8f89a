/*
 * Contract through which the game activity drives a channel SDK. It covers setup and the result
 * callback, account actions, role and payment messages passed as JSON text, config lookups, and
 * forwarding of activity lifecycle events. The Send* and pay methods take raw JSON strings and
 * leave parsing to the implementation.
 */
package com.syradex.a10;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * MainActivity调用的渠道SDK接口
 */
public interface SDKInterface {

    void init(Activity activity, Context context);

    void setResultCallback(SDKResult result);

    void login();

    void logout();

    void CancelAccount(String msg);

    void SendGameDataMsg(String msg);

    void SendEnterGameMsg(String msg);

    void SendCreateRoleMsg(String msg);

    void SendLevelUpdateMsg(String msg);

    void pay(String msg);

    void CloseHealthTip(String msg);

    String getPlatformId();

    String getChannelId();

    String extendFunc(String msg);

    boolean onBackPressed();

    /**
     * These two hooks let an implementation substitute the activity's resources and class loader;
     * returning the argument keeps the default.
     */
    Resources getResources(Resources resources);

    ClassLoader getClassLoader(ClassLoader classLoader);

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onRestart();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);
}
