/*
 * Robolectric tests of GameSdkFrameEntrance and the JyslSDK calls that pass through it. They cover
 * payment gating and throttling, skipping and deferring role reports, the exit path, and the sdk
 * platform of the shipped channel. Each test notes the StandInServer request count first and
 * counts only later requests to a path.
 */
package com.torsatro.qcfx.sdk;

import android.os.Looper;
import android.view.KeyEvent;

import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.openapi.JyslSDK;
import com.standin.channel.GuestChannel;
import com.syradex.a10.MainActivity;
import com.standin.server.StandInServer;
import com.torsatro.qcfx.common.model.PayOrderInfoBean;
import com.torsatro.qcfx.common.utils.ChannelUtils;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.standin.host.ConsoleHost.codes;
import static com.standin.host.ConsoleHost.launch;
import static com.standin.host.ConsoleHost.waitFor;
import static com.standin.server.StandInServer.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSdkFrameEntranceTest {

    private final GameSdkFrameEntrance entrance = GameSdkFrameEntrance.getInstance();

    @Test
    public void paymentNeedsLoginAndIsThrottled() throws Exception {
        MainActivity activity = launch(4096);
        PayOrderInfoBean order = new PayOrderInfoBean("9130", "1", "一区", "r1", "勇者", "60钻石", "p6", "60钻石",
                "DC1", "role:r1", "0", "600", "sign");
        int mark = StandInServer.requests.size();
        // Paying while logged out must create no order. The single-order check at the end covers
        // this call too.
        entrance.logout();
        entrance.payment(activity, order);

        entrance.sdkLogin(activity);
        Thread.sleep(Math.max(0, GameSdkLogic.getInstance().lastPayTime + 5000 - System.currentTimeMillis()));
        int codeMark = codes.size();
        // Setting GuestChannel.paid changes how the channel answers pay. The finally restores
        // false even when an assertion fails, so later tests see the default.
        GuestChannel.paid = true;
        try {
            entrance.payment(activity, order);
            entrance.payment(activity, order);
            // the second, within 5 s, fails at once
            assertEquals(Integer.valueOf(11), codes.get(codeMark));
            // The first payment must go on to produce code 9 asynchronously.
            assertTrue(waitFor(() -> codes.subList(codeMark, codes.size()).contains(9)));
        } finally {
            GuestChannel.paid = false;
        }
        // Only one of the three payment calls may have created an order.
        assertEquals(1, requests(mark, "/qcfx/order/create").size());
    }

    @Test
    public void roleReportsSkipUnchangedAndDeferQuickLevelUps() throws Exception {
        launch(4096);
        // Starts from a logged-out state.
        entrance.logout();
        String roleId = "r" + System.nanoTime();
        int mark = StandInServer.requests.size();
        JyslSDK.getInstance().enterGame(new DcRoleParam("1", "一区", roleId, "勇者", 1, "999"));
        JyslSDK.getInstance().enterGame(new DcRoleParam("1", "一区", roleId, "勇者", 1, "999"));
        JyslSDK.getInstance().roleUpLevel(new DcRoleParam("1", "一区", roleId, "勇者", 2, "999"));
        JyslSDK.getInstance().roleUpLevel(new DcRoleParam("1", "一区", roleId, "勇者", 3, "999"));
        // Right after the four calls only one upload may exist. The sleep gives any extra upload
        // time to appear before the count is checked again.
        assertTrue(waitFor(() -> requests(mark, "/qcfx/role/upload").size() == 1));
        Thread.sleep(200);
        assertEquals(1, requests(mark, "/qcfx/role/upload").size());

        // After 60 s of main looper time the deferred upload runs and carries level 3. Level 2 was
        // replaced by the later pending role and is never sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(waitFor(() -> requests(mark, "/qcfx/role/upload").size() == 2));
        List<String> uploads = requests(mark, "/qcfx/role/upload");
        assertTrue(uploads.get(1), uploads.get(1).contains("role_level=3,"));
    }

    @Test
    public void exitGoesThroughTheChannelToTheExitDialog() throws Exception {
        MainActivity activity = launch(4096);
        // Exit must pass through the channel and end at the same confirmation dialog that
        // showExitDialog builds.
        entrance.exit(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sdkPlatformOfTheShippedChannel() throws Exception {
        MainActivity activity = launch(4096);
        // The channel in the shipped config must report qcfx as its sdk platform.
        assertEquals("qcfx", ChannelUtils.getInstance().getSdkPlatform(activity));
    }
}
