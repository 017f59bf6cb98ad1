/*
 * Renders the back side of a greeting card into a bitmap off the UI thread, using a chain of
 * AsyncTasks where each task but the last starts the next from onPostExecute. The chain loads a
 * white template sized for the vendor's card size, draws the side's images, then its texts, copies
 * the result onto a padded RGB_565 bitmap, saves that to a file and registers it as the generated
 * source image. The tasks share the fragment's public fields (bitmapTemplate, mainBitmap, canvas,
 * padding), so each step relies on the earlier ones having filled them. onCreateView starts the
 * chain, and it ends by setting the preview progress to 1.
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
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ExecutionException;

/**
 * Must be attached to a host that implements OnFragmentInteractionListener, or onAttach throws.
 */
public class CardPreviewBack extends Fragment implements CartListener {


    public Context context;
    public Bitmap bitmapTemplate;
    public Bitmap mainBitmapwithPadding;
    public Bitmap mainBitmap;
    public Canvas canvas;
    public Canvas canvasWithPadding;
    public SourceImage  image;
    BitmapFactory.Options bitmapFactoryOptions;
    /**
     * Set to true once the image pass and the text pass have finished, in that order.
     */
    public boolean isImageDone = false;
    public boolean isTextDone = false;

    public Paint paint;
    /**
     * Padding in pixels. Every drawing step shrinks its area by it and offsets by left and top;
     * with all four at 0 the content fills the whole template.
     */
    public int left=0;
    public int right=0;
    public int top=0;
    public int bottom=0;

    public View view;
    public ImageView imageViewPreview;

    private OnFragmentInteractionListener mListener;
    /**
     * Index into LayoutsAll.sides, so this fragment renders sides[1] and stores its result under
     * key 1.
     */
    private static int sideNo = 1;

