/*
 * Holds process-wide SDK state. Other classes read and write the static identifier, session and
 * role fields directly, and a lazily created instance carries the init and login flags.
 */
package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

/**
 * 聚合SDK的全局状态
 */
public class PrileLorConfig {

    /**
     * DcInit.beginInit fills these from platform config, and DKMSDK hands the partner and channel
     * values back to the game.
     */
    public static String JYSL_GAMEID;
    public static String JYSL_PARTNERID;
    public static String JYSL_CHANNEL_ID;

    public static String sUid;
    public static String sAccount;
    public static String sNewUid;
    public static String sToken;
    public static String sUserName;

    /**
     * Each holds the latest role passed to the matching JyslSDK method and is replaced on every
     * call.
     */
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;
    public static DcRoleParam onEnterRoleInfo;

    private static PrileLorConfig INSTANCE;
    private boolean isLogin;
    private boolean isInit;

    public static synchronized PrileLorConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PrileLorConfig();
        }
        return INSTANCE;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isInit() {
        return isInit;
    }
}
