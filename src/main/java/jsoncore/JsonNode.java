/*
 * Parses JSON text with org.json and wraps each value in a node. asObject and asArray build new
 * nodes for one level of children on each call, and asString turns a value into text. Callers must
 * choose the accessor that matches the value's shape, because a mismatch throws
 * ClassCastException.
 */
package jsoncore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A node of a parsed JSON document: an object (a map of nodes), an array (a list of nodes) or a scalar.
 */
public final class JsonNode {
    public final Object value;

    public JsonNode(Object value) {
        this.value = value;
    }

    public static JsonNode parse(String text) {
        try {
            return new JsonNode(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            // Any syntax error becomes an IllegalArgumentException with the JSONException as its
            // cause, so callers need not catch the org.json type.
            throw new IllegalArgumentException("Not a JSON document", e);
        }
    }

    public Map asObject() {
        JSONObject object = (JSONObject) this.value;
        // A LinkedHashMap keeps the fields in the order that keys() yields them.
        Map fields = new LinkedHashMap();
        for (Iterator keys = object.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            fields.put(key, new JsonNode(object.opt(key)));
        }
        return fields;
    }

    public List asArray() {
        JSONArray array = (JSONArray) this.value;
        List items = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            items.add(new JsonNode(array.opt(i)));
        }
        return items;
    }

    public String asString() {
        // JSON null maps to Java null, and any other value goes through String.valueOf; for
        // example, the number 1.5 gives "1.5".
        return JSONObject.NULL.equals(this.value) ? null : String.valueOf(this.value);
    }
}
