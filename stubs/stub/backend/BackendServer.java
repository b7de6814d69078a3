/*
 * Stand-in for the app's backend server (not the real one): a small HTTP server on the loopback address, built on the
 * JDK's com.sun.net.httpserver, that keeps its data in memory, loaded from the seed files in stubs/stub/backend/seed.
 * Each part of the app registers its endpoints from its own *Api class; every answer is computed from the request and
 * the data.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** The port that R.string.app_url names. */
    public static final int PORT = 18080;

    /** One endpoint: gets the request, returns the body (a String is sent as it is, a byte[] as a file, anything else as JSON). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A part's endpoints. */
    public interface Api {
        void register(BackendServer server);
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final String body;
        /** The body as it came (an uploaded file's bytes). */
        public final byte[] bytes;
        public final Map<String, List<String>> headers;

        Request(String method, String path, String rawQuery, byte[] bytes, Map<String, List<String>> headers,
                String contentType) {
            this.method = method;
            this.path = path;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.headers = headers;
            parse(rawQuery, query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(body, form);
            }
        }

        /** A value from the form, then the query, then the path. */
        public String param(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (query.containsKey(name)) return query.get(name);
            return pathParams.get(name);
        }

        public String param(String name, String fallback) {
            String v = param(name);
            return v == null ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The body parsed as JSON (an object), or an empty object. */
        public JSONObject json() {
            try {
                JSONObject o = body == null || body.isEmpty() ? null : JSON.parseObject(body);
                return o == null ? new JSONObject() : o;
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        private static void parse(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception ignored) {
                    into.put(k, v);
                }
            }
        }
    }

    private static BackendServer instance;

    /** The data of every part, by seed file name (chat.json is data("chat")). */
    private final Map<String, JSONObject> data = new LinkedHashMap<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private HttpServer http;

    /** Starts the server once (tests call it from @BeforeClass; the start command calls it too). */
    public static synchronized BackendServer start() {
        if (instance == null) {
            instance = new BackendServer();
            instance.load();
            instance.listen(PORT);
        }
        return instance;
    }

    /** Puts every part's data back to its seed (under the lock that requests hold, so no late request sees half of it). */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance) {
                instance.data.clear();
                instance.load();
                AccountApi.profiles(instance);
            }
        }
    }

    public static BackendServer get() {
        return start();
    }

    public JSONObject data(String part) {
        JSONObject o = data.get(part);
        if (o == null) {
            o = new JSONObject();
            data.put(part, o);
        }
        return o;
    }

    /** The id of the user signed in (data("login").current, as the login sets it). */
    public String currentUser() {
        return data("login").getString("current");
    }

    /** A user of the one set of users (seed/login.json "users") by id, or null. */
    public JSONObject user(String userId) {
        for (Object o : list("login", "users")) {
            if (((JSONObject) o).getString("userId").equals(userId)) return (JSONObject) o;
        }
        return null;
    }

    /** The list under key in a part's data, created when missing. */
    public JSONArray list(String part, String key) {
        JSONArray a = data(part).getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data(part).put(key, a);
        }
        return a;
    }

    /** Registers METHOD and path; a path segment {name} matches any value, read with request.param(name). */
    public void on(String method, String path, Handler handler) {
        patterns.add(new String[]{method, path.startsWith("/") ? path : "/" + path});
        handlers.add(handler);
    }

    public static JSONObject ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("msg", "success");
        o.put("result", result);
        return o;
    }

    public static JSONObject fail(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("result", null);
        return o;
    }

    private void load() {
        File dir = new File(System.getProperty("user.dir"), "stubs/stub/backend/seed");
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (!f.getName().endsWith(".json")) continue;
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                data.put(f.getName().substring(0, f.getName().length() - 5), JSON.parseObject(text));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void listen(int port) {
        for (Api api : apis()) {
            api.register(this);
        }
        // A server that an earlier Robolectric sandbox of this JVM started holds the port: it is stopped, and this one
        // (with its own data) takes over. A server of another JVM is waited for.
        Object stop = System.getProperties().get("stub.backend.stop");
        if (stop instanceof Runnable) {
            ((Runnable) stop).run();
        }
        long end = System.currentTimeMillis() + 300_000;
        while (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException(e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
        final HttpServer server = http;
        System.getProperties().put("stub.backend.stop", (Runnable) () -> server.stop(0));
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Every part's endpoints. */
    private static Api[] apis() {
        return new Api[]{
                new LoginApi(),

                new AccountApi(),

                new ChatApi(),

                new InfoApi(),

                new WorkflowApi(),

                new WorkWorldApi(),

                new PortalApi(),

                new IotApi(),

                new RyApi(),

                new FieldApi(),
        };
    }

    private void serve(HttpExchange ex) throws IOException {
        Request request = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                read(ex.getRequestBody()), ex.getRequestHeaders(), ex.getRequestHeaders().getFirst("Content-Type"));
        Object answer;
        int code = 200;
        Handler handler = match(request);
        if (Boolean.getBoolean("stub.maintenance") && !request.path.equals("/api2/token")
                && !request.path.equals("/api2/user/appDownline")) {
            // Under maintenance (the setting stub.maintenance) the server answers HTTP 503, except for the login token
            // (which says so in its status) and the announced maintenance window.
            code = 503;
            answer = fail(503, "服务器升级维护中");
        } else if (handler == null) {
            code = 404;
            answer = fail(404, "no endpoint " + request.method + " " + request.path);
        } else {
            try {
                synchronized (this) {
                    answer = handler.handle(request);
                }
            } catch (NoSuchFileException e) {
                code = 404;
                answer = fail(404, "no file " + request.path);
            } catch (Exception e) {
                code = 500;
                answer = fail(500, String.valueOf(e));
            }
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? (request.path.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream") : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The matching endpoint; where several match, the one with the most literal segments. */
    private Handler match(Request request) {
        String[] segs = request.path.split("/");
        Handler best = null;
        Map<String, String> bestParams = null;
        int bestLiterals = -1;
        for (int i = 0; i < patterns.size(); i++) {
            String[] p = patterns.get(i);
            if (!p[0].equals("*") && !p[0].equalsIgnoreCase(request.method)) continue;
            String[] ps = p[1].split("/");
            if (ps.length != segs.length) continue;
            Map<String, String> params = new LinkedHashMap<>();
            boolean same = true;
            for (int j = 0; j < ps.length && same; j++) {
                if (ps[j].startsWith("{") && ps[j].endsWith("}")) {
                    params.put(ps[j].substring(1, ps[j].length() - 1), segs[j]);
                } else {
                    same = ps[j].equals(segs[j]);
                }
            }
            if (same && ps.length - params.size() > bestLiterals) {
                best = handlers.get(i);
                bestParams = params;
                bestLiterals = ps.length - params.size();
            }
        }
        if (best != null) {
            request.pathParams.putAll(bestParams);
        }
        return best;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
