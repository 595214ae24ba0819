// Stand-in for the app's server (not available here): speaks the app's encrypted form protocol on 127.0.0.1.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Request: POST form field "request" = Base64(AES(JSON params + time, sign[, token])).
 * Answer: HTTP 200 {"response": Base64(AES({"status", "msg", "data"}))}.
 * Other GET paths serve static files from Store.files. System properties: server.data (data.json path).
 */
public class StubServer {

    /** The areas of endpoints: one line per area. */
    static final Api[] AREAS = {
            new AccountApi(),
            new BandApi(),
            new HealthApi(),
            new BandSettingsApi(),
            new AlarmApi(),
            new MineApi(),
    };

    private final HttpServer http;
    private final Map<String, Api.Endpoint> endpoints = new HashMap<>();
    private final Store store;

    private StubServer(int port) throws IOException {
        store = new Store(new File(System.getProperty("server.data", "stubs/server/data.json")));
        for (Api area : AREAS) {
            area.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Registers a handler for a path relative to the server root, e.g. "api/login". */
    public void on(String path, Api.Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Api.Endpoint endpoint = endpoints.get(path);
            if (endpoint == null && !"POST".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Reply reply;
            JSONObject p = new JSONObject();
            try {
                String request = form(body).get("request");
                if (request != null) p = JSON.parseObject(Crypto.decrypt(request));
                synchronized (store) {
                    reply = answer(ex, path, endpoint, p);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.of(0, "error " + e);
            }
            JSONObject inner = new JSONObject(true);
            inner.put("status", reply.status);
            inner.put("msg", reply.msg);
            inner.put("data", reply.data);
            JSONObject outer = new JSONObject();
            outer.put("response", Crypto.encrypt(JSON.toJSONString(inner)));
            p.remove("sign");
            System.out.println("POST " + path + " " + p + " -> " + JSON.toJSONString(inner));
            send(ex, 200, "application/json; charset=utf-8", outer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply answer(HttpExchange ex, String path, Api.Endpoint endpoint, JSONObject p) throws Exception {
        if (endpoint == null) {
            System.out.println("UNKNOWN " + path);
            return Reply.of(0, "unknown " + path);
        }
        JSONObject user = null;
        if (p.containsKey("token")) {
            user = store.userByToken(p.getString("token"));
            if (user == null) return Reply.of(Reply.LOGGED_ELSEWHERE, "账号已在别处登录，请重新登录");
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        return endpoint.handle(new Call(path, p, user, store, host));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File f = new File(store.files, path);
        if (path.contains("..") || !f.isFile()) {
            System.out.println(ex.getRequestMethod() + " " + path + " -> 404");
            send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        System.out.println(ex.getRequestMethod() + " " + path + " -> file");
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer on 127.0.0.1:" + s.port() + " files " + s.store().files);
    }
}
