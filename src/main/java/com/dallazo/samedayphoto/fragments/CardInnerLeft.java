/*
 * Builds an editable card side inside a fragment and runs it as a chain of three AsyncTasks
 * started from onCreateView. TemplateLoading fetches a white background bitmap through Glide,
 * sized for the vendor's card size. ImageViewsLoading places the image slots and makes each one
 * open a cropper when tapped. TextViewLoading places, styles and wires the text slots for dragging
 * and editing. All three read and write the cardDetails object taken from the Cards singleton, use
 * the Variables singleton for view ids and the current image number, and share layout padding
 * stored on cardDetails. Placement needs layout_23 to have real sizes, so both placement steps
 * wait for a one-shot global layout callback. Crop results come back through onActivityResult with
 * request code 203.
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
import android.view.ViewParent;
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

import androidx.fragment.app.Fragment;

import helpers.ArgumentChecks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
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

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ui.CropImageHelper;

/**
 * The host activity must implement OnFragmentInteractionListener, which onAttach checks; the side
 * shown is fixed by the static sideNo.
 */
public class CardInnerLeft extends Fragment {

    /**
     * Display width divided by height, set in onCreateView; above 0.6 the margins calculator is
     * put in tablet mode, and the text scale ratios branch on 0.6 as well.
     */
    float aspectRatioScreen;
    public ImageView imageViewBackground;
    public ProgressBar progressBar;
    private RelativeLayout layoutContainer;
    BitmapFactory.Options bitmapFactoryOptions;
    /**
     * Written on the background thread by TemplateLoading and read later by
     * ImageViewsLoading.onPostExecute; it stays null when the Glide load fails.
     */
    public Bitmap bitmap_template;
    Context context;

    /**
     * Rebuilt on each image layout pass with one entry per CardImages, indexed by image number;
     * onActivityResult uses this index to find the view that shows the crop result.
     */
    public ImageView[] imageViews;
    /**
     * Assigned inside the image layout callback; ImageViewsLoading declares local arrays with the
     * same name that shadow this field.
     */
    public CardImages[] imgs;
    public SeekBar textSlider;
    /**
     * Static, so it is shared by every instance; the text watcher writes the edit start offset
     * here.
     */
    public static int edittextCharCount;
    public View view;

    /**
     * Index into cardDetails.getSides() for this fragment's side; every side lookup in the
     * fragment goes through getSideNo().
     */
    private static int sideNo = 2;
    public String TAG = "CardInnerLeft";
    /**
     * Holds the most recent text confirmed with the dialog's OK button.
     */
    public String txtInput = "";

    /**
     * One calculator per fragment, handling padding, margins, crop aspect ratios, char limits and
     * pixel-to-inch conversion; isTab is set on it before any of those calls are made.
     */
    private com.dallazo.samedayphoto.cards.MarginsCalculator marginsCalculator = new MarginsCalculator();
    public FBCardDetails cardDetails;

    /**
     * Holder whose laid-out width and height drive every padding and margin calculation, which is
     * why the placement work waits for its layout pass.
     */
    public RelativeLayout layout_23;

    /**
     * Integer.MIN_VALUE marks these as not yet set; TemplateLoading.onPostExecute fills both once
     * with the product's maximum pixel size.
     */
    int tamplateImgHeight = Integer.MIN_VALUE;
    int tamplateImgWidth = Integer.MIN_VALUE;
    private OnFragmentInteractionListener mListener;

    public CardInnerLeft() {
        // Required empty public constructor
    }

    /**
     * Static accessor so the inner tasks can reach the private container of a given instance.
     */
    public static RelativeLayout getLayoutContainer(CardInnerLeft instance) {
        return instance.layoutContainer;
    }


