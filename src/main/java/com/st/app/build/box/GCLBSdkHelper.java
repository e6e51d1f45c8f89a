/*
 * Wraps an optional SDK class that may be absent from the classpath, reaching it only through
 * reflection so the app runs with or without it. One lazily created instance looks the class up
 * once, and each public method then finds a static method on it by name and parameter types and
 * invokes it. When the class is missing, every method does nothing. Lookup and invocation failures
 * are logged at info level, not thrown, so callers get no signal either way.
 */
package com.st.app.build.box;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GCLBSdkHelper {
    private final static String TAG = GCLBSdkHelper.class.getSimpleName();
    /**
     * Stays null when the constructor's lookup fails, and that null is what turns every call into
     * a no-op.
     */
    private Class<?> clzLbSdk;

    /**
     * Holder idiom: the JVM creates the instance only when get() first touches this class, and
     * class initialization makes that happen once and thread-safely without locks.
     */
    private static class Inner {
        private static final GCLBSdkHelper i = new GCLBSdkHelper();
    }

    public static GCLBSdkHelper get() {
        return GCLBSdkHelper.Inner.i;
    }

    private GCLBSdkHelper() {
        try {
            // Class.forName also initializes the class it finds, so any static setup in it runs
            // here.
            clzLbSdk = Class.forName("com.lbplay.sdk.LebianSdk");
            Log.i(TAG, "lb sdk init success");
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "lb sdk init failed，UNSupport");
        }
    }

    private boolean isSupportLbSdk() {
        return clzLbSdk != null;
    }

    public void setPrivacyChecked(Application app, Context context) {
        if (isSupportLbSdk()) {
            try {
                Method setPrivacyChecked = clzLbSdk.getMethod("setPrivacyChecked", Application.class, Context.class);
                // The null receiver means the target is called as a static method.
                setPrivacyChecked.invoke(null, app, context);
                Log.i(TAG, "lb sdk setPrivacyChecked execute success");
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                Log.i(TAG, "lb sdk setPrivacyChecked execute failed");
            }
        }
    }

    public void closeLbDownload(Context context) {
        if (isSupportLbSdk()) {
            try {
                Method closeDownload = clzLbSdk.getMethod("closeDownload", Context.class);
                closeDownload.invoke(null, context);
                Log.i(TAG, "lb sdk closeDownload execute success");
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                Log.i(TAG, "lb sdk closeDownload execute failed");
            }
        }
    }

    public void openLbDownload(Context context) {
        if (isSupportLbSdk()) {
            try {
                Method openDownload = clzLbSdk.getMethod("openDownload", Context.class);
                openDownload.invoke(null, context);
                Log.i(TAG, "lb sdk openDownload execute success");
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                Log.i(TAG, "lb sdk openDownload execute failed");
            }
        }
    }

    public void downloadFullRes(Context context) {
        if (isSupportLbSdk()) {
            try {
                // The Method is looked up again on every call rather than cached.
                Method downloadFullRes = clzLbSdk.getMethod("downloadFullRes", Context.class);
                downloadFullRes.invoke(null, context);
                Log.i(TAG, "lb sdk downloadFullRes execute success");
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                Log.i(TAG, "lb sdk downloadFullRes execute failed");
            }
        }
    }
}
