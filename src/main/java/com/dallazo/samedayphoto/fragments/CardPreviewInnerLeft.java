/*
 * Renders one card side into a preview bitmap inside a fragment, then saves it as an image and
 * registers it for the order. onCreateView starts a chain of AsyncTasks, and each task's
 * onPostExecute launches the next. TemplateLoading loads a white template sized for the current
 * card size and prepares a blank white canvas. ImageViewsLoading scales the side's photos into
 * their margins and lays the template over them, and TextViewLoading draws the modified texts.
 * CreateFinalCard copies the result into a padded bitmap, and GenerateCard saves that bitmap and
 * hands a SourceImage to Variables. Every task reads and writes the fragment's shared bitmaps,
 * canvas, paint and padding fields, so the chain must run in this order.
 */
package com.dallazo.samedayphoto.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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

import logging.LogHelper;

public class CardPreviewInnerLeft extends Fragment {

    /**
     * Side index this fragment renders; each task passes it on and returns it, and it is the key
     * under which the generated image is stored.
     */
    private static final int sideNo = 2;
    public ImageView imageViewPreview;
    public View view;
    public Context context;
    public FBCardDetails cardDetails;
    public Bitmap mainBitmap;
    /**
     * Final copy with the left/top/right/bottom padding applied; this is the bitmap written to
     * storage.
     */
    public Bitmap mainBitmapwithPadding;
    /**
     * Background loaded by Glide; its width and height set the size of both output bitmaps.
     */
    public Bitmap bitmapTemplate;
    public SourceImage image;
    public Canvas canvas, canvasWithPadding;
    /**
     * Shared paint with alpha 254, used for every bitmap drawn onto both canvases.
     */
    public Paint paint;
    BitmapFactory.Options bitmapFactoryOptions;
    public boolean isImageDone = false, isTextDone = false;
    /**
     * Padding in pixels, all zero here. Each stage subtracts it from the drawable area, and
     * CreateFinalCard uses left and top as the drawing offset.
     */
    public int left = 0, right = 0, top = 0, bottom = 0;
    private String TAG = "CardPreviewInnerLeft";
    private OnFragmentInteractionListener mListener;

    public CardPreviewInnerLeft() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context goes to
        // ArgumentChecks.rejectContext.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            ArgumentChecks.rejectContext(context);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_card_preview_inner_left, container, false);

        imageViewPreview = view.findViewById(R.id.iv_fragment_card_preview_inner_left);

        // The activity serves as the context for Glide, the content resolver and SaveImage in the
        // background tasks.
        context = getActivity();

        cardDetails = Cards.getInstance().getSelectedCardDetails();

        paint = new Paint();
        paint.setAlpha(254);

        cardDetails = Cards.getInstance().getSelectedCardDetails();
        // cardDetails must be set before this call because the image and text tasks read it off
        // the UI thread.
        new TemplateLoading().execute(sideNo);

