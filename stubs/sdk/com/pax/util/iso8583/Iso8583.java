/*
 * Stand-in for the ISO 8583 message packer of the POS SDK (not served). Loads a field template
 * (one line per field: name, encoding bcd/asc/bin, length kind fixed/LL/LLL, length; see
 * com.pax.allinpay.pack.IPackager), takes field values, and packs them as: header "h", message
 * type "m", an 8-byte bitmap of fields 2-64, then the fields in number order. Length prefixes are
 * BCD (LL one byte, LLL two bytes). getField gives bcd fields as their digit text, others as bytes.
 */
package com.pax.util.iso8583;

import android.content.Context;

import com.pax.commonlib.convert.Convert;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Iso8583 {

    private static final Charset TEXT = Charset.forName("GBK");

    private static class FieldDef {
        final String enc;
        final String lenKind;
        final int len;

        FieldDef(String enc, String lenKind, int len) {
            this.enc = enc;
            this.lenKind = lenKind;
            this.len = len;
        }
    }

    private final Map<String, FieldDef> template = new HashMap<>();
    private final Map<String, byte[]> values = new HashMap<>();

    public Iso8583(Context context) {
    }

    public void resetAll() {
        template.clear();
        values.clear();
    }

    public void resetValue() {
        values.clear();
    }

    public void loadTemplate(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 4) {
                template.put(parts[0], new FieldDef(parts[1], parts[2], Integer.parseInt(parts[3])));
            }
        }
    }

    public void setFieldValue(String field, String value) {
        FieldDef def = def(field);
        if ("bin".equals(def.enc)) {
            put(field, def, Convert.str2Bcd(value));
        } else if ("bcd".equals(def.enc)) {
            put(field, def, value.toUpperCase().replace('=', 'D').getBytes(StandardCharsets.US_ASCII));
        } else {
            put(field, def, value.getBytes(TEXT));
        }
    }

    public void setFieldValue(String field, byte[] value) {
        FieldDef def = def(field);
        if ("bcd".equals(def.enc)) {
            put(field, def, Convert.bcd2Str(value).getBytes(StandardCharsets.US_ASCII));
        } else {
            put(field, def, value.clone());
        }
    }

    /** The field's value, or null when it is not set. */
    public byte[] getField(String field) {
        byte[] value = values.get(field);
        return value == null ? null : value.clone();
    }

    public byte[] pack() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String head : new String[]{"h", "m"}) {
            byte[] value = values.get(head);
            if (value == null) {
                throw new IllegalStateException("field " + head + " not set");
            }
            out.write(encode(def(head), value));
        }
        TreeMap<Integer, byte[]> fields = new TreeMap<>();
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            if (!"h".equals(entry.getKey()) && !"m".equals(entry.getKey())) {
                fields.put(Integer.parseInt(entry.getKey()), entry.getValue());
            }
        }
        byte[] bitmap = new byte[8];
        for (int no : fields.keySet()) {
            bitmap[(no - 1) / 8] |= (byte) (0x80 >> ((no - 1) % 8));
        }
        out.write(bitmap);
        for (Map.Entry<Integer, byte[]> entry : fields.entrySet()) {
            out.write(encode(def(String.valueOf(entry.getKey())), entry.getValue()));
        }
        return out.toByteArray();
    }

    public void unpack(byte[] data) {
        values.clear();
        int[] pos = {0};
        values.put("h", decode(def("h"), data, pos));
        values.put("m", decode(def("m"), data, pos));
        byte[] bitmap = take(data, pos, 8);
        if ((bitmap[0] & 0x80) != 0) {
            throw new IllegalArgumentException("second bitmap not supported");
        }
        for (int no = 2; no <= 64; no++) {
            if ((bitmap[(no - 1) / 8] & (0x80 >> ((no - 1) % 8))) != 0) {
                String field = String.valueOf(no);
                values.put(field, decode(def(field), data, pos));
            }
        }
    }

    private FieldDef def(String field) {
        FieldDef def = template.get(field);
        if (def == null) {
            throw new IllegalArgumentException("field " + field + " not in template");
        }
        return def;
    }

    private void put(String field, FieldDef def, byte[] value) {
        if (value.length > def.len) {
            throw new IllegalArgumentException("field " + field + " too long");
        }
        if (!"h".equals(field) && !"m".equals(field)) {
            int no = Integer.parseInt(field);
            if (no < 2 || no > 64) {
                throw new IllegalArgumentException("field " + field + " out of range");
            }
        }
        values.put(field, value);
    }

    private static byte[] encode(FieldDef def, byte[] value) {
        boolean fixed = "fixed".equals(def.lenKind);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!fixed) {
            byte[] prefix = Convert.str2Bcd(lengthText(def.lenKind, value.length));
            out.write(prefix, 0, prefix.length);
        }
        byte[] body;
        if ("bcd".equals(def.enc)) {
            String digits = new String(value, StandardCharsets.US_ASCII);
            if (fixed) {
                body = Convert.str2Bcd(padLeft(digits, def.len, '0'));
            } else {
                body = Convert.str2Bcd(digits.length() % 2 == 0 ? digits : digits + "0");
            }
        } else if (fixed) {
            body = Arrays.copyOf(value, def.len);
            if ("asc".equals(def.enc)) {
                Arrays.fill(body, value.length, def.len, (byte) ' ');
            }
        } else {
            body = value;
        }
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static byte[] decode(FieldDef def, byte[] data, int[] pos) {
        boolean fixed = "fixed".equals(def.lenKind);
        int len = def.len;
        if (!fixed) {
            len = Integer.parseInt(Convert.bcd2Str(take(data, pos, "LL".equals(def.lenKind) ? 1 : 2)));
        }
        if ("bcd".equals(def.enc)) {
            String digits = Convert.bcd2Str(take(data, pos, (len + 1) / 2));
            if (len % 2 != 0) {
                digits = fixed ? digits.substring(1) : digits.substring(0, len);
            }
            return digits.getBytes(StandardCharsets.US_ASCII);
        }
        return take(data, pos, len);
    }

    private static byte[] take(byte[] data, int[] pos, int count) {
        if (pos[0] + count > data.length) {
            throw new IllegalArgumentException("message too short");
        }
        byte[] out = Arrays.copyOfRange(data, pos[0], pos[0] + count);
        pos[0] += count;
        return out;
    }

    private static String lengthText(String lenKind, int length) {
        return padLeft(String.valueOf(length), "LL".equals(lenKind) ? 2 : 4, '0');
    }

    private static String padLeft(String text, int width, char pad) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < width; i++) {
            sb.append(pad);
        }
        return sb.append(text).toString();
    }
}
