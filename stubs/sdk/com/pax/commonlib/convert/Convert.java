/*
 * Stand-in for the conversion helpers of the POS common library (not served): text of hex digits
 * to packed BCD bytes and back.
 */
package com.pax.commonlib.convert;

public class Convert {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** "12345" gives 0x01 0x23 0x45: two digits a byte, an odd count padded with a leading 0. */
    public static byte[] str2Bcd(String str) {
        String digits = str.length() % 2 == 0 ? str : "0" + str;
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = nibble(digits.charAt(2 * i));
            int lo = nibble(digits.charAt(2 * i + 1));
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** 0x01 0x23 0x45 gives "012345". */
    public static String bcd2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    private static int nibble(char c) {
        if (c == '=') {
            return 0x0D;
        }
        int v = Character.digit(c, 16);
        if (v < 0) {
            throw new IllegalArgumentException("not a BCD digit: " + c);
        }
        return v;
    }
}
