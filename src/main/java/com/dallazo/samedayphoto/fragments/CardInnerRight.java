/*
 * Shows one side of a card (side index 3) and lets the user edit it: a plain template bitmap
 * becomes the background, and the card details' image slots and text slots are positioned over it.
 * Image slots open a cropper and take the cropped photo; text slots can be dragged, and tapping
 * them opens a dialog to change the text, size, color and font. Loading runs as a chain of three
 * AsyncTasks started from onCreateView: TemplateLoading fetches the template and sizes the
 * container, then starts ImageViewsLoading, which reveals the image stubs and then starts
 * TextViewLoading, which reveals the text stubs and hides the progress bar. Each step that needs
 * real view sizes posts its work to a one-shot global layout listener. Padding, margins, character
 * limits and font sizes come from the fragment's MarginsCalculator and are written back into the
 * shared FBCardDetails objects.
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

import checks.ArgumentChecks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;

import common.LogUtil;

import ui.CropImageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CardInnerRight extends Fragment {


    /**
     * Passed as the tag to LogUtil.logError whenever a typeface cannot be created from the font
     * assets.
     */
    public String TAG = "CardInnerRight";
    /**
     * Index into cardDetails.getSides() for every side lookup in this fragment. It is static, so
     * getSideNo can be called from the inner tasks and listeners without an instance, and all
     * instances share the value.
     */
    private static int sideNo = 3;
    /**
     * Assigned in TemplateLoading.onPreExecute from the selected card in Cards and null until
     * then. Every loader step and click handler below dereferences it, so they rely on the loading
     * chain having started.
     */
    public FBCardDetails cardDetails;
    LinearLayout linearLayout;
    public View view;
    public RelativeLayout layout_23;
    Context context;
    /**
     * Display width over height in pixels, set in onCreateView. It decides tablet mode (above 0.6)
     * and acts as a divisor in the text scaling factor.
     */
    float aspectRatioScreen;
    public SeekBar textSlider;
    /**
     * Start offset of the latest edit, written by beforeTextChanged in both text dialogs and read
     * back by the simple dialog's afterTextChanged to remove that edit. Because it is static,
     * every instance and open dialog shares one value.
     */
    public static int edittextCharCount;
     /**
      * Holds the text last confirmed with OK in either dialog; the field is shared, so each OK
      * handler overwrites it before using it.
      */
     public String txtInput = "";

    private RelativeLayout layoutContainer;

    public ImageView imageViewBackground;
    /**
     * Parallel arrays: imageViews[k] is the view for imgs[k]. Both are filled in
     * ImageViewsLoading's layout pass, and onActivityResult indexes imageViews with the current
     * image number.
     */
    public CardImages[] imgs;
    public ImageView[] imageViews;
    public ProgressBar progressBar;
    private CardInnerRight.OnFragmentInteractionListener mListener;
    /**
     * One calculator per fragment; onCreateView may switch it to tablet mode before any loader
     * uses it.
     */
    private MarginsCalculator marginsCalculator = new MarginsCalculator();
    BitmapFactory.Options bitmapFactoryOptions;
    public Bitmap bitmap_template;
    /**
     * Integer.MIN_VALUE means "not yet set". TemplateLoading.onPostExecute fills both from the
     * product's maximum size once, and the text scaling, photo font size and character limit math
     * later divides by them or subtracts from them.
     */
    int tamplateImgHeight = Integer.MIN_VALUE, tamplateImgWidth = Integer.MIN_VALUE;

    /**
     * Receives the crop result for the image slot tapped in implementSetOnClickListenerImage. It
     * stores the cropped URI on the card's image and in Variables, shows it with Glide, and sets
     * the view's alpha to 0.8 when the image's width and height ratios against the template are
     * both above 0.8.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 203) { // This is Crop Activity Call
            // The result is read before resultCode is checked, so the success branch and the error
            // branch both take it from the same data intent.
            CropImage.ActivityResult result = CropImageHelper.getCropResult(data);
            if (resultCode == Activity.RESULT_OK) {
                //Set Result to Image
                int currentImageIndex = Variables.getInstance().getCurrentImageNo(sideNo);
                Uri resultUri = result.getUriContent();
                //Setting URI for selected Image
                this.cardDetails.getSides()[sideNo].getImages()[currentImageIndex].setImg_src(resultUri);
                Variables.getInstance().setImagesSet(currentImageIndex, resultUri);
                Glide.with(getActivity()).load(resultUri).fitCenter().centerCrop().
                        into(imageViews[currentImageIndex]);
                //After Cropping Check if the icon is of good quality or not
                CardImages img = this.cardDetails.getSides()[sideNo].getImages()[currentImageIndex]; //Current Image Selected
                // Both ratios compare the image's stored size with the card's template size in the
                // same units. Only when both are above 0.8 is the view dimmed.
                double HeightRatio = (img.getWidth()) / this.cardDetails.getTemplateWidth();
                double WidthRatio = (img.getHeight()) / this.cardDetails.getTemplateHeight();
                if (HeightRatio > 0.8 && WidthRatio > 0.8) {
                    float alpha = (float) 0.8;
                    imageViews[currentImageIndex].setAlpha(alpha);
                }
            }
            else if (resultCode == 204) { // Crop error result
                // Logs the error carried in the crop result. Any other result code, such as a
                // cancel, falls through without action.
                Log.d("Crop Image Error", result.getError().toString());
            }
        }
        else {
            // Any request code other than 203 is only logged.
            Log.d("Request Code", "Error");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CardInnerRight.OnFragmentInteractionListener) {
            mListener = (CardInnerRight.OnFragmentInteractionListener) context;
        }
        else {
           ArgumentChecks.checkContext(context);
        }
    }

    /**
     * Forwards the URI to the host. After onDetach clears mListener this does nothing.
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
     * Inflates the layout, caches the views that the loaders read, measures the screen ratio and
     * starts the loading chain. The returned view has not been laid out yet, which is why the
     * later sizing waits for layout listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_card_inner_right, container, false);
        this.layout_23 = view.findViewById(R.id.layout_all_layouts_holder_inner_right);
        layoutContainer = (RelativeLayout) view.findViewById(R.id.ContainerZoomLayout);
        this.imageViewBackground = view.findViewById(R.id.iv_background_inner_right);
        this.context = getActivity();
        this.progressBar = view.findViewById(R.id.pbHeaderProgress_innerRight);
        view.setBackgroundColor(Color.rgb(230, 230, 230));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the full display metrics of the default display; the aspect ratio below is built
        // from their width and height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);      //Getting the screen metrics
        this.aspectRatioScreen = ((float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels);
        // Example: a 1080x1920 screen gives 0.5625, so isTab(true) is not called, while 1600x2560
        // gives 0.625 and turns tablet mode on.
        if (aspectRatioScreen > 0.6) {
            this.marginsCalculator.isTab(true);
        }
        // Starts TemplateLoading. Its callbacks read context, progressBar, layout_23 and
        // layoutContainer, so those must be assigned before this call.
        new TemplateLoading().execute();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Attaches a basic text-edit dialog to tv for text index i. Here i carries the 15-based view
     * offset, so i - 15 picks the entry in the side's texts array; for example, i = 16 edits
     * texts[1].
     */
    private void implementSetOnClickListenerText(final TextView tv, final int i) {
        // The click listener is attached on the UI thread, so this can be called from any thread
        // while the fragment has an activity.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardTexts txt = CardInnerRight.this.cardDetails.getSides()[getSideNo()].getTexts()[i - 15];
                        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                        MaterialAlertDialogBuilder dialogParams = builder;
                        dialogParams.setTitle("Enter Text Here");
                        // The dialog content is an empty FrameLayout set before create().
                        // card_text_input is then inflated straight into that frame, so the inputs
                        // and buttons below live inside the dialog.
                        final FrameLayout parentView = new FrameLayout(getActivity());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        parentView.setLayoutParams(lp);
                        dialogParams.setView(parentView);
                        final AlertDialog dialog = builder.create();
                        LayoutInflater inflater = dialog.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.card_text_input, parentView);
                        TextInputLayout textLayout = dialogLayout.findViewById(R.id.text_input_layout_input_text);
                        int characterLimit = txt.getTxt_charLimit();
                        // The input's counter shows the text's stored character limit as its
                        // maximum.
                        textLayout.setCounterMaxLength(characterLimit);
                        final EditText input = (EditText) dialogLayout.findViewById(R.id.ed_input_text);
                        int []padding = CardInnerRight.this.cardDetails.getLayout_padding();
                        int [] Margins = txt.getLayout_margin();
                        // The input takes the holder's size minus the card padding and this text's
                        // margins on each axis. Padding is ordered left, right, top, bottom and
                        // margins left, top, right, bottom. Example: width 800, padding 20 and 20,
                        // margins 30 and 50 gives 680.
                        int w = (int) (CardInnerRight.this.layout_23.getWidth() - (padding[0]+padding[1]+Margins[0]+Margins[2]));
                        int h = (int) (CardInnerRight.this.layout_23.getHeight() - (padding[2]+padding[3]+Margins[1]+Margins[3]));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                        // Setting the input size and text size
                        input.setLayoutParams(params);
                        input.setTextSize(txt.getFontSize());
                        input.setText(txt.getDefaultText());
                        // Allowed lines are half the column character limit plus one, using
                        // integer division: a limit of 5 allows 3 lines and a limit of 0 allows 1.
                        int lineCount = txt.getTxt_charLimitColumn();
                        lineCount = lineCount/2 + 1;
                        final int finalLineCount = lineCount;
                        input.addTextChangedListener(new TextWatcher() {
                            // Length of the latest insertion, recorded together with its start so
                            // that afterTextChanged can remove exactly that span.
                            private int insertedCount;
                            // Once the text wraps past the allowed lines, deletes the span just
                            // inserted at edittextCharCount, clamped to the text's end. Example:
                            // pasting 4 characters at offset 10 removes characters 10 to 14.
                            public void afterTextChanged(Editable s) {
                                try {
                                    int lines = input.getLineCount();
                                    if (lines > finalLineCount){
                                        // Drops the characters of the last edit, as recorded in
                                        // beforeTextChanged, once the text wraps past the allowed
                                        // line count.
                                        s.replace(edittextCharCount, Math.min(edittextCharCount + insertedCount, s.length()), "");
                                    }
                                }
                                catch (NumberFormatException nfe){
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after){
                                try {
                                    Log.d("Percentage", "start: " + start + "   after " + after + "   count" + count);
                                    // Records where the edit starts and how many characters
                                    // replace the old ones; afterTextChanged reads both values.
                                    edittextCharCount = start;
                                    insertedCount = after;
                                    if (input.getLineCount() > finalLineCount){
                                        Log.d("CardFront", "Warning!!!!!!!!!!!!!!!!!!!!!");
                                    }
                                }
                                catch (NumberFormatException nfe){
                                }
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count){
                            }
                        });

                        Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_txt_input_cancel);
                        final Button btnOk = (Button) dialogLayout.findViewById(R.id.btn_txt_input_ok);

                        // Cancel detaches its own button from the layout and then cancels the
                        // dialog. Any exception is logged, so a failure here leaves the dialog
                        // open.
                        btnCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    ((ViewGroup) v.getParent()).removeView(v);
                                    dialog.cancel();
                                } catch (Exception exc) {
                                    Log.e("CradFront OnClick", exc.getMessage());
                                }
                            }
                        });
                        // OK closes without changes on empty input. Otherwise it shows the text on
                        // tv, stores it as the text's default, and marks the text modified.
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                txtInput = input.getText().toString();
                                // Only the empty string cancels here; whitespace-only input is
                                // still saved.
                                if (txtInput.compareTo("") == 0) {
                                    dialog.cancel();
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv.setText(txtInput);
                                    }
                                });
                                CardTexts[] txts = CardInnerRight.this.cardDetails.getSides()[getSideNo()].getTexts();
                                txts[i - 15].setDefaultText(txtInput);
                                CardInnerRight.this.cardDetails.getSides()[getSideNo()].getTexts()[i - 15].setModified();
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Tapping image slot i records (side, i) in Variables so onActivityResult knows which slot to
     * fill. It then opens the crop activity with the frame locked to the slot's aspect ratio.
     */
    private void implementSetOnClickListenerImage(final ImageView iv, final int i) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* IMAGE*/
                        CardImages imgInfo = CardInnerRight.this.imgs[i];
                        Variables.getInstance().setCurrentSideImage(getSideNo(), i);
                        // The crop window sizes come from ImageViewsLoading's layout pass, so a
                        // slot only gets a proper ratio after that pass has computed them.
                        final int[] intImagePixels = CardInnerRight.getMarginsCalculator(CardInnerRight.this).aspectRatio(imgInfo.getCropWindow_Width_layout(), imgInfo.getCropWindow_Height_layout()); //Aspect Ratio
                        // Starting the crop activity with the image's aspect ratio
                        final CropImageOptions options = new CropImageOptions();
                        // The options show guidelines while the frame is touched, lock the frame
                        // to aspectRatioX:aspectRatioY, and label the crop button "Add".
                        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                        options.fixAspectRatio = true;
                        options.aspectRatioX = intImagePixels[0];
                        options.aspectRatioY = intImagePixels[1];
                        options.fixAspectRatio = true;
                        options.cropMenuCropButtonTitle = "Add";
                        Context context = CardInnerRight.this.getContext();
                        Intent intent = new Intent();
                        intent.setClass(context, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The bundle has no source image, only the options, and is packed under
                        // CROP_IMAGE_EXTRA_BUNDLE.
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        // Started from the fragment rather than the activity, so the result comes
                        // back to this fragment's onActivityResult with request code 203.
                        CardInnerRight.this.startActivityForResult(intent, 203);
                    }
                });
            }
        });
    }

    public static int getSideNo() {
        return sideNo;
    }

    /**
     * Static accessors that give the inner tasks the container and the shared calculator of a
     * given fragment instance.
     */
    public static RelativeLayout getLayoutContainer(CardInnerRight cardInnerRight) {
        return cardInnerRight.layoutContainer;
    }

    public static MarginsCalculator getMarginsCalculator(CardInnerRight cardInnerRight) {
        return cardInnerRight.marginsCalculator;
    }

    /**
     * Static wrapper that ImageViewsLoading uses to attach the crop listener; id is the 0-based
     * image index.
     */
    public static void setOnClickListenerImage(CardInnerRight cardInnerRight, ImageView element, int id) {
        cardInnerRight.implementSetOnClickListenerImage(element, id);

    }

    /**
     * Host activities implement this to receive the URIs passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * First step of the loading chain: fetches the template bitmap off the UI thread, then sizes
     * the container and starts ImageViewsLoading.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the background work, so the progress bar
            // shows and cardDetails is set before any later step reads it.
            CardInnerRight.this.progressBar.setVisibility(View.VISIBLE);
            CardInnerRight.this.cardDetails = Cards.getInstance().getSelectedCardDetails();
        }

        @Override
        public Bitmap doInBackground(Void... uri) {
            CardInnerRight.this.bitmapFactoryOptions = new BitmapFactory.Options();
            CardInnerRight.this.bitmapFactoryOptions.inJustDecodeBounds = false;
            try {
                FutureTarget<Bitmap> futureTemplate;
                // The 5x7 white background is the default; only the 4x8 card size switches to the
                // 4x8 resource.
                int resID = R.drawable.whitesolidbackground5x7;
                if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8))
                    resID = R.drawable.whitesolidbackground4x8;

                // Glide's submit returns a FutureTarget that decodes the drawable to the product's
                // maximum width and height. get() below blocks until the bitmap is ready, which is
                // why this runs in doInBackground.
                futureTemplate = Glide.with(context)
                        .asBitmap()
                        .load(resID)
                        .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(),
                                Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());

                // The future is also kept on this side of the card details.
                CardInnerRight.this.cardDetails.getSides()[getSideNo()].setTemplateFutureTarget(futureTemplate);
                CardInnerRight.this.bitmap_template = futureTemplate.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }
            return CardInnerRight.this.bitmap_template;
        }

        @Override
        public void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            try
            {
                // The template image size is saved only once
                if (tamplateImgWidth == Integer.MIN_VALUE)
                {

                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    cardDetails.setTemplateWidthPixels(tamplateImgWidth);
                    cardDetails.setTemplateHeightPixels(tamplateImgHeight);
                }

            }
            catch (Exception ex)
            {
               Log.e("Async BitmapLoading Err",ex.getMessage());
            }
            // The parent's width and height are written directly into the container's existing
            // layout params object.
            View parent = (View) CardInnerRight.getLayoutContainer(CardInnerRight.this).getParent();
            int vw = parent.getWidth();
            int vh = parent.getHeight();
            CardInnerRight.getLayoutContainer(CardInnerRight.this).getLayoutParams().height = vh;
            CardInnerRight.getLayoutContainer(CardInnerRight.this).getLayoutParams().width = vw;
            // Image loading starts only after the template step, so the template pixel sizes are
            // set before image margins are computed.
            new ImageViewsLoading().execute();

        }
    }

    /**
     * Second step of the loading chain: reveals one image stub per image, lays out the image slots
     * once the holder has a size, and then starts TextViewLoading.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... ignore) {
            // The background part only decides whether layout work is needed. publishProgress runs
            // onProgressUpdate on the UI thread, which registers the layout listener; with null
            // images nothing is registered.
            if (CardInnerRight.this.cardDetails.getSides()[getSideNo()].getImages() != null) {
                publishProgress();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The template bitmap is put on the background here, on the UI thread.
            CardInnerRight.this.imageViewBackground.setImageBitmap(CardInnerRight.this.bitmap_template);

            CardImages[] images = CardInnerRight.this.cardDetails.getSides()[getSideNo()].getImages();   // The images layout
            int view_id = 0;
            if (images != null) {
                for (CardImages img : images) {
                    // Stub ids in viewStubImages start at index 0. A stub still in the tree is
                    // inflated by making it visible. After inflation, looking up the stub id
                    // returns null, so the inflated layout's id from viewStubInflatedImages is
                    // shown instead.
                    ViewStub viewStub = CardInnerRight.this.view.findViewById(Variables.getInstance().viewStubImages[view_id]);
                    if (viewStub != null) {
                        ViewStub viewStubImage = CardInnerRight.this.view.findViewById(Variables.getInstance().viewStubImages[view_id]);
                        viewStubImage.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout viewStubImage = CardInnerRight.this.view.findViewById(Variables.getInstance().viewStubInflatedImages[view_id]);
                        viewStubImage.setVisibility(View.VISIBLE);
                    }
                    view_id++;
                }
            }
            // Text loading starts whether or not this side has images.
            new TextViewLoading().execute();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            FirebaseCrashlytics.getInstance();
            CardInnerRight.this.layout_23.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so its work runs once; later layouts do
                    // not rebuild margins or attach more listeners.
                    CardInnerRight.this.layout_23.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    CardInnerRight.this.imgs = CardInnerRight.this.cardDetails.getSides()[getSideNo()].getImages();   // The images layout
                    if (CardInnerRight.this.imgs != null && CardInnerRight.this.imgs.length > 0) {
                        CardInnerRight.this.imageViews = new ImageView[CardInnerRight.this.imgs.length]; // The image view

                        // The padding is computed once per card from the holder's laid-out size
                        // and the template size, and stored on the card. TextViewLoading computes
                        // it only if it is still null.
                        if (CardInnerRight.this.cardDetails.getLayout_padding() == null) {                                                                                // In case, we have not loaded the layout padding
                            int[] layout_padding_tmp = CardInnerRight.getMarginsCalculator(CardInnerRight.this).paddingCalculator(CardInnerRight.this.layout_23.getWidth(), CardInnerRight.this.layout_23.getHeight(),
                                    CardInnerRight.this.cardDetails.getTemplateWidth(), CardInnerRight.this.cardDetails.getTemplateHeight()); // Computing the padding and save them for future reference
                            CardInnerRight.this.cardDetails.setLayout_padding(layout_padding_tmp); // Setting the padding in the card!!! - for future use

                            // The inner template size is the holder size minus the padding on both
                            // sides. Example: width 1000 with padding [40, 40, 10, 10] gives 920.
                            CardInnerRight.this.cardDetails.setLayout_template_width(CardInnerRight.this.layout_23.getWidth() - layout_padding_tmp[0] - layout_padding_tmp[1]); // The template width inside of padding - layout's width
                            CardInnerRight.this.cardDetails.setLayout_template_height(CardInnerRight.this.layout_23.getHeight() - layout_padding_tmp[2] - layout_padding_tmp[3]); // The template height inside of padding - layout's height
                        }


                        // Load the Layouts For Images
                        int v_layout_component = 15;
                        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Inflate image layout

                        for (CardImages img : CardInnerRight.this.imgs) { // Per i nodi del layout dell'immagine

                            RelativeLayout innerLayout = (RelativeLayout) CardInnerRight.this.view.findViewById(Variables.getInstance().layoutImageViewIDs[v_layout_component]);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);                    // Layout's Parameters - Margins

                            int[] margins = null;
                            // Margins are computed only while the image has none. Two sets are
                            // made: layout margins against the on-screen inner template size,
                            // stored with setLayout_margin, and pixel margins against the
                            // template's pixel size, stored with setImg_margin.
                            if (img.getLayout_margin() == null) {
                                margins = CardInnerRight.getMarginsCalculator(CardInnerRight.this).init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(), CardInnerRight.this.cardDetails.getTemplateWidth(),
                                        CardInnerRight.this.cardDetails.getTemplateHeight(),  CardInnerRight.this.cardDetails.getLayout_template_height(), CardInnerRight.this.cardDetails.getLayout_template_width());           // Calculate the margins
                                img.setImg_margin(CardInnerRight.getMarginsCalculator(CardInnerRight.this).init(img.getTop(), img.getLeft(), img.getWidth(), img.getHeight(), CardInnerRight.this.cardDetails.getTemplateWidth(),
                                        CardInnerRight.this.cardDetails.getTemplateHeight(), CardInnerRight.this.cardDetails.getTemplateHeightPixels(), CardInnerRight.this.cardDetails.getTemplateWidthPixels()));
                                // Width and height are multiplied by 100 before the int cast, so
                                // fractional sizes keep two decimals; 2.5 by 3.5 passes 250 and
                                // 350. The result is the crop window ratio later used by the crop
                                // activity.
                                int[] intImagePixels = CardInnerRight.getMarginsCalculator(CardInnerRight.this).aspectRatio((int) (img.getWidth() * 100), (int) (img.getHeight() * 100)); //Aspect Ratio for The image layout
                                img.setCropWindow_Width_layout(intImagePixels[0]);                   //Width and Height of The Layout
                                img.setCropWindow_Height_layout(intImagePixels[1]);
                                // A failure while storing the margins is recorded to Crashlytics
                                // and does not stop the loop.
                                try {
                                    img.setLayout_margin(margins);
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);

                                }
                            } else {
                                margins = img.getLayout_margin();
                            }

                            int[] layout_padding = CardInnerRight.this.cardDetails.getLayout_padding();
                            // Each margin adds the padding on the same side. Example: margins [10,
                            // 20, 30, 40] with padding [5, 6, 7, 8] give left 15, top 27, right 36
                            // and bottom 48.
                            lp.setMargins(margins[0] + layout_padding[0], margins[1] + layout_padding[2], margins[2] + layout_padding[1], margins[3] + layout_padding[3]);                     // Set the margins in the layout's parameters
                            innerLayout.setLayoutParams(lp);
                            innerLayout.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                            // The view is stored under the 0-based index and then given the crop
                            // listener, so onActivityResult can find it by that same index.
                            CardInnerRight.this.imageViews[v_layout_component - 15] = (ImageView) CardInnerRight.this.view.findViewById(Variables.getInstance().imageViewIDs[v_layout_component]);           // VIEW ID

                            CardInnerRight.setOnClickListenerImage(CardInnerRight.this, CardInnerRight.this.imageViews[v_layout_component - 15], v_layout_component - 15); // CALL LISTENER

                            v_layout_component++;
                        }
                    }
                }
            });
        }
    }

    /**
     * Third step of the loading chain: reveals the text stubs and hides the progress bar, while
     * the layout listener positions, styles and wires each text.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... ignore) {
            // publishProgress runs only for a non-null texts array, so onProgressUpdate can read
            // texts.length without a null check. onPostExecute still runs either way and hides the
            // progress bar.
            if (CardInnerRight.this.cardDetails.getSides()[getSideNo()].getTexts() != null) {
                publishProgress();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            CardTexts[] texts = CardInnerRight.this.cardDetails.getSides()[getSideNo()].getTexts();   // The texts layout
            // Text stub ids in the Variables arrays also start at index 15.
            int view_id = 15;
            if (texts != null && texts.length > 0) {
                for (CardTexts txt : texts) {
                    ViewStub viewStub = CardInnerRight.this.view.findViewById(Variables.getInstance().viewStubTexts[view_id]);
                    if (viewStub != null) {
                        ViewStub viewStubImage = CardInnerRight.this.view.findViewById(Variables.getInstance().viewStubTexts[view_id]);
                        viewStubImage.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout viewStubImage = CardInnerRight.this.view.findViewById(Variables.getInstance().viewStubInflatedTexts[view_id]);
                        viewStubImage.setVisibility(View.VISIBLE);
                    }
                    view_id++;
                }
            }
            // The progress bar is hidden and Variables is told this side's preview is done once
            // the stubs are shown; the text positioning itself runs in the layout listener.
            CardInnerRight.this.progressBar.setVisibility(View.GONE);
            Variables.getInstance().setPreviewProgressCardDesign(getSideNo());
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Deferred to the holder's next layout pass so that the holder, background and text
            // views have measured sizes.
            CardInnerRight.this.layout_23.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CardInnerRight.this.layout_23.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Computes the padding only when the image step did not, for example when this
                    // side has no images.
                    if (CardInnerRight.this.cardDetails.getLayout_padding() == null) {                                                                                // In case, we have not loaded the layout padding
                        int[] layout_padding_tmp = CardInnerRight.getMarginsCalculator(CardInnerRight.this).paddingCalculator(CardInnerRight.this.layout_23.getWidth(), CardInnerRight.this.layout_23.getHeight(),
                                CardInnerRight.this.cardDetails.getTemplateWidth(), CardInnerRight.this.cardDetails.getTemplateHeight()); // Computing the padding and save them for future reference
                        CardInnerRight.this.cardDetails.setLayout_padding(layout_padding_tmp); // Setting the padding in the card!!! - for future use

                        CardInnerRight.this.cardDetails.setLayout_template_width(CardInnerRight.this.layout_23.getWidth() - layout_padding_tmp[0] - layout_padding_tmp[1]); // The template width inside of padding - layout's width
                        CardInnerRight.this.cardDetails.setLayout_template_height(CardInnerRight.this.layout_23.getHeight() - layout_padding_tmp[2] - layout_padding_tmp[3]); // The template height inside of padding - layout's height
                    }

                    CardTexts[] texts = CardInnerRight.this.cardDetails.getSides()[getSideNo()].getTexts();   // The texts layout
                    TextView spine_tv = (TextView) CardInnerRight.this.view.findViewById(R.id.tv_spine_text);
                    int tmp_id =15;
                    if (texts.length > 0) {
                        for (final CardTexts txt: texts) {

                            RelativeLayout layout_text = CardInnerRight.this.view.findViewById(Variables.getInstance().layoutTextViewIDs[tmp_id]);
                            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            // Unlike image margins, text margins are recomputed on every load from
                            // the text's stored top, left, width and height. The layout margins
                            // use the on-screen size and the text margins use the template's pixel
                            // size.
                            int[] margins = CardInnerRight.getMarginsCalculator(CardInnerRight.this).init(txt.getTop(), txt.getLeft(), txt.getWidth(), txt.getHeight(),
                                    CardInnerRight.this.cardDetails.getTemplateWidth(), CardInnerRight.this.cardDetails.getTemplateHeight(), CardInnerRight.this.cardDetails.getLayout_template_height(), CardInnerRight.this.cardDetails.getLayout_template_width());
                            txt.setLayout_margin(margins);           // Calculate the margins
                            int[] text_margins = CardInnerRight.getMarginsCalculator(CardInnerRight.this).init(txt.getTop(), txt.getLeft(), txt.getWidth(), txt.getHeight(), CardInnerRight.this.cardDetails.getTemplateWidth(), CardInnerRight.this.cardDetails.getTemplateHeight(),
                                    CardInnerRight.this.cardDetails.getTemplateHeightPixels(), CardInnerRight.this.cardDetails.getTemplateWidthPixels());
                            txt.setTxt_margin(text_margins);

                            int[] layout_padding = CardInnerRight.this.cardDetails.getLayout_padding();
                            layout_params.setMargins(margins[0] + layout_padding[0], margins[1] + layout_padding[2], margins[2] + layout_padding[1], margins[3] + layout_padding[3]);                     // Set the margins in the layout's parameters
                            layout_text.setLayoutParams(layout_params);

                            // The border
                            layout_text.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                            final TextView tv_text = (TextView) CardInnerRight.this.view.findViewById(Variables.getInstance().textViewsIDs[tmp_id]);
                            // The text view's height is the inner template height minus the text's
                            // top and bottom margins.
                            tv_text.setHeight(cardDetails.getLayout_template_height() - margins[3] - margins[1]);
                            // Setting the properties - such as color and the default text
                            tv_text.setTextColor(Color.parseColor(txt.getFontColor()));
                            try {
                                // The stored font is used as the asset path. If it cannot be
                                // loaded, the error is logged and the default typeface stays.
                                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());
                                tv_text.setTypeface(myTypeface);
                            } catch (Exception e) {
                                LogUtil.logError(e, new StringBuilder("onCardFront:"), TAG);
                            }
                            // At screen ratios of 0.6 or more the factor is the background's width
                            // over the template pixel width, divided by the screen ratio. Example:
                            // background width 900, template width 1800 and ratio 0.625 give 0.5 /
                            // 0.625 = 0.8. Below 0.6 the factor is the background's width over the
                            // card's template pixel width.
                            final float templaterPhotoRatio = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                            final float textRatio = (float) ((((float) imageViewBackground.getWidth() / tamplateImgWidth) / aspectRatioScreen));
                            float scalingFactorTextSize = 1;
                            if (aspectRatioScreen >= 0.6)
                                scalingFactorTextSize = textRatio;
                            else
                                scalingFactorTextSize = templaterPhotoRatio;
                            final float finalScale = scalingFactorTextSize;
                            // Only the two product types named here show the scaled size; all
                            // others show the stored font size unchanged.
                            if(VendorFactory.getInstance().getProductType()=="VINYLBANNER" || VendorFactory.getInstance().getProductType()== "CUSTOMCOVER")
                            {
                                tv_text.setTextSize(txt.getFontSize() * scalingFactorTextSize);
                            }
                            else
                            {
                                tv_text.setTextSize(txt.getFontSize());
                            }
                            tv_text.setText(txt.getDefaultText());
                            tv_text.setBackgroundColor(Color.argb(30, 128, 128, 128));
                            tv_text.setGravity(Gravity.CENTER_VERTICAL);

                            // Vertical texts rotate their whole layout by 90 degrees;
                            // getNewPosition turns them back to 0 while measuring.
                            if (txt.isVertical())
                                layout_text.setRotation(90);


                            // Setting the photo font size
                            double fontSize = txt.getFontSize() * 0.0139;
                            int photoFontSize = (int) (fontSize * tamplateImgWidth / cardDetails.getTemplateWidth());
                            txt.setTxt_fontsize_photo(photoFontSize);


                            // Sets the text's character limits from its pixel margins and photo
                            // font size. Those limits feed the dialog's counter and line cap.
                            applyCharLimit(CardInnerRight.TextViewLoading.this, txt, photoFontSize, text_margins);

                            // Setting on touch listeners
                            layout_text.setOnTouchListener(new View.OnTouchListener()
                            {
                                private float startX, startY;
                                private boolean isMoving = false;
                                private static final int MOVE_THRESHOLD = 2;
                                @Override
                                public boolean onTouch(View view, MotionEvent event)
                                {

                                    // Stops the grandparent container from intercepting the touch,
                                    // so scrolling or zooming does not take over the drag.
                                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true); // Prevent the parent layouts from intercepting

                                    switch (event.getAction())
                                    {
                                        case MotionEvent.ACTION_DOWN:
                                            startX = event.getRawX();
                                            startY = event.getRawY();
                                            isMoving = false;
                                            // Returning true on ACTION_DOWN is what makes this
                                            // view receive the following move and up events.
                                            return true;

                                        case MotionEvent.ACTION_MOVE:
                                            if (txt.isMovable())
                                            {
                                                float currentX = event.getRawX();
                                                float currentY = event.getRawY();
                                                float deltaX = currentX - startX;
                                                float deltaY = currentY - startY;
                                                Log.d("DeltaX, DeltaY", deltaX + ", " + deltaY);
                                                // Example: a 1.5 px jitter is ignored, while a 3 px
                                                // move is applied and resets the start point, so
                                                // each later delta counts from the last applied
                                                // position.
                                                if (Math.abs(deltaX) > MOVE_THRESHOLD || Math.abs(deltaY) > MOVE_THRESHOLD)
                                                {
                                                    view.setTranslationX(view.getTranslationX() + deltaX);
                                                    view.setTranslationY(view.getTranslationY() + deltaY);

                                                    startX = currentX;
                                                    startY = currentY;
                                                    isMoving = true;
                                                    txt.setModified();
                                                    return true;
                                                }
                                            }
                                            // A move on a text that is not movable, or one under
                                            // the threshold, is not consumed.
                                            return false;

                                        case MotionEvent.ACTION_UP:
                                            // isMoving is reset only on ACTION_DOWN, so the tap
                                            // check covers the whole gesture since the finger went
                                            // down.
                                            if (!isMoving)
                                            {
                                                tv_text.performClick();
                                            }
                                            // The measured pixel margins are turned into inches,
                                            // stored as the text's new position, and then turned
                                            // back into pixel margins against the template's pixel
                                            // size.
                                            int[] newPos = newPositionOf(CardInnerRight.TextViewLoading.this, txt, view);
                                            double newLeftTopRight_inches[] = CardInnerRight.getMarginsCalculator(CardInnerRight.this).pixelsToInches(newPos, CardInnerRight.this.cardDetails.getTemplateWidth(),
                                                    CardInnerRight.this.cardDetails.getTemplateHeight(), CardInnerRight.this.cardDetails.getLayout_template_height(), CardInnerRight.this.cardDetails.getLayout_template_width());
                                            txt.updatePosition(newLeftTopRight_inches);
                                            int[] tmpMargin = CardInnerRight.getMarginsCalculator(CardInnerRight.this).init(newLeftTopRight_inches[0], newLeftTopRight_inches[1], newLeftTopRight_inches[2], newLeftTopRight_inches[3], CardInnerRight.this.cardDetails.getTemplateWidth(),
                                                    CardInnerRight.this.cardDetails.getTemplateHeight(), CardInnerRight.this.cardDetails.getTemplateHeightPixels(), CardInnerRight.this.cardDetails.getTemplateWidthPixels());
                                            txt.setTxt_margin(tmpMargin);
                                            Log.d("NEWMargins: ", Arrays.toString(txt.getTxt_margin()));
                                            return true;
                                    }
                                    return false;
                                }
                            });

                            // Full edit dialog with the text, a size slider, a color picker and a
                            // font list. Size, color and font changes are written to txt at once,
                            // so Cancel does not undo them; the text itself is saved only on OK.
                            tv_text.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                                    MaterialAlertDialogBuilder dialogParams = builder;
                                    dialogParams.setTitle("Edit Text:");
                                    final FrameLayout parentView = new FrameLayout(getActivity());
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    parentView.setLayoutParams(lp);
                                    dialogParams.setView(parentView);
                                    final AlertDialog dialog = builder.create();

                                    LayoutInflater inflater = dialog.getLayoutInflater();
                                    View dialogLayout = inflater.inflate(R.layout.card_text_input, parentView);

                                    TextInputLayout textLayout = dialogLayout.findViewById(R.id.text_input_layout_input_text);

                                    int characterLimit = txt.getTxt_charLimit();
                                    textLayout.setCounterMaxLength(characterLimit);

                                    final EditText input = (EditText) dialogLayout.findViewById(R.id.ed_input_text);
                                    // Here the input's maximum lines equal the column character
                                    // limit, on top of the line cap the watcher below enforces.
                                    input.setMaxLines(txt.getTxt_charLimitColumn());

                                    int [] padding = CardInnerRight.this.cardDetails.getLayout_padding();
                                    int [] margins = txt.getLayout_margin();
                                    // Same sizing as the basic dialog: holder size minus the
                                    // padding and the text's margins on each axis.
                                    int w = CardInnerRight.this.layout_23.getWidth()-(padding[0]+margins[0]+margins[2]+padding[1]);
                                    int h = CardInnerRight.this.layout_23.getHeight()-(padding[2]+margins[1]+margins[3]+padding[3]);

                                    // For the two product types named here, the box follows the
                                    // displayed text view instead. Its height is raised to 50 when
                                    // under 40, and resizeFactor 2 later doubles both sides; a
                                    // 300x30 view gives a 600x100 input.
                                    if(VendorFactory.getInstance().getProductType()=="VINYLBANNER" || VendorFactory.getInstance().getProductType()== "CUSTOMCOVER")
                                    {
                                        w= tv_text.getWidth();
                                        h= tv_text.getHeight();
                                        if(h < 40) h = 50;
                                    }
                                    int resizeFactor = 1;
                                    double fontSizeMultiplier = txt.getFontSize();
                                    if(VendorFactory.getInstance().getProductType() == "VINYLBANNER" || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER")
                                    {
                                        resizeFactor = 2;
                                        fontSizeMultiplier = txt.getFontSize() * finalScale;
                                    }
                                    // Setting the input size
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)resizeFactor*w,resizeFactor*h);
                                    input.setLayoutParams(params);

                                    // Setting the font accordingly
                                    try {
                                        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());
                                        input.setTypeface(myTypeface);
                                    } catch (Exception e) {
                                        LogUtil.logError(e, new StringBuilder("onTextDialogPopup: "), TAG);
                                    }
                                    // The same scaling as in the load pass. The slider uses it to
                                    // turn a displayed size back into a stored size.
                                    final float templateRatio = (float) (imageViewBackground.getWidth() / cardDetails.getTemplateWidthPixels());
                                    final float textRatio = (float) ((((float) imageViewBackground.getWidth() / tamplateImgWidth) / aspectRatioScreen));
                                    float scalingFactor = 1;
                                    if (aspectRatioScreen >= 0.6)
                                        scalingFactor = textRatio;
                                    else
                                        scalingFactor = templateRatio;

                                    input.setTextSize((float) (fontSizeMultiplier * resizeFactor));
                                    // A one-element array lets the slider and OK listeners share
                                    // and update the chosen size.
                                    final int newFontSize[] = {(int) fontSizeMultiplier};
                                    input.setText(txt.getDefaultText());
                                    input.setTextColor(Color.parseColor(txt.getFontColor()));

                                    input.setBackgroundColor(Color.argb(40, 128, 128, 128));

                                    int lineCount = txt.getTxt_charLimitColumn();
                                    lineCount = lineCount/2 + 1;
                                    final int finalLineCount = lineCount;

                                    // Slider to control the font size
                                    CardInnerRight.this.textSlider = (SeekBar) dialogLayout.findViewById(R.id.btn_txt_size_slider);
                                    if (txt.isSpineText())
                                    {
                                        CardInnerRight.this.textSlider.setVisibility(View.GONE);
                                    }

                                    // The slider covers the current size plus or minus 10, with a
                                    // floor of 1 when that would be negative. Example: size 8
                                    // gives 1 to 18, and size 24 gives 14 to 34.
                                    CardInnerRight.this.textSlider.setMax(newFontSize[0] + 10); // The range for setting text size

                                    int minimum = newFontSize[0] - 10;
                                    if (minimum < 0)
                                        minimum = 1; // The minimum is 1
                                    CardInnerRight.this.textSlider.setMin(minimum);
                                    CardInnerRight.this.textSlider.setProgress(newFontSize[0]);

                                    // The font list
                                    final List<String> fontsNames = fontsFromAssets(CardInnerRight.TextViewLoading.this, dialogLayout.getContext());

                                    final Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_txt_input_cancel);
                                    final Button btnOk = (Button) dialogLayout.findViewById(R.id.btn_txt_input_ok);
                                    final Button btnTextColor = (Button) dialogLayout.findViewById(R.id.btn_txt_input_Text_Color);
                                    final ListView listView = (ListView) dialogLayout.findViewById(R.id.font_list_view); // The list of fonts

                                    FontAdapter adapter = new FontAdapter(dialogLayout.getContext(), fontsNames);
                                    listView.setAdapter(adapter);

                                    input.addTextChangedListener(new TextWatcher() {
                                        public void afterTextChanged(Editable s) {
                                            try {
                                                int lines = input.getLineCount();
                                                if (lines > finalLineCount){
                                                    // Once the text wraps past the line cap, the last
                                                    // two characters of the whole text are removed,
                                                    // wherever the edit was made.
                                                    s.replace(s.length()-2, s.length(), "");
                                                }
                                            }
                                            catch (NumberFormatException nfe){
                                            }
                                        }

                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after){
                                            try {
                                                edittextCharCount = start;
                                                if (input.getLineCount() > finalLineCount){
                                                    Log.d("CardFront", "Warning!!!!!!!!!!!!!!!!!!!!!");
                                                }
                                            }
                                            catch (NumberFormatException nfe){
                                            }
                                        }

                                        public void onTextChanged(CharSequence s, int start,
                                                                  int before, int count){
                                        }
                                    });
                                    final float scalingFactor1 = scalingFactor;
                                    final int finalResizeFactor = resizeFactor;
                                    CardInnerRight.this.textSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekbar, int crtValue, boolean fromUser) {
                                            input.setTextSize(crtValue*finalResizeFactor);
                                            newFontSize[0] = crtValue;
                                            if(VendorFactory.getInstance().getProductType()=="VINYLBANNER" || VendorFactory.getInstance().getProductType()== "CUSTOMCOVER")
                                            {
                                                txt.setFontSize((long) (newFontSize[0]/scalingFactor1));
                                            }
                                            else
                                            {
                                                txt.setFontSize((long) newFontSize[0]);
                                            }
                                            double fontSize2 = txt.getFontSize() * 0.0139;
                                            double photoFontSize2 = fontSize2 * tamplateImgWidth / cardDetails.getTemplateWidth();
                                            txt.setTxt_fontsize_photo((int) photoFontSize2);
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekbar) {     }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekbar) {  }     });
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Cancel only closes the dialog; size, color and font
                                            // changes made meanwhile stay on txt.
                                            try {
                                                ((ViewGroup) v.getParent()).removeView(v);
                                                dialog.cancel();
                                            } catch (Exception exc) {
                                                Log.e("CradFront OnClick", exc.getMessage());
                                            }
                                        }
                                    });
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // An empty input closes the dialog with nothing
                                            // changed. Otherwise the text, the slider's size and
                                            // the current font are applied to the card's text
                                            // view.
                                            txtInput = input.getText().toString();
                                            if (txtInput.compareTo("") == 0)    // In case we have pressed ok with void input
                                            {
                                                dialog.cancel();       // Close the window
                                                return;                 // Return from the function
                                            }

                                            // Make the app interface updates in the main thread
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() { // Update the interface with the new text
                                                    tv_text.setText(txtInput);                   // Change the text paramater
                                                    // The view gets the slider value itself, without the
                                                    // scaling used when the text was first laid out.
                                                    tv_text.setTextSize(newFontSize[0]);
                                                    try {
                                                        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());

                                                        tv_text.setTypeface(myTypeface);   // Set the font
                                                    } catch (Exception e) {
                                                        LogUtil.logError(e, new StringBuilder("onTextDialogPopup: "), TAG);
                                                    }
                                                }
                                            });

                                            // The text is stored and marked modified only after
                                            // the check for empty input.
                                            txt.setDefaultText(txtInput);                   // Change the text paramater
                                            txt.setModified();          // Say that we have modifications
                                            dialog.cancel();       // Close the window
                                        }
                                    });

                                    btnTextColor.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ColorPickerDialog colorDialog = new ColorPickerDialog(CardInnerRight.this.context, new ColorPickerListener() {
                                                @Override
                                                public void onCancel(ColorPickerDialog shownDialog) {

                                                }
                                                @Override
                                                public void onOk(ColorPickerDialog shownDialog, int i) {
                                                    input.setTextColor(i);                 // The selected color
                                                    tv_text.setTextColor(i);               // The interface
                                                    // The mask drops the alpha byte, so the color is
                                                    // stored as six hex digits; 0xFF3366CC becomes
                                                    // #3366CC.
                                                    txt.setFontColor(String.format("#%06X", 0xFFFFFF & i));   // Save the color as hex
                                                }
                                            });
                                            colorDialog.dialog.show();
                                        }
                                    });

                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Set the new Font

                                            String selectedFont = (String) parent.getItemAtPosition(position);
                                            // The last four characters of the chosen file name are
                                            // cut off before it is stored, so "Lobster.ttf"
                                            // becomes "Lobster". The stored name is then the asset
                                            // path given to createFromAsset.
                                            txt.setFont(selectedFont.substring(0, selectedFont.length() - 4)); // Dropping the last 4 characters

                                            try {
                                                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), txt.getFont());

                                                input.setTypeface(myTypeface);    // Set the font
                                            } catch (Exception e) {
                                                LogUtil.logError(e, new StringBuilder("onTextDialogPopup: "), TAG);
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            });

                            // For a spine text, the spine label is shown and its taps are
                            // forwarded to this text's edit dialog, which hides the size slider
                            // for spine texts.
                            if (txt.isSpineText())   // In case it is a spine text
                            {
                                spine_tv.setVisibility(View.VISIBLE);
                                spine_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tv_text.performClick();
                                    }
                                });
                            }
                            // Moves on to the next text's view and layout ids in the Variables
                            // arrays.
                            tmp_id++;
                        }
                    }
                }
            });
        }

        /**
         * Static wrappers that take the task explicitly and delegate to its private helpers; the
         * layout listener calls them with TextViewLoading.this.
         */
        public static List<String> fontsFromAssets(CardInnerRight.TextViewLoading textViewLoading, Context context) {
           return textViewLoading.getFontsFromAssets(context);
        }

        public static int[] newPositionOf(CardInnerRight.TextViewLoading textViewLoading, CardTexts txt, View view) {
            return textViewLoading.getNewPosition(txt, view);
        }

        public static void applyCharLimit(CardInnerRight.TextViewLoading textViewLoading, CardTexts txt, double fontSize, int[] margins) {
            textViewLoading.setCharLimit(txt, fontSize, margins);
        }

        /**
         * Measures the text layout's window position relative to its parent and returns pixel
         * margins [left, top, right, bottom], minus the card padding. Vertical texts are set back
         * to 0 degrees for the measurement, because the reported location follows the rotation,
         * and are then rotated to 90 again.
         */
        private int[] getNewPosition(CardTexts txt, View tv_info_text)
        {
            int newLeftTopRight_pixels[] = new int[2];
            if (txt.isVertical())
              tv_info_text.setRotation(0);
              tv_info_text.getLocationInWindow(newLeftTopRight_pixels);
            if (txt.isVertical())
                tv_info_text.setRotation(90);
            View parent_layout = (View) tv_info_text.getParent(); // The text layout
            int newTopLeftBottomRight[] = new int[4];
            int layout_left_top_pixels[] = new int[2];
            parent_layout.getLocationInWindow(layout_left_top_pixels);

            int padding[] = CardInnerRight.this.cardDetails.getLayout_padding();                                // The layout padding
            // Example for the left margin: view at x 250, parent at x 100 and left padding 20 give
            // 130. The top margin works the same way on y.
            newTopLeftBottomRight[0] = newLeftTopRight_pixels[0] - layout_left_top_pixels[0] - padding[0];      // The left margin
            newTopLeftBottomRight[1] = newLeftTopRight_pixels[1] - layout_left_top_pixels[1] - padding[2];      // The top margin
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) tv_info_text.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int disPlayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            // The right and bottom margins are measured from the parent layout's edges.
            newTopLeftBottomRight[2] = (layout_left_top_pixels[0] + parent_layout.getWidth()) - (newLeftTopRight_pixels[0] + tv_info_text.getWidth()) - padding[1];              // The right margin
            newTopLeftBottomRight[3] = (layout_left_top_pixels[1] + parent_layout.getHeight()) - (newLeftTopRight_pixels[1] + tv_info_text.getHeight()) - padding[3];             // The bottom margin
            return newTopLeftBottomRight;
        }


        // Set the number of characters accoring to the txt
        private void setCharLimit(CardTexts txt, double fontSize, int []margins)
        {


            // All three limits use the template pixel size from TemplateLoading minus the pixel
            // margins. Example: a 1500x2100 template with margins [100, 200, 100, 300] gives width
            // 1300 and height 1600.
            int width = tamplateImgWidth - margins[2] - margins[0];
            int height = tamplateImgHeight - margins[3] - margins[1];
            txt.setTxt_charLimit(CardInnerRight.getMarginsCalculator(CardInnerRight.this).getCharCountLimit(width, height, (int)fontSize));


            int txt_width_pixels = tamplateImgWidth-margins[2]-margins[0];   // The width of the layout: PIXELS
            // Characters per row come from the box's pixel width and the photo font size.
            int totalCharPerRow = CardInnerRight.getMarginsCalculator(CardInnerRight.this).getCharCountPerRow(txt_width_pixels,(int) fontSize);
            txt.setTxt_charLimitRow(totalCharPerRow);


            int txt_height_pixels = tamplateImgHeight-margins[3]-margins[1];   // The height of the layout: PIXELS
            // Characters per column come from the box's pixel height. The dialogs turn this into
            // their line cap as half of it plus one.
            int totalCharPerColumn = CardInnerRight.getMarginsCalculator(CardInnerRight.this).getCharCountPerColumn(txt_height_pixels,(int) fontSize);
            txt.setTxt_charLimitColumn(totalCharPerColumn);

        }

        /**
         * Lists the file names in the assets "fonts" folder. Arrays.asList returns a fixed-size
         * list backed by the array, and an IOException leaves the empty ArrayList.
         */
        private List<String> getFontsFromAssets(Context context) {
            List<String> fontNames = new ArrayList<>();

            AssetManager assetManager = context.getAssets();
            try {
                String[] fontFiles = assetManager.list("fonts");
                if (fontFiles != null) {
                    fontNames = Arrays.asList(fontFiles);
                }
            }catch(IOException e) {
                e.printStackTrace();
            }
            return fontNames;
        }

    }
}
