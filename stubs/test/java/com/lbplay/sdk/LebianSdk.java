/*
 * Stand-in for the optional download SDK (com.lbplay.sdk.LebianSdk), which cannot be had here.
 * It has the four static methods GCLBSdkHelper reaches by reflection; each prints and records the call.
 */
package com.lbplay.sdk;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LebianSdk {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void setPrivacyChecked(Application app, Context context) {
        record("setPrivacyChecked");
    }

    public static void closeDownload(Context context) {
        record("closeDownload");
    }

    public static void openDownload(Context context) {
        record("openDownload");
    }

    public static void downloadFullRes(Context context) {
        record("downloadFullRes");
    }

    private static void record(String call) {
        System.out.println("[download sdk] " + call);
        calls.add(call);
    }
}
