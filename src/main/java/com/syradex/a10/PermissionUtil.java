/*
 * Starts the system app-details settings screen for the calling app's package name. The package
 * URI is built from the context, so it always targets the running app.
 */
package com.syradex.a10;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtil {

    // 打开本应用的系统设置页
    public static void gotoPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
