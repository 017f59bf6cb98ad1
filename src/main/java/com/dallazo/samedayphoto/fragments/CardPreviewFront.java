/*
 * Builds a preview bitmap of one card side and saves it as a generated source image. Once the view
 * is inflated, a chain of AsyncTasks runs in a fixed order, each starting the next from its
 * onPostExecute: load the template, draw the picked photos, draw the edited texts, pad the result
 * with a border, then store it and register it. Every stage shares the fragment's fields
 * (mainBitmap, its canvas, bitmapTemplate, paint and the left/top/right/bottom insets), so each
 * one relies on the earlier stages having filled them. The progress dialog opened in the first
 * stage is dismissed only when the template load fails or when the last stage finishes. An
 * optional notice dialog closes itself after a timeout.
 */
package com.dallazo.samedayphoto.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import logging.ErrorLogger;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CardPreviewFront.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class CardPreviewFront extends Fragment implements CartListener
{
    private String TAG = CardPreviewFront.class.getSimpleName();
    public FBCardDetails cardDetails;
    public Context context;
    public ImageView imageViewPreview;
    /**
     * Set to true once the photo stage and the text stage have finished; nothing shown reads them.
     */
    public boolean isImageDone=false,isTextDone=false;
    public Paint paint;
    public Canvas canvas, canvasWithPadding;
    /**
     * mainBitmap is the template-sized working image that the photo and text stages draw into
     * through canvas; mainBitmapwithPadding is the bordered copy that gets saved.
     */
    public Bitmap mainBitmap, mainBitmapwithPadding, bitmapTemplate;
    public SourceImage image;
    ProgressDialog dialog;
    public  View view;
    public RelativeLayout layout_23;
    BitmapFactory.Options bitmapFactoryOptions;
    private OnFragmentInteractionListener mListener;
    /**
     * Insets subtracted from the drawable area in every stage, both when sizing photos and text
     * boxes and when scaling the final image; all default to 0.
     */
    public int left=0,right=0,top=0,bottom=0;

    public  ProgressBar progressBar;
    /**
     * Radius of the rounded rectangle that clips the round stationery card in CreateFinalCard; it
     * is used nowhere else.
     */
    private float cornerRadius = 20;

    @Override
    public void cartItemsChanged() {

    }

    /**
     * Static, so it is shared by every instance of this fragment; all of the tasks read the side
     * through getSideNo() rather than from their own arguments.
     */
    private static int sideNo;
    /**
     * First stage: fetches the template for the current side and creates mainBitmap and canvas at
     * the template's size.
     */
    public class TemplateLoading extends AsyncTask<Integer, Void, Integer>
    {//asynctask to load template

        public TemplateLoading() {
            super();
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //show loading dialog

            dialog = ProgressDialog.show(context, "Loading", "Please wait...", true);
        }

        @Override
        public Integer doInBackground(Integer... params) {

            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;
            try {
                String cardType = Cards.getInstance().getSelectedCard();
                if (VendorFactory.getInstance().getProductType().equals("COLLAGEPRINT"))
                {
                    VendorFactory.getInstance().getCardSize();
                    ProductSize size=ProductSize.Size4x4;

                }
                String s3BucketName=null;

                s3BucketName=Product.AWSS3BucketNameAsPerSize(VendorFactory.getInstance().getCardSize());

                // The bucket name is chosen from the card size, and the file name from the
                // selected card. The system property "cards.storage.url" sets another host.
                String templateUrl = System.getProperty("cards.storage.url", "https://storage.example/card-templates/") + s3BucketName + "/" + cardType + "_layout.png";

                // A side may already carry a pending template request; only when it has none is a
                // new Glide request built from templateUrl.
                FutureTarget templateTarget = cardDetails.getSides()[getSideNo()].getTemplateFutureTarget();

                if (templateTarget==null)
                {// checking if template target is present or not

                    // Fallback drawable shown when the template URL fails to load: the 4x8 sizes
                    // use a 4x8 white background and every other size uses the 5x7 one.
                    int resourceId=R.drawable.whitesolidbackground5x7;
                    if (VendorFactory.getInstance().getCardSize().equals(ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(ProductSize.StationeryCard4x8))
                        resourceId=R.drawable.whitesolidbackground4x8;

                    // The request is sized to the product's maximum dimensions, and get() blocks
                    // this background thread until the bitmap arrives.
                    FutureTarget futureTarget = Glide.with(context).asBitmap() .load(templateUrl)
                            .error(resourceId)
                            .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                    bitmapTemplate = (Bitmap) futureTarget.get();

                }
                else
                {
                    bitmapTemplate = (Bitmap) cardDetails.getSides()[getSideNo()].getTemplateFutureTarget().get();
                }

                // The working bitmap takes the template's exact dimensions, so every margin used
                // later is measured in template pixels.
                mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(mainBitmap);
                // For custom layouts the template is painted first as the background and the
                // photos go on top. Otherwise the canvas starts white and the template is drawn
                // over the photos later, in ImageViewsLoading.onPostExecute, so that it acts as a
                // frame.
                if (Cards.getInstance().getSelectedCategory().equals("Create Your Own") || VendorFactory.getInstance().getProductType().equals("CUSTOMCOVER") || VendorFactory.getInstance().getProductType().equals("COASTERS") || VendorFactory.getInstance().getProductType().equals("SLIDEINCALENDARS")) {
                    canvas.drawBitmap(bitmapTemplate, 0, 0, paint);
                } else {
                    canvas.drawColor(Color.WHITE);
                }

            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return null;
            } catch (ExecutionException ex) {
                ex.printStackTrace();
                return null;
            }

            return CardPreviewFront.getSideNo();


        }

        @Override
        public void onPostExecute(Integer s) {
            super.onPostExecute(CardPreviewFront.getSideNo());
            // A null result means the template could not be fetched, so the dialog is closed here
            // and the later stages never start.
            if (s == null) {
                dialog.dismiss();
                return;
            }
            //image pic loading
            new ImageViewsLoading().execute(CardPreviewFront.getSideNo());

        }
    }

    // class which load image views assigned to card preview
    public class ImageViewsLoading extends AsyncTask<Integer, Void, Integer>
    {
        @Override
        public Integer doInBackground(Integer... intArr) {

            CardImages[] images = cardDetails.getSides()[CardPreviewFront.getSideNo()].getImages();// images of the current side
            if(images!=null){
                for (CardImages image : images)
                {
                    int[] coordinates = image.getImg_margin();
                    Bitmap imageBitmap;
                    if (image.getImg_src() != null)
                    { // draw the picked image into its slot
                        Log.d("Image 1",image.getImg_src().toString(  ));
                        try
                        {
                            // An IOException only skips this image; the others are still drawn.
                            imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), image.getImg_src());
                            Bitmap imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap,mainBitmap.getWidth() - coordinates[0] - coordinates[2] - left-right, mainBitmap.getHeight() - coordinates[1] - coordinates[3] - top-bottom, true);
                            canvas.drawBitmap(imageBitmap2, coordinates[0]+left, coordinates[1]+top, paint);
                            // The scaled copy has already been drawn onto canvas and is not needed
                            // after this, so its memory is released right away.
                            imageBitmap2.recycle();

                        }
                        catch(IOException exception)
                        {
                            exception.printStackTrace();
                        }

                    }

                }

            }
            return CardPreviewFront.getSideNo();

        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            imageViewPreview.setImageBitmap(mainBitmap);
        }

        @Override
        public void onPostExecute(Integer side) {
            super.onPostExecute(side);

            // This is the inverse of the condition in TemplateLoading. Non-custom cards receive
            // their template overlay here, after the photos, so the template frames them.
            if (!Cards.getInstance().getSelectedCategory().equals("Create Your Own") && !ActivityUtils.isProductType("CUSTOMCOVER") && !ActivityUtils.isProductType("COASTERS") && !ActivityUtils.isProductType("SLIDEINCALENDARS"))
            {
                canvas.drawBitmap(bitmapTemplate, 0, 0, paint);
            }
            imageViewPreview.setImageBitmap(mainBitmap);

            isImageDone = true;
            new TextViewLoading().execute(side);
        }
    }
    /**
     * Third stage: draws every text marked as modified, centred inside its margin box, either
     * horizontally or rotated a quarter turn.
     */
    public class TextViewLoading extends AsyncTask<Integer, Void, Integer> {


        private float getTextHeight(String text, Paint paint) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            return rect.height();
        }

        @Override
        public Integer doInBackground(Integer... integers) {

            Rect textRect;
            int[] coordinates;

            CardTexts[] texts = cardDetails.getSides()[CardPreviewFront.getSideNo()].getTexts();

            if (texts != null){
                for (CardTexts text : texts)
                {
                    if (text.isModified())
                    {

                        coordinates = text.getTxt_margin();

                        // The text box is the bitmap minus the text's margins and the insets; its
                        // centre fixes where the text block is placed.
                        textRect = new Rect(coordinates[0] + left, coordinates[1] + top, mainBitmap.getWidth() - coordinates[2] - right,mainBitmap.getHeight() - coordinates[3] - bottom);
                        TextPaint textPaint = new TextPaint();
                        textPaint.setStyle(Paint.Style.FILL);
                        String defaultText = text.getDefaultText();
                        float mainBitmapHeight = mainBitmap.getHeight();
                        textPaint.setColor(Color.parseColor(text.getFontColor()));
                        text.getFontSize();
                        float mainBitmapWidth = mainBitmap.getWidth();
                        cardDetails.getTemplateHeight();
                        textPaint.setTextSize(text.getTxt_fontsize_photo());
                        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                        try {
                            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                                    text.getFont());

                            textPaint.setTypeface(tf);
                        }
                        catch (Exception e)
                        {
                            ErrorLogger.log(e, new StringBuilder("onCardPreviewFront:"), TAG);
                        }
                        // the layout is measured with the fully configured paint
                        StaticLayout textLayout = new StaticLayout(defaultText, textPaint, (mainBitmap.getWidth() - coordinates[2] - coordinates[0] -left-right), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

                        // The average height of one line. For example, a 120-pixel layout with 3
                        // lines gives 40 per line; with a box centred at y = 500, yStart = 500 −
                        // 40·3/2 = 440, so the block sits vertically centred in the box.
                        float textHeight = textLayout.getHeight() / (float) textLayout.getLineCount();
                        float yStart = (float) textRect.exactCenterY() - (textHeight * textLayout.getLineCount()) / 2;
                        // save() and restore() bracket the translate and rotate calls so the
                        // transform applies to this text only, not to the texts drawn after it.
                        canvas.save();
                        if (text.isVertical())
                        {
                            // Vertical text is rotated 90° about the box centre, and the origin is
                            // then moved back by half the box size in the rotated frame before the
                            // layout is drawn.
                            canvas.translate(textRect.exactCenterX(), textRect.exactCenterY());
                            canvas.rotate(90);
                            canvas.translate(-textRect.width() / 2, (-textRect.height() / 2) + 65);
                        }
                        else
                        {
                            canvas.translate(coordinates[0] + left, yStart);
                        }
                        textLayout.draw(canvas);
                        canvas.restore();
                    }
                }

            }

            return CardPreviewFront.getSideNo();
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            isTextDone = true;
            // Hiding and then showing the image view makes it go through layout and drawing again,
            // so the preview picks up the text just drawn into mainBitmap.
            imageViewPreview.setVisibility(View.GONE);
            imageViewPreview.setVisibility(View.VISIBLE);
            new CreateFinalCard().execute(integer);
        }
    }
    /**
     * Fourth stage: copies mainBitmap onto a white canvas that is larger by borderWidth in each
     * dimension.
     */
    public class CreateFinalCard extends AsyncTask<Integer, Void, Integer> {

        @Override
        public Integer doInBackground(Integer... integers) {

            int imgWidth = bitmapTemplate.getWidth();
            int imgHeight = bitmapTemplate.getHeight();
            int borderWidth=0;
            Bitmap bitmapImage=null;

            // A 75-pixel border is added only for certain vendor and size combinations and for the
            // round stationery size; in all other cases borderWidth stays 0 and the padded bitmap
            // is the same size as the template.
            if(VendorFactory.getInstance().getVendor()=="Walgreens"||(VendorFactory.getInstance().getVendor()=="Walmart"&& VendorFactory.getInstance().getCardSize()==ProductSize.StationeryCard4x8)||VendorFactory.getInstance().getCardSize()==ProductSize.WStationeryRound5x7){
                borderWidth=75;

            }

            // For example, a 1500×2100 template with a 75-pixel border gives a 1575×2175 padded
            // bitmap.
            mainBitmapwithPadding = Bitmap.createBitmap(imgWidth +borderWidth , imgHeight+borderWidth, Bitmap.Config.ARGB_8888);
            canvasWithPadding = new Canvas(mainBitmapwithPadding);
            canvasWithPadding.drawColor(Color.WHITE);
            if(VendorFactory.getInstance().getCardSize().equals(ProductSize.WStationeryRound5x7)){

                // borderWidth/2 is integer division (75/2 = 37) before ceil is applied, so the
                // image grows by 37 pixels; the rounded rectangle starts at 19 and extends by 75/4
                // = 18 past the scaled size.
                bitmapImage=Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth()+(int)Math.ceil(borderWidth/2) - left - right, bitmapTemplate.getHeight()+(int)Math.ceil(borderWidth/2) - top - bottom , true);
                paint.setAntiAlias(true);
                // The shader paints the scaled card inside the rounded rectangle, so the corners
                // outside the radius are left white. Note that this sets the shader on the shared
                // paint object.
                paint.setShader(new BitmapShader(bitmapImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rectF = new RectF(19, 19, bitmapImage.getWidth()+(int)Math.ceil(borderWidth/4),
                        bitmapImage.getHeight()+(int)Math.ceil(borderWidth/4));
                canvasWithPadding.drawRoundRect(rectF, CardPreviewFront.this.cornerRadius, CardPreviewFront.this.cornerRadius, paint);
            }
            else{
                bitmapImage=Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth() - left - right, bitmapTemplate.getHeight() - top - bottom , true);
                // In the non-round case the card is inset by half the border (37 pixels when the
                // border is 75), which centres it on the padded canvas.
                canvasWithPadding.drawBitmap(bitmapImage,  (int)Math.ceil(borderWidth/2), (int)Math.ceil(borderWidth/2), paint);

            }

            // bitmapImage has already been drawn onto canvasWithPadding at this point, so its
            // memory is released.
            bitmapImage.recycle();


            return CardPreviewFront.getSideNo();
        }

        @Override
        public void onPostExecute(Integer aVoid) {
            super.onPostExecute(CardPreviewFront.getSideNo());
            new GenerateCard().execute(CardPreviewFront.getSideNo());


        }
    }


    // class to convert image to uri
    public class GenerateCard extends AsyncTask<Integer, Void, Integer>
    {


        @Override
        public Integer doInBackground(Integer... integers)
        {

            // The saved URI stays null if the padded bitmap was never created; a SourceImage is
            // built either way.
            Uri uri = null;
            if (mainBitmapwithPadding != null)
            {
                uri = SaveImage.storeImageGetUri(mainBitmapwithPadding, context);
            }
            else
            {
                Log.d("Bitmap", " Null");
            }
            image = new SourceImage();
            // Gives an identifier between 1 and 1000 inclusive, turned into the imageId string.
            int random = new Random().nextInt(1000) + 1;
            image.sourceType = SourceImage.SourceType.Gallery;
            image.imageId = ActivityUtils.appendInt(random, "");
            image.setImageUri(uri);
            image.setThumbnailUrl(uri);
            // The image records the padded dimensions, including the border, rather than the
            // template size.
            image.width = mainBitmapwithPadding.getWidth();
            image.height = mainBitmapwithPadding.getHeight();

            return CardPreviewFront.getSideNo();
        }

        @Override
        public void onPostExecute(Integer s) {
            super.onPostExecute(CardPreviewFront.getSideNo());
            // Registers the finished image and the preview progress under the current side number,
            // then closes the dialog that was opened when TemplateLoading started.
            Variables.getInstance().setGeneratedSourceImage(CardPreviewFront.getSideNo(), image);
            Variables.getInstance().setPreviewProgress(CardPreviewFront.getSideNo());
            dialog.dismiss();
            if (VendorFactory.getInstance().getProductType() == "VINYLBANNER") {
                showVinylBannerAlert();
            }


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        } else
        {
            ArgumentChecks.reportMissingListener(context);
        }
    }


    private void showVinylBannerAlert() {
        showAlert("Attention!!", "Vinyl Banners will be printed exactly as displayed. Please pinch and zoom to preview your text and photos.");
    }

    private void showAlert(String title, String msg) {
        // Shows a dialog with a single Ok button that does nothing beyond closing it. A handler
        // closes the dialog after 15000 ms if it is still open, and the dismiss listener removes
        // that pending callback whenever the dialog closes first.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title).setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        // Close the dialog after 15 seconds
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override public void run() {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
        handler.postDelayed(runnable, 15000);
    }

    public static int getSideNo() {
        return sideNo;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onButtonPressed do nothing after detaching.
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

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context, paint, cardDetails and imageViewPreview must be set before TemplateLoading
        // starts, because every stage of the chain reads them. The paint's alpha of 254 applies to
        // every bitmap drawn with it.
        view = inflater.inflate(R.layout.fragment_card_preview_front, container, false);
        context = getActivity();
        paint = new Paint();
        paint.setAlpha(254);
        // Holds the selected card's details; each stage indexes its sides with getSideNo() to find
        // the template, images and texts.
        cardDetails = Cards.getInstance().getSelectedCardDetails();
        imageViewPreview = (ImageView) view.findViewById(R.id.iv_fragment_card_preview_front);
        //start template loading
        new TemplateLoading().execute(CardPreviewFront.this.sideNo);

        return view;
    }
    /**
     * imageViewPreview is assigned in onCreateView, so this works only after the view has been
     * created.
     */
    public void setImageViewUsingPath(String path) {
        imageViewPreview.setImageURI(Uri.parse(path));
    }

}
