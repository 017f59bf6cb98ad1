/*
 * Runs the order screen: it shows the buyer's details, the cart total and the pickup store, then
 * places the order through the vendor chosen by VendorFactory.getAPI(). Clicking submit validates
 * the input, blocks touches and calls initiateOrder. From there the steps run through uploadItems,
 * a chain of per-image uploads to S3, then createOrder and finalizeOrder. The shared progress
 * field records the current step, and onSuccess and onResponse switch on it to choose the next
 * step when a vendor call returns. Success replaces the progress views with the submitted layout
 * and clears the cart. handleError undoes the ordering state so the user can submit again.
 */
package com.dallazo.onehourphoto.walgreens.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.fragments.ReviewFragment;
import com.dallazo.onehourphoto.walgreens.android.fragments.SubmitOrder;
import com.dallazo.onehourphoto.walgreens.android.fragments.SubmitOrder_Failed;
import com.dallazo.onehourphoto.walgreens.android.orders.User;
import com.dallazo.onehourphoto.walgreens.android.stores.Store;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.EventTracker;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.activities.BaseActivity;
import com.dallazo.samedayphoto.activities.HomeActivity;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.aws.AWSUtil;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.FileManager;
import com.dallazo.samedayphoto.orders.FujiOrder;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.UploadReceiver;
import com.dallazo.samedayphoto.orders.WalgreensOrder;
import com.dallazo.samedayphoto.parse.ParseServer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is handed to the vendor order objects and to the S3 listener as their callback
 * receiver, so the same instance drives every step of one order.
 */
public class OrderActivity extends BaseActivity implements NetworkReceiver, UploadReceiver {
    private final String TAG = OrderActivity.class.getSimpleName();
    /**
     * Base offset of the progress bar during uploads: uploads fill the range 10 to 90 of the bar.
     */
    private final int initiatedProgress = 10;
    private final int createdProgress = 90;
    private final int finalizingProgress = 10;
    private TextView storePickupName;
    /**
     * Guards initiateOrder against starting a second order while one is in progress.
     */
    private boolean ordering = false;
    private KodakOrder kodakOrder;
    private WalgreensOrder walgreensOrder;
    private FujiOrder fujiOrder;
    private ReviewFragment reviewFragment;
    private SubmitOrder orderSubmitFragment;
    private SubmitOrder_Failed orderSubmitFailedFragment;

    private Store pickupStore;
    private Bitmap storeLogo;

    private ImageView iv_storeLogo;

    /**
     * Created once in onCreate and used for both image uploads and the order XML upload.
     */
    private TransferUtility transferUtility;

    /**
     * Replaced with a new random value on every onResume, and read by getObjectName at each
     * upload, so object keys use whichever value is current at that moment.
     */
    UUID uuid;
    /**
     * Index into the cart's item list of the item being uploaded; once it reaches the item count,
     * startUpload moves on to createOrder.
     */
    private int currentUploadIndex;
    /**
     * Key into the current item's image map; it goes back to 0 each time currentUploadIndex
     * advances.
     */
    private int imageNo;
    /**
     * The current order step. updateStatus sets it before it posts any UI work, so callbacks that
     * arrive later read the step that is already in effect.
     */
    private OrderProgress progress;

    /**
     * Order steps in the sequence they are entered; Done makes later callbacks do nothing.
     */
    private enum OrderProgress {
        Starting,
        Uploading,
        Creating,
        Finalizing,
        Done
    }

