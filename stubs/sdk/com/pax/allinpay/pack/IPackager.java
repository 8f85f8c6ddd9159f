/*
 * Stand-in for the packer base of the POS payment SDK (not served): packs A into B and back, and
 * gives the ISO 8583 message template the packers load into com.pax.util.iso8583.Iso8583.
 * The template is this stand-in's own; one line per field: name, encoding (bcd, asc or bin),
 * length kind (fixed, LL or LLL) and length (digits for bcd, bytes otherwise).
 */
package com.pax.allinpay.pack;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class IPackager<A, B> {

    private static final String TEMPLATE =
            "h bcd fixed 22\n"
            + "m bcd fixed 4\n"
            + "2 bcd LL 19\n"
            + "3 bcd fixed 6\n"
            + "4 bcd fixed 12\n"
            + "11 bcd fixed 6\n"
            + "12 bcd fixed 6\n"
            + "13 bcd fixed 4\n"
            + "14 bcd fixed 4\n"
            + "15 bcd fixed 4\n"
            + "22 bcd fixed 3\n"
            + "23 bcd fixed 3\n"
            + "25 bcd fixed 2\n"
            + "26 bcd fixed 2\n"
            + "32 bcd LL 11\n"
            + "35 bcd LL 37\n"
            + "36 bcd LLL 104\n"
            + "37 asc fixed 12\n"
            + "38 asc fixed 6\n"
            + "39 asc fixed 2\n"
            + "41 asc fixed 8\n"
            + "42 asc fixed 15\n"
            + "44 asc LL 25\n"
            + "49 asc fixed 3\n"
            + "52 bin fixed 8\n"
            + "53 bcd fixed 16\n"
            + "55 bin LLL 255\n"
            + "59 bin LLL 999\n"
            + "60 bcd LLL 32\n"
            + "63 asc LLL 163\n"
            + "64 bin fixed 8\n";

    public abstract B pack(A a) throws PackagerException;

    public abstract A unpack(B b) throws PackagerException;

    public static InputStream getTempleteStream() {
        return new ByteArrayInputStream(TEMPLATE.getBytes(StandardCharsets.US_ASCII));
    }
}
