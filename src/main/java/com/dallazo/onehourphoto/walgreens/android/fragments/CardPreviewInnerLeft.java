/*
 * Renders one card side, index 2, into a bitmap preview and saves the result as an image for the
 * order. The fragment's view starts a chain of AsyncTasks, and each one launches the next from its
 * onPostExecute: load the background template, draw the side's photos, lay the template over them,
 * draw the text, copy onto a padded white canvas, then save and register the result. The steps
 * share the fields mainBitmap, canvas and bitmapTemplate, so they depend on this one-at-a-time
 * order. The host activity must implement OnFragmentInteractionListener, which onAttach checks.
 */
package com.dallazo.onehourphoto.walgreens.android.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.cards.ImagesAll;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.TextsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.Variables;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.imagesources.SourceImage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class CardPreviewInnerLeft extends Fragment {
    /**
     * Index of the side this fragment renders. It picks the entry in LayoutsAll.sides and is the
     * key passed to Variables.
     */
    private static final int sideNo = 2;

    public View view;
    public ImageView imageViewPreview;
    public Context context;

    BitmapFactory.Options bitmapFactoryOptions;
    public Bitmap mainBitmap, bitmapTemplate, mainBitmapwithPadding;
    public Canvas canvas, canvasWithPadding;
    public SourceImage image;
    public Paint paint;

    /**
     * Set on the main thread, the first after the photo-and-template pass and the second after the
     * text pass.
     */
    public boolean isImageDone = false, isTextDone = false;
    /**
     * Padding in pixels, 0 unless set from outside. It shrinks the photo and text areas and sets
     * the white border added in CreateFinalCard.
     */
    public int left = 0, right = 0, top = 0, bottom = 0;

    private OnFragmentInteractionListener mListener;

    public CardPreviewInnerLeft() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_card_preview_inner_left, container, false);
        imageViewPreview = (ImageView) view.findViewById(R.id.iv_fragment_card_preview_inner_left);
        // Kept for Glide, the content resolver and SaveImage, all of which run later on background
        // threads.
        context = getActivity();
        paint = new Paint();
        // The same paint draws the photos, the template and the padded copy.
        paint.setAlpha(0xfe);

        // Starts the chain. The view is returned at once and filled in as each task finishes.
        new TemplateLoading().execute(sideNo);
        return view;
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
                LayoutsAll.getInstance();
                LayoutsAll.sides[sideNo].getBackground();

                String background = LayoutsAll.sides[sideNo].getBackground();
                // An empty background name falls back to a bundled white 5x7 drawable; otherwise
                // ".png" is appended and Glide loads that string. The request asks for 1500 by
                // 2100 pixels.
                FutureTarget<Bitmap> futureTarget = Glide.with(context)
                        .asBitmap()
                        .load(background.equals("") ? (Object) R.drawable.whitesolidbackground5x7 : background + ".png")
                        .submit(1500, 2100);

                try {
                    // Blocks this background thread until Glide has decoded the bitmap. If it is
                    // interrupted or the load fails, the error is logged and bitmapTemplate keeps
                    // its previous value.
                    bitmapTemplate = futureTarget.get();
                }

                catch (InterruptedException e) {
                    e.printStackTrace();
                }

                catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // The working bitmap matches the template's size. RGB_565 has no alpha channel, so
                // it starts opaque and is filled white.
                mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.RGB_565);
                canvas = new Canvas(mainBitmap);
                canvas.drawColor(0xFFFFFFFF);
            }

            catch (NullPointerException npe) {
                npe.printStackTrace();
            }

            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(sideNo);
            // Photos are drawn only after the template load returns, because they need mainBitmap
            // and canvas.
            new ImageViewsLoading().execute(sideNo);
        }
    }

    public class ImageViewsLoading extends AsyncTask<Integer, Void  , Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            LayoutsAll.getInstance();
            // Each image with a source is read at full size, scaled to fill the area inside its
            // margins and the padding, and drawn at its top-left margin.
            LinkedList<ImagesAll> imagesAlls = LayoutsAll.sides[sideNo].getAllImages();
            if(imagesAlls.size() > 0) {
                for (ImagesAll image : imagesAlls) {
                    int[] img_margins = image.getImg_margin();

                    if(image.getImg_src() != null) {
                        Log.d("Image 1", image.getImg_src().toString());

                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), image.getImg_src());
                            // Margins are used as [left, top, right, bottom]. For example, a 1500
                            // px wide card with left and right margins of 100 and no padding gives
                            // a photo 1300 px wide drawn at x = 100.
                            bitmap = Bitmap.createScaledBitmap(
                                    bitmap,
                                    mainBitmap.getWidth() - (img_margins[0] + img_margins[2])-left-right,
                                    mainBitmap.getHeight() - (img_margins[1] + img_margins[3])-top-bottom,
                                    true
                            );
                            canvas.drawBitmap(bitmap, img_margins[0]+left, img_margins[1]+top, paint);
                            // The canvas has already copied the pixels, so the scaled photo can be
                            // freed before the next one is read.
                            bitmap.recycle();
                        }

                        catch (IOException e) {
                            // A photo that cannot be read is logged and skipped; the other photos
                            // are still drawn.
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
            super.onPostExecute(sideNo);
            // Runs on the main thread after every photo is drawn, so the template always lands on
            // top of the photos and beneath any text. Photos show only where the template lets
            // them through. The paint keeps alpha at 254. A side with no background has no template.
            if (!LayoutsAll.sides[sideNo].getBackground().equals("")) canvas.drawBitmap(bitmapTemplate, 0, 0, paint);
            imageViewPreview.setImageBitmap(mainBitmap);
            isImageDone = true;

            new TextViewLoading().execute(sideNo);
        }
    }

    public class TextViewLoading extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            LayoutsAll.getInstance();
            LinkedList<TextsAll> textsAlls = LayoutsAll.sides[sideNo].getAllTexts();

            // Text goes onto a copy so the bitmap the view is showing is not changed while it draws.
            mainBitmap = mainBitmap.copy(mainBitmap.getConfig(), true);
            // A new Canvas is required because the old one still draws into the bitmap the view is
            // showing.
            canvas = new Canvas(mainBitmap);

            if(textsAlls.size() > 0) {
                for (TextsAll text : textsAlls) {
                    Log.d("Text 1", text.getTxt_defaulttext());

                    int[] txt_margins = text.getTxt_margin();
                    // The text box is the card minus the margins and padding, with margins again
                    // in [left, top, right, bottom] order.
                    Rect rect = new Rect(
                            txt_margins[0]+left,
                            txt_margins[1]+top,
                            mainBitmap.getWidth() - txt_margins[2]-right,
                            mainBitmap.getHeight() - txt_margins[3]-bottom
                    );

                    Log.d("Text Margins", "0: "+txt_margins[0]+" 1: "+txt_margins[1]+" 2: "+txt_margins[2]+" 3: "+txt_margins[3]);

                    TextPaint textPaint = new TextPaint();
                    textPaint.setStyle(Paint.Style.FILL);

                    String textString = text.getTxt_defaulttext();
                    // textWidth and textHeight equal the width and height of rect.
                    int textWidth = mainBitmap.getWidth()-txt_margins[2]-txt_margins[0]-left-right;
                    int textHeight = mainBitmap.getHeight()-txt_margins[1]-txt_margins[3]-top-bottom;

                    // Color.parseColor throws IllegalArgumentException for a string it does not
                    // recognise, which would stop this task.
                    textPaint.setColor(Color.parseColor(text.getTxt_fontcolor()));

                    double fontSize = text.getTxt_fontsize()*0.0139* mainBitmap.getWidth()/ LayoutsAll.getInstance().getLayout_width();
                    Log.d("Font Size ", text.getTxt_fontsize()+"    "+fontSize+"    "+ mainBitmap.getWidth()+"      "+textWidth+"    "+textHeight);
                    // The text size comes straight from the layout's photo font size.
                    textPaint.setTextSize(text.getTxt_fontsize_photo());

                    // SRC_OVER blends the text over the photo and template pixels already on the
                    // canvas.
                    textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                    /**
                     * Initializing static layout for multiline as well
                     */

                    StaticLayout staticLayout = new StaticLayout(textString, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0f, false);
                    // The StaticLayout wraps the text to textWidth and centres each line
                    // horizontally. Its height divided by its line count gives the average line
                    // height.
                    float textString_height = staticLayout.getHeight() / (float) staticLayout.getLineCount();
                    // The estimate is the line count times the layout's line height, so line
                    // spacing is counted. For example, 3 lines at 40
                    // px give 120, and the block starts 60 px above the rect's center.
                    float actual_text_height = staticLayout.getLineCount()*textString_height;

                    // Vertically centres the block in rect. For example, a rect from y = 200 to
                    // 800 centres at 500, so a 100 px block starts at 450.
                    float start_pos = rect.exactCenterY() - actual_text_height/2;

                    Log.d("Text Height", ""+start_pos);

                    canvas.save();
                    // Moves the origin to the rect's left edge. Because the layout width equals
                    // the rect width, centred lines stay inside the box.
                    canvas.translate(txt_margins[0]+left, start_pos);

                    staticLayout.draw(canvas);
                    // Restoring undoes the translation, so the next text item starts from the
                    // untranslated canvas.
                    canvas.restore();
                }
            }

            return sideNo;
        }

        private float getTextHeight(String text, Paint paint) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            return rect.height();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(sideNo);
            isTextDone = true;;

            // The view is given the copy with text, and hiding and reshowing the view makes it
            // lay out and draw the bitmap again.
            imageViewPreview.setImageBitmap(mainBitmap);
            imageViewPreview.setVisibility(View.GONE);
            imageViewPreview.setVisibility(View.VISIBLE);

            // The padded copy is built only once the text is on mainBitmap.
            new CreateFinalCard().execute(sideNo);
        }
    }

    public class CreateFinalCard extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // A fresh white bitmap the size of the template holds the final card.
            mainBitmapwithPadding = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.RGB_565);
            canvasWithPadding = new Canvas(mainBitmapwithPadding);
            canvasWithPadding.drawColor(0xFFFFFFFF);

            // Shrinks the finished side by the padding. For example, with left = right = 30 on a
            // 1500 px card, it is scaled to 1440 px and drawn at x = 30, leaving 30 px of white on
            // each side.
            Bitmap trimmedBitmap = Bitmap.createScaledBitmap(
                    mainBitmap,
                    bitmapTemplate.getWidth()-left-right,
                    bitmapTemplate.getHeight()-top-bottom,
                    true
            );

            canvasWithPadding.drawBitmap(trimmedBitmap, left, top, paint);
            // The scaled copy has been drawn into the padded bitmap, so it can be freed.
            trimmedBitmap.recycle();
            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(sideNo);
            new GenerateCard().execute(sideNo);
        }
    }

    public class GenerateCard extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            String path = "";

            if (mainBitmapwithPadding != null) {
                // The padded card is written out, and the returned path becomes both the full and
                // the thumbnail URL.
                path = SaveImage.storeImage(mainBitmapwithPadding, context);
                Log.d("Path", path);
            }

            else {
                Log.d("Bitmap", " Null");
            }

            image = new SourceImage();
            Random rand = new Random();
            // The image id is a random number from 1 to 1000.
            int random_num = rand.nextInt(1000) + 1;
            image.sourceType = SourceImage.SourceType.Gallery;
            image.imageId = "" + random_num;
            image.fullUrl = path;
            image.thumbnailUrl = path;
            image.width = mainBitmapwithPadding.getWidth();
            image.height = mainBitmapwithPadding.getHeight();
            Log.d("Card Preview:", "Width : " + image.width + "  Height : "+image.height);
            return sideNo;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(sideNo);
            Log.d("Add Cart Photo", "URI-" + image.fullUrl);
            // Runs on the main thread, so Variables receives the image only after the background
            // save has finished.
            Variables.getInstance().setGeneratedSourceImage(sideNo, image);
            Log.d("Add Cart Photo", "URI-" + image.fullUrl);
            // Reports that side 2's preview is finished.
            Variables.getInstance().setPreviewProgress(sideNo);
        }
    }

    /**
     * Forwards the URI only while a host is attached; it does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when attached to a host that does not implement the callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means no callbacks reach a detached activity.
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
