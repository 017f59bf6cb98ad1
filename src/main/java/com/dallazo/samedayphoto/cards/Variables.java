/*
 * Keeps shared state for building cards. Static maps hold category display names, the highest side
 * index per product size, per-side progress flags, the picked image URIs per side and the
 * generated source images. Each instance also carries parallel arrays of view resource IDs and
 * fixed template figures. getInstance creates and caches an instance on first call, fills the
 * category and side maps and creates the layout map, so setLayoutDetails needs it to have run
 * first. setCurrentSideImage records the side and image pair that setImagesSet and getUri then
 * use.
 */
package com.dallazo.samedayphoto.cards;

import android.net.Uri;
import android.util.Log;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.firebase.cardDetails.CardSides;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.HashMap;
import java.util.Map;

public class Variables {
    /**
     * Maps a plain key to its display text, e.g. the key "Mothers Day" is shown as "Mother’s Day".
     */
    public static Map<String, String> cardCatagory = new HashMap<String, String>();
    /**
     * The value is the highest side index that allImagesSet checks for that size, counted from 0.
     * Sizes missing from the map count as 0.
     */
    public static Map<Product.ProductSize, Integer> cardSide = new HashMap<Product.ProductSize, Integer>();
    /**
     * Fixed at four entries, one per side, so getNoOfSidesForCards must not exceed 4 for the
     * preview loops to stay in range.
     */
    public static boolean[] progress = new boolean[4];
    public static boolean[] progressCardDesign = new boolean[4];

    //Key is side number and value is the image number to uri mapping
    public static Map<Integer, Map<Integer, Uri>> imagesSet;

    /**
     * Keyed by image number. resetGeneratedSourceImages clears it in place instead of replacing
     * it.
     */
    public static Map<Integer, SourceImage> generatedSourceImage = new HashMap<>();
    private static int SELECT_PICTURE_RESPONSE = 2;
    private static Variables instance;

    /**
     * Static, but only created inside getInstance, so it is null until that has run.
     * getLayoutDetails hands out this live map.
     */
    private static HashMap<String, LayoutSides> layoutDetails;
    private Uri uri;
    /**
     * MIN_VALUE marks that no image has been chosen yet. getCurrentImageNo returns it until
     * setCurrentSideImage is called.
     */
    private int imageNo = Integer.MIN_VALUE;
    private int sideNo;

