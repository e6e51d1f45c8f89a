/*
 * Runnable that uploads the role info waiting in GameSdkLogic.pendingRoleInfo and then clears it.
 * If nothing is pending, for example after logout, it does nothing.
 */
package com.torsatro.qcfx.sdk.logic;

/**
 * 延迟上报：只上报最新的待上报角色信息
 */
public class DelayedRoleUploadTask implements Runnable {

    private final GameSdkLogic sdkLogic;

    public DelayedRoleUploadTask(GameSdkLogic sdkLogic) {
        this.sdkLogic = sdkLogic;
    }

    @Override
    public void run() {
        // 登出时已清空
        if (sdkLogic.pendingRoleInfo != null) {
            sdkLogic.uploadRoleInfo(sdkLogic.pendingRoleInfo);
            sdkLogic.pendingRoleInfo = null;
        }
    }
}
