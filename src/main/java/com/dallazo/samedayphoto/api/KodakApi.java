/*
 * Sends requests to a photo-ordering web service through one Volley RequestQueue, owned by a
 * process-wide instance that initialize creates. The product, store and order-initiate calls start
 * from getBasicParams, add their own keys and append them to getBaseUrl as a query string via
 * paramsToArgs. The upload, complete and create calls instead take their URL from the caller.
 * Every request carries a Basic Authorization header from getAuthHeader, and each JSON reply is
 * checked for status.code equal to OK, ignoring case. The result goes to the caller's
 * NetworkReceiver as onSuccess or onFailure, and transport errors also go to onFailure.
 */
package com.dallazo.samedayphoto.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KodakApi {
    /**
     * Credentials are read from VendorFactory once, when the instance is built, so the
     * Authorization header keeps these values for the life of the instance.
     */
    private String username = VendorFactory.getInstance().getKodakUserName();
    private String password = VendorFactory.getInstance().getKodakPassword();
    /**
     * getBasicParams reads the app name from VendorFactory on each call, not from this field.
     */
    public String appName = VendorFactory.getInstance().getKodakAppName();

    /**
     * Sent as app_version in every query built from getBasicParams.
     */
    public static final String appVersion = "2.1.5";
    private RequestQueue requestQueue;
    /**
     * Null until initialize runs; getInstance returns this field as is.
     */
    private static KodakApi instance;
    private Context context;

    private KodakApi(Context context) {
        this.context = context;
        // Request queue backed by a disk cache; its dispatchers are started right away.
        BasicNetwork byteCache = new BasicNetwork(new HurlStack());
        Context applicationContext = context.getApplicationContext();
        // The cache root is a "volley" folder under the application context's cache directory; the
        // lambda captures the application context, not the one passed in.
        DiskBasedCache.FileSupplier byteCache2 = () -> new File(applicationContext.getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(byteCache2), byteCache);
        queue.start();
        this.requestQueue = queue;
    }

    public void uploadImage(String str, String str2, final byte[] bArr, final NetworkReceiver networkReceiver) {
        // Method 1 is Volley's POST; the URL is the caller's base plus "/asset/" plus the second
        // argument, and the null JSON body leaves getBody below to supply the payload.
        JsonObjectRequest request = new JsonObjectRequest(1, str + "/asset/" + str2, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                // If the reply has no status object or code, the exception is swallowed and
                // control falls through to onSuccess; every request in this class uses this same
                // check.
                try {
                    if (!jSONObject.getJSONObject("status").getString("code").equalsIgnoreCase("OK")) {
                        networkReceiver.onFailure(new VolleyError("failed"));
                        return;
                    }
                } catch (Exception unused) {
                }
                networkReceiver.onSuccess(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                networkReceiver.onFailure(apiError);
            }
        }) {
            @Override
            public byte[] getBody() {
                // The image bytes are sent unchanged as the whole body, labelled by the
                // Content-Type header below.
                return bArr;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = new HashMap<>();
                // Each getHeaders override builds a new map, so the Authorization value is encoded
                // again for every request.
                hashMap.put("Authorization", KodakApi.getAuthHeader(KodakApi.this));
                hashMap.put("Content-Type", "image/jpg");
                return hashMap;
            }
        };
        this.requestQueue.add(request);
    }

    /**
     * Public static route to the private getBasicAuth, called by the getHeaders of each of the six
     * requests built here.
     */
    public static String getAuthHeader(KodakApi kodakApi) {
        return kodakApi.getBasicAuth();
    }

    public void completeOrder(String str, final NetworkReceiver networkReceiver) {
        // POST to the caller's URL plus "/status/complete" with no body; only the Authorization
        // header is added.
        JsonObjectRequest request = new JsonObjectRequest(1, str + "/status/complete", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    if (!jSONObject.getJSONObject("status").getString("code").equalsIgnoreCase("OK")) {
                        networkReceiver.onFailure(new VolleyError("failed"));
                        return;
                    }
                } catch (Exception unused) {
                }
                networkReceiver.onSuccess(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                networkReceiver.onFailure(apiError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", KodakApi.getAuthHeader(KodakApi.this));
                return hashMap;
            }
        };
        this.requestQueue.add(request);
    }

    /**
     * Returns null if initialize has not run yet, so callers must initialize first.
     */
    public static KodakApi getInstance() {
        return instance;
    }

    public void findAllProducts(final NetworkReceiver networkReceiver) {
        JSONObject basicParams = getBasicParams();
        try {
            // "prod" lists every product ID that VendorFactory supplies, so one GET fetches them
            // all.
            basicParams.put("prod", VendorFactory.getInstance().getKodakAllProductIds());
        } catch (JSONException unused) {
        }
        String productUrl = getProductUrl(basicParams);
        Log.d("KodakAPI", productUrl);
        // Method 0 is Volley's GET; all parameters are in the query string built above.
        JsonObjectRequest request = new JsonObjectRequest(0, productUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    if (!jSONObject.getJSONObject("status").getString("code").equalsIgnoreCase("OK")) {
                        networkReceiver.onFailure(new VolleyError("failed"));
                        return;
                    }
                } catch (Exception unused) {
                }
                networkReceiver.onSuccess(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                networkReceiver.onFailure(apiError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", KodakApi.getAuthHeader(KodakApi.this));
                return hashMap;
            }
        };
        this.requestQueue.add(request);
    }

    public void findStoresInZip(String str, Collection<String> collection, NetworkReceiver networkReceiver) {
        // The zip string goes out unchanged under "address", unlike findStores(String, ...), which
        // uppercases it and adds ", USA".
        findStores("address", str, collection, networkReceiver);
    }

    /**
     * Root for every URL built here; the system property "kodak.api.url" sets another.
     */
    public String getBaseUrl() {
        return System.getProperty("kodak.api.url", "https://ws.kdfse.com");
    }

    public void initiateOrder(String str, final NetworkReceiver networkReceiver) {
        JSONObject basicParams = getBasicParams();
        try {
            // Replaces the retailer that getBasicParams put in with the caller's value.
            basicParams.put("retailer", str);
        } catch (JSONException unused) {
        }
        String orderInitiateUrl = getOrderInitiateUrl(basicParams);
        // The request has no body; all parameters, including the retailer, are already in the
        // query string of orderInitiateUrl.
        JsonObjectRequest request = new JsonObjectRequest(1, orderInitiateUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    if (!jSONObject.getJSONObject("status").getString("code").equalsIgnoreCase("OK")) {
                        networkReceiver.onFailure(new VolleyError("failed"));
                        return;
                    }
                } catch (Exception unused) {
                }
                networkReceiver.onSuccess(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                networkReceiver.onFailure(apiError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", KodakApi.getAuthHeader(KodakApi.this));
                hashMap.put("Content-Type", "application/x-www-form-urlencoded");
                return hashMap;
            }
        };
        this.requestQueue.add(request);
    }

    public static void initialize(Context context) {
        // Each call builds a new instance with a new, already started queue and replaces any
        // earlier instance.
        instance = new KodakApi(context);
    }

    public void findStores(String str, Collection<String> collection, NetworkReceiver networkReceiver) {
        StringBuilder sb = new StringBuilder();
        // Example: "ny 10001" becomes "NY 10001, USA", which is sent under the "address" key.
        sb.append(str.toUpperCase());
        sb.append(", USA");
        findStores("address", sb.toString(), collection, networkReceiver);
    }

    private String getBasicAuth() {
        // Base64 flag 0 is DEFAULT, which adds newlines to the output; they are stripped so the
        // header stays on one line. Example: username "u" and password "p" give "Basic dTpw".
        return "Basic " + Base64.encodeToString((this.username + ":" + this.password).getBytes(), 0).replaceAll("\n", "");
    }

    /**
     * Returns a new object on each call, so callers can add or overwrite keys without affecting
     * other requests. If a put throws, the exception is swallowed and the keys after it are
     * missing.
     */
    private JSONObject getBasicParams() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("app", VendorFactory.getInstance().getKodakAppName());
            jSONObject.put("country", "US");
            jSONObject.put("app_version", appVersion);
            // Default retailer; initiateOrder overwrites it.
            jSONObject.put("retailer", VendorFactory.getInstance().getRetailer());
        } catch (JSONException unused) {
        }
        return jSONObject;
    }

    private String getOrderInitiateUrl(JSONObject jSONObject) {
        return getBaseUrl() + "/vasp2/rest/order?" + paramsToArgs(jSONObject);
    }

    private String getProductUrl(JSONObject jSONObject) {
        return getBaseUrl() + "/mdm/product?" + paramsToArgs(jSONObject);
    }

    private String getStoreUrl(JSONObject jSONObject) {
        String paramsToArgs = paramsToArgs(jSONObject);
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl());
        sb.append("/mdm/store?");
        sb.append(paramsToArgs);
        Log.d("KODAK Store URL : ", sb.toString());
        // Returns the same string it logs above.
        return getBaseUrl() + "/mdm/store?" + paramsToArgs;
    }

    private String getUploadUrl() {
        // Same path and base parameters as getOrderInitiateUrl, but without a retailer override.
        return String.format("%s/vasp2/rest/order?%s", getBaseUrl(), paramsToArgs(getBasicParams()));
    }

    private String paramsToArgs(JSONObject jSONObject) {
        StringBuilder sb = new StringBuilder();
        try {
            // Parameters follow the JSONObject's key iteration order.
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String str = "";
                try {
                    // Only values are URL-encoded, and keys are appended raw. If encoding fails,
                    // the value stays empty.
                    str = URLEncoder.encode(jSONObject.getString(next), "utf-8");
                } catch (UnsupportedEncodingException unused) {
                }
                // Each pair ends with "&". Example: {country: "US", app_version: "2.1.5"} gives
                // "country=US&app_version=2.1.5&", and an empty object gives "".
                sb.append(next + "=" + str + "&");
            }
        } catch (JSONException unused2) {
        }
        return sb.toString();
    }

    public void createOrder(String str, final String str2, final NetworkReceiver networkReceiver) {
        // The caller supplies the full order URL, and str2 is the XML body.
        JsonObjectRequest request = new JsonObjectRequest(1, str, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    if (!jSONObject.getJSONObject("status").getString("code").equalsIgnoreCase("OK")) {
                        networkReceiver.onFailure(new VolleyError("failed"));
                        return;
                    }
                } catch (Exception unused) {
                }
                networkReceiver.onSuccess(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                networkReceiver.onFailure(apiError);
            }
        }) {
            @Override
            public byte[] getBody() {
                // String.getBytes() encodes with the platform default charset.
                return str2.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", KodakApi.getAuthHeader(KodakApi.this));
                hashMap.put("Content-Type", "application/xml");
                return hashMap;
            }
        };
        this.requestQueue.add(request);
    }

    /**
     * str names the location key ("address" or "latlng") and productId holds its value. The
     * collection must be non-null, since its size is read first.
     */
    private void findStores(String str, String productId, Collection<String> collection, final NetworkReceiver networkReceiver) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(collection.size());
        Log.d("ProductList Size", sb.toString());
        JSONObject basicParams = getBasicParams();
        // Example: ["A", "B"] gives "A,B", which paramsToArgs encodes as "A%2CB". An empty
        // collection sends an empty "prod".
        String join = String.join(",", collection);
        try {
            basicParams.put(str, productId);
            Log.d("Product IDs", join);
            basicParams.put("prod", join);
        } catch (JSONException unused) {
        }
        // GET to the store search URL; the request has no body.
        JsonObjectRequest request = new JsonObjectRequest(0, getStoreUrl(basicParams), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    if (!jSONObject.getJSONObject("status").getString("code").equalsIgnoreCase("OK")) {
                        networkReceiver.onFailure(new VolleyError("failed"));
                        return;
                    }
                } catch (Exception unused) {
                }
                networkReceiver.onSuccess(jSONObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                networkReceiver.onFailure(apiError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", KodakApi.getAuthHeader(KodakApi.this));
                return hashMap;
            }
        };
        this.requestQueue.add(request);
    }

    public void findStores(double d, double d2, Collection<String> collection, NetworkReceiver networkReceiver) {
        // Example: 40.7 and -74.0 become "40.7,-74.0" under the "latlng" key.
        findStores("latlng", d + "," + d2, collection, networkReceiver);
    }
}
