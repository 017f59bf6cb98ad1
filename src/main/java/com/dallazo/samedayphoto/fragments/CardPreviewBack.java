/*
 * Renders the back side of the selected card, side index 1, as a bitmap and hands it to the shared
 * Variables state as a generated SourceImage. onCreateView starts a chain of five AsyncTasks, and
 * each task's onPostExecute starts the next, so they run strictly in order: TemplateLoading,
 * ImageViewsLoading, TextViewLoading, CreateFinalCard, GenerateCard. The tasks share the
 * fragment's fields: the template sets the working size, mainBitmap and canvas take the photos and
 * then the texts, and mainBitmapwithPadding holds the bordered result. A failed template load ends
 * the chain before any drawing.
 */
package com.dallazo.samedayphoto.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import checks.ArgumentChecks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.firebase.cardDetails.CardImages;
import com.dallazo.samedayphoto.firebase.cardDetails.CardTexts;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import common.LogUtil;

/**
 * Fragment that draws the card back in stages and also receives cart change callbacks, which it
 * ignores.
 */
public class CardPreviewBack extends Fragment implements CartListener {

    public FBCardDetails cardDetails;
    public SourceImage image;
    private OnFragmentInteractionListener mListener;
    public View view;
    public ImageView imageViewPreview;
    public Context context;
    public Bitmap bitmapTemplate;
    public Bitmap mainBitmap, mainBitmapwithPadding;
    public Canvas canvas, canvasWithPadding;
    public Paint paint;
    private String TAG = "CardPreviewBack";
    /**
     * Set to true when the image stage and then the text stage finish.
     */
    public boolean isImageDone = false, isTextDone = false;
    BitmapFactory.Options bitmapFactoryOptions;
    /**
     * Insets for every drawn area: left and top shift the origin, and all four shrink the usable
     * width and height. They start at 0, so by default only the per-item margins apply.
     */
    public int left = 0, right = 0, top = 0, bottom = 0;
    /**
     * Index into cardDetails.getSides() and the key under which the result is stored in Variables,
     * so 1 always selects the back side.
     */
    private static int sideNo = 1;
    /**
     * Corner radius, in pixels, of the rounded rectangle used for round 5x7 stationery.
     */
    private float cornerRadius = 20.0f;


    public static String getTag(CardPreviewBack cardPreviewBack) {
        return cardPreviewBack.TAG;
    }

    public static float getCornerRadius(CardPreviewBack cardPreviewBack) {
        return cardPreviewBack.cornerRadius;
    }

    public static int getSideNo() {
        return sideNo;
    }

    /**
     * Keeps the host as the listener when it implements OnFragmentInteractionListener. Otherwise
     * the context is passed to ArgumentChecks.checkContext, mListener stays null and
     * onButtonPressed does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            ArgumentChecks.checkContext(context);

        }
    }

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
     * Builds the view and starts the rendering chain, so Cards must already have a selected card
     * before this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_card_preview_back, container, false);
        // The activity is kept as the context that background tasks use for Glide and the content
        // resolver.
        this.context = getActivity();
        paint = new Paint();
        paint.setAlpha(254);
        cardDetails = Cards.getInstance().getSelectedCardDetails();
        imageViewPreview = view.findViewById(R.id.iv_fragment_card_preview_back);
        TemplateLoading templateLoading = new TemplateLoading();
        // Returns at once, and the preview fills in as each stage posts its result.
        templateLoading.execute(sideNo);

        return view;
    }

    @Override
    public void cartItemsChanged() {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * First stage: it obtains the template bitmap on a background thread and creates the blank
     * working canvas at the template's size.
     */
    public class TemplateLoading extends AsyncTask<Integer, Void, Integer> {

        protected Integer doInBackground(Integer... integers) {

            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;
            FutureTarget<Bitmap> tempate;
            try {
                // When the side has no template future, a white background drawable is loaded
                // instead. It is the 4x8 one for either 4x8 size and the 5x7 one for every other
                // size, requested at the product's maximum size.
                tempate = cardDetails.getSides()[getSideNo()].getTemplateFutureTarget();
                if (tempate == null) {

                    int image =  (
                            !VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8 )
                                    && !VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)
                    ) ?R.drawable.whitesolidbackground5x7 :
                            R.drawable.whitesolidbackground4x8;

                    tempate = Glide.with(context)
                            .asBitmap()
                            .load(image)
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                    // get() blocks until Glide finishes, which is allowed here because
                    // doInBackground runs off the main thread.
                    bitmapTemplate = tempate.get();
                } else {
                    bitmapTemplate = cardDetails.getSides()[getSideNo()].getTemplateFutureTarget().get();
                }
                // Only the template's width and height are used: the working bitmap is a white
                // ARGB_8888 canvas of that size, and later stages draw on it.
                mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(mainBitmap);
                canvas.drawColor(Color.WHITE);

            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }

