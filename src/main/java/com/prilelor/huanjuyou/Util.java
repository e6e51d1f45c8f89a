/*
 * Returns the lowercase hex MD5 digest of a string, or "" for null or empty input, or when MD5 is
 * unavailable.
 */
package com.prilelor.huanjuyou;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    public static String md5(String s)
    {
        if (TextUtils.isEmpty(s))
            return "";
        byte[] digest;
        try
        {
            // getBytes uses the platform default charset.
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a signed byte into 0 to 255, and padding turns byte 0x0A from "a"
                // into "0a", so every digest is 32 characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
