/*
 * Carries one purchase request from the game bridge into the payment flow. Every field except the
 * order ID is fixed at construction.
 */
package com.dcproxy.framework.bean;

/**
 * 游戏的支付参数
 */
public class DcPayParam {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The price arrives as a double from the game's JSON and is narrowed to float. String.valueOf
     * later sends it as text, so 6.0f becomes "6.0".
     */
    private float price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Stays null until setOrderID is called, because the constructor does not take it.
     */
    private String orderID;

    public DcPayParam(String productId, String productName, String productDesc, float price,
                      String serverId, String serverName, String roleId, String roleName) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public float getPrice() {
        return price;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