    /**
     * Listener for a single image transfer; a completed transfer starts the next one, so images
     * upload one at a time, in order.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Log.e(TAG, "Error during upload: " + id, e);
            // Sent as JSON so that handleError pulls out the code field, and the error dialog
            // shows "Image upload failed" rather than the raw text.
            handleError("{\"status\": {\"code\":\"Image upload failed\"}}");
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal, bytesCurrent));
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
            if (newState == TransferState.COMPLETED) {

                Cart.getInstance();
                // Integer division: with 3 items, 80 / 3 = 26, so finishing an image of item index
                // 1 gives 10 + 26 * 1 = 36.
                final int progress = initiatedProgress + (80 / Cart.getItemCount()) * currentUploadIndex;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.order_status_label)).setText("Uploading " + (currentUploadIndex * 100) / Cart.getInstance().getItemCount() + " % ");
                        ((ProgressBar) findViewById(R.id.order_progress_bar)).setProgress(progress);

                    }
                });

                // Continue uploading last remote files
                imageNo++;
                // When the last image of the current item is done, move to the first image of the
                // next item. Example: an item with 2 images finishes imageNo 1, which becomes 2
                // and matches the size, so the index advances.
                if (imageNo == Cart.getInstance().getItems().get(currentUploadIndex).image.size()) {
                    imageNo = 0;
                    currentUploadIndex++;
                }
                Log.d("Upload", "c" + currentUploadIndex + "i" + imageNo);
                // Recursing through startUpload continues the chain; it ends when
                // currentUploadIndex passes the last item and createOrder runs.
                startUpload();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setToolbarTitle(R.string.toolbar_title_order, null);

        // Reset progress elements
        findViewById(R.id.order_progress_bar).setVisibility(View.INVISIBLE);
        // The place-order control starts visible and the progress bar hidden;
        // submitOrderButtonClicked swaps them and handleError swaps them back.
        findViewById(R.id.order_place_order).setVisibility(View.VISIBLE);

        // User
        ((TextView)findViewById(R.id.order_firstname_field)).setText(User.getInstance().firstname);
        ((TextView)findViewById(R.id.order_lastname_field)).setText(User.getInstance().lastname);
        ((TextView)findViewById(R.id.order_email_field)).setText(User.getInstance().email);
        ((TextView)findViewById(R.id.order_phone_field)).setText(User.getInstance().phone);

        // Formats the cart total with two decimals, for example 12.5 becomes "$12.50"; the same
        // string fills both total views.
        String total = String.format("$%.2f", Cart.getInstance().getOrderTotalAmount());
        ((TextView)findViewById(R.id.order_order_total_1)).setText(total);
        ((TextView)findViewById(R.id.order_order_total_2)).setText(total);

        // Agreement text view

        LinearLayout billingLayout =findViewById(R.id.layout_order_agreement);

        TextView textViewAgreement=findViewById(R.id.textViewAgreement);
        // The link offsets below depend on this exact text: characters 72 to 84 are "Terms of
        // Use", and 89 to 121 are "Online Privacy & Security Policy" without the period. Any
        // change to the sentence must shift them.
        SpannableString string = new SpannableString("I acknowledge that I have read, understand and agree to be bound by the Terms of Use and Online Privacy & Security Policy.");
        string.setSpan(new URLSpan(VendorFactory.getTerms()), 72, 84, 0);
        string.setSpan(new URLSpan(VendorFactory.getPolicy()), 89, 121, 0);
        // LinkMovementMethod makes the URLSpans clickable; without it the links would display but
        // not respond.
        textViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        textViewAgreement.setText(string, TextView.BufferType.SPANNABLE);

        // Review Fragment
        reviewFragment = (ReviewFragment) getFragmentManager().findFragmentById(R.id.order_review_fragment);
        // All three fragments start hidden; the order flow makes the submit, review or failure
        // fragment visible later.
        reviewFragment.getView().setVisibility(View.GONE);

        // Submit Fragment
        orderSubmitFragment = (SubmitOrder) getFragmentManager().findFragmentById(R.id.order_submit_fragment);
        orderSubmitFragment.getView().setVisibility(View.GONE);

        // Submit Failed Fragment
        orderSubmitFailedFragment = (SubmitOrder_Failed) getFragmentManager().findFragmentById(R.id.order_submit_failed_fragment);
        orderSubmitFailedFragment.getView().setVisibility(View.GONE);

        iv_storeLogo = findViewById(R.id.imageView_StoreLogo);
        storePickupName = findViewById(R.id.textView_pickup_store);
        pickupStore = Cart.getInstance().pickupStore;

        // Pickup store based on API
        String pickUp = "";
        // Only one vendor order object is created here. The later steps use the matching field,
        // for example kodakOrder only when the value is "Kodak_API".
        switch (VendorFactory.getAPI()) {

            case "Walgreens_API":
                // The displayed pickup text is empty when no store is in the cart;
                // submitOrderButtonClicked refuses to order in that case.
                pickUp = (pickupStore == null) ? "" : pickupStore.orderAddressTime();
                walgreensOrder = new WalgreensOrder(this, pickupStore);
                break;
            case "Kodak_API":
                kodakOrder = new KodakOrder();
                pickUp = (pickupStore == null) ? "" : pickupStore.getFullAddress();
                break;
            case "Fuji_API":
                // This case uses a shared instance, which is given the store and the cart details
                // before any ordering begins.
                fujiOrder = FujiOrder.getInstance();
                fujiOrder.setStore(pickupStore);

                fujiOrder.setCartDetails(Cart.getInstance().getDetails());

                pickUp = (pickupStore == null) ? "" : pickupStore.getFullAddress();
                break;
            // With no vendor configured, a dialog that cannot be cancelled offers only a way back
            // to HomeActivity.
            case "None_API":
                AlertDialog.Builder failedPayment = new AlertDialog.Builder(this);
                failedPayment.setTitle(R.string.store_type_null_title).setMessage(R.string.store_type_null_message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent i = new Intent(OrderActivity.this, HomeActivity.class);
                        startActivity(i);
                    }
                });
                AlertDialog alert = failedPayment.create();
                alert.show();

        }

        Glide.with(this).load(VendorFactory.getStoreLogo(pickupStore)).into(iv_storeLogo);
        // Produces "Your Pickup Store" when the store is null, otherwise "Your <vendor name>
        // Pickup Store".
        storePickupName.setText (String.format("Your%s Pickup Store", (pickupStore == null) ? "" : String.format(" %s", VendorFactory.getInstance().vendorName())));

        ((TextView)findViewById(R.id.order_pickup_store_1)).setText(pickUp);
        ((TextView)findViewById(R.id.order_pickup_store_2)).setText(pickUp);

        // The order number views stay hidden until a vendor order id arrives. GONE removes the
        // first view from the layout, while INVISIBLE keeps the space of the second.
        findViewById(R.id.order_order_number_1).setVisibility(View.GONE);
        findViewById(R.id.order_order_number_2).setVisibility(View.INVISIBLE);

        // Resets the guard whenever the activity is created, so a recreated screen can always
        // start an order.
        ordering = false;
        transferUtility = AWSUtil.getTransferUtility(this);
    }

    /**
     * Runs the checks in a fixed order: pickup store, cart items, buyer details, terms switch. The
     * first failing check shows its dialog and returns before anything is locked or saved.
     */
    public void submitOrderButtonClicked(View v) {
        if (Cart.getInstance().pickupStore == null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.something_wrong)
                    .setMessage(R.string.order_no_store)
                    .show();

            // The missing-store case also leaves the screen through the base class's back
            // handling, because onBackPressed here does nothing.
            super.backButtonClicked(null);
            return;
        }

