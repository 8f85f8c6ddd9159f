// Stand-in for the venue backend (test double, not the real server). A small working replacement on
// loopback: every path of ApiContent.ManagerApi, the two pay-server notifications and the main page
// /<deviceName>, with the venue's data kept in memory (loaded from stubs/server/seed.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** How a path is guarded: by the login-call signature, by a session, or not at all. */
    enum Guard { LOGIN, SESSION, OPEN }

    private record Route(Guard guard, Handler handler) {
    }

    /** Where the handler classes put their paths. */
    final class Router {
        void get(String path, Handler h) {
            routes.put("GET " + path, new Route(Guard.SESSION, h));
        }

        void post(String path, Handler h) {
            routes.put("POST " + path, new Route(Guard.SESSION, h));
        }

        void login(String path, Handler h) {
            routes.put("POST " + path, new Route(Guard.LOGIN, h));
        }

        void open(String path, Handler h) {
            routes.put("POST " + path, new Route(Guard.OPEN, h));
        }
    }

    /** The codes that make the app treat its token as expired. */
    static final String TOKEN_INVALID = "1025";
    static final String SIGN_INVALID = "11133";

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final State state;
    private HttpServer http;
    private ExecutorService pool;

    /** Loads stubs/server/seed.json, looked up from the working directory. */
    public StubServer() throws IOException {
        this(defaultSeed());
    }

    public StubServer(Path seedFile) throws IOException {
        state = new State(seedFile);
        Router r = new Router();
        new LoginApi(state).routes(r);
        new RoomApi(state).routes(r);
        new GoodsApi(state).routes(r);
        new CheckoutApi(state).routes(r);
        new OrderApi(state).routes(r);
        new MemberApi(state).routes(r);
        new StorageApi(state).routes(r);
    }

    private static Path defaultSeed() {
        Path p = Paths.get("stubs", "server", "seed.json");
        return Files.exists(p) ? p : Paths.get("seed.json");
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public synchronized int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** The store service fee (isFeeServer): not bought until a test says so. */
    public void setFeeBought(boolean bought) {
        synchronized (state) {
            state.feeBought = bought;
        }
    }

    /** The member service fee (isMemberFeeServer): not bought until a test says so. */
    public void setMemberFeeBought(boolean bought) {
        synchronized (state) {
            state.memberFeeBought = bought;
        }
    }

    /** What the customer's phone does with a payment QR code: the order with this number is paid. */
    public boolean payOnline(String onlineOrderNoOrPayNo) {
        synchronized (state) {
            return CheckoutApi.completeOnline(state, onlineOrderNoOrPayNo);
        }
    }

    /** What the pay-server paths were told by the POS (each report as JSON text, with "kind": usdk or device). */
    public java.util.List<String> deviceReports() {
        synchronized (state) {
            return state.deviceReports.stream().map(r -> Js.GSON.toJson(r)).toList();
        }
    }

    /** The last verification code sent by SMS to this phone (what the guest reads on the phone). */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            String code = null;
            for (Map.Entry<String, String> e : state.smsCodes.entrySet()) {
                if (e.getKey().startsWith(phone + ":")) code = e.getValue();
            }
            return code;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        int bound = server.start(port);
        System.out.println("http://127.0.0.1:" + bound + "/");
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Route route = routes.get(method + " " + path);
            if (route == null) {
                if (method.equals("GET") && path.matches("/[^/]+") && !path.startsWith("/api")) {
                    send(ex, 200, "text/html; charset=utf-8", page(path.substring(1)));
                } else {
                    send(ex, 404, "application/json; charset=utf-8", envelope("404", "接口不存在", null));
                }
                return;
            }
            Req req = new Req(method, path, query(ex.getRequestURI().getRawQuery()), body(ex.getRequestBody()));
            String answer;
            synchronized (state) {
                try {
                    guard(route.guard(), ex, req);
                    answer = envelope("0", "", route.handler().handle(req));
                } catch (ApiError e) {
                    answer = envelope(e.ret, e.getMessage(), null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope("500", "服务器内部错误", null));
        }
    }

    /** Checks the headers the app sends: Authorization, timestamp and signature (MD5 of token + timestamp + key). */
    private void guard(Guard guard, HttpExchange ex, Req req) throws ApiError {
        if (guard == Guard.OPEN) return;
        String token = header(ex, "Authorization");
        String timestamp = header(ex, "timestamp");
        String signature = header(ex, "signature");
        if (timestamp.isEmpty() || signature.isEmpty()) throw new ApiError(SIGN_INVALID, "签名校验失败");
        if (guard == Guard.LOGIN) {
            if (!Js.md5Upper(timestamp).equalsIgnoreCase(signature)) throw new ApiError(SIGN_INVALID, "签名校验失败");
            return;
        }
        State.Session session = token.isEmpty() ? null : state.sessions.get(token);
        if (session == null) throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        boolean signed = false;
        for (String key : session.keys) {
            if (Js.md5Upper(token + timestamp + key).equalsIgnoreCase(signature)) {
                signed = true;
                break;
            }
        }
        if (!signed) throw new ApiError(SIGN_INVALID, "签名校验失败");
        req.session = session;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The envelope BaseResponse reads: the payload goes under both res and data. */
    private static String envelope(String ret, String msg, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg == null ? "" : msg);
        JsonElement p = payload == null ? JsonNull.INSTANCE : Js.GSON.toJsonTree(payload);
        if (!p.isJsonNull()) {
            o.add("res", p);
            o.add("data", p);
        }
        return Js.GSON.toJson(o);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The main page the app loads in its WebView at /<deviceName>: a plain page. */
    private String page(String deviceName) {
        String company;
        synchronized (state) {
            company = Js.s(state.company, "companyName", "");
        }
        String name = deviceName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + company + "</title></head>\n"
                + "<body><h1>" + company + "</h1><p>收银终端：" + name + "</p></body></html>\n";
    }
}
