/*
 * Bridges the host framework (JyslSDK, PrileLorConfig, PlatformConfig) to the channel SDK reached
 * through GameSdkFrameEntrance, forwarding login, payment, role reports, logout and activity
 * lifecycle calls. IninSDK captures the activity and reads app_id and server_key, and
 * initChannelSDK registers the listener that turns channel results into host result codes. A
 * successful channel login stores h_uid and h_token, then verifies them with the server through
 * loginVerifyToken, which fills PrileLorConfig's static user fields and mUid/mAccount. pay needs
 * those fields to create a server order before startPay hands it to the channel, and role reports
 * are signed with MD5 over appId, h_token, h_uid and server_key. IninSDK must run first, because
 * every channel call passes mActivity.
 */
package com.prilelor.huanjuyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.plugin.DcOaid;
import com.dcproxy.framework.plugin.DcPublicPlugin;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.DcToast;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.huanjuyou.plugin.ProxyPayPlugin;
import com.torsatro.qcfx.common.model.PayOrderInfoBean;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 接入SDK聚合接口
 */
public class ProxyPluginSDK {

    /**
     * Set only by IninSDK from JyslSDK. onRestart, onPause, onResume, onStop and onDestroy skip
     * forwarding while it is null, but onCreate, onStart, onNewIntent, onActivityResult, login and
     * the pay path pass it without a check.
     */
    private Activity mActivity;
    private static ProxyPluginSDK INSTANCE;
    /**
     * Static, so every call to getInstance shares it; holding it around the null check means two
     * threads calling first cannot each create an instance.
     */
    private final static ReentrantLock lock = new ReentrantLock();

    /**
     * Read in IninSDK. appId goes into every payment order and role report, and server_key is used
     * only as the last part of the role report sign input.
     */
    private String appId;
    private String server_key;

    private String TAG = "hjy-9130";
    private static final int REQUEST_PERMISION = 0x67;
    /**
     * Both this and mAccount are copied from the verified "user_id". They are reported to the host
     * on logout, so a logout before any verified login reports two empty strings.
     */
    private String mUid = "";
    private String mAccount = "";
    private boolean isInit = false;
    private boolean isSdkInitialized = false;
    /**
     * Taken with h_token from the latest successful channel login callback and null until then.
     * Both are sent with each order request and appended to the role report sign input.
     */
    private String h_uid;
    private String h_token;

    private ProxyPluginSDK() {

    }

    /**
     * The lock is taken on every call, not only on first creation, so later calls also wait for it
     * briefly.
     */
    public static ProxyPluginSDK getInstance() {
        try {
            lock.lock();
            if (INSTANCE == null) {
                INSTANCE = new ProxyPluginSDK();
            }
        } finally {
            lock.unlock();
        }
        return INSTANCE;
    }

    /**
     * Must run before initChannelSDK and the forwarding methods, since it is the only place
     * mActivity is assigned. An exception while reading config or starting DcInit is printed and
     * the method returns normally.
     */
    public void IninSDK() {
        mActivity = JyslSDK.getInstance().getActivity();
        DcLogUtil.d(TAG, "开始初始化");
        try {
            // 数据初始化
            appId = PlatformConfig.getInstance().getData("app_id", "");
            server_key = PlatformConfig.getInstance().getData("server_key", "");
            DcInit.getInstance().beginInit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the channel uid and token to the authentication endpoint. Success publishes the
     * returned user to the host config, and failure may restart the channel login.
     */
    private void loginVerifyToken(SortedMap<String, String> params) {
        DcHttp.url(HttpContract.SDK_AUTHLOGIN).param(params).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                DcLogUtil.d("loginVerifyToken", "onSuccess data: " + jsonObject);
                // The config updates are posted to the activity's UI thread rather than run inside
                // the response callback.
                JyslSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // loginSuccessData runs before any field is read. If "user_id" or
                            // "token" is missing, getString throws, the catch prints it, and the
                            // fields after that point plus the isLogin flag stay as they were.
                            DcPublicPlugin.getInstance().loginSuccessData(jsonObject);
                            PrileLorConfig.sUid = jsonObject.getString("user_id");
                            PrileLorConfig.sAccount = jsonObject.getString("user_id");
                            PrileLorConfig.sNewUid = jsonObject.getString("user_id");
                            PrileLorConfig.sToken = jsonObject.getString("token");
                            // optString yields "" for a missing username, so only user_id and
                            // token can abort this block.
                            PrileLorConfig.sUserName = jsonObject.optString("username");
                            mUid = PrileLorConfig.sUid;
                            mAccount = PrileLorConfig.sAccount;
                            PrileLorConfig.getInstance().setIsLogin(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(JSONObject data) {
                // Game_Type defaults to "h5" when unset, so in that mode a failed verification
                // reopens the channel login at once.
                DcLogUtil.e("loginVerifyToken", "onFaile msg: " + (data != null && data.has("msg") ? data.optString("msg") : ""));
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")){
                    login();
                }
            }

            @Override
            public void onMessage(String message) {
                // Server messages are shown as a toast on the current host activity.
                DcToast.showMessage(JyslSDK.getInstance().getActivity(), message);
            }
        });
    }