        if (!Cart.getInstance().hasItems()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.something_wrong)
                    .setMessage(R.string.order_no_items)
                    .show();
            return;
        }

        // Check user details:
        int error = checkCompleteInfo();
        // A nonzero value is the string resource id of the first invalid field, used directly as
        // the dialog message.
        if (error != 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.order_missing_info)
                    .setMessage(error)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
            return;
        }

        if(!((Switch)findViewById(R.id.termsSwitch)).isChecked()){
            new AlertDialog.Builder(this)
                    .setTitle(R.string.order_error_terms_title)
                    .setMessage(R.string.order_error_terms_msg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
            return;
        }

        // Block touches while the order is being placed
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );

        // Save details:
        User.getInstance().firstname = ((TextView)findViewById(R.id.order_firstname_field)).getText().toString();
        User.getInstance().lastname = ((TextView)findViewById(R.id.order_lastname_field)).getText().toString();
        User.getInstance().email = ((TextView)findViewById(R.id.order_email_field)).getText().toString();
        User.getInstance().phone = ((TextView)findViewById(R.id.order_phone_field)).getText().toString();
        User.getInstance().commitProperties(this);

        // Hides the order and continue controls and shows the progress bar, which updateStatus
        // fills during the steps.
        findViewById(R.id.order_place_order).setVisibility(View.INVISIBLE);
        findViewById(R.id.order_progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.order_continue_btn_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.order_continue_btn_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_success).setVisibility(View.INVISIBLE);

        // Start the ordering process.
        initiateOrder();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and removes
     * the activities above it.
     */
    public void continueButtonClicked(View view) {
        Intent i = new Intent(this, (Class<?>) VendorFactory.nextActivityAfterHome());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Checks the first name, last name, email and phone in that order and returns the string id
     * for the first one that fails, or 0 when all pass. A name passes with two or more characters,
     * so "A" fails.
     */
    private int checkCompleteInfo() {
        if (!nameIsValid(((TextView)findViewById(R.id.order_firstname_field)).getText().toString()))
            return R.string.order_no_firstname;
        if (!nameIsValid(((TextView)findViewById(R.id.order_lastname_field)).getText().toString()))
            return R.string.order_no_lastname;
        if (!emailIsValid(((TextView)findViewById(R.id.order_email_field)).getText().toString()))
            return R.string.order_no_email;
        if (!phoneIsValid(((TextView)findViewById(R.id.order_phone_field)).getText().toString()))
            return R.string.order_no_phone;

        return 0;
    }

    private String getEmail() {
        return ((TextView)findViewById(R.id.order_email_field)).getText().toString();
    }

    // Validation:
    private boolean nameIsValid(String name) { return name.length() > 1; }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern, which must match the whole string.
     */
    private boolean emailIsValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Strips spaces and the characters - ( ) , . + and then requires an optional leading 1
     * followed by exactly ten digits. For example, "+1 (212) 555-0100" becomes "12125550100" and
     * passes, while a nine-digit number fails.
     */
    private boolean phoneIsValid(String phone) {
        phone = phone.replace(" ", "").replace("-", "").replace("(", "").replace(")", "").replace(",", "").replace(".", "").replace("+", "");
        return phone.matches("1?\\d{10}");
    }

    /**
     * Toggles focus and clicks on the four detail fields; they are turned off when an order starts
     * and back on in handleError.
     */
    private void enableFields(boolean enable) {
        EditText name = findViewById(R.id.order_firstname_field);
        name.setFocusable(enable);
        name.setClickable(enable);
        name = findViewById(R.id.order_lastname_field);
        name.setFocusable(enable);
        name.setClickable(enable);
        name = findViewById(R.id.order_email_field);
        name.setFocusable(enable);
        name.setClickable(enable);
        name = findViewById(R.id.order_phone_field);
        name.setFocusable(enable);
        name.setClickable(enable);
    }

    private void initiateOrder() {
        // ordering is set back to false in onCreate and after a failure in handleError.
        if (ordering) return;
        // Set before any vendor work starts, so a second click that arrives during the order
        // returns at the guard above.
        ordering = true;
        enableFields(false);
        Log.w(TAG, "Initiating order");
        // The Starting step is what onSuccess and onResponse look for to treat the first vendor
        // reply as order initiation.
        updateStatus(OrderProgress.Starting, 0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                orderSubmitFragment.getView().setVisibility(View.VISIBLE);
            }
        });

        // The "Kodak_API" case first asks the vendor for an order and uploads only after onSuccess
        // gets the Starting reply. The "Walgreens_API" and "Fuji_API" cases upload right away. Any
        // other value leaves the order in the Starting step.
        switch (VendorFactory.getAPI()) {
            case "Kodak_API":
                kodakOrder.initiateOrder(pickupStore, this);

                break;

            case "Walgreens_API":
                uploadItems();
                break;

            case "Fuji_API":
                uploadItems();
                break;

            default:
        }
    }

    /**
     * Sets the Uploading step at 10 percent and starts the sequential upload chain from the first
     * image of the first item.
     */
    private void uploadItems() {
        Log.w(TAG, "Uploading items");
        updateStatus(OrderProgress.Uploading, 10);
        performAllUploads();
    }

    /**
     * Called once every item has been uploaded; it moves to Creating at 90 percent and hands off
     * to the vendor.
     */
    private void createOrder() {
        Log.w(TAG, "Creating order");
        updateStatus(OrderProgress.Creating, 90);
        switch (VendorFactory.getAPI()) {
            case "Kodak_API":
                kodakOrder.createOrder(this);
                break;

            case "Walgreens_API":
                // The "Walgreens_API" case has no separate create call and goes straight to
                // finalizeOrder.
                finalizeOrder();
                break;

            case "Fuji_API":
                FujiOrder.getInstance().createOrder(Cart.getInstance(), User.getInstance(), this);
                break;

            default:

        }
    }

    /**
     * The vendor's reply to this call arrives while the step is Finalizing, which the callbacks
     * treat as a finished order.
     */
    private void finalizeOrder() {
        Log.w(TAG, "Finalizing order");
        updateStatus(OrderProgress.Finalizing, 90);
        switch (VendorFactory.getAPI()) {
            case "Kodak_API":
                kodakOrder.finalizeOrder(this);
                break;

            case "Walgreens_API":
                walgreensOrder.finalizeOrder(Cart.getInstance(), Cart.getInstance().pickupStore, User.getInstance(), this);
                break;
            case "Fuji_API":
                FujiOrder.getInstance().checkout(this);
                break;

            default:

        }
    }

    /**
     * Maps the current step to its status string id; it returns 0 only if the step matches no
     * case.
     */
    private int getMessageForProgress() {
        switch (progress) {
            case Starting:
                return R.string.order_status_starting;
            case Creating:
                return R.string.order_status_creating;
            case Uploading:
                return R.string.order_status_uploading;
            case Finalizing:
                return R.string.order_status_finalizing;
            case Done:
                return R.string.order_status_done;
            default:
                return 0;
        }
    }

    /**
     * The field is assigned on the calling thread, and only the label and bar updates are posted
     * to the UI thread.
     */
    private void updateStatus(OrderProgress progress, final int progressValue) {
        this.progress = progress;
        final int msg = getMessageForProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.order_status_label)).setText(msg);
                ((ProgressBar) findViewById(R.id.order_progress_bar)).setProgress(progressValue);
            }
        });
    }

    /**
     * Starts a fresh order from HomeActivity, with the activities above it cleared.
     */
    public void anotherButtonClicked(View view) {
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Reply handler for the "Kodak_API" flow: the step that is current when the reply arrives
     * decides what comes next. Starting leads to the uploads, Creating to finalizeOrder, and
     * Finalizing to the Done state and the success screen.
     */
    @Override
    public void onSuccess(JSONObject result) {
        switch (progress) {
            case Done:
                break;

            case Starting:
                // get order number from Kodak, then continue uploading
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView)findViewById(R.id.order_order_number_1)).setText(kodakOrder.getVendorOrderId());
                        ((TextView)findViewById(R.id.order_order_number_2)).setText(kodakOrder.getVendorOrderId());
                        ((TextView)findViewById(R.id.order_order_number_2)).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.textView_excludingTax)).setText("Order ID");
                    }
                });

                // Records the open order along with the buyer's email and the store details before
                // the uploads begin; this call reads pickupStore from the Cart, which submit
                // checked for null.
                ParseServer.getInstance().saveOrderOpen(kodakOrder.getOrderId(), getEmail(), Cart.getInstance().pickupStore.getDetails());

                // The image object keys for this vendor include the vendor order id that the reply
                // just provided, so the uploads must come after it.
                uploadItems();
                break;

            case Uploading:
                // shouldn't happen, items finish uploading then create order is called
                break;

            case Creating:
                // create order completed, need to finalize
                finalizeOrder();
                break;

            case Finalizing:
                // Moving to Done first makes any later reply fall into the Done case and do
                // nothing.
                updateStatus(OrderProgress.Done, 100);

                // Save the order to Parse:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Answers.getInstance().logCustom(new CustomEvent("OrderCompleted"));
                        // The save and the purchase logging run on a background thread so the UI
                        // update below is not held up.
                        ParseServer.getInstance().saveOrder(OrderActivity.this, kodakOrder);

                        // Log the purchase event
                        EventTracker.logPurchaseEvent(OrderActivity.this, kodakOrder);
                    }
                }).start();

                // Turns the form into a receipt: it hides the input fields, the agreement text and
                // the switch, and shows the continue buttons and the success text.
                runOnUiThread(new Runnable() {
                    @Override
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

                            // The progress layout and the status label are removed from their
                            // shared parent, and the submitted layout is inflated into that same
                            // parent.
                            View submit_1_1 = findViewById(R.id.layout_order_submit_1_1);
                            View submit_2_1 = findViewById(R.id.order_status_label);
                            ViewGroup vg;
                            vg = (ViewGroup) submit_1_1.getParent();
                            if (vg != null) {
                                vg.removeView(submit_1_1); // To close the Progress Bar View
                                vg.removeView(submit_2_1); // To close the "We are processing ..." text View
                            }

                            // This and reset are already on the UI thread here, so runOnUiThread
                            // runs their work right away, before the layout is inflated.
                            deleteGeneratedCards(); // To remove All the Generated Cards Image From the Directory

                            // This path is the only one that uploads the order XML, since
                            // uploadXMLToAWS reads kodakOrder.
                            uploadXMLToAWS(); // To upload the XML File with the information about the order.
                            reset(); // remove the cart items

                            LayoutInflater inflater = (LayoutInflater) getLayoutInflater(); // To inflate or show the hidden element in XML Layout File
                            // Inflated with attachToRoot false and then added by hand, so the new
                            // view is appended to the end of the parent.
                            View v = inflater.inflate(R.layout.fragment_submit_order, vg, false);
                            vg.addView(v);

                            // Allow touches again
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // The review fragment opens only for a user who has not reviewed yet
                            // and whose counter is exactly 1; the counter is updated after every
                            // success either way.
                            if(!User.getInstance().hasReviewed(OrderActivity.this)) {
                                if(User.getInstance().getNotReviewedCounter(OrderActivity.this)==1){
                                    openReviewFragment();
                                }

                                Log.d(TAG, "Review Counter Before Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                                User.getInstance().updateReviewedCounter(OrderActivity.this);
                                Log.d(TAG, "Review Counter After Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                            }
                        } catch (Exception e) {
                            Log.d("Submit Order: ", "" + e.toString());
                        }
                    }
                });

                break;

            default:
        }
    }


    /**
     * OkHttp reply handler for the "Walgreens_API" and "Fuji_API" flows. It follows the same step
     * logic as onSuccess, but the success path does not upload the order XML.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (progress) {
            case Done:
                break;

            case Starting:
                // Records the open order under the Walgreens order's UUID string, then starts the
                // uploads.
                ParseServer.getInstance().saveOrderOpen(walgreensOrder.uuidInString, getEmail(), Cart.getInstance().pickupStore.getDetails());


                uploadItems();
                break;

            case Uploading:
                // shouldn't happen, items finish uploading then create order is called
                break;

            case Creating:
                // create order completed, need to finalize
                finalizeOrder();
                break;

            case Finalizing:
                // Moving to Done first makes any later reply fall into the Done case and do
                // nothing.
                updateStatus(OrderProgress.Done, 100);

                // Save the order to Parse:
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Picks which order object to save and log from the configured vendor; for
                        // any other vendor the thread does nothing.
                        if (VendorFactory.getAPI().equals("Walgreens_API")) {
                            ParseServer.getInstance().saveOrder(OrderActivity.this, walgreensOrder);

                            EventTracker.logPurchaseEventOKHTTP(OrderActivity.this, walgreensOrder);
                        } else if (VendorFactory.getAPI().equals("Fuji_API")) {
                            ParseServer.getInstance().saveOrder(OrderActivity.this, FujiOrder.getInstance());

                            EventTracker.logPurchaseEventOKHTTP(OrderActivity.this, FujiOrder.getInstance());
                        }
                    }
                }).start();

                // Same receipt layout change as in onSuccess, minus the XML upload.
                runOnUiThread(new Runnable() {
                    @Override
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

                        /** To Inflate The FRAGMENT Back **/

                        try {
                            View submit_1_1 = findViewById(R.id.layout_order_submit_1_1);
                            View submit_2_1 = findViewById(R.id.order_status_label);
                            ViewGroup vg;
                            vg = (ViewGroup) submit_1_1.getParent();
                            if (vg != null) {
                                vg.removeView(submit_1_1); // To close the Progress Bar View
                                vg.removeView(submit_2_1); // To close the "We are processing ..." text View
                            }

                            deleteGeneratedCards(); // To remove All the Generated Cards Image From the Directory

                            reset(); // remove the cart items

                            LayoutInflater inflater = (LayoutInflater) getLayoutInflater(); // To inflate or show the hidden element in XML Layout File
                            View v = inflater.inflate(R.layout.fragment_submit_order, vg, false);
                            vg.addView(v);

                            // Allow touches again
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            if(!User.getInstance().hasReviewed(OrderActivity.this)) {
                                if(User.getInstance().getNotReviewedCounter(OrderActivity.this)==1){
                                    openReviewFragment();
                                }

                                Log.d(TAG, "Review Counter Before Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                                User.getInstance().updateReviewedCounter(OrderActivity.this);
                                Log.d(TAG, "Review Counter After Update : " + User.getInstance().getNotReviewedCounter(OrderActivity.this));
                            }
                        } catch (Exception e) {
                            Log.d("Submit Order: ", "" + e.toString());
                        }
                    }
                });

                break;

            default:
        }
    }

    /**
     * Transport failures are routed to handleError on the UI thread, because handleError touches
     * views.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // String.valueOf turns a null message into "null", which handleError cannot parse as JSON,
        // so it shows "null" as the code.
        final String body = String.valueOf(e.getMessage());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleError(body);
            }
        });

    }

    /**
     * Unlike handleError, this only frees touches and shows the failure fragment; the ordering
     * flag, the fields and the progress views stay as they are.
     */
    @Override
    public void onResponseError(Call call, Response e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                orderSubmitFailedFragment.getView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts a simple success dialog whose OK button only dismisses it.
     */
    private void showSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(OrderActivity.this)
                        .setTitle(R.string.success_title)
                        .setMessage(R.string.success_message)
                        .setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Swaps the submit fragment for the review fragment; INVISIBLE keeps the submit fragment's
     * space in the layout.
     */
    private void openReviewFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                orderSubmitFragment.getView().setVisibility(View.INVISIBLE);
                reviewFragment.getView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reverses openReviewFragment, with the review view GONE, and shows the second continue button
     * again.
     */
    public void selectSubmitFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reviewFragment.getView().setVisibility(View.GONE);
                orderSubmitFragment.getView().setVisibility(View.VISIBLE);
                findViewById(R.id.order_continue_btn_2).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Empties the shared cart so the next order starts with no items, and reapplies the order
     * toolbar title.
     */
    private void reset() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear the cart and reset the toolbar title.
                Cart.getInstance().reset();

                setToolbarTitle(R.string.toolbar_title_order, null);
            }
        });
    }

    /**
     * Removes the generated-card temp folder under the app's directory on external storage.
     */
    private void deleteGeneratedCards() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File path = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/TempPhoto");
                Log.d("Delete File", path.getAbsolutePath());
                deleteRecursive(path);
            }
        });
    }

    /**
     * Deletes children before their parent, because File.delete only removes a directory when it
     * is empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                Log.d("Delete Each File", child.getAbsolutePath());
                deleteRecursive(child);
            }

        fileOrDirectory.delete();
        // After a successful delete, isFile returns false, so this log shows "false" for any entry
        // that was removed.
        Log.d("Delete isDeleted", "" + fileOrDirectory.isFile());
    }

    /**
     * Volley failure handler: the response body is used as the error text when there is one, and
     * an empty string otherwise.
     */
    @Override
    public void onFailure(VolleyError error) {
        String body = "";
        if (error.networkResponse != null && error.networkResponse.data != null) {
            body = new String(error.networkResponse.data);
            Log.e(TAG, body);
        }
        handleError(body);
    }

    /**
     * Shows an error dialog and returns the screen to a state where the user can order again.
     */
    private void handleError(String body) {
        // Default error message
        String code = body;
        // A body such as {"status":{"code":"X"}} gives "X"; any other text, including an empty
        // body, fails to parse and is shown unchanged.
        try {
            JSONObject json = new JSONObject(body);
            code = json.getJSONObject("status").getString("code");
        } catch (JSONException je) {
            // keep default message for unknown errors
        }

        // Field input, touches and a new order start are allowed again after a failure.
        ordering = false;
        enableFields(true);
        // Allow touches again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        findViewById(R.id.order_progress_bar).setVisibility(View.INVISIBLE);
        findViewById(R.id.order_place_order).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_status_label)).setText("");
        ((TextView)findViewById(R.id.order_order_number_1)).setText("...");
        ((TextView)findViewById(R.id.order_order_number_2)).setText("...");
        // Formats the code into the error_message resource, which takes it as a format argument.
        String msg = getString(R.string.error_message, code);
        // Continue buttons are shown again so the user can leave the screen after a failure.
        findViewById(R.id.order_continue_btn_1).setVisibility(View.VISIBLE);
        findViewById(R.id.order_continue_btn_2).setVisibility(View.VISIBLE);

        // Logs the failure with the error code as a custom event attribute.
        Answers.getInstance().logCustom(new CustomEvent("OrderFailed").putCustomAttribute("Error", code));
        new AlertDialog.Builder(this).setTitle(R.string.error_title)
                .setMessage(msg).setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    // UploadReceiver Implementation
    @Override
    public void itemUploaded(int itemNumber, boolean isLast) {
        // Computes progress in double before truncating: for item 0 of 4, (1 / 4) * 80 + 10 = 30,
        // and the last of 4 gives 90.
        Cart.getInstance();
        int uploadPercentage = (int)( ((double)(itemNumber+1)/(double)Cart.getItemCount()) * 80 ) + 10;
        // The last item moves the step to Creating before createOrder runs, so the reply handlers
        // see the correct step.
        updateStatus(isLast ? OrderProgress.Creating : OrderProgress.Uploading, uploadPercentage);
        Cart.getInstance();
        Log.w(TAG, "Uploaded " + (itemNumber+1) + "/" + Cart.getItemCount());
        if (isLast) {
            createOrder();
        }
    }

    /**
     * Resets both indices so every order uploads from the first image of the first cart item.
     */
    private void performAllUploads() {
        currentUploadIndex = 0;
        imageNo = 0;
        startUpload();
    }

    /**
     * Uploads one image per call. The next call comes from UploadListener when that transfer
     * completes, or from the callback below when an item is skipped.
     */
    private void startUpload() {
        Log.d("StartUpload"+"Start", "c" + currentUploadIndex + "i" + imageNo);
        // Also covers an empty cart, which goes straight to createOrder.
        if (currentUploadIndex >= Cart.getInstance().getItemCount()) {

            Log.d("StartUpload"+"if c > size", "c" + currentUploadIndex + "i" + imageNo);

            // We finished uploading all remote item.
            createOrder();
            return;
        }

        // Dig into the current cart item.
        final CartItem ci = Cart.getInstance().getItems().get(currentUploadIndex);

        // An upload starts only when the current item has an image under key imageNo.
        if (ci.image.containsKey(imageNo)) {

            Log.d("StartUpload"+"if img sz>i", "c" + currentUploadIndex + "i" + imageNo);
            // Computed before the bytes are requested, while currentUploadIndex and imageNo still
            // point at this image.
            final String objectName = getObjectName();
            // The aspect ratio and maximum size of the product are passed to getBytes, so the
            // image bytes match the print size.
            Float aspect = Product.aspectForProductSize(ci.size);
            Size size = Product.maxSizeForProduct(ci.size);

            // Get the Data that we will upload the the remote server.
            ci.image.get(imageNo).getBytes(this, aspect, size.getWidth(), size.getHeight(), new SourceImage.ByteCallback() {
                @Override
                public void receivedBytes(byte[] bytes) {
                    // Missing bytes or a key that failed to build skip the remaining images of
                    // this item and move to the next item.
                    if (bytes == null || objectName == null) {
                        // ignore this. move to the next photo.
                        imageNo = 0;
                        ++currentUploadIndex;
                        startUpload();
                        return;
                    }

                    // Save to file
                    File file = FileManager.saveData(OrderActivity.this, bytes, true);

                    // Each transfer gets its own UploadListener, whose COMPLETED state moves the
                    // chain forward and whose error ends the order through handleError.
                    transferUtility.upload("samedayphotos-android", objectName, file).setTransferListener(new UploadListener());
                    // The URL is recorded when the transfer starts, under the same image key, and
                    // built from the object key rather than from the transfer result.
                    ci.uploadedUrl.put(imageNo, AWSUtil.url(objectName));

                    Log.d("Upload Url : ", "" + ci.uploadedUrl);
                    Log.d("Expiration Time : ", "" + getUnixTime());
                }
            });
        }
    }

    // Uploads the order XML
    private void uploadXMLToAWS() {

        // The name joins a fixed prefix, the vendor name, the current date and the vendor order id
        // with double underscores, and is used as the object key.
        final String filename = String.format(
                "%s__%s__%s__%s",
                "CVS1HourPhotoAnd",
                VendorFactory.getInstance().vendorName(),
                getTodaysDate(),
                kodakOrder.getVendorOrderId()
        );

        Log.i(TAG, filename);

        // A null from getXMLBytes means nothing is uploaded; no listener is attached to this
        // transfer.
        kodakOrder.getXMLBytes(this, new KodakOrder.XMLByteCallback() {
            @Override
            public void receivedXMLBytes(byte[] bytes) {
                if (bytes == null) {
                    return;
                }

                // Save to file
                File file = FileManager.saveDataXML(OrderActivity.this, bytes, true);
                transferUtility.upload("samedayphotos-android", filename, file);
            }
        });
    }

    /**
     * Builds the key as prefix/__vendor__/date/order folder/remote file name. The order folder is
     * the vendor order id for "Kodak_API" and the current UUID otherwise. It returns null if the
     * item's remote file names cannot be built, which makes startUpload skip the item.
     */
    private String getObjectName() {
        CartItem ci = Cart.getInstance().getItems().get(currentUploadIndex);
        try {
            return String.format(
                    "%s/__%s__/%s/%s/%s",
                    "CVS1HourPhotoAnd",
                    VendorFactory.getInstance().vendorName(),
                    getTodaysDate(),
                    VendorFactory.getAPI().equals("Kodak_API") ? kodakOrder.getVendorOrderId() : uuid.toString(),
                    ci.getRemoteFilename().get(imageNo)
            );
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUnixTime() {
        // Adds 1080 * 120000 = 129,600,000 ms to the current time, then converts to whole seconds;
        // the result is only logged.
        long time = Calendar.getInstance().getTimeInMillis()+1080*120000;
        return "" + time/1000;
    }

    public String getTodaysDate() {
        final Calendar c = Calendar.getInstance();
        // Formats with zero-padded year-month-day in the device's default locale and time zone, so
        // the date in keys follows local time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives each resume a new UUID for the object keys of the non-"Kodak_API" flows.
        uuid = UUID.randomUUID();
    }

    /**
     * Overridden without calling super, so the back key does nothing and the screen is left only
     * through its buttons or dialogs.
     */
    @Override
    public void onBackPressed() {
    }

    // Multidex support
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install needs the base context in place, so it runs after
        // super.attachBaseContext.
        MultiDex.install(this);
    }
}
