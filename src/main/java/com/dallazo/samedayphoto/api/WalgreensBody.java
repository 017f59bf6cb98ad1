/*
 * Builds the JSON request body for a photo-product query from fixed key, affiliate, action, device
 * and version fields plus an empty product group, serialized as a string.
 */
package com.dallazo.samedayphoto.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WalgreensBody {
    public String getProductInfoBody() {
        String str = "";
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("apiKey", "YOUR_API_KEY");
            jSONObject.put("affId", "YOUR_AFFILIATE_ID");
            jSONObject.put("productGroupId", str);
            jSONObject.put("act", "getphotoprods");
            jSONObject.put("devinf", "Android,7.0");
            jSONObject.put("appver", "1.0");
            return jSONObject.toString();
        } catch (JSONException e) {
            Log.e("APIHandler-Creds", e.getMessage());
            // On a JSONException the message is logged and an empty string is returned instead of
            // a body.
            return str;
        }
    }
}
