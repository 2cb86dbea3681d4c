/*
 * Stand-in for the app's backend (the portal API under /jeecg-boot, its web app and the report
 * renderer), written from the app's calls alone. It keeps its data in memory, seeded from
 * stubs/server/seed.json, and does the real work of each call: login and token checks, paging and
 * filtering, storing what is added or edited, marking messages read, storing uploads.
 *
 * One server serves the four base addresses (PORT is the bound port):
 *   Variable.BASE_URL     = http://127.0.0.1:PORT       API: /jeecg-boot/...
 *   Variable.BASE_URL_WEB = http://127.0.0.1:PORT/app   any GET under /app gets one plain page
 *   Variable.BASE_URL_FR  = http://127.0.0.1:PORT       GET /webroot/decision/view/report -> PNG
 *   Variable.BASE_URL_PREVIEW = http://127.0.0.1:PORT   GET /onlinePreview?url=BASE64[&watermarkTxt=T]
 *                                                       -> a plain page naming the file, linking it, showing T
 * baseUrl() is the root with a trailing slash; drop the slash for Variable.BASE_URL.
 * Stored files (uploads and seeded ones) are served at /jeecg-boot/sys/common/static/KEY.
 * A missing or unknown X-Access-Token gets HTTP 401 with {success:false, code:401, message}.
 * A JSON body without Content-Type application/json gets HTTP 415, as a JSON endpoint answers.
 *
 * Alone:  java -cp gson-2.8.9.jar:CLASSES stubserver.StubServer [PORT]
 *         (port default: system property stubserver.port, else 8090; serves until killed)
 * Tests:  StubServer s = StubServer.start(0); s.baseUrl(); s.data(); s.files(); s.stop();
 * Seed:   system property stubserver.seed, else stubs/server/seed.json or seed.json in the working
 *         directory, else /seed.json on the class path. In it "{BASE}" becomes the root URL (no
 *         trailing slash) and "{DATE}", "{DATE+n}", "{DATE-n}" dates (yyyy-MM-dd) around today.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each request is read whole and then handled by dispatch under the server's own lock. dispatch
 * answers the web, report and preview addresses directly; otherwise it looks for an exact "METHOD
 * path" route, then a wildcard one, parses the body as multipart, JSON or form, resolves the token
 * to a user and calls the handler. Handlers share the store through rows, find and table, which
 * return the stored objects themselves, so edits land in the store. nextId and storeFile draw on
 * one counter. Any exception becomes HTTP 500 with a fail body.
 */
public class StubServer {

    public interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** One request: path after /jeecg-boot/, lenient query, body as JSON (or form), parts. */
    public static class Req {
        public String method;
        public String path;
        public String rest = "";
        public String token;
        public JsonObject user;
        public Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public Map<String, Part> parts = new LinkedHashMap<>();

