/*
 * The API key is checked before any routing. A created order is held in memory under its number
 * and also written to disk, and checkout looks that number up, so checkout works only for orders
 * created since this server started, and only once for each order.
 */
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Fuji photo service API (.../spa/v3/): stores near a position of a fulfiller
 * (GET Stores/GeoPoint/), a fulfiller's store catalogue with prices (GET Catalogs/StorePickup/),
 * order creation with the tax computed from the lines (POST Orders/) and the checkout (POST
 * Orders/{id}/checkout/). The Authorization header must hold the API key of the setting
 * "fuji.api.key"; stores, catalogues and tax rates come from stubs/data/fuji.json; orders are kept
 * under fuji/orders/.
 */
class FujiServer extends LocalServer {
    private static final String BASE = "/spa/v3/";
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    FujiServer() throws IOException {
        super("fuji", "fuji.json");
    }

    private static void refuse(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", message);
        json(exchange, code, answer);
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        boolean post = exchange.getRequestMethod().equals("POST");
        if (!System.getProperty("fuji.api.key", "YOUR_FUJI_API_KEY").equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            refuse(exchange, 401, "Authorization has been denied for this request.");
        } else if (path.equals(BASE + "Stores/GeoPoint/")) {
            stores(exchange, query);
        } else if (path.equals(BASE + "Catalogs/StorePickup/")) {
            JsonArray products = data.getAsJsonObject("catalogs").getAsJsonArray(query.get("fulfillerName"));
            JsonObject answer = new JsonObject();
            answer.add("Products", products == null ? new JsonArray() : products);
            json(exchange, 200, answer);
        } else if (path.equals(BASE + "Orders/") && post) {
            create(exchange, parse(body));
        } else if (path.startsWith(BASE + "Orders/") && path.endsWith("/checkout/") && post) {
            String id = path.substring((BASE + "Orders/").length(), path.length() - "/checkout/".length());
            JsonObject order = orders.get(id);
            JsonObject payment = parse(body);
            if (order == null) {
                refuse(exchange, 404, "Order " + id + " not found.");
            } else if (!payment.has("PaymentMethod") || order.has("PaymentMethod")) {
                refuse(exchange, 400, "No payment method, or the order is checked out already.");
            } else {
                order.add("PaymentMethod", payment.get("PaymentMethod"));
                order.addProperty("Status", "Submitted");
                keep("orders/" + id + ".json", GSON.toJson(order));
                JsonObject answer = new JsonObject();
                answer.addProperty("Id", id);
                answer.addProperty("Status", "Submitted");
                answer.add("Total", order.get("Total"));
                json(exchange, 200, answer);
            }
        } else {
            refuse(exchange, 404, "No resource at " + path);
        }
    }

    private JsonObject store(String number, String fulfiller) {
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("StoreNumber").getAsString().equals(number) && store.get("FulfillerName").getAsString().equals(fulfiller)) {
                return store;
            }
        }
        return null;
    }

    /** Latitude and Longitude come in ten-thousandths of a degree, the radius in miles. */
    private void stores(HttpExchange exchange, Map<String, String> query) throws IOException {
        double latitude = Double.parseDouble(query.get("Latitude")) / 10000;
        double longitude = Double.parseDouble(query.get("Longitude")) / 10000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject().deepCopy();
            double distance = miles(latitude, longitude, store.get("Latitude").getAsDouble(), store.get("Longitude").getAsDouble());
            if (distance <= Double.parseDouble(query.get("Radius")) && store.get("FulfillerName").getAsString().equals(query.get("fulfillerName"))) {
                store.addProperty("Latitude", Math.round(store.get("Latitude").getAsDouble() * 10000));
                store.addProperty("Longitude", Math.round(store.get("Longitude").getAsDouble() * 10000));
                store.addProperty("Distance", cents(distance));
                store.remove("TaxRate");
                found.add(store);
            }
        }
        found.sort(Comparator.comparingDouble(store -> store.get("Distance").getAsDouble()));
        JsonObject answer = new JsonObject();
        answer.add("Stores", GSON.toJsonTree(found));
        json(exchange, 200, answer);
    }

    /** The lines are priced from the store's catalogue; the tax is the store's rate on their total. */
    private void create(HttpExchange exchange, JsonObject order) throws IOException {
        JsonObject shipTo = order.getAsJsonObject("ShipTo");
        String fulfiller = shipTo == null || !shipTo.has("FulfillerName") ? "" : shipTo.get("FulfillerName").getAsString();
        JsonObject store = shipTo == null || !shipTo.has("StoreNumber") ? null : store(shipTo.get("StoreNumber").getAsString(), fulfiller);
        JsonArray lines = order.getAsJsonArray("Lines");
        if (store == null) {
            refuse(exchange, 400, "Unknown store.");
            return;
        }
        if (lines == null || lines.size() == 0) {
            refuse(exchange, 400, "The order has no lines.");
            return;
        }
        double subTotal = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            Double price = null;
            for (JsonElement product : data.getAsJsonObject("catalogs").getAsJsonArray(fulfiller)) {
                if (product.getAsJsonObject().get("ProductCode").getAsString().equals(line.get("ProductCode").getAsString())) {
                    price = product.getAsJsonObject().get("Price").getAsDouble();
                }
            }
            if (price == null) {
                refuse(exchange, 400, "Unknown product " + line.get("ProductCode").getAsString() + ".");
                return;
            }
            subTotal += price * line.get("Quantity").getAsInt();
        }
        String id = String.valueOf(nextNumber());
        double tax = cents(subTotal * store.get("TaxRate").getAsDouble());
        order.addProperty("Id", id);
        order.addProperty("SubTotal", cents(subTotal));
        order.addProperty("Tax", tax);
        order.addProperty("Total", cents(subTotal + tax));
        order.addProperty("Status", "Created");
        orders.put(id, order);
        keep("orders/" + id + ".json", GSON.toJson(order));
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"Id", "SubTotal", "Tax", "Total", "Status"}) {
            answer.add(key, order.get(key));
        }
        json(exchange, 201, answer);
    }
}
