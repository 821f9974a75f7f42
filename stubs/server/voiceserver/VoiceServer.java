// Stand-in for the app's server (api.voiceapp.example/v2): an HTTP server on this machine serving Api.kt's endpoints.
package voiceserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves {@code http://127.0.0.1:<port>/v2/}: the same paths as ApiConstants.HTTP_URL_PREFIX
 * ({@code https://api.voiceapp.example/v2/}). Set the system property {@code voice.api.prefix} to
 * {@link #prefix()} and the app's OkHttp client sends there.
 *
 * <p>Every API answer is HTTP 200 with {@code {"code":200,"msg":"ok","data":...}}, or another code and a message
 * (405 "请先登录" when an endpoint needs a login and the Authorization header holds no known token). Files under
 * {@code voice/file/<name>} are the raw bytes (HTTP 404 when unknown). All data lives in memory.
 */
public class VoiceServer {

    /** One endpoint: returns the {@code data} of the answer or throws {@link ApiException}. */
    public interface Endpoint {
        Object handle(ApiRequest request);
    }

    private static final class Route {
        final String method;
        final boolean needsLogin;
        final Endpoint endpoint;

        Route(String method, boolean needsLogin, Endpoint endpoint) {
            this.method = method;
            this.needsLogin = needsLogin;
            this.endpoint = endpoint;
        }
    }

    private static final String BASE = "/v2/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Catalog catalog = new Catalog();
    private final Accounts accounts;
    private final Vouchers vouchers;
    private final MediaFiles media = new MediaFiles(catalog);
    private HttpServer http;
    private ExecutorService executor;

    /** Answers on a free port of 127.0.0.1 once started. */
    public VoiceServer() {
        this.accounts = new Accounts(catalog, Clock.systemUTC());
        this.vouchers = new Vouchers(accounts);

        get("ali/token", false, accounts::aliToken);
        get("voice/module/list", false, r -> catalog.moduleList());
        post("voice/home", false, catalog::home);
        get("common/level", false, accounts::levels);
        post("voice/search", false, catalog::searchVoices);
        post("voice/pkg/search", false, catalog::searchPackages);
        post("voice/list", false, catalog::voiceList);
        post("sms/code", false, accounts::sendSmsCode);
        post("user/login-sms", false, accounts::loginSms);
        get("user/info", true, r -> r.user.toJson());
        post("wx/pay", true, accounts::createPay);
        post("wx/check_order", true, accounts::checkOrder);
        post("voice/collect/add", true, accounts::addCollect);
        post("voice/collect/cancel", true, accounts::cancelCollect);
        get("voice/collect/list", true, accounts::collectList);
        post("voucher/list", false, vouchers::list);
    }

    public void get(String path, boolean needsLogin, Endpoint endpoint) {
        routes.put(path, new Route("GET", needsLogin, endpoint));
    }

    public void post(String path, boolean needsLogin, Endpoint endpoint) {
        routes.put(path, new Route("POST", needsLogin, endpoint));
    }

    public synchronized VoiceServer start() throws IOException {
        if (http != null) {
            return this;
        }
        AtomicInteger n = new AtomicInteger();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "voiceserver-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(BASE, this::serve);
        http.setExecutor(executor);
        http.start();
        log("serving " + prefix());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>/v2/}: the value for the system property voice.api.prefix. */
    public String prefix() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public Catalog catalog() {
        return catalog;
    }

    public Accounts accounts() {
        return accounts;
    }

    public Vouchers vouchers() {
        return vouchers;
    }

    static void log(String line) {
        System.err.println("[voiceserver] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(BASE.length());
            String method = ex.getRequestMethod();
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("voice/file/") && ("GET".equals(method) || "HEAD".equals(method))) {
                serveFile(ex, URLDecoder.decode(path.substring("voice/file/".length()), StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer = answer(method, path, ex.getRequestHeaders().getFirst("Authorization"), in);
            log(method + " " + path + " -> " + answer.get("code"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON envelope for one API request. */
    Map<String, Object> answer(String method, String path, String authorization, byte[] body) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Route route = routes.get(path);
            if (route == null) {
                throw ApiException.notFound("接口不存在: " + path);
            }
            if (!route.method.equals(method)) {
                throw new ApiException(400, "请求方式错误: " + method);
            }
            Accounts.User user = accounts.userForToken(authorization);
            if (route.needsLogin && user == null) {
                throw ApiException.notLoggedIn();
            }
            Object data = route.endpoint.handle(new ApiRequest(parse(body), user));
            out.put("code", 200);
            out.put("msg", "ok");
            out.put("data", data);
        } catch (ApiException e) {
            out.put("code", e.code);
            out.put("msg", e.getMessage());
            out.put("data", null);
        }
        return out;
    }

    private static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw ApiException.badRequest("请求体不是JSON对象");
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        MediaFiles.Media file = media.get(name);
        if (file == null) {
            log("GET voice/file/" + name + " -> 404");
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        log("GET voice/file/" + name + " -> " + file.bytes.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", file.contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(file.bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }
}
