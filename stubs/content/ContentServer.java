package content;

import util.CryptoUtils;

import com.garbero.live.NewDTVApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content (EPG) server that NewDTVApp.getEpgUrl() names, which can't be had here.
 * It listens on loopback at a free port and serves from a JSON data file (content.json next to
 * this file, read from the project folder):
 *
 *   GET /categories                      the file's "categories"
 *   GET /channels                        the file's "channels"
 *   GET /epg?channel_id=N&date=yyyy-MM-dd the "programmes" of that channel on that date
 *   GET /update                          the file's "update" (the newest app version)
 *   GET /files/NAME                      a file of files/ (the update download, channel art)
 *
 * In the data file ${base} stands for this server's address and ${day}, ${day+N}, ${day-N} for
 * today's date and the days around it (yyyy-MM-dd), so the programmes always run around now.
 *
 * How tests (and the start) use it, once the app's onCreate has run (Robolectric does that):
 *
 *   ContentServer server = new ContentServer();   // or new ContentServer(otherDataFile)
 *   server.useInApp();                             // "epgip" -> http://127.0.0.1:PORT/
 *   ...                                            // the app's API now reaches this server
 *   server.stop();                                 // after it: the server is down
 */
public class ContentServer {
    public static final Path DATA = Paths.get("stubs/content/content.json");
    private static final Path FILES = Paths.get("stubs/content/files");
    private static final Pattern DAY = Pattern.compile("\\$\\{day([+-]\\d+)?\\}");

    private final HttpServer server;
    private final String data;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public ContentServer() throws IOException {
        this(DATA);
    }

    public ContentServer(Path dataFile) throws IOException {
        data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Points the app's stored "epgip" setting at this server and drops the address it has cached. */
    public void useInApp() {
        NewDTVApp.sharedPreferences.edit()
                .putString("epgip", CryptoUtils.encrypt(baseUrl(), "<encryption-key>")).commit();
        NewDTVApp.epgUrl = "";
        NewDTVApp.epgServerList = null;
    }

    /** The paths and queries asked so far, oldest first. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        JsonObject content = JsonParser.parseString(fill(data)).getAsJsonObject();
        Path file = FILES.resolve(path.replaceFirst("^/files/", "")).normalize();
        if (path.equals("/categories") || path.equals("/channels") || path.equals("/update")) {
            sendJson(exchange, content.get(path.substring(1)));
        } else if (path.equals("/epg")) {
            Map<String, String> params = new HashMap<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : content.getAsJsonArray("programmes")) {
                if (matches(e.getAsJsonObject(), "channel_id", params) && matches(e.getAsJsonObject(), "date", params)) {
                    found.add(e);
                }
            }
            sendJson(exchange, found);
        } else if (path.startsWith("/files/") && file.startsWith(FILES) && Files.isRegularFile(file)) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An absent parameter matches every row. */
    private static boolean matches(JsonObject row, String name, Map<String, String> params) {
        return !params.containsKey(name) || (row.has(name) && row.get(name).getAsString().equals(params.get(name)));
    }

    private String fill(String text) {
        text = text.replace("${base}", baseUrl());
        Matcher m = DAY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
