/*
 * Renders the front preview of a greeting card as a chain of AsyncTasks, each started from the
 * previous task's onPostExecute, so the steps always run in order. The template background is
 * fetched first and sizes a white working bitmap. User photos are then drawn into it with the
 * template laid over them, and the texts are drawn on top. The result is copied into a second
 * bitmap inset by the padding fields, saved to storage, and registered as the generated image for
 * the side. The tasks share state through the fragment's fields (mainBitmap, canvas,
 * bitmapTemplate, paint, padding), so each step relies on the fields the earlier steps set.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.FutureTarget;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.cards.ImagesAll;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.TextsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.Variables;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.imagesources.GlideApp;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ExecutionException;


public class CardPreviewFront extends Fragment implements CartListener
{

    private OnFragmentInteractionListener mListener;
    public CardPreviewFront()
    {
    }
    /**
     * Static, so every instance shares it; onCreateView passes it to the chain as the index into
     * LayoutsAll's sides.
     */
    private static int sideNo;
    public ProgressBar progressBar;
    private String TAG="CardPreview";
    /**
     * Set to true by the image and text steps once they have drawn into mainBitmap.
     */
    public boolean isImageDone =false,isTextDone =false;
    public Bitmap mainBitmap;
    BitmapFactory.Options bitmapFactoryOptions;
    public Bitmap mainBitmapwithPadding;
    public Bitmap bitmapTemplate;
    public Canvas canvas;
    public Canvas canvasWithPadding;
    public Paint paint;
    public Context context;
    public SourceImage image;
    public ImageView imageViewPreview;
    public View view;
    public RelativeLayout layout;
    /**
     * Padding in pixels, subtracted from every image and text area and used as the white border
     * around the final card; all zero leaves the final card a same-size copy.
     */
    public int left=0,right=0,top=0,bottom=0;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_card_preview_front, container, false);
        context  =getActivity();
        paint= new Paint();
        paint.setAlpha(254);
        imageViewPreview = view.findViewById(R.id.iv_fragment_card_preview_front);
        // Starts the chain once the view exists, because the later steps write into
        // imageViewPreview.
        new TemplateLoading().execute(sideNo);

        return view;
    }
    public void setImageViewUsingPath(String absolutePath)
    {
        imageViewPreview.setImageURI(Uri.parse(absolutePath));
    }
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropped on detach so onButtonPressed does nothing once the fragment is no longer
        // attached.
        mListener = null;
    }
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    // First step of the preview chain: template, then images, then texts, then the padded card, then saving it.
    public class TemplateLoading extends AsyncTask<Integer, Void, Integer>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(Integer... params)
        {
            bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = false;
            try
            {
                String background = LayoutsAll.getInstance().sides[params[0]].getBackground();
                Log.i(TAG,background);
                // A background future target already stored on side 0 is used whenever it is
                // present, whatever side index was passed; otherwise the background is fetched
                // here.
                if(LayoutsAll.getInstance().sides[0].getBackgroundFutureTarget()==null)
                {

                    // An empty background name selects a plain white drawable, the 4x8 one for
                    // Size4x8 cards and the 5x7 one for any other size, requested at the product's
                    // maximum pixel size.
                    if(background.equals(""))
                    {
                         FutureTarget<Bitmap> futureTarget = GlideApp.with(context)
                                .asBitmap()
                                .load(VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)?R.drawable.whitesolidbackground4x8:R.drawable.whitesolidbackground5x7)
                                .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(),
                                        Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                         // FutureTarget.get blocks until Glide has decoded the bitmap, which is
                         // why the fetch runs in doInBackground.
                         bitmapTemplate = futureTarget.get();
                    }
                    else{
                        Log.i(TAG,background+".png");
                        FutureTarget<Bitmap> futureTargetBitmap = GlideApp.with(context)
                                .asBitmap()
                                .load(background+".png")
                                .submit(Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getWidth(),
                                        Product.maxSizeForProduct(VendorFactory.getInstance().getCardSize()).getHeight());
                        bitmapTemplate=futureTargetBitmap.get();
                    }
                }
                else
                    { bitmapTemplate = (Bitmap) LayoutsAll.getInstance().sides[0].getBackgroundFutureTarget().get();}
                // The working bitmap takes the template's dimensions, so every later margin and
                // size is measured in template pixels.
                mainBitmap = Bitmap.createBitmap(bitmapTemplate.getWidth(),bitmapTemplate.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(mainBitmap);
                canvas.drawColor(Color.WHITE);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                // Returning null stops the chain, because onPostExecute below starts the next step
                // only for a non-null side index.
                return null;
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
                return null;
            }
            return params[0];
        }
        @Override
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);
            if(integer==null)
                return;
            new ImageViewsLoading().execute(integer);

        }
    }
    public class ImageViewsLoading extends AsyncTask<Integer,Void,Integer>
    {
        @Override
        protected Integer doInBackground(Integer... params)
        {
            LinkedList<ImagesAll> list = LayoutsAll.getInstance().sides[params[0]].getAllImages();
            if(list.size()>0)
            {
                for(ImagesAll imagesAll:list)
                {
                    int[] margin = imagesAll.getImg_margin();
                    // Image slots with no source are skipped; a slot whose photo fails to load is
                    // logged and skipped, and the loop goes on.
                    if(imagesAll.getImg_src()!=null)
                    {
                        Log.d("Image 1",imagesAll.getImg_src().toString());
                        try {
                            // The photo is stretched to fill its slot, so its aspect ratio is not
                            // kept; margins are read as [left, top, right, bottom]. Example: a
                            // 1200-wide bitmap with side margins 100 and 100 and zero padding
                            // gives a 1000-pixel-wide photo.
                            Bitmap bm = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(),imagesAll.getImg_src()),(mainBitmap.getWidth()-margin[0]-margin[2])-left-right,(mainBitmap.getHeight()-margin[1]-margin[3])-top-bottom,true);
                            // The slot starts at the left and top margins, shifted by the padding.
                            canvas.drawBitmap(bm,margin[0]+left,margin[1]+top,paint);
                            bm.recycle();
                        } catch (IOException e) {
                            e.printStackTrace();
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
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);
            // The template is drawn after all photos, so it lies over them and the photos show
            // only where the template lets them through.
            canvas.drawBitmap(bitmapTemplate, 0, 0, paint);
            imageViewPreview.setImageBitmap(mainBitmap);
            isImageDone = true;
            new TextViewLoading().execute(integer);
        }
    }
    public class TextViewLoading extends AsyncTask<Integer,Void,Integer>
    {
        @Override
        protected Integer doInBackground(Integer... params)
        {
            LinkedList<TextsAll> list = LayoutsAll.getInstance().sides[params[0]].getAllTexts();
            if(list.size()>0)
            {
            for(TextsAll text:list)
            {
                String str = text.getTxt_defaulttext();
                Log.d("Text 1",str);
                int xStart = 0;
                int [] margin = text.getTxt_margin();
                // The text box spans the bitmap minus the margins and padding on each side, and
                // only its vertical centre is used below.
                Rect bound = new Rect(xStart+margin[0]+left, margin[1]+top, (mainBitmap.getWidth() - margin[2])-right, (mainBitmap.getHeight() - margin[3])-bottom);
                Log.d("Text Margins","0: "+margin[0]+" 1: "+margin[1]+" 2: "+margin[2]+" 3: "+margin[3]);
                TextPaint textPaint = new TextPaint();
                textPaint.setStyle(Paint.Style.FILL);
                String text14=text.getTxt_defaulttext();
                int textWidth = (mainBitmap.getWidth() - margin[2])-margin[0]-left-right;
                int textHeight= (mainBitmap.getHeight() - margin[1])-margin[3]-top-bottom;
                textPaint.setColor(Color.parseColor(text.getTxt_fontcolor()));
                double font_size = (text.getTxt_fontsize()*0.0139*mainBitmap.getWidth())/(LayoutsAll.getInstance().getLayout_width());
                Log.d("Font Size ",text.getTxt_fontsize()+"    "+font_size+"    " + mainBitmap.getWidth()+"      " + textWidth+"    " + textHeight);
                // The drawn size comes from getTxt_fontsize_photo; font_size above only goes to
                // the log.
                textPaint.setTextSize(text.getTxt_fontsize_photo());
                textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                Typeface tf = Typeface.createFromAsset(context.getAssets(), text.getTxt_fonttype());
                textPaint.setTypeface(tf);
                // Lines wrap at textWidth and each line is centred horizontally within it.
                final StaticLayout staticLayout = new StaticLayout(text14, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                int textLineCounts = staticLayout.getLineCount();
                // Average line height, so the line count times it equals the layout's full height.
                float txtHeight = staticLayout.getHeight()/(float)textLineCounts;
                // Centres the text block vertically in the box. Example: a box from y=100 to y=500
                // has its centre at 300, so a 3-line layout 120 high is drawn from y=240.
                float textDrawY = bound.exactCenterY() -textLineCounts*txtHeight/2;
                Log.d("Text Height",""+textDrawY);
                // Save and restore keep this translation from shifting the texts drawn after this
                // one.
                canvas.save();
                canvas.translate(xStart+margin[0]+left,textDrawY);
                staticLayout.draw(canvas);
                canvas.restore();
            }}
            return params[0];
        }

        private float getTextHeight(String text, Paint paint)
        {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            return rect.height();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            isTextDone=true;
            // The text was drawn into the same bitmap the view already shows; hiding and
            // re-showing the view makes it redraw with the new pixels.
            imageViewPreview.setVisibility(View.GONE);
            imageViewPreview.setVisibility(View.VISIBLE);
            new CreateFinalCard().execute(integer);
        }
}
    public class CreateFinalCard extends AsyncTask<Integer,Void,Integer>
    {
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // A fresh white bitmap of template size, so the padding strips end up white.
            mainBitmapwithPadding = Bitmap.createBitmap(bitmapTemplate.getWidth(),bitmapTemplate.getHeight(), Bitmap.Config.ARGB_8888);
            canvasWithPadding = new Canvas(mainBitmapwithPadding);
            canvasWithPadding.drawColor(Color.WHITE);
            // Shrinks the finished card by the padding and draws it at (left, top). Example: a
            // 1500x2100 template with left=right=50 and top=bottom=30 gives a 1400x2040 copy
            // placed at (50, 30).
            Bitmap bitmap = Bitmap.createScaledBitmap(mainBitmap, bitmapTemplate.getWidth()-left-right,bitmapTemplate.getHeight()-top-bottom,true);
            canvasWithPadding.drawBitmap(bitmap,left,top,paint);
            bitmap.recycle();
            return params[0];
        }
        @Override
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);
            new GenerateCard().execute(integer);
        }
    }

    public class GenerateCard extends AsyncTask<Integer,Void,Integer>
    {
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // The path stays empty when there is no padded bitmap to save.
            String path ="";
            if(mainBitmapwithPadding!=null)
            {
                path = SaveImage.storeImage(mainBitmapwithPadding,context);
                Log.d("Path",path);
            }
            else
                Log.d("Bitmap"," Null");
            image = new SourceImage();
            // The id is a random number from 1 to 1000, so two cards can get the same id.
            int id=(new Random().nextInt(1000)+1);
            image.sourceType= SourceImage.SourceType.Gallery;
            image.imageId = ""+id;
            // The saved file serves as both the full image and the thumbnail.
            image.fullUrl = path;
            image.thumbnailUrl = path;
            image.width = mainBitmapwithPadding.getWidth();
            image.height = mainBitmapwithPadding.getHeight();
            Log.d("Card Preview:","Width : "+image.width+"  Height : " +image.height );
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            Log.d("Add Cart Photo","URI-"+image.fullUrl);
            // Stores the card under the side index that was passed down the whole chain.
            Variables.getInstance().setGeneratedSourceImage(integer,image);
            Log.d("Add Cart Photo","URI-"+image.fullUrl);
            // Resets the preview progress once the card has been generated and stored.
            Variables.getInstance().setPreviewProgress(0);
        }
    }
    @Override
    public void cartItemsChanged()
    {


    }

}
