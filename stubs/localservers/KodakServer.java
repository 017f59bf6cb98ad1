/*
 * Requests are routed by path after the Basic authorization check. An order moves through an
 * in-memory state map: initiate, then a manifest whose root ID equals the order id, then
 * completion, which is refused until a manifest is in. Orders from before a restart therefore
 * answer ORDER_NOT_FOUND. The store search takes its centre from latlng or from the first store
 * whose ZIP equals the first five-digit number in the address, and it keeps the stores within
 * radiusMiles of kodak.json.
 */
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Kodak kiosk web service: the product catalogue (GET /mdm/product), the store search
 * by position or ZIP (GET /mdm/store), the order initiate (POST /vasp2/rest/order), the XML manifest
 * (POST to the order's URI) and the completion (POST .../status/complete). Every call's Basic
 * authorization is checked against the settings "kodak.username" and "kodak.password"; stores and
 * products come from stubs/data/kodak.json; orders and manifests are kept under kodak/orders/.
 */
class KodakServer extends LocalServer {
    private static final String ORDERS = "/vasp2/rest/order";
    /** Order id to the order's state: "initiated", "manifest" or "complete". */
    private final Map<String, String> orders = new ConcurrentHashMap<>();

    KodakServer() throws IOException {
        super("kodak", "kodak.json");
    }

    private static JsonObject status(String code) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        return answer;
    }

    private static void refuse(HttpExchange exchange, int httpCode, String code) throws IOException {
        json(exchange, httpCode, status(code));
    }

    private static void ok(HttpExchange exchange, JsonElement result) throws IOException {
        JsonObject answer = status("OK");
        answer.add("result", result);
        json(exchange, 200, answer);
    }

    @Override
    void answer(HttpExchange exchange, byte[] body) throws Exception {
        String user = System.getProperty("kodak.username", "") + ":" + System.getProperty("kodak.password", "");
        String expected = "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            refuse(exchange, 401, "UNAUTHORIZED");
        } else if (path.equals("/mdm/product")) {
            List<String> wanted = list(query.get("prod"));
            JsonArray result = new JsonArray();
            for (JsonElement product : data.getAsJsonArray("products")) {
                if (wanted.isEmpty() || wanted.contains(product.getAsJsonObject().get("code").getAsString())) {
                    result.add(product);
                }
            }
            ok(exchange, result);
        } else if (path.equals("/mdm/store")) {
            stores(exchange, query);
        } else if (path.equals(ORDERS) && exchange.getRequestMethod().equals("POST")) {
            initiate(exchange, query);
        } else if (path.startsWith(ORDERS + "/") && exchange.getRequestMethod().equals("POST")) {
            String[] parts = path.substring(ORDERS.length() + 1).split("/");
            String state = orders.get(parts[0]);
            if (state == null) {
                refuse(exchange, 404, "ORDER_NOT_FOUND");
            } else if (parts.length == 1) {
                manifest(exchange, parts[0], body);
            } else if (path.endsWith("/status/complete") && state.equals("manifest")) {
                orders.put(parts[0], "complete");
                keep("orders/" + parts[0] + "/complete", "complete");
                JsonObject result = new JsonObject();
                result.addProperty("orderId", parts[0]);
                result.addProperty("status", "COMPLETE");
                ok(exchange, result);
            } else {
                refuse(exchange, 409, "ORDER_NOT_READY");
            }
        } else {
            refuse(exchange, 404, "NOT_FOUND");
        }
    }

    private static List<String> list(String text) {
        return text == null || text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(","));
    }

    private JsonObject product(String code) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("code").getAsString().equals(code)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores near latlng, or near the stores of the ZIP in address, that carry every product asked for. */
    private void stores(HttpExchange exchange, Map<String, String> query) throws IOException {
        double[] center = null;
        if (query.containsKey("latlng")) {
            String[] latlng = query.get("latlng").split(",");
            center = new double[]{Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1])};
        } else {
            Matcher zip = Pattern.compile("\\b(\\d{5})\\b").matcher(String.valueOf(query.get("address")));
            for (JsonElement element : data.getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                if (center == null && zip.find(0) && store.get("zip").getAsString().equals(zip.group(1))) {
                    JsonObject coords = store.getAsJsonObject("coords");
                    center = new double[]{coords.get("lat").getAsDouble(), coords.get("lon").getAsDouble()};
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        List<String> wanted = list(query.get("prod"));
        for (JsonElement element : center == null ? new JsonArray() : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject().deepCopy();
            JsonObject coords = store.getAsJsonObject("coords");
            double distance = miles(center[0], center[1], coords.get("lat").getAsDouble(), coords.get("lon").getAsDouble());
            List<String> carried = new ArrayList<>();
            store.getAsJsonArray("products").forEach(product -> carried.add(product.getAsString()));
            if (distance <= data.get("radiusMiles").getAsDouble() && carried.containsAll(wanted)) {
                store.addProperty("distance", distance);
                store.addProperty("uri", url() + "/mdm/store/" + store.get("storeId").getAsString());
                found.add(store);
            }
        }
        found.sort(Comparator.comparingDouble(store -> store.get("distance").getAsDouble()));
        ok(exchange, GSON.toJsonTree(found));
    }

    private void initiate(HttpExchange exchange, Map<String, String> query) throws IOException {
        boolean known = false;
        for (JsonElement store : data.getAsJsonArray("stores")) {
            known |= store.getAsJsonObject().get("retailerId").getAsString().equals(query.get("retailer"));
        }
        if (!known || String.valueOf(query.get("app")).isEmpty()) {
            refuse(exchange, 400, "UNKNOWN_RETAILER");
            return;
        }
        int number = nextNumber();
        String orderId = "KO" + number;
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.addProperty("vendorOrderId", String.valueOf(70000000 + number));
        result.addProperty("uri", url() + ORDERS + "/" + orderId);
        result.add("request", GSON.toJsonTree(query));
        orders.put(orderId, "initiated");
        keep("orders/" + orderId + "/order.json", GSON.toJson(result));
        result.remove("request");
        ok(exchange, result);
    }

    /** Reads the manifest's order lines; every product code must be in the catalogue. */
    private void manifest(HttpExchange exchange, String orderId, byte[] body) throws Exception {
        Element order = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        NodeList lines = order.getElementsByTagName("OrderLine");
        JsonArray items = new JsonArray();
        for (int i = 0; i < lines.getLength(); i++) {
            Element line = (Element) lines.item(i);
            String code = text(line, "ProductCode");
            if (product(code) == null) {
                refuse(exchange, 400, "UNKNOWN_PRODUCT");
                return;
            }
            JsonObject item = new JsonObject();
            item.addProperty("productCode", code);
            item.addProperty("quantity", Integer.parseInt(text(line, "Quantity")));
            item.addProperty("assets", line.getElementsByTagName("AssetItem").getLength());
            items.add(item);
        }
        if (items.size() == 0 || !orderId.equals(order.getAttribute("ID"))) {
            refuse(exchange, 400, "INVALID_MANIFEST");
            return;
        }
        keep("orders/" + orderId + "/manifest.xml", body);
        keep("orders/" + orderId + "/items.json", GSON.toJson(items));
        orders.put(orderId, "manifest");
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.add("items", items);
        ok(exchange, result);
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
