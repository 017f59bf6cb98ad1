/*
 * Holds shared state for the card-design screens. A lazily created single instance tracks the
 * selected side and image slot and a picked Uri. Static maps and arrays hold the card categories,
 * the generated images and per-side progress flags. getInstance fills the category maps on first
 * use, and getCardCatagory refills them if they are empty. The progress checks loop over the side
 * count from VendorFactory, so that count has to stay within the four-element flag arrays.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import android.net.Uri;
import android.util.Log;

import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.imagesources.SourceImage;

import java.util.HashMap;
import java.util.Map;

public class Variables {
    /**
     * Created by the first getInstance call; later calls reuse it.
     */
    private static Variables instance=null;
    /**
     * imageNo starts at Integer.MIN_VALUE to mean no image has been chosen yet, and
     * getCurrentImageNo returns it until setCurrentSideImage runs; sideNo starts at 0.
     */
    private int imageNo = Integer.MIN_VALUE, sideNo;
    private Uri uri;
    /**
     * Static and not final, so the value 2 returned by getSelectPictureResponse is shared by every
     * caller.
     */
    private static int SELECT_PICTURE_RESPONSE=2;
    /**
     * Maps an internal category key to the text shown to the user, for example "Mothers Day" to
     * the same words with a typographic apostrophe.
     */
    public static Map<String, String> cardCatagory = new HashMap<String, String>();
    /**
     * Maps a list position from 0 to 8 to an internal key in cardCatagory, fixing the order of the
     * categories.
     */
    public static Map<Integer, String> cardCatagorySequence = new HashMap<Integer, String>();
    /**
     * addCatagory never clears this map, but it puts the same three keys each time, so repeated
     * calls do not grow it.
     */
    public static Map<String, Integer> cardCategoryImage = new HashMap<String, Integer>();


    /**
     * Twenty IDs ordered row by row by their name suffix, 11 to 15, then 21 to 25, up to 45; index
     * 7 is layout_image_23. The other slot arrays follow the same order, so one index picks the
     * same slot in each.
     */
    public int[] layoutImageViewIDs = new int[]{R.id.layout_image_11, R.id.layout_image_12, R.id.layout_image_13, R.id.layout_image_14, R.id.layout_image_15, R.id.layout_image_21, R.id.layout_image_22, R.id.layout_image_23, R.id.layout_image_24, R.id.layout_image_25, R.id.layout_image_31, R.id.layout_image_32, R.id.layout_image_33, R.id.layout_image_34, R.id.layout_image_35, R.id.layout_image_41, R.id.layout_image_42, R.id.layout_image_43, R.id.layout_image_44, R.id.layout_image_45};
    public int[] viewStubImages = new int[]{R.id.vs_image_11, R.id.vs_image_12, R.id.vs_image_13, R.id.vs_image_14, R.id.vs_image_15, R.id.vs_image_21, R.id.vs_image_22, R.id.vs_image_23, R.id.vs_image_24, R.id.vs_image_25, R.id.vs_image_31, R.id.vs_image_32, R.id.vs_image_33, R.id.vs_image_34, R.id.vs_image_35, R.id.vs_image_41, R.id.vs_image_42, R.id.vs_image_43, R.id.vs_image_44, R.id.vs_image_45};
    public int[] viewStubInflatedImages = new int[]{R.id.vs_inflated_image_11, R.id.vs_inflated_image_12, R.id.vs_inflated_image_13, R.id.vs_inflated_image_14, R.id.vs_inflated_image_15, R.id.vs_inflated_image_21, R.id.vs_inflated_image_22, R.id.vs_inflated_image_23, R.id.vs_inflated_image_24, R.id.vs_inflated_image_25, R.id.vs_inflated_image_31, R.id.vs_inflated_image_32, R.id.vs_inflated_image_33, R.id.vs_inflated_image_34, R.id.vs_inflated_image_35, R.id.vs_inflated_image_41, R.id.vs_inflated_image_42, R.id.vs_inflated_image_43, R.id.vs_inflated_image_44, R.id.vs_inflated_image_45};
    public int[] imageViewIDs = new int[]{R.id.image_11, R.id.image_12, R.id.image_13, R.id.image_14, R.id.image_15, R.id.image_21, R.id.image_22, R.id.image_23, R.id.image_24, R.id.image_25, R.id.image_31, R.id.image_32, R.id.image_33, R.id.image_34, R.id.image_35, R.id.image_41, R.id.image_42, R.id.image_43, R.id.image_44, R.id.image_45};

    /**
     * The text slot arrays use the same twenty-slot order as the image arrays.
     */
    public int[] layoutTextViewIDs = new int[]{R.id.layout_text_11, R.id.layout_text_12, R.id.layout_text_13, R.id.layout_text_14, R.id.layout_text_15, R.id.layout_text_21, R.id.layout_text_22, R.id.layout_text_23, R.id.layout_text_24, R.id.layout_text_25, R.id.layout_text_31, R.id.layout_text_32, R.id.layout_text_33, R.id.layout_text_34, R.id.layout_text_35, R.id.layout_text_41, R.id.layout_text_42, R.id.layout_text_43, R.id.layout_text_44, R.id.layout_text_45};
    public int[] viewStubTexts = new int[]{R.id.vs_text_11, R.id.vs_text_12, R.id.vs_text_13, R.id.vs_text_14, R.id.vs_text_15, R.id.vs_text_21, R.id.vs_text_22, R.id.vs_text_23, R.id.vs_text_24, R.id.vs_text_25, R.id.vs_text_31, R.id.vs_text_32, R.id.vs_text_33, R.id.vs_text_34, R.id.vs_text_35, R.id.vs_text_41, R.id.vs_text_42, R.id.vs_text_43, R.id.vs_text_44, R.id.vs_text_45};
    public int[] viewStubInflatedTexts = new int[]{R.id.vs_inflated_text_11, R.id.vs_inflated_text_12, R.id.vs_inflated_text_13, R.id.vs_inflated_text_14, R.id.vs_inflated_text_15, R.id.vs_inflated_text_21, R.id.vs_inflated_text_22, R.id.vs_inflated_text_23, R.id.vs_inflated_text_24, R.id.vs_inflated_text_25, R.id.vs_inflated_text_31, R.id.vs_inflated_text_32, R.id.vs_inflated_text_33, R.id.vs_inflated_text_34, R.id.vs_inflated_text_35, R.id.vs_inflated_text_41, R.id.vs_inflated_text_42, R.id.vs_inflated_text_43, R.id.vs_inflated_text_44, R.id.vs_inflated_text_45};
    public int[] textViewsIDs = new int[]{R.id.text_11, R.id.text_12, R.id.text_13, R.id.text_14, R.id.text_15, R.id.text_21, R.id.text_22, R.id.text_23, R.id.text_24, R.id.text_25, R.id.text_31, R.id.text_32, R.id.text_33, R.id.text_34, R.id.text_35, R.id.text_41, R.id.text_42, R.id.text_43, R.id.text_44, R.id.text_45};

    public int[] size_of_card_images = new int[]{
            R.drawable.layout7007401
    };

    public int[] all_card_images = new int[]{
            R.drawable.layout7007401
    };



    /**
     * Paired by index with size_of_card_Price; both arrays have six entries.
     */
    public String[] size_of_card_Name = new String[]{
            "5x7 Flat",
            "7x5 Flat",
            "5x7 Double Sided",
            "7x5 Double Sided",
            "5x7 Folded",
            "7x5 Folded",
    };

    public String[] size_of_card_Price = new String[]{
            "$ 2.99",
            "$ 2.99",
            "$ 2.99",
            "$ 2.99",
            "$ 2.99",
            "$ 2.99",
    };


   /**
    * Each array has six values, and its last two repeat the card size in the field name, 5 and 7.
    */
   public double[] card_back_logo_5x7={6,1.5,2,.75,5,7};
   public double[] card_back_image_5x7={2,.5,4,3,5,7};
   public double[] card_back_text_heading_5x7={.75,.75,3.5,.75,5,7};
   public double[] card_back_text_5x7={2,.5,4,3,5,7};


   /**
    * The first four values match the 5x7 arrays; only the last two change, to 4 and 8.
    */
   public double[] card_back_logo_4x8={6,1.5,2,.75,4,8};
   public double[] card_back_image_4x8={2,.5,4,3,4,8};
   public double[] card_back_text_heading_4x8={.75,.75,3.5,.75,4,8};
   public double[] card_back_text_4x8={2,.5,4,3,4,8};

   /**
    * The image and text arrays for the inner right side hold identical values.
    */
   public double[] card_inner_right_image_5x7={2.25,.5,4,4,5,7};
   public double[] card_inner_right_text_5x7={2.25,.5,4,4,5,7};
   public double[] card_inner_right_text_heading_5x7={.75,.75,3.5,1.0,5,7};


    public int getSelectPictureResponse(){
        return SELECT_PICTURE_RESPONSE;
    }


    public static Variables getInstance(){
        if(instance==null){
            instance=new Variables();
            addCatagory();
        }
        return instance;
    }

    /**
     * Clears the two category maps before refilling them, so a repeated call leaves exactly nine
     * entries rather than stale ones.
     */
    public static void addCatagory() {
        cardCatagory.clear();
        cardCatagory.put("Baby", "Baby");
        cardCatagory.put("Birthday", "Birthday");
        cardCatagory.put("Mothers Day", "Mother\u2019s Day");
        cardCatagory.put("Fathers Day", "Father\u2019s Day");
        cardCatagory.put("Graduation", "Graduation");
        cardCatagory.put("Save the Date", "Save the Date");
        cardCatagory.put("Thank You", "Thank You");
        cardCatagory.put("Hanukkah", "Hanukkah");
        cardCatagory.put("Christmas", "Christmas");

        cardCatagorySequence.clear();
        cardCatagorySequence.put(0, "Baby");
        cardCatagorySequence.put(1, "Birthday");
        cardCatagorySequence.put(2, "Mothers Day");
        cardCatagorySequence.put(3, "Fathers Day");
        cardCatagorySequence.put(4, "Graduation");
        cardCatagorySequence.put(5, "Save the Date");
        cardCatagorySequence.put(6, "Thank You");
        cardCatagorySequence.put(7, "Hanukkah");
        cardCatagorySequence.put(8, "Christmas");

        cardCategoryImage.put("Photo Prints", R.drawable.photoprints);
        cardCategoryImage.put("4x8 Photo Cards", R.drawable.photocards4x8);
        cardCategoryImage.put("5x7 Photo Cards", R.drawable.photocards5x7);

    }

    /**
     * Returns null for any sequence outside 0 to 8.
     */
    public static String getCardCategoryName(int sequence) {
        return cardCatagorySequence.get(sequence);
    }

    /**
     * Returns null for a key that is not in cardCatagory.
     */
    public static String getCardCategoryDisplayName(String cardcategory) {
        return cardCatagory.get(cardcategory);
    }

    /**
     * Returns the live static map, so a caller that changes it changes the shared categories.
     */
    public static Map getCardCatagory() {
        if(cardCatagory.size()==0){
            addCatagory();
        }
        return cardCatagory;
    }


    /**
     * Falls back to the cross drawable for any unknown name. For example, "Baby" is a key only in
     * cardCatagory, so it gets R.drawable.cross here.
     */
    public int getCategoryImage(String cardCatagory){
        if(cardCategoryImage.containsKey(cardCatagory)){
            return cardCategoryImage.get(cardCatagory);
        } else {
            return R.drawable.cross;
        }
    }


    /**
     * One flag per card side, with four slots at most; being static, the flags are shared however
     * the class is reached.
     */
    public static boolean[] progress=new boolean[4];
    public static boolean[] progressCardDesign=new boolean[4];

    public static Map<Integer,SourceImage> generatedSourceImage=new HashMap<Integer, SourceImage>();

    /**
     * Returns true only when every side from 0 to the side count minus 1 is marked. With two sides
     * and only side 0 set, it returns false at i=1. A count of 0 returns true, and the count must
     * not exceed 4.
     */
    public boolean getPreviewProgressCardDesign(){
        for(int i=0;i<VendorFactory.getInstance().getNoOfSidesForCards();i++){
            Log.d("","");
            if(!progressCardDesign[i]){
                Log.d("Variable Prev Side", i + "   False");
                return false;
            }
        }
        Log.d("Variable Prev All Side", "   True");
      return true;
    }

    /**
     * side must be between 0 and 3; once set, a flag stays true.
     */
    public void setPreviewProgressCardDesign(int side){
        progressCardDesign[side]=true;
    }



    public boolean getPreviewProgress(){
        for(int i=0;i<VendorFactory.getInstance().getNoOfSidesForCards();i++){
            if(!progress[i]){
                return false;
            }
        }
        return true;
    }

    public void setPreviewProgress(int side){
        progress[side]=true;
    }

    /**
     * The result depends only on the last setCurrentSideImage call, not on side.
     */
    public int getCurrentImageNo(int side) {
        if(imageNo!=Integer.MIN_VALUE){
            return imageNo;
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the stored Uri only when both values match the last setCurrentSideImage. After
     * setCurrentSideImage(1,7), getUri(1,7) gives the Uri and getUri(0,7) gives null.
     */
    public Uri getUri(int side,int image) {
       if(sideNo==side && imageNo==image){
           return uri;
       }
        return null;
    }

    /**
     * Leaves the side and image selection in place.
     */
    public void resetUri(){
        uri=null;
    }

    /**
     * Does not touch uri, so call setUri or resetUri afterwards to keep the Uri tied to this slot.
     */
    public void setCurrentSideImage(int side,int image){
        this.sideNo=side;
        this.imageNo=image;
    }

    public void setUri(Uri uri) {
        this.uri=uri;
    }

    /**
     * Returns the live static map, not a copy.
     */
    public Map<Integer, SourceImage> getGeneratedCard() {
        return generatedSourceImage;
    }

    /**
     * Keyed by size, so a second image for the same size replaces the first.
     */
    public void setGeneratedSourceImage(int size, SourceImage sourceImage) {
        generatedSourceImage.put(size,sourceImage);
    }

    /**
     * Clears all four flags whatever the side count; progressCardDesign is left as it is.
     */
    public void resetPreviewProgress(){
        for(int i=0;i<progress.length;i++){
            progress[i]=false;
        }
    }
}
