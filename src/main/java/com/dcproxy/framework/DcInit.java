/*
 * Copies identifiers from the loaded platform config into shared static fields, using one lazily
 * created instance.
 */
package com.dcproxy.framework;

import com.dcproxy.framework.util.PlatformConfig;

public class DcInit {

    private static DcInit INSTANCE;

    public static synchronized DcInit getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DcInit();
        }
        return INSTANCE;
    }

    // 从平台配置读取游戏、合作方和渠道id
    public void beginInit() {
        // Must run after PlatformConfig.load. Before that, getData returns the defaults, so all
        // three IDs would be set to empty strings.
        PlatformConfig config = PlatformConfig.getInstance();
        PrileLorConfig.JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = config.getData("JYSL_CHANNEL_ID", "");
    }
}
