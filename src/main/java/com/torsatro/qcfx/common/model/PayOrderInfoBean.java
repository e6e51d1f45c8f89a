/*
 * Immutable holder for a game order's details. Every field, including the amount and the request
 * time, is a string set once through the constructor and read through getters; there are no
 * setters.
 */
package com.torsatro.qcfx.common.model;

/**
 * 游戏侧的支付订单信息
 */
public class PayOrderInfoBean {

    private String appId;
    private String cpServerId;
    private String cpServerName;
    private String cpRoleId;
    private String cpRoleName;
    private String cpGoodsName;
    private String cpGoodsId;
    private String cpGoodsDesc;
    private String cpOrderNumber;
    private String extInfo;
    private String requestTime;
    private String orderMoney;
    private String cpSign;

    /**
     * All thirteen parameters are strings in field order. Swapping two of them, such as
     * cpGoodsName and cpGoodsId, still compiles but stores the values under the wrong names, so
     * match this order exactly when constructing.
     */
    public PayOrderInfoBean(String appId, String cpServerId, String cpServerName, String cpRoleId,
                            String cpRoleName, String cpGoodsName, String cpGoodsId, String cpGoodsDesc,
                            String cpOrderNumber, String extInfo, String requestTime, String orderMoney,
                            String cpSign) {
        this.appId = appId;
        this.cpServerId = cpServerId;
        this.cpServerName = cpServerName;
        this.cpRoleId = cpRoleId;
        this.cpRoleName = cpRoleName;
        this.cpGoodsName = cpGoodsName;
        this.cpGoodsId = cpGoodsId;
        this.cpGoodsDesc = cpGoodsDesc;
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.requestTime = requestTime;
        this.orderMoney = orderMoney;
        this.cpSign = cpSign;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public String getCpServerName() {
        return cpServerName;
    }

    public String getCpRoleId() {
        return cpRoleId;
    }

    public String getCpRoleName() {
        return cpRoleName;
    }

    public String getCpGoodsName() {
        return cpGoodsName;
    }

    public String getCpGoodsId() {
        return cpGoodsId;
    }

    public String getCpGoodsDesc() {
        return cpGoodsDesc;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getCpSign() {
        return cpSign;
    }
}
