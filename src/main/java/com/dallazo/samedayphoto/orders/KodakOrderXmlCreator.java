/*
 * Builds an order manifest XML string for one pickup order from the shared `Cart`, `User` and
 * `VendorFactory` singletons and the `KodakOrder` passed in. `createManifestXml` first stores that
 * order in a static field, and the private helpers then read asset IDs and the vendor order ID
 * from it. It writes a Header, then a Body with order properties, the address list, order lines
 * and assets, in that order. Literal IDs such as VendorOutletAddress and ConsumerAddress are
 * written in the address list and referenced by the delivery, consumer and vendor outlet elements,
 * so they must stay in step. Each helper catches its own `IOException`; any other exception
 * reaches `createManifestXml`, which reports it and returns null.
 */
package com.dallazo.samedayphoto.orders;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Xml;

import common.ArgumentChecks;

import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlSerializer;

public class KodakOrderXmlCreator {

    /**
     * Static state shared by every call: `createManifestXml` overwrites it, so two builds running
     * at once would read each other's order.
     */
    private static KodakOrder kodakOrder;

    /**
     * Writes the pickup store address and then the consumer address. `cart.pickupStore` must be
     * non-null; otherwise the `NullPointerException` from `store.getName()` escapes to
     * `createManifestXml`, which returns null.
     */
    private static void addAddressList(XmlSerializer xml){
        Cart cart = Cart.getInstance();
        User user = User.getInstance();
        Store store = cart.pickupStore;

        try {
            xml.startTag("", "AddressList");

            xml.startTag("", "Address");
            addSimpleTag(xml, "AddressID", "VendorOutletAddress");
            addSimpleTag(xml, "Name", store.getName());
            addSimpleTag(xml, "Address1", store.getAddress1());
            addSimpleTag(xml, "ZipCode", store.getZip());
            addSimpleTag(xml, "City", store.getCity());
            // A store without a state gets the literal NA instead of a null value.
            addSimpleTag(xml, "State", store.getState() == null ? "NA" : store.getState());
            addLocale(xml);
            xml.endTag("", "Address");

            xml.startTag("", "Address");
            addSimpleTag(xml, "AddressID", "ConsumerAddress");
            addSimpleTag(xml, "FirstName", user.firstname);
            addSimpleTag(xml, "Name", user.lastname);
            // Only name, email and phone come from the user; street, zip and city are written as
            // empty elements.
            addSimpleTag(xml, "Address1", "");
            addSimpleTag(xml, "ZipCode", "");
            addSimpleTag(xml, "City", "");
            addSimpleTag(xml, "Email", user.email);
            addSimpleTag(xml, "Phone", user.phone);
            addLocale(xml);
            xml.endTag("", "Address");

            xml.endTag("", "AddressList");
        } catch (IOException e) {

        }
    }

    private static void addAspectRatioControl(XmlSerializer xml) {
        try {
            xml.startTag("", "AspectRatioControl");
            xml.attribute("", "zoomAndCrop", "true");
            xml.endTag("", "AspectRatioControl");
        } catch (IOException e) {

        }
    }