    /**
     * Sets the click handler on the UI thread; a tap records which image slot was chosen and opens
     * the cropper with a fixed aspect ratio matching that slot.
     */
    private void implementSetOnClickListenerImage(final ImageView layouts, final int i){
        this.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                layouts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardImages img = imgs[i];
                        // This must be recorded before the cropper starts, because
                        // onActivityResult reads getCurrentImageNo(sideNo) to know which slot
                        // receives the result.
                        Variables.getInstance().setCurrentSideImage(getSideNo(), i);
                        // The crop window width and height were stored during the image layout
                        // pass as 100 times the slot's width and height, so a tap only works after
                        // that pass has run.
                        int[] cropWindow_Params = getMarginsCalculator(CardInnerLeft.this)
                                .aspectRatio(img.getCropWindow_Width_layout(), img.getCropWindow_Height_layout());

                        // Init Properties
                        CropImageOptions properties = new CropImageOptions();
                        properties.guidelines = CropImageView.Guidelines.ON_TOUCH;
                        properties.fixAspectRatio = true;
                        properties.aspectRatioX = cropWindow_Params[0];
                        properties.aspectRatioY = cropWindow_Params[1];
                        properties.fixAspectRatio = true;
                        properties.cropMenuCropButtonTitle = "Add";
                        // Start CropImageActivity
                        Intent intent = new Intent(CardInnerLeft.this.getContext(), CropImageActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", properties);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        // The same code, 203, is the only request code onActivityResult handles.
                        startActivityForResult(intent, 203);

                    }
                });
            }
        });
    }

    /**
     * Static accessor for the instance's calculator, used from the inner classes and listeners.
     */
    public static MarginsCalculator getMarginsCalculator(CardInnerLeft fragment) {
        return fragment.marginsCalculator;
    }

    /**
     * Static entry point used by the layout callback to attach the crop-on-tap handler to a slot.
     */
    public static void bindImageClick(CardInnerLeft fragment, ImageView imageView, int imageNumber) {
        fragment.implementSetOnClickListenerImage(imageView, imageNumber);
    }

    /**
     * Static because sideNo is static; it returns the same index for every instance.
     */
    public static int getSideNo() {
        return sideNo;
    }

    /**
     * Handles only request code 203: on RESULT_OK it stores the cropped URI on the card details
     * and in Variables, then shows it in the chosen slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 203) {
            // Read before the result code is checked so that both the success branch and the error
            // branch can use it.
            CropImage.ActivityResult imgCropResult = CropImageHelper.getCropResult(data);
            if (resultCode == Activity.RESULT_OK) {
                int imgNo = Variables.getInstance().getCurrentImageNo(getSideNo());                Uri uri = imgCropResult.getUriContent();
                // The URI is written to the card model first and then into the Variables image set
                // under the same image number.
                cardDetails.getSides()[getSideNo()].getImages()[imgNo].setImg_src(uri);
                Variables.getInstance().setImagesSet(imgNo, uri);

                // Glide loads the image asynchronously, so the slot updates after this method
                // returns.
                Glide.with(this.getActivity()).load(uri).fitCenter().centerCrop().into(imageViews[imgNo]);

                CardImages img = cardDetails.getSides()[getSideNo()].getImages()[imgNo];

                double imgloadPercentage = (img.getWidth() / cardDetails.getTemplateWidth());
                // The slot is made partly transparent only when the image covers more than 0.8 of
                // the template in both width and height.
                if(imgloadPercentage > 0.8 && (img.getHeight() / cardDetails.getTemplateHeight()) > 0.8){
                    imageViews[imgNo].setAlpha(0.8f);
                }

            } else if (resultCode == 204) {
                imgCropResult.getError();
            }
        }
        else{
            // Any other request code is only logged.
            Log.d("Request Code", "Error");
        }
    }


    /**
     * Keeps the host as the listener when it implements the interface; otherwise the context is
     * handed to ArgumentChecks.requireListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof  OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            ArgumentChecks.requireListener(context);
        }
    }

    /**
     * Forwards the URI to the host and does nothing once onDetach has cleared the listener.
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
     * Inflates the layout, looks up the shared views, measures the screen and starts the loading
     * chain; the chain starts before layout, which is why later steps defer to a global layout
     * callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_card_inner_left, container, false);
        layout_23 = view.findViewById(R.id.layout_all_layouts_holder_inner_left);
        layoutContainer = view.findViewById(R.id.ContainerZoomLayout);
        imageViewBackground = view.findViewById(R.id.iv_background);
        context = this.getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.pbHeaderProgress_innerLeft);
        view.setBackgroundColor(Color.rgb(230, 230, 230));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the metrics of the default display, not the fragment's own size.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // For example, 1080 by 2340 gives about 0.46 and keeps phone mode, while 1600 by 2560
        // gives 0.625 and turns on tablet mode.
        aspectRatioScreen = (float) width / (float) height;
        if(aspectRatioScreen>0.6){
            marginsCalculator.isTab(true);
        }
        // Each task's onPostExecute starts the next one: template first, then images, then texts.
        new TemplateLoading().execute();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed stops calling into a detached host.
        mListener = null;
    }

    /**
     * Callback the host implements to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads the background bitmap off the UI thread, then records the template pixel size and
     * sizes the zoom container.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // cardDetails is captured on the UI thread before any background work; every later
            // step reads this same object.
            cardDetails = Cards.getInstance().getSelectedCardDetails();
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;
            try {

                // Picks the 4x8 white drawable for Size4x8 and the 5x7 one for any other size, and
                // asks Glide for the product's maximum pixel size; submit returns a future instead
                // of loading into a view.
                FutureTarget<Bitmap> templateFutureTarget = Glide
                        .with(context)
                        .asBitmap()
                        .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)?R.drawable.whitesolidbackground4x8:R.drawable.whitesolidbackground5x7)
                        .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());

                // The future is stored on the side before the blocking get, so the side holds it
                // even if get fails.
                cardDetails.getSides()[getSideNo()].setTemplateFutureTarget(templateFutureTarget);
                // get blocks the background thread until Glide has finished decoding.
                bitmap_template = (Bitmap) templateFutureTarget.get();

                return bitmap_template;

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Reached after an interruption or a failed load; onPostExecute still runs and the
            // chain carries on with a null bitmap.
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);


            try{
                // Only the first run fills the sizes, because later runs no longer see the
                // MIN_VALUE marker.
                if (tamplateImgWidth == Integer.MIN_VALUE) {
                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    // Template pixel sizes on cardDetails are what the later margin calls use for
                    // print-space margins.
                    cardDetails.setTemplateWidthPixels(tamplateImgWidth);

                    cardDetails.setTemplateHeightPixels(tamplateImgHeight);
                }
            }catch (Exception e){
                // Errors here are logged, and the container sizing below still runs.
                Log.e("Async BitmapLoading Err", e.getMessage());
            }

            // The container takes its parent's current size; if the parent has not been laid out
            // yet, getWidth and getHeight return 0.
            View parent =  (View) getLayoutContainer(CardInnerLeft.this).getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();

            getLayoutContainer(CardInnerLeft.this).getLayoutParams().height = parentHeight;
            getLayoutContainer(CardInnerLeft.this).getLayoutParams().width = parentWidth;

            // Starts the image step only after the template sizes are known.
            new ImageViewsLoading().execute();

        }
    }

    /**
     * Shows the image slots and then positions them once the holder has been laid out.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void>{

        @Override
        public Void doInBackground(Void... voids) {

            CardImages[] imgs = cardDetails.getSides()[getSideNo()].getImages();
            if(imgs != null){
                // publishProgress moves to the UI thread, where onProgressUpdate registers the
                // layout callback; the progress message is posted before the result, so the
                // callback exists before onPostExecute reveals the stubs.
                publishProgress();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows the template bitmap loaded by the previous step; this is null if that load
            // failed.
            imageViewBackground.setImageBitmap(bitmap_template);

            CardImages[] imgs = cardDetails.getSides()[getSideNo()].getImages();
            if(imgs != null) {
                int i=0;
                for (CardImages img : imgs) {

                    // On the first run the ViewStub is still present and setVisibility inflates
                    // it; after inflation the stub is gone from the tree, so later runs show the
                    // inflated layout by its own id.
                    ViewStub vs = (ViewStub) view.findViewById(Variables.getInstance().viewStubImages[i]);
                    if(vs!=null) {
                        ((ViewStub) view.findViewById(Variables.getInstance().viewStubImages[i])).setVisibility(View.VISIBLE);
                    }else{
                        ((RelativeLayout) view.findViewById(Variables.getInstance().viewStubInflatedImages[i])).setVisibility(View.VISIBLE);
                    }

                    i++;
                }
            }
            // The text step begins only after the image slots have been revealed.
            new TextViewLoading().execute();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            // Deferred until layout_23 has real dimensions, since padding and margins depend on
            // its width and height.
            layout_23.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on first call so this placement runs once per registration.
                    layout_23.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    imgs = cardDetails.getSides()[getSideNo()].getImages();
                    // A null or empty image array skips placement entirely.
                    if (imgs != null && imgs.length >0){
                        imageViews = new ImageView[imgs.length];

                        //Calculate padding
                        if(cardDetails.getLayout_padding() == null){
                            // Padding is computed once per cardDetails and shared with the text
                            // pass, whichever pass runs first; its order is left, right, top,
                            // bottom. For example, a holder of 1000 by 1400 with padding {50, 50,
                            // 20, 20} leaves a template area of 900 by 1360.
                            int[] padding = getMarginsCalculator(CardInnerLeft.this).paddingCalculator(layout_23.getWidth(), layout_23.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight());
                            cardDetails.setLayout_padding(padding);
                            cardDetails.setLayout_template_width(layout_23.getWidth() - padding[0] - padding[1]);
                            cardDetails.setLayout_template_height(layout_23.getHeight() - padding[2] - padding[3]);
                        }

                        LayoutInflater inflater = (LayoutInflater) CardInnerLeft.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                         // The view id tables are read from index 10, so the image number is i
                         // minus 10.
                         int i=10;
                        for(CardImages img : imgs){

                            RelativeLayout layouts = (RelativeLayout) view.findViewById(Variables.getInstance().layoutImageViewIDs[i]);

                            ViewGroup.MarginLayoutParams marginLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            int[] mgn = new int[4];
                            if(img.getLayout_margin() == null){
                                // The first margin set uses the on-screen template area; the
                                // second, stored as the image margin, uses the template's pixel
                                // size so it matches the printed bitmap.
                                mgn = getMarginsCalculator(CardInnerLeft.this).init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(), cardDetails.getLayout_template_height(), cardDetails.getLayout_template_width());
                                img.setImg_margin(getMarginsCalculator(CardInnerLeft.this).init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(), cardDetails.getTemplateHeightPixels(), cardDetails.getTemplateWidthPixels()));

                                // Width and height are scaled by 100 and truncated before
                                // reduction; for example, 4.25 by 3.5 is passed as 425 by 350.
                                int[] cropWindow_Params = getMarginsCalculator(CardInnerLeft.this).aspectRatio((int)(100*(img.getWidth()))
                                                                                                                    ,(int)(100*(img.getHeight())));
                                img.setCropWindow_Width_layout(cropWindow_Params[0]);
                                img.setCropWindow_Height_layout(cropWindow_Params[1]);
                                try {
                                    // If storing the margins fails, the exception goes to
                                    // Crashlytics and mgn is still used for the layout below.
                                    img.setLayout_margin(mgn);
                                }catch (Exception e){
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                            else{
                                // Margins already on the image are reused, so a second pass does
                                // not recompute them.
                                mgn = img.getLayout_margin();
                            }

                            int[] padding = cardDetails.getLayout_padding();
                            // Margins are ordered left, top, right, bottom and offset by the
                            // matching padding; for example, mgn {30, 40, 30, 60} with padding
                            // {50, 50, 20, 20} gives 80, 60, 80, 80.
                            marginLayoutParam.setMargins(mgn[0] + padding[0], mgn[1] + padding[2], mgn[2] + padding[1], mgn[3] + padding[3]);
                            layouts.setLayoutParams(marginLayoutParam);
                            layouts.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));


                            // The view must be stored before the click is bound, because
                            // onActivityResult later looks it up by the same image number.
                            imageViews[i - 10] = (ImageView) view.findViewById(Variables.getInstance().imageViewIDs[i]);
                            bindImageClick(CardInnerLeft.this, imageViews[i - 10], i - 10);

                            i++;
                        }
                    }
                }
            });



        }
    }

    /**
     * Shows the text slots, then positions, styles and wires each one once the holder has been
     * laid out, and finally hides the progress bar.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void>{

        /**
         * Lists the file names in the assets "fonts" folder; it returns an empty list when listing
         * fails or returns null.
         */
        private List<String> getFontsFromAssets(Context context) {
            List<String> fontList = new ArrayList<>();
            AssetManager assetManager = context.getAssets();

            try {
                String[] fontNames = assetManager.list("fonts");
                if (fontNames != null) {
                    // Arrays.asList gives a fixed-size list backed by the array.
                    fontList = Arrays.asList(fontNames);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return fontList;
        }

        /**
         * Converts where a dragged view now sits in the window into margins relative to its
         * parent, minus the layout padding.
         */
        private int[] getNewPosition(CardTexts txts, View txtVw){

            int[] pxls = new int[2];
            // For vertical text the 90 degree rotation is cleared so the window location is taken
            // with the view upright, then restored right after.
            if(txts.isVertical()){
                txtVw.setRotation(0f);
            }
            txtVw.getLocationInWindow(pxls);
            if(txts.isVertical()){
                txtVw.setRotation(90f);
            }

            View layout = (View) txtVw.getParent();
            int[] mrgn = new int[4];
            int[] parentPosition = new int[2];
            layout.getLocationInWindow(parentPosition);

            int[] paddings = cardDetails.getLayout_padding();
            // All four come from the view's offset inside its parent minus the layout padding. The
            // result is ordered left, top, right, bottom.
            mrgn[0] = pxls[0] - parentPosition[0] - paddings[0];
            mrgn[1] = pxls[1] - parentPosition[1] - paddings[2];

            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity activity = (Activity)txtVw.getContext();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Right margin is the parent width minus the view's right edge offset, minus the right
            // padding; for example, a parent of 1000, an offset of 200, a width of 300 and padding
            // of 50 give 450.
            mrgn[2] = layout.getWidth() - (pxls[0] - parentPosition[0] + txtVw.getWidth()) - paddings[1];
            mrgn[3] = layout.getHeight() - (pxls[1] - parentPosition[1] + txtVw.getHeight()) - paddings[3];
            return mrgn;
        }

        private void setCharLimit(CardTexts txt, double fontSize, int[] txtMrgn){
            // The usable area is the template pixel size minus the text margins, ordered left,
            // top, right, bottom; for example, a width of 1500 with margins of 100 and 200 leaves
            // 1200 for the limits at the font size truncated to int.
            txt.setTxt_charLimit(CardInnerLeft.getMarginsCalculator(CardInnerLeft.this).getCharCountLimit((tamplateImgWidth - txtMrgn[2] - txtMrgn[0]), (tamplateImgHeight - txtMrgn[3] - txtMrgn[1]), (int)fontSize));
            txt.setTxt_charLimitRow(CardInnerLeft.getMarginsCalculator(CardInnerLeft.this).getCharCountPerRow((tamplateImgWidth - txtMrgn[2] - txtMrgn[0]), (int)fontSize));
            txt.setTxt_charLimitColumn(CardInnerLeft.getMarginsCalculator(CardInnerLeft.this).getCharCountPerColumn((tamplateImgHeight - txtMrgn[3] - txtMrgn[1]), (int)fontSize));

        }

        @Override
        public Void doInBackground(Void... voids) {
            // Placement is scheduled only when the side has a text array.
            CardTexts[] texts = cardDetails.getSides()[getSideNo()].getTexts();
            if(texts != null){
                publishProgress();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CardTexts[] texts = cardDetails.getSides()[getSideNo()].getTexts();
            // Reveals the text stubs the same way as the image step, starting at id index 10.
            if(texts != null && texts.length >0){
                int i=10;

                for(CardTexts t : texts){

                    ViewStub vs_Txt = (ViewStub) view.findViewById(Variables.getInstance().viewStubTexts[i]);
                    if(vs_Txt!=null) {
                        ((ViewStub) view.findViewById(Variables.getInstance().viewStubTexts[i])).setVisibility(View.VISIBLE);
                    }else{
                        ((RelativeLayout) view.findViewById(Variables.getInstance().viewStubInflatedTexts[i])).setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            }
            // Hides the progress bar shown since TemplateLoading.onPreExecute, ending the loading
            // chain.
            progressBar.setVisibility(View.GONE);
            // Tells Variables that this side's design preview has finished loading.
            Variables.getInstance().setPreviewProgressCardDesign(CardInnerLeft.this.getSideNo());
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            layout_23.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // One-shot, like the image callback.
                    layout_23.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    //Calculate padding
                    if(cardDetails.getLayout_padding() == null){
                        int[] padding = getMarginsCalculator(CardInnerLeft.this).paddingCalculator(layout_23.getWidth(), layout_23.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight());
                        cardDetails.setLayout_padding(padding);
                        cardDetails.setLayout_template_width(layout_23.getWidth() - padding[0] - padding[1]);
                        cardDetails.setLayout_template_height(layout_23.getHeight() - padding[2] - padding[3]);
                    }

                    CardTexts[] texts = cardDetails.getSides()[getSideNo()].getTexts();

                    TextView spineText = (TextView) view.findViewById(R.id.tv_spine_text);
                    // This callback is registered only when getTexts() returned non-null, so
                    // length can be read here.
                    if(texts.length >0){

                         int i=10;

                        for(CardTexts txt : texts){

                            RelativeLayout layouts = (RelativeLayout) view.findViewById(Variables.getInstance().layoutTextViewIDs[i]);
                            ViewGroup.MarginLayoutParams marginLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Unlike images, text margins are recomputed on every pass: on-screen
                            // margins here and template pixel margins below.
                            int[] mar = getMarginsCalculator(CardInnerLeft.this).init(txt.getTop(), txt.getLeft(), txt.getWidth(), txt.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(),cardDetails.getLayout_template_height(), cardDetails.getLayout_template_width());
                            txt.setLayout_margin(mar);

                            int[] tm = getMarginsCalculator(CardInnerLeft.this).init(txt.getTop(), txt.getLeft(), txt.getWidth(), txt.getHeight(), cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(), cardDetails.getTemplateHeightPixels(), cardDetails.getTemplateWidthPixels());
                            txt.setTxt_margin(tm);
                            int[] padding = cardDetails.getLayout_padding();
                            marginLayoutParam.setMargins(mar[0] + padding[0], mar[1] + padding[2], mar[2] + padding[1], mar[3] + padding[3]);
                            layouts.setLayoutParams(marginLayoutParam);
                            layouts.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                            final TextView textView = (TextView) view.findViewById(Variables.getInstance().textViewsIDs[i]);
                            // Height is the template area height minus the top and bottom margins.
                            textView.setHeight(cardDetails.getLayout_template_height() - mar[3] - mar[1]); //Reset txtview's height
                            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color.
                            textView.setTextColor(Color.parseColor(txt.getFontColor()));

                            try {
                                // If the font cannot be loaded, the error is logged and the
                                // default typeface stays.
                                textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), txt.getFont()));

                            } catch (Exception e) {
                                Log.e(TAG, "onCardFront:" + e.getMessage());
                            }

                            float scaleRatio = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                            // The ratio is the background width over the template pixel width over
                            // the screen aspect; for example, 900 / 1500 / 0.625 = 0.96. Below an
                            // aspect of 0.6 the plain width ratio is used instead.
                            float android_scaleRatio = (float) imageViewBackground.getWidth() / tamplateImgWidth / aspectRatioScreen;
                            if(!(aspectRatioScreen>=0.6)){
                                android_scaleRatio =  scaleRatio;
                            }

                            // Only these two product types scale the stored font size to the
                            // screen; others show it unchanged.
                            if(VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER"){
                                textView.setTextSize(txt.getFontSize() * (android_scaleRatio));
                            }
                            else {
                                textView.setTextSize(txt.getFontSize());
                            }

                            textView.setText(txt.getDefaultText());
                            textView.setBackgroundColor(Color.argb(30, 128, 128, 128));
                            textView.setGravity(Gravity.CENTER_VERTICAL);

                            if (txt.isVertical()) {
                                // The whole container is rotated, which is what getNewPosition
                                // briefly undoes.
                                layouts.setRotation(90);
                            }

                            // For example, font size 24 with a pixel width of 1500 and a template
                            // width of 5 gives 24 × 0.0139 × 1500 / 5 = 100.08, stored as 100.
                            int pct = (int)((txt.getFontSize()) * 0.0139 * tamplateImgWidth / cardDetails.getTemplateWidth());

                            txt.setTxt_fontsize_photo(pct);
                            // Char limits use this photo font size together with the template
                            // pixel margins.
                            setCharLimit(txt, pct, tm);


                            // DOWN records the start point, MOVE drags the container when the text
                            // is movable, and UP either clicks or just stores the new position.
                            layouts.setOnTouchListener(new View.OnTouchListener() {
                                private float startX;
                                private float startY;
                                private static final int MOVE_THRESHOLD = 2; // Threshold in pixels

                                private boolean isMoving = false;

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Disable scroll
                                    ViewParent parent_Scrollview = v.getParent().getParent();
                                    // Stops the grandparent from intercepting the gesture so a
                                    // drag is not taken over as a scroll.
                                    parent_Scrollview.requestDisallowInterceptTouchEvent(true);

                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            startX = event.getRawX();
                                            startY = event.getRawY();
                                            isMoving = false; // Reset the movement flag
                                            // Returning true on DOWN is what makes the view
                                            // receive the MOVE and UP events that follow.
                                            return true;

                                        case MotionEvent.ACTION_UP:
                                            // Trigger the click event only if no movement has occurred
                                            if (!isMoving) {
                                                // A tap without movement opens the edit dialog
                                                // through the TextView's click listener.
                                                textView.performClick();
                                            }
                                            // The position is recalculated on every UP, even
                                            // without movement: window pixels become margins, then
                                            // inches via pixelsToInches.
                                            int[] nwLoc = getNewPosition(txt, v);
                                            double[] pNewMargins = getMarginsCalculator(CardInnerLeft.this).pixelsToInches(nwLoc, cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(), cardDetails.getLayout_template_height(), cardDetails.getLayout_template_width());
                                            txt.updatePosition(pNewMargins);

                                            // The four converted values go into init's top, left,
                                            // width and height slots to rebuild the template pixel
                                            // margins.
                                            int[] mar = getMarginsCalculator(CardInnerLeft.this).init(pNewMargins[0], pNewMargins[1], pNewMargins[2], pNewMargins[3], cardDetails.getTemplateWidth(), cardDetails.getTemplateHeight(), cardDetails.getTemplateHeightPixels(), cardDetails.getTemplateWidthPixels());
                                            txt.setTxt_margin(mar);
                                            Log.d("NEWMargins: ", Arrays.toString(txt.getTxt_margin()));
                                            return true;

                                        case MotionEvent.ACTION_MOVE:
                                            if (txt.isMovable()) {
                                                float newX = event.getRawX();
                                                float newY = event.getRawY();

                                                // Deltas are measured from the last accepted point,
                                                // because startX and startY are advanced after each
                                                // move.
                                                float deltaX = newX - startX;
                                                float deltaY = newY - startY;

                                                Log.d("DeltaX, DeltaY", deltaX + ", " + deltaY);
                                                // Check if the movement exceeds the threshold
                                                if (Math.abs(deltaX) > MOVE_THRESHOLD || Math.abs(deltaY) > MOVE_THRESHOLD) {
                                                    v.setTranslationX(v.getTranslationX() + deltaX);
                                                    v.setTranslationY(v.getTranslationY() + deltaY);

                                                    startX = newX;
                                                    startY = newY;
                                                    isMoving = true; // Indicate that the view is being moved

                                                    // Marks the text as changed by the user.
                                                    txt.setModified();

                                                    return true;
                                                }
                                            }
                                            // Non-movable text and moves under the threshold
                                            // return false.
                                            break;
                                    }
                                    return false;
                                }

                            });

                            // Copied into a final local so the click listener can use the scale
                            // ratio.
                            final float finalScaleRatio = android_scaleRatio;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
                                    MaterialAlertDialogBuilder dialogParams = dialogBuilder;
                                    dialogParams.setTitle("Edit Text:");
                                    FrameLayout dialogContainer = new FrameLayout(getActivity());
                                    dialogContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    dialogParams.setView(dialogContainer);
                                    final AlertDialog txtDialog = dialogBuilder.create();

                                    View dialogView = txtDialog.getLayoutInflater().inflate(R.layout.card_text_input, dialogContainer);
                                    ((TextInputLayout) dialogView.findViewById(R.id.text_input_layout_input_text)).setCounterMaxLength(txt.getTxt_charLimit());
                                    final EditText input = (EditText) dialogView.findViewById(R.id.ed_input_text);
                                    // The input is limited to the per-column character count.
                                    input.setMaxLines(txt.getTxt_charLimitColumn());

                                    // Size the input like the text area on the card
                                    int[] layoutPadding = cardDetails.getLayout_padding();
                                    int[] layoutMargin = txt.getLayout_margin();
                                    // Width is the holder width minus the text's margins and
                                    // padding; for example, 1000 minus 80 and 80 gives 840.
                                    int inputWidth = layout_23.getWidth() - (layoutMargin[0] + layoutPadding[0] + layoutMargin[2] + layoutPadding[1]);
                                    int inputHeight = layout_23.getHeight() - (layoutMargin[1] + layoutPadding[2] + layoutMargin[3] + layoutPadding[3]);
                                    if(VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER"){
                                        inputWidth = textView.getWidth();
                                        int textHeight = textView.getHeight();
                                        // For these two types the box follows the TextView, with
                                        // heights under 40 raised to 50.
                                        inputHeight = textHeight < 40 ? 50 : textHeight;
                                    }

                                    double fontSize;
                                    float fontDispMult;
                                    if(VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER"){
                                        fontSize = txt.getFontSize();
                                        fontDispMult = 1f;
                                    }
                                    else {
                                        fontSize = txt.getFontSize() * finalScaleRatio;
                                        // A multiplier of 2 doubles both the input box and its
                                        // text size for scaled products.
                                        fontDispMult = 2f;
                                    }
                                    int sizeMult = (int) fontDispMult;
                                    input.setLayoutParams(new FrameLayout.LayoutParams(inputWidth * sizeMult, inputHeight * sizeMult));

                                    try {
                                        input.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), txt.getFont()));
                                    } catch (Exception e) {
                                        Log.e(TAG, "onTextDialogPopup: " + e.getMessage());
                                    }

                                    // Same formula as the card's scale ratio; the slider uses it
                                    // to turn its value back into a stored size.
                                    float dialogScaleRatio = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                                    float dialogAndroidScaleRatio = (float) imageViewBackground.getWidth() / tamplateImgWidth / aspectRatioScreen;
                                    if(!(aspectRatioScreen>=0.6)){
                                        dialogAndroidScaleRatio = dialogScaleRatio;
                                    }
                                    final float sliderScale = dialogAndroidScaleRatio;

                                    input.setTextSize((float) fontSize * fontDispMult);
                                    // A one-element array lets the slider listener change a value
                                    // that the OK handler reads.
                                    final int[] newFontSize = new int[1];
                                    int initialFontSize = (int) fontSize;
                                    newFontSize[0] = initialFontSize;
                                    input.setText(txt.getDefaultText());
                                    input.setTextColor(Color.parseColor(txt.getFontColor()));
                                    input.setBackgroundColor(Color.argb(40, 128, 128, 128));
                                    // Integer division: a column limit of 7 gives a row limit of
                                    // 4.
                                    final int rowCount = txt.getTxt_charLimitColumn() / 2 + 1;

                                    textSlider = (SeekBar) dialogView.findViewById(R.id.btn_txt_size_slider);
                                    if (txt.isSpineText()) {
                                        // Spine text gets no size slider.
                                        textSlider.setVisibility(View.GONE);
                                    }
                                    textSlider.setMax(initialFontSize + 10);
                                    int minFontSize = initialFontSize - 10;
                                    // The range is the initial size plus or minus 10, with a
                                    // negative minimum raised to 1; for example, 5 gives a range
                                    // of 1 to 15, while 10 gives 0 to 20.
                                    textSlider.setMin(minFontSize >= 0 ? minFontSize : 1);
                                    textSlider.setProgress(initialFontSize);

                                    List<String> fonts = getFontsFromAssets(dialogView.getContext());
                                    Button btnCancel = (Button) dialogView.findViewById(R.id.btn_txt_input_cancel);
                                    Button btnOk = (Button) dialogView.findViewById(R.id.btn_txt_input_ok);
                                    Button btnTextColor = (Button) dialogView.findViewById(R.id.btn_txt_input_Text_Color);
                                    ListView fontListView = (ListView) dialogView.findViewById(R.id.font_list_view);
                                    fontListView.setAdapter(new FontAdapter(dialogView.getContext(), fonts));

                                    input.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            try {
                                                // Stores the edit start offset in the shared static
                                                // counter.
                                                CardInnerLeft.edittextCharCount = start;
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
                                                // Drop the last typed characters once the row limit is exceeded
                                                if (input.getLineCount() > rowCount) {
                                                    // Editing the Editable inside afterTextChanged calls
                                                    // the watchers again, so trimming repeats until the
                                                    // line count is within rowCount.
                                                    s.replace(s.length() - 2, s.length(), "");
                                                }
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                    });

                                    textSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            // The preview is resized immediately, while the stored
                                            // size below depends on the product type.
                                            input.setTextSize(progress * fontDispMult);
                                            newFontSize[0] = progress;
                                            if(VendorFactory.getInstance().getProductType() != "VINYLBANNER" && VendorFactory.getInstance().getProductType() != "CUSTOMCOVER"){
                                                txt.setFontSize((long) newFontSize[0]);
                                            }
                                            else {
                                                // For scaled products the slider value is divided
                                                // back to the unscaled size; for example, 20 / 0.8 =
                                                // 25.
                                                txt.setFontSize((long) (newFontSize[0] / sliderScale));
                                            }
                                            // Same photo font formula as the initial setup, kept
                                            // in step with the new size.
                                            double photoFontSize = txt.getFontSize() * 0.0139 * tamplateImgWidth / cardDetails.getTemplateWidth();
                                            txt.setTxt_fontsize_photo((int) photoFontSize);
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                        }
                                    });

                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Failures while removing the button or cancelling are
                                            // only logged.
                                            try {
                                                ((ViewGroup) v.getParent()).removeView(v);
                                                txtDialog.cancel();
                                            } catch (Exception e) {
                                                Log.e("CradFront OnClick", e.getMessage());
                                            }
                                        }
                                    });

                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            txtInput = input.getText().toString();
                                            // Empty input closes the dialog without changing the
                                            // text or marking it modified.
                                            if (txtInput.compareTo("") == 0) {
                                                txtDialog.cancel();
                                                return;
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Applies the new text, the slider size and the font
                                                    // to the card's TextView.
                                                    textView.setText(txtInput);
                                                    textView.setTextSize(newFontSize[0]);
                                                    try {
                                                        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());
                                                        textView.setTypeface(typeface);
                                                    } catch (Exception e) {
                                                        Log.e(TAG, "onTextDialogPopup: " + e.getMessage());
                                                    }
                                                }
                                            });
                                            // The model keeps the confirmed text as its default
                                            // text.
                                            txt.setDefaultText(txtInput);
                                            txt.setModified();
                                            txtDialog.cancel();
                                        }
                                    });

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
                                                    textView.setTextColor(color);
                                                    // Alpha is masked off, so 0xFF336699 is stored as
                                                    // "#336699".
                                                    txt.setFontColor(String.format("#%06X", Integer.valueOf(color & 0xffffff)));
                                                }
                                            }).dialog.show();
                                        }
                                    });

                                    fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                            String fontFile = (String) parent.getItemAtPosition(position);
                                            // Strip the file extension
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

                            // Tapping the spine label opens the same edit dialog as its text slot.
                            if (txt.isSpineText()){
                                spineText.setVisibility(View.VISIBLE);
                                spineText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        textView.performClick();
                                    }
                                });

                            }


                            // Advances to the next id index, in step with the texts array.
                            i++;
                        }
                    }
                }
            });
        }
    }

}
