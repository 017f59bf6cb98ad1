/*
 * Runs the order screen: it checks the contact form, asks for consent, then drives one order
 * through the Walgreens_API, Kodak_API or Fuji_API path that VendorFactory.getAPI() names. The
 * progress field holds the current step, and onResponse and onSuccess switch on it to decide what
 * each network reply leads to. Images upload one at a time: startUpload reads the
 * currentUploadIndex and imageNo cursor, OrderActivity$17 uploads the bytes, and onUploadCompleted
 * advances the cursor and calls startUpload again. Once the cart is passed, createOrder runs.
 * Failures end in handleError, which restores the form and shows one dialog at a time.
 */
package com.dallazo.samedayphoto.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import errors.ArgumentChecks;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.EventTracker;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.Util;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.fragments.ReviewFragment;
import com.dallazo.samedayphoto.fragments.SubmitOrder;
import com.dallazo.samedayphoto.fragments.SubmitOrder_Failed;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.orders.FujiOrder;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.UploadReceiver;
import com.dallazo.samedayphoto.orders.User;
import com.dallazo.samedayphoto.orders.WalgreensOrder;
import com.dallazo.samedayphoto.parse.ParseServer;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order activity
 */

public class OrderActivity extends BaseActivity implements NetworkReceiver, UploadReceiver {

    private final String TAG = "OrderActivity";

    private ReviewFragment reviewFragment;
    private SubmitOrder orderSubmitFragment;
    private SubmitOrder_Failed orderSubmitFailedFragment;
    /**
     * Hidden in onCreate and shown by addUrlToList when the first URL is added.
     */
    private ScrollView debugShowUrlsScrollView;
    private boolean consentUserInfoUpload;

    /**
     * The current step of the order. CouponDetails is set only by the coupon button, falls to the
     * default branch of both reply switches, and has no status message.
     */
    public enum OrderProgress {
        CouponDetails,
        Starting,
        Uploading,
        Creating,
        Finalizing,
        Done
    }

    // Track UI error dialog to avoid duplicate alerts
    private boolean errorDialogVisible = false;

    /**
     * Index into the cart's item list. Together with imageNo, the key of the image within that
     * item, it forms the upload cursor that startUpload reads and that onUploadCompleted and
     * OrderActivity$17 advance.
     */
    private int currentUploadIndex;
    private int imageNo;

    /**
     * The item startUpload is working on; OrderActivity$17 reads it through getCurCi to store the
     * URL of the image it uploads.
     */
    private CartItem curCi;

    private OrderProgress progress;
    /**
     * Start of the upload range on the progress bar. onUploadCompleted and itemUploaded add up to
     * 80 to it, so uploads end near 90, the value createdProgress gives both Creating and
     * Finalizing.
     */
    private final int initiatedProgress = 10;
    private final int createdProgress = 90;
    private final int finalizingProgress = 10;

    /**
     * Guards initiateOrder against a second start. onCreate and handleError set it back to false.
     */
    private boolean ordering = false;

    /**
     * Built in onCreate only under Walgreens_API; it runs finalizing and coupon checks and is
     * saved once the order is Done.
     */
    private WalgreensOrder walgreensOrder;

    /**
     * Built in onCreate only under Kodak_API; its vendor order id names the folder for the images
     * and the order XML.
     */
    private KodakOrder kodakOrder;
    private FujiOrder fujiOrder;


    /**
     * Copied from the cart in onCreate and may be null; a null store gives an empty address and a
     * vendor-less pickup label.
     */
    private Store pickupStore;
    private TextView storePickupName;
    private ImageView iv_storeLogo;
    private Bitmap storeLogo;

    /**
     * Drawn anew in each onResume; getObjectName uses it as the order folder for every API except
     * Kodak_API.
     */
    UUID uuid;

    /**
     * Static forwarders like this one give the callback classes and dialog listeners access to
     * private members; showAlert's Allow button calls this one.
     */
    public static String formatPhoneForOrder(OrderActivity orderActivity, String obj) {
        return orderActivity.phoneNumberFormatter(obj);
    }

    public static void resetOrderState(OrderActivity orderActivity) {
        orderActivity.reset();
    }

    public static void beginUpload(OrderActivity orderActivity) {
        orderActivity.startUpload();
    }

    public static void uploadXmlToAws(OrderActivity orderActivity) {
        orderActivity.uploadXMLToAWS();
    }

    /**
     * Appends one clickable line to the debug list. The first line also reveals the scroll view
     * with a minimum height of 100 px.
     */
    private void addUrlToList(String imageUrl) {
        TextView textView = new TextView(this);

        textView.setText(imageUrl);
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setPadding(8, 8, 8, 8);

        LinearLayout linearLayout = findViewById(R.id.debugImageUrls);
        linearLayout.addView(textView);

        if (debugShowUrlsScrollView.getVisibility() == View.GONE) {
            debugShowUrlsScrollView.setVisibility(View.VISIBLE);
            debugShowUrlsScrollView.setMinimumHeight(100);
        }
    }

    /**
     * Returns the string resource of the first invalid field, checked in the order first name,
     * last name, email, phone, or 0 when all pass, which submitOrderButtonClicked treats as valid.
     * The phone is normalised first, so "+1 (555) 123-4567" passes as 5551234567.
     */
    private int checkCompleteInfo() {
        TextView textView = findViewById(R.id.order_firstname_field);
        String firstName = textView.getText().toString();
        if (!nameIsValid(firstName)) {
            return R.string.order_no_firstname;
        }

        textView = findViewById(R.id.order_lastname_field);
        String lastName = textView.getText().toString();
        if (!nameIsValid(lastName)) {
            return R.string.order_no_lastname;
        }

        textView = (TextView) findViewById(R.id.order_email_field);
        String email = textView.getText().toString();
        if (!emailIsValid(email)) {
            return R.string.order_no_email;
        }

        textView = (TextView) findViewById(R.id.order_phone_field);
        String phone = phoneNumberFormatter(textView.getText().toString());
        if (!phoneIsValid(phone)) {
            return R.string.order_no_phone;
        }

        return 0;
    }

    /**
     * Runs once the upload cursor is past the last cart item. Walgreens_API has no create call and
     * goes straight to finalizeOrder. Kodak_API and Fuji_API send a create request, and its reply,
     * arriving while progress is Creating, leads to finalizeOrder in onResponse or onSuccess. Any
     * other API leaves the order at Creating.
     */
    private void createOrder() {
        Log.w(TAG, "Creating order");
        updateStatus(OrderProgress.Creating, createdProgress);
        String vendorName = VendorFactory.getAPI();
        switch (vendorName) {
            case "Walgreens_API":
                finalizeOrder();
                break;
            case "Kodak_API":
                kodakOrder.createOrder(this);
                break;
            case "Fuji_API":
                FujiOrder fujiOrder = FujiOrder.getInstance();
                fujiOrder.createOrder(Cart.getInstance(), User.getInstance(), this);
                break;
        }
    }