            return getSideNo();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(getSideNo());
            if (integer == null) {
                return;
            }
            ImageViewsLoading imageViewsLoading = new ImageViewsLoading();
            imageViewsLoading.execute(getSideNo());

        }
    }

    /**
     * Second stage: it draws every card image of the side onto the working canvas, each scaled to
     * fill its margin box.
     */
    public class ImageViewsLoading extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {

            CardImages[] images = cardDetails.getSides()[getSideNo()].getImages();
            if (images != null) {
                for (CardImages image : images) {
                    // Margins are read as left, top, right, bottom. For example, with a width of
                    // 1500, margins of 100 on each side and zero insets, the image is scaled to
                    // 1300 wide and drawn at x = 100.
                    int[] margin = image.getImg_margin();
                    if (image.getImg_src() != null) {
                        try {

                            // Loads the full bitmap from the image URI. An IOException only skips
                            // this image, and the loop goes on with the rest.
                            Bitmap bmp = MediaStore.Images.Media.getBitmap(
                                    context.
                                            getContentResolver(), image.getImg_src());

                            Paint color = new Paint();
                            bmp = Bitmap.createScaledBitmap(bmp,
                                    (mainBitmap.getWidth() - margin[0] - margin[2]) - left - right,
                                    (mainBitmap.getHeight() - margin[1] - margin[3]) - top - bottom, true);
                            canvas.drawBitmap(bmp, margin[0] + left, margin[1] + top, color);
                            // The scaled copy is released once it has been drawn, because the
                            // canvas keeps the pixels.
                            bmp.recycle();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    } else {
                        Log.d("Image Back Side", "Image is null........ :(");
                    }
                }
            } else {
                Log.d("Image Back Side", "Image SIZE is null........ :(");
            }
            // Passes on the side number the task was started with.
            return integers[0];
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            imageViewPreview.setImageBitmap(mainBitmap);

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(getSideNo());
            imageViewPreview.setImageBitmap(mainBitmap);

            isImageDone = true;
            TextViewLoading textViewLoading = new TextViewLoading();
            textViewLoading.execute(getSideNo());

        }
    }

    /**
     * Third stage: it draws each modified text of the side onto the same canvas, on top of the
     * images.
     */
    public class TextViewLoading extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {

            CardTexts[] texts = cardDetails.getSides()[getSideNo()].getTexts();
            if (texts != null) {
                for (CardTexts text : texts) {
                    // Texts that are not marked modified are not drawn at all.
                    if (text.isModified()) {
                        int[] margin = text.getTxt_margin();

                        // Text area inside the margins and insets, and its centre places the
                        // block. For example, a height of 2100 with top and bottom margins of 100
                        // gives centre y = 1050.
                        Rect rect = new Rect(margin[0] + left, margin[1] + top, mainBitmap.getWidth() - margin[2]-right, mainBitmap.getHeight() - margin[3]-bottom);

                        TextPaint textPaint = new TextPaint();
                        textPaint.setStyle(Paint.Style.FILL);
                        String txt = text.getDefaultText();
                        // Wrap width for the layout, which is the full width less the horizontal
                        // margins and the left and right insets, for example 1500 - 100 - 100 =
                        // 1300.
                        int width = (mainBitmap.getWidth() - margin[2]) - (margin[0])-left-right;
                        int height = mainBitmap.getHeight()-top-bottom;
                        int marginTop = margin[1];
                        int marginBot = margin[3];
                        int topCrop = top;


                        int scaleIntoAct = 1;
                        // getFontColor must return a string Color.parseColor accepts, such as
                        // #RRGGBB.
                        textPaint.setColor(Color.parseColor(text.getFontColor()));

                        // The size class is read as on the front; every size draws at scale 1.
                        text.getFontSize();


                        // The text size comes from getTxt_fontsize_photo and is applied in pixels
                        // on the full-size bitmap.
                        textPaint.setTextSize(text.getTxt_fontsize_photo());

                        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)); //Works on top

                        try {
                            // If the font asset cannot be loaded, the error is logged and the
                            // paint keeps its default typeface.
                            textPaint.setTypeface(Typeface.createFromAsset((getActivity()).getAssets(), text.getFont()));
                        } catch (Exception e) {
                            LogUtil.logError(e, new StringBuilder("onCardPreviewFront:"), CardPreviewBack.getTag(CardPreviewBack.this));
                        }

                        StaticLayout mTextLayout = null;
                        // Wraps the text to the computed width with each line centred, a spacing
                        // multiplier of 1 and no extra line spacing.
                        mTextLayout = new StaticLayout(txt, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                        // The block is centred from the layout's line height times the line count,
                        // e.g. centre 700, 3 lines of 40 px gives y = 700 - 60 = 640.
                        float textHeight = mTextLayout.getHeight() / (float) mTextLayout.getLineCount();
                        int numberOfTextLines = mTextLayout.getLineCount();
                        float textYCoordinate = rect.exactCenterY() - ((numberOfTextLines * textHeight) / 2);

                        // save and restore keep each text's translation or rotation from affecting
                        // the next text or later stages.
                        canvas.save();

                        // Vertical text is turned 90 degrees clockwise about the rect's centre and
                        // then moved back by half the rect's size, plus 65 px in the rotated y
                        // direction. The layout still wraps at the horizontal width.
                        if (text.isVertical()) {
                            // Rotate the text block by 90 degrees around the centre of its area
                            canvas.translate(rect.exactCenterX(), rect.exactCenterY());
                            canvas.rotate(90);
                            canvas.translate(-rect.width() / 2, (-rect.height() / 2) + 65);
                        } else {
                            // Horizontal text starts at the left margin, and its top is the
                            // vertically centred y computed above.
                            canvas.translate(margin[0] + left, textYCoordinate);
                        }
                        mTextLayout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
            return getSideNo();
        }

        /**
         * Returns the height of the tight glyph bounds of the whole string at the paint's current
         * size.
         */
        private float getTextHeight(String txt, Paint paint) {
            Rect bounds = new Rect();
            paint.getTextBounds(txt, 0, txt.length(), bounds);
            return bounds.height();

        }

        /**
         * Marks the text stage done and starts compositing the final card.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(getSideNo());
            isTextDone=true;
            imageViewPreview.setVisibility(View.GONE);
            imageViewPreview.setVisibility(View.VISIBLE);
            CreateFinalCard finalCard = new CreateFinalCard();
            finalCard.execute(getSideNo());
        }
    }

    /**
     * Fourth stage: it copies the working bitmap onto a white canvas, which can be larger to give
     * a border.
     */
    public class CreateFinalCard extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            int backgroundColor = Color.WHITE;
            int paddingPx = 0;
            int x = bitmapTemplate.getWidth();
            // Because && binds tighter than ||, the first vendor gets the padding for every card
            // size and the second only for StationeryCard4x8. For example, a 1500x2100 template
            // becomes a 1575x2175 result.
            int y = bitmapTemplate.getHeight();
            // Walgreens cards and Walmart 4x8 stationery cards get a white border
            if (VendorFactory.getInstance().getVendor() == "Walgreens" || VendorFactory.getInstance().getVendor() == "Walmart" && VendorFactory.getInstance().getCardSize() == Product.ProductSize.StationeryCard4x8)
                paddingPx = 75;
            mainBitmapwithPadding = Bitmap.createBitmap(x + paddingPx, y + paddingPx, Bitmap.Config.ARGB_8888);
            canvasWithPadding = new Canvas(mainBitmapwithPadding);
            canvasWithPadding.drawColor(backgroundColor);
            // For round 5x7 stationery the photo becomes a clamped shader and is painted through a
            // rounded rectangle starting at (19, 19). With no padding and a 1500x2100 template,
            // the rect is (19, 19, 1500, 2100) with 20 px corners.
            if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.WStationeryRound5x7)) {
                Bitmap photo = Bitmap.createScaledBitmap(mainBitmap,
                        (((int) ((double) paddingPx / 2) + bitmapTemplate.getWidth())) - left - right,
                        (((int) ((double) paddingPx / 2) + bitmapTemplate.getHeight())) - top - bottom, true);
                paint.setAntiAlias(true);
                BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                RectF rect = new RectF(19, 19, ((int) ((double) paddingPx / 4) + photo.getWidth()), ((int) ((double) paddingPx / 4) + photo.getHeight()));
                canvasWithPadding.drawRoundRect(rect, getCornerRadius(CardPreviewBack.this), getCornerRadius(CardPreviewBack.this), paint);
                photo.recycle();
            } else {
                // Other sizes are drawn at half the padding, and (int) 37.5 = 37 leaves a 37 px
                // border on the left and top and 38 px on the right and bottom.
                Bitmap photo = Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth() - left - right, bitmapTemplate.getHeight() - top - bottom, true);
                canvasWithPadding.drawBitmap(photo, (int) ((double) paddingPx / 2), (int) ((double) paddingPx / 2), paint);
                photo.recycle();
            }
            return getSideNo();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(getSideNo());
            GenerateCard generateCard = new GenerateCard();
            generateCard.execute(getSideNo());

        }
    }

    /**
     * Last stage: it saves the composite to storage and describes it as a gallery SourceImage.
     */
    public class GenerateCard extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {

            Uri imageUrl = null;
            if (mainBitmapwithPadding != null) {
                // The padded bitmap is stored, and the returned Uri becomes both the image URI and
                // the thumbnail URI.
                imageUrl = SaveImage.storeImageGetUri(mainBitmapwithPadding, context);
            } else {
                Log.d("Bitmap", " Null");
            }
            image = new SourceImage();
            // The image id is a random number from 1 to 1000 turned into a string.
            int imageName = 1 + new Random().nextInt(1000);
            image.sourceType = (SourceImage.SourceType.Gallery);
            image.imageId = ActivityUtils.appendInt(imageName, "");
            image.setImageUri(imageUrl);
            image.setThumbnailUrl(imageUrl);
            // Width and height are those of the padded bitmap, so they include any border.
            image.width = mainBitmapwithPadding.getWidth();
            image.height = mainBitmapwithPadding.getHeight();
            return getSideNo();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(getSideNo());
            // Back on the main thread, the image is published under the side number and the
            // preview progress is set to that side.
            Variables.getInstance().setGeneratedSourceImage(getSideNo(), image);
            Variables.getInstance().setPreviewProgress(getSideNo());

        }
    }



    /**
     * Drops the listener so the fragment no longer calls into a detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
