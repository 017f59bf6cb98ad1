/*
 * Builds an editable preview of one card side, the side indexed by sideNo in the shared LayoutsAll
 * model, where the user fills photo slots and text boxes. onCreateView starts a chain of three
 * AsyncTasks, each started from the previous one's onPostExecute: TemplateLoading fetches the
 * background bitmap through Glide, ImageViewsLoading loads slot data and places the photo slot
 * views, and TextViewLoading does the same for text boxes and then hides the spinner.
 * Template-unit positions become on-screen margins only after the layout has been measured, and
 * the results are cached on the LayoutsAll, ImagesAll and TextsAll singletons and objects. Tapping
 * a slot opens the crop screen, whose result is written back in onActivityResult; tapping a text
 * box opens a dialog that limits lines and saves the text.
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

/**
 * Hosts must implement OnFragmentInteractionListener, or onAttach throws.
 */
public class CardInnerLeft extends Fragment {

    /**
     * Full-size background template produced by TemplateLoading and shown by
     * ImageViewsLoading.onPostExecute; recycleBitmap releases it.
     */
    public Bitmap bitmap_template;
    BitmapFactory.Options bitmapFactoryOptions;
    Context context;
    LinearLayout linearLayout;
    /**
     * Image slot list for this side, set when the layout callback runs; click handlers index it by
     * slot position, so it must be filled before a slot can be tapped.
     */
    public LinkedList<ImagesAll> imgs;
    /**
     * Slot views ordered like imgs: ID-array entry 10 is stored at position 0, 11 at 1, and so on.
     */
    public ImageView[] imageViews;
    public View view;
    public RelativeLayout layout;
    public ImageView imageViewBackground;
    /**
     * Last text confirmed in the text dialog; it is a field so the Runnable posted from the OK
     * handler can read it.
     */
    public String txtInput = "";
    public ProgressBar progressBar;
    /**
     * Static, so every instance of this fragment shares it; it holds the edit's start offset from
     * beforeTextChanged so afterTextChanged can cut the same span.
     */
    public static int edittextCharCount;
    private OnFragmentInteractionListener mListener;
    /**
     * totalImages and totalTexts are only written here, from the list sizes after a fetch.
     */
    private static int totalImages = 0;
    private static int totalTexts = 0;
    /**
     * Index into LayoutsAll.sides used by every lookup in this fragment.
     */
    private static int sideNo = 2;
    private MarginsCalculator marginsCalculator = new MarginsCalculator();
    /**
     * Integer.MIN_VALUE marks the template size as not yet known; TemplateLoading.onPostExecute
     * replaces it once per instance with the product's maximum pixel size.
     */
    int tamplateImgHeight = Integer.MIN_VALUE;
    int tamplateImgWidth = Integer.MIN_VALUE;
    /**
     * Read once when the fragment object is constructed, so a later change of the selected card is
     * not seen by this instance.
     */
    private String layoutName = Cards.getInstance().getSelectedCard();

