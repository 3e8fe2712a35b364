// Stand-in for the merchant backend: real HTTP on 127.0.0.1 with the actions the app calls, in-memory state.
package com.tallanex.ytmpos.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tallanex.ytmpos.utils.HttpEncode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves POST {base}/{action}: decodes the form field requestData with the app's wire encoding, runs
 * the action and answers with its JSON encoded the same way. Actions not registered answer 404.
 * Actions other than the open ones need the session cookie that login hands out, else retCode 13.
 */
public class Backend {

    public static final String BASE = "/ytmpos/";
    public static final Gson GSON = new Gson();

    public final State state;
    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> raw = new HashSet<>();
    /** Files served as they are under {base}files/{name} (e-slips). */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private HttpServer server;

    /** One server action. Its reply is a JSON object (or, for raw actions, any JSON). */
    public interface Action {
        JsonElement handle(Request req) throws Exception;
    }

    /** What an action gets: the decoded requestData, the other form fields, uploads and the session's merchant. */
    public static class Request {
        public JsonObject data = new JsonObject();
        public Map<String, String> form = new HashMap<>();
        public Map<String, byte[]> files = new HashMap<>();
        public State.Merchant merchant;
        public String session;

        public String str(String key) {
            JsonElement e = data.get(key);
            if (e == null || e.isJsonNull()) {
                String f = form.get(key);
                return f;
            }
            return e.getAsString();
        }
    }

    public Backend(State state) {
        this.state = state;
        AccountActions.register(this);
        AccountScreensActions.register(this);
        HomeActions.register(this);
        RecordsActions.register(this);
        PosBindActions.register(this);
        PaymentActions.register(this);
        ShopActions.register(this);
        PromoActions.register(this);
    }

    /** Starts a backend with the seed data on port (0: any free port). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(State.seeded());
        b.listen(port);
        return b;
    }

    public void register(String action, Action a) {
        actions.put(action, a);
    }

    /** An action that needs no session (login, register, captcha ...). */
    public void registerOpen(String action, Action a) {
        actions.put(action, a);
        open.add(action);
    }

    /** An action whose reply is plain JSON, not encoded. */
    public void registerRaw(String action, Action a) {
        register(action, a);
        raw.add(action);
    }

    public static JsonObject ok() {
        return reply(0, "成功");
    }

    public static JsonObject reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMessage", message);
        return o;
    }

    /** Starts a session for a merchant who logged in; the cookie is set on the reply. */
    public String openSession(Request req, State.Merchant m) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, m.phone);
        req.session = id;
        req.merchant = m;
        return id;
    }

    public void closeSession(Request req) {
        if (req.session != null) {
            sessions.remove(req.session);
        }
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's ActionOfUrl.BASE_URL takes. */
    public String url() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(BASE.length());
        Action action = actions.get(name);
        if (name.startsWith("files/") && files.containsKey(name.substring(6))) {
            byte[] f = files.get(name.substring(6));
            ex.sendResponseHeaders(200, f.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(f);
            }
            return;
        }
        if (action == null) {
            send(ex, 404, "no such action: " + name, "text/plain");
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        Request req = new Request();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req.form, req.files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.form);
        }
        if (ex.getRequestURI().getRawQuery() != null) {
            parseForm(ex.getRequestURI().getRawQuery(), req.form);
        }
        String requestData = req.form.get("requestData");
        JsonElement out;
        try {
            if (requestData != null && !requestData.isEmpty()) {
                req.data = JsonParser.parseString(new HttpEncode().parseDecode(requestData)).getAsJsonObject();
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && "SESSIONID".equals(kv[0]) && sessions.containsKey(kv[1])) {
                        req.session = kv[1];
                        req.merchant = state.merchants.get(sessions.get(kv[1]));
                    }
                }
            }
            String before = req.session;
            if (req.merchant == null && !open.contains(name)) {
                out = reply(13, "会话失效，请重新登录");
            } else {
                synchronized (state) {
                    out = action.handle(req);
                }
            }
            if (req.session != null && !req.session.equals(before)) {
                ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + req.session + "; Path=/");
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = reply(99, "服务器异常");
        }
        String text = GSON.toJson(out);
        if (raw.contains(name)) {
            send(ex, 200, text, "application/json; charset=utf-8");
        } else {
            try {
                send(ex, 200, new HttpEncode().createEncode(text), "text/plain; charset=utf-8");
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** A plain placeholder picture: a PNG of one colour, width by height pixels. */
    static byte[] solidPng(int rgb, int width, int height) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Runs the backend alone: java ... Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on " + b.url());
    }
}
