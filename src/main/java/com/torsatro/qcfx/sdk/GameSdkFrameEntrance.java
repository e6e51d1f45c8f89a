/*
 * Facade the game calls, forwarding each request to the shared GameSdkLogic singleton and reading
 * or writing its fields (channel, status, login state, timestamps) directly. initApplication runs
 * at application creation to load config, create the channel and initialize SdkStorage, and
 * sdkInit then hands the activity and callback listener to the logic. Payment, role reporting and
 * log-off check sdkLogic.initialized before doing anything. Activity lifecycle calls are passed
 * unchanged to the channel when one exists and are no-ops otherwise. Network requests run on the
 * io scheduler, and their results reach PaymentObserver or LogoffObserver on the main thread.
 */
package com.torsatro.qcfx.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.model.PayOrderInfoBean;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.LogUtils;
import com.torsatro.qcfx.sdk.api.SdkApiClient;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;
import com.torsatro.qcfx.sdk.config.SdkStatus;
import com.torsatro.qcfx.sdk.logic.DelayedRoleUploadTask;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.logic.LogoffObserver;
import com.torsatro.qcfx.sdk.logic.PaymentObserver;
import com.torsatro.qcfx.sdk.utils.SdkStorage;
import com.torsatro.qcfx.sdk.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * <p>
 * 游戏侧调用sdk
 */
public class GameSdkFrameEntrance {

    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check also sees the
     * sdkLogic value assigned before it.
     */
    private static volatile GameSdkFrameEntrance gameSdkFrameEntrance;
    private GameSdkFrameEntrance() {}
    
    private static GameSdkLogic sdkLogic;

    /**
     * sdkLogic is assigned only here, before the singleton is published. Every instance method
     * dereferences it, so getInstance must have run before any of them.
     */
    public static GameSdkFrameEntrance getInstance() {
        if (null == gameSdkFrameEntrance) {
            synchronized (GameSdkLogic.class) {
                if (null == gameSdkFrameEntrance) {
                    sdkLogic = GameSdkLogic.getInstance();
                    gameSdkFrameEntrance = new GameSdkFrameEntrance();
                }
            }
        }
        return gameSdkFrameEntrance;
    }

    /**
     * Application 创建时初始化SDK
     * @param context 框架上下文
     */
    public void initApplication(Context context) {
        // The context is stored on the logic first, then readConfig and createChannel run on it in
        // that order, and onApplicationCreate is called last, after SdkStorage.init.
        GameSdkLogic.getInstance().context = context;
        Log.d("QCFX_LOG", "------------------------------------------------------------------------------");
        Log.d("QCFX_LOG", "当前SDK版本：1.1.3_20251104");
        Log.d("QCFX_LOG", "------------------------------------------------------------------------------");
        GameSdkLogic.getInstance().readConfig(context);
        GameSdkLogic.getInstance().createChannel();
        SdkStorage.init(context);
        sdkLogic.onApplicationCreate();
    }

