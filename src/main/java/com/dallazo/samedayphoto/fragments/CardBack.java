/*
 * Builds and edits one side of the selected card (side index sideNo, fixed at 1) by drawing a
 * blank background sized to the product and placing image and text slots over it. The slot
 * positions are converted from template inches into screen margins. Work runs as a chain of three
 * AsyncTasks, each started from the previous one's onPostExecute: TemplateLoading loads the
 * background, ImageViewsLoading places and binds image slots, and TextViewLoading places text
 * slots and wires dragging and an edit dialog. Slot placement waits for a global layout pass so
 * that layout_23 has real dimensions. State is shared through the cardDetails object taken from
 * Cards, the Variables singleton (view ID tables, current image slot, chosen URIs) and this
 * fragment's fields, notably the template pixel size and the padding cached on cardDetails.
 */
package com.dallazo.samedayphoto.fragments;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import checks.ArgumentChecks;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.MarginsCalculator;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.firebase.cardDetails.CardImages;
import com.dallazo.samedayphoto.firebase.cardDetails.CardTexts;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import crash.CrashLogger;
import com.bumptech.glide.request.FutureTarget;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView.Guidelines;

import colorpicker.ColorPickerDialog;
import colorpicker.OnColorSelectedListener;

import common.CacheStrategies;
import common.LogUtil;

import ui.CropImageHelper;

public class CardBack extends Fragment {
    public String TAG = "CardBack";
    public ProgressBar progressBar;
    public CardImages[] imgs;
    public ImageView[] imageViews;
    public View view;
    public ImageView imageViewBackground;
    public FBCardDetails cardDetails;
    public Bitmap bitmap_template;
    public Context context;
    public SeekBar textSlider;
    public RelativeLayout layout_23;
    public String txtInput = "";
    /**
     * Static, so shared by every instance; the text watcher in the edit dialog overwrites it with
     * the start index of each pending edit.
     */
    public static int edittextCharCount;
    float aspectRatioScreen;
    /**
     * Integer.MIN_VALUE marks "not computed yet"; TemplateLoading.onPostExecute fills both once
     * per instance, swapping them for landscape templates, and setCharLimit and the font size
     * formulas read them afterwards.
     */
    int tamplateImgHeight = Integer.MIN_VALUE, tamplateImgWidth = Integer.MIN_VALUE;
    BitmapFactory.Options bitmapFactoryOptions;
    /**
     * Indexes cardDetails.getSides() and keys the per-side entries in Variables; it is never
     * reassigned here, so this fragment always works on side 1.
     */
    private static int sideNo = 1;
    private OnFragmentInteractionListener mListener;
    private MarginsCalculator marginsCalculator = new MarginsCalculator();
    /**
     * Static accessor taking the instance explicitly; the inner tasks use it to reach the zoom
     * container.
     */
    public static RelativeLayout getLayoutContainer(CardBack instance) {
        return instance.layoutContainer;
    }

    private RelativeLayout layoutContainer;

    /**
     * Same pattern for the shared MarginsCalculator, whose isTab flag is set once in onCreateView
     * before any margin is computed.
     */
    public static MarginsCalculator getMarginsCalculator(CardBack instance) {
        return instance.marginsCalculator;
    }


    /**
     * Entry point used by ImageViewsLoading once a slot's ImageView is found; imageNo is the
     * 0-based slot index, not the view ID table index.
     */
    public static void bindImageClick(CardBack instance, ImageView imageView, int imageNo) {
        instance.implementSetOnClickListenerImage(imageView, imageNo);
    }

