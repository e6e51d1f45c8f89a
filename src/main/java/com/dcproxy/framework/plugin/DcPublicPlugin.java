/*
 * Turns a login success into result code 3 on the game's registered callback.
 */
package com.dcproxy.framework.plugin;

import com.dcproxy.openapi.JyslSDK;

import org.json.JSONObject;

public class DcPublicPlugin {

    private static DcPublicPlugin INSTANCE;

    public static synchronized DcPublicPlugin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DcPublicPlugin();
        }
        return INSTANCE;
    }

    // 登录成功，结果码3
    public void loginSuccessData(JSONObject data) {
        // Requires JyslSDK.setResultCallback to have run first. The data is passed through
        // unchanged.
        JyslSDK.getInstance().getResultCallback().onResult(3, data);
    }
}
