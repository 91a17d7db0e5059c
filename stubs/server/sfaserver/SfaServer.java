/*
 * Small working replacement of the app's two company servers, which can't be had here:
 * the JSON API behind Config.URL (POST <url><method> with a JSON body) and the form API behind
 * Config.SAP_URL (POST <sap url><method> with form fields). One loopback HTTP server serves both,
 * keeps its data in memory, loaded at start from the seed files in stubs/server/seed, and answers
 * each method from that data and the request; every save changes the data.
 * Run standalone: java -cp ... sfaserver.SfaServer <port> (see README).
 */
package sfaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class SfaServer {

    public static final String JSON_PATH = "/SFA/";
    public static final String FORM_PATH = "/HRMS_SAP.asmx/";
    /** Stored files (table "files": name, base64), e.g. images the app loads by URL. */
    public static final String FILE_PATH = "/files/";

    /** One server method: the request (JSON body, or the form fields as strings) to the reply. */
    public interface Method {
        JsonObject call(JsonObject req) throws Exception;
    }

    public final JsonObject data = new JsonObject();
    final Map<String, Method> jsonMethods = new HashMap<>();
    final Map<String, Method> formMethods = new HashMap<>();
    /** The server's clock; tests may set it. */
    public LocalDateTime now;
    private HttpServer http;

    public SfaServer(File seedDir) throws IOException {
        File[] files = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            JsonObject seed = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
            for (String name : seed.keySet()) {
                table(name).addAll(seed.getAsJsonArray(name));
            }
        }
        StartMethods.register(this);
        MasterMethods.register(this);
        ExpenseMethods.register(this);
        MtpMethods.register(this);
        SyncMethods.register(this);
        DailyActivityMethods.register(this);
        ProfileMethods.register(this);
        CustomerMethods.register(this);
        ChemistMethods.register(this);
        LeaveMethods.register(this);
        CallTypeMethods.register(this);
        SecondaryMethods.register(this);
        CrmMethods.register(this);
        ReportMethods.register(this);
    }

    public static void main(String[] args) throws IOException {
        SfaServer server = new SfaServer(new File(args.length > 1 ? args[1] : "stubs/server/seed"));
        server.start(Integer.parseInt(args[0]));
        System.out.println("Serving " + server.url() + " and " + server.sapUrl());
    }

    public SfaServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(JSON_PATH, ex -> handle(ex, jsonMethods, true));
        http.createContext(FORM_PATH, ex -> handle(ex, formMethods, false));
        http.createContext(FILE_PATH, this::file);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + JSON_PATH;
    }

    public String sapUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + FORM_PATH;
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + FILE_PATH + name;
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(FILE_PATH.length());
        JsonObject f;
        synchronized (this) {
            f = first("files", eq("name", name));
        }
        byte[] out = f == null ? new byte[0] : java.util.Base64.getMimeDecoder().decode(s(f, "base64"));
        ex.sendResponseHeaders(f == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    void json(String name, Method m) {
        jsonMethods.put(name, m);
    }

    void form(String name, Method m) {
        formMethods.put(name, m);
    }

    private void handle(HttpExchange ex, Map<String, Method> methods, boolean jsonBody) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        try {
            Method m = methods.get(name);
            if (m == null) {
                status = 404;
                reply = "{\"errorCode\":\"0\",\"errorMsg\":\"Unknown method " + name + "\"}";
            } else {
                JsonObject req = jsonBody ? parseJson(body) : parseForm(body);
                synchronized (this) {
                    reply = m.call(req).toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", "0");
            err.addProperty("errorMsg", String.valueOf(e));
            reply = err.toString();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject parseJson(String body) {
        if (body.isBlank() || body.equals("null")) {
            return new JsonObject();
        }
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static JsonObject parseForm(String body) {
        JsonObject o = new JsonObject();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            o.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return o;
    }

    // ---- data ----

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (where.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public JsonObject first(String table, Predicate<JsonObject> where) {
        List<JsonObject> r = rows(table, where);
        return r.isEmpty() ? null : r.get(0);
    }

    /** A field as a string, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static Predicate<JsonObject> eq(String key, String value) {
        return r -> s(r, key).equalsIgnoreCase(value);
    }

    public String today() {
        return clock().format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public LocalDateTime clock() {
        return now != null ? now : LocalDateTime.now();
    }

    // ---- replies ----

    /** JSON API success: errorCode "1" with the rows as resultObject. */
    public static JsonObject ok(Iterable<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "1");
        o.addProperty("errorMsg", "Success");
        o.add("resultObject", a);
        return o;
    }

    /** JSON API failure: errorCode "0" with the message. */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "0");
        o.addProperty("errorMsg", msg);
        o.add("resultObject", new JsonArray());
        return o;
    }

    /** A copy of a row with only the given keys. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, s(row, k));
        }
        return o;
    }

    static final Gson GSON = new Gson();
}
