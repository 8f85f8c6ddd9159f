// Stand-in for the venue backend (test double, not the real server): the login chain
// (token, key, terminal support, staff, payment types, company with its licence state, params, POS)
// and the two pay-server device reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class LoginApi {
    private final State st;

    LoginApi(State st) {
        this.st = st;
    }

    void routes(StubServer.Router r) {
        r.login("/api/system/getloginToken", this::loginToken);
        r.login("/api/system/getloginTokenByCard", this::loginTokenByCard);
        r.get("/api/system/getKey", this::key);
        r.get("/api/wxReconstitution/roomOperationSet/isMarketTerminalSupport", q -> st.marketTerminalSupport);
        r.post("/api/system/companyStaff/info14", this::staffInfo);
        r.post("/api/system/marketPaymentType/page", this::paymentTypes);
        r.post("/api/system/company/info", q -> companyInfo());
        r.post("/api/system/marketVersion/getById", q -> st.marketParam);
        r.post("/api/system/company/posInfo", this::posInfo);
        r.open("/pay_web_server/usdk/device/saveUsdk", q -> deviceReport(q, "usdk"));
        r.open("/pay_web_server/usdk/device/saveDeviceInfo", q -> deviceReport(q, "device"));
    }

    private void checkCompany(JsonObject data) throws ApiError {
        String code = Js.s(data, "companyCode", "").trim();
        if (!code.equalsIgnoreCase(Js.s(st.company, "companyCode", ""))) throw ApiError.of("门店编号不存在");
    }

    private JsonObject loginToken(Req q) throws ApiError {
        JsonObject data = Js.o(q.body, "data");
        if (data == null) throw ApiError.of("缺少登录信息");
        checkCompany(data);
        JsonObject s = st.staffLogin(Js.s(data, "userName"), Js.s(data, "passWord", ""));
        return newSession(s);
    }

    private JsonObject loginTokenByCard(Req q) throws ApiError {
        JsonObject data = Js.o(q.body, "data");
        if (data == null) throw ApiError.of("缺少登录信息");
        checkCompany(data);
        String cardNo = Js.s(data, "cardNo", "").trim();
        JsonObject s = cardNo.isEmpty() ? null : State.find(st.staff, "cardNo", cardNo);
        if (s == null) throw ApiError.of("该卡未绑定员工");
        return newSession(s);
    }

    /** A login issues a token and a signing key (ResponseGetTokenInfo). */
    private JsonObject newSession(JsonObject staff) {
        State.Session session = new State.Session(st.newKey(), (long) Js.num(staff, "id"));
        String key = st.newKey().substring(0, 16);
        session.keys.add(key);
        st.sessions.put(session.token, session);
        return Js.obj("authorization", session.token, "key", key);
    }

    /** A new signing key for this session; the app signs its later calls with it. */
    private String key(Req q) {
        String key = st.newKey().substring(0, 16);
        q.session.keys.add(key);
        return key;
    }

    private JsonObject staffInfo(Req q) throws ApiError {
        JsonObject s = st.staff(q.staffId());
        return Js.obj("id", (long) Js.num(s, "id"), "userName", Js.s(s, "userName"), "realName", Js.s(s, "realName"),
                "deptName", Js.s(s, "deptName", ""), "companyID", (long) Js.num(st.company, "companyId"),
                "permissions", Js.arr(s, "permissions"));
    }

    private JsonObject paymentTypes(Req q) throws ApiError {
        JsonObject data = Js.o(q.body, "data");
        int page = Math.max(Js.i(data, "page", 0), 0);
        int limit = Math.max(Js.i(data, "limit", 10), 1);
        List<JsonObject> all = State.list(st.paymentTypes);
        JsonArray list = new JsonArray();
        for (int n = page * limit; n < all.size() && n < (page + 1) * limit; n++) list.add(all.get(n));
        return Js.obj("list", list, "total", all.size(), "page", page, "limit", limit);
    }

    /** ResponseCompanyInfo; the two licence flags come from the stand-in object only (0 = not bought). */
    private JsonObject companyInfo() {
        JsonObject c = st.company.deepCopy();
        c.addProperty("isFeeServer", st.feeBought ? 1 : 0);
        c.addProperty("feeLeftDayNum", st.feeBought ? 365 : 0);
        c.addProperty("feeExpireDayNum", 0);
        c.addProperty("isMemberFeeServer", st.memberFeeBought ? 1 : 0);
        c.addProperty("memberFeeLeftDayNum", st.memberFeeBought ? 365 : 0);
        c.addProperty("memberFeeExpireDayNum", 0);
        return c;
    }

    private JsonObject posInfo(Req q) throws ApiError {
        String sn = Js.s(Js.o(q.body, "data"), "posSn", "");
        JsonObject pos = State.find(st.posTerminals, "posSn", sn);
        if (pos == null) throw ApiError.of("该POS终端未登记");
        return pos;
    }

    /** A device report from the POS: signed with MD5("QB" + timestamp + secret), kept in memory. */
    private Object deviceReport(Req q, String kind) throws ApiError {
        String ts = Js.s(q.body, "timestamp", "");
        String sign = Js.s(q.body, "signature", "");
        if (ts.isEmpty() || !Js.md5Upper(Js.s(q.body, "companycode", "") + ts + st.paySecretKey).equalsIgnoreCase(sign)) {
            throw ApiError.of("签名错误");
        }
        JsonObject report = q.body.deepCopy();
        report.addProperty("kind", kind);
        st.deviceReports.add(report);
        return true;
    }
}
