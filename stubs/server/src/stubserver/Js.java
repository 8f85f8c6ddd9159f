// Stand-in for the venue backend (test double, not the real server): JSON, money and time helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Js {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Js() {
    }

    static JsonElement get(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String s(JsonObject o, String k, String def) {
        String v = s(o, k);
        return v == null ? def : v;
    }

    /** A number, or a numeric string; null when absent or blank; an error when not a number. */
    static Double d(JsonObject o, String k) throws ApiError {
        String v = s(o, k);
        if (v == null || v.isBlank() || v.equals("null")) return null;
        try {
            return Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.of("参数格式错误：" + k);
        }
    }

    static double d(JsonObject o, String k, double def) throws ApiError {
        Double v = d(o, k);
        return v == null ? def : v;
    }

    static Long l(JsonObject o, String k) throws ApiError {
        Double v = d(o, k);
        return v == null ? null : v.longValue();
    }

    static long l(JsonObject o, String k, long def) throws ApiError {
        Long v = l(o, k);
        return v == null ? def : v;
    }

    static Integer i(JsonObject o, String k) throws ApiError {
        Double v = d(o, k);
        return v == null ? null : v.intValue();
    }

    static int i(JsonObject o, String k, int def) throws ApiError {
        Integer v = i(o, k);
        return v == null ? def : v;
    }

    /** Reads a value already known to be valid (state built by the stand-in itself). */
    static double num(JsonObject o, String k) {
        JsonElement e = get(o, k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonArray a = a(o, k);
        return a == null ? new JsonArray() : a;
    }

    /** Builds an object from key, value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            Object v = kv[n + 1];
            o.add((String) kv[n], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String fmt2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonPrimitive p(double v) {
        return new JsonPrimitive(money(v));
    }

    static String md5Upper(String text) {
        try {
            byte[] dig = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : dig) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }
}
