/*
 * Endpoint paths that DcHttp appends directly to the configured base URL.
 */
package com.dcproxy.framework.funHttp.httputil;

/**
 * 聚合服务端接口路径，相对于平台配置的 JYSL_API_URL
 */
public class HttpContract {
    public static final String SDK_AUTHLOGIN = "login/verify";
    public static final String SDK_PAY_ORDER = "order/create";
}
