/*
 * Holds one payment outcome, SUCCESS or FAILED, with a message text. Both fields are set in the
 * constructor and only read afterwards.
 */
package com.torsatro.qcfx.common.result;

public class PayResult {

    public enum Type {SUCCESS, FAILED}

    private Type type;
    private String message;

    public PayResult(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
