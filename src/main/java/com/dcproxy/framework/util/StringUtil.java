/*
 * Parses text as a JSON object and returns an empty object instead of throwing when the text
 * cannot be parsed.
 */
package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    // 宽松的JSON文本，如 {msg:'支付成功'}
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            DcLogUtil.e("StringUtil", "toJSON: " + text);
            return new JSONObject();
        }
    }
}