        public String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        public int qi(String key, int def) {
            try {
                return Integer.parseInt(q(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String b(String key) {
            return str(body, key);
        }

        public String part(String name) {
            Part p = parts.get(name);
            return p == null ? "" : new String(p.data, StandardCharsets.UTF_8);
        }
    }

    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    /** A raw reply: status, content type and bytes. */
    public static class Reply {
        int status;
        String type;
        byte[] bytes;
        String disposition;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String API = "/jeecg-boot/";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // token -> username
    private final Map<String, String> thirdTokens = new HashMap<>();   // thirdToken -> username
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private JsonObject data;
    private HttpServer server;
    private ExecutorService executor;
    private String root;
    private int counter = 1000;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8090);
        StubServer s = start(port);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.root = "http://127.0.0.1:" + s.server.getAddress().getPort();
        s.loadSeed();
        Account.register(s);
        Contacts.register(s);
        Concrete.register(s);
        Schedules.register(s);
        s.server.createContext("/", s::serve);
        s.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return root + "/";
    }

    /** The whole store: the seed's top-level keys, each a JsonArray or JsonObject. */
    public JsonObject data() {
        return data;
    }

    /** Stored files by key, as served at /jeecg-boot/sys/common/static/KEY. */
    public Map<String, byte[]> files() {
        return files;
    }

    /** Registers "METHOD path" (path after /jeecg-boot/); a trailing "*" takes the rest as q.rest. */
    void route(String key, Handler h) {
        routes.put(key, h);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            synchronized (this) {
                reply = dispatch(ex, raw);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail("Server error: " + e));
        }
        if (reply.disposition != null) {
            ex.getResponseHeaders().set("Content-Disposition", reply.disposition);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(HttpExchange ex, byte[] raw) throws Exception {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.query = parseQuery(ex.getRequestURI().getRawQuery());
        if (path.equals("/app") || path.startsWith("/app/")) {
            return new Reply(200, "text/html;charset=UTF-8", webPage().getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/webroot/decision/view/report")) {
            return report(q);
        }
        if (path.equals("/onlinePreview")) {
            return preview(q);
        }
        if (!path.startsWith(API)) {
            return json(404, fail("Not found: " + path));
        }
        q.path = path.substring(API.length());
        Handler h = routes.get(q.method + " " + q.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String k = e.getKey();
                String prefix = k.substring(0, k.length() - 1);
                if (k.endsWith("*") && (q.method + " " + q.path).startsWith(prefix)) {
                    h = e.getValue();
                    q.rest = (q.method + " " + q.path).substring(prefix.length());
                    break;
                }
            }
        }
        if (h == null) {
            return json(404, fail("No such endpoint: " + q.method + " " + path));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            q.parts = multipart(raw, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (new String(raw, StandardCharsets.UTF_8).trim().startsWith("{")
                && (type == null || !type.startsWith("application/json"))) {
            return json(415, fail("Content type '" + type + "' not supported"));
        } else {
            q.body = parseBody(new String(raw, StandardCharsets.UTF_8).trim());
        }
        q.token = ex.getRequestHeaders().getFirst("X-Access-Token");
        String username = q.token == null ? null : sessions.get(q.token);
        q.user = username == null ? null : user(username);
        if (q.user == null && !isPublic(q.method + " " + q.path)) {
            JsonObject r = fail("Token invalid or expired, please log in again");
            r.addProperty("code", 401);
            return json(401, r);
        }
        Object out = h.handle(q);
        return out instanceof Reply ? (Reply) out : json(200, (JsonElement) out);
    }

    private static boolean isPublic(String key) {
        return key.equals("POST sys/mLogin") || key.equals("GET system/appVersion/current")
                || key.startsWith("GET sys/common/static/");
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) {
                m.put(decode(k), decode(v));
            }
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static JsonObject parseBody(String text) {
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
        JsonObject o = new JsonObject();
        if (text.contains("=")) {
            for (Map.Entry<String, String> e : parseQuery(text).entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    static Map<String, Part> multipart(byte[] b, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(b, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = headerAttr(head, "name");
            p.filename = headerAttr(head, "filename");
            p.data = Arrays.copyOfRange(b, headEnd + 4, next);
            parts.put(p.name, p);
            pos = next + 2;
        }
        return parts;
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (b[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- replies

    static JsonObject ok(JsonElement result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.addProperty("code", 200);
        o.add("result", result);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    static JsonObject ok(JsonElement result) {
        return ok(result, "");
    }

    static JsonObject fail(String message) {
        JsonObject o = ok(null, message);
        o.addProperty("success", false);
        o.addProperty("code", 500);
        return o;
    }

    /** One page of rows: {records, total, size, current, pages}. */
    static JsonObject page(List<JsonObject> rows, Req q, int skipBack) {
        int size = Math.max(1, q.qi("pageSize", 10));
        int current = Math.max(1, q.qi("pageNo", 1));
        int from = Math.max(0, (current - 1) * size - skipBack);
        JsonArray records = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            records.add(rows.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("total", rows.size());
        p.addProperty("size", size);
        p.addProperty("current", current);
        p.addProperty("pages", (rows.size() + skipBack + size - 1) / size);
        return p;
    }

    static JsonObject page(List<JsonObject> rows, Req q) {
        return page(rows, q, 0);
    }

    // ---------------------------------------------------------------- store helpers

    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String table, String field, String value) {
        List<JsonObject> r = rows(table, o -> str(o, field).equals(value));
        return r.isEmpty() ? null : r.get(0);
    }

    /** A user by username, work number or id. */
    JsonObject user(String key) {
        for (JsonObject u : rows("users", o -> true)) {
            if (!key.isEmpty() && (key.equals(str(u, "username")) || key.equals(str(u, "workNo")) || key.equals(str(u, "id")))) {
                return u;
            }
        }
        return null;
    }

    String newToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, username);
        return token;
    }

    String newThirdToken(String username) {
        String token = "TP" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        thirdTokens.put(token, username);
        return token;
    }

    void endSession(String token) {
        sessions.remove(token);
    }

    String thirdTokenUser(String thirdToken) {
        return thirdTokens.get(thirdToken);
    }

    String nextId(String prefix) {
        return prefix + (++counter);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean contains(JsonObject o, String key, String part) {
        return part.isEmpty() || str(o, key).contains(part);
    }

    /** Copies each named field present in the body (string values) onto the row. */
    static void copy(JsonObject body, JsonObject row, String... keys) {
        for (String k : keys) {
            if (body.has(k)) {
                row.add(k, body.get(k).deepCopy());
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /**
     * The text for a value: from the dictionary named by code, or for "@user" the real names of a
     * comma list of users, "@depart" the department name, "@post" the post name. Unknown values stay
     * as they are.
     */
    String dictText(String code, String value) {
        if (value.isEmpty()) {
            return "";
        }
        if (code.equals("@user")) {
            List<String> names = new ArrayList<>();
            for (String v : value.split(",")) {
                JsonObject u = user(v.trim());
                names.add(u == null ? v : str(u, "realname"));
            }
            return String.join(",", names);
        }
        if (code.equals("@depart")) {
            JsonObject d = find("departs", "orgCode", value);
            return d == null ? value : str(d, "departName");
        }
        if (code.equals("@post")) {
            for (JsonObject d : rows("departs", o -> o.has("posts"))) {
                for (JsonElement p : d.getAsJsonArray("posts")) {
                    if (value.equals(str(p.getAsJsonObject(), "postCode"))) {
                        return str(p.getAsJsonObject(), "postName");
                    }
                }
            }
            return value;
        }
        JsonObject dicts = data.getAsJsonObject("dicts");
        if (dicts != null && dicts.has(code)) {
            for (JsonElement e : dicts.getAsJsonArray(code)) {
                if (value.equals(str(e.getAsJsonObject(), "value"))) {
                    return str(e.getAsJsonObject(), "text");
                }
            }
        }
        return value;
    }

    /** A copy of the row with FIELD_dictText added for each "FIELD:code" pair whose field is set. */
    JsonObject decorate(JsonObject row, String... pairs) {
        JsonObject o = row.deepCopy();
        for (String pair : pairs) {
            String[] p = pair.split(":");
            if (o.has(p[0]) && !o.get(p[0]).isJsonNull()) {
                o.addProperty(p[0] + "_dictText", dictText(p[1], str(o, p[0])));
            }
        }
        return o;
    }

    /** Attachments from a comma list of URLs: [{type, url}], type by file extension. */
    static JsonArray attachments(String urls) {
        JsonArray list = new JsonArray();
        for (String url : urls.split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            String ext = url.substring(url.lastIndexOf('.') + 1).toLowerCase();
            String type = ext.matches("png|jpg|jpeg|gif|bmp|webp") ? "c" : ext.matches("xlsx?") ? "s"
                    : ext.matches("pptx?") ? "p" : ext.equals("pdf") ? "f" : "w";
            JsonObject a = new JsonObject();
            a.addProperty("type", type);
            a.addProperty("url", url.trim());
            list.add(a);
        }
        return list;
    }

    /** Stores a file under KEY/NAME and returns its public URL. */
    String storeFile(String folder, String name, byte[] bytes) throws IOException {
        String key = folder + "/" + (++counter) + "/" + name;
        files.put(key, bytes);
        return root + API + "sys/common/static/" + folder + "/" + counter + "/"
                + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    /** The stored key of a file URL (or of a bare key). */
    static String fileKey(String url) {
        String marker = "/sys/common/static/";
        int i = url.indexOf(marker);
        String key = i >= 0 ? url.substring(i + marker.length()) : url;
        return decode(key.replaceAll("^/+", "").replace("+", "%2B"));
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg" : n.endsWith(".pdf")
                ? "application/pdf" : n.endsWith(".txt") ? "text/plain;charset=UTF-8" : "application/octet-stream";
    }

    // ---------------------------------------------------------------- web page, pictures, seed

    private static String webPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Portal</title></head><body>"
                + "<h1>Portal web app</h1><p id=\"route\"></p><script>document.getElementById('route')"
                + ".textContent = 'Route: ' + (location.hash || '/');</script></body></html>";
    }

    /** The preview service's page for the file whose address is the url parameter in Base64. */
    private static Reply preview(Req q) {
        // the query decoding turned Base64's '+' into spaces; the MIME decoder skips line breaks
        String url = new String(Base64.getMimeDecoder().decode(q.q("url").replace(' ', '+')), StandardCharsets.UTF_8);
        String name = html(url.substring(url.lastIndexOf('/') + 1));
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<h1>" + name + "</h1><p><a href=\"" + html(url) + "\">" + html(url) + "</a></p>"
                + "<p>" + html(q.q("watermarkTxt")) + "</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private Reply report(Req q) throws IOException {
        String viewlet = q.q("viewlet");
        for (int i = 0; i < 3 && viewlet.contains("%"); i++) {
            viewlet = decode(viewlet);
        }
        String id = q.q("id");
        JsonObject rec = find("concreteTests", "id", id);
        if (rec == null) {
            rec = find("reboundRecords", "id", id);
        }
        return new Reply(200, "image/png", picture("Report: " + viewlet, "id: " + id,
                rec == null ? "(no such record)" : "Component: " + str(rec, "componentName"),
                "user: " + q.q("username")));
    }

    /** A small PNG with the given lines of text. */
    static byte[] picture(String... lines) throws IOException {
        BufferedImage img = new BufferedImage(480, 60 + 30 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1E5AA8));
        g.fillRect(0, 0, img.getWidth(), 12);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, 50 + 30 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void loadSeed() throws IOException {
        String path = System.getProperty("stubserver.seed");
        String text;
        if (path == null) {
            path = new File("stubs/server/seed.json").exists() ? "stubs/server/seed.json" : "seed.json";
        }
        if (new File(path).exists()) {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
                if (in == null) {
                    throw new IOException("seed.json not found");
                }
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        text = text.replace("{BASE}", root);
        Matcher m = Pattern.compile("\\{DATE([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        data = JsonParser.parseString(sb.toString()).getAsJsonObject();
        JsonObject seedFiles = data.has("files") ? data.remove("files").getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seedFiles.entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            files.put(e.getKey(), f.has("picture") ? picture(str(f, "picture").split("\n"))
                    : str(f, "text").getBytes(StandardCharsets.UTF_8));
        }
    }
}
