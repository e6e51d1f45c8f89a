/*
 * Central SDK state and the bridge between the game and the channel implementation. Setup runs in
 * order: readConfig loads the channel class name and api_url from the config asset, then
 * createChannel builds that class reflectively with context, then initSdk hands the channel this
 * object as its callback. Every channel callback lands here first. It updates shared state such as
 * initialized, loggedIn, loginInfo or the stored USER_ID, then goes on to the game's
 * callbackListener. logoutInternal clears all login and role-report state in one place.
 */
package com.torsatro.qcfx.sdk.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.ChannelUtils;
import com.torsatro.qcfx.common.utils.LogUtils;
import com.torsatro.qcfx.sdk.api.SdkApiClient;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;
import com.torsatro.qcfx.sdk.config.SdkStatus;
import com.torsatro.qcfx.sdk.utils.SdkStorage;
import com.torsatro.qcfx.sdk.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * SDK的状态与逻辑，同时是渠道的回调
 */
public class GameSdkLogic implements SdkCallbackListener {

    private static volatile GameSdkLogic instance;

    /**
     * Must be assigned before createChannel, which passes it to the channel constructor, and
     * before ToastUtils shows anything.
     */
    public Context context;
    public Activity activity;
    public Channel channel;
    public final SdkCallbackListener channelCallback = this;
    /**
     * The game's listener, set in initSdk. The forwarding callbacks below use it without a null
     * check, so initSdk must run before any channel callback arrives.
     */
    public SdkCallbackListener callbackListener;
    public final SdkStatus status = new SdkStatus();
    public String apiUrl;
    /**
     * Written by readConfig and used only by createChannel.
     */
    private String channelClassName;

    public boolean initialized;
    public boolean loggedIn;
    public LoginResult loginInfo;
    /**
     * Time of the last payment in milliseconds. The tests wait until 5000 ms past it before paying
     * again.
     */
    public long lastPayTime;
    public RoleInfoBean lastRoleInfo;
    /**
     * Boxed so that null can mean no report since the last login. logoutInternal resets it to
     * null.
     */
    public Long lastRoleReportTime;
    /**
     * Latest role info waiting for a delayed upload. DelayedRoleUploadTask sends and clears it,
     * and logoutInternal drops it so nothing is sent for an account that has logged out.
     */
    public RoleInfoBean pendingRoleInfo;

    private GameSdkLogic() {
    }

