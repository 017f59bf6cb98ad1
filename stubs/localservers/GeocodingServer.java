/*
 * Each request parses latlng and, when both values parse, compares every entry of the address
 * table using miles(). The entry with the smallest distance becomes the only result.
 */
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the reverse geocoding service (GET ...?latlng=lat,lng): the nearest address of the
 * table in stubs/data/geocoding.json, in the service's JSON shape (results[].formatted_address).
 */
class GeocodingServer extends LocalServer {

    GeocodingServer() throws IOException {
        super("geocoding", "geocoding.json");
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws IOException {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        String[] latlng = String.valueOf(query(exchange).get("latlng")).split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latlng[0]);
            lng = Double.parseDouble(latlng[1]);
        } catch (RuntimeException e) {
            answer.addProperty("status", "INVALID_REQUEST");
            answer.add("results", results);
            json(exchange, 400, answer);
            return;
        }
        JsonObject nearest = null;
        for (JsonElement element : data.getAsJsonArray("addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (nearest == null || miles(lat, lng, address.get("lat").getAsDouble(), address.get("lng").getAsDouble())
                    < miles(lat, lng, nearest.get("lat").getAsDouble(), nearest.get("lng").getAsDouble())) {
                nearest = address;
            }
        }
        JsonObject location = new JsonObject();
        location.add("lat", nearest.get("lat"));
        location.add("lng", nearest.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.add("formatted_address", nearest.get("formatted_address"));
        result.add("geometry", geometry);
        results.add(result);
        answer.add("results", results);
        answer.addProperty("status", "OK");
        json(exchange, 200, answer);
    }
}
