/*
 * Builds the editable front of a card on screen: a background template bitmap, photo slots the
 * user fills through a crop screen, and text slots the user edits in a dialog. The work runs as a
 * chain of three AsyncTasks, each started from the previous one's onPostExecute: first the
 * template bitmap, then the image slots, then the text slots, and the progress bar is hidden only
 * at the end. Layout data lives on the LayoutsAll and Variables singletons, and this fragment both
 * reads them and writes computed margins, padding, sizes and character limits back to them. Slot
 * positions are worked out inside one-shot global layout listeners, because they depend on the
 * measured size of the holder layout.
 */
package com.dallazo.onehourphoto.walgreens.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

/**
 * The host activity must implement OnFragmentInteractionListener (see onAttach). Views are found
 * by index in ID arrays on Variables, so the i-th image or text record is bound to the i-th ID in
 * those arrays.
 */
public class CardFront extends Fragment {
    /**
     * This field is static, so every CardFront instance shares it. The text watcher stores the
     * start offset of the pending edit here between beforeTextChanged and afterTextChanged.
     */
    public static int edittextCharCount;
    public View rootView;
    public String TAG = "CardFront";
    /**
     * TemplateLoading sets this on its worker thread, and ImageViewsLoading.onPostExecute shows
     * it. It stays null if the load failed.
     */
    public Bitmap bitmap_template;
    /**
     * Holds the last text confirmed in the edit dialog. The OK handler reads it back inside a
     * posted Runnable, which is why it is kept as a field.
     */
    public String txtInput = "";
    /**
     * Filled in the image layout listener and indexed like the side's image list. onActivityResult
     * loads each cropped photo into the entry at its image number.
     */
    public ImageView[] imageViews;
    public ImageView imageViewBackground;
    public RelativeLayout layout;
    public Context context;
    /**
     * The side's getAllImages() list, captured in the image layout listener. The image click
     * handlers index into it.
     */
    public LinkedList<ImagesAll> imgs;
    public ProgressBar progressBar;
    BitmapFactory.Options bitmapFactoryOptions;
    LinearLayout linearLayout;
    /**
     * The card chosen when the fragment was constructed. It is passed to AWSDynamoDBAdapter to
     * fetch the image and text definitions.
     */
    private String layoutName;
    private OnFragmentInteractionListener mListener;
    private static int totalImages;
    private static int totalTexts;
    /**
     * Turns template-relative positions into pixel margins, layout padding, reduced aspect ratios
     * and character limits.
     */
    private MarginsCalculator marginsCalculator = new MarginsCalculator();
    /**
     * Reads the selected card once, at construction. Changing the selection later does not affect
     * an existing instance.
     */
    public CardFront(){
        this.layoutName = Cards.getInstance().getSelectedCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Integer.MIN_VALUE marks the print-size template dimensions as not yet set.
     * TemplateLoading.onPostExecute fills them once per instance, and the text layout listener
     * later reads them to size fonts and character limits.
     */
    int tamplateImgHeight = Integer.MIN_VALUE;
    int tamplateImgWidth = Integer.MIN_VALUE;
    /**
     * No code in this class assigns it, so it keeps its default of 0 and every LayoutsAll.sides
     * lookup here uses index 0.
     */
    private static int sideNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_front, container, false);
        layout = rootView.findViewById(R.id.layout_all_layouts_holder_font);
        imageViewBackground = rootView.findViewById(R.id.iv_frontLayout);
        progressBar = rootView.findViewById(R.id.pbHeaderProgress_front);
        // Captured for the Glide loads that TemplateLoading makes on its worker thread.
        context = this.getActivity();
        // Starts the loading chain. The view is returned at once with its slots still hidden, and
        // the tasks fill it in as they finish.
        CardFront.TemplateLoading templateLoad = new CardFront.TemplateLoading();
        templateLoad.execute();
        return rootView;
    }

    /**
     * Loads the side's background synchronously through Glide at the card size's maximum print
     * dimensions. When the background name is empty it falls back to a plain white drawable.
     * FutureTarget.get() blocks until the load ends, so this must run off the main thread. On
     * interruption or a failed load it prints the stack trace and returns null.
     */
    public Bitmap getBetmap(Context context){
        try {
            Bitmap b;
            LayoutsAll layoutsAll = LayoutsAll.getInstance();
            // Appending ".png" and comparing with ".png" is true only when the background name is
            // the empty string. A null name becomes "null.png" and takes the first branch.
            if (!(layoutsAll.sides[sideNo].getBackground() + ".png").equals(".png")){
                layoutsAll = layoutsAll.getInstance();
                b = Glide.with(context).asBitmap().load(layoutsAll.sides[sideNo].getBackground() + ".png").submit( Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight()).get();
            }
            else{
                // The fallback here is the plain white drawable, not the size-specific one that
                // TemplateLoading uses.
                b = Glide.with(context).asBitmap().load(R.drawable.whitesolidbackground).submit( Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight()).get();
            }
            return b;
         } catch (InterruptedException e) {
             e.printStackTrace();
         } catch (ExecutionException e) {
             e.printStackTrace();
         }
         return null;
    }
    /**
     * First task in the chain: it shows the progress bar, loads the background bitmap, fixes the
     * template pixel size, then starts ImageViewsLoading.
     */
    public class TemplateLoading extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap b;
            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;
            try {
                // The FutureTarget is cached on the side. Any later load of this side waits on
                // that same target instead of starting a new request.
                if (LayoutsAll.getInstance().sides[sideNo].getBackgroundFutureTarget() == null){
                    FutureTarget futureTarget;
                    if ((LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png").equals(".png"))
                    {
                        // With no background name, a blank white drawable matching the card format
                        // is used: the 4x8 variant for Size4x8 and the 5x7 variant for every other
                        // size. DiskCacheStrategy.DATA keeps the source data in Glide's disk
                        // cache.
                        futureTarget =
                                GlideApp.with(context).asBitmap().load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA).submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                    }
                    else{
                        futureTarget =
                                GlideApp.with(context).asBitmap().load(LayoutsAll.getInstance().sides[sideNo].getBackground() + ".png")
                                        .diskCacheStrategy(DiskCacheStrategy.DATA).submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                    }
                    LayoutsAll.getInstance().sides[sideNo].setBackgroundFutureTarget(futureTarget);
                    // Blocks the worker thread until Glide has decoded the bitmap.
                    b = (Bitmap) futureTarget.get();
                    bitmap_template = b;
                }
                else {
                    bitmap_template = (Bitmap) LayoutsAll.getInstance().sides[sideNo].getBackgroundFutureTarget().get();
                }


            } catch (InterruptedException e) {
                // On interruption or a failed load the task returns null. onPostExecute still runs
                // and the chain continues, with bitmap_template left as it was.
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }
            return bitmap_template;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try{

                // Only the first run on this instance sets the size. Height and width are the card
                // size's maximum print pixels, and they are saved on the side so later margin and
                // character-limit maths use the same scale.
                if (tamplateImgWidth == Integer.MIN_VALUE){
                    tamplateImgHeight = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight();
                    tamplateImgWidth = Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth();
                    LayoutsAll.getInstance().sides[sideNo].setTemplateHeightPixels(tamplateImgHeight);
                    LayoutsAll.getInstance().sides[sideNo].setTemplateWidthPixels(tamplateImgWidth);
                }
                Log.d("Actual W ="+tamplateImgWidth,"Actual H = "+tamplateImgHeight );
            }
            catch(Exception ex){
                // A failure here is only logged. ImageViewsLoading is started below either way.
                Log.e("Async BitmapLoading Err",ex.getMessage());
            }
            ImageViewsLoading imageviewLoading = new ImageViewsLoading();
            imageviewLoading.execute();
        }
    }

    /**
     * Second task in the chain. It makes sure the side's image definitions are loaded and
     * positions one photo panel per image once the holder is measured. It then reveals the panels,
     * shows the background and starts TextViewLoading.
     */
    public class ImageViewsLoading extends AsyncTask<Void, Void , Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Image definitions are fetched only when the side has none yet, so revisiting the
            // card reuses the list LayoutsAll already holds.
            if (LayoutsAll.getInstance().sides[sideNo].getAllImages().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeImages(layoutName, 0);
                totalImages = LayoutsAll.getInstance().sides[sideNo].getImageListSize();
            }
            // publishProgress hands control to onProgressUpdate on the main thread, where the
            // views can be changed. No values are passed.
            this.publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            ViewTreeObserver vtoImg = layout.getViewTreeObserver();
            // Positions need the holder's measured width and height, which are known only after a
            // layout pass, so the work waits for the next global layout callback.
            vtoImg.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the positioning runs once. Later
                    // layout passes, including those caused by the margin changes below, do not
                    // repeat it.
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    imgs = LayoutsAll.getInstance().sides[sideNo].getAllImages();
                    // Let's set View with Actual Image Size
                    if (imgs.size() > 0) {
                        imageViews = new ImageView[imgs.size()];
                        // Padding is computed once and shared through LayoutsAll, and whichever of
                        // the image or text listeners runs first sets it. The array holds left,
                        // right, top and bottom. The template area is the holder size minus that
                        // padding: a 1000x800 holder with padding {50, 50, 20, 20} gives 900x760.
                        if (LayoutsAll.getInstance().getLayout_padding() == null) {
                            int[] padding = marginsCalculator.paddingCalculator(layout.getWidth(), layout.getHeight(), LayoutsAll.getInstance().getLayout_width(), LayoutsAll.getInstance().getLayout_height());
                            LayoutsAll.getInstance().setLayout_padding(padding);
                            LayoutsAll.getInstance().setLayout_template_width(layout.getWidth() - padding[0] - padding[1]);
                            LayoutsAll.getInstance().setLayout_template_height(layout.getHeight() - padding[2] - padding[3]);
                        }
                        int margin[];
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        for (int i = 0; imgs.size() > i; i++) {
                            ImagesAll img = imgs.get(i);
                            // The image's index selects its panel, its ImageView and its stub from
                            // parallel ID arrays on Variables.
                            RelativeLayout relativeLayoutImagePanel = rootView.findViewById(Variables.getInstance().layoutImageViewIDs[i]);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Margins are computed once per image and cached on it, and a cached
                            // layout margin is reused on later visits. Two sets come from the same
                            // position: the layout margin is measured against the on-screen
                            // template area, and the image margin against the template's print
                            // pixel size.
                            if (img.getLayout_margin() == null) {
                                margin = marginsCalculator.init(img.getImg_top(), img.getImg_left(), img.getImg_imgwidth(), img.getImg_imgheight(), img.getImg_templatewidth(), img.getImg_templateheight(),LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());
                                img.setImg_margin(marginsCalculator.init(img.getImg_top(), img.getImg_left(), img.getImg_imgwidth(), img.getImg_imgheight(), img.getImg_templatewidth(), img.getImg_templateheight(),LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels()));
                                // The screen margin array is read as left, top, right and bottom.
                                // So the slot size is the holder size minus margins 0 and 2
                                // across, and minus margins 1 and 3 down.
                                int imgWidth = layout.getWidth() - margin[0] - margin[2];
                                int imgHeight = layout.getHeight() - margin[1] - margin[3];
                                Log.d("X = "+imgWidth, "Y = "+imgHeight);
                                // The slot's proportions are multiplied by 100 and truncated to
                                // ints before aspectRatio reduces them. The result is stored as
                                // the crop window size and is used later when the slot is tapped.
                                int cropArea[] = marginsCalculator.aspectRatio((int)(img.getImg_imgwidth()*100), (int)(img.getImg_imgheight()*100));
                                img.setCropWindow_Width_layout(cropArea[0]);
                                img.setCropWindow_Height_layout(cropArea[1]);
                                try
                                {
                                    // A failure while storing the margin is reported to
                                    // Crashlytics and does not stop the loop.
                                    img.setLayout_margin(margin);
                                }
                                catch(Exception ex){
                                    Crashlytics.logException(ex);
                                }

                            } else {
                                margin = img.getLayout_margin();
                            }
                            int layoutPadding[] = LayoutsAll.getInstance().getLayout_padding();
                            // Android's setMargins takes left, top, right and bottom, while the
                            // padding array is left, right, top and bottom, hence the mixed
                            // indices. With margin {10, 20, 30, 40} and padding {5, 5, 8, 8}, the
                            // panel gets 15, 28, 35 and 48.
                            params.setMargins(margin[0] + layoutPadding[0], margin[1] + layoutPadding[2], margin[2] + layoutPadding[1], margin[3] + layoutPadding[3]);
                            relativeLayoutImagePanel.setLayoutParams(params);
                            relativeLayoutImagePanel.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));
                            imageViews[i] = rootView.findViewById(Variables.getInstance().imageViewIDs[i]);
                            // A photo picked earlier for this slot is reloaded from its saved URI.
                            // Otherwise the slot stays empty and only its dashed border shows.
                            if (LayoutsAll.getInstance().sides[sideNo].getAllImages().get(i).getImg_src()!=null) {
                                Log.d("Card Front", "Loading old image");
                                GlideApp.with(context).load(LayoutsAll.getInstance().sides[sideNo].getAllImages().get(i).getImg_src()).into(imageViews[i]);
                            }
                            else
                            {
                                Log.d("Card Front", "Loading old image - NOOOOOOOOOOOOO");
                            }
                            // The listener captures i, so a tap maps back to this image's index.
                            implementSetOnClickListenerImage(imageViews[i], i);
                        }
                    }
                }});

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs after onProgressUpdate has registered the layout listener. The stubs are
            // revealed below, and the listener finds the inflated panels by their IDs.
            imageViewBackground = rootView.findViewById(R.id.iv_frontLayout);

            // Shows the bitmap from TemplateLoading. If that load failed, the field is still null
            // and no background is shown.
            imageViewBackground.setImageBitmap(bitmap_template);

            LinkedList<ImagesAll> imageList = LayoutsAll.getInstance().sides[sideNo].getAllImages();
            if (imageList.size() > 0) {
                int imageCount = 0;
                for (ImagesAll image : imageList) {
                    ViewStub stub = rootView.findViewById(Variables.getInstance().viewStubImages[imageCount]);
                    // A null stub means it was already inflated and replaced by its layout. In
                    // that case the inflated panel is looked up by its own ID and made visible
                    // instead.
                    if (stub != null) {
                        stub.setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout relativeLayoutImagePanel = rootView.findViewById(Variables.getInstance().viewStubInflatedImages[imageCount]);
                        relativeLayoutImagePanel.setVisibility(View.VISIBLE);
                    }
                    imageCount++;
                }
            }

            /*
             *Text part below
             */
            TextViewLoading textviewloading = new TextViewLoading();
            // The last task starts only after the image slots have been revealed.
            textviewloading.execute();

        }
    }

    /**
     * Last task in the chain. It makes sure the text definitions are loaded, then positions and
     * styles each text panel. It also computes the print font size and character limits, reveals
     * the panels and hides the progress bar.
     */
    public class TextViewLoading extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Text definitions are fetched only when the side has none yet.
            if (LayoutsAll.getInstance().sides[sideNo].getAllTexts().size() == 0) {
                AWSDynamoDBAdapter.getInstance().initializeTexts(layoutName, 0);
                totalTexts = LayoutsAll.getInstance().sides[sideNo].getTextListSize();
                Log.d("Text Size : ", "" + totalTexts);
            }
            this.publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            ViewTreeObserver vto = layout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Repeats the padding step in case the image listener did not set it, which
                    // happens when the side has no images.
                    if (LayoutsAll.getInstance().getLayout_padding() == null) {
                        int[] padding = marginsCalculator.paddingCalculator(layout.getWidth(), layout.getHeight(), LayoutsAll.getInstance().getLayout_width(), LayoutsAll.getInstance().getLayout_height());
                        LayoutsAll.getInstance().setLayout_padding(padding);
                        Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - padding[0] - padding[1]) + " Photo H=" + (layout.getHeight() - padding[2] - padding[3]));
                        LayoutsAll.getInstance().setLayout_template_width((layout.getWidth() - padding[0] - padding[1]));
                        LayoutsAll.getInstance().setLayout_template_height((layout.getHeight() - padding[2] - padding[3]));
                        Log.d("Layout W=" + layout.getWidth() + " Layout H=" + layout.getHeight(), "Photo W=" + (layout.getWidth() - padding[0] - padding[1]) + " Photo H=" + (layout.getHeight() - padding[2] - padding[3]));
                    }

                    LinkedList<TextsAll> textList = LayoutsAll.getInstance().sides[sideNo].getAllTexts();
                    int textCount = 0;
                    if (textList.size() > 0) {
                        for (TextsAll text : textList) {
                            RelativeLayout relativeLayoutTextPanel = rootView.findViewById(Variables.getInstance().layoutTextViewIDs[textCount]);
                            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                           // Unlike image margins, text margins are recomputed on every run
                           // instead of being reused. margin uses the on-screen template area and
                           // positions the panel. txtMargin uses the print pixel size and feeds
                           // the font and limit maths below.
                           int []margin = marginsCalculator.init(text.getTxt_top(), text.getTxt_left(), text.getTxt_txtwidth(), text.getTxt_txtheight(), text.getTxt_templatewidth(), text.getTxt_templateheight(), LayoutsAll.getInstance().getLayout_template_height(), LayoutsAll.getInstance().getLayout_template_width());
                            text.setLayout_margin(margin);
                            int []txtMargin = marginsCalculator.init(text.getTxt_top(), text.getTxt_left(), text.getTxt_txtwidth(), text.getTxt_txtheight(), text.getTxt_templatewidth(), text.getTxt_templateheight(),LayoutsAll.getInstance().sides[sideNo].getTemplateHeightPixels(), LayoutsAll.getInstance().sides[sideNo].getTemplateWidthPixels());
                            text.setTxt_margin(txtMargin);
                            int layoutPadding[] = LayoutsAll.getInstance().getLayout_padding();
                            // textview
                            textParams.setMargins(margin[0] + layoutPadding[0], margin[1] + layoutPadding[2], margin[2] + layoutPadding[1], margin[3] + layoutPadding[3]);
                            relativeLayoutTextPanel.setLayoutParams(textParams);
                            relativeLayoutTextPanel.setBackground(getResources().getDrawable(R.drawable.layout_dashed_border));
                            TextView textView = (TextView) rootView.findViewById(Variables.getInstance().textViewsIDs[textCount]);
                            // The colour string goes through Color.parseColor, which throws
                            // IllegalArgumentException for a format it does not accept. The font
                            // type is read as an asset path.
                            textView.setTextColor(Color.parseColor(text.getTxt_fontcolor()));
                            textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), text.getTxt_fonttype()));
                            textView.setTextSize(text.getTxt_fontsize());
                            textView.setText(text.getTxt_defaulttext());

                            // Converts the on-screen font size to print pixels: size × 0.0139 ×
                            // template pixel width ÷ layout width, then truncated. For example,
                            // size 24, width 2100 and layout width 7 give 24 × 0.0139 × 2100 ÷ 7 =
                            // 100.08, stored as 100. This relies on tamplateImgWidth having been
                            // set by TemplateLoading earlier in the chain.
                            double textFontSize = text.getTxt_fontsize() * .0139 * tamplateImgWidth / LayoutsAll.getInstance().getLayout_width();
                            int fontSize = (int) textFontSize;
                            text.setTxt_fontsize_photo(fontSize);

                            // Character limits use the text box in print pixels at the computed
                            // font size. Its width is the template width minus the right and left
                            // margins, and its height is the template height minus the bottom and
                            // top margins.
                            text.setTxt_charLimit(marginsCalculator.getCharCountLimit(tamplateImgWidth - txtMargin[2] - txtMargin[0], tamplateImgHeight - txtMargin[3] - txtMargin[1], fontSize));
                            text.setTxt_charLimitRow(marginsCalculator.getCharCountPerRow(tamplateImgWidth - txtMargin[2] - txtMargin[0], fontSize));
                            text.setTxt_charLimitColumn(marginsCalculator.getCharCountPerColumn((tamplateImgHeight - txtMargin[3] - txtMargin[1]), fontSize));

                            Log.d("TextView", "Font Size " + textFontSize + "   row count: " + text.getTxt_charLimitColumn() + "     # char per row" + text.getTxt_charLimitRow());
                            // The listener binds this TextView to textCount, the text's index in
                            // the side's list.
                            implementSetOnClickListenerText(textView, textCount);
                            textCount++;
                        }

                    }

                }
            });
            // This is called right after the listener is registered, so it runs before the text
            // panels are positioned.
            Variables.getInstance().setPreviewProgressCardDesign(sideNo);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LinkedList<TextsAll> textList = LayoutsAll.getInstance().sides[sideNo].getAllTexts();
            if (textList.size() > 0) {
                int textCount = 0;
                for (TextsAll text : textList) {
                    // Same stub handling as for the image slots: reveal the stub, or show the
                    // already inflated panel if the stub is gone.
                    ViewStub stubText = (ViewStub) rootView.findViewById(Variables.getInstance().viewStubTexts[textCount]);
                    if (stubText != null) {
                        ((ViewStub) rootView.findViewById(Variables.getInstance().viewStubTexts[textCount])).setVisibility(View.VISIBLE);
                        Log.d("if", "Not Null");
                    } else {
                        RelativeLayout relativeLayoutTxtPanel = rootView.findViewById(Variables.getInstance().viewStubInflatedTexts[textCount]);
                        relativeLayoutTxtPanel.setVisibility(View.VISIBLE);
                    }
                    textCount++;
                }
            }
            // The progress bar shown by TemplateLoading is hidden only here, at the end of the
            // chain.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * runOnUiThread runs the Runnable at once when called on the main thread, as it is from the
     * image layout listener. A tap records the side and image number in Variables, because
     * onActivityResult gets only the URI back and looks up the slot there. The crop screen is
     * locked to the slot's reduced aspect ratio.
     */
    private void implementSetOnClickListenerImage(final ImageView image, final int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagesAll img = imgs.get(i);
                        Variables.getInstance().setCurrentSideImage(sideNo, i);
                        int[] aspectRatio = marginsCalculator.aspectRatio(img.getCropWindow_Width_layout(), img.getCropWindow_Height_layout());
                        Log.d("N=" + img.getCropWindow_Width_layout(), "D=" + img.getCropWindow_Height_layout());
                        Intent cropImageIntent = CropImage.activity().setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                .setFixAspectRatio(true)
                                .setAspectRatio(aspectRatio[0], aspectRatio[1])
                                .getIntent(getContext());
                        startActivityForResult(cropImageIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the code is checked, so the error branch can use it as
            // well.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // The slot number comes from Variables, where it was set by the tap that launched
                // the crop.
                int imageNo = Variables.getInstance().getCurrentImageNo(sideNo);
                Uri resultUri = result.getUri();
                Log.d("Result Uri", resultUri.toString());
                // The URI is saved on the image model, so a rebuilt view reloads it through the
                // image layout listener.
                LayoutsAll.getInstance().sides[sideNo].getAllImages().get(imageNo).setImg_src(resultUri);
                GlideApp.with(getActivity()).load(resultUri).fitCenter().centerCrop().into(imageViews[imageNo]);
                ImagesAll currImage = LayoutsAll.getInstance().sides[sideNo].getAllImages().get(imageNo);
                Log.d("Img Specs", "Image-"+currImage.getImg_imgwidth()+"x"+currImage.getImg_imgheight() + ", Template-"+currImage.getImg_templatewidth()+"x"+currImage.getImg_templateheight());
                Log.d("Img Specs", "Image-" + (currImage.getImg_imgwidth() / currImage.getImg_templatewidth() > .8) + ", Template-" + (currImage.getImg_imgheight() / currImage.getImg_templateheight() > 0.8));
                // When the slot covers more than 80% of the template in both width and height, the
                // photo is drawn at 80% opacity.
                if ((currImage.getImg_imgwidth() / currImage.getImg_templatewidth() > .8) && (currImage.getImg_imgheight() / currImage.getImg_templateheight() > 0.8)) {
                    imageViews[imageNo].setAlpha(0.8f);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.d("Crop Image Error", result.getError().toString());
            }
        }
        else{
            Log.d("Request Code", "Error");
        }
    }

    /**
     * Opens a dialog to edit the i-th text of the side. The input box gets the on-screen size of
     * the text panel and the text's font, and a watcher drops any edit that pushes it past its row
     * limit. This relies on the layout margin and character limits that the text layout listener
     * stored on the text.
     */
    private void implementSetOnClickListenerText(final TextView textView, final int i) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TextsAll txt = LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Enter Text Here");
                // card_text_input is inflated straight into this FrameLayout, the dialog's custom
                // view. This local name hides the holder field, so the holder is reached below as
                // CardFront.this.layout.
                final FrameLayout layout = new FrameLayout(getActivity());
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                builder.setView(layout);
                final AlertDialog txtDialog = builder.create();
                LayoutInflater inflater = txtDialog.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.card_text_input, layout);
                TextInputLayout textInputLayout = dialogLayout.findViewById(R.id.text_input_layout_input_text);
                // Sets the counter's maximum to the character limit computed for this text.
                textInputLayout.setCounterMaxLength(txt.getTxt_charLimit());
                final EditText input = (EditText) dialogLayout.findViewById(R.id.ed_input_text);

                int layoutPadding[] = LayoutsAll.getInstance().getLayout_padding();
                int []margin = txt.getLayout_margin();
                // Size the input to the card's text area
                Log.d("Text","layout Width:="+(CardFront.this.layout.getWidth() - (margin[0] + layoutPadding[0] + margin[2] + layoutPadding[1]))+"   layout Height:= "+(CardFront.this.layout.getHeight() - (margin[1] + layoutPadding[2] + margin[3] + layoutPadding[3])));
                // Width and height are the holder size minus both margins and both paddings on
                // each axis, which is the same box the text panel takes on screen.
                int paramsWidth = CardFront.this.layout.getWidth() - (margin[0] + layoutPadding[0] + margin[2] + layoutPadding[1]);
                int paramsHeigth = CardFront.this.layout.getHeight() - (margin[1] + layoutPadding[2] + margin[3] + layoutPadding[3]);
                FrameLayout.LayoutParams girdParams = new FrameLayout.LayoutParams(paramsWidth ,paramsHeigth);
                input.setLayoutParams(girdParams);

                input.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), txt.getTxt_fonttype()));
                input.setTextSize(txt.getTxt_fontsize());
                input.setText(txt.getTxt_defaulttext());
                // The allowed line count is half the column limit plus one, using integer
                // division: a column limit of 7 allows 7 / 2 + 1 = 4 lines.
                final int row_count = txt.getTxt_charLimitColumn()/2 +1;

                input.addTextChangedListener(new TextWatcher() {
                    // Length of the pending insertion, recorded in beforeTextChanged for
                    // afterTextChanged to use.
                    private int insertedCount;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        try {
                            Log.d("Percentage", "start: " + start + "   after " + after + "   count" + count);

                            // Records where the change starts and how many characters it will
                            // insert. These two values mark the span that afterTextChanged may
                            // remove.
                            edittextCharCount = start;
                            insertedCount = after;
                            if (input.getLineCount() > row_count) {
                                Log.d(TAG, "Warning!!!!!!!!!!!!!!!!!!!!!");
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The nested call triggered by the removal sees an empty replacement, so
                        // insertedCount becomes 0 and nothing more is removed. Math.min keeps the
                        // end inside the text. For example, typing 3 characters at offset 10 that
                        // wrap the text to 5 lines, with a limit of 4, removes offsets 10 to 13.
                        try {
                            // Drop the latest edit when the text overflows the allowed rows
                            if (input.getLineCount() > row_count && insertedCount > 0) {
                                // This removes only the inserted characters from the recorded
                                // start. The replace itself fires the watcher again.
                                s.replace(edittextCharCount, Math.min(s.length(), edittextCharCount + insertedCount), "");
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                });

                final Button cancel = (Button) dialogLayout.findViewById(R.id.btn_txt_input_cancel);

                final Button ok = (Button) dialogLayout.findViewById(R.id.btn_txt_input_ok);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //Here we'll handle our cancel button from our dialog box.
                            ViewGroup parent = (ViewGroup) v.getParent();
                            // The cancel button is taken out of its parent before the dialog is
                            // cancelled. Any error here is only logged.
                            parent.removeView(v);
                            txtDialog.cancel();
                        } catch (Exception e) {
                            Log.e("CradFront OnClick", e.getMessage());
                        }

                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txtInput = input.getText().toString();
                        // An empty entry closes the dialog without changing anything, so a text
                        // slot is never set to empty here.
                        if (txtInput.compareTo("") == 0) {
                            txtDialog.cancel();
                        } else {
                            CardFront.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The click already runs on the main thread, so this sets the
                                    // text at once.
                                    textView.setText(txtInput);
                                }
                            });

                            // The new text is saved on the model and flagged as modified, so the
                            // model matches what the TextView shows.
                            LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i).setTxt_defaulttext(txtInput);
                            LayoutsAll.getInstance().sides[sideNo].getAllTexts().get(i).setIsModified();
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
     * Forwards a URI to the host activity while one is attached. After onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Any other host makes attaching
        // fail with a RuntimeException.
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
        // Cleared on detach so the fragment holds no reference to the old activity.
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
}
