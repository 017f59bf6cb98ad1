/*
 * Builds one side of a printable product on screen and lets the user edit it. It loads a
 * background, which is a downloaded template, a solid colour bitmap or a white fallback. It then
 * overlays dashed placeholder boxes for photos and texts, positioned from the selected card's
 * details. Users can crop photos into the boxes and drag, retype, resize, recolour or change the
 * font of texts. Loading is a chain: onCreateView starts TemplateLoading, whose onPostExecute
 * starts ImageViewsLoading, whose onPostExecute starts TextViewLoading, and the photo and text
 * stages place their views from one-shot global layout listeners so measured sizes exist. State is
 * shared through the FBCardDetails taken from the Cards singleton and through the Variables
 * singleton, and every edit is written back to CardImages and CardTexts as on-screen margins,
 * template-pixel margins and font sizes.
 */
package com.dallazo.samedayphoto.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.LayoutSides;
import com.dallazo.samedayphoto.cards.MarginsCalculator;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.firebase.cardDetails.CardImages;
import com.dallazo.samedayphoto.firebase.cardDetails.CardTexts;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.parse.Parse;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ui.CropImageHelper;

/**
 * The hosting Activity must implement OnFragmentInteractionListener, or onAttach throws. All view
 * work below runs against rootView, which exists only after onCreateView has inflated it.
 */
public class CardFront extends Fragment {

    /**
     * Holds the last background produced by TemplateLoading. ImageViewsLoading shows this field,
     * not the AsyncTask result, so when a load fails with an interrupted or execution error the
     * previously held bitmap (or null) stays on screen.
     */
    public Bitmap bitmap_template;
    public String TAG = "CardFront";
    /**
     * Reassigned from Cards in every TemplateLoading.onPreExecute. Besides the per-side images,
     * texts and template futures, it caches the layout padding and the template pixel size that
     * later stages rely on.
     */
    public FBCardDetails cardDetails;
    public Context context;
    public View rootView;
    public RelativeLayout layout_23;
    /**
     * Filled by the ImageViewsLoading layout listener. The photo tap handlers read it with the
     * same index i that is used for imageViews, so the two arrays must stay in step.
     */
    public CardImages[] imgs;
    /**
     * Sized to the image count of the current side each time the image layout listener runs;
     * onActivityResult loads the cropped photo into the entry chosen by the current image number.
     */
    public ImageView[] imageViews;
    public ImageView imageViewBackground;
    public String txtInput = "";
    public ProgressBar progressBar;
    public SeekBar textSlider;
    BitmapFactory.Options bitmapFactoryOptions;
    /**
     * Default display width divided by height, taken once in onCreateView. For example, 1080x1920
     * gives 0.5625, which counts as a phone, and 1600x2560 gives 0.625, which counts as a tablet.
     */
    float aspectRatioScreen;
    /**
     * Integer.MIN_VALUE marks the template pixel size as not yet computed.
     * TemplateLoading.onPostExecute fills it once per fragment instance, and text sizing, char
     * limits and font-size conversion all divide by or subtract from these values.
     */
    int templateImgHeight = Integer.MIN_VALUE, templateImgWidth = Integer.MIN_VALUE;
    /**
     * Static, so it is shared by every instance. The text watcher stores the change start offset
     * here.
     */
    public static int edittextCharCount;
    private OnFragmentInteractionListener mListener;
    private int mRootHeight;
    private int mRootWidth;
    private RelativeLayout layoutContainer;
    /**
     * Converts template positions into margins, padding, aspect ratios, character limits and inch
     * values. onCreateView switches it into tablet mode for wide screens.
     */
    private MarginsCalculator marginsCalculator = new MarginsCalculator();
    private int mYDelta = 0, mXDelta = 0;
    /**
     * Static, so every CardFront instance shares it. It selects the side in cardDetails.getSides()
     * and is passed to the Variables calls.
     */
    private static int sideNo = 0;
    /**
     * Background colour for the solid-colour products. It starts as semi-transparent grey (alpha
     * 50 of 255) and is replaced by the colour picker before the background is rebuilt.
     */
    private int bgColor;

