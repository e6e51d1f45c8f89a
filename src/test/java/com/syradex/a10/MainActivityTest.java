/*
 * Robolectric tests of MainActivity's game-facing methods. They check what reaches
 * UnityPlayer.messages and StandInServer.requests. Messages are JSON strings with msgName and
 * data, alongside plain strings such as SDK_INIT_CALLBACK. Both lists keep growing across calls,
 * so tests note a size before acting and inspect only later entries. Asynchronous answers are
 * awaited with waitFor, and delayed main-thread work is released by advancing Robolectric's main
 * looper clock.
 */
package com.syradex.a10;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.lbplay.sdk.LebianSdk;
import com.standin.server.StandInServer;
import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.standin.host.ConsoleHost.codes;
import static com.standin.host.ConsoleHost.launch;
import static com.standin.host.ConsoleHost.waitFor;
import static com.standin.server.StandInServer.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The placeholders are role id, level and type, so String.format(ROLE, "r1", 2, 0) gives
     * roleId r1, roleLevel 2 and type 0.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"%s\",\"roleName\":\"勇者\",\"roleLevel\":%d,\"rolePower\":\"999\",\"type\":%d}";

    /** The data of the Unity messages named msgName that arrived after mark. */
    private static List<JSONObject> unity(int mark, String msgName) {
        List<JSONObject> found = new ArrayList<>();
        // Slices a copy, because a subList view of the live list fails once the list grows.
        // Entries not starting with { are skipped, and malformed JSON fails the test.
        for (String message : new ArrayList<>(UnityPlayer.messages).subList(mark, UnityPlayer.messages.size())) {
            try {
                if (message.startsWith("{") && new JSONObject(message).getString("msgName").equals(msgName)) {
                    found.add(new JSONObject(message).getJSONObject("data"));
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    /**
     * Calls Login, waits for the first LOGIN_CALLBACK after the mark, and returns its data object,
     * which holds user_id and token.
     */
    private static JSONObject login(MainActivity activity) throws Exception {
        int mark = UnityPlayer.messages.size();
        activity.Login("");
        assertTrue(waitFor(() -> !unity(mark, "LOGIN_CALLBACK").isEmpty()));
        return unity(mark, "LOGIN_CALLBACK").get(0);
    }

    @Test
    public void launchReportsInitAndWarnsALowMemoryDevice() throws Exception {
        // The mark is taken before launch, so the init messages that launch produces are included.
        int mark = UnityPlayer.messages.size();
        launch(4096);
        assertTrue(UnityPlayer.messages.subList(mark, UnityPlayer.messages.size()).contains("SDK_INIT_CALLBACK"));
        JSONObject init = unity(mark, "SDK_INIT_CALLBACK").get(0);
        assertEquals("1001", init.getString("game_id"));
        assertEquals("9130", init.getString("partner_id"));
        assertEquals("66", init.getString("channel_id"));
        assertEquals("a10_hjy", init.getString("game_pkg"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second launch with 2048 must show the dialog titled 配置过低, while the 4096 launch showed
        // none.
        launch(2048);
        assertEquals("配置过低", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void answersConfiguredValues() throws Exception {
        MainActivity activity = launch(4096);
        assertEquals("欢聚游", activity.GetPkgConfigString("app_name"));
        // Unknown keys answer an empty string here and in ExtendFunc.
        assertEquals("", activity.GetPkgConfigString("no_such_key"));
        assertEquals("9130", activity.getPlatformId());
        assertEquals("66", activity.getChannelId());
        assertEquals("a10_hjy", activity.getGamePkg());
        assertEquals("1001", activity.ExtendFunc("JYSL_GAMEID"));
        assertEquals("", activity.ExtendFunc("no_such_key"));
    }

    @Test
    public void loginAndLogout() throws Exception {
        MainActivity activity = launch(4096);
        int requestMark = StandInServer.requests.size();
        JSONObject user = login(activity);
        // The login verification request text must carry h_uid=guest as one of its comma-separated
        // fields.
        assertTrue(requests(requestMark, "/dc/login/verify").get(0).contains(", h_uid=guest"));
        assertFalse(user.getString("user_id").isEmpty());
        assertFalse(user.getString("token").isEmpty());

        int mark = UnityPlayer.messages.size();
        activity.Logout("");
        // LOGOUT_CALLBACK is read at once without waiting, so it must arrive synchronously, naming
        // the same user in uid and account.
        JSONObject logout = unity(mark, "LOGOUT_CALLBACK").get(0);
        assertEquals(user.getString("user_id"), logout.getString("uid"));
        assertEquals(user.getString("user_id"), logout.getString("account"));
        // the login opens again
        assertTrue(waitFor(() -> !unity(mark, "LOGIN_CALLBACK").isEmpty()));
    }

    @Test
    public void payPlacesTheOrderAndReportsTheUnpaidAnswer() throws Exception {
        MainActivity activity = launch(4096);
        login(activity);
        // a payment within 5 s of an earlier one is refused as too fast
        Thread.sleep(Math.max(0, GameSdkLogic.getInstance().lastPayTime + 5000 - System.currentTimeMillis()));
        int requestMark = StandInServer.requests.size();
        int codeMark = codes.size();
        // The price 6.4 must reach the server as order_money=640, a factor of 100. The order
        // number must start with DC.
        activity.Pay("{\"productId\":\"p6\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\",\"price\":6.4,"
                + "\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"勇者\"}");
        assertTrue(waitFor(() -> codes.subList(codeMark, codes.size()).contains(11)));
        String order = requests(requestMark, "/qcfx/order/create").get(0);
        assertTrue(order, order.contains("order_money=640,") && order.contains("cp_goods_id=p6,")
                && order.contains("cp_order_number=DC"));
    }

    @Test
    public void roleMessagesReachTheServerSigned() throws Exception {
        MainActivity activity = launch(4096);
        login(activity);
        // A nanoTime-based id keeps these roles apart from those reported by earlier tests, so no
        // earlier report can count as unchanged.
        String roleId = "r" + System.nanoTime();
        int mark = StandInServer.requests.size();
        activity.SendEnterGameMsg(String.format(ROLE, roleId, 1, 0));
        activity.SendCreateRoleMsg(String.format(ROLE, roleId, 1, 0));
        activity.SendGameDataMsg(String.format(ROLE, roleId + "b", 1, 3));
        activity.SendLevelUpdateMsg(String.format(ROLE, roleId, 2, 0));
        // Advances the main looper clock by 61 s, so uploads posted there with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(waitFor(() -> requests(mark, "/qcfx/role/upload").size() == 4));
        List<String> uploads = requests(mark, "/qcfx/role/upload");
        // they arrive in any order
        String[][] expected = {{roleId, "1", "JOIN_SERVER"}, {roleId, "1", "CREATE_ROLE"},
                {roleId + "b", "1", "JOIN_SERVER"}, {roleId, "2", "UPGRADE"}};
        for (String[] role : expected) {
            // The trailing comma after each value stops role_id=r1 from also matching role_id=r1b.
            // The role id, level and upload type must all appear in the same upload.
            assertTrue(uploads.stream().anyMatch(upload -> upload.contains("role_id=" + role[0] + ",")
                    && upload.contains("role_level=" + role[1] + ",") && upload.contains("upload_type=" + role[2])));
        }
        for (String upload : uploads) {
            // Every upload must carry a sign of exactly 32 lowercase hex characters.
            assertTrue(upload, upload.matches(".*sign=[0-9a-f]{32},.*"));
        }
    }

    @Test
    public void cancelAccountLogsOffAndLogsOut() throws Exception {
        MainActivity activity = launch(4096);
        login(activity);
        // sdkIsLogOff must be false before CancelAccount and true once the LOGOUT_CALLBACK it
        // triggers has arrived.
        assertFalse(GameSdkFrameEntrance.getInstance().sdkIsLogOff(activity));
        int mark = UnityPlayer.messages.size();
        activity.CancelAccount("");
        assertTrue(waitFor(() -> !unity(mark, "LOGOUT_CALLBACK").isEmpty()));
        assertTrue(GameSdkFrameEntrance.getInstance().sdkIsLogOff(activity));
    }

    @Test
    public void backShowsTheSdkExitDialog() throws Exception {
        MainActivity activity = launch(4096);
        // A back key press must open the exit dialog with the message set by showExitDialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void batteryValueIsSentAsPercent() throws Exception {
        MainActivity activity = launch(4096);
        // Level 50 on a scale of 200 must be reported as 25, that is level * 100 / scale.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Idling the main looper delivers the sticky broadcast before the value is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        int mark = UnityPlayer.messages.size();
        activity.GetBatteryValue("");
        assertEquals(25, unity(mark, "BATTERY_CHANGE_CALLBACK").get(0).getInt("level"));
    }

    @Test
    public void opensSettingsServicePageAndDownload() throws Exception {
        MainActivity activity = launch(4096);
        activity.toSelfSetting("");
        // Each call starts one activity; getNextStartedActivity takes them in the order they were
        // started.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syradex.a10", settings.getDataString());
        activity.Complaint("");
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("http://localhost:18090/dc/service", service.getDataString());

        // Clearing first leaves only the calls OpenLBDown makes, in order.
        LebianSdk.calls.clear();
        activity.OpenLBDown("");
        assertEquals("[setPrivacyChecked, openDownload]", LebianSdk.calls.toString());
    }
}