    /**
     * Twenty IDs ordered by the two digits in their names, five for each first digit. The entry
     * named _23 therefore sits at index (2-1)*5 + (3-1) = 7, and every parallel ID array below
     * uses the same order.
     */
    public int[] layoutImageViewIDs = new int[]{R.id.layout_image_11, R.id.layout_image_12, R.id.layout_image_13, R.id.layout_image_14, R.id.layout_image_15,
            R.id.layout_image_21, R.id.layout_image_22, R.id.layout_image_23, R.id.layout_image_24, R.id.layout_image_25,
            R.id.layout_image_31, R.id.layout_image_32, R.id.layout_image_33, R.id.layout_image_34, R.id.layout_image_35,
            R.id.layout_image_41, R.id.layout_image_42, R.id.layout_image_43, R.id.layout_image_44, R.id.layout_image_45};
    //ViewStub
    public int[] viewStubImages = new int[]{R.id.vs_image_11, R.id.vs_image_12, R.id.vs_image_13, R.id.vs_image_14, R.id.vs_image_15,
            R.id.vs_image_21, R.id.vs_image_22, R.id.vs_image_23, R.id.vs_image_24, R.id.vs_image_25,
            R.id.vs_image_31, R.id.vs_image_32, R.id.vs_image_33, R.id.vs_image_34, R.id.vs_image_35,
            R.id.vs_image_41, R.id.vs_image_42, R.id.vs_image_43, R.id.vs_image_44, R.id.vs_image_45};
    public int[] viewStubInflatedImages = new int[]{R.id.vs_inflated_image_11, R.id.vs_inflated_image_12, R.id.vs_inflated_image_13, R.id.vs_inflated_image_14, R.id.vs_inflated_image_15,
            R.id.vs_inflated_image_21, R.id.vs_inflated_image_22, R.id.vs_inflated_image_23, R.id.vs_inflated_image_24, R.id.vs_inflated_image_25,
            R.id.vs_inflated_image_31, R.id.vs_inflated_image_32, R.id.vs_inflated_image_33, R.id.vs_inflated_image_34, R.id.vs_inflated_image_35,
            R.id.vs_inflated_image_41, R.id.vs_inflated_image_42, R.id.vs_inflated_image_43, R.id.vs_inflated_image_44, R.id.vs_inflated_image_45};
    //ImageView
    public int[] imageViewIDs = new int[]{R.id.image_11, R.id.image_12, R.id.image_13, R.id.image_14, R.id.image_15,
            R.id.image_21, R.id.image_22, R.id.image_23, R.id.image_24, R.id.image_25,
            R.id.image_31, R.id.image_32, R.id.image_33, R.id.image_34, R.id.image_35,
            R.id.image_41, R.id.image_42, R.id.image_43, R.id.image_44, R.id.image_45};
    //Layout Texts
    public int[] layoutTextViewIDs = new int[]{R.id.layout_text_11, R.id.layout_text_12, R.id.layout_text_13, R.id.layout_text_14, R.id.layout_text_15,
            R.id.layout_text_21, R.id.layout_text_22, R.id.layout_text_23, R.id.layout_text_24, R.id.layout_text_25,
            R.id.layout_text_31, R.id.layout_text_32, R.id.layout_text_33, R.id.layout_text_34, R.id.layout_text_35,
            R.id.layout_text_41, R.id.layout_text_42, R.id.layout_text_43, R.id.layout_text_44, R.id.layout_text_45};
    //ViewStub
    public int[] viewStubTexts = new int[]{R.id.vs_text_11, R.id.vs_text_12, R.id.vs_text_13, R.id.vs_text_14, R.id.vs_text_15,
            R.id.vs_text_21, R.id.vs_text_22, R.id.vs_text_23, R.id.vs_text_24, R.id.vs_text_25,
            R.id.vs_text_31, R.id.vs_text_32, R.id.vs_text_33, R.id.vs_text_34, R.id.vs_text_35,
            R.id.vs_text_41, R.id.vs_text_42, R.id.vs_text_43, R.id.vs_text_44, R.id.vs_text_45};
    public int[] viewStubInflatedTexts = new int[]{R.id.vs_inflated_text_11, R.id.vs_inflated_text_12, R.id.vs_inflated_text_13, R.id.vs_inflated_text_14, R.id.vs_inflated_text_15,
            R.id.vs_inflated_text_21, R.id.vs_inflated_text_22, R.id.vs_inflated_text_23, R.id.vs_inflated_text_24, R.id.vs_inflated_text_25,
            R.id.vs_inflated_text_31, R.id.vs_inflated_text_32, R.id.vs_inflated_text_33, R.id.vs_inflated_text_34, R.id.vs_inflated_text_35,
            R.id.vs_inflated_text_41, R.id.vs_inflated_text_42, R.id.vs_inflated_text_43, R.id.vs_inflated_text_44, R.id.vs_inflated_text_45};
    //Texts
    public int[] textViewsIDs = new int[]{
            R.id.text_11, R.id.text_12, R.id.text_13, R.id.text_14, R.id.text_15,
            R.id.text_21, R.id.text_22, R.id.text_23, R.id.text_24, R.id.text_25,
            R.id.text_31, R.id.text_32, R.id.text_33, R.id.text_34, R.id.text_35,
            R.id.text_41, R.id.text_42, R.id.text_43, R.id.text_44, R.id.text_45};

    /**
     * Pairs by index with size_of_card_Price, six entries in each.
     */
    public String[] size_of_card_Name = {"5x7 Flat", "7x5 Flat",
            "5x7 Double Sided", "7x5 Double Sided",
            "5x7 Folded", "7x5 Folded",};

    public String[] size_of_card_Price = {"$ 2.99", "$ 2.99",
            "$ 2.99", "$ 2.99",
            "$ 2.99", "$ 2.99",};

