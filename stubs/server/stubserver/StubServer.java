// Stand-in for the app's backend server (not obtainable): a plain JDK HTTP server on this machine.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. Two answer forms, chosen per path:
 * SHOP (HttpRequest, ntsHttp): {errcode, errmsg, data, text}, errcode 0 is success, text is data as JSON text;
 * TK (http {}, HttpUtils): {errcode, errmsg, data}, errcode 200 is success.
 * Every request is signed: sign = md5 of the params but sign, sorted by key, as k=v joined by &,
 * then "&key=" + the secret of the appid param.
 */
public final class StubServer {
    public static final int SHOP = 0;
    public static final int TK = 200;
    // the fixed hosts of the code, reached through the JVM's http proxy settings, and this machine
    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "127.0.0.1", "localhost", "login.example", "api.example", "api.shop.example"));
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    // path tables of the features: each adds its paths in a static add()
    private static final Runnable[] ROUTE_SETS = {LoginPaths::add, WeChatPaths::add, RebatePaths::add, AccountPaths::add, MePaths::add, CenterPaths::add, MerchantPaths::add};
    private static HttpServer server;

    /** A path's work: returns the data (or a Reply / Raw), throws Refused to refuse. */
    public interface Handler {
        Object handle(Req req);
    }

    /** A refusal: the request gets the non-success errcode of its form and this message. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) {
            super(msg);
        }
    }

    /** An answer with its own errcode (null: success), message or text. */
    public static class Reply {
        public Integer errcode;
        public String errmsg;
        public Object data;
        public String text;

        public Reply(Integer errcode, String errmsg, Object data, String text) {
            this.errcode = errcode;
            this.errmsg = errmsg;
            this.data = data;
            this.text = text;
        }
    }

    /** A body sent as it is (html). */
    public static class Raw {
        final String body;

        public Raw(String body) {
            this.body = body;
        }
    }

    private static final class Route {
        final int form;
        final Handler handler;

        Route(int form, Handler handler) {
            this.form = form;
            this.handler = handler;
        }
    }

    /** One request: its path (no leading slash), params and form. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params;
        final int form;

        Req(String path, Map<String, String> params, int form) {
            this.path = path;
            this.params = params;
            this.form = form;
        }

        /** A param, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The user of the request: by token (TK) or by username and password (SHOP). */
        public Map<String, Object> user() {
            if (form == TK) {
                Map<String, Object> u = p("token").isEmpty() ? null : Db.find("users", "token", p("token"));
                if (u == null) {
                    throw new Refused("请先登录");
                }
                return u;
            }
            Map<String, Object> u = Db.user(p("username"));
            if (u == null || !p("password").equals(String.valueOf(u.get("password")))) {
                throw new Refused("用户名或密码错误");
            }
            return u;
        }
    }

    private StubServer() {
    }

    /** Adds a path (as the app writes it, e.g. "api/login"); a path also serves the paths below it. */
    public static void route(String path, int form, Handler handler) {
        routes.put(path, new Route(form, handler));
    }

    /**
     * Starts the server once per JVM and returns its port: system property stubserver.port
     * (default 18080, the port of tk_host and api_domains), a free port when that one is taken.
     * Points the JVM's http proxy at it, for every host, so the fixed hosts and tk_host reach it.
     */
    public static synchronized int start() {
        if (server == null) {
            Db.load();
            for (Runnable set : ROUTE_SETS) {
                set.run();
            }
            try {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.port", 18080)), 0);
                } catch (BindException e) {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            log("listening on 127.0.0.1:" + server.getAddress().getPort());
        }
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        return server.getAddress().getPort();
    }

    /** Back to the seeded state (tests call it before each test). */
    public static void reset() {
        Db.load();
    }

    public static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            if (!HOSTS.contains(host)) {
                send(ex, 502, "text/plain", "unknown host " + host);
                return;
            }
            // a doubled slash is served as a single one
            String path = uri.getPath().replaceAll("/{2,}", "/").replaceAll("^/", "");
            Route route = null;
            for (String p = path; route == null && !p.isEmpty(); p = p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : "") {
                route = routes.get(p);
            }
            if (route == null) {
                log("404 " + path);
                send(ex, 404, "text/plain", "no such path: " + path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(uri.getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Map<String, Object> out = new LinkedHashMap<>();
            int fail = route.form == TK ? 400 : 1;
            try {
                if (!signed(params)) {
                    throw new Refused("签名错误");
                }
                Object result;
                synchronized (Db.class) {
                    result = route.handler.handle(new Req(path, params, route.form));
                }
                if (result instanceof Raw) {
                    send(ex, 200, "text/html; charset=utf-8", ((Raw) result).body);
                    return;
                }
                Reply reply = result instanceof Reply ? (Reply) result : new Reply(null, "成功", result, null);
                out.put("errcode", reply.errcode == null ? route.form : reply.errcode);
                out.put("errmsg", reply.errmsg);
                out.put("data", reply.data);
                if (route.form == SHOP) {
                    out.put("text", reply.text != null ? reply.text : reply.data == null ? "" : new Gson().toJson(reply.data));
                }
            } catch (Refused e) {
                log("refused " + path + ": " + e.getMessage());
                out.put("errcode", fail);
                out.put("errmsg", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out));
        } catch (RuntimeException e) {
            log("error " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static boolean signed(Map<String, String> params) {
        String secret = Db.secret(params.get("appid"));
        if (secret == null || params.get("sign") == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append("key=").append(secret).toString()).equals(params.get("sign"));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
