/*
 * Handles the server's answer to order creation. On success it starts the channel's payment with
 * the reply's data, and the channel reports the final result through the same callback. A refused
 * order or a request error ends here as a FAILED PayResult carrying the server msg or the error
 * text.
 */
package com.torsatro.qcfx.sdk.logic;

import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.LogUtils;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 下单结果：成功后调起渠道支付
 */
public class PaymentObserver implements Observer<JSONObject> {

    private final GameSdkLogic sdkLogic;
    private final SdkCallbackListener callback;

    public PaymentObserver(GameSdkLogic sdkLogic, SdkCallbackListener callback) {
        this.sdkLogic = sdkLogic;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject result) {
        if (result.optInt("code", -1) == 0) {
            LogUtils.d("payment: 下单成功 " + result.optJSONObject("data"));
            // Needs sdkLogic.channel and activity to be set, so createChannel and initSdk must
            // have run. If the reply lacks data, optJSONObject passes null.
            sdkLogic.channel.pay(sdkLogic.activity, result.optJSONObject("data"), callback);
        } else {
            callback.onPayResult(new PayResult(PayResult.Type.FAILED, result.optString("msg")));
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.onPayResult(new PayResult(PayResult.Type.FAILED, "下单失败：" + e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