    /**
     * In each of these arrays the last two entries match the size in its name: 5 and 7, or 4 and
     * 8.
     */
    public double[] card_back_logo_5x7 = {6, 1.5, 2.0, 0.75, 5, 7};
    public double[] card_back_image_5x7 = {2, 0.5, 4, 3, 5, 7};
    public double[] card_back_text_heading_5x7 = {0.75, 0.75, 3.5, 0.75, 5, 7};
    public double[] card_back_text_5x7 = {2, 0.5, 4, 3, 5, 7};
    public double[] card_back_logo_4x8 = {6, 1.5, 2.0, 0.75, 4, 8};
    public double[] card_back_image_4x8 = {2, 0.5, 4, 3, 4, 8};
    public double[] card_back_text_heading_4x8 = {0.75, 0.75, 3.5, 0.75, 4, 8};
    public double[] card_back_text_4x8 = {2, 0.5, 4, 3, 4, 8};
    public double[] card_inner_right_image_5x7 = {2.25, 0.5, 4, 4, 5, 7};
    public double[] card_inner_right_text_5x7 = {2.25, 0.5, 4, 4, 5, 7};
    public double[] card_inner_right_text_heading_5x7 = {0.75, 0.75, 3.5, 1, 5, 7};

    /**
     * Clears and refills the categories, but only puts into cardSide. Repeat calls overwrite the
     * same size entries and remove none.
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
        cardCatagory.put("Anniversary", "Anniversary");
        cardCatagory.put("Create Your Own", "Create Your Own");

        // FoldedCard5x7 maps to 3, so allImagesSet checks sides 0, 1, 2 and 3 for it; a 0 means
        // only side 0 is checked.
        cardSide.put(Product.ProductSize.Size4x8, 0);
        cardSide.put(Product.ProductSize.StationeryCard4x8, 1);
        cardSide.put(Product.ProductSize.DoubleSidedCard5x7, 1);
        cardSide.put(Product.ProductSize.FoldedCard5x7, 3);
        cardSide.put(Product.ProductSize.VinylBanner24x72, 0);
        cardSide.put(Product.ProductSize.VinylBanner24x96, 0);
        cardSide.put(Product.ProductSize.CustomCover8x10, 0);
        cardSide.put(Product.ProductSize.WStationeryRound5x7, 1);
    }

    /**
     * Fills the map on first use if it is empty, then returns the live static map, so changes made
     * by a caller are seen by everyone else.
     */
    public static Map getCardCatagory() {
        if (cardCatagory.size() == 0)
            addCatagory();
        return cardCatagory;
    }

    /**
     * Does not fill the map first, so it returns null before addCatagory has run, and also for
     * keys that are not in the map.
     */
    public static String getCardCategoryDisplayName(String key) {
        return cardCatagory.get(key);
    }

    public static Variables getInstance() {
        if (instance == null) {
            instance = new Variables();
            addCatagory();
            layoutDetails = new HashMap<>();
        }
        return instance;
    }

    /**
     * Walks sides 0 to numberOfSides inclusive and skips sides whose template has no images. Any
     * other side fails unless imagesSet holds exactly as many URIs for it as the template has
     * images. Example: a side with 2 template images and only 1 picked URI returns false.
     */
    public boolean allImagesSet() {
        FBCardDetails card = Cards.getInstance().getSelectedCardDetails();
        // A size missing from cardSide falls back to 0, so only side 0 is checked for it.
        int numberOfSides = cardSide.get(VendorFactory.getInstance().getCardSize()) != null ? cardSide.get(VendorFactory.getInstance().getCardSize()) : 0;
        for (int side = 0; side <= numberOfSides; side++) {
            CardSides cardSides = card.getSides()[side];
            if (cardSides == null || cardSides.getImages() == null || cardSides.getImages().length == 0)
                continue;
            if (imagesSet == null || imagesSet.get(side) == null || imagesSet.get(side).size() != cardSides.getImages().length)
                return false;
        }
        return true;
    }