    public void applicationOnCreate(Context context) {
        GameSdkFrameEntrance.getInstance().initApplication(context);
    }

    public void attachBaseContext(Context context) {

    }

    /**
     * 初始化渠道SDK
     */
    public void initChannelSDK() {
        // This listener is the only handler in this class for channel init, login, payment, logout
        // and exit results, so host result codes are reported from here.
        GameSdkFrameEntrance.getInstance().sdkInit(mActivity, new SdkCallbackListener() {
            @Override
            public void onInitResult(boolean successful, String message) {
                if (successful) {
                    DcLogUtil.d(TAG, "初始化成功");
                    PrileLorConfig.getInstance().setIsInit(true);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject dataJson = new JSONObject();
                        // The OAID is sent to the channel as a custom event with action "oaid"
                        // before the host is told that init succeeded.
                        dataJson.put("action", "oaid");
                        dataJson.put("data", DcOaid.getInstance().getOaid());
                        String eventJsonData = dataJson.toString();
                        DcLogUtil.d(TAG, "eventJsonData: " + eventJsonData);

                        GameSdkFrameEntrance.getInstance().customEvent(eventJsonData);

                        jsonObject.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        jsonObject.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        jsonObject.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        jsonObject.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        // Success reports code 1 and failure reports code 2. Both carry the same
                        // game, partner, channel and package fields, and the isInit flag is set to
                        // match.
                        JyslSDK.getInstance().getResultCallback().onResult(1, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DcLogUtil.d(TAG, "初始化失败: " + message);
                    PrileLorConfig.getInstance().setIsInit(false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("game_id", PrileLorConfig.JYSL_GAMEID);
                        jsonObject.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                        jsonObject.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                        jsonObject.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                        JyslSDK.getInstance().getResultCallback().onResult(2, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onExit() {
                GameSdkFrameEntrance.getInstance().showExitDialog(mActivity);
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                // Login results other than SUCCESS are dropped without any host callback.
                if (loginResult.getType() == LoginResult.Type.SUCCESS) {

                    h_token = loginResult.getToken();
                    h_uid = loginResult.getUid();
                    // A TreeMap is required by loginVerifyToken's SortedMap parameter; it keeps
                    // keys in sorted order, so h_token comes before h_uid.
                    SortedMap<String, String> params = new TreeMap<>();
                    params.put("h_uid", h_uid);
                    params.put("h_token", h_token);
                    loginVerifyToken(params);
                }
            }

            @Override
            public void onPayResult(PayResult payResult) {
                if (payResult.getType() == PayResult.Type.SUCCESS) {
                    // Success reports code 9 and every other result type reports code 11, each
                    // with a msg JSON object.
                    JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                } else {
                    JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            }

            @Override
            public void onLogout() {

                // Matches logout() except that the channel's own logout is not called again here.
                JSONObject data = new JSONObject();
                try {
                    data.put("uid", mUid);
                    data.put("account", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PrileLorConfig.getInstance().setIsLogin(false);
                JyslSDK.getInstance().getResultCallback().onResult(7, data);
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")){
                    login();
                }
            }

            @Override
            public void onCustomEvent(String type, String jsondata) {
                DcLogUtil.d(TAG, "onCustomEvent type: " + type + " jsonData: " + jsondata);
            }

            @Override
            public void onReportRoleInfoResult(boolean result, String msg) {
                if (result) {
                    DcLogUtil.d("上报角色成功");
                } else {
                    DcLogUtil.d("上报角色失败");
                }
            }
        });
    }


    /**
     * Forwards permission results to the channel using the stored activity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DcLogUtil.d(TAG, "onRequestPermissionsResult");
        GameSdkFrameEntrance.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }


    public void ClickEnterGameButton() {

    }

    public void CheckUpdateStart() {

    }

    public void CheckUpdateFinish() {

    }

    public void initPushSDK(Context context) {

    }


    public void showTips(boolean isVisible) {

    }

    /**
     * Upload type 3 maps to JOIN_SERVER in submitUserInfo; createRole uses 1 (CREATE_ROLE) and
     * roleUpLevel uses 2 (UPGRADE).
     */
    public void enterGame() {
        submitUserInfo(PrileLorConfig.onEnterRoleInfo, 3);
    }

    public void showMarqueeView(JSONObject jsonObject) {
    }


    public void pay(final DcPayParam payParam) {
        // When the channel is not initialised this only starts init; the payment request is not
        // retried afterwards.
        if (!PrileLorConfig.getInstance().isInit()) {
            initChannelSDK();
        } else {
            // A null sUid or an empty sToken means no verified login, so login starts and this
            // payment is abandoned.
            if (PrileLorConfig.sUid == null || TextUtils.isEmpty(PrileLorConfig.sToken)) {
                login();
                return;
            }
            // The server creates the order first, and its orderId is written into payParam before
            // startPay reads it back.
            ProxyPayPlugin.payOrderId(PrileLorConfig.sUid, h_uid, h_token, payParam, new PartnerController.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        payParam.setOrderID(data.optString("orderId"));
                        // A missing payType counts as 1, so a response without it still reaches
                        // startPay.
                        int payType = data.optInt("payType", 1);
                        DcLogUtil.d("payType = " + payType);
                        JSONObject jsonObject = null;
                        if (data.has("pay_data")) {
                            jsonObject = data.getJSONObject("pay_data");
                        }
                        // These stay "" when pay_data or any of its keys is absent, and are passed
                        // to the channel that way.
                        String cpSign = "";
                        String orderTime = "";
                        String cpExtInfo = "";
                        if (jsonObject != null) {

                            if (jsonObject.has("cpSign")) {
                                cpSign = jsonObject.getString("cpSign");
                            }
                            if (jsonObject.has("orderTime")) {
                                orderTime = jsonObject.getString("orderTime");
                            }
                            if (jsonObject.has("cpExtInfo")) {
                                cpExtInfo = jsonObject.getString("cpExtInfo");
                            }
                            DcLogUtil.d("biligame order_sign = " + cpSign);

                        } else {
                            DcLogUtil.e("biligame get orderId => pay_data is null!!!");
                        }
                        // pay types 2 and 3 are not paid through the channel SDK
                        switch (payType) {
                            // Every other type, including 1 and any unknown value, goes through
                            // the channel payment below.
                            case 2:
                            case 3:
                                break;
                            default:
                                startPay(payParam, cpSign, orderTime, cpExtInfo);
                                break;
                        }
                    } catch (Exception e) {
                        DcLogUtil.e("下单失败");
                    }
                }

                @Override
                public void onFaile(String message) {

                }
            });
        }
    }

    private void startPay(DcPayParam payParam, String cpSign, String orderTime, String cpExtInfo) {
        try {
            String serverId = payParam.getServerId();
            String serverName = payParam.getServerName();
            String roleId = payParam.getRoleId();
            String roleName = payParam.getRoleName();
            String productId = payParam.getProductId();
            String productName = payParam.getProductName();
            String orderId = payParam.getOrderID();
            String productDesc = payParam.getProductDesc();
            // The price is scaled to cents before rounding, so 6 gives "600" and 6.4 gives "640".
            String price = "" + Math.round(payParam.getPrice() * 100);
            // The bean arguments are positional, so their order must follow PayOrderInfoBean's
            // constructor. appId is whatever IninSDK read.
            PayOrderInfoBean orderInfo = new PayOrderInfoBean(appId, serverId, serverName, roleId, roleName, productName, productId, productDesc, orderId, cpExtInfo, orderTime, price, cpSign);
            GameSdkFrameEntrance.getInstance().payment(mActivity, orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, signs and reports a role snapshot to the channel. type 1, 2 and 3 select the upload
     * type; any other value leaves it null.
     */
    private void submitUserInfo(DcRoleParam dcRoleParam, int type) {
        try {
            String serverId = dcRoleParam.getServerId();
            String serverName = dcRoleParam.getServerName();
            String roleId = dcRoleParam.getRoleId();
            String roleName = dcRoleParam.getRoleName();
            String roleLevel = "" + dcRoleParam.getRoleLevel();
            // The millisecond timestamp is both in the sign input and in the bean, so both carry
            // the same value.
            String timestamp = String.valueOf(System.currentTimeMillis());
            // These fields are fixed at "1" rather than read from dcRoleParam, and they are signed
            // with that value.
            String vipLevel = "1";
            String rolePower = dcRoleParam.getRolePower();
            String worldName = "1";
            String partyName = "1";
            String favorId = "1";
            String serverCreateTime = "1";
            String rank = "1";
            // StringBuffer.append writes "null" for a null object, so an unknown type, or a
            // missing h_token or h_uid before login, still yields a sign over the text "null".
            RoleInfoBean.UploadType uploadType = null;
            if (type == 1) {
                uploadType = RoleInfoBean.UploadType.CREATE_ROLE;
            } else if (type == 2) {
                uploadType = RoleInfoBean.UploadType.UPGRADE;
            } else if (type == 3) {
                uploadType = RoleInfoBean.UploadType.JOIN_SERVER;
            }
            // The sign input order is fixed and differs from the bean order below; reordering it
            // changes the digest. h_token, h_uid and server_key are signed but not placed in the
            // bean, and uploadType is appended in its string form.
            String sign = Util.md5(new StringBuffer()
                    .append(appId)
                    .append(rolePower)
                    .append(serverCreateTime)
                    .append(rank)
                    .append(vipLevel)
                    .append(roleId)
                    .append(roleLevel)
                    .append(roleName)
                    .append(partyName)
                    .append(favorId)
                    .append(serverId)
                    .append(serverName)
                    .append(worldName)
                    .append(timestamp)
                    .append(h_token)
                    .append(uploadType)
                    .append(h_uid)
                    .append(server_key)
                    .toString());
            // Arguments are positional for RoleInfoBean's constructor: rank precedes vipLevel
            // here, while in the sign input vipLevel follows rank.
            RoleInfoBean roleInfoBean = new RoleInfoBean(appId,
                    serverId,
                    serverName,
                    roleId,
                    roleName,
                    roleLevel,
                    rank,
                    vipLevel,
                    partyName,
                    favorId,
                    rolePower,
                    serverCreateTime,
                    worldName,
                    timestamp,
                    uploadType,
                    sign);
            GameSdkFrameEntrance.getInstance().reportRoleInfo(roleInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createRole() {
        submitUserInfo(PrileLorConfig.onCreateRoleInfo, 1);
    }

    public void roleUpLevel() {
        submitUserInfo(PrileLorConfig.onLevelUpRoleInfo, 2);
    }

    /**
     * Always returns true after showing the channel exit dialog, so the host treats the back press
     * as handled.
     */
    public boolean onBackPressed() {
        GameSdkFrameEntrance.getInstance().showExitDialog(mActivity);
        return true;
    }

    /**
     * The result arrives later in the listener's onLoginResult; only exceptions thrown while
     * starting the call are caught here.
     */
    public void login() {
        DcLogUtil.d("开始登录");
        try {
            GameSdkFrameEntrance.getInstance().sdkLogin(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports code 7 with the last verified uid and account, clears the login flag, and in h5
     * mode, the default, reopens login right away.
     */
    public void logout() {
        DcLogUtil.d("开始退出");
        GameSdkFrameEntrance.getInstance().logout();
        JSONObject data = new JSONObject();
        try {
            data.put("uid", mUid);
            data.put("account", mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrileLorConfig.getInstance().setIsLogin(false);
        JyslSDK.getInstance().getResultCallback().onResult(7, data);
        if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")){
            login();
        }
    }


    /**
     * This and the other lifecycle methods forward to the channel with the activity captured by
     * IninSDK.
     */
    public void onCreate(Bundle savedInstanceState) {
        GameSdkFrameEntrance.getInstance().onCreate(mActivity, savedInstanceState);
    }

    public void onNewIntent(Intent intent) {
        GameSdkFrameEntrance.getInstance().onNewIntent(mActivity, intent);
    }

    public void onStart() {
        GameSdkFrameEntrance.getInstance().onStart(mActivity);
    }

    public void onRestart() {
        if (mActivity != null) {
            GameSdkFrameEntrance.getInstance().onRestart(mActivity);
        }
    }

    public void onPause() {
        if (mActivity != null) {
            GameSdkFrameEntrance.getInstance().onPause(mActivity);
        }
    }

    public void onResume() {
        if (mActivity != null) {
            GameSdkFrameEntrance.getInstance().onResume(mActivity);
        }
    }

    public void onDestroy() {
        if (mActivity != null) {
            GameSdkFrameEntrance.getInstance().onDestroy(mActivity);
        }
    }

    public void onStop() {
        if (mActivity != null) {
            GameSdkFrameEntrance.getInstance().onStop(mActivity);
        }
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onConfigurationChanged(Configuration configuration) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdkFrameEntrance.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void openIdCheck() {
    }

    public void showFloat() {

    }

    public void closeFloat() {

    }

    public void arriveRole() {

    }
}
