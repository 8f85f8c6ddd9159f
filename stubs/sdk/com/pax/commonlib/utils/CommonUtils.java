/*
 * Stand-in for the common helpers of the POS common library (not served): compares byte ranges.
 */
package com.pax.commonlib.utils;

public class CommonUtils {

    /** True when a[aOff..aOff+len) equals b[bOff..bOff+len); false when either is missing or short. */
    public static boolean cmpByteArray(byte[] a, int aOff, byte[] b, int bOff, int len) {
        if (a == null || b == null || aOff < 0 || bOff < 0 || len < 0
                || a.length - aOff < len || b.length - bOff < len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (a[aOff + i] != b[bOff + i]) {
                return false;
            }
        }
        return true;
    }
}
