package localservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the photo service's outside servers (FujifilmSPASDKActivity), on one loopback port:
 * - /spa/sdk...: the web app's host, serving the small page stubs/data/spa/sdk.html;
 * - /spa/v3/Files: the Files service: a POST (image bytes, header x-api-key, X-File-Name) is kept
 *   under localservers.dir/spa-files/ and answered {"id", "url"}; a GET of that URL answers the
 *   file; no API key is refused (401);
 * - /spa/v3/Logs: the logging endpoint: each report (a JSON POST) is appended to
 *   localservers.dir/spa-logs/reports.jsonl;
 * - /imagebank/spaprerendered/NAME: the prerendered image bank, serving stubs/data/spa/imagebank/NAME.
 * start() sets the settings spa.sdk.url, spa.files.url, spa.logs.url and spa.imagebank.url to them.
 */
public final class SpaServers {
    private static HttpServer server;

    private SpaServers() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("No local photo-service server", e);
        }
        final File data = new File("stubs/data/spa");
        final File kept = new File(System.getProperty("localservers.dir", "target/localservers"));
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/spa/sdk", exchange -> send(exchange, 200, "text/html", read(new File(data, "sdk.html"))));
        server.createContext("/spa/v3/Files", exchange -> files(exchange, new File(kept, "spa-files"), base));
        server.createContext("/spa/v3/Logs", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            File dir = new File(kept, "spa-logs");
            dir.mkdirs();
            String report = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).replace('\n', ' ');
            synchronized (SpaServers.class) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, "reports.jsonl"), true)) {
                    out.write((report + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            send(exchange, 204, "text/plain", null);
        });
        server.createContext("/imagebank/spaprerendered/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/imagebank/spaprerendered/".length());
            File file = new File(data, "imagebank/" + name);
            if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, URLConnection.guessContentTypeFromName(name), read(file));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "spa-servers");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("spa.sdk.url", base + "/spa/sdk/v4");
        System.setProperty("spa.files.url", base + "/spa/v3/Files");
        System.setProperty("spa.logs.url", base + "/spa/v3/Logs");
        System.setProperty("spa.imagebank.url", base + "/imagebank/spaprerendered");
    }

    private static void files(HttpExchange exchange, File dir, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(dir, id);
            if (!id.matches("[0-9a-f-]{36}") || !file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String type = new String(read(new File(dir, id + ".type")), StandardCharsets.UTF_8);
            send(exchange, 200, type, read(file));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
        byte[] body = readAll(exchange.getRequestBody());
        if (apiKey == null || apiKey.isEmpty()) {
            send(exchange, 401, "application/json", "{\"error\":\"missing API key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body.length == 0) {
            send(exchange, 400, "application/json", "{\"error\":\"empty file\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = UUID.randomUUID().toString();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        dir.mkdirs();
        Files.write(new File(dir, id).toPath(), body);
        Files.write(new File(dir, id + ".type").toPath(), (type == null ? "application/octet-stream" : type).getBytes(StandardCharsets.UTF_8));
        String name = exchange.getRequestHeaders().getFirst("X-File-Name");
        Files.write(new File(dir, id + ".name").toPath(), (name == null ? "" : name).getBytes(StandardCharsets.UTF_8));
        String answer = "{\"id\":\"" + id + "\",\"url\":\"" + base + "/spa/v3/Files/" + id + "\"}";
        send(exchange, 201, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    /** A null body sends no body (e.g. 204). */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
