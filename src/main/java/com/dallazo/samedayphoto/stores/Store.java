/*
 * Holds one photo store's location, address and fulfilment details, filled from one of three JSON
 * layouts returned by different store search services. The overload picks the layout: the
 * single-argument form, an added int, or an added String, and that second argument is never read.
 * Each constructor catches JSONException and only logs it, so a missing key leaves every later
 * field at its default and the object partly filled. Getters and setters expose the fields, and
 * the address helpers join them into display strings.
 */
package com.dallazo.samedayphoto.stores;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

    private double latitude, longitude, distance;
    private String storeId, name,fulfilerName,APIName,retailerId,retailerStoreId;
    private String address1, address2, city, state, country, zip, promiseTm, distanceUnit, stType, phone;
    private boolean status, active;
    /**
     * Used as a set, each product id mapping to itself; only the int-argument constructor fills
     * it, and the other constructors leave it null.
     */
    public HashMap<String, String> products;
    public String orderUri;
    /**
     * US symbols keep '.' as the decimal separator, so Double.parseDouble can read the formatted
     * text back whatever the device locale.
     */
    private static DecimalFormat df2 = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
    
    /**
     * Set by a constructor once coordinates are read; setLat and setLng do not change it.
     */
    public boolean _hasLocation = false;
    
    public Store() {

    }
    
    /**
     * Every key is required: if, say, "phone" is missing, latitude, longitude and all later fields
     * stay unset and _hasLocation stays false.
     */
    public Store(JSONObject json) {
        try {
             storeId = json.getString("storeNum");
             address1 = json.getString("street");
             city = json.getString("city");
             state = json.getString("state");
             zip = json.getString("zip");
             distance = json.getDouble("distance");
             phone = json.getString("phone");
             latitude = json.getDouble("latitude");
             longitude = json.getDouble("longitude");
             _hasLocation = true;
             promiseTm = json.getString("promiseTime");
             distanceUnit = json.getString("distanceUnit");
             stType = json.getString("type");
             // Any type other than exactly "DR", including a different letter case, gets the
             // second name.
             fulfilerName = stType.equals("DR") ? "Duane Reade" : "Walgreens";
             APIName = "WALGREENS";
            
        } catch (JSONException e) {

            Log.e("Store", e.getMessage());
        }
    }

    public Store(JSONObject json, int n) {
        try {
        	Log.d("KodakStoreConstructor", "Kodak store added.");
             name = json.getString("name");
             storeId = json.getString("storeId");
             retailerId = json.getString("retailerId");
             retailerStoreId = json.getString("retailerStoreId");
             if (json.has("address1")) address1 = json.getString("address1");
             if (json.has("address2")) address2 = json.getString("address2");
             if (json.has("city")) city = json.getString("city");
             if (json.has("state")) state = json.getString("state");
             if (json.has("zip")) zip = json.getString("zip");
             if (json.has("phone")) phone = json.getString("phone");
             // Rounds to at most two decimals: 3.14159 formats as "3.14" and 0.456 as ".46", and
             // both parse back to a double.
             distance = Double.parseDouble(df2.format(json.getDouble("distance")));
             orderUri = json.getString("uri");
             // True only for "OPEN" in any letter case; every other status gives false, as
             // "ACTIVE" does for active below.
             status = "OPEN".equalsIgnoreCase(json.getString("status"));

             active = "ACTIVE".equalsIgnoreCase(json.getString("fulfillment"));

             // Coordinates are optional in this layout; without "coords" the store reports no
             // location.
             if (json.has("coords")) {
                 latitude = json.getJSONObject("coords").getDouble("lat");
                 longitude = json.getJSONObject("coords").getDouble("lon");
                 _hasLocation = true;
             }
             
             fulfilerName = VendorFactory.getInstance().vendorName();
             APIName = "KODAK";

             // Collect the products this store offers
               
             products = new HashMap<String, String>();

             JSONArray pp = json.getJSONArray("products");
             for (int i = 0; i < pp.length(); i++) {

                 String p = pp.getString(i);
                 products.put(p, p);
             }

         } catch (JSONException e) {

             Log.e("Store", e.getMessage());
         }

       }
    
    public Store(JSONObject json, String n) {

        try {
        	Log.d("FujiStoreConstructor", "Fuji store added.");
            JSONObject add = json.getJSONObject("Address");
            fulfilerName = json.getString("FulfillerName");
            APIName = "FUJI";
            storeId = json.getString("StoreNumber");
            name = json.getString("StoreName");
            // Both coordinates are divided by 10000, so a value of 417512 becomes 41.7512.
            latitude = json.getDouble("Latitude") / 10000;
            longitude = json.getDouble("Longitude") / 10000;
            _hasLocation = true;
            address1 = add.getString("Line1");
            city = add.getString("City");
            state = add.getString("State");        
            zip = "" + add.getString("PostalCode");
            country = add.getString("Country");
            
            distance = json.getDouble("Distance"); 
            
            _hasLocation = true;
           
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getFulfilerName(){
    	return fulfilerName;
    }
    
    public String getAPIName(){
    	return APIName;
    }
    public String getStoreType(){
    	return stType;
    }
    public double getLat() {

        return latitude;
    }

    public double getLng() {

        return longitude;
    }
    public String getName() {

        return name;
    }
    public String getStoreId(){
    	return storeId;
    }
    public double getDistance(){
    	return distance;
    }
    public String getDistanceUnit(){
    	return distanceUnit;
    }
    public String getPromiseTm(){
    	return promiseTm;
    }
   
    public String getRetailerId(){
    	return retailerId;
    }
    public String getRetailerStoreId(){
    	return retailerStoreId;
    }
    public boolean getActive(){
    	return active;
    }
    public boolean isStatus(){
    	return status;
    }
    public String getAddress1(){
    	return address1;
    }
    public String getAddress2(){
    	return address2;
    }
    public String getCity(){
    	return city;
    }
    public String getState(){
    	return state;
    }
    public String getCountry(){
    	return country;
    }
    public String getZip(){
    	return zip;
    }
    
    public void setFulfillerName(String name){
    	fulfilerName = name;
    }
    public void setAPIName(String name){
    	APIName = name;
    }
    public void setStType(String type){
    	stType = type;
    }
    public void setLat(double d){
    	latitude = d;
    }
    public void setLng(double d){
    	longitude = d;
    }
    public void setName(String Name){
    	name = Name;
    }
    public void setStoreId(String id){
    	storeId = id;
    }
    public void setDistance(double d){
    	distance = d;
    }
    public void setDistanceUnit(String u){
    	distanceUnit = u;
    }
    public void setPromiseTm(String t){
    	promiseTm = t;
    }
    public void setRetailerId(String id){
    	retailerId = id;
    }
    public void setRetailerStoreId(String id){
    	retailerStoreId = id;
    }
    public void setActive(boolean b){
    	active = b;
    }
    public void setStatus(boolean b){
    	status = b;
    }
    public void setAddress1(String a){
    	address1 = a;
    }
    public void setAddress2(String a){
    	address2 = a;
    }
    public void setCity(String a){
    	city = a;
    }
    public void setState(String a){
    	state = a;
    }
    public void setCountry(String C){
    	country = C;
    }
    public void setZip(String Z){
    	zip = Z;
    }
    public void setPhone(String p){
    	phone = p;
    }
    /**
     * With a null storeId and address1 "A" this gives "?: A".
     */
    public String getDetails() {

        return (storeId == null ? "?" : storeId) + ": " + getFullAddress();
    }

    /**
     * Skips each later part that is null or empty; with address1 "A", empty address2, city "C" and
     * state "S" the result is "A, C S".
     */
    public String getFullAddress() {

        String a = address1;

        if (address2 != null && address2.length() > 0) {
            a += ", " + address2;
        }

        if (city != null && city.length() > 0) {
            a += ", " + city;
        }

        if (state != null && state.length() > 0) {
            a += " " + state;
        }

        return a;
    }

    public String fullAddress() {
        String a = address1 + "\n" +

        city + ", " + state;
        return a;
    }

    public String formattedAddress() {

        // A null address2 drops its line, but an empty one still adds a blank line.
        String a = address1 + "\n" + (address2 == null ? "" : address2 + "\n") + city + ", " + state + "\t\t\tDistance: " + distance + " mi";

        return a;
    }

    public String orderAddressTime() { 
        String a = address1 + "\n" + (city + ", " + state) + "\nPromise Time : " + promiseTm;
        return a;
    }
    
    public boolean hasLocation() {

        return _hasLocation;
    }

    public LatLng getLatLng() {

        // Returns null rather than a (0, 0) point when no coordinates were read.
        if (!hasLocation()) {
            return null;
        }

        return new LatLng(latitude, longitude);
    }

    /**
     * Requires products to be filled; an empty productIds collection gives true.
     */
    public boolean hasProducts(Collection<String> productIds) {

        for (String pid : productIds) {
            if (!this.products.containsKey(pid)) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Lookup by coordinates, by free-text query or by zip, each taking the required product ids
     * and an IStoreReceiver.
     */
    public interface IStoreFinder {

        public void findStoresNear(double latitude, double longitude, Collection<String> productIds,
                                   IStoreReceiver receiver);

        public void findStoresNear(String query, Collection<String> productIds, IStoreReceiver receiver);

		public void findStoresNearZip(String zip, Collection<String> productIds, IStoreReceiver iStoreReceiver);
    }

    public interface IStoreReceiver {

        public void storesFound();
    }

}