    public static GameSdkLogic getInstance() {
        if (instance == null) {
            synchronized (GameSdkLogic.class) {
                if (instance == null) {
                    instance = new GameSdkLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first entry of the channel array is used. Any missing key or bad JSON is logged and
     * swallowed, and fields assigned before the failure keep their new values; a config lacking
     * api_url still sets channelClassName. optBoolean turns a missing sdk_exit_dialog into false.
     */
    public void readConfig(Context context) {
        try {
            JSONObject config = new JSONObject(ChannelUtils.getInstance().readAssetsFile(context, ChannelUtils.CONFIG_FILE));
            channelClassName = config.getJSONArray("channel").getJSONObject(0).getString("class_name");
            apiUrl = config.getString("api_url");
            status.useSdkExitDialog = config.optBoolean("sdk_exit_dialog");
        } catch (Exception e) {
            LogUtils.d("readConfig: 渠道配置错误 " + e);
        }
    }

    /**
     * Needs readConfig and the context field first. A null or unknown class name, or a class
     * without a public (Context) constructor, is only logged and leaves channel null, which
     * initSdk then reports as a failed init.
     */
    public void createChannel() {
        try {
            channel = (Channel) Class.forName(channelClassName).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtils.d("createChannel: 渠道创建失败 " + e);
        }
    }

    public void onApplicationCreate() {
        if (channel != null) {
            channel.onApplicationCreate(context);
        }
    }

    /**
     * The activity and listener are stored before calling the channel, so the channel's
     * onInitResult, which comes back through this object, can be passed on. With no channel the
     * game gets onInitResult(false) directly and initialized stays false.
     */
    public void initSdk(Activity activity, SdkCallbackListener listener) {
        this.activity = activity;
        callbackListener = listener;
        if (channel == null) {
            listener.onInitResult(false, "渠道不存在");
        } else {
            channel.init(activity, this);
        }
    }

    /**
     * Login is refused with a toast until the channel has reported a successful init through
     * onInitResult.
     */
    public void login() {
        if (!initialized) {
            ToastUtils.show("请先初始化！", Toast.LENGTH_SHORT);
        } else {
            channel.login(activity, this);
        }
    }

    /**
     * State is cleared before the channel and the game are told, so any code they run already sees
     * the logged-out state. notifyGame=false resets silently. onLogout calls this with true.
     */
    public void logoutInternal(boolean notifyGame) {
        loginInfo = null;
        loggedIn = false;
        lastRoleInfo = null;
        lastRoleReportTime = null;
        pendingRoleInfo = null;
        if (channel != null) {
            channel.logout(activity);
        }
        if (notifyGame && callbackListener != null) {
            callbackListener.onLogout();
        }
    }

    /**
     * Uses the activity passed in, not the stored field. The positive button finishes it and then
     * ends the process with System.exit(0); the negative button only dismisses.
     */
    public void showExitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends on the io scheduler and delivers the answer on the main thread. Only a reply code of 0
     * counts as success, since a missing code defaults to -1. A transport or parse error is
     * reported as failure, and String.valueOf turns a null message into the text null.
     */
    public void uploadRoleInfo(RoleInfoBean roleInfo) {
        SdkApiClient.getInstance().uploadRoleInfo(roleInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject result) {
                        onReportRoleInfoResult(result.optInt("code", -1) == 0, result.optString("msg"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        onReportRoleInfoResult(false, String.valueOf(e.getMessage()));
                    }
                });
    }

    // 当前账号是否已被服务端注销
    public boolean isLoggedOff(Activity activity) {
        // True only when a USER_ID is stored and equals the LOGOFF_USER_ID that LogoffObserver
        // records. A later successful login with another uid overwrites USER_ID and makes this
        // false again. SdkStorage.init must have run first.
        String userId = SdkStorage.store.getString("USER_ID");
        return userId != null && userId.equals(SdkStorage.store.getString("LOGOFF_USER_ID"));
    }

    @Override
    public void onInitResult(boolean successful, String message) {
        // A successful init sets both initialized, which login checks, and status.ready. A failed
        // one sets both to false.
        initialized = successful;
        status.ready = successful;
        callbackListener.onInitResult(successful, message);
    }

    @Override
    public void onExit() {
        callbackListener.onExit();
    }

    @Override
    public void onLoginResult(LoginResult loginResult) {
        // Only a successful login updates state and saves the uid under USER_ID. A failed one is
        // passed on unchanged and leaves any earlier login in place.
        if (loginResult.getType() == LoginResult.Type.SUCCESS) {
            loginInfo = loginResult;
            loggedIn = true;
            SdkStorage.store.putString("USER_ID", loginResult.getUid());
        }
        callbackListener.onLoginResult(loginResult);
    }

    @Override
    public void onPayResult(PayResult payResult) {
        LogUtils.d("onPayResult: " + payResult.getType() + " " + payResult.getMessage());
        callbackListener.onPayResult(payResult);
    }

    @Override
    public void onLogout() {
        // A logout reported by the channel runs the full reset and notifies the game.
        logoutInternal(true);
    }

    @Override
    public void onCustomEvent(String type, String jsondata) {
        callbackListener.onCustomEvent(type, jsondata);
    }

    @Override
    public void onReportRoleInfoResult(boolean result, String msg) {
        callbackListener.onReportRoleInfoResult(result, msg);
    }
}
