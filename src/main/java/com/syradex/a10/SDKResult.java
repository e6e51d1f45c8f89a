/*
 * Receives SDK outcomes as an integer result code plus optional JSON data.
 */
package com.syradex.a10;

import org.json.JSONObject;

/**
 * SDK结果回调，flag为结果码
 */
public interface SDKResult {
    void onResult(int flag, JSONObject data);
}
