package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app server (appserver.example), which can't be had here. It listens on
 * loopback over HTTPS and answers GET /app/detail/get?package=P with P's entry of its data file, a
 * JSON object keyed by package name, read at each request; a package the file lacks gets
 * {"error_code":-1}, and a data file that isn't JSON gets status 500. The app names the server
 * without a port: point an HTTP proxy setting (the JVM's ProxySelector) at port(), where the
 * stand-in tunnels each CONNECT to its HTTPS server. Its certificate, for appserver.example, is
 * made by the JDK's keytool on first use, and the JVM's trust store setting is pointed at it.
 */
public class AppInfoServer {
    public static final String NOT_FOUND = "{\"error_code\":-1}";
    private static final String PASSWORD = "appserver";
    private static File keyStore;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public AppInfoServer(final File dataFile) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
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
            int status = 200;
            try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
                entry = data.get(pkg);
            } catch (RuntimeException e) {
                entry = null;
                status = 500;
            }
            byte[] body = (entry == null ? NOT_FOUND : entry.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    tunnel(proxy.accept());
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The certificate and key, made once per run; the JVM then trusts that certificate. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("appserver", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "appserver", "-keyalg", "EC", "-groupname", "secp256r1",
                        "-dname", "CN=appserver.example", "-ext", "SAN=dns:appserver.example", "-validity", "2",
                        "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                        .redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                keyStore = file;
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Reads a CONNECT request's head, answers it, then joins the client to the HTTPS server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        int last = 0;
        for (int b; (b = in.read()) != -1; ) {
            last = (last << 8) | b;
            if (last == 0x0d0a0d0a) {
                break;
            }
        }
        Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        pipe(in, target.getOutputStream(), target);
        pipe(target.getInputStream(), client.getOutputStream(), client);
    }

    private static void pipe(InputStream from, OutputStream to, Socket closing) {
        Thread thread = new Thread(() -> {
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = from.read(buffer)) != -1; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException e) {
                // the other side closed
            } finally {
                try {
                    closing.close();
                } catch (IOException ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /** The query of each request received, oldest first. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }
}