    private void deleteGeneratedCards() {
        this.runOnUiThread(new Runnable() {
            public void run() {

                // Removes the whole TempPhoto folder under this app's external Pictures directory
                // (where SaveImage writes the generated cards), contents first.
                File fileOrDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/TempPhoto");
                Log.d("Delete File", fileOrDirectory.getAbsolutePath());
                deleteRecursive(fileOrDirectory);
            }
        });
    }

    /**
     * Empty text fails before the pattern check; otherwise the whole string must match Android's
     * email pattern.
     */
    private boolean emailIsValid(String string) {
        return !TextUtils.isEmpty(string) && Patterns.EMAIL_ADDRESS.matcher(string).matches();
    }

    /**
     * Turns focus and clicks on the four contact fields on or off. initiateOrder turns them off,
     * and handleError turns them back on.
     */
    private void enableFields(boolean enable) {
        EditText edit = findViewById(R.id.order_firstname_field);
        edit.setFocusable(enable);
        edit.setClickable(enable);

        edit = findViewById(R.id.order_lastname_field);
        edit.setFocusable(enable);
        edit.setClickable(enable);

        edit = findViewById(R.id.order_email_field);
        edit.setFocusable(enable);
        edit.setClickable(enable);

        edit = findViewById(R.id.order_phone_field);
        edit.setFocusable(enable);
        edit.setClickable(enable);
    }

    /**
     * Moves to Finalizing and sends the vendor's finalize or checkout request. The reply, handled
     * while progress is Finalizing, marks the order Done. The cart index is reset right after the
     * request is sent, before any reply arrives.
     */
    private void finalizeOrder() {
        Log.w(TAG, "Finalizing order");
        updateStatus(OrderProgress.Finalizing, createdProgress);
        String api = VendorFactory.getAPI();

        switch (api) {
            case "Walgreens_API":
                walgreensOrder.finalizeOrder(Cart.getInstance(), Cart.getInstance().pickupStore, User.getInstance(), this);
                break;
            case "Kodak_API":
                kodakOrder.finalizeOrder(this);
                break;
            case "Fuji_API":
                FujiOrder fujiOrder = FujiOrder.getInstance();
                fujiOrder.checkout(this);
                break;

        }

        Cart.getInstance().resetCartIdx();

    }

    private String getEmail() {
        EditText edit = findViewById(R.id.order_email_field);
        return edit.getText().toString();
    }

    /**
     * Maps the step to its status string; CouponDetails has no entry and gives 0.
     */
    private int getMessageForProgress() {
        switch (progress) {
            case Starting:
                return R.string.order_status_starting;
            case Uploading:
                return R.string.order_status_uploading;
            case Creating:
                return R.string.order_status_creating;
            case Finalizing:
                return R.string.order_status_finalizing;
            case Done:
                return R.string.order_status_done;
        }
        return 0;
    }

