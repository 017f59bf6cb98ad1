/*
 * Builds the editing view for the card side held at index 3 of the shared LayoutsAll sides array.
 * Three AsyncTasks run in a fixed chain: TemplateLoading loads the background bitmap and records
 * the template pixel size, ImageViewsLoading fetches and places the photo holders, and
 * TextViewLoading fetches and places the text holders before hiding the progress bar. Holder
 * positions come from MarginsCalculator once the root layout has a measured size. Tapping a photo
 * holder launches a crop activity whose result comes back through onActivityResult, and tapping a
 * text holder opens an input dialog. Edits are written back into the shared LayoutsAll and
 * Variables singletons.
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
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutSides;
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

public class CardInnerRight extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached to a host that implements the interface.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Static, so every instance shares it. The text watcher's beforeTextChanged stores the edit's
     * start offset here, and afterTextChanged reads it back to cut the latest insertion.
     */
    public static int edittextCharCount;
    /**
     * Filled in the image layout listener. Photo click handlers index into it by holder position,
     * so it must be set before any photo holder can be tapped.
     */
    public LinkedList<ImagesAll> imgs;
    public String txtInput = "";
    public View view;
    /**
     * Written by TemplateLoading on the background thread and drawn in
     * ImageViewsLoading.onPostExecute; recycleBitmap releases it.
     */
    public Bitmap bitmap_template;
    public int totalHeight;
    public int totalWidth;
    public RelativeLayout layout;
    public ProgressBar progressBar;
    public ImageView imageViewBackground;
    /**
     * Parallel to imgs: entry k is the ImageView of image k. onActivityResult loads the cropped
     * picture into it.
     */
    public ImageView[] imageViews;
    LinearLayout linearLayout;
    Context context;
    private MarginsCalculator marginsCalculator = new MarginsCalculator();
    /**
     * MIN_VALUE marks "not yet measured". TemplateLoading fills both from the product's maximum
     * size on the first run, and TextViewLoading later scales fonts and character limits by them.
     */
    int tamplateImgHeight = Integer.MIN_VALUE, tamplateImgWidth = Integer.MIN_VALUE;
    /**
     * Read once, when the instance is created, so a card selected later does not change which
     * layout this instance fetches.
     */
    private String layoutName = Cards.getInstance().getSelectedCard();
    /**
     * Static counters, shared by all instances and refreshed only when a fetch actually happens.
     */
    private static int totalImages = 0, totalTexts = 0;
    /**
     * Index into LayoutsAll.getInstance().sides used by every task and listener here, and the key
     * for the current image in Variables.
     */
    private static int sideNo = 3;
    BitmapFactory.Options bitmapFactoryOptions;

    public CardInnerRight() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, so the container adds the view itself. Every view lookup
        // later in the task chain goes through this root.
        view = inflater.inflate(R.layout.fragment_card_inner_right, container, false);
        layout = view.findViewById(R.id.layout_all_layouts_holder_inner_right);

        imageViewBackground = view.findViewById(R.id.iv_background_inner_right);
        // Captured before the task starts because TemplateLoading hands it to Glide from the
        // background thread.
        context = getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.pbHeaderProgress_innerRight);
        // Starts the chain. Each task starts the next one from its onPostExecute, so holder
        // placement always follows template sizing.
        new TemplateLoading().execute();


        return view;
    }


    /**
     * Loads the side's background through Glide at the product's maximum width and height,
     * blocking on the background thread.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            try {
                // Lazily creates the side object so the later tasks can read and write it without
                // null checks.
                if (LayoutsAll.getInstance().sides[sideNo] == null) {
                    LayoutsAll.getInstance().sides[sideNo] = new LayoutSides();
                }
                FutureTarget<Bitmap> bitmapFutureTarget;
                // No background name: fall back to the plain white template
                if ((LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png").equals(".png")) {
                    bitmapFutureTarget = GlideApp.with(context)
                            .asBitmap()
                            .load(R.drawable.whitesolidbackground5x7)
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                } else {
                    // Otherwise the background name plus ".png" is handed to Glide as the load
                    // model. A null name would concatenate to "null.png" and also take this
                    // branch.
                    bitmapFutureTarget = GlideApp.with(context)
                            .asBitmap()
                            .load(LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png")
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());

                }

                // Keeps the pending request on the shared side object, alongside its other state.
                LayoutsAll.getInstance().sides[sideNo].setBackgroundFutureTarget(bitmapFutureTarget);


                // get() blocks this worker thread until Glide delivers or fails. A failure throws
                // ExecutionException, which returns null and leaves bitmap_template unchanged.
                bitmap_template = bitmapFutureTarget.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }
            return bitmap_template;
        }

        /**
         * Runs even when the load returned null, so the chain always continues to
         * ImageViewsLoading.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // The sentinel check makes the template size a one-time value per instance. Both
                // values also go to the side object, where the photo-space margin calculations
                // read them back.
                if (tamplateImgWidth == Integer.MIN_VALUE) {
                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    LayoutsAll.getInstance().sides[sideNo].setTemplateHeightPixels(tamplateImgHeight);
                    LayoutsAll.getInstance().sides[sideNo].setTemplateWidthPixels(tamplateImgWidth);
                }
                Log.d("Actual W =" + tamplateImgWidth, "Actual H = " + tamplateImgHeight);

            } catch (Exception e) {
                Log.e("Async BitmapLoading Err", e.getMessage());
            }
            // Started only here, so template dimensions are set before any holder is sized.
            new ImageViewsLoading().execute();
        }

    }

    /**
     * Fetches the photo slots for this side if none are cached, then positions their holders once
     * layout is measured and reveals them.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // An empty list triggers a DynamoDB fetch into the shared side object. A non-empty
            // list is reused as is, along with any margins already cached on each image.
            if (LayoutsAll.getInstance().sides[sideNo].getAllImages().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeImages(layoutName, sideNo);
                totalImages = LayoutsAll.getInstance().sides[sideNo].getImageListSize();
            }
            // Hops to the UI thread, because the layout listener must be registered there.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... voids) {
            super.onProgressUpdate(voids);
            // Until the first layout pass, getWidth and getHeight are 0. The listener defers
            // placement until the root is measured, which can be after onPostExecute has already
            // revealed the holders.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {

                    // Removed first so placement runs once. Later layout passes would otherwise
                    // re-place the holders and re-attach click listeners.
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    imgs = LayoutsAll.getInstance().sides[sideNo].getAllImages();
                    if (imgs.size() > 0) {
                        imageViews = new ImageView[imgs.size()];
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // This fragment's view ids sit from index 15 in the Variables id arrays. i
                        // walks those ids, while i - 15 is the position in imgs and imageViews.
                        int i = 15;
                        RelativeLayout rl;
                        RelativeLayout.LayoutParams layoutParams;
                        // Padding is computed only once and shared through LayoutsAll. Used as
                        // left, right, top, bottom: with a layout 1000 wide and paddings {50, 50,
                        // 20, 20}, the template area is 900 wide and the layout height minus 40
                        // tall.
                        if (LayoutsAll.getInstance().getLayout_padding() == null) {
                            int[] paddings = marginsCalculator.paddingCalculator(layout.getWidth(), layout.getHeight(), LayoutsAll.getInstance().getLayout_width(), LayoutsAll.getInstance().getLayout_height());
                            LayoutsAll.getInstance().setLayout_padding(paddings);
                            LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - paddings[0] - paddings[1]);
                            LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - paddings[2] - paddings[3]);
                        }
                        for (ImagesAll image : imgs) {
                            rl = view.findViewById(Variables.getInstance().layoutImageViewIDs[i]);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int[] margins;
                            // A null layout margin means this image has not been placed before. On
                            // later visits the stored screen margins are reused without
                            // recomputing.
                            if (image.getLayout_margin() == null) {
                                // Screen margins relative to the padded template area, in left,
                                // top, right, bottom order, as setMargins below applies them.
                                margins = marginsCalculator.init(image.getImg_top(), image.getImg_left(), image.getImg_imgwidth(), image.getImg_imgheight(), image.getImg_templatewidth(), image.getImg_templateheight(), LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());

                                // Same rectangle, but against the template pixel size from
                                // TemplateLoading. These are the margins in the printed image's
                                // own coordinates.
                                int[] margins_photo = marginsCalculator.init(image.getImg_top(), image.getImg_left(), image.getImg_imgwidth(), image.getImg_imgheight(), image.getImg_templatewidth(), image.getImg_templateheight(), LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels());

                                image.setImg_margin(margins_photo);

                                // Width and height left for the holder between its margins, logged
                                // only.
                                int X_to_be_cropped = layout.getWidth() - margins[0] - margins[2];
                                int Y_to_be_cropped = layout.getHeight() - margins[1] - margins[3];


                                Log.d("X = " + X_to_be_cropped, "Y = " + Y_to_be_cropped);

                                // Sizes are scaled by 100 and truncated before reducing, so two
                                // decimal places survive. For example, 4.5 by 6.0 becomes 450 by
                                // 600.
                                int[] cropWindowActual = marginsCalculator.aspectRatio((int) (image.getImg_imgwidth() * 100.0), (int) (image.getImg_imgheight() * 100.0));

                                image.setCropWindow_Width_layout(cropWindowActual[0]);
                                image.setCropWindow_Height_layout(cropWindowActual[1]);
                                try {
                                    // A failure is reported to Crashlytics rather than aborting
                                    // placement. margins still holds the computed values.
                                    image.setLayout_margin(margins);
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                }

                            } else {
                                margins = image.getLayout_margin();
                            }
                            int[] padding = LayoutsAll.getInstance().getLayout_padding();
                            // Padding is folded into each side so margins measured inside the
                            // template area become offsets in the full layout. Padding index 2 is
                            // top, and index 1 is right.
                            layoutParams.setMargins(margins[0] + padding[0], margins[1] + padding[2], margins[2] + padding[1], margins[3] + padding[3]);
                            rl.setLayoutParams(layoutParams);

                            // The dashed border marks the holder as a tappable slot.
                            rl.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));
                            // Fills imageViews in the same order as imgs, so a holder's index
                            // matches its ImagesAll entry.
                            imageViews[i - 15] = view.findViewById(Variables.getInstance().imageViewIDs[i]);
                            implementSetOnClickListenerImage(imageViews[i - 15], i - 15);
                            i++;

                        }
                    }
                }
            });
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // A null bitmap_template, left by a failed load, clears the background view.
            imageViewBackground.setImageBitmap(bitmap_template);
            // Show the image holders
            LinkedList<ImagesAll> imgs = LayoutsAll.getInstance().sides[sideNo].getAllImages();
            // Until a ViewStub is inflated, its id finds the stub. After inflation the stub is
            // gone and the inflated layout answers to its own id, so the else branch covers a
            // revisit. These arrays are indexed from 0, unlike the layout id arrays above.
            if (imgs.size() > 0) {
                int i = 0;
                for (ImagesAll image : imgs) {
                    ViewStub imageViewStub = view.findViewById(Variables.getInstance().viewStubImages[i]);
                    if (imageViewStub != null) {
                        imageViewStub.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout relativeImg = view.findViewById(Variables.getInstance().viewStubInflatedImages[i]);
                        relativeImg.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            }
            // Text holders are handled only after the photo holders are revealed.
            new TextViewLoading().execute();
        }
    }

    /**
     * Called from the layout listener on the UI thread, so runOnUiThread runs the Runnable at
     * once.
     */
    private void implementSetOnClickListenerImage(final ImageView imageView, final int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the imgs field as set by the latest layout pass.
                        ImagesAll currImage = imgs.get(i);
                        // Must be recorded before the crop activity starts, because
                        // onActivityResult has only this stored index to know which slot the crop
                        // belongs to.
                        Variables.getInstance().setCurrentSideImage(sideNo, i);


                        // Reduces the stored crop window to a ratio, which locks the crop frame to
                        // the slot's shape.
                        int[] ratio = marginsCalculator.aspectRatio(currImage.getCropWindow_Width_layout(), currImage.getCropWindow_Height_layout());
                        Log.d("N=" + currImage.getCropWindow_Width_layout(), "D=" + currImage.getCropWindow_Height_layout());

                        // start picker to get image for cropping and then use the image in cropping activity
                        Intent intent = CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                .setFixAspectRatio(true)
                                .setAspectRatio(ratio[0], ratio[1])
                                .getIntent(getContext());
                        // 203 must match the request code checked in onActivityResult.
                        startActivityForResult(intent, 203);
                    }
                });
            }
        });
    }

    /**
     * Handles the crop result for the slot recorded in Variables when its holder was tapped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // handle result of CropImageActivity
        if (requestCode == 203) {
            // Parsed before resultCode is checked, because both the success and the error branch
            // read it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                // The index saved by the click handler. imageViews must still be the array built
                // by the layout pass that set up that handler.
                int imageNumber = Variables.getInstance().getCurrentImageNo(sideNo);
                Uri p = result.getUri();
                ImagesAll img = LayoutsAll.getInstance().sides[sideNo].getAllImages().get(imageNumber);
                img.setImg_src(p);
                // Shows the cropped picture in the slot. The URI is also kept on the image model
                // for later use.
                GlideApp.with(getActivity())
                        .load(p)
                        .fitCenter()
                        .centerCrop()
                        .into(imageViews[imageNumber]);


                ImagesAll croppedImg = LayoutsAll.getInstance().sides[sideNo].getAllImages().get(imageNumber);

                // When the photo area covers more than 80% of the template in both directions, the
                // holder is dimmed. For example, ratios of 0.9 and 0.85 pass, so alpha becomes
                // 0.8, but 0.9 and 0.7 leave it opaque.
                if ((croppedImg.getImg_imgwidth() / croppedImg.getImg_templatewidth()) > 0.80 && (croppedImg.getImg_imgheight() / croppedImg.getImg_templateheight()) > 0.80) {
                    imageViews[imageNumber].setAlpha((float) 0.80);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop leaves the slot's image and model untouched and only informs the
                // user.
                Exception error = result.getError();
                Log.e("CardInnerRight", "Crop failed", error);
                Toast.makeText(getActivity(), "Could not crop the image", Toast.LENGTH_SHORT).show();
            }


        } else {
            Log.d("Request Code", "Error");
        }
    }

    /**
     * textcount is the id-array index starting at 15, so textcount - 15 is the position in the
     * side's text list.
     */
    private void implementSetOnClickListenerText(final TextView textView, final int textcount) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder;
                        AlertDialog txtDialog;
                        LayoutsAll.getInstance();
                        TextsAll textsAll = LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(textcount - 15);


                        builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("Enter Text Here");
                        // An empty frame is set as the dialog view, and the input layout is
                        // inflated into it. This lets the EditText take exact pixel layout params.
                        FrameLayout frameLayout = new FrameLayout(getActivity());
                        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        builder.setView(frameLayout);
                        txtDialog = builder.create();
                        LayoutInflater inflater = txtDialog.getLayoutInflater();

                        View dialogLayout = inflater.inflate(R.layout.card_text_input, frameLayout);
                        TextInputLayout textInputLayout = dialogLayout.findViewById(R.id.text_input_layout_input_text);
                        // The counter uses the character limit computed in TextViewLoading, so
                        // that task must have placed this text first.
                        textInputLayout.setCounterMaxLength(textsAll.getTxt_charLimit());

                        Button btnCancel = dialogLayout.findViewById(R.id.btn_txt_input_cancel);
                        Button btnOK = dialogLayout.findViewById(R.id.btn_txt_input_ok);
                        final EditText input = dialogLayout.findViewById(R.id.ed_input_text);

                        int[] padding = LayoutsAll.getInstance().getLayout_padding();

                        int[] margin = textsAll.getLayout_margin();
                        Log.d("Text", "layout Width:=" + (layout.getWidth() - (margin[0] + padding[0] + margin[2] + padding[1])) + "   layout Height:= " + (layout.getHeight() - (margin[1] + padding[2] + margin[3] + padding[3])));
                        // Sizes the input box like the on-screen text holder. For example, a
                        // layout 1000 wide with left margin 100, right margin 300 and padding 50
                        // each side gives 500.
                        int photoW = layout.getWidth() - (margin[0] + padding[0] + margin[2] + padding[1]);
                        int photoH = layout.getHeight() - (margin[1] + padding[2] + margin[3] + padding[3]);

                        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(photoW, photoH);
                        input.setLayoutParams(layoutparams);

                        // Starts from the stored default text, which the OK button overwrites.
                        // Reopening the dialog therefore shows the last accepted text.
                        input.setTextSize((float) textsAll.getTxt_fontsize());
                        input.setText(textsAll.getTxt_defaulttext());
                        // Integer division: a column limit of 7 allows 7 / 2 + 1 = 4 lines.
                        final int maxLinesAllowed = (textsAll.getTxt_charLimitColumn() / 2) + 1;
                        input.addTextChangedListener(new TextWatcher() {
                            // Length of the pending insertion, captured in beforeTextChanged and
                            // used by afterTextChanged to cut it back out.
                            private int insertedCount;

                            @Override
                            public void afterTextChanged(Editable editable) {


                                try {
                                    // Line count reflects the EditText's current wrapping.
                                    int lines = input.getLineCount();
                                    // Too many lines: drop what was just typed
                                    if (lines > maxLinesAllowed) {
                                        // Cuts the characters of the latest edit, not the text that
                                        // followed the edit point.
                                        editable.replace(edittextCharCount, Math.min(edittextCharCount + insertedCount, editable.length()), "");
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                try {
                                    Log.d("Percentage", "start: " + start + "   after " + after + "   count" + count);
                                    // Captures where and how much the coming edit inserts.
                                    // afterTextChanged needs both, because the Editable alone
                                    // cannot tell which characters are new.
                                    edittextCharCount = start;
                                    insertedCount = after;

                                    int lines = input.getLineCount();
                                    if (lines > maxLinesAllowed) {
                                        Log.d("CardFront", "Warning!!!!!!!!!!!!!!!!!!!!!");
                                    }


                                } catch (NumberFormatException e) {
                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }


                        });

                        // Cancel removes the button from its parent and then closes the dialog,
                        // leaving the stored text unchanged.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    ((ViewGroup) v.getParent()).removeView(v);
                                    txtDialog.cancel();
                                } catch (Exception ex) {
                                    Log.e("CradFront OnClick", ex.getMessage());
                                }
                            }
                        });

                        // OK Button
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Remove the dialog box and apply the text on the image
                                // Then save the state as well to the layout objects

                                txtInput = input.getText().toString();
                                // Empty input only closes the dialog, so a text slot cannot be
                                // cleared to nothing through it.
                                if (txtInput.compareTo("") == 0) {
                                    txtDialog.cancel();
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView.setText(txtInput);
                                        }
                                    });
                                    LayoutsAll.getInstance();
                                    // The accepted text replaces the stored default and is flagged
                                    // as modified on the shared text model.
                                    LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(textcount - 15).setTxt_defaulttext(txtInput);
                                    LayoutsAll.getInstance();
                                    LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(textcount - 15).setIsModified();
                                    txtDialog.cancel();
                                }

                            }
                        });
                        // Built fresh on each tap, so each dialog gets its own watcher and
                        // buttons.
                        txtDialog.show();
                    }
                });
            }
        });
    }

    // Loads the texts of this side and places their views on the card
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {


        /**
         * Fetches this side's text slots from DynamoDB only when the shared list is empty, then
         * hops to the UI thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            if (LayoutsAll.getInstance().sides[sideNo].getAllTexts().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeTexts(layoutName, sideNo);
                totalTexts = LayoutsAll.getInstance().sides[sideNo].getTextListSize();
                Log.d("Text Size : ", "" + totalTexts);
            }
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Same deferral as the image pass. Placement waits for a measured root and runs once.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {

                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Normally already set by the image pass. This covers a side whose padding is
                    // still null when the text pass lays out.
                    if (LayoutsAll.getInstance().getLayout_padding() == null) {
                        int[] paddings = marginsCalculator.paddingCalculator(layout.getWidth(), layout.getHeight(), LayoutsAll.getInstance().getLayout_width(), LayoutsAll.getInstance().getLayout_height());
                        LayoutsAll.getInstance().setLayout_padding(paddings);
                        Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - paddings[0] - paddings[1]) + " Photo H=" + (layout.getHeight() - paddings[2] - paddings[3]));
                        LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - paddings[0] - paddings[1]);
                        LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - paddings[2] - paddings[3]);
                        Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - paddings[0] - paddings[1]) + " Photo H=" + (layout.getHeight() - paddings[2] - paddings[3]));
                    }
                    LinkedList<TextsAll> texts = LayoutsAll.getInstance().sides[sideNo].getAllTexts();

                    if (texts.size() > 0) {

                        RelativeLayout rl;
                        RelativeLayout.LayoutParams layoutParams;

                        // Same offset as the image ids: texts use the id arrays from index 15.
                        int i = 15;
                        for (TextsAll txt : texts) {

                            rl = view.findViewById(Variables.getInstance().layoutTextViewIDs[i]);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Unlike the image pass, text margins are recomputed on every layout,
                            // overwriting any stored ones.
                            int[] margins = marginsCalculator.init(txt.getTxt_top(), txt.getTxt_left(), txt.getTxt_txtwidth(), txt.getTxt_txtheight(), txt.getTxt_templatewidth(), txt.getTxt_templateheight(), LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());
                            txt.setLayout_margin(margins);

                            int[] margins_photo = marginsCalculator.init(txt.getTxt_top(), txt.getTxt_left(), txt.getTxt_txtwidth(), txt.getTxt_txtheight(), txt.getTxt_templatewidth(), txt.getTxt_templateheight(), LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels());

                            txt.setTxt_margin(margins_photo);

                            int[] padding = LayoutsAll.getInstance().getLayout_padding();
                            layoutParams.setMargins(margins[0] + padding[0], margins[1] + padding[2], margins[2] + padding[1], margins[3] + padding[3]);
                            rl.setLayoutParams(layoutParams);

                            rl.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));
                            TextView textView = view.findViewById(Variables.getInstance().textViewsIDs[i]);


                            // parseColor throws IllegalArgumentException for a color string it
                            // cannot read.
                            textView.setTextColor(Color.parseColor(txt.getTxt_fontcolor()));
                            textView.setTextSize(txt.getTxt_fontsize());
                            // Font size scaled to the printed template
                            double textRealSize = txt.getTxt_fontsize() * 0.0139 * tamplateImgWidth / LayoutsAll.getInstance().getLayout_width();
                            // For example, font size 20, template width 1500 and layout width 5
                            // give 20 * 0.0139 * 1500 / 5 = 83.4, which is stored truncated as 83.
                            txt.setTxt_fontsize_photo((int)textRealSize);
                            // Limits use the text box's size in template pixels: the template
                            // width minus left and right photo margins, and the height minus top
                            // and bottom. The total, per row and per column limits feed the dialog
                            // counter and the line cap.
                            txt.setTxt_charLimit(marginsCalculator.getCharCountLimit(tamplateImgWidth - margins_photo[2] - margins_photo[0], tamplateImgHeight - margins_photo[3] - margins_photo[1], (int)textRealSize));
                            txt.setTxt_charLimitRow(marginsCalculator.getCharCountPerRow((tamplateImgWidth - margins_photo[2] - margins_photo[0]), (int)textRealSize));
                            txt.setTxt_charLimitColumn(marginsCalculator.getCharCountPerColumn((tamplateImgHeight - margins_photo[3] - margins_photo[1]), (int)textRealSize));
                            Log.d("TextView", "Font Size " + textRealSize + "   row count: " + txt.getTxt_charLimitColumn() + "     # char per row" + txt.getTxt_charLimitRow());
                            // Attached after the limits are stored, because the dialog reads them
                            // on each tap.
                            implementSetOnClickListenerText(textView, i);
                            i++;
                        }
                    }
                }
            });

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Show the text holders
            LinkedList<TextsAll> texts = LayoutsAll.getInstance().sides[sideNo].getAllTexts();

            // Same stub or inflated-layout choice as the photo holders, but indexed from 15 here.
            if (texts.size() > 0) {
                int i = 15;
                for (TextsAll txt : texts) {
                    ViewStub textViewStub = view.findViewById(Variables.getInstance().viewStubTexts[i]);
                    if (textViewStub != null) {
                        textViewStub.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout relativeTxt = view.findViewById(Variables.getInstance().viewStubInflatedTexts[i]);
                        relativeTxt.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            }
            // Last step of the chain. The progress bar hides only after every task has run, though
            // layout listeners may still place holders afterwards.
            progressBar.setVisibility(View.GONE);
            // Reports this side's completion to the shared progress tracker.
            Variables.getInstance().setPreviewProgressCardDesign(sideNo);
        }
    }

    /**
     * Forwards to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails fast at attach time.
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
     * Recycles only a live, unrecycled bitmap and then drops the reference, so a second call does
     * nothing.
     */
    public void recycleBitmap() {
        if (bitmap_template != null)
            if (!bitmap_template.isRecycled()) {
                bitmap_template.recycle();
                bitmap_template = null;
            }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
