/*
 * Hosts the Unity player and bridges it to an SDKInterface object. Unity calls the public methods,
 * which forward to sdkInstance, and SDK results come back through an SDKResult callback that turns
 * each flag into a message for the Unity object "SDKManager" via CallFromNative. onCreate creates
 * sdkInstance, attaches the callback, initialises the SDK and then registers the battery receiver.
 * Lifecycle overrides call super first and then forward to sdkInstance. sdkInstance stays null
 * until onCreate assigns it, so each forwarding method checks for null first, and getResources and
 * getClassLoader fall back to the framework values until then.
 */
package com.syradex.a10;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.dcproxy.openapi.JyslSDK;
import com.st.app.build.box.GCLBSdkHelper;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    // SDK回调的CALLER
    private SDKInterface sdkInstance;
    /**
     * Log tag used only by the catch block in onCreate.
     */
    private static String TAG = "MainActivity";
    // 注册电量广播接受者
    private BatteryReceiver batteryReceiver;

    private String recordingPath;

    /**
     * Always false here, so onCreate never creates mToast and showTip returns without showing
     * anything.
     */
    private boolean openToast = false;

    private Toast mToast;

    /**
     * The receiver object is kept in a field so onDestroy can unregister the same instance and
     * GetBatteryValue can ask it to resend. ACTION_BATTERY_CHANGED is a sticky broadcast, so the
     * current battery state is delivered right after registration.
     */
    private void RegisterReceiver() {

        // 记得注册广播接受者

        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        batteryReceiver = new BatteryReceiver(this);

        registerReceiver(batteryReceiver, mIntentFilter);

    }

    // 给Unity发送信息
    public static void SendMessage(String msgName, JSONObject jsonData) {
        // Wraps the payload as {"msgName": msgName, "data": jsonData}, for example
        // {"msgName":"LOGIN_CALLBACK","data":{...}}. If jsonData is null, put stores no "data"
        // key. If put throws, whatever was already added is still sent.
        JSONObject result = new JSONObject();
        try {
            result.put("msgName", msgName);
            result.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("SendMessage" + result.toString());
        // Unity receives the JSON text as a single string argument of SDKManager.CallFromNative.
        UnityPlayer.UnitySendMessage("SDKManager", "CallFromNative", result.toString());
    }


    // 启动游戏
    public static void StartGame() {
        System.out.println("StartGame");
        // Sends the bare text SDK_INIT_CALLBACK, not JSON. On init, the result callback calls this
        // first and then sends a JSON message with the same msgName, so Unity gets both forms.
        UnityPlayer.UnitySendMessage("SDKManager", "CallFromNative", "SDK_INIT_CALLBACK");
    }

    private boolean checkTotalMemAvailable() {

        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long totalMemorySize = mi.totalMem;

        // totalMem is in bytes, and dividing by 1024*1024 gives MiB. Multiplying by 1.0 makes the
        // division floating point, so a device reporting 2999.5 MiB still counts as below 3000 and
        // returns false.
        if (totalMemorySize * 1.0 / (1024 * 1024) < 3000) {
            return false;
        }

        return true;

    }

    // 获取程序版本号
    public static int getPackageCode(Context context) {
        // Returns 0 when the package lookup throws NameNotFoundException.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取程序版本号
    public static String getPackageName(Context context) {
        // Returns versionName, or the initial empty string when the lookup throws.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Both branches construct a new DKMSDK, so the channel argument does not change the result,
     * and each call creates a fresh instance.
     */
    private SDKInterface getSDKInstance(String channel) {
        if (channel == "dkm") {
            return new DKMSDK();
        } else {
            return new DKMSDK();
        }
    }

    private void setResultCallback() {
        // Does nothing while sdkInstance is null, so it must run after getSDKInstance in onCreate.
        if (sdkInstance != null) {
            sdkInstance.setResultCallback(new SDKResult() {
                @Override
                public void onResult(int flag, JSONObject data) {
                    System.out.println("setResultCallback" + flag);
                    // Flags 1, 3, 4, 5 and 7 become Unity messages, and flag 12 ends the process
                    // through exitGame. Any other flag is only printed.
                    switch (flag) {
                        case 1:
                            StartGame();
                            SendMessage("SDK_INIT_CALLBACK", data);
                            break;
                        case 3:
                            SendMessage("LOGIN_CALLBACK", data);
                            break;
                        case 4:
                            SendMessage("LOGIN_FAILED_CALLBACK", data);
                            break;
                        case 7:
                            SendMessage("LOGOUT_CALLBACK", data);
                            break;
                        case 5:
                            SendMessage("SWITCH_ACCOUNT_CALLBACK", data);
                            break;
                        case 12:
                            exitGame();
                            break;
                    }
                }
            });
        }
    }

    public void OpenLBDown(String msg) {
        // The privacy flag is set before openLbDownload is called. The msg argument is ignored.
        GCLBSdkHelper.get().setPrivacyChecked(getApplication(),this);
        GCLBSdkHelper.get().openLbDownload(this);
    }

    // -1---------------------------以下方法为Unity调用Native方法
    public void Login(String msg) {
        if (sdkInstance != null)
            sdkInstance.login();
    }

    public void Logout(String msg) {
        if (sdkInstance != null)
            sdkInstance.logout();
    }

    public void CancelAccount(String msg) {
        if (sdkInstance != null)
            sdkInstance.CancelAccount(msg);
    }

    public void SendGameDataMsg(String msg) {
        if (sdkInstance != null)
            sdkInstance.SendGameDataMsg(msg);
    }

    public void SendEnterGameMsg(String msg) {
        if (sdkInstance != null)
            sdkInstance.SendEnterGameMsg(msg);
    }

    public void SendCreateRoleMsg(String msg) {
        if (sdkInstance != null)
            sdkInstance.SendCreateRoleMsg(msg);
    }

    public void SendLevelUpdateMsg(String msg) {
        if (sdkInstance != null)
            sdkInstance.SendLevelUpdateMsg(msg);
    }

    public void Pay(String msg) {
        if (sdkInstance != null)
            sdkInstance.pay(msg);
    }

    public void toSelfSetting(String msg) {
        PermissionUtil.gotoPermission(this);
    }

    public void RestartApplication(String msg) {
        // The launch intent is started and the process is killed on this new thread. finish()
        // below runs at once on the calling thread, without waiting for the thread. startActivity
        // goes through the override further down, so JyslSDK also receives the restart intent.
        new Thread() {
            public void run() {

                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                //杀死该应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
//结束你的activity
        finish();

    }

    public void CloseHealthTip(String msg) {
        Log.i("Unity_Android", "closeHealthTip: " + msg);
        if (sdkInstance != null)
            sdkInstance.CloseHealthTip(msg);
    }

    public float GetScreenBrightnessN() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Returns the window's override value. When no override has been set, this is
        // WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE (-1).
        return layout.screenBrightness;
    }

    public void SetScreenBrightnessN(final float brightness) {
        // Window attributes are changed on the UI thread because the caller may be on another
        // thread. The whole attributes object is written back, because changing the field alone
        // has no effect.
        this.runOnUiThread(new Runnable() {
            public void run() {
                android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = brightness;
                getWindow().setAttributes(lp);
            }
        });
    }

    public void GetBatteryValue(String msg) {
        // Does nothing until RegisterReceiver has run in onCreate.
        if (batteryReceiver != null) {
            batteryReceiver.SendBatteryChangeMsg();
        }
    }

    // -2---------------------------以下方法为Native调用Activity方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sdkInstance != null)
            sdkInstance.onNewIntent(intent);
    }


    public void Complaint(final String msg) {
        JyslSDK.getInstance().callMessage();
    }

    public String GetPkgConfigString(String key) {
        // getIdentifier returns 0 when no string resource has this name, so an unknown key yields
        // "". Lookup goes through the getResources override, which may be the SDK's wrapper.
        int resId = getResources().getIdentifier(key, "string", this.getPackageName());
        if (resId > 0)
            return this.getResources().getString(resId);
        else
            return "";
    }

    public String getPlatformId() {
        if (sdkInstance != null)
            return sdkInstance.getPlatformId();
        // "0" is the fallback returned before the SDK object exists.
        return "0";
    }


    public String getChannelId() {

        if (sdkInstance != null)
            return sdkInstance.getChannelId();
        return "0";
    }

    public String getGamePkg() {
        return JyslSDK.getInstance().getGamePkg();
    }

    /**
     * Returns "" when there is no SDK object to handle the request.
     */
    public String ExtendFunc(String msg) {
        if (sdkInstance != null)
            return sdkInstance.extendFunc(msg);
        return "";
    }


    // 语音识别
    public void StartRecording(String msg) {

    }

    public void CancelRecord(String test) {
    }

    public void StopRecord(String msg) {

    }

    public void BindXingeAccount(String Account) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here is logged with the steps reached, and every later step is skipped,
        // including SDK init and receiver registration.
        try {
            // The dialog cannot be cancelled, but onCreate carries on. The process ends only when
            // the user presses its button.
            if (!checkTotalMemAvailable()) {
                showTotalNotAvailableExit();
            }

            if (openToast) {
                mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            // catchString records each step reached, so the catch log shows how far startup got.
            catchString = "1.获取SDK对象!\n";


            sdkInstance = getSDKInstance("dkm");

            // The callback is attached before init, so any result the SDK reports during init
            // already has a receiver.
            setResultCallback();
            catchString = catchString + "2.设置SDKResultCallBack!\n";
            catchString = catchString + "3.语音模块创建!\n";
            // 初试化SDK
            if (sdkInstance != null) {
                // The activity is passed twice, once for each of init's two parameters.
                sdkInstance.init(this, this);
                sdkInstance.onCreate(savedInstanceState);
            }
            catchString = catchString + "4.SDK初始化!MainActivity是否为空:false\n";
            catchString = catchString + "5.SpeechRecognizer.createRecognizer\n";
            JyslSDK.getInstance().onCreate(savedInstanceState);
            catchString = catchString + "6.JyslSDK.getInstance().onCreate(savedInstanceState);\n";
            RegisterReceiver();
        } catch (Exception e) {
            Log.e(TAG, catchString, e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sdkInstance != null)
            sdkInstance.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sdkInstance != null)
            sdkInstance.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sdkInstance != null)
            sdkInstance.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdkInstance != null)
            sdkInstance.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdkInstance != null)
            sdkInstance.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdkInstance != null)
            sdkInstance.onDestroy();

        // This runs after the SDK's onDestroy. batteryReceiver stays null when onCreate aborted
        // before RegisterReceiver, and then there is nothing to unregister.
        if (batteryReceiver != null)
            unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (sdkInstance != null)
            sdkInstance.onSaveInstanceState(outState);
    }

    @Override
    public void startActivity(Intent intent) {
        // JyslSDK sees every intent before the normal start, including the one from
        // RestartApplication.
        JyslSDK.getInstance().startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkInstance != null)
            sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (sdkInstance != null)
            sdkInstance.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super, so the default behaviour of finishing the activity
        // does not happen. All handling is left to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The quit dialog appears only when an SDK object exists and its onBackPressed returns
        // false. With sdkInstance null, pressing back does nothing.
        if (sdkInstance != null && !sdkInstance.onBackPressed()) {
            new AlertDialog.Builder(this)
                    .setTitle("退出游戏")
                    .setMessage("您确定要退出游戏么?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            exitGame();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    public void exitGame() {
        // finish() is followed by killing this process, so the lifecycle callbacks after finish
        // may not run. System.exit is reached only if the kill has not yet taken effect.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void showTotalNotAvailableExit() {
        // Built with setCancelable(false), so back or an outside tap cannot dismiss it. The only
        // way out is the button that calls exitGame.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this).setTitle("配置过低")
                .setMessage("抱歉！您的配置过低，无法启动游戏。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public Resources getResources() {
        // The framework may call this during super.onCreate, before sdkInstance is assigned, and
        // then gets the plain framework Resources. After that, it gets whatever the SDK builds
        // from them.
        if (sdkInstance != null)
            return sdkInstance.getResources(super.getResources());
        return super.getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        // Same rule as getResources: the framework loader until sdkInstance exists, and the SDK's
        // result after that.
        if (sdkInstance != null)
            return sdkInstance.getClassLoader(super.getClassLoader());
        return super.getClassLoader();
    }

    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * The field initializer runs at construction, so onCreate's step log starts from an empty
     * string.
     */
    private String catchString = "";

    private void showTip(String str) {
        // mToast exists only when openToast was true during onCreate.
        if (mToast == null) {
            return;
        }
        mToast.setText(str);
        mToast.show();
    }

    private void showLog(String Log) {
    }

    public String getLocalCountry() {
        // Both locale values are fixed strings and do not depend on the device.
        return "CN";
    }

    public String getLocalCurrency() {
        return "CNY";
    }

    public String getVersionCode() {
        // Always returns an empty string. The real version code is available from getPackageCode.
        return "";
    }
}
