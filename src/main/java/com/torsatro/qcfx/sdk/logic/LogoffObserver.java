/*
 * Handles the server's answer to an account log-off request. Every reply shows its msg as a toast.
 * On code 0 it copies the stored USER_ID into LOGOFF_USER_ID, which isLoggedOff compares against,
 * and then calls the callback's onLogout. An error shows a toast and changes nothing.
 */
package com.torsatro.qcfx.sdk.logic;

import android.app.Activity;
import android.widget.Toast;

import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;
import com.torsatro.qcfx.sdk.utils.SdkStorage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 注销账号结果：成功后记下已注销的账号并登出
 */
public class LogoffObserver implements Observer<JSONObject> {

    private final SdkCallbackListener callback;
    private final Activity activity;

    public LogoffObserver(GameSdkLogic sdkLogic, SdkCallbackListener callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject result) {
        Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
        // A missing code reads as -1, so only an explicit 0 counts as a log-off.
        if (result.optInt("code", -1) == 0) {
            SdkStorage.store.putString("LOGOFF_USER_ID", SdkStorage.store.getString("USER_ID"));
            callback.onLogout();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, "注销失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
