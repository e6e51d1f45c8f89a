/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.torsatro.qcfx.common.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String msg) {
        Log.d("QCFX_LOG", msg);
    }
}
