/*
 * Immutable snapshot of one game role. It is built from the game's JSON and stored in
 * PrileLorConfig for create, level-up and enter-game reports.
 */
package com.dcproxy.framework.bean;

/**
 * 游戏的角色信息
 */
public class DcRoleParam {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * When DKMSDK builds this object, a missing roleLevel key becomes 0 and missing text keys
     * become empty strings.
     */
    private int roleLevel;
    private String rolePower;

    public DcRoleParam(String serverId, String serverName, String roleId, String roleName,
                       int roleLevel, String rolePower) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.rolePower = rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }
}
