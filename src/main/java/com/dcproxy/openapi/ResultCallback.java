/*
 * Single callback through which SDK results reach the game, tagged by result code.
 */
package com.dcproxy.openapi;

import org.json.JSONObject;

/**
 * 聚合SDK结果回调：1 初始化成功, 2 初始化失败, 3 登录成功, 7 登出, 9 支付成功, 11 支付失败
 */
public interface ResultCallback {
    void onResult(int code, JSONObject data);
}