    /**
     * Receives the cropper's result. Request code 203 is the same value that the photo tap handler
     * passes to startActivityForResult, so any other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 203) {
            // The crop result is read before resultCode is checked, because the error branch also
            // needs it to report the failure.
            CropImage.ActivityResult cropResult = CropImageHelper.getCropResult(data);
            if (resultCode == Activity.RESULT_OK) {

                // The index comes from Variables, which the tap handler updates with
                // setCurrentSideImage just before it opens the cropper.
                int imageNumber = Variables.getInstance().getCurrentImageNo(sideNo);
                Uri selectedImageUrl = cropResult.getUriContent(); // Uri of newly cropped image

                // The new Uri is stored on the side's CardImages and in Variables, so later stages
                // and other code reading the images see the cropped photo and not the previous
                // one.
                cardDetails.getSides()[sideNo].getImages()[imageNumber].setImg_src(selectedImageUrl);

                Variables.getInstance().setImagesSet(imageNumber, selectedImageUrl);

                // Glide loads into the ImageView asynchronously, so onActivityResult returns
                // before the picture appears.
                Glide.with(getActivity()) // Asynchronously loading the image after getting cropped
                        .load(selectedImageUrl)
                        .fitCenter()
                        .centerCrop()
                        .into(imageViews[imageNumber]);

                CardImages cardImages = this.cardDetails.getSides()[sideNo].getImages()[imageNumber];

                // When the image box's width and height ratios to the template are both above 0.8,
                // the photo almost fills the card. Its view is then set to 80% opacity so the
                // background template still shows through.
                if (cardImages.getWidth() / this.cardDetails.getTemplateWidth() > 0.8 && cardImages.getHeight() / this.cardDetails.getTemplateHeight() > 0.8) {

                    this.imageViews[imageNumber].setAlpha(0.8f);

                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                // On a crop error, the exception from the result is logged and nothing on the card
                // changes.
                Exception cropError = cropResult.getError();
                Log.d("Crop Image Error", cropError.toString());

            }
        }

        else {

            // Any request code other than 203 reaches this log; the result and its data are
            // ignored.
            Log.d("Request Code", "Error");

        }
    }

    /**
     * Binds the host as the interaction listener. A host that does not implement the interface
     * gets a RuntimeException that names it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Forwards the Uri to the host only while attached; after onDetach, mListener is null and the
     * call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, caches the views the loading chain needs, and sets up the colour picker
     * for solid-colour products. It then starts TemplateLoading, which goes on to trigger the
     * image and text stages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_front, container, false);
        layoutContainer = rootView.findViewById(R.id.ContainerZoomLayout);
        layout_23 = rootView.findViewById(R.id.layout_all_layouts_holder_font);
        imageViewBackground = rootView.findViewById(R.id.iv_frontLayout);
        progressBar = rootView.findViewById(R.id.pbHeaderProgress_front);
        // Stored as a field because the AsyncTasks and listeners use it for Glide and dialogs
        // after onCreateView has returned.
        context = getActivity();
        // Grey at alpha 50, so a new colour-based card starts as a translucent grey background
        // until the user picks a colour.
        bgColor = Color.argb(50, 128, 128, 128);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        aspectRatioScreen = ((float) metrics.widthPixels / (float) metrics.heightPixels);
        // A width/height ratio above 0.6 is treated as tablet-sized, which changes how
        // marginsCalculator computes. A landscape phone (ratio above 1) also takes this path.
        if(aspectRatioScreen>0.6) // tablet size screen
        {
            marginsCalculator.isTab(true);
        }
        FloatingActionButton fab_colorPicker = rootView.findViewById(R.id.fab_color_picker);

        // Only solid-colour products show the colour-picker button. For the product-type branches,
        // the selected card is also replaced with a fixed card name before the background is
        // loaded.
        if (Cards.getInstance().getSelectedCategory().equals("Create Your Own")) {

            fab_colorPicker.setVisibility(View.VISIBLE);

            fab_colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    floatingButtonClicked();

                }
            });

        } else if (ActivityUtils.isProductType("CUSTOMCOVER")) {

            // The card name is set before TemplateLoading starts, so the background stage reads it
            // from Cards.
            Cards.getInstance().setSelectedCard("CustomCover2");
            fab_colorPicker.setVisibility(View.VISIBLE);

            fab_colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    floatingButtonClicked();

                }
            });

        } else if (ActivityUtils.isProductType("COASTERS")) {

            // Coasters get a fixed card name and the same colour-picker handler as the other
            // solid-colour products.
            Cards.getInstance().setSelectedCard("TextCoaster");
            fab_colorPicker.setVisibility(View.VISIBLE);

            fab_colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    floatingButtonClicked();

                }
            });
        } else if (ActivityUtils.isProductType("SLIDEINCALENDARS")) {

            // Slide-in calendars follow the same pattern: a fixed card name and the colour picker.
            Cards.getInstance().setSelectedCard("SlideInCalendar");
            fab_colorPicker.setVisibility(View.VISIBLE);

            fab_colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    floatingButtonClicked();

                }
            });
        }

        // Starts the loading chain. onPreExecute runs on the main thread before the background
        // template is fetched off it.
        TemplateLoading templateLoading = new TemplateLoading();
        templateLoading.execute();

        return rootView;

    }

    /**
     * Opens a colour picker. Choosing OK stores the colour and reruns TemplateLoading, which
     * rebuilds the solid background and then the image and text stages; cancel changes nothing.
     */
    private void floatingButtonClicked() {

        ColorPickerDialog colorPicker = new ColorPickerDialog(context, new ColorPickerListener() {
            @Override
            public void onOk(ColorPickerDialog dialog, int color) {

                // Assigned before the new task starts, because doInBackground reads bgColor when
                // it builds the solid bitmap.
                CardFront.this.bgColor = color;

                // Updating the bg colour
                TemplateLoading templateLoading = new TemplateLoading();
                // Shown here as well as in onPreExecute, so the bar is visible from the moment the
                // dialog's OK is handled.
                progressBar.setVisibility(View.VISIBLE); // shows progress bar
                templateLoading.execute();

            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        });

        // The dialog is shown through the picker's own dialog field.
        colorPicker.dialog.show();

    }

    /**
     * Attaches the crop-on-tap handler for one photo box. It is posted to the UI thread, and
     * imageNumber is captured so the handler later knows which box was tapped.
     */
    private void implementSetOnClickListenerImage(final ImageView imageView, final int imageNumber) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the shared imgs field at tap time, so the values come from the
                        // last layout pass and not from when the listener was created.
                        CardImages cardImages = imgs[imageNumber];
                        Variables.getInstance().setCurrentSideImage(sideNo, imageNumber);

                        // Crop aspect ratio comes from the crop-window sizes stored on the image
                        // by the layout listener, so the cropped photo has the same shape as its
                        // box.
                        int[] cropAspectRatio = marginsCalculator.aspectRatio(cardImages.getCropWindow_Width_layout(), cardImages.getCropWindow_Height_layout());

                        // The cropper shows guidelines on touch, locks the aspect ratio, starts
                        // with the crop window at the image edge (padding ratio 0), and labels its
                        // confirm button "Add".
                        CropImageOptions options = new CropImageOptions();
                        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                        options.fixAspectRatio = true;
                        options.aspectRatioX = cropAspectRatio[0];
                        options.aspectRatioY = cropAspectRatio[1];
                        options.fixAspectRatio = true;
                        options.initialCropWindowPaddingRatio = 0.0f;
                        options.cropMenuCropButtonTitle = "Add";

                        Context activityContext = getContext();

                        // Opening the cropper for the tapped image
                        Intent intent = new Intent();
                        // The cropper activity is launched with an explicit intent carrying a
                        // bundle that holds a null source and the options.
                        intent.setClass(activityContext, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        // Request code 203 routes the result back to this fragment's
                        // onActivityResult.
                        startActivityForResult(intent, 203);

                    }
                });

            }
        });

    }

    /**
     * Clears the listener so onButtonPressed is ignored while the fragment is detached.
     */
    @Override
    public void onDetach() {

        super.onDetach();
        mListener = null;

    }

    /**
     * Implemented by the host activity and checked in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * First stage of the loading chain. It produces the background bitmap off the main thread,
     * then sizes the container and starts ImageViewsLoading.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Chooses the background source and blocks on Glide's FutureTarget until the bitmap is
         * ready. The future is stored on the side, so a later run reuses it unless the product is
         * colour-based. With no selected card details, a white drawable is returned directly.
         * Interrupted or failed loads return null and leave bitmap_template unchanged.
         */
        @Override
        public Bitmap doInBackground(Void... voids) {

            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;

            try {

                // Only this value decides between the white fallback and the card path;
                // cardDetails itself was already refreshed in onPreExecute.
                FBCardDetails fbCardDetailsBackground = Cards.getInstance().getSelectedCardDetails();

                if (fbCardDetailsBackground != null) {

                    // Covers a null cardDetails field when the task did not go through
                    // onPreExecute.
                    if(cardDetails==null){

                        cardDetails = Cards.getInstance().getSelectedCardDetails();

                    }

                    // Template not requested yet for this side
                    if(cardDetails.getSides()[sideNo].getTemplateFutureTarget() == null){

                    String layoutUrl;

                    // Card name that is used in the template file name; collage prints swap it for
                    // a size name.
                    String selectedCard = Cards.getInstance().getSelectedCard();
                    // Collage prints share one template per print size, so "5x7" is used for the
                    // 5x7 collage size and "8x10" for every other size.
                    if (VendorFactory.getInstance().getProductType().equals("COLLAGEPRINT")) {

                        if (VendorFactory.getInstance().getCardSize() == Product.ProductSize.CollagePrint5x7) {

                            selectedCard = "5x7";

                        } else {

                            selectedCard = "8x10";

                        }
                    }

                    // The template path is built from a size-specific folder and
                    // "<card>_layout.png"; the system property "cards.templates.url" sets another host.
                    layoutUrl = System.getProperty("cards.templates.url", "https://s3-us-west-1.amazonaws.com/example-card-templates/") + Product.AWSS3BucketNameAsPerSize(VendorFactory.getInstance().getCardSize()) + "/" + selectedCard + "_layout.png";

                    // Logs the full template URL.
                    Log.d(TAG, "LayoutURL : " + layoutUrl);

                    // Target decode size is the product's maximum size, portrait by default.
                    int w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    int h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();

                    // For a horizontal template, where template width is greater than template
                    // height, width and height are swapped. For example, a portrait maximum of
                    // 1500x2100 becomes 2100x1500.
                    if(cardDetails.getTemplateWidth()>cardDetails.getTemplateHeight()){//horizontal product

                         w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                         h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    }

                    FutureTarget<Bitmap> future = null;

                    // Colour-based products get no downloaded template. A bitmap filled with
                    // bgColor is saved through SaveImage and loaded back with Glide, so every
                    // branch yields the same FutureTarget type.
                    if (Cards.getInstance().getSelectedCategory().equals("Create Your Own")) {

                        // ARGB_8888 keeps the alpha of bgColor, so the default grey stays
                        // translucent.
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        bitmap.eraseColor(bgColor);

                        // The Uri of the saved bitmap is what Glide loads; the Parse application
                        // context is used for storage.
                        Uri _uri = SaveImage.storeImageGetUri(bitmap, Parse.getApplicationContext());

                        // The error drawable is chosen by card size: the 4x8 white background for
                        // Size4x8 and StationeryCard4x8, and the 5x7 white background for every
                        // other size. Disk caching is off, so a colour change is never served from
                        // cache.
                        future = Glide.with(context)
                                .asBitmap()
                                .load(_uri)
                                .error((VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit(w, h);

                    } else if (VendorFactory.getInstance().getProductType().equals("CUSTOMCOVER") || VendorFactory.getInstance().getProductType().equals("COASTERS") || VendorFactory.getInstance().getProductType().equals("SLIDEINCALENDARS")) {

                        // These product types start from the swapped maximum size, whatever the
                        // orientation of the template.
                        w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                        h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();

                        // Coasters are forced to a 1260x1260 square, and slide-in calendars go
                        // back to the unswapped width and height.
                        if (VendorFactory.getInstance().getProductType().equals("COASTERS")) {

                            w = 1260;
                            h = 1260;

                        } else if (VendorFactory.getInstance().getProductType().equals("SLIDEINCALENDARS")) {

                            w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                            h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();

                        }

                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        bitmap.eraseColor(bgColor);

                        Uri _uri = SaveImage.storeImageGetUri(bitmap, Parse.getApplicationContext());

                        future = Glide.with(context)
                                .asBitmap()
                                .load(_uri)
                                .error((VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit(w, h);

                    } else {

                        // Regular cards download the template image at the size chosen above, and
                        // fall back to the size-matched white drawable if loading fails.
                        future = Glide.with(context)
                                .asBitmap()
                                .load(layoutUrl) // Template URL
                                .error((VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit(w, h);

                    }

                    // Caching the future on the side lets later runs skip the download and just
                    // wait on the existing target.
                    cardDetails.getSides()[sideNo].setTemplateFutureTarget(future);

                }
                else { // Template already requested: rebuild the plain coloured backgrounds

                    // Same size rules as the first request. This branch only replaces the future
                    // for colour-based products, so a changed bgColor becomes visible while
                    // downloaded templates are reused.
                    int w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    int h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();

                    if(cardDetails.getTemplateWidth()>cardDetails.getTemplateHeight()){//horizontal product

                        w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                        h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    }

                    // Rebuilds the solid bitmap with the current bgColor and replaces the stored
                    // future.
                    if (Cards.getInstance().getSelectedCategory().equals("Create Your Own")) {

                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        bitmap.eraseColor(bgColor);

                        Uri _uri = SaveImage.storeImageGetUri(bitmap, Parse.getApplicationContext());

                        FutureTarget<Bitmap> future = Glide.with(context)
                                .asBitmap()
                                .load(_uri)
                                .error((VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit(w, h);

                        // The new future replaces the old one, so the get() call below waits for
                        // the rebuilt bitmap.
                        cardDetails.getSides()[sideNo].setTemplateFutureTarget(future);
                        // Deletes the file at the path given by the Uri's string form once the
                        // load has been submitted.
                        new File(String.valueOf(_uri)).delete();

                    } else if (VendorFactory.getInstance().getProductType().equals("CUSTOMCOVER") || VendorFactory.getInstance().getProductType().equals("COASTERS") || VendorFactory.getInstance().getProductType().equals("SLIDEINCALENDARS")) {

                        // Same size choice as the first request: swapped maximum, 1260 square for
                        // coasters, unswapped maximum for slide-in calendars.
                        w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                        h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();

                        if (VendorFactory.getInstance().getProductType().equals("COASTERS")) {

                            w = 1260;
                            h = 1260;

                        } else if (VendorFactory.getInstance().getProductType().equals("SLIDEINCALENDARS")) {

                            w = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                            h = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();

                        }

                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        bitmap.eraseColor(bgColor);

                        Uri _uri = SaveImage.storeImageGetUri(bitmap, Parse.getApplicationContext());

                        FutureTarget<Bitmap> future = Glide.with(context)
                                .asBitmap()
                                .load(_uri)
                                .error((VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit(w, h);

                        // Replaces the side's future so the recoloured background is the one
                        // awaited below.
                        cardDetails.getSides()[sideNo].setTemplateFutureTarget(future);
                        new File(String.valueOf(_uri)).delete();

                    }

                }
                }
                else{ // No selected card details: plain white background
                    // With no card details there is no side to hold a future. The white drawable
                    // is requested at the unswapped maximum size, awaited here, and stored in
                    // bitmap_template as it is returned.
                    FutureTarget<Bitmap> future = Glide.with(context)
                            .asBitmap()
                            .load((VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());

                    // There is no side to keep the future on, so the background is taken here.
                    return bitmap_template = future.get();

                }

                // Blocks the worker thread until Glide delivers the bitmap of whichever future the
                // side now holds, whether new or reused.
                bitmap_template = ((FutureTarget<Bitmap>) cardDetails.getSides()[sideNo].getTemplateFutureTarget()).get();

            } catch (InterruptedException e) {

                // An interrupted wait returns null without touching bitmap_template; onPostExecute
                // still runs and continues the chain.
                e.printStackTrace();
                return null;

            } catch (ExecutionException e) {

                // A failed Glide load that reaches get() as an ExecutionException is handled the
                // same way.
                e.printStackTrace();
                return null;

            }

            // Returns the bitmap of the card path; the white-fallback path returned earlier.
            return bitmap_template;

        }

        /**
         * Runs on the main thread before doInBackground. It shows the progress bar and reloads
         * cardDetails, so a card changed in Cards takes effect on every run.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            cardDetails = Cards.getInstance().getSelectedCardDetails();

        }

        /**
         * Computes the template pixel size once, sets the zoom container to its parent's current
         * size, and starts ImageViewsLoading. It continues even when the bitmap is null, because
         * the later stages use the bitmap_template field.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {

            super.onPostExecute(bitmap);

            try {

                // Runs only on the first completion in this fragment instance, so later colour
                // changes keep the sizes already stored on cardDetails.
                if (templateImgWidth == Integer.MIN_VALUE) {

                    templateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    templateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();

                    // Coasters use a 1260x1260 square, matching the bitmap size used in
                    // doInBackground.
                    if (VendorFactory.getInstance().getProductType().equals("COASTERS")) {

                        templateImgHeight = 1260;
                        templateImgWidth = 1260;

                    }

                    // Horizontal templates fix
                    if(cardDetails.getTemplateWidth()>cardDetails.getTemplateHeight()){

                        int temp = templateImgHeight;
                        templateImgHeight = templateImgWidth;
                        templateImgWidth = temp;

                    }

                    // Stored on cardDetails because the image and text listeners convert template
                    // positions into these pixel sizes.
                    cardDetails.setTemplateWidthPixels(templateImgWidth);
                    cardDetails.setTemplateHeightPixels(templateImgHeight);

                }

            } catch (Exception e) {

                // A failure here, for example when cardDetails is null, is logged, and the chain
                // goes on to size the container.
                Log.e("Async BitmapLoading Err", e.getMessage());

            }

            // Uses the parent's current measured size. Only the layout params fields are changed
            // here.
            View parent = (View) layoutContainer.getParent();
            int h = parent.getHeight();
            int w = parent.getWidth();

            layoutContainer.getLayoutParams().height = h;
            layoutContainer.getLayoutParams().width = w;

            // Chained from here, so the photo boxes are placed only after the background has been
            // loaded.
            ImageViewsLoading imageViewsLoading = new ImageViewsLoading();
            imageViewsLoading.execute();

        }

    }

    /**
     * Second stage of the chain. It shows the background, inflates one photo stub per image box,
     * and positions the boxes once layout has measured them, then starts TextViewLoading.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void> {

        /**
         * Only signals the main thread. publishProgress is called when there are card details and
         * side 0 has an image array, which makes onProgressUpdate register the layout listener.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            if (cardDetails != null && cardDetails.getSides()[0].getImages() != null) {

                // Progress is published before doInBackground returns, so the listener is
                // registered before onPostExecute inflates the stubs; the listener fires on a
                // later layout pass, when the views looked up by ID already exist.
                publishProgress();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // Looks the background view up again and shows bitmap_template, which is null after a
            // failed first load.
            imageViewBackground = rootView.findViewById(R.id.iv_frontLayout);
            imageViewBackground.setImageBitmap(bitmap_template);

            // A null cardDetails skips the stubs, and the text stage still starts.
            CardImages[] imgs = cardDetails == null ? null : cardDetails.getSides()[sideNo].getImages();

            if (imgs != null) {

                int j = 0;

                for (CardImages img : imgs) {

                    // Photo stub IDs come from Variables in the same order as the images, so the
                    // j-th image uses the j-th stub and its inflated ID.
                    ViewStub viewStubImages = rootView.findViewById(Variables.getInstance().viewStubImages[j]);

                    // Setting a ViewStub visible inflates it and replaces it in the hierarchy. On
                    // later runs the stub ID is gone, so the inflated layout's ID is shown
                    // instead.
                    if (viewStubImages != null) {// not inflated yet, showing the stub inflates it
                        rootView.findViewById(Variables.getInstance().viewStubImages[j]).setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {// already inflated
                        rootView.findViewById(Variables.getInstance().viewStubInflatedImages[j]).setVisibility(View.VISIBLE);

                    }
                    j++;
                }

            }

            // Text boxes are added only after the photo stubs, so they are inflated later and lie
            // above the photos.
            TextViewLoading textViewLoading = new TextViewLoading();//first image loaded then text loading
            textViewLoading.execute();

        }

        /**
         * Runs on the main thread and defers placement to the next global layout, when layout_23
         * has a real width and height to scale against.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            ViewTreeObserver observer = layout_23.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it a one-shot; otherwise every later
                    // layout pass would rebuild the boxes and the tap listeners.
                    layout_23.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Refreshes the shared imgs field that the photo tap handlers index.
                    imgs = cardDetails.getSides()[sideNo].getImages();

                    if (imgs != null) {

                        int i = 0;
                        // The array is recreated on each run, so its length matches the current
                        // side's image count.
                        imageViews = new ImageView[imgs.length];

                        // Padding is computed once per card and cached. Whichever of the image or
                        // text listener runs first stores it, and both reuse it. The template area
                        // on screen is the layout size minus the padding, using padding order
                        // [left, right, top, bottom].
                        if (cardDetails.getLayout_padding() == null) {

                            int[] padding = marginsCalculator.paddingCalculator(layout_23.getWidth(), layout_23.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight());
                            cardDetails.setLayout_padding(padding);
                            cardDetails.setLayout_template_width(layout_23.getWidth() - padding[0] - padding[1]);
                            cardDetails.setLayout_template_height(layout_23.getHeight() - padding[2] - padding[3]);


                        }

                        // Fetched from the activity.
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        for (CardImages img : imgs) {

                            // Container IDs come from Variables in image order, so image i uses
                            // container i and ImageView i.
                            RelativeLayout layout = rootView.findViewById(Variables.getInstance().layoutImageViewIDs[i]);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Returns [left, top, right, bottom] margins scaled into the on-screen
                            // template area. The target height is passed before the target width.
                            int[] margins = marginsCalculator.init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(),
                                    cardDetails.getLayout_template_height(), cardDetails.getLayout_template_width());
                            img.setLayout_margin(margins);
                            // The same box is also converted into template pixels, using the sizes
                            // stored by TemplateLoading.onPostExecute.
                            img.setImg_margin(marginsCalculator.init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(),
                                    cardDetails.getTemplateHeightPixels(), cardDetails.getTemplateWidthPixels()));


                            //For cropper view
                            int[] cropWindowWidth = marginsCalculator.aspectRatio((int) (img.getWidth() * 100.0), (int) (img.getHeight() * 100.0));
                            // Width and height are multiplied by 100 and truncated before the
                            // ratio is taken, keeping two decimals. For example, 3.5 by 5.0
                            // becomes 350 and 500.
                            img.setCropWindow_Width_layout(cropWindowWidth[0]);
                            img.setCropWindow_Height_layout(cropWindowWidth[1]);


                            // Margins are indexed [left, top, right, bottom] and padding [left,
                            // right, top, bottom], so padding index 2 pairs with the top margin
                            // and index 1 with the right margin.
                            int[] layout_padding = cardDetails.getLayout_padding();
                            params.setMargins(margins[0]+ layout_padding[0], margins[1]+ layout_padding[2], margins[2]+ layout_padding[1], margins[3]+ layout_padding[3]);
                            layout.setLayoutParams(params);


                            // The dashed border marks the box as a tappable photo slot even before
                            // a photo is placed.
                            layout.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                            // ImageView IDs come from Variables by the same index as the
                            // container.
                            imageViews[i] = rootView.findViewById(Variables.getInstance().imageViewIDs[i]);

                            // Reloads a photo that was already chosen, such as after a background
                            // colour change reran the chain; empty boxes are only logged.
                            if (img.getImg_src() != null) {

                                Glide.with(context) // Asynchronously loading the image
                                        .load(img.getImg_src())
                                        .into(imageViews[i]);

                            }
                            else{
                                Log.d("Card Front", "Loading old image - NOOOOOOOOOOOOO");
                            }
                            // Every box gets a tap handler, whether or not it already has a photo,
                            // so any photo can be replaced by cropping a new one.
                            implementSetOnClickListenerImage(imageViews[i], i);

                            i++;

                        }

                    }

                }

            });

        }


    }

    /**
     * Last stage of the chain. It inflates the text stubs, places and styles each text box, and
     * wires dragging and the edit dialog, then hides the progress bar.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Publishes when side 0 has a text array, and also for every collage print, whether or
            // not it has texts.
            if (cardDetails != null && (cardDetails.getSides()[0].getTexts() != null || ActivityUtils.isProductType("COLLAGEPRINT"))) {

                publishProgress();

            }

            return null;
        }

        /**
         * Shows one text stub per text, hides the progress bar, and resets the layout details in
         * Variables to an empty map.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // A null cardDetails or a side with no texts skips inflation, and the progress bar is
            // still hidden.
            CardTexts[] txts = cardDetails == null ? null : cardDetails.getSides()[sideNo].getTexts();

            if (txts != null) {
                int i = 0;
                for (CardTexts txt : txts) {

                    ViewStub viewStubTexts = rootView.findViewById(Variables.getInstance().viewStubTexts[i]);

                    // Same stub handling as for photos: a visible stub inflates, and later runs
                    // show the inflated layout by its own ID.
                    if (viewStubTexts != null) {// not inflated yet, showing the stub inflates it
                        rootView.findViewById(Variables.getInstance().viewStubTexts[i]).setVisibility(View.VISIBLE);
                    } else {// already inflated
                        rootView.findViewById(Variables.getInstance().viewStubInflatedTexts[i]).setVisibility(View.VISIBLE);
                    }
                    i++;

                }

            }


            // This is where the loading chain ends, so the spinner shown by onPreExecute or the
            // colour picker is hidden here.
            progressBar.setVisibility(View.GONE);

            HashMap<String, LayoutSides> details = new HashMap<>();
            Variables.getInstance().setLayoutDetails(details);


        }

        /**
         * Registers a one-shot layout listener that places and configures the text boxes once
         * layout_23 is measured.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            ViewTreeObserver observer = layout_23.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onGlobalLayout() {


                    // Removed first so this setup runs once per registration.
                    layout_23.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Shares the padding cache with the image stage; this computes it only when no
                    // image listener has done so.
                    if (cardDetails.getLayout_padding() == null) {

                        int[] padding = marginsCalculator.paddingCalculator(layout_23.getWidth(), layout_23.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight());
                        cardDetails.setLayout_padding(padding);
                        cardDetails.setLayout_template_width(layout_23.getWidth() - padding[0] - padding[1]);
                        cardDetails.setLayout_template_height(layout_23.getHeight() - padding[2] - padding[3]);

                    }


                    CardTexts[] txts = cardDetails.getSides()[sideNo].getTexts();
                    // Spine text view, shown only when a text is marked as spine text.
                    final TextView tv_spineText = rootView.findViewById(R.id.tv_spine_text);

                    if (txts != null) {

                        int i = 0;

                        // Texts are set up in array order, and the i-th text uses the i-th
                        // container and TextView IDs from Variables.
                        if (txts.length > 0) {

                            for (final CardTexts txt : txts) {

                                // Final, because the touch handler captures it.
                                final RelativeLayout layout = rootView.findViewById(Variables.getInstance().layoutTextViewIDs[i]);

                                // Wrap-content params; the position is set only through the
                                // margins.
                                ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                // Scale from template pixels to the on-screen background width,
                                // used on narrower screens.
                                float scaledDensity = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());

                                float scaledDensity2 = (float) imageViewBackground.getWidth() / templateImgWidth;

                                // Alternative scale for screens with a width/height ratio of at
                                // least 0.6. For example, a 900-pixel-wide background over a
                                // 1500-pixel template gives 0.6, and divided by a screen ratio of
                                // 0.625 gives 0.96.
                                float density = scaledDensity2 / aspectRatioScreen;

                                // The ratio test here is inclusive, unlike the tablet test in
                                // onCreateView.
                                if(aspectRatioScreen>=0.6)
                                scaledDensity = density;

                                // Margins within the on-screen layout
                                int[] margins = marginsCalculator.init(txt.getTop(), txt.getLeft(), txt.getWidth(), txt.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(),
                                        cardDetails.getLayout_template_height(), cardDetails.getLayout_template_width());
                                // Setting layout_margin variable of CardTexts
                                txt.setLayout_margin(margins);
                                Log.d("margins: ", Arrays.toString(margins));
                                // temp variable = margins + padding
                                int[] m = new int[4];
                                // Margins in template pixels
                                int[] individual = marginsCalculator.init(txt.getTop(), txt.getLeft(), txt.getWidth(), txt.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(),
                                        cardDetails.getTemplateHeightPixels(), cardDetails.getTemplateWidthPixels());
                                // Setting txt_margin variable of CardTexts
                                txt.setTxt_margin(individual);
                                Log.d("m: ", Arrays.toString(individual));

                                // Padding order is [left, right, top, bottom], so index 2 (top)
                                // goes with margins[1] and index 1 (right) with margins[2].
                                int[] padding = cardDetails.getLayout_padding();

                                // The container's margins are the on-screen box margins plus the
                                // padding around the template area.
                                params.setMargins(margins[0]+ padding[0], margins[1]+ padding[2], margins[2]+ padding[1], margins[3]+ padding[3]);
                                layout.setLayoutParams(params);

                                // m repeats the margins just applied, in [left, top, right,
                                // bottom] order, and is used only for the log line.
                                m[0] = margins[0]+padding[0];
                                m[1] = margins[1]+padding[2];
                                m[2] = margins[2]+padding[1];
                                m[3] = margins[3]+padding[3];

                                Log.d("Margins+Pads: ", Arrays.toString(m));


                                layout.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                                // Final, because the drag, dialog and spine-text handlers all
                                // refer to it.
                                final TextView tv_txt = rootView.findViewById(Variables.getInstance().textViewsIDs[i]);


                                // The text view's height is the on-screen template height minus
                                // the box's top and bottom margins, which is the box height.
                                tv_txt.setHeight(cardDetails.getLayout_template_height() - margins[3] - margins[1]);
                                // Color.parseColor requires a colour string, such as "#RRGGBB",
                                // from getFontColor.
                                tv_txt.setTextColor(Color.parseColor(txt.getFontColor()));

                                // A font that cannot be loaded from assets is logged, and the text
                                // keeps its current typeface.
                                try {

                                    tv_txt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), txt.getFont()));

                                } catch (Exception e) {

                                    Log.e(TAG, "onCardFront:" + e.getMessage());

                                }

                                // Raw units below: setTextSize with unit 0 sets pixels, while the
                                // one-argument form uses scaled pixels.
                                double scale = context.getResources().getDisplayMetrics().scaledDensity;
                                double widthScaleFactor = ((double) templateImgWidth / (double) cardDetails.getTemplateWidth());
                                double heightScaleFactor = ((double) templateImgHeight / (double) cardDetails.getTemplateHeight());
                                // Mean of the template's pixels-per-unit in both directions, times
                                // the display's scaled density, divided by 160. For example, with
                                // 1500x2100 pixels over a 5x7 template and a scaled density of
                                // 3.0, this is 300 times 3.0 divided by 160, which is 5.625.
                                double scalingConstant = (heightScaleFactor + widthScaleFactor) / 2.0 * scale / 160.0; // factor to scale the text size
                                double textSize;

                                // Vinyl banner and custom cover products
                                if(VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER"){

                                    // First branch: the on-screen size is the stored font size
                                    // times the screen scale, set in scaled pixels.
                                    tv_txt.setTextSize((float) ((float) txt.getFontSize() * scaledDensity));

                                    // The print size is the font size times 0.0139 times template
                                    // pixels per unit. For example, 100 times 0.0139 times (1500
                                    // divided by 5) gives about 417.
                                    textSize = ((double) txt.getFontSize() * 0.0139 * templateImgWidth / cardDetails.getTemplateWidth());

                                    txt.setTxt_fontsize_photo((int) textSize);

                                } else {

                                    // Other products: the stored font size times scalingConstant
                                    // gives pixels. For example, 12 times 5.625 is 67.5.
                                    textSize = (double) txt.getFontSize() * scalingConstant;
                                    tv_txt.setTextSize(0, (float) textSize);

                                    // Print font size is 1.2 times the on-screen pixels for
                                    // coasters and 1.5 times for others. For example, 67.5 becomes
                                    // 81 or 101 after truncation.
                                    if (VendorFactory.getInstance().getProductType().equals("COASTERS"))
                                        txt.setTxt_fontsize_photo((int) (((double) textSize) * 1.2));
                                    else
                                        txt.setTxt_fontsize_photo((int) (((double) textSize) * 1.5));

                                }
                                // The box starts with the text's default text, which the edit
                                // dialog later replaces.
                                tv_txt.setText(txt.getDefaultText());

                                // A faint grey fill marks the text box, separate from the dashed
                                // border of its container.
                                tv_txt.setBackgroundColor(Color.argb(30, 128, 128, 128));
                                tv_txt.setGravity(Gravity.CENTER_VERTICAL);
                                // Vertical texts rotate their whole container by 90 degrees, so
                                // getNewPosition must undo this rotation before measuring the box.
                                if (txt.isVertical()) {
                                    layout.setRotation(90f);
                                }

                                // The limits are computed from the text size and the box margins
                                // in template pixels; the edit dialog then uses them to cap the
                                // character counter and the line count.
                                setCharLimit(txt, (int) textSize, individual);

                                // Handles dragging of the text box and treats a press without
                                // movement as a tap that opens the edit dialog. After every
                                // release, the box's new position is written back to the
                                // CardTexts.
                                layout.setOnTouchListener(new View.OnTouchListener() {
                                    private float startX;
                                    private float startY;
                                    private boolean isMoving = false;

                                    // The touch handler is the only input path for the container,
                                    // and a tap is forwarded to the text view through
                                    // performClick.
                                    @SuppressLint("ClickableViewAccessibility")
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        // Stop the parents from intercepting the drag
                                        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);

                                        // DOWN returns true so the rest of the gesture is
                                        // delivered here. Raw screen coordinates are used because
                                        // translating the view changes its local coordinates.
                                        switch (event.getAction()) {

                                            case MotionEvent.ACTION_DOWN:
                                                startX = event.getRawX();
                                                startY = event.getRawY();
                                                isMoving = false;
                                                return true;
                                            case MotionEvent.ACTION_MOVE:
                                                // Only movable texts follow the finger; for other
                                                // texts, MOVE events return false.
                                                if (txt.isMovable()) {
                                                    float newX = event.getRawX();
                                                    float newY = event.getRawY();
                                                    float deltaX = newX - startX;
                                                    float deltaY = newY - startY;
                                                    Log.d("DeltaX, DeltaY", deltaX + ", " + deltaY);

                                                    // Ignore movements of 2 pixels or less
                                                    if (Math.abs(deltaX) > 2 || Math.abs(deltaY) > 2) {
                                                        // Translation accumulates across move events, and
                                                        // the start point is reset after each step, so every
                                                        // delta is incremental.
                                                        v.setTranslationX(v.getTranslationX() + deltaX);
                                                        v.setTranslationY(v.getTranslationY() + deltaY);

                                                        // Moves of 2 pixels or less are not applied, so a
                                                        // shaky tap still counts as a click.
                                                        startX = newX;
                                                        startY = newY;
                                                        isMoving = true;

                                                        // Marks the text as changed so the new position is
                                                        // taken into account.
                                                        txt.setModified();

                                                        return true;
                                                    }

                                                } else {
                                                    // Fixed texts report MOVE as unhandled; their UP
                                                    // event still runs the position update, which leaves
                                                    // their margins unchanged.
                                                    return false;
                                                }

                                                // Reached by small moves inside the 2-pixel dead
                                                // zone.
                                                return false;
                                            case MotionEvent.ACTION_UP:

                                                // A release with no real movement is treated as a
                                                // tap, which opens the edit dialog through the text
                                                // view's click listener.
                                                if (!isMoving) {

                                                    tv_txt.performClick();
                                                }
                                                // Compute nextPosition
                                                int[] computedMargins = getNewPosition(txt, v);
                                                // Convert it in inches
                                                double[] computedMarginsInches = marginsCalculator.pixelsToInches(computedMargins, cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(), cardDetails.getLayout_template_height(), cardDetails.getLayout_template_width());
                                                // Update the CardText position
                                                txt.updatePosition(computedMarginsInches);

                                                // Template-pixel margins are recalculated from the
                                                // new position, so later char limits and output
                                                // rendering follow the dragged box.
                                                int[] m = marginsCalculator.init(computedMarginsInches[0], computedMarginsInches[1], computedMarginsInches[2], computedMarginsInches[3], cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(),
                                                cardDetails.getTemplateHeightPixels(), cardDetails.getTemplateWidthPixels());
                                                txt.setTxt_margin(m);
                                                Log.d("NEWMargins: ", Arrays.toString(txt.getTxt_margin()));

                                                return true;

                                            default:
                                                return false;
                                        }
                                    }
                                });


                                // Copied into a final local so the OK handler can convert pixel
                                // sizes back into font sizes with the same constant.
                                final double scalingConstantFinal = scalingConstant;
                                // Opens a dialog that edits the text, its size, colour and font.
                                // Only OK commits the text and size; colour and font choices are
                                // written to the CardTexts as soon as they are picked.
                                tv_txt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // The dialog content is inflated into an empty FrameLayout
                                        // that was set as the builder's view.
                                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                                        builder.setTitle("Edit Text:");
                                        FrameLayout frameLayout = new FrameLayout(getActivity());
                                        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                                        builder.setView(frameLayout);
                                        final AlertDialog txtDialog = builder.create();

                                        // The counter limit and maximum lines come from the limits
                                        // set earlier by setCharLimit.
                                        View dialogView = txtDialog.getLayoutInflater().inflate(R.layout.card_text_input, frameLayout);
                                        ((TextInputLayout) dialogView.findViewById(R.id.text_input_layout_input_text)).setCounterMaxLength(txt.getTxt_charLimit());

                                        // The input starts at the same on-screen width and height
                                        // as the text box, so line wrapping roughly matches.
                                        final EditText input = dialogView.findViewById(R.id.ed_input_text);
                                        input.setMaxLines(txt.getTxt_charLimitColumn());
                                        input.setWidth(tv_txt.getWidth());
                                        input.setHeight(tv_txt.getHeight());

                                        // 1.0 in the first branch of the product test and 2.0
                                        // otherwise; it scales only the sizes set in scaled
                                        // pixels.
                                        final float fontDispMult = (VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER") ? 1.0f : 2.0f;

                                        try {

                                            input.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), txt.getFont()));

                                        } catch (Exception e) {

                                            Log.e(TAG, "onTextDialogPopup: " + e.getMessage());

                                        }

                                        // Recomputes the same screen scale as the layout pass,
                                        // pixel ratio for narrow screens and ratio over aspect
                                        // otherwise, so dialog sizes match the box.
                                        float pixelScale = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                                        float widthRatio = (float) imageViewBackground.getWidth() / templateImgWidth;
                                        float screenScale = widthRatio / aspectRatioScreen;
                                        if (!(aspectRatioScreen >= 0.6)) {
                                            screenScale = pixelScale;
                                        }
                                        final float finalScale = screenScale;

                                        // Single-element array, so the anonymous slider and OK
                                        // listeners can update the chosen size.
                                        final int[] newFontSize = new int[1];
                                        double scaledFontSize = txt.getFontSize() * finalScale;

                                        // The first branch starts from the text view's current
                                        // pixel size; the other branch starts from the scaled font
                                        // size, shown in scaled pixels doubled by fontDispMult.
                                        if (VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER") {
                                            newFontSize[0] = (int) tv_txt.getTextSize();
                                            input.setTextSize(0, newFontSize[0]);
                                        } else {
                                            newFontSize[0] = (int) scaledFontSize;
                                            input.setTextSize((float) scaledFontSize * fontDispMult);
                                        }

                                        input.setText(txt.getDefaultText());
                                        input.setTextColor(Color.parseColor(txt.getFontColor()));
                                        input.setBackgroundColor(Color.argb(40, 128, 128, 128));

                                        // Allowed line count is half the column limit plus one,
                                        // using integer division. For example, 6 gives 4 and 5
                                        // gives 3.
                                        final int rowCount = txt.getTxt_charLimitColumn() / 2 + 1;

                                        textSlider = dialogView.findViewById(R.id.btn_txt_size_slider);
                                        // Spine texts can be retyped but not resized, so their
                                        // slider is hidden.
                                        if (txt.isSpineText()) {
                                            textSlider.setVisibility(View.GONE);
                                        }

                                        int sliderRange;
                                        if (VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER") {
                                            sliderRange = 50;
                                        } else {
                                            sliderRange = 25;
                                        }

                                        // Progress is set before and after the bounds. The first
                                        // call can be clamped by the default maximum of 100; for
                                        // example, 120 would become 100. The repeat after
                                        // setMax(170) restores 120.
                                        textSlider.setProgress(newFontSize[0]);
                                        textSlider.setMax(newFontSize[0] + sliderRange);
                                        int sliderMin = newFontSize[0] - sliderRange;
                                        // The slider spans the start size plus or minus the range.
                                        // A negative lower bound becomes 1, so 40 with range 50
                                        // gives 1 to 90, while 50 gives 0 to 100.
                                        textSlider.setMin(sliderMin >= 0 ? sliderMin : 1);
                                        textSlider.setProgress(newFontSize[0]);

                                        // The font list shows every file in the assets fonts
                                        // folder.
                                        List<String> fonts = getFontsFromAssets(dialogView.getContext());

                                        Button btnCancel = dialogView.findViewById(R.id.btn_txt_input_cancel);
                                        Button btnOk = dialogView.findViewById(R.id.btn_txt_input_ok);
                                        Button btnTextColor = dialogView.findViewById(R.id.btn_txt_input_Text_Color);
                                        ListView fontListView = dialogView.findViewById(R.id.font_list_view);
                                        fontListView.setAdapter(new FontAdapter(dialogView.getContext(), fonts));

                                        // Caps the number of lines. Whenever typing wraps past
                                        // rowCount lines, the last character is removed after the
                                        // change.
                                        input.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                try {
                                                    // Stores the start offset of the change in the
                                                    // shared static counter and logs a warning when the
                                                    // line count is already over the limit.
                                                    edittextCharCount = start;
                                                    if (input.getLineCount() > rowCount) {
                                                        Log.d("CardFront", "Warning!!!!!!!!!!!!!!!!!!!!!");
                                                    }
                                                } catch (NumberFormatException e) {
                                                }
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                try {
                                                    // Drop the last input once the text exceeds the row limit
                                                    if (input.getLineCount() > rowCount) {
                                                        s.replace(s.length() - 1, s.length(), "");
                                                    }
                                                } catch (NumberFormatException e) {
                                                }
                                            }
                                        });

                                        // Previews the size live in the input. newFontSize keeps
                                        // the value so OK can apply it, and cancelling leaves the
                                        // text box unchanged.
                                        textSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                textSlider.getProgress();
                                                if (VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER") {
                                                    input.setTextSize(0, progress);
                                                } else {
                                                    input.setTextSize(progress * fontDispMult);
                                                }
                                                // Holds the last slider value; it is written to the
                                                // text only when OK is pressed.
                                                newFontSize[0] = progress;
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {
                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {
                                            }
                                        });

                                        // Removes the cancel button from its parent, then cancels
                                        // the dialog; any exception is logged.
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    ((ViewGroup) v.getParent()).removeView(v);
                                                    txtDialog.cancel();
                                                } catch (Exception e) {
                                                    Log.e("CradFront OnClick", e.getMessage());
                                                }
                                            }
                                        });

                                        // Commits the dialog. Empty input only closes it, and
                                        // otherwise the text, size and print size are written to
                                        // both the view and the CardTexts.
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                txtInput = input.getText().toString();
                                                // An empty input keeps the old text and ignores any
                                                // size change from the slider.
                                                if (txtInput.compareTo("") == 0) {
                                                    txtDialog.cancel();
                                                    return;
                                                }
                                                // Called from a click handler on the main thread, so
                                                // runOnUiThread runs the block at once, before the
                                                // default text is stored below.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tv_txt.setText(txtInput);
                                                        if (VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER") {
                                                            tv_txt.setTextSize(0, newFontSize[0]);
                                                            // Converts the pixel size back into a font size by
                                                            // dividing by the same scalingConstant used to
                                                            // display it. For example, 67 divided by 5.625 is
                                                            // stored as 11.
                                                            txt.setFontSize((long) (newFontSize[0] / scalingConstantFinal));
                                                            if (VendorFactory.getInstance().getProductType().equals("COASTERS")) {
                                                                txt.setTxt_fontsize_photo((int) (newFontSize[0] * 1.2));
                                                            } else {
                                                                txt.setTxt_fontsize_photo((int) (newFontSize[0] * 1.5));
                                                            }
                                                        } else {
                                                            // Second branch: the view size is set in scaled
                                                            // pixels, and the font size is recovered by dividing
                                                            // by the screen scale.
                                                            tv_txt.setTextSize(newFontSize[0]);
                                                            txt.setFontSize((long) (newFontSize[0] / finalScale));
                                                            // The print size uses the same 0.0139 times
                                                            // pixels-per-unit formula as the initial layout,
                                                            // applied to the new font size.
                                                            double photoFontSize = txt.getFontSize() * 0.0139;
                                                            double photoFontSizePixels = photoFontSize * templateImgWidth / cardDetails.getTemplateWidth();
                                                            txt.setTxt_fontsize_photo((int) photoFontSizePixels);
                                                        }
                                                        try {
                                                            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());
                                                            tv_txt.setTypeface(typeface);
                                                        } catch (Exception e) {
                                                            Log.e(TAG, "onTextDialogPopup: " + e.getMessage());
                                                        }
                                                    }
                                                });
                                                // The entered text becomes the default text, so
                                                // reopening the dialog or reloading the side shows
                                                // it.
                                                txt.setDefaultText(txtInput);
                                                txt.setModified();
                                                txtDialog.cancel();
                                            }
                                        });

                                        // Picks a text colour and applies it at once to the input,
                                        // the text box and the stored font colour, before OK or
                                        // Cancel.
                                        btnTextColor.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new ColorPickerDialog(context, new ColorPickerListener() {
                                                    @Override
                                                    public void onCancel(ColorPickerDialog dialog) {
                                                    }

                                                    @Override
                                                    public void onOk(ColorPickerDialog dialog, int color) {
                                                        input.setTextColor(color);
                                                        tv_txt.setTextColor(color);
                                                        // Keeps only the RGB part as a six-digit hex string.
                                                        // For example, 0xFF3366CC is stored as "#3366CC".
                                                        txt.setFontColor(String.format("#%06X", Integer.valueOf(color & 0xffffff)));
                                                    }
                                                }).dialog.show();
                                            }
                                        });

                                        // Choosing a font stores its name on the text and previews
                                        // it in the input only; the text box gets the typeface
                                        // when OK is pressed.
                                        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                                String fontFile = (String) parent.getItemAtPosition(position);
                                                // Font name without its 4-character file extension
                                                txt.setFont(fontFile.substring(0, fontFile.length() - 4));
                                                try {
                                                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());
                                                    input.setTypeface(typeface);
                                                } catch (Exception e) {
                                                    Log.e(TAG, "onTextDialogPopup: " + e.getMessage());
                                                }
                                            }
                                        });

                                        txtDialog.show();

                                    }

                                });
                                // For spine texts, the separate spine label is shown, and tapping
                                // it opens the same edit dialog as tapping the text box.
                                if (txt.isSpineText()) {

                                    tv_spineText.setVisibility(View.VISIBLE);
                                    tv_spineText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            tv_txt.performClick();
                                        }
                                    });

                                }
                                i++;

                            }

                        }

                    }
                }

            });
            // Runs when the listener is registered, not when it fires, so the text boxes may not
            // be placed yet at this point.
            Variables.getInstance().setPreviewProgressCardDesign(sideNo);
        }

        /**
         * Lists the files in the assets fonts folder. It returns an empty list when the listing is
         * null or fails with an IOException, so the dialog then shows no fonts.
         */
        private List<String> getFontsFromAssets(Context context) {
            ArrayList<String> fonts = new ArrayList<>();
            AssetManager assets = context.getAssets();
            try {
                String[] fontFiles = assets.list("fonts");
                if (fontFiles != null) {
                    return Arrays.asList(fontFiles);
                }
                return fonts;
            } catch (IOException e) {
                e.printStackTrace();
                return fonts;
            }
        }

        /**
         * Derives the total, per-row and per-column character limits from the box size in template
         * pixels. The box size is the template pixel size minus the left/right and top/bottom
         * margins, used with the given text size.
         */
        private void setCharLimit(CardTexts txt, double textSize, int[] m) {

            int fontSize = (int) textSize;
            // Box width is the template width minus the right and left margins (m[2], m[0]), and
            // box height is the template height minus the bottom and top margins (m[3], m[1]).
            txt.setTxt_charLimit(marginsCalculator.getCharCountLimit(templateImgWidth-m[2]-m[0], templateImgHeight-m[3]-m[1], fontSize));
            txt.setTxt_charLimitRow(marginsCalculator.getCharCountPerRow(templateImgWidth-m[2]-m[0], fontSize));
            txt.setTxt_charLimitColumn(marginsCalculator.getCharCountPerColumn(templateImgHeight-m[3]-m[1], fontSize));
        }

        /**
         * Returns [left, top, right, bottom] pixel margins for a dragged text box. All four are
         * measured from the parent's edges, each minus its padding.
         */
        private int[] getNewPosition(CardTexts txt, View v) {
            int[] old_position = new int[2];
            int[] new_margins = new int[4];

            // The rotation is removed for a moment, so the window location is the unrotated corner
            // that matches how the margins were laid out, and then it is put back.
            if (txt.isVertical()) {
                v.setRotation(0f);
            }

            // Window coordinates of the view and the parent are both taken, so their difference is
            // the offset within the parent, including any drag translation.
            v.getLocationInWindow(old_position);

            if (txt.isVertical()) {
                v.setRotation(90f);
            }

            View parent = (View) v.getParent();
            int[] parentPosition = new int[2];
            parent.getLocationInWindow(parentPosition);

            //padding [left, right, top, bottom]
            int[] padding = cardDetails.getLayout_padding();

            // The left and top margins are the offset from the parent minus the left and top
            // padding. For example, a view at x 200 in a parent at x 0 with left padding 50 gives
            // 150.
            new_margins[0] = old_position[0] - parentPosition[0] - padding[0];
            new_margins[1] = old_position[1] - parentPosition[1] - padding[2];
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) v.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // The right and bottom margins are the gaps left after the view's far edge, minus the
            // right and bottom padding. For example, parent width 1000, view at 200 with width 300
            // and right padding 50 gives 1000 minus 500 minus 50, which is 450.
            new_margins[2] = parent.getWidth() - (old_position[0] - parentPosition[0] + v.getWidth()) - padding[1];
            new_margins[3] = parent.getHeight() - (old_position[1] - parentPosition[1] + v.getHeight()) -  padding[3];

            return new_margins;
        }

    }

}