    private String getObjectName() {
        CartItem cartItem = Cart.getInstance().getItems().get(currentUploadIndex);

        try {
            return String.format("%s/__%s__/%s/%s/%s", VendorFactory.getInstance().getKodakAppName(), VendorFactory.getInstance().vendorName(), getTodaysDate(), VendorFactory.getAPI().equals("Kodak_API") ? kodakOrder.getVendorOrderId() : uuid.toString(), cartItem.getRemoteFilename().get(imageNo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Turns a raw error into one dialog. A null, blank or literal "null" message, an inactive
     * activity or an already open dialog makes it return after only a log line, and the form is
     * not reset. JSON text is reduced to status.code, or to status when that is not an object with
     * a code. For example, {"status":{"code":"XML upload failed"}} shows "XML upload failed". The
     * form reset and the dialog run on the UI thread.
     */
    private void handleError(String message) {
        if (message == null) {
            Log.w("OrderActivity", "handleError: null message, skipping alert");
            return;
        }
        String trimmed = message.trim();
        if (trimmed.isEmpty() || trimmed.equalsIgnoreCase("null")) {
            Log.w("OrderActivity", "handleError: empty/'null' message, skipping alert");
            return;
        }

        // Do not try to show UI if the activity is not active
        if (isFinishing() || isDestroyed()) {
            Log.w("OrderActivity", "handleError: activity finishing/destroyed, skipping alert");
            return;
        }

        // Prevent duplicate dialogs from being spammed
        if (errorDialogVisible) {
            Log.w("OrderActivity", "handleError: dialog already visible, skipping duplicate");
            return;
        }

        // Extract a nicer code if JSON
        try {
            JSONObject messageObj = new JSONObject(trimmed);
            if (messageObj.has("status")) {
                JSONObject status = messageObj.optJSONObject("status");
                if (status != null && status.has("code")) {
                    trimmed = status.optString("code", trimmed);
                } else {
                    trimmed = messageObj.optString("status", trimmed);
                }
            }
        } catch (Exception ignored) {
            Log.d("OrderActivity", "handleError: not JSON, using raw message");
        }

        final String displayMessage = (trimmed == null) ? "" : trimmed.trim();

        runOnUiThread(() -> {
            try {
                // Returns the screen to its pre-order state: progress hidden, Place Order and
                // continue buttons shown, and order numbers set to "...". Field input, touches
                // and a new order start are allowed again.
                ordering = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                enableFields(true);
                findViewById(R.id.order_progress_bar).setVisibility(View.INVISIBLE);
                findViewById(R.id.order_place_order).setVisibility(View.VISIBLE);
                TextView status = findViewById(R.id.order_status_label);
                status.setText("");
                TextView orderNum = findViewById(R.id.order_order_number_1);
                orderNum.setText("...");
                orderNum = findViewById(R.id.order_order_number_2);
                orderNum.setText("...");
                findViewById(R.id.order_continue_btn_1).setVisibility(View.VISIBLE);
                findViewById(R.id.order_continue_btn_2).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.w("OrderActivity", "handleError: UI update failed", e);
            }

            // Mark dialog as visible and build it
            errorDialogVisible = true;

            String dialogMessage;
            try {
                // getString with an argument fills the error_message format; if formatting throws,
                // the message is shown bare.
                dialogMessage = displayMessage.isEmpty() ? getString(R.string.error_message) : getString(R.string.error_message, displayMessage);
            } catch (Exception e) {
                dialogMessage = displayMessage.isEmpty() ? getString(R.string.error_message) : displayMessage;
            }

            // errorDialogVisible is cleared both by the OK button and on any dismissal, so the
            // next error can open a new dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(dialogMessage).setNeutralButton(R.string.OK, (dlg, which) -> {
                dlg.dismiss();
                errorDialogVisible = false;
            }).setOnDismissListener(dialog1 -> errorDialogVisible = false).create();

            // The activity can finish between posting this block and running it, so its state is
            // checked again before show.
            if (!isFinishing() && !isDestroyed()) {
                dialog.show();
            } else {
                errorDialogVisible = false;
                Log.w("OrderActivity", "handleError: activity not valid for showing dialog");
            }
        });
    }

    /**
     * Starts the order only once. Walgreens and Fuji record the open order and begin uploading at
     * once. Kodak initiates first and starts uploads from onSuccess in the Starting step. An unknown API leaves the
     * screen at Starting.
     */
    private void initiateOrder() {
        if (ordering) {
            return;
        }

        ordering = true;

        enableFields(false);

        Log.w(TAG, "Initiating order");
        updateStatus(OrderProgress.Starting, 0);
        this.runOnUiThread(new Runnable() {
            public void run() {
                getOrderSubmitFragment(OrderActivity.this).getView().setVisibility(View.VISIBLE);
            }
        });
        String api = VendorFactory.getAPI();
        switch (api) {
            case "Walgreens_API":
                // no initiate call: the Starting step records the open order and uploads
                onResponse(null, (Response) null);
                break;
            case "Kodak_API":
                kodakOrder.initiateOrder(pickupStore, this);
                break;
            case "Fuji_API":
                // Fuji_API also has no initiate call and takes the same Starting branch as
                // Walgreens_API.
                onResponse(null, (Response) null);
                break;
            default:
                break;
        }
    }

    public static void saveOrderAfterSuccess(OrderActivity orderActivity) {
        orderActivity.recordOrderOnServer();
    }

    public static CartItem getCurCi(OrderActivity orderActivity) {
        return orderActivity.curCi;
    }

    public static int getCurrentUploadIndex(OrderActivity orderActivity) {
        return orderActivity.currentUploadIndex;
    }

    /**
     * Saves the Kodak order through ParseServer and logs a purchase event; onSuccess runs it on a
     * background executor once the order is Done.
     */
    private void recordOrderOnServer() {
        ParseServer.getInstance().saveOrder(this, kodakOrder);
        EventTracker.logPurchaseEvent(this, kodakOrder);
    }

    public static int getImageNo(OrderActivity orderActivity) {
        return orderActivity.imageNo;
    }

    public static KodakOrder getKodakOrder(OrderActivity orderActivity) {
        return orderActivity.kodakOrder;
    }

    /**
     * Requires at least two characters, and spaces count: "A" fails, while two spaces pass.
     */
    private boolean nameIsValid(String string) {

        return string.length() > 1;
    }

    public static SubmitOrder_Failed getOrderSubmitFailedFragment(OrderActivity orderActivity) {
        return orderActivity.orderSubmitFailedFragment;
    }

    /**
     * Runs after each successful image upload. The bar moves from 10 in steps of 80 /
     * getUploadPhotoCount(), and the label shows the share of items already passed. For example,
     * with 4 photos and currentUploadIndex 2, reportInc is 20, the bar shows 50 and the label
     * reads "Uploading 50 % ". Both use the index from before this call's advance.
     */
    private void onUploadCompleted() {

        final int curItem = Cart.getUploadPhotoCount();
        final int reportInc = 80 / curItem;
        final int reportVal = (reportInc * currentUploadIndex) + initiatedProgress;

        int uploadedPer = (currentUploadIndex * 100 / Cart.getUploadPhotoCount());
        this.runOnUiThread(() -> {
            ((TextView) findViewById(R.id.order_status_label)).setText("Uploading " + uploadedPer + " % ");
            ((ProgressBar) findViewById(R.id.order_progress_bar)).setProgress(reportVal);
        });
        // imageNo steps through the item's keys. When it equals the number of entries in the
        // item's image map, the cursor moves to key 0 of the next item. For example, an item with
        // 3 images uploads keys 0, 1 and 2, then the next item starts.
        if (++imageNo == Cart.getInstance().getItems().get(currentUploadIndex).image.size()) {
            imageNo = 0;
            currentUploadIndex++;
        }

        Log.d("Upload", "c" + currentUploadIndex + "i" + imageNo);
        startUpload();
    }

    /**
     * Swaps the submit fragment for the review fragment. The Done steps call it only when the
     * user's not-reviewed counter is exactly 1.
     */
    private void openReviewFragment() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                getOrderSubmitFragment(OrderActivity.this).getView().setVisibility(View.INVISIBLE);
                getReviewFragment(OrderActivity.this).getView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Draws bmp1 at (x, y) and then bmp2 at the origin on a new bitmap the size of bmp2. bmp2
     * therefore lies on top, and any part of bmp1 outside bmp2's bounds is cut off. The pixel
     * config comes from bmp1. getWGCanvasImage passes the photo as bmp1 and the template as bmp2.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2, float x, float y) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, x, y, null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    public static SubmitOrder getOrderSubmitFragment(OrderActivity orderActivity) {
        return orderActivity.orderSubmitFragment;
    }

    /**
     * Puts the cursor on the first image of the first item and starts the chain.
     */
    private void performAllUploads() {

        currentUploadIndex = 0;
        imageNo = 0;
        startUpload();
    }

    /**
     * Accepts exactly ten digits and nothing else, the form phoneNumberFormatter returns for
     * usable input.
     */
    private boolean phoneIsValid(String string) {
        return string != null && string.matches("\\d{10}");
    }

    /**
     * Fixing "1" or "+1" Error from the Phone Number.
     */
    private String phoneNumberFormatter(String phone) {
        // Remove all non-digit characters
        String digits = phone.replaceAll("\\D", "");

        // If it has more than 10 digits, keep only the last 10
        if (digits.length() > 10) {
            // Keeping the last ten drops a leading country code; for example, "+1 555 123 4567"
            // gives 15551234567, then 5551234567.
            digits = digits.substring(digits.length() - 10);
        }

        if (digits.length() == 10) {
            // Perfect 10-digit phone number
            System.out.println("Normalized 10-digit phone number: " + digits);
            return digits;
        } else {
            // Return the digits as they are on unexpected length
            System.out.println("Invalid phone number. Could not extract 10 digits.");
            // Shorter input, including empty text, comes back as its digits alone and then fails
            // phoneIsValid.
            return digits;
        }
    }

    public static ReviewFragment getReviewFragment(OrderActivity orderActivity) {
        return orderActivity.reviewFragment;
    }

    public static WalgreensOrder getWalgreensOrder(OrderActivity orderActivity) {
        return orderActivity.walgreensOrder;
    }

    /**
     * Reset activity
     */
    private void reset() {
        // Clears the cart and restores the toolbar title on the UI thread; the Done steps call it
        // after deleting the generated cards.
        this.runOnUiThread(new Runnable() {
            public void run() {
                Cart.getInstance().reset();
                setToolbarTitle(R.string.toolbar_title_order, null);
            }
        });
    }

    public static void setCurrentUploadIndex(OrderActivity orderActivity, int i) {
        orderActivity.currentUploadIndex = i;
    }

    public static void setImageNo(OrderActivity orderActivity, int i) {
        orderActivity.imageNo = i;
    }

    /**
     * Show Disclosure Alert for Pickup In
     * 1 Hour prompt
     */

    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message);

        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Block touches while the order is being placed
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // The form values replace the user's stored details, with the phone normalised,
                // and commitProperties is called before the order starts.
                User.getInstance().firstname = ((TextView) findViewById(R.id.order_firstname_field)).getText().toString();
                User.getInstance().lastname = ((TextView) findViewById(R.id.order_lastname_field)).getText().toString();
                User.getInstance().email = ((TextView) findViewById(R.id.order_email_field)).getText().toString();
                User.getInstance().phone = formatPhoneForOrder(OrderActivity.this, ((TextView) findViewById(R.id.order_phone_field)).getText().toString());

