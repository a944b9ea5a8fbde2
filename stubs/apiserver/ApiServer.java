/*
 * Serves HTTPS on the loopback address: one thread accepts connections and hands each socket to a
 * cached pool of daemon threads, where HttpExchange reads a single request and the socket closes
 * after the reply. start keeps one shared instance in a static field; it stops an instance bound
 * to another port, and before constructing it points the JVM's default trust store at the base
 * folder unless a trust store is already set. Each request is logged first, and a POST body is
 * stored under its path, with form and multipart uploads reduced to a JSON summary. A failNext
 * rule matched by path suffix is counted down per call and answers before any routing, while an
 * answerCode rule is taken before the endpoint runs and afterwards replaces its code and result.
 * Data files are reread on every call, so edits to the JSON take effect without a restart.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the app's own API server (the real one can't be had here): a small HTTPS server on
 * 127.0.0.1 that serves every endpoint the app calls, from the data files in stubs/apiserver/data,
 * computing each answer from the request (the caller's address and country, the asked servers and
 * protocol, the app version), keeping what is posted (reports, feedback) in memory, and speaking
 * the "whaler" encoding the client uses: a request that carries a whaler header has its body
 * XORed with whaler.substring(5) and Base64'd, and its answer comes back XORed with the answer's
 * own whaler header past its 6th character. Accounts are free: nothing here answers pro, VIP or
 * paid, and premium servers are refused. The certificate (api-keystore.p12, self-signed for
 * 127.0.0.1 and localhost) is trusted through api-truststore.p12.
 *
 * API paths are https://{host}/api/v1/{path}, {path} being the app's R.string values; the IP
 * lookup services are served under /ipapi/ and /ipinfo/, the reports under /report/.
 */
public final class ApiServer {
    public static final int DEFAULT_PORT = 18443;
    private static final String PASSWORD = "stubapi";
    private static final String API_PREFIX = "/api/v1/";
    private static ApiServer running;

