/*
 * Resolves a latitude/longitude pair to a street address and saves it as the user's customer
 * address. The constructor formats the pair and starts `GetCoordinates` immediately.
 * `doInBackground` fetches the geocoding JSON off the main thread, and `onPostExecute` takes the
 * first result's `formatted_address`, stores it on `User` and saves it to preferences with the
 * retained context.
 */
package com.dallazo.samedayphoto.orders;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dallazo.samedayphoto.map.HttpDataHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeoCoding {

    public Context context;

    public ReverseGeoCoding(double latitude, double longitude, Context context){
        this.context = context;
        // Plain double concatenation: 40.7 and -74.0 give 40.7,-74.0, used directly as the latlng
        // query value.
        String apiAddress = latitude + "," + longitude;
        new GetCoordinates().execute(apiAddress);
    }


    public class GetCoordinates extends AsyncTask<String, Void, String> {

        private GetCoordinates() {}

        @Override
        public String doInBackground(String... strings) {
            String response;
            try {
                HttpDataHandler http = new HttpDataHandler();
                Log.d("latitude", "" + strings[0]);
                // the system property "geocoding.url" sets another geocoding service
                String url = System.getProperty("geocoding.url", "https://maps.google.com/maps/api/geocode/json");
                Log.d("URL", url + "?latlng=" + strings[0]);
                response = http.gerHttpData(url + "?latlng=" + strings[0] + "&key=YOUR_GOOGLE_MAPS_API_KEY");
                return response;
            } catch (Exception ex) {
                // The "error" string is not JSON, so `new JSONObject` throws in `onPostExecute`
                // and no address is saved.
                return "error";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray results = (JSONArray) jsonObject.get("results");
                // Throws `JSONException` when results is empty, so a lookup with no match leaves
                // the stored address unchanged.
                JSONObject res = results.getJSONObject(0);
                String address = res.getString("formatted_address");
                Log.d("Geocoding Address : ", address);
                // The value is set on the shared `User` first, because `updateCustomerAddress`
                // saves whatever the field holds.
                User.getInstance().customerAddress = address;
                User.getInstance().updateCustomerAddress(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