    public void customEvent(String eventName) {
        Log.d("QCFX_LOG", "customEvent: " + eventName);
        // When sdkLogic.channel is null the event is dropped silently; each lifecycle forwarder
        // below follows the same null check.
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.customEvent(eventName);
        }
    }

    public void exit(Activity activity, int keyCode, KeyEvent event) {
        Log.d("QCFX_LOG", "exit: ");
        Log.d("GameSdkLogic", "exit: cp调用了退出");
        SdkStatus status = sdkLogic.status;
        // Before status.ready, exit skips every dialog and callback and shuts the app down. Once
        // ready, the SDK's own dialog comes first. Without it, the channel's exit flow runs with
        // the logic's channelCallback, and the game's onExit is invoked directly only when there
        // is no channel.
        if (status.ready) {
            if (status.useSdkExitDialog) {
                sdkLogic.showExitDialog(activity);
            } else {
                Channel channel = sdkLogic.channel;
                if (channel != null) {
                    channel.exit(activity, keyCode, event, sdkLogic.channelCallback);
                } else {
                    SdkCallbackListener listener = sdkLogic.callbackListener;
                    if (listener != null) {
                        listener.onExit();
                    }
                }
            }
        } else {
            activity.finish();
            // finish() only schedules the activity to close; System.exit(0) then ends the process
            // at once.
            System.exit(0);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("QCFX_LOG", "onActivityResult: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("QCFX_LOG", "onCreate: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onCreate(activity, savedInstanceState);
        }
    }

    public void onDestroy(Activity activity) {
        Log.d("QCFX_LOG", "onDestroy: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("QCFX_LOG", "onNewIntent: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onNewIntent(activity, intent);
        }
    }

    public void onPause(Activity activity) {
        Log.d("QCFX_LOG", "onPause: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onPause(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("QCFX_LOG", "onRequestPermissionsResult: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onRestart(Activity activity) {
        Log.d("QCFX_LOG", "onRestart: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        Log.d("QCFX_LOG", "onResume: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onResume(activity);
        }
    }

    public void onStart(Activity activity) {
        Log.d("QCFX_LOG", "onStart: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        Log.d("QCFX_LOG", "onStop: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onStop(activity);
        }
    }


    public void logout() {
        Log.d("QCFX_LOG", "logout: ");
        // Passes false to logoutInternal without the initialized check that payment and sdkLogOff
        // perform.
        sdkLogic.logoutInternal(false);
    }

    public void payment(Activity activity, PayOrderInfoBean payOrderInfoBean) {
        Log.d("QCFX_LOG", "payment: ");
        Log.d("GameSdkLogic", "sdkPayment: ");
        // Uninitialized calls show a toast. Calls while logged out only log, so the game receives
        // no pay callback in that case.
        if (!sdkLogic.initialized) {
            ToastUtils.show("请先初始化！", Toast.LENGTH_SHORT);
        } else if (!sdkLogic.loggedIn) {
            Log.d("GameSdkLogic", "sdkPayment: 请先登录在进行支付");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // 5秒内重复发起支付直接回调失败
            if (System.currentTimeMillis() - sdkLogic.lastPayTime < 5000L) {
                sdkLogic.callbackListener.onPayResult(new PayResult(PayResult.Type.FAILED,
                        "请求过快，5秒钟后重试！"));
            } else {
                // lastPayTime is set before the order request is sent, so the 5-second window
                // starts even if createOrder later fails.
                sdkLogic.lastPayTime = currentTimeMillis;
                HashMap<String, String> map = new HashMap<>();
                map.put("app_id", payOrderInfoBean.getAppId());
                // user_id comes from SdkStorage and token from the current loginInfo, not from the
                // order bean.
                map.put("user_id", SdkStorage.store.getString("USER_ID"));
                map.put("cp_goods_desc", payOrderInfoBean.getCpGoodsDesc());
                map.put("cp_server_id", payOrderInfoBean.getCpServerId());
                map.put("cp_server_name", payOrderInfoBean.getCpServerName());
                map.put("cp_role_id", payOrderInfoBean.getCpRoleId());
                map.put("cp_role_name", payOrderInfoBean.getCpRoleName());
                map.put("cp_goods_id", payOrderInfoBean.getCpGoodsId());
                map.put("cp_order_number", payOrderInfoBean.getCpOrderNumber());
                map.put("cp_goods_name", payOrderInfoBean.getCpGoodsName());
                map.put("order_money", String.valueOf(payOrderInfoBean.getOrderMoney()));
                map.put("cp_ext_info", payOrderInfoBean.getExtInfo());
                map.put("qcfx_sign", payOrderInfoBean.getCpSign());
                map.put("token", sdkLogic.loginInfo.getToken());
                map.put("request_time", payOrderInfoBean.getRequestTime());
                Channel channel = sdkLogic.channel;
                // other_params is an empty string when there is no channel, so the key is always
                // present in the request.
                map.put("other_params", channel != null ? channel.getPaymentAdditionalParameters() : "");
                // createOrder is subscribed on the io scheduler and observed on the main thread;
                // sdkLogic is passed as both PaymentObserver constructor arguments.
                SdkApiClient.getInstance().createOrder(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PaymentObserver(sdkLogic, sdkLogic));
            }
        }
    }

    public void reportRoleInfo(RoleInfoBean roleInfo) {
        Log.d("QCFX_LOG", "reportRoleInfo: ");
        Log.d("GameSdkLogic", "reportRoleInfo: ");
        if (!sdkLogic.initialized) {
            ToastUtils.show("请先初始化！", Toast.LENGTH_SHORT);
        } else if (roleInfo.equals(sdkLogic.lastRoleInfo)) {
            LogUtils.d("reportRoleInfo: 角色信息无变化");
        } else {
            LogUtils.d("reportRoleInfo: type=" + roleInfo.getUploadType());
            // lastRoleInfo is created once and then updated through set before the throttle
            // decision, so even a report that ends up delayed becomes the reference for the
            // equality check above.
            if (sdkLogic.lastRoleInfo == null) {
                sdkLogic.lastRoleInfo = new RoleInfoBean();
            }
            sdkLogic.lastRoleInfo.set(roleInfo);
            long currentTimeMillis = System.currentTimeMillis();
            // 升级上报间隔不足60秒时延迟上报，只保留最新的角色信息
            if (roleInfo.getUploadType() == RoleInfoBean.UploadType.UPGRADE) {
                Long lastReportTime = sdkLogic.lastRoleReportTime;
                // Only UPGRADE reports are throttled. Example: last report at t=100000, upgrade at
                // t=130000, and 30000 ≤ 60000, so delay = 60000 − 30000 = 30000 ms and
                // lastRoleReportTime becomes 160000. Upgrades arriving before that task fires only
                // replace pendingRoleInfo and schedule nothing new.
                if (lastReportTime != null && currentTimeMillis - lastReportTime <= 60000L) {
                    if (sdkLogic.pendingRoleInfo == null) {
                        long delay = 60000L - (currentTimeMillis - sdkLogic.lastRoleReportTime);
                        // Moving lastRoleReportTime to the scheduled send time makes the next
                        // window count from when the delayed upload is due, not from the previous
                        // report.
                        sdkLogic.lastRoleReportTime = sdkLogic.lastRoleReportTime + 60000L;
                        // Requires sdkLogic.activity to be set; posting on its window's decor view
                        // runs DelayedRoleUploadTask on the main thread after the delay.
                        sdkLogic.activity.getWindow().getDecorView().postDelayed(new DelayedRoleUploadTask(sdkLogic), delay);
                        LogUtils.d("reportRoleInfo: 延迟" + (delay / 1000L) + "秒");
                    }
                    sdkLogic.pendingRoleInfo = roleInfo;
                    // The immediate upload is skipped, and the report waits in pendingRoleInfo.
                    return;
                }
            }
            // Non-upgrade reports, and upgrades outside the 60-second window, are uploaded now and
            // restart the window from the current time.
            sdkLogic.lastRoleReportTime = currentTimeMillis;
            sdkLogic.uploadRoleInfo(roleInfo);
        }
    }

    public void sdkInit(Activity activity, SdkCallbackListener callbackListener) {
        Log.d("QCFX_LOG", "sdkInit: ");
        sdkLogic.initSdk(activity, callbackListener);
    }

    public void sdkLogOff(Activity activity) {
        Log.d("QCFX_LOG", "sdkLogOff: ");
        Log.d("GameSdkLogic", "sdkLogOff: ");
        if (!sdkLogic.initialized) {
            ToastUtils.show("请先初始化！", Toast.LENGTH_SHORT);
        } else {
            // Unlike payment, this path does not check loggedIn; it reads the token from loginInfo
            // directly, and LogoffObserver receives the activity along with sdkLogic twice.
            SdkApiClient.getInstance().logOff(sdkLogic.loginInfo.getToken()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new LogoffObserver(sdkLogic, sdkLogic, activity));
        }
    }

    public boolean sdkIsLogOff(Activity activity) {
        Log.d("QCFX_LOG", "sdkIsLogOff: ");
        // The answer comes entirely from sdkLogic.isLoggedOff, and no initialized check is made
        // here.
        return sdkLogic.isLoggedOff(activity);
    }

    public void sdkLogin(Activity activity) {
        Log.d("QCFX_LOG", "sdkLogin: ");
        // The activity argument is not passed on, and login runs without the initialized check
        // used elsewhere.
        sdkLogic.login();
    }

    public void showExitDialog(Activity activity) {
        Log.d("QCFX_LOG", "showExitDialog: ");
        // Shows the SDK dialog regardless of status.ready or useSdkExitDialog, unlike exit.
        sdkLogic.showExitDialog(activity);
    }
}
