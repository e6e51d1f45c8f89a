/*
 * Shows a short toast from any thread by running it on the given activity's UI thread. When the
 * caller is already on that thread, it runs immediately.
 */
package com.dcproxy.framework.util;

import android.app.Activity;
import android.widget.Toast;

public class DcToast {

    // 调用方多在子线程，切到UI线程显示
    public static void showMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