        return view;
    }


    public void onButtonPressed(Uri uri) {
        // Forwards the URI only while attached, since onDetach clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    public class TemplateLoading extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;
            try {
                // Picks the 4x8 or 5x7 white drawable from the vendor's card size and requests it
                // at that product's maximum size; future.get then blocks this background thread
                // until Glide delivers.
                FutureTarget<Bitmap> future = Glide.with(context)
                        .asBitmap()
                        .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ?
                                R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                        .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());

                try {
                    // If get fails, the exception is printed and bitmapTemplate keeps its earlier
                    // value. If that value is null, the next line throws NullPointerException,
                    // which the outer catch handles.
                    bitmapTemplate = future.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // RGB_565 has no alpha channel, so the white fill below shows wherever no photo or
                // text is drawn.
                mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.RGB_565);
                canvas = new Canvas(mainBitmap);
                canvas.drawColor(Color.WHITE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer aInt) {
            super.onPostExecute(aInt);
            // Runs on the UI thread after the template and canvas exist, so the image stage can
            // draw on them.
            new ImageViewsLoading().execute(aInt);
        }
    }

    public class ImageViewsLoading extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            CardImages[] cardImages = cardDetails.getSides()[2].getImages();
            if (cardImages != null) {
                for (CardImages cardImage : cardImages) {
                    // Margins are read as left, top, right, bottom: [0] and [1] offset the photo,
                    // [2] and [3] shrink it. For example, a 1200x1800 canvas with margins
                    // {100,50,100,50} and zero padding gives a 1000x1700 photo drawn at (100,50).
                    int[] img_margin = cardImage.getImg_margin();
                    if (cardImage.getImg_src() != null) {
                        try {
                            // Loads the full-size photo from its URI; an IOException skips just
                            // that image.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), cardImage.getImg_src());

                            Bitmap temp = Bitmap.createScaledBitmap(bitmap,
                                    mainBitmap.getWidth() - img_margin[0] - img_margin[2] - left - right,
                                    mainBitmap.getHeight() - img_margin[1] - img_margin[3] - top - bottom, true);
                            canvas.drawBitmap(temp, img_margin[0] + left, img_margin[1] + top, paint);
                            // The scaled copy is recycled once drawn, because the canvas has
                            // already copied its pixels.
                            temp.recycle();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return sideNo;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            imageViewPreview.setImageBitmap(mainBitmap);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The template is drawn last, at (0,0) on top of the photos, before the bitmap is
            // shown.
            canvas.drawBitmap(bitmapTemplate, 0, 0, paint);
            imageViewPreview.setImageBitmap(mainBitmap);
            isImageDone = true;
            // Text starts only after the template is drawn, so text lies above it.
            new TextViewLoading().execute(integer);
        }
    }

    public class TextViewLoading extends AsyncTask<Integer, Void, Integer> {
        private float getTextHeight(String text, Paint paint) {

            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            return rect.height();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            CardTexts[] cardTexts = cardDetails.getSides()[2].getTexts();
            if (cardTexts != null) {
                for (CardTexts cardText : cardTexts) {
                    // Only texts marked as modified are drawn; the others are left out of the
                    // preview.
                    if (cardText.isModified()) {
                        int[] txt_margin = cardText.getTxt_margin();
                        // Box the text is centered in: the margins plus padding inset from each
                        // edge of mainBitmap.
                        Rect bounds = new Rect(txt_margin[0] + left, txt_margin[1] + top,
                                mainBitmap.getWidth() - txt_margin[2] - right, mainBitmap.getHeight() - txt_margin[3] - bottom);
                        TextPaint textPaint = new TextPaint();
                        textPaint.setStyle(Paint.Style.FILL);

                        String text = cardText.getDefaultText();

                        // Wrap width of the layout; each line is centered horizontally within it.
                        int w = mainBitmap.getWidth() - txt_margin[2] - txt_margin[0] - left - right;
                        int h = mainBitmap.getHeight();
                        int top = txt_margin[1];
                        int bottom = txt_margin[3];

                        // getFontColor must return a string that Color.parseColor accepts, since a
                        // parse failure is not caught here.
                        textPaint.setColor(Color.parseColor(cardText.getFontColor()));
                        textPaint.setTextSize(cardText.getTxt_fontsize_photo());
                        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                        try {
                            // If the font asset cannot be loaded, the failure is logged and the
                            // paint keeps its default typeface.
                            textPaint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), cardText.getFont()));
                        } catch (Exception e) {
                            LogHelper.logException(e, new StringBuilder("onCardPreviewFront:"), TAG);
                        }

                        // Line spacing multiplier 1.0 with no extra spacing, so the layout height
                        // equals the line count times the line height.
                        StaticLayout mTextLayout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                        // Average height of one line, from the layout's total height.
                        float text_height = mTextLayout.getHeight() / (float) mTextLayout.getLineCount();
                        float line_count = mTextLayout.getLineCount();
                        // The layout is centered vertically using its line height times the line
                        // count. For example, 40px text on 3 lines
                        // gives an offset of 60, so the block starts 60px above the bounds'
                        // center.
                        float pitch_offset_y = line_count * text_height / 2;
                        // Top of the text block so that it is vertically centered in the bounds
                        float centerY = bounds.exactCenterY() - pitch_offset_y;


                        // Saving and restoring around each text keeps its translate and rotate
                        // from affecting the next text.
                        canvas.save();

                        if (cardText.isVertical()) {
                            // Vertical text moves the origin to the box center and turns 90
                            // degrees clockwise. It then shifts back by half the box size in the
                            // rotated frame, plus 65 pixels along the rotated y axis.
                            canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
                            canvas.rotate(90);
                            canvas.translate(-bounds.width() / 2, -bounds.height() / 2 + 65);
                        } else {
                            // Horizontal text starts at the left inset, with its top at centerY so
                            // the block is vertically centered.
                            canvas.translate(txt_margin[0] + left, centerY);
                        }
                        mTextLayout.draw(canvas);

                        canvas.restore();
                    }
                }

            }

            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            isTextDone = true;
            // Hiding and reshowing the view makes it redraw, so it shows the text drawn onto
            // mainBitmap off the UI thread.
            imageViewPreview.setVisibility(View.GONE);
            imageViewPreview.setVisibility(View.VISIBLE);
            new CreateFinalCard().execute(integer);
        }
    }

    public class CreateFinalCard extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Same size as the template and filled white, so the padding border shows as white.
            mainBitmapwithPadding = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.RGB_565);
            canvasWithPadding = new Canvas(mainBitmapwithPadding);
            canvasWithPadding.drawColor(Color.WHITE);
            // Shrinks mainBitmap by the padding and places it at (left, top). For example,
            // 1200x1800 with left=right=20 and top=bottom=30 gives a 1160x1740 copy at (20,30);
            // with zero padding it is a same-size copy.
            Bitmap temp = Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth() - left - right, bitmapTemplate.getHeight() - top - bottom, true);
            canvasWithPadding.drawBitmap(temp, left, top, paint);
            temp.recycle();
            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            new GenerateCard().execute(integer);
        }
    }

    public class GenerateCard extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            Uri saveImageUri = null;
            if (mainBitmapwithPadding != null) {
                // The stored file's URI is used for both the image and its thumbnail.
                saveImageUri = SaveImage.storeImageGetUri(mainBitmapwithPadding, context);
            } else {
                Log.d("Bitmap", " Null");
            }
            image = new SourceImage();
            // Random number from 1 to 1000, passed to ActivityUtils.appendInt to form the imageId.
            int id = new Random().nextInt(1000) + 1;
            image.sourceType = SourceImage.SourceType.Gallery;
            image.imageId = ActivityUtils.appendInt(id, "");
            image.setImageUri(saveImageUri);
            image.setThumbnailUrl(saveImageUri);
            // The recorded dimensions are those of the padded bitmap that was saved.
            image.width = mainBitmapwithPadding.getWidth();
            image.height = mainBitmapwithPadding.getHeight();
            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            Log.d("Add Cart Photo", "URI-" + image.getImageUri());
            // Runs on the UI thread: stores the image under this side's index and sets the shared
            // preview progress to 2.
            Variables.getInstance().setGeneratedSourceImage(sideNo, image);
            Variables.getInstance().setPreviewProgress(2);
        }
    }

}
