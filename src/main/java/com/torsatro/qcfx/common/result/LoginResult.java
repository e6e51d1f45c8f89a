/*
 * Holds one login outcome, SUCCESS or FAILED, with the account uid and token. The fields are set
 * once in the constructor and only read afterwards.
 */
package com.torsatro.qcfx.common.result;

public class LoginResult {

    public enum Type {SUCCESS, FAILED}

    private Type type;
    private String uid;
    private String token;

    public LoginResult(Type type, String uid, String token) {
        this.type = type;
        this.uid = uid;
        this.token = token;
    }

    public Type getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
