package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the host that the app reads from its setting sp_host_curl): a
 * plain JDK HTTP server on 127.0.0.1 that answers the Urls.UrlEnum endpoints from its own state
 * (users and their sessions, files) and keeps every request it got.
 * <p>
 * Start: {@code AppServer.start(0)} (a free port; {@link #url()} is the host setting), or
 * {@code java -cp <classes and gson> server.AppServer [port]}.
 * Add an endpoint: one handler method and one {@code on(path, handler)} line in the constructor.
 * A handler gets the {@link Request} and returns the reply's {@code data} (JSON), or a
 * {@code byte[]} sent as is; it throws {@link Fail} for an error code.
 * Every JSON endpoint first applies the app-wide rules: an app older than
 * {@link #minVersionCode} gets -2; {@link Request#user()} gives -3 "TO_LOGIN" for an unknown token.
 */
public class AppServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error reply: {"code": code, "msg": msg}. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public final String phone;
        public final String customerInfoId;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final Map<String, String> profile = new ConcurrentHashMap<>();

        User(String phone, String customerInfoId) {
            this.phone = phone;
            this.customerInfoId = customerInfoId;
        }

        /** The login data object ("data") of the replies that carry the user. */
        public Map<String, Object> loginData() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", customerInfoId);
            data.put("customerInfoId", customerInfoId);
            data.put("phone", phone);
            data.put("token", token);
            return data;
        }
    }

    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Query and body fields (JSON, form or multipart text parts). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts: field name to the file's bytes. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String contentType;
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(1);
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            body = readAll(exchange.getRequestBody());
            contentType = headers.getOrDefault("content-type", "");
            parseForm(exchange.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9));
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A parameter that must be there, else -1. */
        public String require(String name) throws Fail {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(-1, "缺少参数" + name);
            return value;
        }

        /** The user of the request's token (header, else parameter), else -3 "TO_LOGIN". */
        public User user() throws Fail {
            String token = header("token") != null ? header("token") : params.get("token");
            User user = token == null ? null : sessions.get(token);
            if (user == null) throw new Fail(-3, "TO_LOGIN");
            return user;
        }

        private void parseForm(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = disposition.matcher(split < 0 ? "" : part.substring(0, split));
                if (!m.find()) continue;
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(3) != null) {
                    files.put(m.group(1), content);
                    params.put(m.group(1), m.group(3));
                } else {
                    params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /** Every request received, oldest first. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** Users by session token. */
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Files served under files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Apps whose appVersionCode is lower get -2. */
    public volatile int minVersionCode;

    public AppServer(int port) throws IOException {
        on("jtour-yjy-client/sso/customer/getCustomerInfoByToken", this::customerInfo);
        on("jtour-yjy-client/tour/customer/supplementCustomerInfo", this::supplementCustomerInfo);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("App server stand-in at " + server.url());
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The value of the app's host setting sp_host_curl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets the requests, users, files and version rule. */
    public void reset() {
        requests.clear();
        sessions.clear();
        files.clear();
        minVersionCode = 0;
    }

    public User addUser(String phone) {
        User user = new User(phone, String.valueOf(100000 + sessions.size()));
        sessions.put(user.token, user);
        return user;
    }

    public Request lastRequest() {
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    // ---- endpoints ----

    /** GET_USER_INFO_BY_TOKEN: the session's user. */
    private Object customerInfo(Request request) throws Fail {
        return request.user().loginData();
    }

    /** COMMIT_LOCATION_INFO: stores the user's city and coordinates. */
    private Object supplementCustomerInfo(Request request) throws Fail {
        User user = request.user();
        for (String name : new String[]{"city", "latitude", "longitude"}) {
            user.profile.put(name, request.require(name));
        }
        return null;
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            requests.add(request);
            if (request.path.startsWith("files/")) {
                byte[] file = files.get(request.path.substring(6));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Handler handler = handlers.get(request.path);
            if (handler == null) {
                send(exchange, 404, "text/plain", request.path.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                String version = request.params.get("appVersionCode");
                if (version != null && Integer.parseInt(version) < minVersionCode) {
                    throw new Fail(-2, "当前版本过低，请升级");
                }
                Object data = handler.handle(request);
                if (data instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply.addProperty("code", "200");
                reply.addProperty("msg", "success");
                reply.add("data", gson.toJsonTree(data));
            } catch (Fail fail) {
                reply.addProperty("code", String.valueOf(fail.code));
                reply.addProperty("msg", fail.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
