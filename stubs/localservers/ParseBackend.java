package localservers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the app's Parse server, for the REST call the Parse SDK makes when an object is saved
 * (POST /parse/classes/{class}). The application id header must be that of the setting
 * "parse.app.id" (default the app's package); each object is kept as JSON under
 * parse/{class}/{objectId}.json and its objectId given back.
 */
class ParseBackend extends LocalServer {
    private static final String CLASSES = "/parse/classes/";

    ParseBackend() throws IOException {
        super("parse", null);
    }

    private static void refuse(HttpExchange exchange, int status, int code, String error) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", error);
        json(exchange, status, answer);
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String className = path.startsWith(CLASSES) ? path.substring(CLASSES.length()) : "";
        if (!System.getProperty("parse.app.id", "com.dallazo.samedayphoto").equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))) {
            refuse(exchange, 403, 119, "unauthorized");
        } else if (!exchange.getRequestMethod().equals("POST") || !className.matches("\\w+")) {
            refuse(exchange, 404, 101, "Object not found.");
        } else {
            JsonObject object = parse(body);
            String objectId = "o" + java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 9);
            String createdAt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(System.currentTimeMillis()));
            object.addProperty("objectId", objectId);
            object.addProperty("createdAt", createdAt);
            keep(className + "/" + objectId + ".json", GSON.toJson(object));
            JsonObject answer = new JsonObject();
            answer.addProperty("objectId", objectId);
            answer.addProperty("createdAt", createdAt);
            json(exchange, 201, answer);
        }
    }
}
