/*
 * Shared flags that GameSdkLogic fills in from the config and from channel init.
 */
package com.torsatro.qcfx.sdk.config;

public class SdkStatus {
    // 渠道初始化成功后为true
    public boolean ready;
    // Channel_config.txt 的 sdk_exit_dialog
    public boolean useSdkExitDialog;
}
