/*
 * Lazily creates one shared instance whose OAID lookup always returns an empty string.
 */
package com.dcproxy.framework.plugin;

public class DcOaid {

    private static DcOaid INSTANCE;

    public static synchronized DcOaid getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DcOaid();
        }
        return INSTANCE;
    }

    // 本应用没有OAID提供方
    public String getOaid() {
        return "";
    }
}
