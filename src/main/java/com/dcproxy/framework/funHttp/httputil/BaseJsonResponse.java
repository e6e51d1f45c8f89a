/*
 * Receives DcHttp results on DcHttp's worker thread. On success, the overload is chosen by the
 * data's JSON type; on failure, onFail is followed by onMessage; onComplete comes last in both
 * cases.
 */
package com.dcproxy.framework.funHttp.httputil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DcHttp的应答，在子线程回调
 */
public abstract class BaseJsonResponse {

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onSuccess(JSONArray jsonArray);

    public abstract void onComplete();

    public abstract void onFail(JSONObject data);

    public abstract void onMessage(String message);
}
