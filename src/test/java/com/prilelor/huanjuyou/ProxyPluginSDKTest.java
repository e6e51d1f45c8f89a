/*
 * Robolectric tests of the proxy SDK layer, driven through ConsoleHost. launch starts the host
 * activity, codes records result codes in order, and waitFor reports whether a condition came
 * true. Each test notes the size of codes or StandInServer.requests first and checks only entries
 * added after that.
 */
package com.prilelor.huanjuyou;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.openapi.JyslSDK;
import com.standin.server.StandInServer;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.standin.host.ConsoleHost.codes;
import static com.standin.host.ConsoleHost.launch;
import static com.standin.host.ConsoleHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {

    @Test
    public void refusedLoginShowsTheServerMessageAndTheAcceptedOneLogsIn() throws Exception {
        launch(4096);
        // Clearing sToken lets the test check that the accepted login sets a new one.
        PrileLorConfig.sToken = null;
        int codeMark = codes.size();
        // the channel answers a login with an empty token
        GameSdkLogic.getInstance().onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, "guest-empty", ""));
        // The empty token must be rejected with a toast carrying the server's message instead of
        // completing the login.
        assertTrue(waitFor(() -> "登录校验失败：token为空".equals(ShadowToast.getTextOfLatestToast())));
        // h5 games open the channel login again, and its accepted login sets the account
        assertTrue(waitFor(() -> codes.subList(codeMark, codes.size()).contains(3)));
        // The accepted login must leave an all-digit uid and a non-empty token in PrileLorConfig.
        assertTrue(PrileLorConfig.sUid.matches("\\d+"));
        assertFalse(PrileLorConfig.sToken.isEmpty());
    }

    @Test
    public void payWaitsForInitAndLogin() throws Exception {
        launch(4096);
        DcPayParam payParam = new DcPayParam("p6", "60钻石", "60钻石", 6, "1", "一区", "r1", "勇者");
        int requestMark = StandInServer.requests.size();
        int codeMark = codes.size();
        // With init cleared, pay must answer synchronously with exactly code 1; the list is read
        // at once, without waitFor.
        PrileLorConfig.getInstance().setIsInit(false);
        JyslSDK.getInstance().pay(payParam);
        assertEquals("[1]", codes.subList(codeMark, codes.size()).toString());

        // With the token also cleared, the second pay must lead to code 3 and must not send any
        // /dc/order/create request.
        PrileLorConfig.sToken = null;
        JyslSDK.getInstance().pay(payParam);
        assertTrue(waitFor(() -> codes.subList(codeMark, codes.size()).contains(3)));
        assertTrue(StandInServer.requests(requestMark, "/dc/order/create").isEmpty());
    }
}
