/*
 * Builds a URL-encoded form from a map and POSTs it on a new thread to the configured base URL
 * plus a path. The parsed reply envelope is routed to a BaseJsonResponse. Call url, then param,
 * then post; post returns at once and every callback runs on the worker thread.
 */
package com.dcproxy.framework.funHttp.httputil;

import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向聚合服务端POST表单，应答 {"code":0,"msg":..,"data":..}
 */
public class DcHttp {

    private final String path;
    private Map<String, String> params;

    private DcHttp(String path) {
        this.path = path;
    }

    public static DcHttp url(String path) {
        return new DcHttp(path);
    }

    public DcHttp param(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Each call starts its own thread. Code 0 yields onSuccess then onComplete; any other outcome
     * yields onFail, onMessage, then onComplete.
     */
    public void post(final BaseJsonResponse response) {
        new Thread() {
            public void run() {
                JSONObject result = null;
                try {
                    result = new JSONObject(request());
                } catch (Exception e) {
                    DcLogUtil.e("DcHttp", path + " 请求失败: " + e);
                }
                // Reached when the connection, the read or the JSON parse threw. This includes an
                // empty reply body, which is not valid JSON.
                if (result == null) {
                    response.onFail(null);
                    response.onMessage("网络异常，请稍后重试");
                } else if (result.optInt("code", -1) == 0) {
                    Object data = result.opt("data");
                    if (data instanceof JSONArray) {
                        response.onSuccess((JSONArray) data);
                    } else {
                        // Any data that is not an array ends here; an object is passed through,
                        // while a missing key or a plain string arrives as null.
                        response.onSuccess(result.optJSONObject("data"));
                    }
                } else {
                    response.onFail(result);
                    response.onMessage(result.optString("msg"));
                }
                response.onComplete();
            }
        }.start();
    }

    private String request() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys are written as is and only values are encoded; a null value becomes the text
            // null. For example, a TreeMap holding price "6.0" and uid "a b" gives
            // price=6.0&uid=a+b.
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // The base and path are joined with no separator, so the configured base must supply any
        // slash.
        String url = PlatformConfig.getInstance().getData("JYSL_API_URL", "") + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes the whole stream one token, so an empty stream yields an empty
        // string.
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        DcLogUtil.d("DcHttp", url + " -> " + text);
        return text;
    }
}
