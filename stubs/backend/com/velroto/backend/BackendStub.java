/*
 * Backend stand-in: a small working replacement of the server the app talks to, which can't be had
 * here. It runs on the JDK's HttpServer (com.sun.net.httpserver) with Gson, binds 127.0.0.1, keeps
 * all state in memory and answers only the endpoints the app calls (repo/api/ApiService, the SSE
 * calls of repo/OkHttpSseUtil), under the /api/v1, /api/v2 and /api/v3 prefixes the code names; the
 * host is ignored (the app's *.example hosts are pointed here by one setting).
 *
 * - Accounts: users/signup, phone codes (random, printed to this log), login/test-token (each
 *   account's test token is printed to this log), "Authorization: Bearer <token>" (401 when wrong or
 *   missing), wechat/login is refused (WeChat sign-in can't be had).
 * - Payment: orders are created and never paid; order/status stays "pending". Only test code may
 *   mark one paid (src/test's TestPayments). VIP comes from the user record alone (membership_expire_at).
 * - AI replies are composed from the request (input text, style or role, master mode, chat target,
 *   image size, history) by Composer and streamed token by token as SSE:
 *   "event: <type>" + "data: {json}", where the JSON is {"type","content","id"} for liao/reply_think
 *   and liao/athink (SseResult) and {"event_type","content","id"} for chatbot/chat/stream and
 *   users/me/chat-targets/chat/stream (EventSseResult).
 *
 * Start: BackendStub.start(port) in-process (0 = any free port), or main(["PORT"]).
 */
