/*
 * Shows the back side (side index 1) of a photo card design and lets the user fill its image boxes
 * through a cropper and its text boxes through a dialog. Loading runs as a chain of three
 * AsyncTasks started from onCreateView. TemplateLoading fetches the background bitmap and fixes
 * the template's pixel size. ImageViewsLoading fetches and places the side's image boxes, and
 * TextViewLoading does the same for text boxes before hiding the progress bar. Each task starts
 * the next from its onPostExecute, so later steps can rely on the template size and on the layout
 * padding set earlier. Box data lives in the shared LayoutsAll and Variables singletons, which the
 * click handlers and onActivityResult read and write by list index.
 */
package com.dallazo.onehourphoto.walgreens.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.FutureTarget;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.cards.Cards;
import com.dallazo.onehourphoto.walgreens.android.cards.ImagesAll;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.MarginsCalculator;
import com.dallazo.onehourphoto.walgreens.android.cards.TextsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.Variables;
import com.dallazo.onehourphoto.walgreens.android.database.AWSDynamoDBAdapter;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.imagesources.GlideApp;
import com.dallazo.samedayphoto.orders.Product;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutionException;

public class CardBack extends Fragment {

    /**
     * Index of the card side this fragment edits; every LayoutsAll.sides and Variables lookup in
     * this class uses it. Being static, it is shared by all instances of the class.
     */
    private static int sideNo = 1;

    /**
     * Box counts copied from the side right after a first fetch in the background steps; they are
     * only assigned here.
     */
    private static int totalTexts;
    private static int totalImages;
    public Context context;
    /**
     * Container whose measured size drives padding, margins and the text dialog size; it is read
     * only inside global layout listeners or later clicks, after it has been laid out.
     */
    public RelativeLayout layout;
    public RelativeLayout layout_double_sided_card;


    public View view;
    /**
     * One slot per image box, filled in list order by the image layout listener; the crop result
     * indexes it with the stored current image number.
     */
    public ImageView[] imageViews;
    /**
     * Background bitmap produced by TemplateLoading; it stays null if that load fails, and
     * ImageViewsLoading.onPostExecute shows it.
     */
    public Bitmap bitmap_template;
    public LinkedList<ImagesAll> imgs;
    public ImageView imageViewBackground;
    /**
     * Last text confirmed in the dialog, read by the Runnable that puts it on the card's text
     * view.
     */
    public String txtInput = "";
    /**
     * Start offset of the pending edit, saved in beforeTextChanged and used in afterTextChanged to
     * cut the inserted run; being static, it is shared by every open dialog and instance.
     */
    public static int edittextCharCount;

    private MarginsCalculator marginsCalculator = new MarginsCalculator();

    //Bitmap Load	Option
    BitmapFactory.Options bitmapFactoryOptions;
    /**
     * Template size in print pixels; Integer.MIN_VALUE means not set yet, and
     * TemplateLoading.onPostExecute fills both values once per instance from the card size.
     */
    int tamplateImgHeight = Integer.MIN_VALUE;
    int tamplateImgWidth = Integer.MIN_VALUE;

    /**
     * Read from Cards when the fragment object is built; it is the key for fetching this side's
     * image and text boxes.
     */
    private String layoutName = Cards.getInstance().getSelectedCard();
    LinearLayout linearLayout;
    public ProgressBar progressBar;

