package localservers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the web hosts the app loads pages and images from: the home-delivery page with its
 * terms and policy pages, product and category images, store logos, card thumbnails, templates and
 * backgrounds, all from the files under stubs/data/web/. A path names a file (".html" may be left
 * out, a folder gives its index.html); an image that has no file of its own gets the placeholder
 * "default" of the same type in its folder or the nearest folder above.
 */
class WebHost extends LocalServer {
    private static final Path ROOT = Paths.get("stubs/data/web");

    WebHost() throws IOException {
        super("web", null);
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Path file = ROOT.resolve(path).normalize();
        if (!file.startsWith(ROOT) || !exchange.getRequestMethod().equals("GET")) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        } else if (!Files.exists(file) && !path.contains(".")) {
            file = Paths.get(file + ".html");
        }
        String extension = file.getFileName().toString().replaceAll("^[^.]*", "");
        for (Path folder = file.getParent(); !Files.exists(file) && folder.startsWith(ROOT) && !extension.equals(".html"); folder = folder.getParent()) {
            file = folder.resolve("default" + extension);
        }
        if (!Files.exists(file)) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        String type = extension.equals(".html") ? "text/html; charset=utf-8" : extension.equals(".png") ? "image/png" : "image/jpeg";
        send(exchange, 200, type, Files.readAllBytes(file));
    }
}
