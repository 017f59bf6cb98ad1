package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Walgreens photo API (POST JSON bodies under .../api/photo/): the product list,
 * the store search near a position (nearest first, within the radius of stubs/data/walgreens.json),
 * the order submit and the coupon check. The apiKey and affId of each body are checked against the
 * settings "walgreens.api.key" and "walgreens.aff.id"; orders are kept under walgreens/orders/.
 */
class WalgreensServer extends LocalServer {

    WalgreensServer() throws IOException {
        super("walgreens", "walgreens.json");
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = parse(body);
        if (!string(request, "apiKey").equals(System.getProperty("walgreens.api.key", "YOUR_WALGREENS_API_KEY"))
                || !string(request, "affId").equals(System.getProperty("walgreens.aff.id", "YOUR_AFFILIATE_ID"))) {
            error(exchange, 401, "Invalid apiKey or affId");
        } else if (path.endsWith("/products/v3")) {
            JsonObject answer = success();
            answer.add("products", data.get("products"));
            json(exchange, 200, answer);
        } else if (path.endsWith("/store/v3")) {
            stores(exchange, request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble());
        } else if (path.endsWith("/order/coupon/v3")) {
            coupon(exchange, request);
        } else if (path.endsWith("/order/submit/v3")) {
            submit(exchange, request);
        } else {
            error(exchange, 404, "Unknown call " + path);
        }
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("err", message);
        json(exchange, code, answer);
    }

    private void stores(HttpExchange exchange, double latitude, double longitude) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject().deepCopy();
            double distance = miles(latitude, longitude, store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
            if (distance <= data.get("radiusMiles").getAsDouble()) {
                store.addProperty("distance", cents(distance));
                store.addProperty("distanceUnit", "mi");
                long promise = System.currentTimeMillis() + store.remove("promiseMinutes").getAsLong() * 60000;
                store.addProperty("promiseTime", new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US).format(new Date(promise)));
                found.add(store);
            }
        }
        found.sort(Comparator.comparingDouble(store -> store.get("distance").getAsDouble()));
        JsonObject answer = success();
        answer.add("stores", GSON.toJsonTree(found));
        json(exchange, 200, answer);
    }

    private JsonObject product(String productId) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** The total of productDetails at catalogue prices, or -1 when a product id is unknown. */
    private double total(JsonObject request) {
        double total = 0;
        for (JsonElement element : request.getAsJsonArray("productDetails")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(string(line, "productId"));
            if (product == null) {
                return -1;
            }
            int quantity = 0;
            if (line.has("imageDetails")) {
                for (JsonElement image : line.getAsJsonArray("imageDetails")) {
                    quantity += image.getAsJsonObject().get("qty").getAsInt();
                }
            } else {
                quantity = line.get("qty").getAsInt();
            }
            total += quantity * product.get("productPrice").getAsDouble();
        }
        return cents(total);
    }

    /** The discount of the coupon on the total: 0 for an unknown code. */
    private double discount(String code, double total) {
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("couponCode").getAsString().equalsIgnoreCase(code)) {
                double off = coupon.has("percentOff") ? total * coupon.get("percentOff").getAsDouble() / 100 : coupon.get("amountOff").getAsDouble();
                return cents(Math.min(off, total));
            }
        }
        return 0;
    }

    private void coupon(HttpExchange exchange, JsonObject request) throws IOException {
        double total = total(request);
        if (total < 0) {
            error(exchange, 400, "Unknown product");
            return;
        }
        // an unknown code is no discount, which the app shows as an invalid coupon
        JsonObject answer = success();
        answer.addProperty("couponCode", string(request, "couponCode"));
        answer.addProperty("orderTotalPrice", total);
        answer.addProperty("orderDiscountPrice", discount(string(request, "couponCode"), total));
        json(exchange, 200, answer);
    }

    private void submit(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject store = null;
        for (JsonElement element : data.getAsJsonArray("stores")) {
            if (element.getAsJsonObject().get("storeNum").getAsString().equals(string(request, "storeNum"))) {
                store = element.getAsJsonObject();
            }
        }
        JsonArray lines = request.getAsJsonArray("productDetails");
        double total = total(request);
        if (store == null) {
            error(exchange, 400, "Unknown store " + string(request, "storeNum"));
        } else if (lines.size() == 0 || total < 0) {
            error(exchange, 400, "Unknown product or no product");
        } else if (string(request, "firstName").isEmpty() || string(request, "phone").isEmpty() || string(request, "email").isEmpty()) {
            error(exchange, 400, "Name, phone and email are required");
        } else {
            JsonObject answer = success();
            answer.addProperty("orderId", "WG" + nextNumber());
            answer.addProperty("storeNum", store.get("storeNum").getAsString());
            answer.addProperty("promiseTime", string(request, "promiseTime"));
            answer.addProperty("orderTotal", cents(total - discount(string(request, "couponCode"), total)));
            answer.add("productDetails", lines);
            request.remove("apiKey");
            JsonObject kept = answer.deepCopy();
            kept.add("request", request);
            keep("orders/" + answer.get("orderId").getAsString() + ".json", GSON.toJson(kept));
            json(exchange, 200, answer);
        }
    }
}
