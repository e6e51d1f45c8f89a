/*
 * Sends an order-creation request built from the user credentials and payment parameters. The
 * outcome is relayed to a SuccessCallback on DcHttp's worker thread.
 */
package com.prilelor.huanjuyou.plugin;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向聚合服务端下单
 */
public class ProxyPayPlugin {

    public static void payOrderId(String uid, String h_uid, String h_token, DcPayParam payParam,
                                  final PartnerController.SuccessCallback callback) {
        // TreeMap keeps the keys sorted, so the form is always ordered h_token, h_uid, price,
        // product_id, product_name, role_id, server_id, uid.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("h_uid", h_uid);
        params.put("h_token", h_token);
        params.put("product_id", payParam.getProductId());
        params.put("product_name", payParam.getProductName());
        params.put("price", String.valueOf(payParam.getPrice()));
        params.put("server_id", payParam.getServerId());
        params.put("role_id", payParam.getRoleId());
        DcHttp.url(HttpContract.SDK_PAY_ORDER).param(params).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only object data reaches the caller; array data is dropped.
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(JSONObject data) {
            }

            @Override
            public void onMessage(String message) {
                // Every failure reports here, with the server's msg or, if the request itself
                // failed, the network message. onFail itself does nothing.
                callback.onFaile(message);
            }
        });
    }
}