    public CardPreviewBack() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_card_preview_back, container, false);
        context = getActivity();
        imageViewPreview = view.findViewById(R.id.iv_fragment_card_preview_back);
        // The argument 1 is handed from task to task in params and becomes the key passed to
        // setGeneratedSourceImage.
        new TemplateLoading().execute(1);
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
        // Fails fast with a RuntimeException when the host does not implement the listener
        // interface, instead of failing later on a null listener.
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

    @Override
    public void cartItemsChanged() {

    }

   public class TemplateLoading extends AsyncTask<Integer,Void,Integer>{

       @Override
       protected void onPreExecute() {
           super.onPreExecute();
       }

       @Override
       protected Integer doInBackground(Integer... params) {
           bitmapFactoryOptions = new BitmapFactory.Options();
           bitmapFactoryOptions.inJustDecodeBounds = false;
           try {
               // submit returns a FutureTarget, and get() below blocks this background thread
               // until the drawable is decoded at the maximum size for the current card size.
               // Size4x8 picks its own background and every other size uses the 5x7 one.
               FutureTarget<Bitmap> futureTarget = Glide.with(context)
                       .asBitmap()
                       .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ? R.drawable.whitesolidbackground4x8 : R.drawable.whitesolidbackground5x7)
                       .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(), Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
               try {
                    bitmapTemplate = futureTarget.get();

               } catch (InterruptedException e) {
                   e.printStackTrace();
               } catch (ExecutionException e) {
                   e.printStackTrace();
               }
               // If get() failed, bitmapTemplate keeps its earlier value. On a first run that is
               // null, so this throws a NullPointerException, which is caught below, and
               // mainBitmap stays unset.
               mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(), Bitmap.Config.ARGB_8888);
               // canvas draws into mainBitmap, which is the shared drawing surface for the image
               // and text passes.
               canvas = new Canvas(mainBitmap);
               canvas.drawColor(Color.WHITE);

           }catch (NullPointerException exception){
               exception.printStackTrace();
           }
           return params[0];
       }

       @Override
       protected void onPostExecute(Integer integer) {
           super.onPostExecute(integer);
           new ImageViewsLoading().execute(integer);
       }
   }

   public class ImageViewsLoading extends AsyncTask<Integer,Void,Integer>{

       @Override
       protected Integer doInBackground(Integer... params) {
           Bitmap bitmap;
           LayoutsAll.getInstance();
           // Each ImagesAll entry is one photo slot on this side. An entry without a source is
           // logged and skipped.
           LinkedList<ImagesAll> bitmapImagesAll = LayoutsAll.sides[sideNo].getAllImages();
           if(bitmapImagesAll.size()>0) {
               for(ImagesAll images : bitmapImagesAll) {

                   // Margins are read as [0]=left, [1]=top, [2]=right, [3]=bottom, both here and
                   // in the text pass.
                   int [] imgMargins = images.getImg_margin();
                   if(images.getImg_src()!=null) {
                       Log.d("Image Back Side", images.getImg_src().toString());
                       try {
                           bitmap = MediaStore.Images.Media.getBitmap(
                                   context.getContentResolver(), images.getImg_src());
                           Paint paints = new Paint();
                           // Stretches the photo to fill the area inside its margins and the
                           // padding. For example, a 1200-wide card with margins 50 and 50 and
                           // zero padding gives a 1100-wide photo drawn at x=50.
                           bitmap = Bitmap.createScaledBitmap(bitmap, mainBitmap.getWidth() - imgMargins[0] - imgMargins[2] - left - right, mainBitmap.getHeight() - imgMargins[1] - imgMargins[3] - top - bottom, true);
                           canvas.drawBitmap(bitmap, imgMargins[0] + left, imgMargins[1] + top, paints);
                           // The canvas has already copied the pixels, so the scaled copy can be
                           // freed at once.
                           bitmap.recycle();

                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }else {
                       Log.d("Image Back Side", "Image is null........ :(");
                   }
               }
           }else {
               Log.d("Image Back Side", "Image SIZE is null........ :(");
           }
           return params[0];
       }

       @Override
       protected void onProgressUpdate(Void... values) {
           super.onProgressUpdate(values);
           imageViewPreview.setImageBitmap(mainBitmap);
       }

       @Override
       protected void onPostExecute(Integer integer) {
           // Hands sideNo rather than the incoming value to the next task, so the text pass reads
           // the same side as the image pass.
           super.onPostExecute(sideNo);
           imageViewPreview.setImageBitmap(mainBitmap);
           isImageDone = true;
           new TextViewLoading().execute(sideNo);
       }
   }
   public class TextViewLoading extends AsyncTask<Integer,Void,Integer>{

       @Override
       protected Integer doInBackground(Integer... params) {

           LayoutsAll.getInstance();
           // Texts are drawn on top of the photos already on canvas, so this pass must follow the
           // image pass.
           LinkedList<TextsAll> bitmapLayouts = LayoutsAll.sides[params[0]].getAllTexts();
           if (bitmapLayouts.size() > 0) {
               for (TextsAll text : bitmapLayouts) {
                   Log.d("Text 1", text.getTxt_defaulttext());
                   int[] txtMargin = text.getTxt_margin();
                   // Only the vertical centre of this rectangle is used, to position the text
                   // block.
                   Rect bounds = new Rect(txtMargin[0]+left, txtMargin[1]+top, (mainBitmap.getWidth() - txtMargin[2] - right), (mainBitmap.getHeight() - txtMargin[3] - bottom));
                   Log.d("Text Margins", "0: " + txtMargin[0] + " 1: " + txtMargin[1] + " 2: " + txtMargin[2] + " 3: " + txtMargin[3]);
                   TextPaint textPaint = new TextPaint();
                   textPaint.setStyle(Paint.Style.FILL);
                   String text2 = text.getTxt_defaulttext();
                   int textWidth = mainBitmap.getWidth() - txtMargin[2] - txtMargin[0] - left - right;
                   int textHeight = mainBitmap.getHeight() - txtMargin[1] - txtMargin[3] - top - bottom;
                   textPaint.setColor(Color.parseColor(text.getTxt_fontcolor()));
                   double textSize = text.getTxt_fontsize() * 0.0139 * mainBitmap.getWidth() / LayoutsAll.getInstance().getLayout_width();
                   Log.d("Font Size ", text.getTxt_fontsize() + "    " + textSize + "    " + mainBitmap.getWidth() + "      " + textWidth + "    " + textHeight);
                   textPaint.setTextSize(text.getTxt_fontsize_photo());
                   textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                   // Wraps the text to textWidth and centres each line horizontally within that
                   // width, with normal line spacing.
                   StaticLayout myStaticLayout = new StaticLayout(text2, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
                   float fontHeight = myStaticLayout.getHeight() / (float) myStaticLayout.getLineCount();
                   int numberOfLines = myStaticLayout.getLineCount();
                   // Centres the whole block vertically in bounds. For example, with a top of 100
                   // and a bottom of 500 the centre is 300, and three 40px lines give y = 300 - 60
                   // = 240.
                   float y = bounds.exactCenterY() - numberOfLines*fontHeight /2;
                   Log.d("Text Height", "" + y);
                   // save/restore confine the translate to this text, so the next entry starts
                   // from the untranslated canvas.
                   canvas.save();
                   canvas.translate(txtMargin[0] + left , y);
                   myStaticLayout.draw(canvas);
                   canvas.restore();
               }
           }
           return params[0];
       }
       private float getTextHeight(String text, Paint paint) {
           Rect rect = new Rect();
           paint.getTextBounds(text, 0, text.length(), rect);
           return rect.height() ;
       }
       @Override
       protected void onPostExecute(Integer integer) {
           super.onPostExecute(integer);
           isTextDone = true;
           // mainBitmap was drawn into after it was set on the view, and toggling visibility makes
           // the ImageView redraw the updated pixels.
           imageViewPreview.setVisibility(View.GONE);
           imageViewPreview.setVisibility(View.VISIBLE);
           new CreateFinalCard().execute(integer);
       }
   }


   public class CreateFinalCard extends AsyncTask<Integer,Void,Integer>{

       @Override
        protected Integer doInBackground(Integer... params) {

           // RGB_565 has no alpha channel, so the saved card is opaque with a white background.
           mainBitmapwithPadding = Bitmap.createBitmap(bitmapTemplate.getWidth(), bitmapTemplate.getHeight(),Bitmap.Config.RGB_565 );
           canvasWithPadding = new Canvas(mainBitmapwithPadding);
           canvasWithPadding.drawColor(Color.WHITE);

           // Shrinks the composed card by the padding and draws it at (left, top), leaving a white
           // border. With zero padding it is a same-size copy.
           Bitmap finalScaledBitmap = Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth() - left - right, bitmapTemplate.getHeight() - top - bottom, true);

           // paint is not assigned in this class, so null is passed, which drawBitmap accepts as
           // default drawing.
           canvasWithPadding.drawBitmap(finalScaledBitmap, left, top, paint);
           finalScaledBitmap.recycle();
           return params[0];
       }

       @Override
       protected void onPostExecute(Integer integer) {
           super.onPostExecute(integer);
           new GenerateCard().execute(integer);
       }
   }

   public class GenerateCard extends AsyncTask<Integer,Void,Integer>{

       @Override
       protected Integer doInBackground(Integer... params) {

           String path = "";
           if (mainBitmapwithPadding != null) {
               //save bitmap to file
               path = SaveImage.storeImage(mainBitmapwithPadding, context);
               Log.d("Path", path);
               } else {
               Log.d("Bitmap"," Null");
           }

           image = new SourceImage();
           Random ran = new Random();
           // Image id is a random number from 1 to 1000.
           int ranNumber = ran.nextInt(1000)+1;
           image.sourceType = SourceImage.SourceType.Gallery;
           image.imageId = ""+ranNumber;
           image.fullUrl = path;
           image.thumbnailUrl = path;
           image.width = mainBitmapwithPadding.getWidth();
           image.height= mainBitmapwithPadding.getHeight();

           Log.d("Card Preview:", "Width : "+image.width+"  Height : "+image.height);

           return params[0];
       }

       @Override
       protected void onPostExecute(Integer integer) {
           super.onPostExecute(integer);
           Log.d("Add Cart Photo", "URI-" + image.fullUrl);
           // Publishes the finished card under the side key, then signals through
           // setPreviewProgress(1) that the preview is ready.
           Variables.getInstance().setGeneratedSourceImage(integer, image);
           Log.d("Add Cart Photo", "URI-" + image.fullUrl);
           Variables.getInstance().setPreviewProgress(1);


       }
   }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