    //to get the current side image number
    public int getCurrentImageNo(int side) {
        // The side argument is unused. The result is the image number from the last
        // setCurrentSideImage call, or MIN_VALUE if there has been none.
        if (imageNo != Integer.MIN_VALUE) {
            return imageNo;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    public Map<Integer, SourceImage> getGeneratedCard() {
        return generatedSourceImage;
    }

    public SourceImage getGeneratedSourceImage(int imageNo) {
        if (generatedSourceImage.containsKey(imageNo))
            return generatedSourceImage.get(imageNo);
        return null;
    }

    public HashMap<String, LayoutSides> getLayoutDetails() {
        return layoutDetails;
    }

    /**
     * True only when the first getNoOfSidesForCards flags are all set; with zero sides the loop
     * does not run and the result is true.
     */
    public boolean getPreviewProgress() {
        for (int i = 0; i < VendorFactory.getInstance().getNoOfSidesForCards(); i++) {
            if (!progress[i])
                return false;
        }
        return true;
    }

    public boolean getPreviewProgressCardDesign() {
        for (int i = 0; i < VendorFactory.getInstance().getNoOfSidesForCards(); i++) {
            Log.d("", "");
            if (!progressCardDesign[i]) {
                Log.d("Variable Prev Side", i + "   False");
                return false;
            }
        }
        Log.d("Variable Prev All Side", "   True");

        return true;

    }

    public int getSelectPictureResponse() {
        return SELECT_PICTURE_RESPONSE;
    }

    /**
     * Returns the stored uri only for the exact side and image last given to setCurrentSideImage.
     * Any other pair gets null, and so does the matching pair after resetUri.
     */
    public Uri getUri(int sideNo, int imageNo) {
        if (this.sideNo == sideNo && this.imageNo == imageNo)
            return uri;
        else return null;
    }

    /**
     * Clears in place, so a map already obtained from getGeneratedCard also becomes empty.
     */
    public void resetGeneratedSourceImages() {
        if (generatedSourceImage != null) {
            generatedSourceImage.clear();
        } else {
            generatedSourceImage = new HashMap<>();
        }
    }

    /**
     * Dropping the whole map makes allImagesSet return false for any side whose template has
     * images, until setImagesSet runs again.
     */
    public void resetImagesSet() {
        imagesSet = null;
    }

    public void resetPreviewProgress() {
        for (int i = 0; i < progress.length; i++)
            progress[i] = false;
    }

    /**
     * Logs each side that is still unset, then clears all four flags whatever the side count.
     */
    public void resetProgressCardDesign() {
        for (int i = 0; i < progressCardDesign.length; i++) {
            Log.d("", "");
            if (!progressCardDesign[i]) {
                Log.d("Variable Prev Side", i + "   False");
            }
            progressCardDesign[i] = false;
        }
    }

    public void resetUri() {
        this.uri = null;
    }

    //to set the current side and image number
    public void setCurrentSideImage(int sideNo, int imageNo) {
        this.sideNo = sideNo;
        this.imageNo = imageNo;
    }

    public void setGeneratedSourceImage(int imageNo, SourceImage sourceImage) {
        generatedSourceImage.put(imageNo, sourceImage);
    }

    /**
     * Files the uri under the side from the last setCurrentSideImage call, not under a passed
     * side. Setting the same image number again on that side replaces the earlier uri, so the
     * count that allImagesSet compares does not grow.
     */
    public void setImagesSet(int imageNo, Uri uri) {
        if (imagesSet == null)
            imagesSet = new HashMap<Integer, Map<Integer, Uri>>();
        if (imagesSet.containsKey(sideNo)) {
            imagesSet.get(sideNo).put(imageNo, uri);
        } else {
            Map<Integer, Uri> imagesUri = new HashMap<>();
            imagesUri.put(imageNo, uri);
            imagesSet.put(sideNo, imagesUri);

        }
    }

    /**
     * Merges into the static map instead of replacing it: matching keys are overwritten and other
     * keys are kept. getInstance must have run first, or the map is null.
     */
    public void setLayoutDetails(HashMap<String, LayoutSides> layoutDetails) {
        this.layoutDetails.putAll(layoutDetails);
    }

    /**
     * pos must be 0 to 3, the length of the progress array.
     */
    public void setPreviewProgress(int pos) {
        progress[pos] = true;
    }

    public void setPreviewProgressCardDesign(int pos) {
        progressCardDesign[pos] = true;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