    public CardBack() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the view, finds the box container, background view and spinner, and starts the
     * loading chain; the view it returns has no boxes placed yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_card_back, container, false);
        layout = (RelativeLayout) view.findViewById(R.id.layout_all_layouts_holder_back);
        imageViewBackground = (ImageView) view.findViewById(R.id.iv_photocard_logo);
        context = getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.pbHeaderProgress_back);


        // Started only after view, layout, context and progressBar are assigned, because the
        // chain's callbacks use all of them.
        new TemplateLoading().execute();
        return view;
    }

    /**
     * Wires an image view to open the cropper for the image box at the given list index.
     * runOnUiThread runs the Runnable at once when called on the main thread, as it is from the
     * layout listener. On a tap it records index as this side's current image, so onActivityResult
     * knows which box the result belongs to, and then it starts the cropper with a fixed aspect
     * ratio.
     */
    private void implementSetOnClickListenerImage(final ImageView imageView, final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ImagesAll imgObj = imgs.get(index);

                        //Pass current side image id
                        Variables.getInstance().setCurrentSideImage(sideNo , index);

                        // The ratio comes from the crop window values stored when the box was
                        // first placed, so the crop matches the box shape; a box must have been
                        // placed before it can be tapped.
                        int[] aspectRatio = marginsCalculator.aspectRatio(imgObj.getCropWindow_Width_layout(), imgObj.getCropWindow_Height_layout());
                        Log.d("N=" + imgObj.getCropWindow_Width_layout(), "D="+imgObj.getCropWindow_Height_layout());

                        //Calling Cropper
                        Intent cropperIntent = CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                .setFixAspectRatio(true)
                                .setAspectRatio(aspectRatio[0],aspectRatio[1])
                                .getIntent(getContext());
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(cropperIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                    }
                });
            }
        });

    }

    /**
     * Handles only cropper results. On success it stores the cropped image's Uri on the current
     * image box of this side, so a later reload shows it, and draws it into the matching image
     * view. On a cropper error it shows a toast; other request codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                // The slot set by the tap in implementSetOnClickListenerImage; it indexes both the
                // side's image list and imageViews, which are filled in the same order.
                int currentImgNum = Variables.getInstance().getCurrentImageNo(sideNo);
                //Storing cropped image in LayoutsAll class
                Uri resultUri = result.getUri();
                LayoutsAll.sides[sideNo].getAllImages().get(currentImgNum).setImg_src(resultUri);

                GlideApp.with(getActivity()).load(resultUri).fitCenter().centerCrop().into(imageViews[currentImgNum]);

                ImagesAll imagesAll =  LayoutsAll.sides[sideNo].getAllImages().get(currentImgNum);
                // The image view is drawn at 80% opacity only when the box's width ratio and its
                // height ratio to the template both exceed 0.8; if just one of them does, it stays
                // opaque.
                if ( (imagesAll.getImg_imgwidth() / imagesAll.getImg_templatewidth()) > 0.8
                                    && (imagesAll.getImg_imgheight() / imagesAll.getImg_templateheight()) > 0.8){
                    imageViews[currentImgNum].setAlpha(0.8f);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getActivity(), "Cropping failed: " + error, Toast.LENGTH_LONG).show();
            }

        } else {
            Log.d("Request Code", "Error");
        }
    }




    //Implementing Text Views---------------
    private void implementSetOnClickListenerText(final TextView textView, final int i) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final TextsAll allTexts = LayoutsAll.sides[sideNo].getAllTexts().get(i-5);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Enter Text Here");
                        final FrameLayout frameLayout = new FrameLayout(getActivity());
                        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        builder.setView(frameLayout);
                        // The dialog is built around an empty FrameLayout and the input layout is
                        // inflated into that frame, so the field and buttons are found through
                        // dialoglayout.
                        final AlertDialog txtDialog = builder.create();

                        LayoutInflater inflaterDialog = txtDialog.getLayoutInflater();
                        View dialoglayout = inflaterDialog.inflate(R.layout.card_text_input, frameLayout);

                        // Calculating Character Limit Single View
                        TextInputLayout txtInputLayout = (TextInputLayout) dialoglayout.findViewById(R.id.text_input_layout_input_text);
                        // The counter limit is the per-box character total worked out when the
                        // text boxes were placed.
                        txtInputLayout.setCounterMaxLength(allTexts.getTxt_charLimit());

                        final EditText inputEditText = (EditText) dialoglayout.findViewById(R.id.ed_input_text);

                        //Setting Text Margins & Width of EdiText View ---------------------------------------------------------
                        int[] layout_padding = LayoutsAll.getInstance().getLayout_padding();
                        int[] layout_margin = allTexts.getLayout_margin();
                        Log.d("Text", "layout Width:=" + (layout.getWidth() - (layout_margin[0] + layout_padding[0] + layout_margin[2] + layout_padding[1])) + "   layout Height:= " + (layout.getHeight() - (layout_margin[1] + layout_padding[2] + layout_margin[3] + layout_padding[3]) ));
                        // Margins are ordered left, top, right, bottom, while padding is ordered
                        // left, right, top, bottom. The field gets the container size minus both
                        // horizontal or both vertical insets; for example, a 1000-pixel-wide
                        // container with margins 100 and 200 and padding 20 on each side gives a
                        // width of 660.
                        int calculatedWidth = layout.getWidth() - (layout_margin[0] + layout_padding[0] + layout_margin[2] + layout_padding[1]);
                        int calculatedHeight = layout.getHeight() - (layout_margin[1] + layout_padding[2] + layout_margin[3] + layout_padding[3]);
                        inputEditText.setLayoutParams(new FrameLayout.LayoutParams(calculatedWidth,calculatedHeight));

                        // The field opens with the box's current text and on-screen font size, so
                        // editing starts from what the card shows.
                        inputEditText.setTextSize(allTexts.getTxt_fontsize());
                        inputEditText.setText(allTexts.getTxt_defaulttext());

                        //Limitting Row
                        final int maxTextRow = (allTexts.getTxt_charLimitColumn() / 2) + 1;
                        // maxTextRow is half the box's per-column count plus one, so a count of 7
                        // gives 3 + 1 = 4 lines. The watcher saves where an edit starts and how
                        // many characters it inserts, and after the edit it cuts that run if the
                        // text now wraps past maxTextRow lines.
                        inputEditText.addTextChangedListener(new TextWatcher() {
                            private int insertedCount;
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                try {
                                    Log.d("Percentage", "start: " + start + "   after " + after + "   count" + count);
                                    // Both values describe the edit about to happen: start is its
                                    // offset, and after is the number of characters that replace
                                    // count old ones.
                                    edittextCharCount = start;
                                    insertedCount = after;
                                    // This only logs; the cut happens in afterTextChanged, once
                                    // the new line count is known.
                                    if (inputEditText.getLineCount() > maxTextRow) {
                                        Log.d("CardFront", "Warning!!!!!!!!!!!!!!!!!!!!!");
                                    }
                                }
                                catch (NumberFormatException e) {

                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Math.min keeps the end inside the text. For example, with a
                                // limit of 4 lines, typing a 4-character run at offset 30 that
                                // wraps onto a fifth line removes offsets 30 to 34. Replacing s
                                // calls the watcher again with a deletion, which sets
                                // insertedCount to 0, so any nested cut removes nothing.
                                try {
                                    //Cutting off text once the row limit is exceeded
                                if (inputEditText.getLineCount() > maxTextRow) {
                                    // Once the text wraps past maxTextRow lines, the characters
                                    // inserted by the latest edit are removed. That
                                    // drops the input that caused the overflow.
                                    s.replace(edittextCharCount, Math.min(edittextCharCount + insertedCount, s.length()), "");
                                }
                                }
                                catch (NumberFormatException e) {

                                }
                            }
                        });

                        Button btnCancel = (Button) dialoglayout.findViewById(R.id.btn_txt_input_cancel);
                        Button btnOK = (Button) dialoglayout.findViewById(R.id.btn_txt_input_ok);

                        // Cancel removes the pressed button from its parent and then closes the
                        // dialog, leaving the box's text and model unchanged; any failure is only
                        // logged.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                    txtDialog.cancel();
                                } catch (Exception e) {
                                    Log.e("CradFront OnClick", e.getMessage());
                                }
                            }
                        });

                        // OK saves non-empty input: it shows the text in the card's text view,
                        // writes it back as the box's default text and marks the box modified, so
                        // the dialog opens with it next time. Empty input only closes the dialog
                        // and keeps the previous text.
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //Set Text
                                txtInput = inputEditText.getText().toString();

                                if (txtInput.compareTo("") != 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            textView.setText(txtInput);
                                        }
                                    });

                                    //setting text value in layoutsAll object
                                    LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i-5).setTxt_defaulttext(txtInput);
                                    LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i-5).setIsModified();
                                    txtDialog.cancel();

                                } else {
                                    txtDialog.cancel();
                                }
                            }
                        });
                        txtDialog.show();
                    }
                });
            }
        });
    }


    /**
     * Forwards a Uri to the host activity when one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise a RuntimeException
     * is thrown on attach; the listener is cleared on detach, so no reference to the old activity
     * is kept.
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private OnFragmentInteractionListener mListener;

    /**
     * First step of the chain. In the background it asks Glide for the side's background at the
     * card size's maximum product dimensions and blocks on the result. On the main thread it
     * records those dimensions as the template's pixel size and starts ImageViewsLoading.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                FutureTarget<Bitmap> target;
                // A side with an empty background name yields only ".png"; in that case a bundled
                // white background is loaded, the 4x8 one for 4x8 cards and the 5x7 one for any
                // other size.
                if (!(LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png").equals(".png")) {
                    target = GlideApp.with(context).asBitmap().
                            load(LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png").
                            submit(
                                    Product.maxSizeForProduct(
                                            VendorFactory.getInstance().getCardSize()
                                    ).getWidth(),
                                    Product.maxSizeForProduct(
                                            VendorFactory.getInstance().getCardSize()
                                    ).getHeight()
                            );
                } else {
                    target = GlideApp.with(context).asBitmap().load(
                            Integer.valueOf(
                                    VendorFactory.getInstance().getCardSize().equals(
                                            Product.ProductSize.Size4x8
                                    ) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)).
                                    submit(
                                            Product.maxSizeForProduct(
                                                    VendorFactory.getInstance().getCardSize()
                                            ).getWidth(),
                                            Product.maxSizeForProduct(
                                                    VendorFactory.getInstance().getCardSize()
                                            ).getHeight()
                                    );
                }
                // The future target is stored on the side before this thread blocks on it.
                LayoutsAll.getInstance().sides[sideNo].setBackgroundFutureTarget(target);
                // get() blocks this worker thread until Glide finishes; an interruption or a
                // failed load returns null, and onPostExecute still carries the chain on.
                bitmap_template = target.get();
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
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {

                // Runs only on the first load for this instance. The size is taken from the card
                // size, the same numbers passed to Glide, not from the decoded bitmap.
                if (tamplateImgWidth == Integer.MIN_VALUE) {
                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();

                    //Setting Template pixels---- Height & Width
                    LayoutsAll.getInstance().sides[sideNo].setTemplateHeightPixels(tamplateImgHeight);
                    LayoutsAll.getInstance().sides[sideNo].setTemplateWidthPixels(tamplateImgWidth);
                }
                Log.d("Actual W =" + tamplateImgWidth, "Actual H = " + tamplateImgHeight);
            } catch (Exception e) {
                Log.e("Async BitmapLoading Err", e.getMessage());
            }
            // Called outside the try, so image loading goes ahead even if the size step throws.
            new ImageViewsLoading().execute();
        }

    }


    /**
     * Second step. The background part fetches this side's image boxes through AWSDynamoDBAdapter
     * only while the list is still empty, so a return to the card reuses the loaded boxes and any
     * cropped images. publishProgress hands placement to the main thread, and onPostExecute shows
     * the background and the boxes' view stubs before starting TextViewLoading.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (LayoutsAll.getInstance().sides[sideNo].getAllImages().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeImages(layoutName, sideNo);
                totalImages = LayoutsAll.getInstance().sides[sideNo].getImageListSize();
            }
            publishProgress();
            return null;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Placement waits for a global layout pass because it needs layout's measured width
            // and height; the listener removes itself first, so it runs only once.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            imgs = LayoutsAll.getInstance().sides[sideNo].getAllImages();
                            if (imgs.size() > 0) {
                                imageViews = new ImageView[imgs.size()];

                                //Calculating Padding ***************************
                                //Check Padding Value
                                if (LayoutsAll.getInstance().getLayout_padding() == null) {
                                    // Padding is worked out once, from the container's measured
                                    // size against the design's layout width and height, and
                                    // shared with the text step through LayoutsAll. The template
                                    // area is the container minus the padding; for example, a 1080
                                    // by 720 container with padding 40, 40, 0, 0 gives a 1000 by
                                    // 720 template.
                                    int[] layoutPadding = marginsCalculator.paddingCalculator(layout.getWidth(),
                                            layout.getHeight(),
                                            LayoutsAll.getInstance().getLayout_width(),
                                            LayoutsAll.getInstance().getLayout_height());

                                    LayoutsAll.getInstance().setLayout_padding(layoutPadding);
                                    LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - layoutPadding[0] - layoutPadding[1]);
                                    LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - layoutPadding[2] - layoutPadding[3]);

                                }

                                LayoutInflater linearLayout = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                int i = 0;
                                for (ImagesAll myObj : imgs){

                                    int[] margin;
                                    // Image slots for this side start at index 5 in the Variables
                                    // id arrays, so box i uses slot 5 + i for both its container
                                    // and its image view.
                                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(Variables.getInstance().layoutImageViewIDs[5 + i]);
                                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Margins are computed only the first time a box is placed;
                                    // later passes reuse the stored screen margin. Two sets come
                                    // from the same box geometry: margin, against the on-screen
                                    // template size, places the view, and the image margin is
                                    // computed against the template's pixel size from
                                    // TemplateLoading.
                                    if (myObj.getLayout_margin() == null) {
                                        margin = marginsCalculator.init(myObj.getImg_top(), myObj.getImg_left(), myObj.getImg_imgwidth(), myObj.getImg_imgheight(), myObj.getImg_templatewidth(), myObj.getImg_templateheight(), LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());

                                        myObj.setImg_margin(marginsCalculator.init(myObj.getImg_top(), myObj.getImg_left(), myObj.getImg_imgwidth(), myObj.getImg_imgheight(), myObj.getImg_templatewidth(), myObj.getImg_templateheight(), LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels()));

                                        int calulatedWidth2 = layout.getWidth() - margin[0] - margin[2];
                                        int calulatedHeight2 = layout.getHeight() - margin[1] - margin[3];
                                        Log.d("X = " + calulatedWidth2, "Y = " + calulatedHeight2);

                                        //setting ImageBox Height & Width
                                        int[] aspectRatio = marginsCalculator.aspectRatio((int)(myObj.getImg_imgwidth() *100),(int)( myObj.getImg_imgheight() *100));
                                        // The crop window values come from the box's width and
                                        // height scaled by 100 and cast to int; the cropper later
                                        // uses them as its fixed aspect ratio.
                                        myObj.setCropWindow_Width_layout (aspectRatio[0]);
                                        myObj.setCropWindow_Height_layout(aspectRatio[1]);

                                        // A failure while storing the margin is reported to
                                        // Crashlytics and does not stop placement of the remaining
                                        // boxes.
                                        try {
                                            myObj.setLayout_margin(margin);
                                        } catch (Exception e) {
                                            Crashlytics.logException(e);
                                        }

                                    } else {
                                        margin = myObj.getLayout_margin();
                                    }

                                    int[] layoutPadding = LayoutsAll.getInstance().getLayout_padding();
                                    // setMargins takes left, top, right, bottom, so padding slots
                                    // 0, 2, 1 and 3 are added to margin slots 0 to 3. For example,
                                    // margin 50, 30, 60, 40 with padding 40, 40, 0, 0 gives 90,
                                    // 30, 100, 40.
                                    params2.setMargins(margin[0] + layoutPadding[0], margin[1] + layoutPadding[2], margin[2] + layoutPadding[1], margin[3] + layoutPadding[3]);
                                    relativeLayout.setLayoutParams(params2);
                                    relativeLayout.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));
                                    imageViews[i] = (ImageView) view.findViewById(Variables.getInstance().imageViewIDs[5 + i]);

                                    // A box that already holds a cropped image Uri gets it loaded
                                    // again, so earlier crops survive a return to this card.
                                    if (LayoutsAll.getInstance().sides[sideNo].getAllImages().get(i).getImg_src() != null ) {
                                        Log.d("Card Front", "Loading old image");
                                        GlideApp.with(context).
                                                load(LayoutsAll.getInstance().sides[sideNo].getAllImages().get(i).getImg_src())
                                                .into(imageViews[i]);
                                    }
                                    else {
                                        Log.d("Card Back", "Loading old image - NOOOOOOOOOOOOO");
                                    }

                                    implementSetOnClickListenerImage(imageViews[i], i);
                                    i++;
                                }
                            }
                        }
                    });
        }

        /**
         * Runs on the main thread after onProgressUpdate has registered the layout listener. It
         * shows the template bitmap and then makes each image box's view stub visible. Once a stub
         * has been inflated it can no longer be found by its id, so the inflated layout's id is
         * used instead. TextViewLoading starts afterwards.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            imageViewBackground.setImageBitmap(bitmap_template);
            int i = 0;
            LinkedList<ImagesAll> images = LayoutsAll.getInstance().sides[sideNo].getAllImages();
            if (images.size() > 0) {
                for (ImagesAll imagesAll : images) {
                    ViewStub viewStub = (ViewStub) view.findViewById(Variables.getInstance().viewStubImages[5 + i]);
                    if (viewStub != null) {
                        viewStub.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout rl = (RelativeLayout) view.findViewById(Variables.getInstance().viewStubInflatedImages[5 + i]);
                        rl.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            } else {
                Log.d("CardBack", "Image Count : " + images.size());
            }

            new TextViewLoading().execute();
        }

    }

    /**
     * Last step, the same as the image step but for text boxes: the boxes are fetched once while
     * the side's list is empty, placed after layout, and then their stubs are revealed, the
     * spinner is hidden and Variables is told this side's progress.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            if (LayoutsAll.getInstance().sides[sideNo].getAllTexts().size() == 0) {

                AWSDynamoDBAdapter.getInstance().initializeTexts(layoutName, sideNo);
                totalTexts = LayoutsAll.getInstance().sides[sideNo].getTextListSize();
                Log.d("Text Size : ", totalTexts + "");
            }
            publishProgress();

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            layout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            //Calculating Padding ***************************
                            //Check Padding Value
                            if (LayoutsAll.getInstance().getLayout_padding() == null) {
                                // The same one-time padding step as for images; it is needed when
                                // the side has no image boxes, because the image step skips
                                // padding in that case.
                                int[] layoutPadding = marginsCalculator.paddingCalculator(layout.getWidth(),
                                        layout.getHeight(),
                                        LayoutsAll.getInstance().getLayout_width(),
                                        LayoutsAll.getInstance().getLayout_height());

                                LayoutsAll.getInstance().setLayout_padding(layoutPadding);
                                Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - layoutPadding[0] - layoutPadding[1]) + " Photo H=" + (layout.getHeight() - layoutPadding[2] - layoutPadding[3]));
                                LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - layoutPadding[0] - layoutPadding[1]);
                                LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - layoutPadding[2] - layoutPadding[3]);
                                Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - layoutPadding[0] - layoutPadding[1]) + " Photo H=" + (layout.getHeight() - layoutPadding[2] - layoutPadding[3]));

                            }

                            LinkedList<TextsAll> textViews = LayoutsAll.getInstance().sides[sideNo].getAllTexts();
                            // Text slots also start at 5, and i here is the slot, not the list
                            // index; the click handler subtracts 5 again.
                            int i = 5;
                            if (textViews.size() > 0) {
                                for (TextsAll textsAll : textViews) {

                                    int[] margin2;
                                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(Variables.getInstance().layoutTextViewIDs[i]);
                                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                                    // calculate margin by passing template width and image width and relative height
                                    margin2 = marginsCalculator.init(textsAll.getTxt_top(), textsAll.getTxt_left(), textsAll.getTxt_txtwidth(), textsAll.getTxt_txtheight(), textsAll.getTxt_templatewidth(), textsAll.getTxt_templateheight(), LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());// calculate margin by passing Relative Height

                                    // Unlike image margins, text margins are recomputed on every
                                    // placement. margin2 uses the on-screen template size and
                                    // places the view; margin uses the template pixel size and
                                    // feeds the font and character limits below.
                                    textsAll.setLayout_margin(margin2);

                                    int[] margin = marginsCalculator.init(textsAll.getTxt_top(), textsAll.getTxt_left(), textsAll.getTxt_txtwidth(), textsAll.getTxt_txtheight(), textsAll.getTxt_templatewidth(), textsAll.getTxt_templateheight(), LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels()); // calculate margin by passing Relative Height

                                    textsAll.setTxt_margin(margin);

                                    int[] layoutPadding = LayoutsAll.getInstance().getLayout_padding();
                                    // The same left, top, right, bottom mapping as for image
                                    // boxes: padding slots 0, 2, 1 and 3 are added to margin2
                                    // slots 0 to 3.
                                    params2.setMargins(margin2[0] + layoutPadding[0], margin2[1] + layoutPadding[2], margin2[2] + layoutPadding[1], margin2[3] + layoutPadding[3]);
                                    relativeLayout.setLayoutParams(params2);
                                    relativeLayout.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                                    TextView textView = (TextView) view.findViewById(Variables.getInstance().textViewsIDs[i]);
                                    // Color.parseColor throws IllegalArgumentException on a color
                                    // string it cannot parse, and that would stop placement at
                                    // this box.
                                    textView.setTextColor(Color.parseColor(textsAll.getTxt_fontcolor()));
                                    textView.setTextSize(textsAll.getTxt_fontsize());

                                    // The photo font size scales the design font size by 0.0139
                                    // and by the template pixel width over the design layout
                                    // width, and is then truncated; for example, 24 * 0.0139 *
                                    // 2400 / 10 = 80.06 gives 80.
                                    double fontSize = ((textsAll.getTxt_fontsize() * 0.0139) * tamplateImgWidth) / LayoutsAll.getInstance().getLayout_width();

                                    //Calculating Photo Font Size
                                    int fontSize2 = ((int) fontSize);
                                    textsAll.setTxt_fontsize_photo(fontSize2);

                                    //Calculating Character Limit Single View
                                    textsAll.setTxt_charLimit(marginsCalculator.getCharCountLimit(tamplateImgWidth - margin[2] - margin[0], tamplateImgHeight - margin[3] - margin[1], fontSize2));

                                    // These limits use the box area in template pixels (width
                                    // minus left and right margins, height minus top and bottom)
                                    // and the truncated photo font size. The dialog caps input by
                                    // the total character limit and takes its line limit from the
                                    // per-column count.
                                    textsAll.setTxt_charLimitRow(marginsCalculator.getCharCountPerRow(tamplateImgWidth - margin[2] - margin[0], fontSize2));

                                    textsAll.setTxt_charLimitColumn(marginsCalculator.getCharCountPerColumn(tamplateImgHeight - margin[3] - margin[1], fontSize2));

                                    Log.d("TextView", "Font Size " + fontSize + "   row count: " + textsAll.getTxt_charLimitColumn() + "     # char per row" + textsAll.getTxt_charLimitRow());

                                    // The slot i, not the list index, is passed; the listener maps
                                    // it back with i - 5.
                                    implementSetOnClickListenerText(textView, i);

                                    i++;
                                }
                            }
                        }
                    });
        }

        /**
         * Reveals each text box's stub, or its inflated layout on a repeat visit, as in the image
         * step, then hides the spinner and passes this side's index to Variables as its preview
         * progress.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            int i = 0;
            LinkedList<TextsAll> texts = LayoutsAll.getInstance().sides[sideNo].getAllTexts();
            if (texts.size() > 0) {
                for (TextsAll textsAll : texts) {
                    ViewStub viewStub = (ViewStub) view.findViewById(Variables.getInstance().viewStubTexts[5 + i]);
                    if (viewStub != null) {
                        viewStub.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout rl = (RelativeLayout) view.findViewById(Variables.getInstance().viewStubInflatedTexts[5 + i]);
                        rl.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            }

            progressBar.setVisibility(View.GONE);
            Variables.getInstance().setPreviewProgressCardDesign(sideNo);

        }
    }

}
