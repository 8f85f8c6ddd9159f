// Stand-in for the venue backend (test double, not the real server): one decoded request.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, String> query;
    final JsonObject body;
    /** The login session of the Authorization token; null for the login and pay-server calls. */
    State.Session session;

    Req(String method, String path, Map<String, String> query, JsonObject body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body == null ? new JsonObject() : body;
    }

    String q(String k) {
        String v = query.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    Long qLong(String k) throws ApiError {
        String v = q(k);
        if (v == null) return null;
        try {
            return Long.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.of("参数格式错误：" + k);
        }
    }

    long needQLong(String k) throws ApiError {
        Long v = qLong(k);
        if (v == null) throw ApiError.of("缺少参数：" + k);
        return v;
    }

    long staffId() {
        return session.staffId;
    }
}