                User.getInstance().commitProperties(OrderActivity.this);
                OrderActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        // Swaps Place Order, both continue buttons and the success text for the
                        // progress bar while the order runs.
                        findViewById(R.id.order_place_order).setVisibility(View.INVISIBLE);
                        findViewById(R.id.order_progress_bar).setVisibility(View.VISIBLE);
                        findViewById(R.id.order_continue_btn_1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.order_continue_btn_2).setVisibility(View.INVISIBLE);
                        findViewById(R.id.textView_success).setVisibility(View.INVISIBLE);
                    }
                });

                // startOrder runs initiateOrder, which returns at once if an order is already
                // running.
                OrderActivity.this.startOrder(OrderActivity.this);
            }
        });
        builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deny only closes the dialog: nothing is saved or started, and touches were never
                // blocked.
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }

        });
    }

    private void showSuccess() {
        this.runOnUiThread(new Runnable() {
            public void run() {

                new AlertDialog.Builder(OrderActivity.this).setTitle(R.string.success_title).setMessage(R.string.success_message).setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * One step of the upload chain. When the cursor is past the last item, the order is created.
     * Otherwise the current item's image at imageNo is fetched at the product's aspect and maximum
     * size, and the bytes go to an OrderActivity$17, whose callbacks continue the chain. A missing
     * key skips to the next item by calling this method again.
     */
    private void startUpload() {

        Log.d("StartUploadStart", "c" + currentUploadIndex + "i" + imageNo);

        // getItemCount is the stop condition here, while onUploadCompleted scales progress by
        // getUploadPhotoCount.
        if (currentUploadIndex >= Cart.getInstance().getItemCount()) {
            Log.d("StartUploadif c > size", "c" + currentUploadIndex + "i" + imageNo);
            createOrder();
            return;
        } else {

            curCi = Cart.getInstance().getItems().get(currentUploadIndex);
            // These product types override the image key, and the upload reads the image stored
            // under that fixed key. If the item has no image under imageNo, the item is skipped.
            if (curCi.type.equals("PHOTOCUBE")) {
                imageNo = 5;
            }
            if (curCi.type.equals("CUBEORNAMENT")) {
                imageNo = 4;
            }
            if (curCi.type.equals("BAMBOO") || curCi.type.equals("ACRYLICBLOCK")) {
                imageNo = 2;
            }
            if (curCi.type.equals("COASTERS")) {
                imageNo = 12;
            }

            if (curCi.image.containsKey(imageNo)) {

                Log.d("StartUploadif img sz>i", "c" + currentUploadIndex + "i" + imageNo);
                // The remote name is built before any canvas patching, from the item's remote
                // filename at imageNo.
                String remoteFilename = getObjectName();

                float aspect = Product.aspectForProductSize(curCi.size);
                Size s = Product.maxSizeForProduct(curCi.size);

                // Canvas items are patched with a template before upload
                if (curCi.type.equals("WGCANVAS")) {
                    // getWGCanvasImage blocks the calling thread until the merge finishes. It
                    // returns null on failure, which ends the chain through handleError.
                    curCi = getWGCanvasImage(OrderActivity.this, curCi);
                    if (curCi == null) {
                        handleError("Canvas template could not be applied");
                        return;
                    }
                }

                // Enlarge the upload size for 4x8 stationery cards
                if (ActivityUtils.isVendor("Walgreens") && VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) {
                    // Adds 75 to each side; for example, a maximum size of 1200 x 1800 becomes
                    // 1275 x 1875.
                    int x = s.getWidth();
                    int y = s.getHeight();
                    Size size = new Size(x + 75, y + 75);
                    s = size;
                }
                // The bytes come back through OrderActivity$17.receivedBytes, which uploads them
                // and calls completeUpload on success.
                curCi.image.get(imageNo).getBytes(this, aspect, s.getWidth(), s.getHeight(), new OrderActivity$17(this, remoteFilename));
            } else {
                // No image under this key: the rest of the item is skipped and the chain goes on.
                imageNo = 0;
                currentUploadIndex++;
                startUpload();
            }
        }
    }

    public static void showUrlInDebugList(OrderActivity orderActivity, String str) {
        orderActivity.addUrlToList(str);
    }

    public static void clearGeneratedCards(OrderActivity orderActivity) {
        orderActivity.deleteGeneratedCards();
    }

    /**
     * Sets progress on the calling thread at once, so the reply handlers see the new step
     * immediately. The label and bar change later, on the UI thread.
     */
    private void updateStatus(OrderProgress orderProgress, int i) {
        progress = orderProgress;
        final int messageForProgress = getMessageForProgress();
        final int c = i;

        this.runOnUiThread(new Runnable() {
            public void run() {
                ((TextView) findViewById(R.id.order_status_label)).setText(messageForProgress);
                ((ProgressBar) findViewById(R.id.order_progress_bar)).setProgress(c);
            }
        });
    }

    /**
     * Enters the Uploading step at 10 percent. It is reached from the Starting branch of
     * onResponse for Walgreens_API and Fuji_API, and of onSuccess for Kodak_API.
     */
    private void uploadItems() {
        Log.w(TAG, "Uploading items");
        updateStatus(OrderProgress.Uploading, initiatedProgress);
        performAllUploads();
    }

    /**
     * Sends the order XML to a fixed name in the image folder, app/__vendor__/<today>/<vendor
     * order id>/orderDetailsKodak.xml. OrderActivity$18 saves the bytes and uploads them.
     */
    private void uploadXMLToAWS() {

        final String filename = VendorFactory.getInstance().getKodakAppName() + "/__" + VendorFactory.getInstance().vendorName() + "__/" + getTodaysDate() + "/" + kodakOrder.getVendorOrderId() + "/orderDetailsKodak.xml";
        Log.i(TAG, filename);
        kodakOrder.getXMLBytes(this, new OrderActivity$18(this, filename));
    }

    public static void reportError(OrderActivity orderActivity, String s) {
        orderActivity.handleError(s);
    }

    public static void startOrder(OrderActivity orderActivity) {
        orderActivity.initiateOrder();
    }

    public static void completeUpload(OrderActivity orderActivity) {
        orderActivity.onUploadCompleted();
    }

    public static void showReviewFragment(OrderActivity orderActivity) {
        orderActivity.openReviewFragment();
    }

    /**
     * Go to another product
     *
     * @param view
     */
    public void anotherButtonClicked(View view) {

        Intent intent = new Intent(this, VendorFactory.getInstance().homeActivityPerApp());
        // CLEAR_TOP returns to an existing instance of the home activity in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Apply Coupon Code
     *
     * @param view
     */
    public void applyCouponCodeClicked(View view) {
        // Only Walgreens_API checks coupons, and only when the code holds at least one
        // non-whitespace code point. The loop calls validateCouponCode once and then stops. Blank
        // codes and other APIs do nothing. onResponse(Call, String) reads the discount fields from
        // the reply.
        progress = OrderProgress.CouponDetails;
        String couponCode = ((TextView) findViewById(R.id.coupon_code_field)).getText().toString();

        switch (VendorFactory.getAPI()) {
            case "Walgreens_API":
                for (int i = 0, length = couponCode.length(); i < length; i += Character.charCount(couponCode.codePointAt(i))) {
                    if (!Character.isWhitespace(couponCode.codePointAt(i))) {
                        walgreensOrder.validateCouponCode(couponCode, this);
                        break;
                    }
                }
                break;

            case "Fuji_API":
                break;
            default:
                break;

        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Continue to the activity that follows the home screen
     *
     * @param view
     */
    public void continueButtonClicked(View view) {

        Intent intent = new Intent(this, VendorFactory.nextActivityAfterHome());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Deletes children before their directory, since File.delete does not remove a non-empty
     * directory. The last log prints isFile(), which is false once the file is gone.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) for (File child : fileOrDirectory.listFiles()) {
            Log.d("Delete Each File", child.getAbsolutePath());
            deleteRecursive(child);
        }

        fileOrDirectory.delete();

        Log.d("Delete isDeleted", "" + fileOrDirectory.isFile());
    }

    /**
     * Today's date in the device's default time zone as yyyy-MM-dd; it names the day folder in
     * every upload path and in the XML path.
     */
    public String getTodaysDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");

        return s.format(calendar.getTime());
    }
    //================= Cache busting with expiration time : 36 hrs ==================

    public String getUnixTime() {
        // 86,400,000 ms × 15 / 10 = 129,600,000 ms, so the result is the epoch second 36 hours
        // from now. OrderActivity$17 logs it after each upload.
        Long cacheBustingExpiration = 1 * 86400000L * 15 / 10;

        Calendar calendar = Calendar.getInstance();
        return "" + ((calendar.getTimeInMillis() + cacheBustingExpiration) / 1000);
    }

    /**
     * Merges the first image of a canvas item into its product template. The work runs on a
     * background task because the Glide futures block. The same item is returned once the task
     * has changed its image fields, so the upload that follows sends the merged image. If merging
     * fails, null is returned.
     */
    public CartItem getWGCanvasImage(final Context ctx, final CartItem ci) {

        // A single-thread executor runs the merge. shutdown lets its thread end after this one
        // task, and patching.get() makes the caller wait for it.
        ExecutorService patcher = Executors.newSingleThreadExecutor();
        Future<?> patching = patcher.submit(new Runnable() {
            @Override
            public void run() {
                // Only the image under key 0 is merged.
                final Integer imgCnt = 0;

                try {
                    float gWBorderWidth;
                    float gHBorderWidth;

                    // 4x6 canvases use borders of 112.5 by 137.5, and all other sizes 100 by 100.
                    // The photo area is the maximum size minus six borders on each axis; for
                    // example, 100 px borders on a 2000 x 2500 maximum give 1400 x 1900.
                    if (ci.size == Product.ProductSize.WGCanvas4x6) {
                        gWBorderWidth = 112.5f;
                        gHBorderWidth = 137.5f;
                    } else {
                        gWBorderWidth = 100.0f;
                        gHBorderWidth = 100.0f;
                    }
                    Size s = Product.maxSizeForProduct(ci.size);
                    Size cropSize = new Size(s.getWidth() - (int) (6 * gWBorderWidth), s.getHeight() - (int) (6 * gHBorderWidth));

                    // Element 1 of the returned pair supplies the photo's width and height for the
                    // orientation test and the Glide request.
                    Size[] imgSizes = ci.image.get(imgCnt).getLogicalWidthAndHeight(OrderActivity.this, Product.maxSizeForProduct(ci.size));

                    int width = imgSizes[1].getWidth();
                    int height = imgSizes[1].getHeight();

                    // For a landscape photo the crop box and the two borders swap axes, so they
                    // follow the photo's orientation.
                    if (width > height) {
                        cropSize = new Size(cropSize.getHeight(), cropSize.getWidth());

                        float t = gWBorderWidth;
                        float s1 = gHBorderWidth;
                        gWBorderWidth = s1;
                        gHBorderWidth = t;
                    }

                    // Centre-cropped to the crop box. get() waits for the bitmap, which is why
                    // this runs on the executor thread.
                    FutureTarget futureUser = (FutureTarget) Glide.with(ctx).asBitmap()
                            .load(ci.image.get(imgCnt).getImageUri())
                            .apply(new RequestOptions().override(cropSize.getWidth(), cropSize.getHeight()).centerCrop())
                            .submit(width, height);

                    Bitmap mainBitmap = (Bitmap) futureUser.get();
                    //========================== Resizing and Merging Code Area =========
                    int templateResource = 0;

                    // Each known canvas size has its own template; any other size falls back to
                    // the 16x20 template.
                    switch (ci.size) {
                        case WGCanvas4x6:
                            templateResource = R.drawable.template46;
                            break;
                        case WGCanvas8x10:
                            templateResource = R.drawable.template810;
                            break;
                        case WGCanvas11x14:
                            templateResource = R.drawable.template1114;
                            break;
                        case WGCanvas16x20:
                            templateResource = R.drawable.template1620;
                            break;
                        //========= Handled Square Resources for Physical Canvas ===
                        case WGCanvas12x12:
                            templateResource = R.drawable.template1212;
                            break;
                        default:
                            templateResource = R.drawable.template1620;
                            break;
                    }

                    // The template is requested at the maximum size with its sides swapped, height
                    // by width. A portrait photo rotates it 90 degrees back to width by height,
                    // while a landscape photo keeps it as loaded.
                    futureUser = (FutureTarget) Glide.with(ctx).asBitmap()
                            .load(templateResource)
                            .apply(new RequestOptions().override(s.getHeight(), s.getWidth()))
                            .submit(s.getHeight(), s.getWidth());
                    Bitmap overlayBitmap = (Bitmap) futureUser.get();

                    //============== Rotate the Template 90 Deg If Uploaded Img is Portrait ================
                    if (width < height) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);

                        overlayBitmap = Bitmap.createBitmap(overlayBitmap, 0, 0,
                                overlayBitmap.getWidth(), overlayBitmap.getHeight(), matrix,
                                true);
                    }
                    //=============== Merge Bitmaps ========================================================
                    final Bitmap finalBitmap = overlay(mainBitmap, overlayBitmap, gWBorderWidth * 3, gHBorderWidth * 3);

                    // overlay placed the photo three borders in from the top-left, for example at
                    // (300, 300) for 100 px borders. Because the crop box is six borders smaller
                    // than the maximum size, this centres the photo under the template. The saved
                    // merged bitmap's URI then replaces both the image and the thumbnail of key 0,
                    // and its size becomes the image's width and height.
                    Uri savedImageUri = null;
                    if (finalBitmap != null) {
                        savedImageUri = SaveImage.storeImageGetUri(finalBitmap, ctx);
                    } else {
                        Log.d("Bitmap", " Walgreens template patching failed. overlay operation returned null.");
                    }

                    ci.image.get(imgCnt).setImageUri(savedImageUri);
                    ci.image.get(imgCnt).setThumbnailUrl(savedImageUri);
                    ci.image.get(imgCnt).width = finalBitmap.getWidth();
                    ci.image.get(imgCnt).height = finalBitmap.getHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                    ArgumentChecks.reportException(e);
                    // Rethrowing makes patching.get() throw, so the caller reports the error and
                    // returns null.
                    throw new RuntimeException(e);
                }
            }
        });
        patcher.shutdown();
        try {
            patching.get();
        } catch (Exception e) {
            ArgumentChecks.reportException(e);
            return null;
        }

        return ci;
    }

    @Override
    public void itemUploaded(int index, boolean isLast) {
        // Progress for a per-item upload report is 10 plus the share of items done out of 80; for
        // example, index 1 of 4 items gives 10 + 40 = 50. The last item moves to Creating and
        // calls createOrder.
        double p1 = (index + 1.0) / Cart.getInstance().getItemCount() * 80;
        final int percentage = initiatedProgress + (int) p1;
        final OrderProgress newProgress = isLast ? OrderProgress.Creating : OrderProgress.Uploading;

        updateStatus(newProgress, percentage);
        Log.w(TAG, "Uploaded " + (index + 1) + "/" + Cart.getInstance().getItemCount());
        if (isLast) {
            createOrder();
        }
    }

    /**
     * Empty, so the system back action does nothing on this screen; submitOrderButtonClicked calls
     * super.onBackPressed() directly to leave.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Fills the form from the stored user, shows the cart total, hides the three fragments,
        // the debug list and the order numbers, and builds the order object for the configured
        // API. Under None_API a non-cancelable dialog appears, and its OK button opens the home
        // activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setBottomNavView();

        Log.i("Order Activity", "Store Type" + VendorFactory.getInstance().getVendor());
        setToolbarTitle(R.string.toolbar_title_order, null);

        findViewById(R.id.order_progress_bar).setVisibility(View.INVISIBLE);
        findViewById(R.id.order_place_order).setVisibility(View.VISIBLE);

        //======Walgreens Coupon Code
        if (VendorFactory.getInstance().getVendor().equals("Walgreens")) {
            findViewById(R.id.btnApplyCode).setVisibility(View.VISIBLE);
            findViewById(R.id.coupon_code_field).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.order_firstname_field)).setText(User.getInstance().firstname);
        ((TextView) findViewById(R.id.order_lastname_field)).setText(User.getInstance().lastname);
        ((TextView) findViewById(R.id.order_email_field)).setText(User.getInstance().email);
        ((TextView) findViewById(R.id.order_phone_field)).setText(User.getInstance().phone);

        // For example, a total of 12.5 shows as $12.50.
        String orderTotal = String.format("$%.2f", Cart.getInstance().getOrderTotalAmount());

        ((TextView) findViewById(R.id.order_order_total_1)).setText(orderTotal);
        ((TextView) findViewById(R.id.order_order_total_2)).setText(orderTotal);

        // All three fragments come from the layout and start hidden; the order flow shows them
        // later.
        reviewFragment = (ReviewFragment) getFragmentManager().findFragmentById(R.id.order_review_fragment);
        reviewFragment.getView().setVisibility(View.GONE);

        orderSubmitFragment = (SubmitOrder) getFragmentManager().findFragmentById(R.id.order_submit_fragment);
        orderSubmitFragment.getView().setVisibility(View.GONE);

        orderSubmitFailedFragment = (SubmitOrder_Failed) getFragmentManager().findFragmentById(R.id.order_submit_failed_fragment);
        orderSubmitFailedFragment.getView().setVisibility(View.GONE);

        debugShowUrlsScrollView = (ScrollView) findViewById(R.id.debugImageUrlsScrollView);
        debugShowUrlsScrollView.setVisibility(View.GONE);

        pickupStore = Cart.getInstance().pickupStore;
        storePickupName = (TextView) findViewById(R.id.textView_pickup_store);

        //=====================================================================
        LinearLayout layoutAgreement = (LinearLayout) findViewById(R.id.layout_order_agreement);

        TextView textViewAgreement = (TextView) findViewById(R.id.textViewAgreement);
        SpannableString stringText = new SpannableString("I acknowledge that I have read, understand and agree to be bound by the Terms of Use and Online Privacy & Security Policy.");
        // The offsets index the fixed sentence above: 72 to 84 covers "Terms of Use" and 89 to 121
        // covers "Online Privacy & Security Policy". Any change to the text needs new offsets.
        stringText.setSpan(new URLSpan(VendorFactory.getTerms()), 72, 84, 0);
        stringText.setSpan(new URLSpan(VendorFactory.getPolicy()), 89, 121, 0);

        textViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        textViewAgreement.setText(stringText, TextView.BufferType.SPANNABLE);

        String pickupStoreAddress = "";
        // Each API picks its own address text, and a null store gives an empty one. Only
        // Walgreens_API, Kodak_API and Fuji_API build an order object here.
        switch (VendorFactory.getAPI()) {
            case "Walgreens_API":
                pickupStoreAddress = pickupStore == null ? "" : pickupStore.orderAddressTime();
                walgreensOrder = new WalgreensOrder(this, pickupStore);
                break;

            case "Kodak_API":
                kodakOrder = new KodakOrder();
                pickupStoreAddress = pickupStore == null ? "" : pickupStore.getFullAddress();
                break;

            case "Fuji_API":
                fujiOrder = FujiOrder.getInstance();
                fujiOrder.setStore(pickupStore);
                fujiOrder.setCartDetails(Cart.getInstance().getDetails());
                pickupStoreAddress = pickupStore == null ? "" : pickupStore.getFullAddress();
                break;

            case "None_API":

                AlertDialog.Builder builder = new AlertDialog.Builder(this).
                        setTitle(R.string.store_type_null_title).
                        setMessage(R.string.store_type_null_message).
                        setCancelable(false).
                        setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {
                                        dialog.dismiss();

                                        Intent intent = new Intent(OrderActivity.this, VendorFactory.getInstance().homeActivityPerApp());
                                        startActivity(intent);
                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();

                break;

        }

        iv_storeLogo = (ImageView) findViewById(R.id.imageView_StoreLogo);

        // The logo is chosen from the pickup store, which may be null.
        Glide.with(this)
                .load(VendorFactory.getStoreLogo(pickupStore))
                .into(iv_storeLogo);


        // With a store the label reads "Your <vendor> Pickup Store", and without one "Your Pickup
        // Store".
        storePickupName.setText("Your" + (pickupStore == null ? "" : " " + VendorFactory.getInstance().getVendor()) + " Pickup Store");
        ((TextView) findViewById(R.id.order_pickup_store_1)).setText(pickupStoreAddress);
        ((TextView) findViewById(R.id.order_pickup_store_2)).setText(pickupStoreAddress);
        findViewById(R.id.order_order_number_1).setVisibility(View.GONE);
        // Only order_order_number_2 is shown later, once the Kodak Starting reply fills in the
        // vendor order id.
        findViewById(R.id.order_order_number_2).setVisibility(View.INVISIBLE);

        // A recreated activity starts with no order running.
        ordering = false;
        consentUserInfoUpload = false;

    }

    @Override
    public void onFailure(VolleyError error) {
        // --- Log Volley error body as string
        String printMessage = null;

        // The server's response body is preferred over the exception message. For example, a body
        // of {"status":"bad"} reaches handleError as that JSON, and the dialog shows "bad". A null
        // error passes null, so handleError only logs.
        if (error != null) {
            NetworkResponse resp = error.networkResponse;
            byte[] data = (resp != null) ? resp.data : null;

            if (data != null) {
                // The body is decoded with the platform's default charset.
                printMessage = new String(data); // Volley returns raw bytes; log it
                Log.e(TAG, "Volley error response body: " + printMessage);
            } else {
                printMessage = error.getMessage();
                Log.e(TAG, "Volley error message: " + printMessage);
            }
        } else {
            Log.e(TAG, "onFailure called with null VolleyError");
        }

        handleError(printMessage);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Advances the order by step: a Creating reply finalizes, a Finalizing reply completes,
        // and Starting records the open order and starts uploads. initiateOrder also enters
        // Starting directly, with null arguments, for Walgreens_API and Fuji_API. The response
        // itself is not read.
        switch (progress) {
            case Creating:
                finalizeOrder();
                break;
            case Finalizing:
                updateStatus(OrderProgress.Done, 100);
                // Order saving and the purchase event run on a new thread while the screen
                // switches to its finished state.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Save data for tracking orders
                        if (VendorFactory.getAPI().equals("Walgreens_API")) {
                            ParseServer.getInstance().saveOrder(OrderActivity.this, getWalgreensOrder(OrderActivity.this));
                        } else if (VendorFactory.getAPI().equals("Fuji_API")) {
                            ParseServer.getInstance().saveOrder(OrderActivity.this, FujiOrder.getInstance());
                        }
                        EventTracker.logPurchaseEventOKHTTP(OrderActivity.this);
                    }
                });

                thread.start();
                OrderActivity.this.runOnUiThread(
                        new Runnable() {
                            public void run() {
                                findViewById(R.id.order_firstname_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.order_lastname_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.order_email_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.order_phone_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.textViewAgreement).setVisibility(View.INVISIBLE);
                                findViewById(R.id.termsSwitch).setVisibility(View.INVISIBLE);
                                findViewById(R.id.coupon_code_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.btnApplyCode).setVisibility(View.INVISIBLE);

                                findViewById(R.id.order_continue_btn_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.order_continue_btn_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.textView_success).setVisibility(View.VISIBLE);
                                try {
                                    View submit1_1 = findViewById(R.id.layout_order_submit_1_1);
                                    View status = findViewById(R.id.order_status_label);

                                    // The submit layout and the status label are removed, and a
                                    // fresh fragment_submit_order is inflated into their parent.
                                    ViewGroup parent = (ViewGroup) submit1_1.getParent();
                                    if (parent != null) {
                                        parent.removeView(submit1_1);
                                        parent.removeView(status);
                                    }

                                    // Generated card files and the cart are cleared only here,
                                    // once the order is Done.
                                    clearGeneratedCards(OrderActivity.this);
                                    resetOrderState(OrderActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View submitBasetFragment = inflater.inflate(R.layout.fragment_submit_order, parent, false);
                                    parent.addView(submitBasetFragment);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // The review prompt opens only when the not-reviewed counter
                                    // is exactly 1. The counter is updated after every finished
                                    // order until the user has reviewed.
                                    if (!User.getInstance().hasReviewed(OrderActivity.this)) {
                                        if (User.getInstance().getNotReviewedCounter(OrderActivity.this) == 1) {
                                            showReviewFragment(OrderActivity.this);
                                        }
                                        Log.d(TAG, "Review Counter Before Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                                        User.getInstance().updateReviewedCounter(OrderActivity.this);
                                        Log.d(TAG, "Review Counter After Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                                    }

                                } catch (Exception e) {
                                    Log.d("Submit Order: ", "" + e.toString());
                                }
                            }
                        }
                );
                break;
            case Starting:
                // Walgreens_API and Fuji_API both record the open order under
                // WalgreensOrder.uuidInString. The pickup store must be set, which
                // submitOrderButtonClicked checks before any order starts.
                ParseServer.getInstance().saveOrderOpen(WalgreensOrder.uuidInString, getEmail(), Cart.getInstance().pickupStore.getDetails());
                uploadItems();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseError(Call call, Response response) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Shows the failed-submission fragment, with touches allowed again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                getOrderSubmitFailedFragment(OrderActivity.this).getView().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume draws a new uuid, so an order placed after the screen comes back to the
        // foreground gets a new folder in getObjectName.
        uuid = UUID.randomUUID();
    }

    @Override
    public void onSuccess(JSONObject response) {
        // JSON replies are handled by step. Starting shows the vendor order id, records the open
        // order under the Kodak order id and starts uploads. Creating finalizes. Finalizing marks
        // the order Done, saves it in the background, uploads the order XML and resets the screen.
        switch (progress) {

            case Starting:

                OrderActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ((TextView) findViewById(R.id.order_order_number_1)).setText(getKodakOrder(OrderActivity.this).getVendorOrderId());
                        ((TextView) findViewById(R.id.order_order_number_2)).setText(getKodakOrder(OrderActivity.this).getVendorOrderId());
                        findViewById(R.id.order_order_number_2).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.textView_excludingTax)).setText("Order ID");
                    }
                });

                ParseServer.getInstance().saveOrderOpen(kodakOrder.getOrderId(), getEmail(), Cart.getInstance().pickupStore.getDetails());
                uploadItems();

                break;
            case Creating:

                finalizeOrder();
                break;
            case Finalizing:
                updateStatus(OrderProgress.Done, 100);

                // The executor runs recordOrderOnServer once on its own thread, and shutdown lets
                // that thread end when it is done.
                ExecutorService recorder = Executors.newSingleThreadExecutor();
                recorder.execute(OrderActivity.this::recordOrderOnServer);
                recorder.shutdown();

                OrderActivity.this.runOnUiThread(
                        new Runnable() {
                            public void run() {
                                findViewById(R.id.order_firstname_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.order_lastname_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.order_email_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.order_phone_field).setVisibility(View.INVISIBLE);
                                findViewById(R.id.textViewAgreement).setVisibility(View.INVISIBLE);
                                findViewById(R.id.termsSwitch).setVisibility(View.INVISIBLE);

                                findViewById(R.id.order_continue_btn_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.order_continue_btn_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.textView_success).setVisibility(View.VISIBLE);
                                try {
                                    View submit1_1 = findViewById(R.id.layout_order_submit_1_1);
                                    View status = findViewById(R.id.order_status_label);

                                    ViewGroup parent = (ViewGroup) submit1_1.getParent();
                                    if (parent != null) {
                                        parent.removeView(submit1_1);
                                        parent.removeView(status);
                                    }

                                    // Only this path uploads the order XML, through
                                    // OrderActivity$18.
                                    uploadXmlToAws(OrderActivity.this);
                                    clearGeneratedCards(OrderActivity.this);
                                    resetOrderState(OrderActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View submitBasetFragment = inflater.inflate(R.layout.fragment_submit_order, parent, false);
                                    parent.addView(submitBasetFragment);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    if (!User.getInstance().hasReviewed(OrderActivity.this)) {
                                        if (User.getInstance().getNotReviewedCounter(OrderActivity.this) == 1) {
                                            showReviewFragment(OrderActivity.this);
                                        }
                                        Log.d(TAG, "Review Counter Before Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                                        User.getInstance().updateReviewedCounter(OrderActivity.this);
                                        Log.d(TAG, "Review Counter After Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                                    }

                                } catch (Exception e) {
                                    Log.d("Submit Order: ", "" + e.toString());
                                }
                            }
                        }
                );

                break;
            default:
                break;

        }
    }

    /**
     * Hides the review fragment and shows the submit fragment along with the second continue
     * button.
     */
    public void selectSubmitFragment() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                getReviewFragment(OrderActivity.this).getView().setVisibility(View.GONE);
                getOrderSubmitFragment(OrderActivity.this).getView().setVisibility(View.VISIBLE);
                findViewById(R.id.order_continue_btn_2).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Submit The order and Show Alert
     *
     * @param view
     */
    public void submitOrderButtonClicked(View view) {

        // Checks run in this order: pickup store, cart items, contact fields, terms switch. The
        // first failure shows its dialog and stops. A missing store also goes back.
        if (Cart.getInstance().pickupStore == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this).
                    setTitle(R.string.something_wrong).
                    setMessage(R.string.order_no_store);
            builder.show();
            // Leaves through the base back action, since this class's onBackPressed does nothing.
            super.onBackPressed();
            return;
        }
        if (!Cart.getInstance().hasItems()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.something_wrong).setMessage(R.string.order_no_items);
            builder.show();
            return;
        }

        int message = checkCompleteInfo();
        if (message != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.order_missing_info).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        Switch termsSwitch = (Switch) findViewById(R.id.termsSwitch);
        if (!termsSwitch.isChecked()) {
            new AlertDialog.Builder(this).setTitle(R.string.order_error_terms_title).setMessage(R.string.order_error_terms_msg)

                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        // Consent dialog: only Allow saves the form and starts the order.
        showAlert("", "Yes! Please send " + VendorFactory.getInstance().getVendor() + " my name, phone number and email address so I can pick my order up in 1 hour.");
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A missing exception or message becomes null, which handleError only logs, with no dialog
        // and no form reset.
        final String message = (e != null && e.getMessage() != null)
                ? e.getMessage()
                : null;
        Log.e(TAG, "OkHttp onFailure: " + message, e);
        handleError(message);
    }

    @Override
    public void onResponse(Call call, String s) {

        //Update Coupon value
        OrderActivity.this.runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {

                            // Coupon reply: on status success the total shown is orderTotalPrice
                            // minus orderDiscountPrice, for example 20.00 - 5.00 shows 15.00. A
                            // zero discount shows an invalid-coupon alert instead. Any other
                            // status does nothing, and JSON errors are reported.
                            JSONObject object = new JSONObject((String) s);
                            if (object.get("status").equals("success")) {
                                Log.i(TAG, "Success:\n" + object);
                                double couponCodeDiscount = Double.parseDouble(object.get("orderDiscountPrice").toString());
                                double costBeforeDiscount = Double.parseDouble(object.get("orderTotalPrice").toString());
                                double costAfterDiscount = costBeforeDiscount - couponCodeDiscount;
                                if (couponCodeDiscount == 0) {
                                    Util.showAlert(OrderActivity.this, "Invalid Coupon.", "");
                                } else {
                                    ((TextView) findViewById(R.id.order_order_total_1)).setText(String.format(Locale.US, "%.2f", costAfterDiscount));
                                    ((TextView) findViewById(R.id.order_order_total_2)).setText(String.format(Locale.US, "%.2f", costAfterDiscount));

                                    // Disabling the button and the field stops a second code from
                                    // being applied on this screen.
                                    findViewById(R.id.btnApplyCode).setEnabled(false);
                                    findViewById(R.id.coupon_code_field).setEnabled(false);
                                    ((Button) findViewById(R.id.btnApplyCode)).setText("Applied!");
                                    ((Button) findViewById(R.id.btnApplyCode)).setTextColor(Color.WHITE);
                                }

                            }

                        } catch (JSONException e) {
                            ArgumentChecks.reportException(e);
                        }
                    }
                }
        );
    }
}
