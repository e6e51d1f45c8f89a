/*
 * Describes a role report together with its upload type. Two reports with the same role data and
 * type compare equal even when they were produced at different times. set overwrites this instance
 * from another in place, and toParams flattens every field into a form map.
 */
package com.torsatro.qcfx.common.model;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 上报的角色信息。时间戳和签名不算角色信息的变化
 */
public class RoleInfoBean {

    /**
     * Names the three report kinds. In the form, a kind appears by its constant name, for example
     * CREATE_ROLE.
     */
    public enum UploadType {CREATE_ROLE, UPGRADE, JOIN_SERVER}

    private String appId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String rank;
    private String vipLevel;
    private String partyName;
    private String favorId;
    private String rolePower;
    private String serverCreateTime;
    private String worldName;
    private String timestamp;
    private UploadType uploadType;
    private String sign;

    /**
     * All fields start null, and set can fill them later.
     */
    public RoleInfoBean() {
    }

    public RoleInfoBean(String appId, String serverId, String serverName, String roleId, String roleName,
                        String roleLevel, String rank, String vipLevel, String partyName, String favorId,
                        String rolePower, String serverCreateTime, String worldName, String timestamp,
                        UploadType uploadType, String sign) {
        this.appId = appId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.rank = rank;
        this.vipLevel = vipLevel;
        this.partyName = partyName;
        this.favorId = favorId;
        this.rolePower = rolePower;
        this.serverCreateTime = serverCreateTime;
        this.worldName = worldName;
        this.timestamp = timestamp;
        this.uploadType = uploadType;
        this.sign = sign;
    }

    /**
     * Copies all sixteen fields by reference, including timestamp and sign, so afterwards this
     * instance equals other.
     */
    public void set(RoleInfoBean other) {
        appId = other.appId;
        serverId = other.serverId;
        serverName = other.serverName;
        roleId = other.roleId;
        roleName = other.roleName;
        roleLevel = other.roleLevel;
        rank = other.rank;
        vipLevel = other.vipLevel;
        partyName = other.partyName;
        favorId = other.favorId;
        rolePower = other.rolePower;
        serverCreateTime = other.serverCreateTime;
        worldName = other.worldName;
        timestamp = other.timestamp;
        uploadType = other.uploadType;
        sign = other.sign;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    /**
     * Both sides of a comparison build the same array. A field added to the class must also be
     * added here, or equals and hashCode will ignore it.
     */
    private Object[] roleFields() {
        return new Object[]{appId, serverId, serverName, roleId, roleName, roleLevel, rank, vipLevel,
                partyName, favorId, rolePower, serverCreateTime, worldName, uploadType};
    }

    /**
     * Arrays.equals compares element by element and treats two nulls as equal. For example, two
     * reports that differ only in timestamp are equal, but the same role reported as UPGRADE and
     * as JOIN_SERVER is not.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RoleInfoBean && Arrays.equals(roleFields(), ((RoleInfoBean) o).roleFields());
    }

    /**
     * Stays consistent with equals because it hashes the same array. Since set changes these
     * fields, an instance must not be changed while it is stored as a hash key.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(roleFields());
    }

    // 上报表单
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("rank", rank);
        params.put("vip_level", vipLevel);
        params.put("party_name", partyName);
        params.put("favor_id", favorId);
        params.put("role_power", rolePower);
        params.put("server_create_time", serverCreateTime);
        params.put("world_name", worldName);
        params.put("timestamp", timestamp);
        // String.valueOf gives the enum name, or the text null when no type was set. Other null
        // fields are stored as null map values.
        params.put("upload_type", String.valueOf(uploadType));
        params.put("sign", sign);
        return params;
    }
}
