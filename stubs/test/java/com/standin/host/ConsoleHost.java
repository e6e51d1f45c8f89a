/*
 * The console host: it stands in for the phone and the Unity engine, which cannot be had here.
 * It starts the stand-in server, launches MainActivity in Robolectric (total RAM from -Dram, in MiB,
 * 4096 by default), then reads lines from standard input:
 *   Method arg           calls MainActivity's public method as Unity would and prints what it returns
 *   !back                presses back
 *   !click positive|negative   presses the shown dialog's button
 *   !battery N           sends a battery change of N percent
 * After each line it runs the main looper until the work settles and prints new toasts, dialogs and
 * started intents; Unity's messages, result codes and the server's traffic print as they happen.
 * Runs under org.junit.runner.JUnitCore (Robolectric needs its runner); it is no test.
 */
package com.standin.host;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.openapi.ResultCallback;
import com.standin.server.StandInServer;
import com.syradex.a10.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsoleHost {

    /** Result codes the aggregator reported to the game since launch. */
    public static final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());

    public static MainActivity launch(long totalMemMiB) throws Exception {
        StandInServer.start();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = totalMemMiB * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memoryInfo);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ResultCallback game = JyslSDK.getInstance().getResultCallback();
        JyslSDK.getInstance().setResultCallback((code, data) -> {
            System.out.println("result code " + code + " " + data);
            codes.add(code);
            game.onResult(code, data);
        });
        return activity;
    }

    /** Runs the main looper until the condition holds; false after five seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = launch(Long.getLong("ram", 4096));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        AlertDialog shownDialog = null;
        int toasts = 0;
        for (String line = ""; line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line);
                try {
                    execute(activity, line.trim());
                } catch (Exception e) {
                    System.out.println("failed: " + e);
                }
            }
            settle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
                shownDialog = dialog;
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + intent);
            }
        }
    }

    private static void execute(MainActivity activity, String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        if (words[0].equals("!back")) {
            // Only onKeyDown is called, with no key-up event and no dispatch through the window,
            // unlike a real press, which Android delivers as a down and then an up.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("!click")) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(arg.equals("negative")
                    ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
        } else if (words[0].equals("!battery")) {
            // A real battery broadcast from the system also carries status, plug and other extras;
            // this one has only the level and a scale of 100, so "!battery 15" reads as 15
            // percent.
            activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(arg)).putExtra(BatteryManager.EXTRA_SCALE, 100));
        } else {
            // Unity picks a method by its name and argument types; here the first non-static
            // declared method with that name wins, and only its first parameter is filled: a float
            // parameter gets the parsed number, and any other gets the raw text.
            for (Method method : MainActivity.class.getDeclaredMethods()) {
                if (method.getName().equals(words[0]) && !Modifier.isStatic(method.getModifiers())) {
                    Class<?>[] types = method.getParameterTypes();
                    Object result = method.invoke(activity, types.length == 0 ? new Object[0]
                            : new Object[]{types[0] == float.class ? (Object) Float.parseFloat(arg) : arg});
                    if (method.getReturnType() != void.class) {
                        System.out.println("= " + result);
                    }
                    return;
                }
            }
            System.out.println("no such method: " + words[0]);
        }
    }

    /** Runs the main looper until nothing new has happened for half a second, ten seconds at most. */
    private static void settle() throws InterruptedException {
        String last = "";
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10000; quiet < 10 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = UnityPlayer.messages.size() + "/" + codes.size() + "/" + StandInServer.requests.size();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }
}