    /**
     * The listener reads imgs[imageNo] when tapped, not when bound, so the field imgs must still
     * hold this side's images at click time. It records the slot in Variables so onActivityResult
     * can find it again. The aspect ratio comes from the crop window values stored by
     * ImageViewsLoading.
     */
    private void implementSetOnClickListenerImage(ImageView imageView, int imageNo) {
        // Tapping an image slot opens the cropper with that slot's aspect ratio.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CardImages iconPosition = imgs[imageNo];

                        // Must happen before the cropper starts; onActivityResult has no other way
                        // to know which slot the result belongs to.
                        Variables.getInstance().setCurrentSideImage(sideNo, imageNo);
                        int[] marginObj;

                        // The crop window width and height were stored earlier as inches times
                        // 100, so aspectRatio reduces two integers such as 250 and 350 into the X
                        // and Y ratio passed to the cropper.
                        marginObj = getMarginsCalculator(CardBack.this)
                                .aspectRatio(iconPosition.getCropWindow_Width_layout(), iconPosition.getCropWindow_Height_layout());

                        final CropImageOptions options = new CropImageOptions();
                        options.guidelines = Guidelines.ON_TOUCH;
                        options.fixAspectRatio = true;
                        options.aspectRatioX = marginObj[0];
                        options.aspectRatioY = marginObj[1];
                        options.fixAspectRatio = true;
                        options.activityTitle = "Add";


                        Intent intent = new Intent();
                        intent.setClass(getContext(), CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        // No source URI is put in the bundle; only the options travel with the
                        // intent.
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        // 203 is the request code that onActivityResult checks; both must change
                        // together.
                        startActivityForResult(intent, 203);
                    }


                });

            }
        });
    }


    public static int getSideNo() {
        return sideNo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 203 are handled; anything else is just logged.
        if (requestCode == 203) {
            // The result is parsed before the result code is checked, so both the success branch
            // and the error branch use the same object.
            CropImage.ActivityResult result = CropImageHelper.getCropResult(data);

            if (resultCode == Activity.RESULT_OK) {
                // Reads back the slot saved by the click listener, so this relies on that click
                // having happened on this same side.
                int imageNo = Variables.getInstance().getCurrentImageNo(sideNo);
                Uri uri = result.getUriContent();

                // The URI is written both to the side's image entry and to Variables, and the same
                // slot index is used for imageViews, which ImageViewsLoading fills in the same
                // order as the images array.
                cardDetails.getSides()[sideNo].getImages()[imageNo].setImg_src(uri);
                Variables.getInstance().setImagesSet(imageNo, uri);

                Glide.with(getActivity())
                        .load(uri)
                        .fitCenter()
                        .centerCrop()
                        .into(imageViews[imageNo]);

                CardImages iconPosition = cardDetails.getSides()[sideNo].getImages()[imageNo];
                // Large images are dimmed slightly. Example: a 4.5 by 6.5 image on a 5 by 7
                // template gives 0.9 and about 0.93, both above 0.8, so alpha becomes 0.8; if
                // either ratio is 0.8 or less the alpha is left as it was.
                if (iconPosition.getWidth() / cardDetails.getTemplateWidth() > 0.8
                        && iconPosition.getHeight() / cardDetails.getTemplateHeight() > 0.8
                ) {
                    imageViews[imageNo].setAlpha(.8f);
                }


            } else if (resultCode == 204) {
                // Code 204 is treated as a cropper error and only its message is logged.
                Log.d("Crop Image Error", result.getError().toString());
            }
        } else {
            Log.d("Request Code", "Error");
        }


    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host activity is used as listener when it implements the interface; otherwise the
        // context goes to ArgumentChecks.checkContext and mListener stays null, so onButtonPressed
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {

            ArgumentChecks.checkContext(context);
        }
    }

    public void onButtonPressed(Uri uri) {
        // Forwards only between onAttach and onDetach, because onDetach clears mListener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, captures the views the tasks need and derives the screen aspect ratio
     * before starting TemplateLoading, which reads these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(
                R.layout.fragment_card_back, container, false);

        layout_23 = view.findViewById(R.id.layout_all_layouts_holder_back);
        layoutContainer = view.findViewById(R.id.ContainerZoomLayout);
        imageViewBackground = view.findViewById(R.id.iv_photocard_logo);
        context = getActivity();
        progressBar = view.findViewById(R.id.pbHeaderProgress_back);

        // Light grey behind the card, so the white background bitmap stands out.
        view.setBackgroundColor(Color.rgb(230, 230, 230));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width over height, for example 1080 by 2340 gives about 0.46 (phone) and 1600 by 2560
        // gives 0.625 (tablet); here only ratios above 0.6 switch the calculator to tablet mode,
        // while the font scaling later uses 0.6 or more.
        aspectRatioScreen = displayMetrics.widthPixels / (float) displayMetrics.heightPixels;
        if (aspectRatioScreen > 0.6) {
            marginsCalculator.isTab(true);
        }
        // Starts the chain; ImageViewsLoading and TextViewLoading are launched from here in turn.
        new TemplateLoading().execute();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads a blank background bitmap at the product's maximum pixel size and then sizes the zoom
     * container to its parent before handing on to ImageViewsLoading.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so cardDetails is set
            // before the background code reads it.
            progressBar.setVisibility(View.VISIBLE);

            cardDetails = Cards.getInstance().getSelectedCardDetails();
        }

        @Override
        public Bitmap doInBackground(Void... params) {

            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;


            int tempWidth;
            int tempHeight;

            try {

                // Maximum pixel dimensions of the current card size; they are read twice from the
                // same size object.
                tempWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize())
                        .getWidth();
                tempHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize())
                        .getHeight();
                double wo = cardDetails.getTemplateWidth();
                double ho = cardDetails.getTemplateHeight();

                FutureTarget futureTarget;

                // Landscape templates load the background with swapped dimensions.
                if (wo > ho) {
                    // Example: a product maximum of 1200 by 2400 on a landscape template submits
                    // 2400 wide by 1200 high, and the 4x8 sizes switch to the 8x4 drawable.
                    futureTarget =
                            Glide.with(context)
                                    .asBitmap()
                                    .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ||
                                            VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8) ?
                                            R.drawable.whitesolidbackground8x4 : R.drawable.whitesolidbackground5x7)
                                    .diskCacheStrategy(CacheStrategies.defaultStrategy)
                                    .submit(tempHeight, tempWidth);
                } else {
                    futureTarget =
                            Glide.with(context)
                                    .asBitmap()
                                    .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ||
                                            VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)
                                            ? R.drawable.whitesolidbackground4x8 :
                                            R.drawable.whitesolidbackground5x7)
                                    .diskCacheStrategy(CacheStrategies.defaultStrategy)
                                    .submit(tempWidth, tempHeight);
                }
                // The pending request is also kept on the side object before blocking on it.
                cardDetails.getSides()[sideNo].setTemplateFutureTarget(futureTarget);
                // get() blocks this background thread until Glide delivers the bitmap; on
                // interruption or failure the method returns null, but onPostExecute ignores its
                // argument and later steps read the field bitmap_template instead.
                bitmap_template = (Bitmap) futureTarget.get();

            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }

            return bitmap_template;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                // Runs once per instance thanks to the sentinel. Example: a product maximum of
                // 1500 wide by 2100 high on a landscape template becomes width 2100 and height
                // 1500, and these become the template pixel size used by every template-pixel
                // margin below.
                if (tamplateImgWidth == Integer.MIN_VALUE) {
                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize())
                            .getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    if (cardDetails.getTemplateWidth() > cardDetails.getTemplateHeight()) {
                        int temp = tamplateImgHeight;
                        tamplateImgHeight = tamplateImgWidth;
                        tamplateImgWidth = temp;

                    }
                    cardDetails.setTemplateWidthPixels(tamplateImgWidth);
                    cardDetails.setTemplateHeightPixels(tamplateImgHeight);
                }


            } catch (Exception e) {
                // Any failure here is only logged; the layout steps below still run, possibly with
                // the sentinel values left in place.
                Log.e("Async BitmapLoading Err", e.getMessage());
            }
            // Sets the zoom container to its parent's current measured size; if the parent has not
            // been laid out yet, both values are 0.
            View parent = (View) getLayoutContainer(CardBack.this).getParent();
            int w = parent.getWidth();
            int h = parent.getHeight();
            getLayoutContainer(CardBack.this).getLayoutParams().height = h;
            getLayoutContainer(CardBack.this).getLayoutParams().width = w;
            // Image slots are placed only after the container has been sized.
            new ImageViewsLoading().execute();


        }
    }

    /**
     * Places image slots over the background, binding each one to the cropper, then starts
     * TextViewLoading.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {

            // publishProgress is called only when the side has an images array, so the layout work
            // in onProgressUpdate is skipped for sides without images.
            if (cardDetails.getSides()[sideNo].getImages() != null) {
                publishProgress();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The background is set here even when loading failed and bitmap_template is null.
            imageViewBackground.setImageBitmap(bitmap_template);

            // Local copy shadowing the field; the field is assigned in the layout listener.
            CardImages[] imgs = cardDetails.getSides()[sideNo].getImages();
            if (imgs != null && imgs.length > 0) {
                // The view ID tables in Variables are used from index 5 on: the first image uses
                // entry 5, the second entry 6, and so on; onProgressUpdate counts the same way so
                // both passes touch the same slots.
                int imgCount = 5;

                for (CardImages img : imgs) {

                    // A ViewStub can be found by its own ID only until it is inflated, and making
                    // it visible inflates it; on a later pass the stub is gone, so the inflated
                    // layout is looked up by its other ID and shown instead.
                    ViewStub viewStub = view.findViewById(Variables.getInstance().viewStubImages[imgCount]);
                    if (viewStub != null) {
                        viewStub.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout viewToConvert = view.findViewById(Variables.getInstance().viewStubInflatedImages[imgCount]);
                        viewToConvert.setVisibility(View.VISIBLE);
                    }
                    imgCount++;
                }

            }


            // Texts are placed after the image slots have been set up and made visible.
            new TextViewLoading().execute();

        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


            // The listener waits for the next layout pass so layout_23 has real width and height;
            // it may run after onPostExecute, so TextViewLoading can already have started by then.
            layout_23.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the placement runs once, not on every later layout pass.
                    layout_23.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                    // Assigned to the field because the image click listeners index into it.
                    imgs = cardDetails.getSides()[sideNo].getImages();

                    if (imgs == null || imgs.length <= 0) {
                        return;
                    }
                    // One ImageView per image, indexed from 0, while the ID tables are indexed
                    // from 5.
                    imageViews = new ImageView[imgs.length];


                    int[] layoutPadding;
                    // The padding is computed once per card and cached on cardDetails, so the
                    // image and text passes share it. Judging by how margins are built below, its
                    // entries are left, right, top and bottom. Example: a 1000 pixel wide holder
                    // with 50 on each side gives a layout template width of 900.
                    if (cardDetails.getLayout_padding() == null) {
                        layoutPadding = getMarginsCalculator(CardBack.this)
                                .paddingCalculator(layout_23.getWidth(),
                                        layout_23.getHeight(),
                                        cardDetails.getTemplateWidth(),
                                        cardDetails.getTemplateHeight());
                        cardDetails.setLayout_padding(layoutPadding);
                        cardDetails.setLayout_template_width(layout_23.getWidth() - layoutPadding[0] - layoutPadding[1]);
                        cardDetails.setLayout_template_height(layout_23.getHeight() - layoutPadding[2] - layoutPadding[3]);
                    } else {
                        layoutPadding = cardDetails.getLayout_padding();
                    }
                    LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    int imgCount = 5;
                    int imgCountViews = 0;

                    for (CardImages img : imgs) {

                        RelativeLayout arl = view.findViewById(Variables.getInstance().layoutImageViewIDs[imgCount]);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        int[] marginsLocal;

                        // Margins are computed only the first time. Two sets come from the same
                        // inches: screen margins inside the layout template area, kept as the
                        // layout margin, and template-pixel margins kept as the image margin. The
                        // calculator receives height before width in both calls.
                        if (img.getLayout_margin() == null) {

                            marginsLocal = getMarginsCalculator(CardBack.this).init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(),
                                    cardDetails.getTemplateWidth(),
                                    cardDetails.getTemplateHeight(),
                                    cardDetails.getLayout_template_height(),
                                    cardDetails.getLayout_template_width()
                            );
                            img.setImg_margin(getMarginsCalculator(CardBack.this).init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(),
                                    cardDetails.getTemplateWidth(),
                                    cardDetails.getTemplateHeight(),
                                    cardDetails.getTemplateHeightPixels(),
                                    cardDetails.getTemplateWidthPixels()
                            ));

                            // Width and height in inches are scaled by 100 and truncated, for
                            // example 2.5 by 3.5 becomes 250 by 350, and the reduced pair sets the
                            // cropper's aspect ratio in the click listener.
                            int[] cropWindow = getMarginsCalculator(CardBack.this).aspectRatio((int) (img.getWidth() * 100), (int) (img.getHeight() * 100));
                            img.setCropWindow_Width_layout(cropWindow[0]);
                            img.setCropWindow_Height_layout(cropWindow[1]);
                            // If storing the margins fails, the exception is recorded and the
                            // computed marginsLocal is still used for this layout.
                            try {
                               img.setLayout_margin(marginsLocal);
                            } catch (Exception e) {
                                CrashLogger.getInstance().recordException(e);
                            }

                        } else {
                            marginsLocal = img.getLayout_margin();
                        }

                        // marginsLocal is left, top, right, bottom, and each side gets the
                        // matching padding: index 0 for left, 2 for top, 1 for right and 3 for
                        // bottom.
                        lp.setMargins(marginsLocal[0] + layoutPadding[0],
                                marginsLocal[1] + layoutPadding[2],
                                marginsLocal[2] + layoutPadding[1],
                                marginsLocal[3] + layoutPadding[3]);

                        arl.setLayoutParams(lp);
                        // Each slot gets a dashed border so empty slots are visible on the card.
                        arl.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));


                        // imgCount (from 5) picks the view ID while imgCountViews (from 0) picks
                        // the array slot and the image index.
                        imageViews[imgCountViews] = (ImageView) view.findViewById(Variables.getInstance().imageViewIDs[imgCount]);

                        // Reloads an image chosen earlier, for example after the fragment's view
                        // is recreated; a slot without a source keeps its empty look.
                        if (img.getImg_src() != null) {
                            Glide.with(context).load(img.getImg_src()).into(imageViews[imgCountViews]);
                        } else {
                            Log.d("Card Back", "Loading old image - NOOOOOOOOOOOOO");
                        }

                        // The 0-based index matches imgs and imageViews, which is what the click
                        // listener and onActivityResult expect.
                        bindImageClick(CardBack.this, imageViews[imgCountViews], imgCountViews);

                        imgCount++;
                        imgCountViews++;
                    }
                }
            });


        }


    }

    /**
     * Places each text slot over the card, computes its character limits, and wires dragging and
     * an edit dialog for text, size, color and font; finally hides the progress bar.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {

        /**
         * Static bridges that take the task instance explicitly; the listeners below reach the
         * private helpers through them.
         */
        public static List<String> listFontsFromAssets(TextViewLoading loading, Context context) {
            return loading.getFontsFromAssets(context);
        }

        public static int[] getNewPosition2(TextViewLoading loading, CardTexts txtItem, View view) {
            return loading.getNewPosition(txtItem, view);
        }

        public static void applyCharLimit(TextViewLoading loading, CardTexts txtItem, double fontSize, int[] margins) {
            loading.setCharLimit(txtItem, fontSize, margins);
        }

        /**
         * Lists the file names in the assets "fonts" folder for the font picker; a null listing or
         * an IOException yields an empty list.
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

        // Returns the view's margins (left, top, right, bottom) inside the template area.
        private int[] getNewPosition(CardTexts txtItem, View view) {
            int[] location = new int[2];
            // A vertical item's container is rotated 90 degrees. The rotation is cleared while its
            // window location is read and then restored, so the reading matches the unrotated box.
            // All four are measured from the parent's edges, each less the layout padding on that
            // side.
            if (txtItem.isVertical()) {
                view.setRotation(0.0F);
            }
            view.getLocationInWindow(location);
            if (txtItem.isVertical()) {
                view.setRotation(90.0F);
            }
            View parent = (View) view.getParent();
            int[] position = new int[4];
            int[] parentLocation = new int[2];
            parent.getLocationInWindow(parentLocation);
            int[] layoutPadding = cardDetails.getLayout_padding();
            // Left and top: the view's window position minus the parent's window position, less
            // the left padding (index 0) and top padding (index 2).
            position[0] = location[0] - parentLocation[0] - layoutPadding[0];
            position[1] = location[1] - parentLocation[1] - layoutPadding[2];
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Right and bottom are measured from the parent's far edges. Example: parent width
            // 1000, view left at 100 relative to the parent, view width 300, right padding 50
            // gives 1000 - 400 - 50 = 550.
            position[2] = parent.getWidth() - (location[0] - parentLocation[0] + view.getWidth()) - layoutPadding[1];
            position[3] = parent.getHeight() - (location[1] - parentLocation[1] + view.getHeight()) - layoutPadding[3];
            return position;
        }

        /**
         * Derives three limits from the box left inside the template pixel size after the margins
         * and from the font size truncated to int: total characters, characters per row and rows.
         * The dialog later uses the total as its counter maximum and the row count for max lines.
         */
        private void setCharLimit(CardTexts txtItem, double fontSize, int[] margins) {
            MarginsCalculator calculator = getMarginsCalculator(CardBack.this);
            int width = tamplateImgWidth - margins[2] - margins[0];
            int height = tamplateImgHeight - margins[3] - margins[1];
            int fontSizeInt = (int) fontSize;
            txtItem.setTxt_charLimit(calculator.getCharCountLimit(width, height, fontSizeInt));
            txtItem.setTxt_charLimitRow(getMarginsCalculator(CardBack.this)
                    .getCharCountPerRow(tamplateImgWidth - margins[2] - margins[0], fontSizeInt));
            txtItem.setTxt_charLimitColumn(getMarginsCalculator(CardBack.this)
                    .getCharCountPerColumn(tamplateImgHeight - margins[3] - margins[1], fontSizeInt));
        }

        @Override
        public Void doInBackground(Void... params) {

            // As with images, publishProgress runs only when the side has a texts array, so
            // cardTexts below is never null inside the listener.
            if (cardDetails.getSides()[sideNo].getTexts() != null) {
                publishProgress();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Shows the text stubs, using the same index-from-5 scheme as the image slots.
            CardTexts[] localTexts = cardDetails.getSides()[sideNo].getTexts();
            if (localTexts != null && localTexts.length > 0) {
                int txtCount = 5;
                for (CardTexts text : localTexts) {
                    ViewStub viewStub = view.findViewById(Variables.getInstance().viewStubTexts[txtCount]);
                    if (viewStub != null) {
                        viewStub.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout viewToConvert = view.findViewById(Variables.getInstance().viewStubInflatedTexts[txtCount]);
                        viewToConvert.setVisibility(View.VISIBLE);
                    }
                    txtCount++;
                }
            }

            // The progress bar is hidden and Variables is told this side is done, while the text
            // placement listener may still be waiting for its layout pass.
            progressBar.setVisibility(View.GONE);
            Variables.getInstance().setPreviewProgressCardDesign(sideNo);

        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


            // Like the image pass, this waits for a layout pass so layout_23 has a size and runs
            // once.
            layout_23.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout_23.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Computed here only when the image pass did not already cache it, for example
                    // on a side without images.
                    if (cardDetails.getLayout_padding() == null) {
                        int[] padding = getMarginsCalculator(CardBack.this).paddingCalculator(layout_23.getWidth(),
                                layout_23.getHeight(),
                                cardDetails.getTemplateWidth(),
                                cardDetails.getTemplateHeight());
                        cardDetails.setLayout_padding(padding);
                        cardDetails.setLayout_template_width(layout_23.getWidth() - padding[0] - padding[1]);
                        cardDetails.setLayout_template_height(layout_23.getHeight() - padding[2] - padding[3]);

                    }

                    CardTexts[] cardTexts = cardDetails.getSides()[sideNo].getTexts();
                    final TextView spinetxt = view.findViewById(R.id.tv_spine_text);

                    // An empty texts array leaves nothing to place.
                    if (cardTexts.length <=0) {
                        return;
                    }


                    int txtCount = 5;
                    // The ID tables are indexed from 5 to match the stubs shown in onPostExecute.
                    for (CardTexts txtItem : cardTexts) {

                        RelativeLayout arl = view.findViewById(Variables.getInstance().layoutTextViewIDs[txtCount]);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        // Unlike images, text margins are recomputed from the stored inches on
                        // every pass, so a position saved by dragging is what the next pass uses.
                        int[] marginsLocal = getMarginsCalculator(CardBack.this).init(txtItem.getTop(),
                                txtItem.getLeft(),
                                txtItem.getWidth(),
                                txtItem.getHeight(),
                                cardDetails.getTemplateWidth(),
                                cardDetails.getTemplateHeight(),
                                cardDetails.getLayout_template_height(),
                                cardDetails.getLayout_template_width()
                        );

                        txtItem.setLayout_margin(marginsLocal);

                        // The same box in template pixels; it is kept as the text margin and
                        // drives the character limits.
                        int[] txtMargins = getMarginsCalculator(CardBack.this).init(txtItem.getTop(),
                                txtItem.getLeft(),
                                txtItem.getWidth(),
                                txtItem.getHeight(),
                                cardDetails.getTemplateWidth(),
                                cardDetails.getTemplateHeight(),
                                cardDetails.getTemplateHeightPixels(),
                                cardDetails.getTemplateWidthPixels()
                        );

                        txtItem.setTxt_margin(txtMargins);
                        int[] layoutPadding = cardDetails.getLayout_padding();

                        // Same side mapping as for images: left with padding 0, top with 2, right
                        // with 1, bottom with 3.
                        lp.setMargins(marginsLocal[0] + (layoutPadding[0]),
                                marginsLocal[1] + (layoutPadding[2]),
                                marginsLocal[2] + (layoutPadding[1]),
                                marginsLocal[3] + (layoutPadding[3])
                        );

                        arl.setLayoutParams(lp);
                        arl.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                        final TextView textView = view.findViewById(Variables.getInstance().textViewsIDs[txtCount]);
                        // The text view fills its box vertically: layout template height minus top
                        // and bottom margins.
                        textView.setHeight(cardDetails.getLayout_template_height() - marginsLocal[3] - marginsLocal[1]);
                        // The stored color must be a string Color.parseColor accepts, such as
                        // #RRGGBB, since this call is outside any try block.
                        textView.setTextColor(Color.parseColor(txtItem.getFontColor()));


                        final String contentTxt = txtItem.getDefaultText();

                        try {
                            // getFont() is used as an asset path; if the typeface cannot be
                            // created, the error is logged and the default typeface stays.
                            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), txtItem.getFont());
                            textView.setTypeface(typeFace);
                        } catch (Exception e) {
                            LogUtil.logError(e, new StringBuilder("onCardFront:"), TAG);
                        }

                        // Phones scale by background view width over template pixel width; tablets
                        // divide background width by tamplateImgWidth and then by the screen
                        // aspect ratio. Example: 900 / 1800 = 0.5, then 0.5 / 0.625 = 0.8.
                        float fontScaleDP = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                        float fontScaleDPTablet = (float) ((float) imageViewBackground.getWidth() / tamplateImgWidth / aspectRatioScreen);
                        final float fontScale;

                        if (aspectRatioScreen >= 0.6) {
                            fontScale = fontScaleDPTablet;
                        } else {
                            fontScale = fontScaleDP;
                        }

                        // Only the VINYLBANNER and CUSTOMCOVER branch applies the scale; the other
                        // branch uses the stored font size directly.
                        if (VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER") {
                            textView.setTextSize(txtItem.getFontSize() * fontScale);
                        } else {
                            textView.setTextSize(txtItem.getFontSize());
                        }

                        textView.setText(contentTxt);

                        textView.setBackgroundColor(Color.argb(30, 128, 128, 128));
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        // Vertical items rotate their container by 90 degrees; getNewPosition
                        // clears this rotation while measuring.
                        if (txtItem.isVertical()) {
                            arl.setRotation(90);
                        }

                        // Converts the font size into template pixels. Example: font 24, template
                        // pixel width 1500, template width 5 gives 24 * 0.0139 * 1500 / 5 =
                        // 100.08, stored as 100.
                        int fontSizePhoto = (int) (((txtItem.getFontSize() * 0.0139) * tamplateImgWidth / cardDetails.getTemplateWidth()));
                        txtItem.setTxt_fontsize_photo(fontSizePhoto);
                        TextViewLoading.applyCharLimit(TextViewLoading.this,
                                txtItem,
                                fontSizePhoto,
                                txtMargins);

                        // Drags the text box with the finger and, on release, saves its new place
                        // in inches and in template pixels; a tap without movement opens the edit
                        // dialog.
                        arl.setOnTouchListener(new View.OnTouchListener() {
                            private static final int MOVE_THRESHOLD = 2;
                            private float startRawX;
                            private float startRawY;
                            private boolean moved = false;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Asks the grandparent not to intercept this gesture, so a drag
                                // moves the text box instead of the surrounding container.
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                switch (event.getAction()) {
                                    // Returning true on down is what lets this listener receive
                                    // the later move and up events.
                                    case MotionEvent.ACTION_DOWN: {
                                        startRawX = event.getRawX();
                                        startRawY = event.getRawY();
                                        moved = false;
                                        return true;
                                    }
                                    // Moves smaller than 2 pixels on both axes are ignored, and so
                                    // are moves of items that are not movable. Otherwise the
                                    // translation grows by the delta and the start point is reset,
                                    // so each move event adds only the distance since the last
                                    // one.
                                    case MotionEvent.ACTION_MOVE: {
                                        if (txtItem.isMovable()) {
                                            float x = event.getRawX();
                                            float y = event.getRawY();
                                            float deltaX = x - startRawX;
                                            float deltaY = y - startRawY;

                                            Log.d("DeltaX, DeltaY", deltaX + ", " + deltaY);
                                            if (Math.abs(deltaX) > MOVE_THRESHOLD || Math.abs(deltaY) > MOVE_THRESHOLD) {
                                                v.setTranslationX(v.getTranslationX() + deltaX);
                                                v.setTranslationY(v.getTranslationY() + deltaY);

                                                startRawX = x;
                                                startRawY = y;
                                                moved = true;
                                                // Set modifications on text:
                                                txtItem.setModified();
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                    // A gesture with no accepted move counts as a tap and opens
                                    // the dialog; the position is re-read and saved in either
                                    // case.
                                    case MotionEvent.ACTION_UP: {
                                        if (!moved) {
                                            textView.performClick();

                                        }

                                        int[] positions = TextViewLoading.getNewPosition2(TextViewLoading.this, txtItem, v);
                                        // Converts the measured screen margins back to inches
                                        // using the layout template size, the reverse of the init
                                        // call that placed the box.
                                        double[] inchesConv = getMarginsCalculator(CardBack.this).pixelsToInches(positions,
                                                cardDetails.getTemplateWidth(),
                                                cardDetails.getTemplateHeight(),
                                                cardDetails.getLayout_template_height(),
                                                cardDetails.getLayout_template_width());

                                        txtItem.updatePosition(inchesConv);

                                        // Update text margins in template pixels
                                        int[] newMargins = getMarginsCalculator(CardBack.this).init(inchesConv[0],
                                                inchesConv[1],
                                                inchesConv[2],
                                                inchesConv[3],
                                                cardDetails.getTemplateWidth(),
                                                cardDetails.getTemplateHeight(),
                                                cardDetails.getTemplateHeightPixels(),
                                                cardDetails.getTemplateWidthPixels()
                                        );
                                        txtItem.setTxt_margin(newMargins);
                                        Log.d("NEWMargins: ", Arrays.toString(txtItem.getTxt_margin()));

                                        return true;
                                    }
                                }
                                return false;
                            }

                        });

                        // Opens a dialog to edit this slot's text, size, color and font. Slider,
                        // color and font changes write to txtItem at once, while the text is
                        // written only on OK.
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                final MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(getActivity());
                                MaterialAlertDialogBuilder alertParams = alertBuilder;
                                alertParams.setTitle("Edit Text:");
                                final FrameLayout alertContent = new FrameLayout(getActivity());
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);

                                alertContent.setLayoutParams(lp);
                                alertParams.setView(alertContent);

                                final AlertDialog dialog = alertBuilder.create();
                                final LayoutInflater li = dialog.getLayoutInflater();

                                // Inflated into the FrameLayout the dialog already uses as its
                                // view, so the inflated layout is what the dialog shows.
                                final View dialogView = li.inflate(R.layout.card_text_input, alertContent);
                                TextInputLayout textInputLayoutLocal = dialogView.findViewById(R.id.text_input_layout_input_text);
                                // Limits come from setCharLimit: the total character limit sets
                                // the counter maximum and the row count sets max lines.
                                final int charLimit = txtItem.getTxt_charLimit();
                                textInputLayoutLocal.setCounterMaxLength(charLimit);
                                final EditText ed_input_text = dialogView.findViewById(R.id.ed_input_text);
                                final int charLimitColumn = txtItem.getTxt_charLimitColumn();
                                ed_input_text.setMaxLines(charLimitColumn);

                                int[] padding = cardDetails.getLayout_padding();
                                int[] margins = txtItem.getLayout_margin();

                                // For ordinary products the edit box takes the size of the text's
                                // area on screen: holder size minus padding and the slot's
                                // margins.
                                int rlWidth = layout_23.getWidth() - padding[0] - padding[1] - margins[0] - margins[2];
                                int rlHeight = layout_23.getHeight() - padding[2] - padding[3] - margins[1] - margins[3];

                                // The banner and cover branch uses the text view's own size
                                // instead, with a floor: any height under 40 becomes 50.
                                if (VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER") {
                                    rlWidth = textView.getWidth();
                                    rlHeight = textView.getHeight();
                                    if(rlHeight < 40){
                                        rlHeight = 50;
                                    }
                                }

                                // Same scale formula as when placing the text; the slider uses it
                                // to turn on-screen sizes back into stored font sizes.
                                final float fontScaleDP = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                                final float fontScaleDPTablet = (float) ((float) imageViewBackground.getWidth() / tamplateImgWidth / aspectRatioScreen);
                                final float dialogFontScale;
                                if (aspectRatioScreen >= 0.6) {
                                    dialogFontScale = fontScaleDPTablet;
                                } else {
                                    dialogFontScale = fontScaleDP;
                                }
                                double ros2;
                                int multiplication = 1;
                                // This branch doubles the edit box and the on-screen text size.
                                // Example: font 20, fontScale 0.8 gives ros2 16 and an edit text
                                // size of 32.
                                if (VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER") {
                                    rlWidth = rlWidth * 2;
                                    rlHeight = rlHeight * 2;
                                    multiplication = 2;
                                    ros2 = txtItem.getFontSize() * fontScale;
                                } else {

                                    ros2 = (double) txtItem.getFontSize();
                                }
                                final int textSizeMultiplier = multiplication;

                                final float landedDoubleValue = (float) ros2 * (float) multiplication;

                                ed_input_text.setLayoutParams(new FrameLayout.LayoutParams(rlWidth, rlHeight));
                                //Setting Txt Font Style in edit text
                                try {


                                    Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), txtItem.getFont());
                                    ed_input_text.setTypeface(typeFace);
                                } catch (Exception e) {
                                    LogUtil.logError(e, new StringBuilder("onTextDialogPopup: "), TAG);
                                }

                                ed_input_text.setTextSize(landedDoubleValue);
                                // One-element array so the slider listener and the OK button can
                                // share and update the current size.
                                final int[] fontSize = new int[1];
                                fontSize[0] = (int) ros2;

                                ed_input_text.setText(txtItem.getDefaultText());
                                ed_input_text.setTextColor(Color.parseColor(txtItem.getFontColor()));
                                ed_input_text.setBackgroundColor(Color.argb(40, 128, 128, 128));
                                // Allowed line count for the edit box. Example: a column limit of
                                // 7 gives 7 / 2 + 1 = 4 lines.
                                final int lineCount = txtItem.getTxt_charLimitColumn() / 2 + 1;


                                textSlider = dialogView.findViewById(R.id.btn_txt_size_slider);
                                if (txtItem.isSpineText()) {
                                    textSlider.setVisibility(View.GONE);
                                }
                                // The slider spans 10 around the current size. Example: size 15
                                // gives 5 to 25; size 8 gives 1 to 18, since a negative minimum is
                                // replaced by 1.
                                textSlider.setMax(fontSize[0] + 10);

                                textSlider.setMin(fontSize[0] - 10 >= 0 ? fontSize[0] - 10 : 1);

                                textSlider.setProgress(fontSize[0]);

                                android.widget.Button btnDialogCancel = dialogView.findViewById(R.id.btn_txt_input_cancel);
                                android.widget.Button btnDialogOK = dialogView.findViewById(R.id.btn_txt_input_ok);
                                android.widget.Button btnTxtColor = dialogView.findViewById(R.id.btn_txt_input_Text_Color);
                                ListView listView = dialogView.findViewById(R.id.font_list_view);
                                listView.setAdapter(new FontAdapter(dialogView.getContext(), TextViewLoading.listFontsFromAssets(TextViewLoading.this, dialogView.getContext())));
                                // Keeps the typed text within lineCount lines by trimming in
                                // afterTextChanged.
                                ed_input_text.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        try {
                                            edittextCharCount = start;
                                            if (ed_input_text.getLineCount() > lineCount) {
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
                                            // Drop the last two characters when the text exceeds the allowed lines
                                            if (ed_input_text.getLineCount() > lineCount) {
                                                // When the text wraps past lineCount lines, the last
                                                // two characters are cut. Editing inside
                                                // afterTextChanged runs the watcher again, so
                                                // trimming repeats while the line count is still too
                                                // high.
                                                s.replace(s.length() - 2, s.length(), "");

                                            }
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                });
                                textSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        // The edit box shows progress times the multiplier. In the
                                        // banner and cover branch the stored size is divided by
                                        // dialogFontScale to return to template units, for example
                                        // progress 16 with scale 0.8 stores 20.
                                        ed_input_text.setTextSize(progress * textSizeMultiplier);
                                        fontSize[0] = progress;

                                        if (VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER") {
                                            txtItem.setFontSize((long) (fontSize[0] / dialogFontScale));
                                        } else {
                                            txtItem.setFontSize((long) (fontSize[0]));
                                        }

                                        // The template pixel font size is refreshed with the same
                                        // formula used at placement, so it follows the slider at
                                        // once.
                                        int tempTxtFontPhoto = (int) ((txtItem.getFontSize() * 0.0139) * tamplateImgWidth / cardDetails.getTemplateWidth());
                                        txtItem.setTxt_fontsize_photo(tempTxtFontPhoto);
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });

                                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button is removed from its parent before the dialog
                                        // is cancelled; any failure is only logged.
                                        try {
                                            ((ViewGroup) v.getParent()).removeView(v);
                                            dialog.cancel();

                                        } catch (Exception err) {
                                            Log.e("CradFront OnClick", err.getMessage());
                                        }
                                    }

                                });

                                btnDialogOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Empty input closes the dialog without touching the text,
                                        // but size, color and font changed in the dialog are
                                        // already stored on txtItem.
                                        txtInput = ed_input_text.getText().toString();
                                        if (txtInput.compareTo("") == 0) {
                                            dialog.cancel();
                                            return;
                                        }

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textView.setText(txtInput);
                                                // The text view gets the raw slider value
                                                // fontSize[0], without the scale or multiplier used
                                                // in the edit box.
                                                textView.setTextSize(fontSize[0]);

                                                try {
                                                    Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), txtItem.getFont());
                                                    textView.setTypeface(typeFace);
                                                } catch (Exception e) {
                                                    LogUtil.logError(e, new StringBuilder("onTextDialogPopup: "), TAG);
                                                }


                                            }
                                        });

                                        // The accepted text becomes the slot's default text, which
                                        // later passes and dialogs show.
                                        txtItem.setDefaultText(txtInput);
                                        //Set modified variable
                                        txtItem.setModified();
                                        dialog.cancel();

                                    }

                                });

                                btnTxtColor.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // A chosen color is applied to both the edit box and the
                                        // card text and stored without alpha. Example: 0xFF3366CC
                                        // is saved as #3366CC.
                                        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(CardBack.this.context, new
                                                OnColorSelectedListener() {
                                                    @Override
                                                    public void onCancel(
                                                            ColorPickerDialog dialog) {
                                                    }

                                                    @Override
                                                    public void onOk(
                                                            ColorPickerDialog dialog, int color) {
                                                        ed_input_text.setTextColor(color);
                                                        textView.setTextColor(color);

                                                        txtItem.setFontColor(String.format("#%06X", (0xFFFFFF & color)));
                                                    }
                                                });
                                        colorPickerDialog.dialog.show();
                                    }

                                });

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Get the selected font name without its 4-character extension
                                        String selectedFont = (String) parent.getItemAtPosition(position);
                                        selectedFont = selectedFont.substring(0, selectedFont.length() - 4);
                                        // The stored font name changes at once, before OK, and the
                                        // edit box preview loads it through the same getFont()
                                        // asset path.
                                        txtItem.setFont(selectedFont);

                                        try {

                                            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), txtItem.getFont());
                                            ed_input_text.setTypeface(typeFace);
                                        } catch (Exception e) {
                                            LogUtil.logError(e, new StringBuilder("onTextDialogPopup: "), TAG);
                                        }

                                    }
                                });


                                // All listeners are in place before the dialog is shown.
                                dialog.show();

                            }

                        });

                        // A spine text shows the spine label, and tapping the label opens the same
                        // dialog as the text itself; that dialog hides the size slider for spine
                        // texts.
                        if (txtItem.isSpineText()) {
                            spinetxt.setVisibility(View.VISIBLE);
                            spinetxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    textView.performClick();
                                }
                            });
                        }


                        // Keeps the ID table index in step with the stubs shown in onPostExecute.
                        txtCount++;

                    }
                }
            });

        }
    }

}
