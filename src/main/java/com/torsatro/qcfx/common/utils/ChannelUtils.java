/*
 * Reads a JSON channel config from the app's assets and reduces it to one of two platform tags.
 * getSdkPlatform loads Channel_config.txt through readAssetsFile and takes the class_name of the
 * first entry in its "channel" array. It instantiates that class by reflection with the Context
 * and calls the class's own getSdkPlatform(Context). Only an exact match with aimTips is passed
 * through. Any other value, an empty array or an exception yields defaultTips, while a missing or
 * empty file yields null.
 */
package com.torsatro.qcfx.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelUtils {

    private static final String TAG = "ChannelPlatformUtil";
    public static final String CONFIG_FILE = "Channel_config.txt";
    // 单例实例
    private static volatile ChannelUtils instance;

    // 提示类型常量
    private static final String defaultTips = "qcfx";      // 默认标识
    private static final String aimTips = "hainanqiguo";   // 目标标识

    // 私有构造方法
    private ChannelUtils() {
    }

    // 获取单例实例
    public static ChannelUtils getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null) {
            synchronized (ChannelUtils.class) {
                if (instance == null) {
                    instance = new ChannelUtils();
                }
            }
        }
        return instance;
    }

    public String getSdkPlatform(Context context) {
        try {
            String configString = readAssetsFile(context, CONFIG_FILE);
            if (configString == null || configString.isEmpty()) {
                android.util.Log.e(TAG, "渠道文件不存在");
                // Callers must handle null here, which is distinct from the defaultTips fallback
                // used for every other failure.
                return null;
            }

            JSONObject jsonObject = new JSONObject(configString);
            // getJSONArray throws when the "channel" key is missing or not an array, and the catch
            // below turns that into defaultTips.
            JSONArray channelArray = jsonObject.getJSONArray("channel");

            // 检查渠道数量
            if (channelArray.length() == 0) {
                android.util.Log.e(TAG, "渠道文件配置错误");
                return defaultTips;
            }

            // 获取第一个渠道的类名
            JSONObject firstChannel = channelArray.getJSONObject(0);
            // Only the first entry is consulted; any further channels in the array are ignored.
            String className = firstChannel.getString("class_name");
            android.util.Log.d(TAG, "反射对象获取" + className);

            // 反射调用目标方法
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("getSdkPlatform", Context.class);
            // The target class needs a public constructor taking a Context, as well as a public
            // getSdkPlatform(Context) method.
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object instance = constructor.newInstance(context);
            android.util.Log.d(TAG, "result:" + method.invoke(instance, context));
            // equals is called on the returned object, so a null result throws and ends in
            // defaultTips, and any value other than aimTips also maps to defaultTips.
            return method.invoke(instance, context).equals(aimTips) ? aimTips : defaultTips;

        } catch (Exception e) {
            // 统一异常处理，返回默认标识
            android.util.Log.e(TAG, "获取标识异常", e);
            return defaultTips;
        }
    }

    /**
     * Returns the asset's bytes decoded as UTF-8, or null when the asset cannot be opened or read.
     */
    public String readAssetsFile(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            android.util.Log.e(TAG, "渠道文件缺失解析失败", e);
            return null;
        }
    }
}
