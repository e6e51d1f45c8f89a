/*
 * Shows a toast on the main thread by posting to a main-looper Handler, so callers on any thread
 * can use it. GameSdkLogic's context is read when the post runs, not when show is called.
 */
package com.torsatro.qcfx.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

public class ToastUtils {

    // 可在子线程调用
    public static void show(final String msg, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameSdkLogic.getInstance().context, msg, duration).show();
            }
        });
    }
}
