/*
 * Sends form-encoded POST requests to the SDK server and wraps each JSON reply in an RxJava
 * Observable. The public calls only build a path and a parameter map. post does the real work
 * lazily inside fromCallable, so nothing is sent until someone subscribes, and it runs on whatever
 * thread the subscriber picks with subscribeOn. The base URL is read from GameSdkLogic.apiUrl at
 * that moment, so readConfig must already have run.
 */
package com.torsatro.qcfx.sdk.api;

import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.utils.LogUtils;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

import io.reactivex.Observable;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * SDK服务端接口，POST表单到 Channel_config.txt 的 api_url
 */
public class SdkApiClient {

    private static volatile SdkApiClient instance;

    /**
     * Double-checked lazy creation. The volatile field makes the fully built instance visible to
     * other threads.
     */
    public static SdkApiClient getInstance() {
        if (instance == null) {
            synchronized (SdkApiClient.class) {
                if (instance == null) {
                    instance = new SdkApiClient();
                }
            }
        }
        return instance;
    }

    public Observable<JSONObject> createOrder(HashMap<String, String> params) {
        return post("order/create", params);
    }

    public Observable<JSONObject> logOff(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        return post("user/logoff", params);
    }

    public Observable<JSONObject> uploadRoleInfo(RoleInfoBean roleInfo) {
        return post("role/upload", roleInfo.toParams());
    }

    /**
     * A connection failure, an HTTP error status thrown by getInputStream, or a reply that is not
     * valid JSON all throw from call. They then reach the subscriber's onError instead of onNext.
     */
    private Observable<JSONObject> post(final String path, final Map<String, String> params) {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // 空值不上传
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // Pairs are joined as key=value with & between them, and values are
                    // URL-encoded as UTF-8, so {token=a b, uid=null} becomes token=a+b.
                    form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(GameSdkLogic.getInstance().apiUrl + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
                InputStream in = connection.getInputStream();
                // The \\A delimiter makes next() return the whole body as one token. An empty body
                // makes next() throw, which also ends in onError.
                String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
                LogUtils.d(path + " -> " + text);
                return new JSONObject(text);
            }
        });
    }
}
