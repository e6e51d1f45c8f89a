/*
 * Declares the callbacks that carry results toward the game: init, exit, login, pay, logout,
 * custom events and role-report results. GameSdkLogic implements it for the channel and passes
 * each call on to the game's own listener.
 */
package com.torsatro.qcfx.sdk.callback;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/**
 * SDK对游戏侧的回调
 */
public interface SdkCallbackListener {

    void onInitResult(boolean successful, String message);

    void onExit();

    void onLoginResult(LoginResult loginResult);

    void onPayResult(PayResult payResult);

    void onLogout();

    void onCustomEvent(String type, String jsondata);

    void onReportRoleInfoResult(boolean result, String msg);
}
