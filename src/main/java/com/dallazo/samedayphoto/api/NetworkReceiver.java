/*
 * Callback contract for network calls: it extends OkHttp's Callback with a Volley-error failure, a
 * string response, an error response and a parsed-JSON success. KodakApi reports only through
 * onSuccess and onFailure(VolleyError).
 */
package com.dallazo.samedayphoto.api;

import java.io.IOException;

import com.android.volley.VolleyError;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public interface NetworkReceiver extends Callback {
    void onFailure(VolleyError apiError);

    @Override
    void onFailure(Call call, IOException iOException);

    void onResponse(Call call, String str);

    @Override
    void onResponse(Call call, Response response);

    void onResponseError(Call call, Response response);

    void onSuccess(JSONObject jSONObject);
}
