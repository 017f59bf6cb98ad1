/*
 * Builds the rendered image of one card side in the background, shows it in the preview, and hands
 * it to the shared Variables store. onCreateView reads the selected card details and starts a
 * chain of AsyncTasks. Each task starts the next one from its onPostExecute and passes on the same
 * side index. The steps are: load a white template sized for the current card size, draw the
 * side's images into their margins and lay the template over them, draw each modified text centred
 * in its margin box, scale the result inside the padding insets, then save it and register it as a
 * SourceImage. The tasks share the fragment's bitmap, canvas and paint fields, so each step relies
 * on the previous step having finished.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dallazo.samedayphoto.R;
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

public class CardPreviewInnerRight extends Fragment {


    /**
     * Set in onAttach from the host activity and cleared in onDetach; onButtonPressed does nothing
     * while it is null.
     */
    private OnFragmentInteractionListener mListener;
    public View view;
    public Context context;
    /**
     * Set to true on the UI thread once the images and template are drawn; isTextDone follows
     * after the text step.
     */
    public boolean isImageDone = false;
    public boolean isTextDone = false;
    public FBCardDetails cardDetails;
    private String TAG = "CardPreviewInnerRight";
    /**
     * Index into the selected card's sides (the inner right side). It is passed as the parameter
     * through every task in the chain and ends up as the key for the generated image.
     */
    private static int sideNo = 3;

    /**
     * Draws into mainBitmap; the image step and the text step both draw through it, in that order.
     */
    public Canvas canvas;
    /**
     * Draws into mainBitmapwithPadding, which CreateFinalCard fills and GenerateCard saves.
     */
    public Canvas canvasWithPadding;
    public Paint paint;
    BitmapFactory.Options bitmapFactoryOptions;

    public SourceImage image;
    public Bitmap bitmapTemplate;
    public Bitmap mainBitmap;
    public Bitmap mainBitmapwithPadding;
    public ImageView imageViewPreview;

    /**
     * Padding insets in pixels around the finished card; they start at zero and this class never
     * changes them. Example: with left and right at 20 on a 1500 px wide template, CreateFinalCard
     * scales the card to 1460 px wide and draws it at x = 20.
     */
    public int left = 0;
    public int right = 0;
    public int top = 0;
    public int bottom = 0;

    public CardPreviewInnerRight() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_card_preview_inner_right, container, false);
        imageViewPreview = (ImageView) view.findViewById(R.id.iv_fragment_card_preview_inner_right);

        // The host activity serves as the Context for Glide, the content resolver and SaveImage in
        // the background tasks.
        context = getActivity();
        cardDetails = Cards.getInstance().getSelectedCardDetails();
        paint = new Paint();
        // Alpha 254 of 255 applies to every bitmap drawn with this paint: the side images, the
        // template and the padded copy.
        paint.setAlpha(254);
        // Starts the chain; each later task is launched from the previous task's onPostExecute.
        new TemplateLoading().execute(sideNo);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
        // RuntimeException.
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


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Frees the template bitmap. CreateFinalCard still reads bitmapTemplate for its size, so
     * calling this before that task has run leaves those reads on a null field.
     */
    public void recycleBitmap(){
        if (bitmapTemplate!=null && !bitmapTemplate.isRecycled()){
            bitmapTemplate.recycle();
            bitmapTemplate = null;
        }
    }


    /**
     * First step of the chain: loads the template and creates a white mainBitmap of the same size.
     */
    public class TemplateLoading extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            bitmapFactoryOptions = new BitmapFactory.Options();
            // Decodes full pixel data, not only the bounds.
            bitmapFactoryOptions.inJustDecodeBounds = false;

            try {
                // get() blocks until Glide finishes, so this must stay on the background thread.
                // The template is loaded at the maximum pixel size of the card size; any size
                // other than 4x8 uses the 5x7 drawable.
                FutureTarget<Bitmap> futureTarget =
                        Glide.with(context)
                                .asBitmap()
                                .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ?
                                        R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                                .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());

                try {
                    bitmapTemplate = futureTarget.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // mainBitmap takes the template's dimensions. RGB_565 has no alpha channel, so the
                // drawing surface stays opaque.
                mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.RGB_565);
                canvas = new Canvas(mainBitmap);
                canvas.drawColor(Color.WHITE);


            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Returns the side index unchanged so onPostExecute can pass it to the next task.
            return params[0];

        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            new ImageViewsLoading().execute(s);
        }

    }

    /**
     * Second step: draws each image of the side stretched into its margin box, then draws the
     * template on top and shows the result.
     */
    public class ImageViewsLoading extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            CardImages[] images = null;
            // If the side or its image list is missing, nothing is drawn and the index is still
            // passed on.
            if (cardDetails.getSides()[params[0]] != null) {
                images = cardDetails.getSides()[params[0]].getImages();
                if (images != null) {
                    for (CardImages i : images) {
                        // Margins are read in the order left, top, right, bottom. Example: a
                        // 1500x2100 bitmap with margins {100, 150, 100, 150} scales the image to
                        // 1300x1800 and draws it at (100, 150), so the aspect ratio is not kept.
                        int[] mar = i.getImg_margin();
                        if (i.getImg_src() != null) {
                            Log.d("Image 1", i.getImg_src().toString());
                            try {
                                // Loads the full photo through its content Uri; an IOException
                                // skips only that image.
                                Bitmap temp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), i.getImg_src());
                                temp = Bitmap.createScaledBitmap(temp, (mainBitmap.getWidth() - mar[0] - mar[2]), (mainBitmap.getHeight() - mar[1] - mar[3]), true);
                                canvas.drawBitmap(temp, mar[0], mar[1], paint);
                                // The scaled copy is no longer needed once it is drawn into
                                // mainBitmap, so it is freed here.
                                temp.recycle();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return params[0];
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            imageViewPreview.setImageBitmap(mainBitmap);
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            // This runs on the UI thread after all images are drawn, so the template lands on top
            // of them.
            canvas.drawBitmap(bitmapTemplate, 0, 0, paint);
            imageViewPreview.setImageBitmap(mainBitmap);
            isImageDone = true;
            new TextViewLoading().execute(s);
        }
    }

    /**
     * Third step: draws every text that the user modified, word-wrapped and centred inside its
     * margin box, which is further inset by the padding fields.
     */
    public class TextViewLoading extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            CardTexts[] texts;
            TextPaint textPaint;
            if (cardDetails.getSides()[params[0]] != null) {
                texts = cardDetails.getSides()[params[0]].getTexts();
                if (texts != null) {
                    for (CardTexts t : texts){
                        // Unmodified texts are skipped entirely, so their default text never
                        // appears on the image.
                        if (!t.isModified()) {
                            continue;
                        }
                        Log.d("Text 1", t.getDefaultText());
                        int[] mar = t.getTxt_margin();
                        // The box is the bitmap minus the text margins and the padding insets; its
                        // vertical centre positions the text block.
                        Rect rect = new Rect(0 + mar[0] + left, 0 + mar[1] + top, mainBitmap.getWidth()-mar[2] - right, mainBitmap.getHeight()-mar[3] - bottom);

                        Log.d("Text Margins"  , "0: " + mar[0] + " 1: " + mar[1] + " 2: " + mar[2] + " 3: " +mar[3]);

                        textPaint = new TextPaint();
                        textPaint.setStyle(Paint.Style.FILL);
                        String mText = t.getDefaultText();
                        // Wrap width equals the box width. Example: a 1500 px bitmap with margins
                        // 100 and 100 and zero padding gives 1300.
                        int maxWidth = (mainBitmap.getWidth()) - mar[2] - mar[0] - left - right;
                        int maxHeight = (mainBitmap.getHeight()) - mar[1] - mar[3] - top - bottom;
                        // Color.parseColor accepts forms such as #RRGGBB and throws
                        // IllegalArgumentException for a string it cannot parse.
                        textPaint.setColor(Color.parseColor(t.getFontColor()));
                        double fontSize = (double)(t.getFontSize()*0.0139*mainBitmap.getWidth())/cardDetails.getTemplateWidth();
                        Log.d("Font Size ", t.getFontSize() + "    "+fontSize + "    "+mainBitmap.getWidth()+"      " +maxWidth+"    "+maxHeight);
                        // The size actually applied is the photo-scale font size stored with the
                        // text.
                        textPaint.setTextSize(t.getTxt_fontsize_photo());
                        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                        try {
                            // The font is an asset path. If loading it fails, the exception is
                            // logged and the paint keeps its default typeface.
                            textPaint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), t.getFont()));
                        } catch (Exception e) {
                            LogHelper.logException(e, new StringBuilder("onCardPreviewInnerRight:"), TAG);
                        }
                        // Wraps the text at maxWidth and centres each line within that width, with
                        // line spacing multiplier 1.0 and no extra spacing.
                        StaticLayout staticLayout = new StaticLayout(mText, textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                        // The block height is the full layout height of all lines. Example: 3
                        // lines of 40 px with the rect centre at 1050 start at 1050 - 60 = 990.
                        float textHeight = getTextHeight(mText, textPaint);
                        int numberOfTextLines = staticLayout.getLineCount();
                        // center the text block vertically inside the margin rect
                        float textYCoordinate = rect.exactCenterY() - (staticLayout.getHeight() / 2f);
                        Log.d("Text Height", "" + textYCoordinate);
                        // save and restore keep the translation from carrying over to the next
                        // text.
                        canvas.save();
                        // Moves x to the box's left edge, so lines centred within maxWidth are
                        // centred in the box.
                        canvas.translate(mar[0]+left, textYCoordinate);
                        staticLayout.draw(canvas);
                        canvas.restore();


                    }
                }
            }
            return params[0];
        }

        private float getTextHeight(String text, Paint paint) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            return rect.height();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            isTextDone = true;
            // Toggling visibility makes the view lay out and redraw, showing the text that was
            // drawn into mainBitmap in place.
            imageViewPreview.setVisibility(View.GONE);
            imageViewPreview.setVisibility(View.VISIBLE);
            new CreateFinalCard().execute(integer);
        }
    }

    /**
     * Fourth step: copies mainBitmap, scaled to the area inside the padding insets, onto a new
     * white bitmap of template size.
     */
    public class CreateFinalCard extends AsyncTask<Integer, Void, Integer>{
        @Override
        protected Integer doInBackground(Integer... integers) {
            mainBitmapwithPadding = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.RGB_565);
            canvasWithPadding = new Canvas(mainBitmapwithPadding);
            canvasWithPadding.drawColor(Color.WHITE);
            // Target size is the template minus the insets. With all insets at zero, this is the
            // full template size drawn at (0, 0).
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth() - left - right, bitmapTemplate.getHeight() - top-bottom, true);
            canvasWithPadding.drawBitmap(scaleBitmap, left, top, paint);
            scaleBitmap.recycle();
            return integers[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            new GenerateCard().execute(integer);
        }
    }

    //save the image, fill the source image and hand it to Variables as the generated image of this side

    public class GenerateCard extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... sideNumbers) {
            // The uri stays null when there is no padded bitmap to save.
            Uri path = null;
            if (mainBitmapwithPadding != null) {
                path = SaveImage.storeImageGetUri(mainBitmapwithPadding, context);
                Log.d("Path", "" + path);
            } else {
                Log.d("Bitmap", " Null");
            }
            // Wraps the saved file as a Gallery-type SourceImage so it can be handled like a
            // picked photo.
            image = new SourceImage();
            Random r = new Random();
            // The id is a random number from 1 to 1000, so two generated images can get the same
            // id.
            int no = r.nextInt(1000) + 1;
            image.sourceType = SourceImage.SourceType.Gallery;
            image.imageId = no + "";
            // The full image and the thumbnail point at the same saved file.
            image.setImageUri(path);
            image.setThumbnailUrl(path);
            image.width = mainBitmapwithPadding.getWidth();
            image.height = mainBitmapwithPadding.getHeight();
            Log.d("Card Preview:", "Width : " + image.width + "  Height : " + image.height);
            return sideNumbers[0];
        }

        @Override
        protected void onPostExecute(Integer sideNumber) {
            super.onPostExecute(sideNumber);
            Log.d("Add Cart Photo", "URI-" + image.fullUrl);
            // Registers the image under the side index that was carried through every task.
            Variables.getInstance().setGeneratedSourceImage(sideNumber, image);
            Log.d("Add Cart Photo", "URI-" + image.fullUrl);
            // Progress is set only after the image is stored, so anything reading the progress
            // finds the image already in place.
            Variables.getInstance().setPreviewProgress(3);
        }
    }

}