    public CardInnerLeft() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here; the async tasks and click handlers use the fields and the
        // view they came from.
        view = inflater.inflate(R.layout.fragment_card_inner_left, container, false);
        layout = (RelativeLayout) view.findViewById(R.id.layout_all_layouts_holder_inner_left);
        imageViewBackground = (ImageView) view.findViewById(R.id.iv_background);
        // Glide in TemplateLoading needs this context, so it must be set before the task starts.
        context = getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.pbHeaderProgress_innerLeft);
        // Starts the load chain; the images and texts are only set up after the template step
        // finishes.
        new TemplateLoading().execute();
        return view;
    }

    /**
     * Loads the side's background at the product's maximum width and height on a worker thread and
     * records the template pixel size.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            FutureTarget<Bitmap> futureTarget;

            try {
                // Creates the side entry on first use so the calls below and the later tasks can
                // use it without null checks.
                if (LayoutsAll.getInstance().sides[sideNo] == null) {
                    LayoutsAll.getInstance().sides[sideNo] = new LayoutSides();
                }

                // The concatenation equals ".png" only when getBackground() returns an empty
                // string (null would give "null.png"); in that case the bundled white background
                // is loaded instead of a named file.
                if ((LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png").equals(".png")) {
                    futureTarget = GlideApp.with(context)
                            .asBitmap()
                            .load(R.drawable.whitesolidbackground5x7)
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(),
                                    Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                } else {
                    futureTarget = GlideApp.with(context)
                            .asBitmap()
                            .load(LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png")
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(),
                                    Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                }
                // The FutureTarget is kept on the side so its Glide request can be reached outside
                // this task.
                LayoutsAll.getInstance().sides[sideNo].setBackgroundFutureTarget(futureTarget);
                // Blocks the worker thread until Glide finishes; a failed or interrupted load is
                // caught below and the task returns null.
                bitmap_template = futureTarget.get();

            } catch (InterruptedException ie) {
                ie.printStackTrace();
                return null;
            } catch (ExecutionException ee) {
                ee.printStackTrace();
                return null;
            }
            return bitmap_template;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap_template) {
            super.onPostExecute(bitmap_template);
            try {
                // Runs only on the first template load for this instance; for example a product
                // max size of 1500×2100 stores width 1500 and height 2100 here and on the side.
                if (tamplateImgWidth == Integer.MIN_VALUE) {
                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    LayoutsAll.getInstance().sides[sideNo].setTemplateHeightPixels(tamplateImgHeight);
                    LayoutsAll.getInstance().sides[sideNo].setTemplateWidthPixels(tamplateImgWidth);
                }
                Log.d("Actual W =" + tamplateImgWidth, "Actual H = " + tamplateImgHeight);
            } catch (Exception e) {
                // Failures are only logged, and the chain continues, so the image step still runs
                // if the size lookup throws.
                Log.e("Async BitmapLoading Err", e.getMessage());
            }
            new ImageViewsLoading().execute();
        }
    }

    /**
     * Fetches image slot records in the background, then places and wires the slot containers once
     * the layout has real dimensions.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Fetches only when the side has no images yet, so returning to this side reuses the
            // records already held in LayoutsAll.
            if (LayoutsAll.getInstance().sides[sideNo].getAllImages().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeImages(layoutName, sideNo);
                totalImages = LayoutsAll.getInstance().sides[sideNo].getImageListSize();
            }
            // Moves to the UI thread through onProgressUpdate, where view listeners can be
            // attached.
            this.publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            // The sizes below need a measured layout, so the work waits for a global layout pass
            // instead of running inside onProgressUpdate.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first so the placement runs on just one layout pass; later
                    // passes would otherwise add listeners and margins again.
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    imgs = LayoutsAll.getInstance().sides[sideNo].getAllImages();
                    if (imgs.size() > 0) {
                        imageViews = new ImageView[imgs.size()];
                        // The ID arrays in Variables are read from index 10 up, while imageViews
                        // and the click index start at 0, hence the index - 10 below.
                        int index = 10;

                        // Padding is stored on LayoutsAll, not the side, so it is computed once
                        // from whichever of the image or text steps runs first and then reused.
                        // Its entries are read as left, right, top, bottom: width minus [0] and
                        // [1], height minus [2] and [3].
                        if (LayoutsAll.getInstance().getLayout_padding() == null) {
                            int cardWidth = layout.getWidth();
                            int cardHeight = layout.getHeight();
                            int[] paddings = marginsCalculator.paddingCalculator(cardWidth, cardHeight, LayoutsAll.getInstance().getLayout_width(), LayoutsAll.getInstance().getLayout_height());
                            LayoutsAll.getInstance().setLayout_padding(paddings);
                            LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - paddings[0] - paddings[1]);
                            LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - paddings[2] - paddings[3]);
                        }
                        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        for (ImagesAll i : imgs) {
                            RelativeLayout imageViewContainer;
                            // Each slot gets the container with the same index in
                            // layoutImageViewIDs, so the list may hold no more entries than the ID
                            // arrays have above index 10.
                            imageViewContainer = (RelativeLayout) view.findViewById(Variables.getInstance().layoutImageViewIDs[index]);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                            int[] margins;
                            // Margins are computed only for a slot that has none cached, so a slot
                            // placed before keeps its stored position.
                            if (i.getLayout_margin() == null) {
                                // On-screen margins, scaled to the padded template area of the
                                // layout. The result is read as left, top, right, bottom when
                                // applied.
                                margins = marginsCalculator.init(
                                        i.getImg_top(),
                                        i.getImg_left(),
                                        i.getImg_imgwidth(),
                                        i.getImg_imgheight(),
                                        i.getImg_templatewidth(),
                                        i.getImg_templateheight(),
                                        LayoutsAll.getInstance().getLayout_template_height(),
                                        LayoutsAll.getInstance().getLayout_template_width());

                                // Same inputs scaled to the full template pixel size instead,
                                // giving margins in the coordinates of the printed image, kept
                                // separately from the on-screen ones.
                                int imageMargins[] = marginsCalculator.init(i.getImg_top(),
                                        i.getImg_left(), i.getImg_imgwidth(),
                                        i.getImg_imgheight(), i.getImg_templatewidth(),
                                        i.getImg_templateheight(), LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(),
                                        LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels());
                                i.setImg_margin(imageMargins);

                                // These two sizes are only logged.
                                int imgWield = layout.getWidth() - margins[0] - margins[2];
                                int imgHeid = layout.getHeight() - margins[1] - margins[3];
                                Log.d("X = " + imgWield, "Y = " + imgHeid);

                                // Multiplying by 100 before the int cast keeps two decimal places,
                                // so a slot of 4.25 by 6.5 is passed as 425 and 650; the pair
                                // returned sets the crop window shape.
                                int[] aspectRatio = marginsCalculator.aspectRatio((int) (i.getImg_imgwidth() * 100), (int) (i.getImg_imgheight() * 100));
                                i.setCropWindow_Width_layout(aspectRatio[0]);
                                i.setCropWindow_Height_layout(aspectRatio[1]);
                                try {
                                    // Caching the on-screen margins is what makes the null check
                                    // above skip this branch next time; a failure is reported to
                                    // Crashlytics and placement goes on.
                                    i.setLayout_margin(margins);
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                }
                            } else {
                                margins = i.getLayout_margin();
                            }

                            int[] padding = LayoutsAll.getInstance().getLayout_padding();
                            // Padding is added per side. For example margins {20, 30, 40, 50} with
                            // padding {5, 5, 10, 10} give left 25, top 40, right 45, bottom 60.
                            params.setMargins(margins[0]+padding[0], margins[1]+padding[2], margins[2]+padding[1], margins[3]+padding[3]);
                            imageViewContainer.setLayoutParams(params);
                            imageViewContainer.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                            // The view is stored at index - 10 so it lines up with imgs and with
                            // onActivityResult's current image number.
                            imageViews[index - 10] = (ImageView) view.findViewById(Variables.getInstance().imageViewIDs[index]);
                            // Registers the tap handler with the 0-based slot number used by
                            // imgs.get and setCurrentSideImage.
                            implementSetOnClickListenerImage(imageViews[index - 10], index - 10);

                            index++;
                        }
                    }
                }
            });
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Shows the template fetched by TemplateLoading, or clears the background if that task
            // returned null.
            imageViewBackground.setImageBitmap(bitmap_template);

            if (LayoutsAll.getInstance().sides[sideNo].getAllImages().size() > 0) {
                int index = 0;
                for (ImagesAll i : LayoutsAll.getInstance().sides[sideNo].getAllImages()) {
                    // A ViewStub is found by its own ID only until it is inflated; after that it
                    // has replaced itself, so the lookup returns null and the inflated layout's ID
                    // is used to show the slot instead.
                    if ((ViewStub) view.findViewById(Variables.getInstance().viewStubImages[index]) != null) {
                        ((ViewStub) view.findViewById(Variables.getInstance().viewStubImages[index])).setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        ((RelativeLayout) view.findViewById(Variables.getInstance().viewStubInflatedImages[index])).setVisibility(View.VISIBLE);
                    }
                    index++;
                }
            }
            // Texts are set up only after the image step, continuing the chain.
            new TextViewLoading().execute();
        }
    }

    /**
     * Fetches text box records, places each box, sizes its font and works out character limits,
     * then reveals the boxes and ends the load chain.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... voids) {
            // Like the image fetch, this runs only when the side has no texts yet.
            if (LayoutsAll.getInstance().sides[sideNo].getAllTexts().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeTexts(layoutName, sideNo);
                totalTexts = LayoutsAll.getInstance().sides[sideNo].getTextListSize();
                Log.d("Text Size : ", "" + totalTexts);
            }
            this.publishProgress();

            return null;
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);


                    // Repeats the image step's padding calculation so texts can be placed even
                    // when this side has no image slots and that block never ran.
                    if (LayoutsAll.getInstance().getLayout_padding() == null) {
                        int cardWidth = layout.getWidth();
                        int cardHeight = layout.getHeight();
                        int[] paddings = marginsCalculator.paddingCalculator(cardWidth, cardHeight, LayoutsAll.getInstance().getLayout_width(), LayoutsAll.getInstance().getLayout_height());
                        LayoutsAll.getInstance().setLayout_padding(paddings);

                        Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - paddings[0] - paddings[1]) + " Photo H=" + (layout.getHeight() - paddings[2] - paddings[3]));

                        LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - paddings[0] - paddings[1]);
                        LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - paddings[2] - paddings[3]);

                        Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - paddings[0] - paddings[1]) + " Photo H=" + (layout.getHeight() - paddings[2] - paddings[3]));
                    }
                    LinkedList<TextsAll> texts = LayoutsAll.getInstance().sides[sideNo].getAllTexts();
                    if (texts.size() > 0) {
                        // Text IDs are also read from index 10; that offset is passed to the click
                        // handler, which subtracts 10 to reach the TextsAll entry.
                        int index = 10;
                        for (TextsAll t : texts) {

                            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(Variables.getInstance().layoutTextViewIDs[index]);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                            // Unlike images, text margins are computed again on every run and
                            // overwrite the cached ones.
                            int[] margins = marginsCalculator.init(t.getTxt_top(), t.getTxt_left(), t.getTxt_txtwidth(), t.getTxt_txtheight(), t.getTxt_templatewidth(), t.getTxt_templateheight(), LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());
                            t.setLayout_margin(margins);

                            // Margins in full template pixels; they feed the character limits
                            // below and are stored with the text.
                            int textMargins[] = marginsCalculator.init(t.getTxt_top(), t.getTxt_left(), t.getTxt_txtwidth(), t.getTxt_txtheight(), t.getTxt_templatewidth(), t.getTxt_templateheight(), LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels());
                            t.setTxt_margin(textMargins);

                            int[] padding = LayoutsAll.getInstance().getLayout_padding();

                            // Same mapping as for images: left and right margins get padding [0]
                            // and [1], top and bottom get [2] and [3].
                            params.setMargins(margins[0] + padding[0], margins[1] + padding[2], margins[2] + padding[1], margins[3] + padding[3]);
                            relativeLayout.setLayoutParams(params);
                            relativeLayout.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));

                            TextView textView = (TextView) view.findViewById(Variables.getInstance().textViewsIDs[index]);
                            // Color.parseColor throws on a value it cannot parse, which would stop
                            // placement of the remaining boxes on this pass.
                            textView.setTextColor(Color.parseColor(t.getTxt_fontcolor()));
                            textView.setTextSize(t.getTxt_fontsize());

                            // Uses the template size recorded by TemplateLoading, so that step
                            // must have run first on this instance.
                            double imgHeight = tamplateImgHeight;
                            double imgWidth = tamplateImgWidth;

                            // The stored font size is scaled by a fixed factor, then by template
                            // pixel width over layout width. For example size 36 gives 0.5004, and
                            // with width 1500 over a layout width of 7 this is about 107.2, stored
                            // as 107.
                            double defaultFontSize = t.getTxt_fontsize() * 0.0139;
                            double fontsize = defaultFontSize * imgWidth / LayoutsAll.getInstance().getLayout_width();

                            t.setTxt_fontsize_photo((int) fontsize);
                            // The box's usable area in template pixels is the template size minus
                            // both side margins; the overall limit, chars per row and rows per
                            // column all come from that area and the scaled font size.
                            t.setTxt_charLimit(marginsCalculator.getCharCountLimit((int) imgWidth - textMargins[2] - textMargins[0], (int) imgHeight - textMargins[3] - textMargins[1], (int) fontsize));
                            t.setTxt_charLimitRow(marginsCalculator.getCharCountPerRow((int) imgWidth - textMargins[2] - textMargins[0], (int) fontsize));
                            t.setTxt_charLimitColumn((marginsCalculator.getCharCountPerColumn((int) imgHeight - textMargins[3] - textMargins[1], (int) fontsize)));

                            Log.d("TextView", "Font Size " + fontsize + "   row count: " + t.getTxt_charLimitColumn() + "     # char per row" + t.getTxt_charLimitRow());

                            // Passes the offset index; the handler converts it back with i - 10.
                            implementSetOnClickListenerText(textView, index);
                            index++;
                        }
                    }
                }
            });
        }

        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Shows each text box, using the same stub-or-inflated fallback as for images.
            if (LayoutsAll.getInstance().sides[sideNo].getAllTexts().size() > 0) {
                int index = 10;
                for (TextsAll t : LayoutsAll.getInstance().sides[sideNo].getAllTexts()) {
                    if ((ViewStub) view.findViewById(Variables.getInstance().viewStubTexts[index]) != null) {
                        ((ViewStub) view.findViewById(Variables.getInstance().viewStubTexts[index])).setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");

                    } else {
                        ((RelativeLayout) view.findViewById(Variables.getInstance().viewStubInflatedTexts[index])).setVisibility(View.VISIBLE);
                    }
                    index++;
                }
            }
            // The spinner is hidden only here, after all three steps.
            progressBar.setVisibility(View.GONE);
            // Reports to the shared Variables object that this side's preview is done.
            Variables.getInstance().setPreviewProgressCardDesign(sideNo);
        }
    }

    /**
     * Attaches a tap handler that records which slot was tapped and opens the crop screen with
     * that slot's fixed aspect ratio.
     */
    private void implementSetOnClickListenerImage(final ImageView imageView, final int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is the 0-based slot number, so imgs must still be the list stored when
                        // the slot was placed.
                        ImagesAll img = imgs.get(i);
                        // The crop result arrives in onActivityResult without the slot number, so
                        // it is saved on Variables here and read back there.
                        Variables.getInstance().setCurrentSideImage(sideNo, i);

                        // The stored crop width and height are reduced again by aspectRatio before
                        // they are given to the cropper.
                        int cropRatioMins[] = marginsCalculator.aspectRatio(img.getCropWindow_Width_layout(), img.getCropWindow_Height_layout());

                        Log.d("N=" + img.getCropWindow_Width_layout(), "D=" + img.getCropWindow_Height_layout());
                        Intent intent = CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                .setFixAspectRatio(true)
                                .setAspectRatio(cropRatioMins[0], cropRatioMins[1]) //Fix Image ratio of Crop window
                                .getIntent(getContext());
                        // Request code 203 is the one onActivityResult checks for.
                        startActivityForResult(intent, 203);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the crop request are handled; any other code is just logged.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Slot number saved by the tap handler before the crop screen opened.
                int currentImageNo = Variables.getInstance().getCurrentImageNo(sideNo);
                Uri resultUri = result.getUri();
                // Saving the Uri on the model keeps the chosen photo with the card data, apart
                // from what this view shows.
                LayoutsAll.getInstance().sides[sideNo].getAllImages().get(currentImageNo).setImg_src(resultUri);
                GlideApp.with(getActivity())
                        .load(resultUri)
                        .fitCenter()
                        .centerCrop()
                        .into(imageViews[currentImageNo]);

                ImagesAll img = LayoutsAll.getInstance().sides[sideNo].getAllImages().get(currentImageNo);

                // Slot size relative to its template: for example a slot 9 wide on a template 10
                // wide gives 0.9, so a slot above 0.8 on both axes is dimmed.
                double ratioX = img.getImg_imgwidth() / img.getImg_templatewidth();
                double ratioY = img.getImg_imgheight() / img.getImg_templateheight();
                if (ratioX > 0.8 && ratioY > 0.8) {  // Check if it is Background Image
                    imageViews[currentImageNo].setAlpha(0.8f);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.e("CropImage", "Crop failed", error);
            }
        } else {
            Log.d("Request Code", "Error");
        }
    }

    /**
     * Attaches a tap handler that opens a dialog for editing one text box, with the counter set to
     * the box's character limit and line count limited while typing.
     */
    private void implementSetOnClickListenerText(final TextView textView, final int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is the offset index from TextViewLoading, so subtracting 10 gives the
                        // position in the side's text list.
                        final TextsAll text = LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i - 10);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Enter Text Here");
                        // The dialog content is inflated into this FrameLayout after the dialog is
                        // created, so its inflater is used.
                        FrameLayout linearLayout = new FrameLayout(getActivity());
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        builder.setView(linearLayout);
                        final AlertDialog alertDialog = builder.create();
                        LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
                        final View view = layoutInflater.inflate(R.layout.card_text_input, linearLayout);


                        TextInputLayout textInput = (TextInputLayout) view.findViewById(R.id.text_input_layout_input_text);
                        textInput.setCounterMaxLength(text.getTxt_charLimit());

                        final EditText input = (EditText) view.findViewById(R.id.ed_input_text);
                        // Padding and margins both follow the left, right, top, bottom use from
                        // placement, so w and h equal the on-screen size of this text box.
                        int cardPadding[] = LayoutsAll.getInstance().getLayout_padding();
                        int cardMargins[] = text.getLayout_margin();

                        Log.d("Text", "layout Width:=" + (layout.getWidth() - (cardMargins[0] + cardPadding[0] + cardMargins[2] + cardPadding[1])) + "   layout Height:= " + (layout.getHeight() - (cardMargins[1] + cardPadding[2] + cardMargins[3] + cardPadding[3])));
                        int w = (layout.getWidth() - (cardMargins[0] + cardPadding[0] + cardMargins[2] + cardPadding[1]));
                        int h = (layout.getHeight() - (cardMargins[1] + cardPadding[2] + cardMargins[3] + cardPadding[3]));


                        input.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                        input.setTextSize(text.getTxt_fontsize());
                        input.setText(text.getTxt_defaulttext());

                        // Allowed lines are half the per-column limit plus one; for example a
                        // limit of 9 gives 9 / 2 + 1 = 5 in integer division.
                        final int rowCount = text.getTxt_charLimitColumn() / 2 + 1;


                        input.addTextChangedListener(new TextWatcher() {
                            private int insertedCount;
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                try {
                                    Log.d("Percentage", "start: " + start + "   after " + after + "   count" + count);

                                    // Records where the edit starts and how many characters it
                                    // inserts so afterTextChanged can remove exactly that span;
                                    // for example typing 3 characters at offset 12 marks 12 to 15.
                                    edittextCharCount = start;
                                    insertedCount = after;
                                    // Only logs here; removing text happens in afterTextChanged.
                                    if (input.getLineCount() > rowCount) {
                                        Log.d("CardFront", "Warning!!!!!!!!!!!!!!!!!!!!!");
                                    }
                                } catch (NumberFormatException nfe) {
                                }

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    // Line count is checked after the text changes, so an edit
                                    // that wraps past rowCount is caught even when it adds no
                                    // newline.
                                    if (input.getLineCount() > rowCount) {
                                        // Removes the edit's characters once the line count passes
                                        // the limit. This replace fires the watcher again, and the
                                        // repeats stop once the text fits.
                                        s.replace(edittextCharCount, Math.min(edittextCharCount + insertedCount, s.length()), "");
                                    }
                                } catch (NumberFormatException nfe) {
                                }
                            }
                        });


                        Button btn_ok = (Button) view.findViewById(R.id.btn_txt_input_ok);
                        Button btn_cancel = (Button) view.findViewById(R.id.btn_txt_input_cancel);

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The cancel button is removed from its parent before the
                                    // dialog is closed.
                                    ViewGroup parent = (ViewGroup) v.getParent();
                                    parent.removeView(v);
                                    alertDialog.cancel();
                                } catch (Exception e) {
                                    Log.e("CradFront OnClick", e.getMessage());
                                }
                            }
                        });

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                txtInput = input.getText().toString();
                                // Empty input closes the dialog and leaves the stored text and the
                                // view as they were.
                                if (txtInput.compareTo("") == 0) {
                                    alertDialog.cancel();
                                } else {

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView.setText(txtInput);
                                        }
                                    });

                                    // Saves the text to the model and marks it modified, so the
                                    // change is kept apart from what the view shows.
                                    LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i - 10).setTxt_defaulttext(txtInput);
                                    LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i - 10).setIsModified();
                                    alertDialog.cancel();
                                }
                            }
                        });
                        alertDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Forwards to the host listener; does nothing while the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive interaction callbacks.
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
        // Cleared so no callback reaches a host the fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Frees the template's pixel memory; the field is cleared so a second call does nothing, but
     * the background view must not draw this bitmap after it is recycled.
     */
    public void recycleBitmap() {
        if (bitmap_template != null &&
                !bitmap_template.isRecycled()) {
            bitmap_template.recycle();
            bitmap_template = null;
        }
    }
}
