/*
 * Hashes bytes with MD5 and returns the 32-character lowercase hex string, or null if the digest
 * throws.
 */
package com.jalnorio.wtypaykit.pay.wx;

import java.security.MessageDigest;

public class MD5 {
    /** 十六进制小写的 MD5 摘要 */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned value, e.g. byte -1 becomes 255 and prints as ff; the
                // two-digit width keeps 0x0a as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