    private final SSLServerSocket server;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-server");
        t.setDaemon(true);
        return t;
    });
    private final File dataDir;
    private final Gson gson = new Gson();
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, List<String>> posted = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, int[]> httpFailures = new ConcurrentHashMap<>();
    private final Map<String, int[]> apiCodes = new ConcurrentHashMap<>();

    private ApiServer(int port, File baseDir) throws Exception {
        this.dataDir = new File(baseDir, "data");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(baseDir, "api-keystore.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        workers.execute(this::accept);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One HTTP/1.1 exchange per connection (the answer says Connection: close). */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            HttpExchange ex = HttpExchange.read(s);
            if (ex != null) {
                handle(ex);
            }
        } catch (IOException ignored) {
        }
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running there. */
    public static synchronized ApiServer start(int port) {
        if (running != null && running.port() == port) {
            return running;
        }
        if (running != null) {
            running.stop();
        }
        trustSelf();
        try {
            running = new ApiServer(port, baseDir());
        } catch (Exception e) {
            throw new IllegalStateException("API server could not start on port " + port, e);
        }
        return running;
    }

    public static synchronized ApiServer start() {
        return start(DEFAULT_PORT);
    }

    public static synchronized ApiServer get() {
        return running;
    }

    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        if (running == this) {
            running = null;
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** stubs/apiserver, found from the working directory (or the apiserver.dir property). */
    public static File baseDir() {
        String dir = System.getProperty("apiserver.dir");
        if (dir != null) {
            return new File(dir);
        }
        File here = new File(System.getProperty("user.dir"));
        for (File d = here; d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/apiserver");
            if (new File(candidate, "api-keystore.p12").exists()) {
                return candidate;
            }
        }
        return new File(here, "stubs/apiserver");
    }

    /** Makes this JVM's default trust (what the app's clients use) trust the server's certificate. */
    public static void trustSelf() {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", new File(baseDir(), "api-truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer api = start(port);
        System.out.println("API server on https://127.0.0.1:" + api.port() + "/");
        Thread.currentThread().join();
    }

    // ---- what a test may set or read ----

    /** The next `times` calls whose path ends with pathSuffix get this HTTP status. */
    public void failNext(String pathSuffix, int httpCode, int times) {
        failNext(pathSuffix, httpCode, times, 0);
    }

    /** The same, each failure answered only after delayMillis (a slow server). */
    public void failNext(String pathSuffix, int httpCode, int times, int delayMillis) {
        httpFailures.put(pathSuffix, new int[]{httpCode, times, delayMillis});
    }

    /** The next `times` API calls whose path ends with pathSuffix answer this API code. */
    public void answerCode(String pathSuffix, int apiCode, int times) {
        apiCodes.put(pathSuffix, new int[]{apiCode, times});
    }

    /** What was posted to paths ending with pathSuffix (request bodies, decoded), oldest first. */
    public List<String> posted(String pathSuffix) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : posted.entrySet()) {
            if (e.getKey().endsWith(pathSuffix)) {
                synchronized (e.getValue()) {
                    out.addAll(e.getValue());
                }
            }
        }
        return out;
    }

    /** Every request served so far, as "METHOD /path", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The server forgets every token it gave out, as after a reset of its accounts. */
    public void revokeTokens() {
        tokens.clear();
    }

    public void clearPosted() {
        posted.clear();
    }

    /** Forgets what was posted and requested, and every pending failure or forced code. */
    public void reset() {
        posted.clear();
        requests.clear();
        httpFailures.clear();
        apiCodes.clear();
    }

    // ---- the exchange ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(ex.getRequestMethod() + " " + path);
            byte[] raw = ex.body;
            String whaler = ex.requestHeader("whaler");
            String body = decodeRequest(new String(raw, StandardCharsets.UTF_8), whaler);
            if ("POST".equals(ex.getRequestMethod())) {
                String kept = isMultipartOrForm(ex) ? describeForm(ex, raw) : body;
                posted.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(kept);
            }
            int[] fail = take(httpFailures, path);
            if (fail != null) {
                Thread.sleep(fail[1]);
                send(ex, fail[0], "{\"code\":" + fail[0] + ",\"msg\":\"failed\"}", null, null);
                return;
            }
            if (path.startsWith(API_PREFIX)) {
                api(ex, path.substring(API_PREFIX.length()).replaceAll("^/+", ""), body, whaler);
            } else if (path.startsWith("/ipapi/") || path.startsWith("/ipinfo/")) {
                ipService(ex, path);
            } else if (path.startsWith("/wallpaper/")) {
                wallpaper(ex, path.substring("/wallpaper/".length()));
            } else if (path.startsWith("/report/")) {
                send(ex, 200, "{\"code\":0,\"msg\":\"ok\"}", null, null);
            } else {
                send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}", null, null);
            }
        } catch (Exception e) {
            send(ex, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}", null, null);
        }
    }

    private void api(HttpExchange ex, String path, String body, String whaler) throws IOException {
        JsonObject request = parseObject(body);
        String caller = callerIp(ex);
        JsonObject place = place(caller);
        String country = place.get("country").getAsString();
        int[] forced = take(apiCodes, path);
        JsonElement result;
        int code = 0;
        String msg = "ok";
        switch (path) {
            case "user/token": {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                result = obj("token", token);
                break;
            }
            case "user/refresh": {
                String token = request.has("token") ? request.get("token").getAsString() : "";
                if (tokens.contains(token)) {
                    result = obj("token", token);
                } else {
                    code = 10013;
                    msg = "login expired";
                    result = null;
                }
                break;
            }
            case "setting":
                result = settings(ex);
                break;
            case "server/list_v4":
                result = serverList(ex);
                break;
            case "server/smart":
                result = connectInfo(ex, request, null);
                break;
            case "server/use": {
                String scion = request.has("scion") ? request.get("scion").getAsString() : "";
                JsonObject info = connectInfo(ex, request, scion);
                if (info.getAsJsonArray("manges").size() == 0) {
                    code = premium(scion) ? 10070 : 10045;
                    msg = code == 10070 ? "forbidden" : "server closed";
                    result = null;
                } else {
                    result = info;
                }
                break;
            }
            case "app/update":
                result = update(ex);
                break;
            case "app/announcement":
                result = readData("announcement.json");
                break;
            case "app/marquee":
                result = readData("marquee.json");
                break;
            case "ads/config":
                result = readData("ads.json");
                break;
            case "ip/query": {
                String ip = query(ex, "ip");
                String asked = ip != null && !ip.isEmpty() ? ip : caller;
                JsonObject where = place(asked);
                JsonObject r = new JsonObject();
                r.addProperty("ip", asked);
                r.addProperty("anyhow", where.get("country").getAsString());
                r.addProperty("country", countryName(where.get("country").getAsString()));
                r.add("region", where.get("region"));
                r.add("city", where.get("city"));
                r.add("latitude", where.get("latitude"));
                r.add("longitude", where.get("longitude"));
                result = r;
                break;
            }
            case "info/events":
                result = obj("id", UUID.randomUUID().toString());
                break;
            case "feedback/upload":
                result = obj("id", UUID.randomUUID().toString());
                break;
            default:
                send(ex, 404, "{\"code\":404,\"msg\":\"no such path\"}", null, null);
                return;
        }
        if (forced != null) {
            code = forced[0];
            msg = "forced";
            result = null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (result != null) {
            answer.add("result", result);
        }
        send(ex, 200, answer.toString(), whaler, country.toLowerCase());
    }

    private JsonObject settings(HttpExchange ex) throws IOException {
        JsonObject s = readData("settings.json").getAsJsonObject();
        // The host list the app keeps ("bomber") is this server as the app reached it.
        JsonArray hosts = new JsonArray();
        hosts.add(hostHeader(ex));
        s.addProperty("bomber", obj("ip", hosts).toString());
        return s;
    }

    private JsonObject serverList(HttpExchange ex) throws IOException {
        JsonObject data = readData("servers.json").getAsJsonObject();
        String ip = hostOnly(hostHeader(ex));
        JsonArray free = new JsonArray();
        JsonArray premiumBlocks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject country = new JsonObject();
            country.addProperty("anyhow", c.get("code").getAsString());
            country.addProperty("name", c.get("name").getAsString());
            country.addProperty("anna", "");
            country.addProperty("killer", "");
            String tier = c.get("premium").getAsBoolean() ? "premium" : "free";
            JsonArray tierTag = new JsonArray();
            tierTag.add(tier);
            country.add("payoff", tierTag);
            JsonArray cities = new JsonArray();
            for (JsonElement ce : c.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                JsonObject out = new JsonObject();
                JsonArray ips = new JsonArray();
                ips.add(ip + ":" + port());
                out.add("ip", ips);
                out.add("payoff", tierTag);
                out.addProperty("purana", city.get("id").getAsString());
                out.addProperty("name", city.get("name").getAsString());
                out.addProperty("origin_name", city.get("name").getAsString());
                out.addProperty("anna", "");
                out.addProperty("killer", "");
                cities.add(out);
            }
            country.add("cities", cities);
            if (c.get("premium").getAsBoolean()) {
                premiumBlocks.add(country);
            } else {
                free.add(country);
            }
        }
        JsonObject grouped = new JsonObject();
        grouped.add("Premium", premiumBlocks);
        JsonArray fatima = new JsonArray();
        fatima.add(grouped);
        JsonObject result = new JsonObject();
        result.add("all", free);
        result.add("wraps", premiumBlocks);
        result.add("fatima", fatima);
        return result;
    }

    /**
     * The servers (free ones only) for a connect: the one named by scion, else those of the asked
     * countries or cities ("show"), else every free server; each with a queue per asked protocol.
     */
    private JsonObject connectInfo(HttpExchange ex, JsonObject request, String scion) throws IOException {
        JsonObject data = readData("servers.json").getAsJsonObject();
        String ip = hostOnly(hostHeader(ex));
        Set<String> asked = new HashSet<>();
        if (request.has("show") && request.get("show").isJsonArray()) {
            for (JsonElement e : request.getAsJsonArray("show")) {
                asked.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        List<String> models = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("models")) {
            models.add(m.getAsString());
        }
        if (request.has("ssmodel") && request.get("ssmodel").isJsonArray()) {
            List<String> wanted = new ArrayList<>();
            for (JsonElement m : request.getAsJsonArray("ssmodel")) {
                if (models.contains(m.getAsString())) {
                    wanted.add(m.getAsString());
                }
            }
            if (!wanted.isEmpty()) {
                models = wanted;
            }
        }
        JsonArray options = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("premium").getAsBoolean()) {
                continue;
            }
            String code = c.get("code").getAsString();
            for (JsonElement ce : c.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                String id = city.get("id").getAsString();
                String domain = id + ".vpn.local";
                boolean pick;
                if (scion != null) {
                    pick = scion.equals(id) || scion.equals(domain) || hostOnly(scion).equals(ip) && options.size() == 0;
                } else {
                    pick = asked.isEmpty() || asked.contains(code) || asked.contains(id) || asked.contains(city.get("name").getAsString());
                }
                if (!pick) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("gaddi", domain);
                o.addProperty("ip", ip);
                o.addProperty("clads", city.get("name").getAsString());
                o.addProperty("rubble", c.get("name").getAsString());
                o.addProperty("plaice", code);
                JsonArray queues = new JsonArray();
                for (String model : models) {
                    JsonObject q = new JsonObject();
                    q.addProperty("port", port());
                    q.addProperty("secret", city.get("secret").getAsString());
                    q.addProperty("dusk", "/" + id);
                    q.addProperty("method", data.get("method").getAsString());
                    q.addProperty("right", model);
                    queues.add(q);
                }
                o.add("gambit", queues);
                o.addProperty("bPingSuccess", false);
                options.add(o);
            }
        }
        JsonArray modes = new JsonArray();
        for (String model : models) {
            modes.add(model);
        }
        JsonObject info = new JsonObject();
        info.add("gauze", modes);
        info.add("manges", options);
        return info;
    }

    private boolean premium(String scion) throws IOException {
        JsonObject data = readData("servers.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement ce : c.getAsJsonArray("cities")) {
                String id = ce.getAsJsonObject().get("id").getAsString();
                if (scion.equals(id) || scion.equals(id + ".vpn.local")) {
                    return c.get("premium").getAsBoolean();
                }
            }
        }
        return false;
    }

    private JsonObject update(HttpExchange ex) throws IOException {
        JsonObject u = readData("update.json").getAsJsonObject();
        String version = ex.requestHeader("app-ver");
        boolean newest = u.get("latest").getAsString().equals(version);
        u.addProperty("newest", newest);
        if (newest) {
            u.addProperty("update", "ok");
        }
        return u;
    }

    /** ipapi/ipinfo style: GET {base}json (the caller) or {base}{ip}/json. */
    private void ipService(HttpExchange ex, String path) throws IOException {
        String rest = path.substring(path.indexOf('/', 1) + 1);
        String ip = rest.equals("json") ? callerIp(ex) : rest.substring(0, rest.length() - "/json".length());
        JsonObject where = place(ip);
        JsonObject r = new JsonObject();
        r.addProperty("ip", ip);
        r.add("country", where.get("country"));
        r.add("region", where.get("region"));
        r.add("city", where.get("city"));
        r.add("latitude", where.get("latitude"));
        r.add("longitude", where.get("longitude"));
        r.addProperty("loc", where.get("latitude").getAsString() + "," + where.get("longitude").getAsString());
        send(ex, 200, r.toString(), null, null);
    }

    /** The wallpaper images (plain placeholders) the app's wallpaper list points at. */
    private void wallpaper(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "wallpaper"), name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}", null, null);
            return;
        }
        ex.setResponseHeader("Content-Type", "image/png");
        ex.respond(200, Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    private JsonObject place(String ip) {
        try {
            JsonObject data = readData("ipdata.json").getAsJsonObject();
            JsonElement hit = data.get(ip);
            return (hit != null ? hit : data.get("default")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String countryName(String code) {
        try {
            for (JsonElement e : readData("servers.json").getAsJsonObject().getAsJsonArray("countries")) {
                if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                    return e.getAsJsonObject().get("name").getAsString();
                }
            }
        } catch (IOException ignored) {
        }
        return code;
    }

    private JsonElement readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static int[] take(Map<String, int[]> rules, String path) {
        for (Map.Entry<String, int[]> rule : rules.entrySet()) {
            if (path.endsWith(rule.getKey())) {
                int[] r = rule.getValue();
                synchronized (r) {
                    if (r[1] <= 0) {
                        continue;
                    }
                    r[1]--;
                    return new int[]{r[0], r.length > 2 ? r[2] : 0};
                }
            }
        }
        return null;
    }

    private static String callerIp(HttpExchange ex) {
        return ex.remoteAddress().getHostAddress();
    }

    private String hostHeader(HttpExchange ex) {
        String host = ex.requestHeader("Host");
        return host != null ? host : "127.0.0.1:" + port();
    }

    private static String hostOnly(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        return colon > 0 ? hostAndPort.substring(0, colon) : hostAndPort;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return null;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A body the client XOR-encoded with whaler.substring(5) is read back; plain bodies stay. */
    static String decodeRequest(String body, String whaler) {
        if (whaler == null || whaler.length() < 6 || body.isEmpty() || body.startsWith("{")) {
            return body;
        }
        try {
            return new String(xor(Base64.getDecoder().decode(body), whaler.substring(5)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return body;
        }
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    /**
     * Answers a request that came with a whaler header in the whaler encoding: the answer's own
     * whaler header, and the body XORed with it past the 6th character, then Base64'd.
     */
    private static void send(HttpExchange ex, int status, String json, String requestWhaler, String ipCountry) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        if (requestWhaler != null && requestWhaler.length() >= 6) {
            String whaler = UUID.randomUUID().toString();
            ex.setResponseHeader("whaler", whaler);
            out = Base64.getEncoder().encode(xor(out, whaler.substring(6)));
        } else {
            ex.setResponseHeader("Content-Type", "application/json; charset=utf-8");
        }
        if (ipCountry != null) {
            ex.setResponseHeader("ip-country", ipCountry.toUpperCase());
        }
        ex.respond(status, out);
    }

    private static boolean isMultipartOrForm(HttpExchange ex) {
        String type = ex.requestHeader("Content-Type");
        return type != null && (type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded"));
    }

    /**
     * A form or multipart upload, kept as JSON: {"type", "fields": {name: value},
     * "files": {name: {"filename", "contentType", "size"}}}.
     */
    private String describeForm(HttpExchange ex, byte[] raw) {
        String type = ex.requestHeader("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Map<String, Object>> files = new LinkedHashMap<>();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } else {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerParam(head, "name");
                String filename = headerParam(head, "filename");
                if (name == null) {
                    continue;
                }
                if (filename != null) {
                    Map<String, Object> file = new HashMap<>();
                    file.put("filename", filename);
                    file.put("size", content.length());
                    int ct = head.toLowerCase().indexOf("content-type:");
                    file.put("contentType", ct >= 0 ? head.substring(ct + 13).split("\r\n")[0].trim() : "");
                    files.put(name, file);
                } else {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("type", type.startsWith("multipart/") ? "multipart" : "form");
        all.put("fields", fields);
        all.put("files", files);
        return gson.toJson(all);
    }

    private static String headerParam(String head, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /**
     * One request read off the socket, and its answer. Header names of the answer are sent as
     * given (the app reads "ip-country" in lower case).
     */
    static final class HttpExchange {
        private final Socket socket;
        private final String method;
        private final URI uri;
        private final Map<String, String> requestHeaders = new HashMap<>();
        private final Map<String, String> responseHeaders = new LinkedHashMap<>();
        final byte[] body;

        private HttpExchange(Socket socket, String method, URI uri, byte[] body) {
            this.socket = socket;
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        static HttpExchange read(Socket socket) throws IOException {
            InputStream in = socket.getInputStream();
            String requestLine = line(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return null;
            }
            String[] parts = requestLine.split(" ");
            HttpExchange ex = new HttpExchange(socket, parts[0], URI.create(parts[1]), null);
            String header;
            while ((header = line(in)) != null && !header.isEmpty()) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    ex.requestHeaders.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            String length = ex.requestHeaders.get("content-length");
            if (length != null) {
                copy(in, buf, Long.parseLong(length));
            } else if ("chunked".equalsIgnoreCase(ex.requestHeaders.get("transfer-encoding"))) {
                long size;
                while ((size = Long.parseLong(line(in).split(";")[0].trim(), 16)) > 0) {
                    copy(in, buf, size);
                    line(in);
                }
                while ((header = line(in)) != null && !header.isEmpty()) {
                    // trailers are not read
                }
            }
            return new HttpExchange(socket, ex.method, ex.uri, buf.toByteArray()).withHeaders(ex.requestHeaders);
        }

        private HttpExchange withHeaders(Map<String, String> headers) {
            requestHeaders.putAll(headers);
            return this;
        }

        private static void copy(InputStream in, ByteArrayOutputStream out, long count) throws IOException {
            byte[] chunk = new byte[8192];
            while (count > 0) {
                int n = in.read(chunk, 0, (int) Math.min(chunk.length, count));
                if (n < 0) {
                    throw new IOException("body cut short");
                }
                out.write(chunk, 0, n);
                count -= n;
            }
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    buf.write(c);
                }
            }
            if (c < 0 && buf.size() == 0) {
                return null;
            }
            return buf.toString(StandardCharsets.ISO_8859_1);
        }

        String getRequestMethod() {
            return method;
        }

        URI getRequestURI() {
            return uri;
        }

        String requestHeader(String name) {
            return requestHeaders.get(name.toLowerCase());
        }

        InetAddress remoteAddress() {
            return socket.getInetAddress();
        }

        void setResponseHeader(String name, String value) {
            responseHeaders.put(name, value);
        }

        void respond(int status, byte[] out) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status < 400 ? " OK" : " Error").append("\r\n");
            for (Map.Entry<String, String> h : responseHeaders.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            head.append("Content-Length: ").append(out.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream os = socket.getOutputStream();
            os.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        }
    }
}
