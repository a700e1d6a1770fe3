package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server (appserver.example), which can't be had here. It listens on
 * loopback and answers GET /app/detail/get?package=P with P's entry of its data file, a JSON
 * object keyed by package name, read at each request; a package the file lacks gets
 * {"error_code":-1}. The app names the server without a port: point an HTTP proxy setting (the
 * JVM's ProxySelector) at port().
 */
public class AppInfoServer {
    public static final String NOT_FOUND = "{\"error_code\":-1}";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public AppInfoServer(final File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/detail/get", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query);
            String pkg = "";
            for (String part : query == null ? new String[0] : query.split("&")) {
                if (part.startsWith("package=")) {
                    pkg = URLDecoder.decode(part.substring(8), "UTF-8");
                }
            }
            JsonElement entry;
            try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
                entry = data.get(pkg);
            }
            byte[] body = (entry == null ? NOT_FOUND : entry.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The query of each request received, oldest first. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