    /**
     * Emits one `Asset` per entry of each item's asset URL array and skips items whose array is
     * null. Index i pairs URL i with `uniqueId.get(i)`, so `uniqueId` needs at least as many
     * entries as the array. Asset IDs come from `kodakOrder`, so they match the `AssetItem` IDs
     * written by `addOrderLineList`.
     */
    private static void addAssetList(XmlSerializer xml){
        try {
            xml.startTag("", "AssetList");
            for(CartItem item: Cart.getInstance().getItems()) {
                if (item.getAssetUrl() == null) {
                    continue;
                }
                JSONArray assetUrl = item.getAssetUrl();
                for(int i = 0; i < assetUrl.length(); i++) {
                    Log.d("KodakXML", assetUrl.getString(i));
                    xml.startTag("", "Asset");
                    addSimpleTag(xml, "AssetID", kodakOrder.getAssetId(item.uniqueId.get(i)));
                    addSimpleTag(xml, "TypeOfAsset", "IMAGE");

                    xml.startTag("", "AssetURL");
                    xml.attribute("", "URL", assetUrl.getString(i));
                    Log.e("Xml", "Asset " + item.uniqueId.get(i) + " " + assetUrl.getString(i));
                    xml.endTag("", "AssetURL");

                    // The size check is per item, so every asset of an undersized item carries the
                    // same `QualityWarning` flag with value 1.
                    if(!item.isOverMinimumSize()) {
                      //add low res warning
                      xml.startTag("", "OrderAssetDetails");
                      xml.attribute("", "Key", "QualityWarning");
                      xml.attribute("", "Value", "1");
                      xml.endTag("", "OrderAssetDetails");
                    }

                    xml.endTag("", "Asset");
                }
            }
            xml.endTag("", "AssetList");
        } catch (IOException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The consumer is identified by the user's email, and its address ID points at the
     * `ConsumerAddress` entry from `addAddressList`.
     */
    private static void addConsumerDetails(XmlSerializer xml){
        try {
            xml.startTag("", "ConsumerDetails");
            addSimpleTag(xml, "ConsumerID", User.getInstance().email);
            addSimpleTag(xml, "ConsumerAddressID", "ConsumerAddress");
            xml.endTag("", "ConsumerDetails");
        } catch (IOException e) {

        }
    }

    /**
     * A single delivery item, DID_1, for pickup at the outlet, referencing the VendorOutletAddress
     * entry.
     */
    private static void addDeliveryDetails(XmlSerializer xml){
        try {
            xml.startTag("", "DeliveryDetails");
            xml.startTag("", "DeliveryItem");
            addSimpleTag(xml, "DeliveryItemID", "DID_1");
            addSimpleTag(xml, "DeliveryMethod", "OUTLET");
            addSimpleTag(xml, "DeliveryAddressID", "VendorOutletAddress");
            xml.endTag("", "DeliveryItem");
            xml.endTag("", "DeliveryDetails");
        } catch (IOException e) {

        }
    }

    private static void addFulfillmentOptions(XmlSerializer xml){
        try {
            xml.startTag("", "FulfillmentOptions");
            addSimpleTag(xml, "ImageEnhancement", "true");
            addSimpleTag(xml, "FitOrFill", "FILL");
            xml.endTag("", "FulfillmentOptions");
        } catch (IOException e) {

        }
    }

    private static void addLocale(XmlSerializer xml){
        try {
            xml.startTag("", "Locale");
            xml.attribute("", "country", "US");
            xml.attribute("", "language", "en");
            xml.endTag("", "Locale");
        } catch (IOException e) {

        }
    }

    /**
     * Writes one `OrderLine` per cart item, numbered in cart order: three items give OL_1, OL_2
     * and OL_3. The unit price comes from the product ID and the print count for the item's size,
     * and the line totals come from `item.getTotalPrice()`. All amounts are formatted with
     * `Locale.US`.
     */
    @SuppressLint("DefaultLocale")
    private static void addOrderLineList(XmlSerializer xml){
        try {
            xml.startTag("", "OrderLineList");

            // Increments once per item, including items that have no assets, so line numbers
            // follow cart positions.
            int line = 1;
            for(CartItem item : Cart.getInstance().getItems()) {

                xml.startTag("", "OrderLine");
                addSimpleTag(xml, "OrderLineID", "OL_" + line);
                addSimpleTag(xml, "Quantity", item.quantity + "");
                xml.startTag("", "ProductCode");
                // The product name goes in the `Description` attribute, and the product ID is the
                // element text.
                xml.attribute("", "Description", item.product.name);
                xml.text(item.product.productId);
                xml.endTag("", "ProductCode");
                addSimpleTag(xml, "ProductType", "PRINT");
                addSimpleTag(xml, "Printable", "true");
                xml.startTag("", "Priceable");
                xml.startTag("", "Pricing");
                xml.attribute("", "currency", "USD");
                // Locale.US always gives a dot as the decimal separator and ASCII digits. For
                // example, 3.5 becomes 3.50.
                addSimpleTag(xml, "SubTotalEach", String.format(Locale.US, "%.2f", Product.unitPriceForProductID(item.product.productId, Cart.getPrintCountForSize(item.size))));
                // Uses the same expression as `SubTotalEach`, so the two values are equal.
                addSimpleTag(xml, "TotalEach", String.format(Locale.US, "%.2f", Product.unitPriceForProductID(item.product.productId, Cart.getPrintCountForSize(item.size))));
                // For example, a line total of 7 is written as 7.00 for both `SubTotal` and
                // `Total`.
                addSimpleTag(xml, "SubTotal", String.format(Locale.US, "%.2f", item.getTotalPrice()));
                addSimpleTag(xml, "Total", String.format(Locale.US, "%.2f", item.getTotalPrice()));
                xml.endTag("", "Pricing");
                xml.endTag("", "Priceable");
                // An item without assets still gets its `OrderLine`, just with no `AssetItem`
                // children.
                if (item.getAssetUrl() != null) {
                    JSONArray assetUrl = item.getAssetUrl();
                    for(int i = 0; i < assetUrl.length();i++) {
                        xml.startTag("", "AssetItem");
                        addSimpleTag(xml, "AssetID", kodakOrder.getAssetId(item.uniqueId.get(i)));
                        xml.endTag("", "AssetItem");
                    }
                }
                xml.endTag("", "OrderLine");

                line++;
            }

            xml.endTag("", "OrderLineList");
        } catch (IOException e) {

        }
    }

    /**
     * Writes the `OrderProperties` children in a fixed order: pricing, fulfillment, vendor,
     * consumer, delivery, payment, then branding.
     */
    private static void addOrderProperties(XmlSerializer xml){
        try {
            xml.startTag("", "OrderProperties");
            addPricingDetails(xml);
            addFulfillmentOptions(xml);
            addVendorDetails(xml);
            addConsumerDetails(xml);
            addDeliveryDetails(xml);
            addPaymentDetails(xml);
            addOrderPropertiesDetails(xml);
            xml.endTag("", "OrderProperties");
        } catch (IOException e) {

        }
    }

    private static void addOrderPropertiesDetails(XmlSerializer xml){
        try {
            xml.startTag("", "OrderPropertiesDetails");
            xml.attribute("", "Value", "DallaZo - 1HourPhoto");
            xml.attribute("", "Key", "Branding");
            xml.endTag("", "OrderPropertiesDetails");
        } catch (IOException e) {

        }
    }

    private static void addPaymentDetails(XmlSerializer xml){
        try {
            xml.startTag("", "PaymentDetails");
            addSimpleTag(xml, "PaymentMethod", "Pickup");
            xml.endTag("", "PaymentDetails");
        } catch (IOException e) {

        }
    }

    private static void addPricingDetails(XmlSerializer xml){
        Cart cart = Cart.getInstance();

        // Formatted once and reused for both `SubTotal` and `Total`; for example, 12.5 becomes
        // 12.50.
        String orderTotal = String.format(Locale.US, "%.2f", cart.getOrderTotalAmount());

        try {
            xml.startTag("", "Pricing");
            xml.attribute("", "currency", "USD");
            addSimpleTag(xml, "SubTotal", orderTotal);
            addSimpleTag(xml, "Total", orderTotal);
            xml.endTag("", "Pricing");
        } catch (IOException e) {

        }
    }

    /**
     * Writes `<name>value</name>` with no attributes; an `IOException` is caught here, so the
     * caller keeps writing.
     */
    private static void addSimpleTag(XmlSerializer xml, String name, String value){
        try {
            xml.startTag("", name);
            xml.text(value);
            xml.endTag("", name);
        } catch (IOException e) {

        }
    }

    /**
     * `VendorOrderID` comes from `kodakOrder`, and `OutletID` from the pickup store's retailer
     * store ID; the `AddressID` attribute links the outlet to its address entry.
     */
    private static void addVendorDetails(XmlSerializer xml){
        try {
            xml.startTag("", "VendorDetails");
            addSimpleTag(xml, "VendorID", VendorFactory.getInstance().getRetailer());
            addSimpleTag(xml, "VendorOrderID", kodakOrder.getVendorOrderId());
            addSimpleTag(xml, "VendorConsumerID", User.getInstance().email);

            xml.startTag("", "VendorOutlet");
            xml.attribute("", "AddressID", "VendorOutletAddress");
            xml.attribute("", "OutletID", Cart.getInstance().pickupStore.getRetailerStoreId());
            xml.endTag("", "VendorOutlet");

            xml.endTag("", "VendorDetails");
        } catch (IOException e) {

        }
    }

    /**
     * Entry point: sets the shared order, serializes into a `StringWriter` and returns the text,
     * or returns null after `ArgumentChecks.report` when anything throws.
     */
    public static String createManifestXml(KodakOrder _kodakOrder) {
        kodakOrder = _kodakOrder;

        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        // `ZZZZZ` writes the zone offset with a colon, such as -05:00, after a local date-time
        // with a T separator.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        String date = dt.format(new Date());

        try {
            xml.setOutput(writer);
            // Declares UTF-8 with standalone set to yes.
            xml.startDocument("UTF-8", true);

            xml.startTag("", "Order");
            // The default namespace is written as an ordinary attribute named `xmlns` on the root,
            // while child tags use an empty namespace.
            xml.attribute("", "xmlns", "http://namespace.kdfs.kodak.com/common/v2_4_1/order");
            xml.attribute("", "ID", kodakOrder.getOrderId());
            xml.attribute("", "date", date);
            xml.attribute("", "version", "2.4.1");
            xml.attribute("", "type", "PROD");

            xml.startTag("", "Header");
            xml.startTag("", "SourceService");
            xml.startTag("", "Application");
            addSimpleTag(xml, "Name", VendorFactory.getInstance().getKodakAppName());
            addSimpleTag(xml, "Version", "2.1.5");
            xml.endTag("", "Application");
            addLocale(xml);
            xml.endTag("", "SourceService");
            xml.endTag("", "Header");

            xml.startTag("", "Body");
            addOrderProperties(xml);
            addAddressList(xml);
            addOrderLineList(xml);
            addAssetList(xml);
            xml.endTag("", "Body");

            xml.endTag("", "Order");

            xml.endDocument();
        } catch (Exception e) {
            ArgumentChecks.report(e);
            return null;
        }

        // Reached only when every tag was written without an exception escaping to the catch
        // above.
        return writer.toString();
    }

}