package com.velroto.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** 流式输出每个 token 之间的间隔（毫秒） */
    static final long TOKEN_DELAY_MS = Long.getLong("backend.tokenDelayMs", 8L);
    static final Set<BackendStub> RUNNING = new CopyOnWriteArraySet<>();

    final Store store = new Store();
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        AccountApi.register(this);
        TargetApi.register(this);
        ChatbotApi.register(this);
        LiaoApi.register(this);
    }

    /** 在 127.0.0.1 上启动（port 为 0 时任选空闲端口） */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        RUNNING.add(stub);
        log("backend stand-in listening on http://127.0.0.1:" + stub.port());
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        RUNNING.remove(this);
        server.stop(0);
        executor.shutdownNow();
        log("backend stand-in stopped");
    }

    /**
     * 测试专用：接下来 count 条 liao/reply_think 的流不完整，回复之后没有结束的 "&&" 和“我想”，
     * 照常以 chat_end 结束（服务端偶尔这样断流）。HTTP 无法触发它。
     */
    public void cutReplyStreams(int count) {
        synchronized (store) {
            store.cutReplyStreams = count;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------- 路由 ----------
    interface Handler {
        void handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final Set<String> versions;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String method, String versions, String path, boolean auth, Handler handler) {
            this.method = method;
            this.versions = Set.of(versions.split(","));
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    /** versions："v1"、"v1,v2" …；auth：需要 Bearer 令牌 */
    void route(String method, String versions, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, versions, path, auth, handler));
    }

    private static final Pattern API = Pattern.compile("^/api/(v[123])/(.*)$");

    private void dispatch(HttpExchange ex) throws IOException {
        Call c = new Call(this, ex);
        try {
            Matcher m = API.matcher(ex.getRequestURI().getRawPath());
            Route found = null;
            if (m.matches()) {
                c.version = m.group(1);
                String path = m.group(2);
                for (Route r : routes) {
                    Matcher pm = r.pattern.matcher(path);
                    if (!r.method.equals(ex.getRequestMethod()) || !r.versions.contains(c.version) || !pm.matches()) continue;
                    for (int i = 0; i < r.names.size(); i++) {
                        c.pathParams.put(r.names.get(i), URLDecoder.decode(pm.group(i + 1), StandardCharsets.UTF_8));
                    }
                    found = r;
                    break;
                }
            } else if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().startsWith("/static/")) {
                TargetApi.serveStatic(c);
                return;
            }
            if (found == null) {
                c.error(404, "Not Found");
                return;
            }
            if (found.auth) {
                synchronized (store) {
                    c.user = c.bearerUser();
                }
                if (c.user == null) {
                    c.error(401, "Not authenticated");
                    return;
                }
            }
            found.handler.handle(c);
        } catch (Exception e) {
            log("error on " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            if (!c.sent) c.error(500, "Internal Server Error");
        } finally {
            ex.close();
        }
    }

    // ---------- 一次请求 ----------
    static final class Call {
        final BackendStub stub;
        final Store store;
        final HttpExchange ex;
        String version;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        Store.User user;
        boolean sent;
        private byte[] body;
        private JsonObject json;
        private Map<String, String> fields;
        private List<Part> parts;

        Call(BackendStub stub, HttpExchange ex) {
            this.stub = stub;
            this.store = stub.store;
            this.ex = ex;
        }

        String path(String name) {
            return pathParams.get(name);
        }

        String query(String name) {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw == null) return null;
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                if (k.equals(name)) return i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            }
            return null;
        }

        int queryInt(String name, int def) {
            String v = query(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** 请求头的 Host 决定返回给 App 的静态资源地址 */
        String baseUrl() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1:" + stub.port() : host);
        }

        Store.User bearerUser() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) return null;
            Long id = store.tokens.get(auth.substring(7).trim());
            return id == null ? null : store.users.get(id);
        }

        byte[] body() throws IOException {
            if (body == null) body = ex.getRequestBody().readAllBytes();
            return body;
        }

        private String contentType() {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            return ct == null ? "" : ct;
        }

        JsonObject json() throws IOException {
            if (json == null) {
                String text = new String(body(), StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** 读取一个请求字段：JSON、表单（urlencoded）或 multipart 文本段 */
        String str(String name) throws IOException {
            String ct = contentType();
            if (ct.startsWith("multipart/")) {
                for (Part p : parts()) if (p.name.equals(name) && p.filename == null) return p.text();
                return null;
            }
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                if (fields == null) {
                    fields = new LinkedHashMap<>();
                    for (String kv : new String(body(), StandardCharsets.UTF_8).split("&")) {
                        int i = kv.indexOf('=');
                        if (i > 0) fields.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                                URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                    }
                }
                return fields.get(name);
            }
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        Integer integer(String name) throws IOException {
            String v = str(name);
            try {
                return v == null || v.isEmpty() ? null : Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        boolean bool(String name) throws IOException {
            return "true".equalsIgnoreCase(str(name));
        }

        List<Part> parts() throws IOException {
            if (parts == null) parts = Part.parse(contentType(), body());
            return parts;
        }

        List<Part> files(String name) throws IOException {
            List<Part> out = new ArrayList<>();
            if (contentType().startsWith("multipart/")) {
                for (Part p : parts()) if (p.name.equals(name) && p.filename != null) out.add(p);
            }
            return out;
        }

        void send(int status, Object value) throws IOException {
            byte[] bytes = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            sent = true;
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }

        void ok(Object value) throws IOException {
            send(200, value);
        }

        void error(int status, String detail) throws IOException {
            send(status, map("detail", detail));
        }

        void bytes(String contentType, byte[] bytes) throws IOException {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            sent = true;
        }

        /** 开始 SSE 响应；typeKey 为 "type"（SseResult）或 "event_type"（EventSseResult） */
        Sse sse(String typeKey) throws IOException {
            ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(200, 0);
            sent = true;
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 200 (stream)");
            return new Sse(ex.getResponseBody(), typeKey);
        }
    }

    /** 一个 SSE 流 */
    static final class Sse {
        private final OutputStream out;
        private final String typeKey;

        Sse(OutputStream out, String typeKey) {
            this.out = out;
            this.typeKey = typeKey;
        }

        void event(String type, String content, String id) throws IOException {
            Map<String, Object> data = map(typeKey, type, "content", content, "id", id);
            String frame = "event: " + type + "\ndata: " + GSON.toJson(data) + "\n\n";
            out.write(frame.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** 把文本按 token 逐个发出 */
        void tokens(String type, String text, String id) throws IOException {
            tokens(type, text, id, null);
        }

        /** 同上，每发出一个 token 后交给 sent（例如边发边存历史） */
        void tokens(String type, String text, String id, java.util.function.Consumer<String> sent) throws IOException {
            for (String token : tokenize(text)) {
                event(type, token, id);
                if (sent != null) sent.accept(token);
                try {
                    Thread.sleep(TOKEN_DELAY_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted", e);
                }
            }
        }
    }

    /** 切分为 token：英文单词和数字成组，分隔符 && @@ || 各为一个，汉字两个一组 */
    static List<String> tokenize(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("&&|@@|\\|\\||[A-Za-z0-9_.]+\\s?|\\s+|[\\u4e00-\\u9fff]{1,2}|.", Pattern.DOTALL)
                .matcher(text);
        while (m.find()) out.add(m.group());
        return out;
    }

    /** multipart/form-data 的一段 */
    static final class Part {
        String name, filename, contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        static List<Part> parse(String contentType, byte[] body) {
            List<Part> parts = new ArrayList<>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find()) return parts;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) break;
                Part p = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String h : headers.split("\r\n")) {
                    String lower = h.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
                        if (nm.find()) p.name = nm.group(1);
                        Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
                        if (fm.find()) p.filename = fm.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = h.substring(13).trim();
                    }
                }
                int dataStart = headerEnd + 4, dataEnd = next - 2; // 去掉段尾 CRLF
                p.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                if (p.name != null) parts.add(p);
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---------- 小工具 ----------
    /** 有序 Map：map("a", 1, "b", 2) */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
