/*
 * Loads one JSON object from the app's assets once and serves string lookups with caller-supplied
 * defaults. Lookups made before a successful load return the default.
 */
package com.dcproxy.framework.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 聚合SDK的平台配置（assets/dc_platform_config.json）
 */
public class PlatformConfig {

    private static final String CONFIG_FILE = "dc_platform_config.json";
    private static PlatformConfig INSTANCE;
    private JSONObject config;

    public static synchronized PlatformConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlatformConfig();
        }
        return INSTANCE;
    }

    // 只加载一次
    public synchronized void load(Context context) {
        // Only a successful parse sets config, so a failed load is retried on the next call.
        if (config != null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            // An empty file makes next() throw, which is caught and logged like a parse error.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            DcLogUtil.e("PlatformConfig", "平台配置读取失败: " + e);
        }
    }

    public String getData(String key, String defaultValue) {
        // optString falls back to the default for a missing key and renders numbers or booleans as
        // text.
        return config == null ? defaultValue : config.optString(key, defaultValue);
    }
}
