/*
 * Reads card layout, side, image, text, category and product-list rows from Amazon DynamoDB
 * through the mapper supplied by AWSCardsConfig, copies them into the in-memory singletons Cards
 * and LayoutsAll, and writes imported rows back. Loading one card goes in steps:
 * setCardsAsPerCategory fills the card list, then initializeLayouts, initializeSides,
 * initializeImages and initializeTexts fill LayoutsAll for a chosen layout. For each side,
 * initializeSides must run before initializeImages or initializeTexts, since those write into the
 * LayoutSides it creates. Some methods scan or save on a new background thread and return at once;
 * the rest block the calling thread until the scan finishes.
 */
package com.dallazo.onehourphoto.walgreens.android.database;

import android.database.SQLException;
import android.util.Log;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapperConfig;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.dallazo.onehourphoto.walgreens.android.cards.Cards;
import com.dallazo.onehourphoto.walgreens.android.cards.ImagesAll;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutSides;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.TextsAll;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.aws.AWSCardsConfig;
import com.dallazo.samedayphoto.aws.models.nosql.CardcategoriesDO;
import com.dallazo.samedayphoto.aws.models.nosql.CardimageDO;
import com.dallazo.samedayphoto.aws.models.nosql.CardtextDO;
import com.dallazo.samedayphoto.aws.models.nosql.LayoutsDO;
import com.dallazo.samedayphoto.aws.models.nosql.LayoutsidesDO;
import com.dallazo.samedayphoto.aws.models.nosql.ProductlistDO;
import com.dallazo.samedayphoto.orders.Product;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AWSDynamoDBAdapter {

    protected static final String TAG = "DataAdapter";
    /**
     * Lazily created by getInstance and then reused; the adapter keeps no other state, so every
     * call reads fresh data through the mapper.
     */
    private static AWSDynamoDBAdapter instance = null;

    /**
     * Creates the shared adapter on the first call and returns that same object on every later
     * call.
     */
    public static AWSDynamoDBAdapter getInstance() {
        if (null == instance) {
            instance = new AWSDynamoDBAdapter();
        }
        return instance;
    }


    /**
     * Scans the whole product list table on the calling thread, logs the rows not flagged as
     * production and the total count, and stores nothing. When the mapper is null the scan is
     * skipped without any log.
     */
    public void loadProductList() {
        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
        if (null != dynamoDBMapper) {
            List<ProductlistDO> results = dynamoDBMapper.scan(ProductlistDO.class, scanExpression);

            for (ProductlistDO result : results) {
                // Only rows whose flag is not true are logged here, the reverse of the filter in
                // getProductList.
                if (true != result.getIsprod())
                    Log.d("Test", result.getId() + "  " + result.getStorename() + "  " + result.getProductlist() + "  " + result.getIsprod());
            }
            Log.d("CardCategories ", "Size: " + results.size());
        }
    }

    /**
     * Scans product list rows whose storename equals the current vendor name and logs the
     * production ones; nothing is stored or returned.
     */
    public void getProductList() {
        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        Map<String, AttributeValue> eav = new HashMap<>();
        eav.put(":val1", new AttributeValue().withS(VendorFactory.getInstance().getVendor()));

        // A filter expression is applied after DynamoDB reads each item, so the scan still walks
        // the whole table and only matching rows come back.
        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("storename = :val1").withExpressionAttributeValues(eav);

        List<ProductlistDO> results = dynamoDBMapper.scan(ProductlistDO.class, scanExpression);

        if (null != results && results.size() > 0) {
            for (ProductlistDO result : results) {
                if (true == result.getIsprod()) {
                    Log.d("ProductList ; ", "StoreName: " + result.getStorename() + "   " + "ProductList: " + result.getProductlist());
                }
            }
        }
    }

    /**
     * Scans all card categories on a new thread and hands each row to Cards.setCardCategories in
     * scan order. The method returns before the scan ends, so Cards may still be filling when the
     * caller reads it.
     */
    public void  initializeCategories() {
        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();

        if (null != dynamoDBMapper)  {

            Runnable networkTask = new Runnable() {

                @Override
                public void run() {

                    DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
                    // The mapper's scan result pages in lazily, so the network reads happen during
                    // the loop below on this worker thread.
                    List<CardcategoriesDO> results = dynamoDBMapper.scan(CardcategoriesDO.class, scanExpression);

                    for (CardcategoriesDO result : results) {
                        Log.d("DynamoDB-Read", result.getId() + "  " + result.getNo() + "  " + result.getCategory() + "  " + result.getCategoryname());
                        Cards.getInstance().setCardCategories(result);
                    }

                    Log.d("CardCategories ", "Size: " + results.size());
                }
            };
            // The thread is not kept, so nothing waits for the scan or reports its outcome to the
            // caller.
            new Thread(networkTask).start();

        } else {

            Log.d("CardCategories ", "NULL");
        }
    }

    /**
     * Scans every layout on a background thread and registers only rows flagged as production with
     * Cards.setAllCardsLayout, passing size, category, name and popularity.
     */
    public void initializeLayoutDO() {
        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        final Cards cards = Cards.getInstance();

        Runnable networkTask = new Runnable() {

            @Override
            public void run() {

                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
                List<LayoutsDO> results = dynamoDBMapper.scan(LayoutsDO.class, scanExpression);

                for (LayoutsDO result : results) {
                    Log.d("DynamoDB-Read", result.getId() + "  " + result.getLayoutname() + "  " + result.getCategory() + "  " + result.getSize() + "  " + result.getType() + "  " + result.getPopularity() + "  " + result.getIsprod());

                    if (true == result.getIsprod()) {
                        // Popularity is stored as a double and truncated to int here, e.g. 4.7
                        // becomes 4.
                        cards.setAllCardsLayout(result.getSize(), result.getCategory(), result.getLayoutname(), result.getPopularity().intValue());
                    }
                }
                Log.d("DyanmoDB", "Size: " + results.size());
            }
        };
        // Returns at once; rows saved by addLayoutsUsingCSV stay out of this registration until
        // their isprod flag is set true, which updatePopularityOfCard can do.
        new Thread(networkTask).start();
    }

    /**
     * Rebuilds the card list for one category on the calling thread: it clears Cards, then adds
     * the name of every layout matching the category and the size string for the vendor's card
     * size.
     */
    public void setCardsAsPerCategory(String categoryName) {

        DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();

        Cards cards = Cards.getInstance();
        // The reset comes first so the list holds only this category's layouts, with nothing left
        // over from an earlier call.
        cards.resetAllCards();

        Map<String, AttributeValue> eav = new HashMap<>();
        eav.put(":val1", new AttributeValue().withS(categoryName));

        // Only Size4x8 maps to the string 4x8; every other card size queries 5x7 layouts.
        if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)) {
            eav.put(":val2", new AttributeValue().withS("4x8"));
        } else {
            eav.put(":val2", new AttributeValue().withS("5x7"));
        }

        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("category = :val1 and size = :val2").withExpressionAttributeValues(eav);

        // The parallel scan splits the table into 4 segments read concurrently; names are added in
        // the merged result order and no sort is applied.
        List<LayoutsDO> results = dynamoDBMapper.parallelScan(LayoutsDO.class, scanExpression, 4);

        for (LayoutsDO result : results) {
            Log.d("AWSDynamoDBAdapter ; ", "Category: " + result.getCategory() + "   " + "LayoutName: " + result.getLayoutname());
            cards.addCard(result.getLayoutname());
        }
    }

    /**
     * Finds the layout row with the given category and name and copies its category, name, size,
     * type and production flag into the LayoutsAll singleton.
     */
    public void initializeLayouts(String categoryName, String layoutName) {
        DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();

        Map<String, AttributeValue> eav = new HashMap<>();
        eav.put(":val1", new AttributeValue().withS(categoryName));
        eav.put(":val2", new AttributeValue().withS(layoutName));

        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("category = :val1 and layoutname = :val2").withExpressionAttributeValues(eav);

        // Sixteen segments are scanned in parallel; the result list loads as it is iterated.
        List<LayoutsDO> results = dynamoDBMapper.parallelScan(LayoutsDO.class, scanExpression, 16);
        for (LayoutsDO result : results) {
            Log.d("AWSDynamoDBAdapter ; ", "Category: " + result.getCategory() + "   " + "LayoutName: " + result.getLayoutname());

            // Every match writes into the same singleton, so when several rows match, the last one
            // iterated wins.
            LayoutsAll layoutsAll = LayoutsAll.getInstance();

            layoutsAll.setLayout_catagory(result.getCategory());
            layoutsAll.setLayoutname(result.getLayoutname());
            layoutsAll.setLayout_size(result.getSize());
            // Type is kept as a double in the table and converted to int, dropping any fraction.
            layoutsAll.setLayout_type(result.getType().intValue());
            layoutsAll.setProd(result.getIsprod());
        }
    }

    /**
     * Sets a layout's popularity to 5.0 and its production flag, writing on a background thread.
     */
    public void updatePopularityOfCard(final String layoutname, final String category, final boolean isProd) {
        final LayoutsDO item = new LayoutsDO();

        item.setCategory(category);
        item.setLayoutname(layoutname);
        item.setIsprod(isProd);
        // The value is fixed; it is not added to the popularity already stored.
        item.setPopularity(5.0);

        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        if (null != dynamoDBMapper) {
            Runnable networkTask = new Runnable() {

                @Override
                public void run() {
                    // UPDATE_SKIP_NULL_ATTRIBUTES leaves stored attributes untouched where the
                    // field here is null, so id, size and type keep their values and only
                    // category, layoutname, isprod and popularity are written.
                    dynamoDBMapper.save(item, new DynamoDBMapperConfig(DynamoDBMapperConfig.SaveBehavior.UPDATE_SKIP_NULL_ATTRIBUTES));
                }
            };
            // Logged before the thread starts, so the line records the request, not a confirmed
            // save.
            Log.i(TAG, "Update - " + isProd + "     " + category + "    " + layoutname);
            new Thread(networkTask).start();
        }
    }

    /**
     * Loads the side record for a layout and side number into LayoutsAll.sides[nSide], on the
     * calling thread.
     */
    public void initializeSides(String layoutname, int nSide) {
        try {
            DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();

            Map<String, AttributeValue> eav = new HashMap<>();
            eav.put(":val1", new AttributeValue().withS(layoutname));
            // Side is numeric in the table, so it goes in with withN; the concatenation turns the
            // int into its decimal text, e.g. 2 becomes "2".
            eav.put(":val2", new AttributeValue().withN("" + nSide));

            DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("layoutname = :val1 and side = :val2").withExpressionAttributeValues(eav);

            List<LayoutsidesDO> results = dynamoDBMapper.parallelScan(LayoutsidesDO.class, scanExpression, 16);
            LayoutsAll layoutsAll = LayoutsAll.getInstance();
            // The slot is replaced before the loop, so with no matching rows the side stays a
            // fresh empty LayoutSides, and with several rows the last row's fields win.
            layoutsAll.sides[nSide] = new LayoutSides();

            for (LayoutsidesDO result : results) {
                Log.d("AWSDynamoDBAdapter ; ", "Category: " + result.getLayoutname() + "   " + "LayoutName: " + result.getSide());
                layoutsAll.sides[nSide].setLayoutname(result.getLayoutname());
                layoutsAll.sides[nSide].setSide(result.getSide().intValue());
                layoutsAll.sides[nSide].setBackground(result.getBackground());
                layoutsAll.sides[nSide].setBgcolor(result.getBgcolor());
            }
        } catch (SQLException ex) {
            // android.database.SQLException is unchecked; it is logged and rethrown unchanged,
            // while any other runtime exception passes through without this log.
            Log.e(TAG, "getTestData >>" + ex.toString());
            throw ex;
        }
    }


    /**
     * Builds the image slot list for one side of a layout: every matching CardimageDO row first,
     * then at most one default slot chosen by vendor and side, and stores the list on
     * LayoutsAll.sides[side].
     */
    public void initializeImages(String layoutname, int side) {
        try {
            DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
            List<ImagesAll> imagesAllsList = new LinkedList<>();

            Map<String, AttributeValue> eav = new HashMap<>();
            eav.put(":val1", new AttributeValue().withS(layoutname));
            eav.put(":val2", new AttributeValue().withN("" + side));

            DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("layoutname = :val1 and side = :val2").withExpressionAttributeValues(eav);

            List<CardimageDO> results = dynamoDBMapper.parallelScan(CardimageDO.class, scanExpression, 16);

            for (CardimageDO result : results) {
                // Each row becomes a new ImagesAll with its coordinates copied as given; nothing
                // is scaled to the current template here.
                ImagesAll imagesAll = new ImagesAll();


                imagesAll.setImg_layoutname(result.getLayoutname());
                imagesAll.setImg_side(result.getSide().intValue());
                imagesAll.setImg_top(result.getTop());
                imagesAll.setImg_left(result.getLeft());
                imagesAll.setImg_imgwidth(result.getImgwidth());
                imagesAll.setImg_imgheight(result.getImgheight());
                imagesAll.setImg_templatewidth(result.getTemplatewidth());
                imagesAll.setImg_templateheight(result.getTemplateheight());

                imagesAllsList.add(imagesAll);

                Log.d("Image List Size=> ", "" + imagesAllsList.size());
                Log.d("Layout Name=> ", "" + imagesAll.getImg_layoutname());
                Log.d("Side=> ", "" + imagesAll.getImg_side());
                Log.d("Top Margin=> ", "" + imagesAll.getImg_top());
                Log.d("Left Margin=> ", "" + imagesAll.getImg_left());
                Log.d("Image Width=> ", "" + imagesAll.getImg_imgwidth());
                Log.d("Image Height=> ", "" + imagesAll.getImg_imgheight());
                Log.d("Template Width=> ", "" + imagesAll.getImg_templatewidth());
                Log.d("Template Height=> ", "" + imagesAll.getImg_templateheight());
            }

            // Default image slot, placed depending on vendor and side
            if ((side == 1 && VendorFactory.getInstance().getVendor().equals("Walgreens")) || (VendorFactory.getInstance().getVendor().equals("DuaneReade"))) {
                // Reached for side 1 with the first vendor name tested, or for any side with the
                // second; this default is a narrow strip 1.75 wide and 0.5 high at top 6.00.
                ImagesAll imagesAll = new ImagesAll();

                imagesAll.setImg_layoutname(layoutname);
                imagesAll.setImg_side(side);
                imagesAll.setImg_top(6.00);
                imagesAll.setImg_left(0.75);
                imagesAll.setImg_imgwidth(1.75);
                imagesAll.setImg_imgheight(0.5);

                // Template size follows the card size: Size4x8 gives 4.00 by 8.00 and any other
                // size 5.00 by 7.00, matching the size strings used in setCardsAsPerCategory.
                if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)) {
                    imagesAll.setImg_templatewidth(4.00);
                    imagesAll.setImg_templateheight(8.00);
                } else {
                    imagesAll.setImg_templatewidth(5.00);
                    imagesAll.setImg_templateheight(7.00);
                }

                imagesAllsList.add(imagesAll);
            } else {
                // Other vendors get a default slot only on side 1; their other sides keep just the
                // rows from the table.
                if (side == 1) {
                    ImagesAll imagesAll = new ImagesAll();

                    imagesAll.setImg_layoutname(layoutname);
                    imagesAll.setImg_side(side);
                    // A 3.50 square at left 0.75 reaches 4.25, leaving 0.75 on the right of a
                    // 5.00-wide template.
                    imagesAll.setImg_top(2.25);
                    imagesAll.setImg_left(0.75);
                    imagesAll.setImg_imgwidth(3.50);
                    imagesAll.setImg_imgheight(3.50);

                    if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)) {
                        imagesAll.setImg_templatewidth(4.00);
                        imagesAll.setImg_templateheight(8.00);
                    } else {
                        imagesAll.setImg_templatewidth(5.00);
                        imagesAll.setImg_templateheight(7.00);
                    }

                    imagesAllsList.add(imagesAll);
                }
            }

            // Precondition: initializeSides has already run for this side, since it creates the
            // LayoutSides written here; table rows come first in the list and the default slot
            // last.
            LayoutsAll layoutsAll = LayoutsAll.getInstance();
            layoutsAll.sides[side].setImagesAlls(imagesAllsList);

        } catch (SQLException ex) {
            Log.e(TAG, "getTestData >>" + ex.toString());
            throw ex;
        }
    }

    /**
     * Builds the text box list for one side, matching CardtextDO rows followed by default boxes
     * chosen by side number, and stores it on LayoutsAll.sides[side]; the same initializeSides
     * precondition holds.
     */
    public void initializeTexts(String layoutname, int side) {
        try {
            DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
            List<TextsAll> textsAllList = new LinkedList<>();

            Map<String, AttributeValue> eav = new HashMap<>();
            eav.put(":val1", new AttributeValue().withS(layoutname));
            eav.put(":val2", new AttributeValue().withN("" + side));

            DynamoDBScanExpression scanExpression = new DynamoDBScanExpression().withFilterExpression("layoutname = :val1 and side = :val2").withExpressionAttributeValues(eav);

            List<CardtextDO> results = dynamoDBMapper.parallelScan(CardtextDO.class, scanExpression, 16);
            for (CardtextDO result : results) {
                TextsAll textsAll = new TextsAll();

                textsAll.setTxt_layoutname(result.getLayoutname());
                textsAll.setTxt_side(result.getSide().intValue());
                textsAll.setTxt_top(result.getTop());
                textsAll.setTxt_left(result.getLeft());
                textsAll.setTxt_txtwidth(result.getTextwidth());
                textsAll.setTxt_txtheight(result.getTextheight());
                textsAll.setTxt_templatewidth(result.getTemplatewidth());
                textsAll.setTxt_templateheight(result.getTemplateheight());
                textsAll.setTxt_fontcolor(result.getFontcolor());
                textsAll.setTxt_fonttype(result.getFonttype());
                // Font size is a double in the table and narrowed to float.
                textsAll.setTxt_fontsize(result.getFontsize().floatValue());
                textsAll.setTxt_defaulttext(result.getDefaulttext());

                textsAllList.add(textsAll);

                Log.d("Layout Name=> ", "" + textsAll.getTxt_layoutname());
                Log.d("Side=> ", "" + textsAll.getTxt_side());
                Log.d("Top Margin=> ", "" + textsAll.getTxt_top());
                Log.d("Left Margin=> ", "" + textsAll.getTxt_left());
                Log.d("Text Width=> ", "" + textsAll.getTxt_txtwidth());
                Log.d("Text Height=> ", "" + textsAll.getTxt_txtheight());
                Log.d("Template Width=> ", "" + textsAll.getTxt_templatewidth());
                Log.d("Template Height=> ", "" + textsAll.getTxt_templateheight());
                Log.d("color=> ", "" + textsAll.getTxt_fontcolor());
                Log.d("Font Size=> ", "" + textsAll.getTxt_fontsize());
            }

            // Default text box for sides 1 to 3
            if (side == 1 || side == 2 || side == 3) {
                // Sides 1 to 3 each get a heading box at top 0.75, 1.00 high, black, font size 25;
                // side 0 and any side above 3 get only the table rows.
                TextsAll textsAll = new TextsAll();

                textsAll.setTxt_layoutname(layoutname);
                textsAll.setTxt_side(side);
                textsAll.setTxt_top(0.75);
                textsAll.setTxt_left(0.75);
                textsAll.setTxt_txtwidth(3.50);
                textsAll.setTxt_txtheight(1.00);

                if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)) {
                    textsAll.setTxt_templatewidth(4.00);
                    textsAll.setTxt_templateheight(8.00);
                } else {
                    textsAll.setTxt_templatewidth(5.00);
                    textsAll.setTxt_templateheight(7.00);
                }

                textsAll.setTxt_fontcolor("#000000");
                textsAll.setTxt_fonttype("");
                textsAll.setTxt_fontsize(25);

                textsAllList.add(textsAll);
            }

            // Sides 2 and 3 also get a body box starting at 2.25; the heading ends at 0.75 + 1.00
            // = 1.75, so the two boxes do not overlap, and body text is smaller at 22.
            if (side == 2 || side == 3) {
                TextsAll textsAll = new TextsAll();

                textsAll.setTxt_layoutname(layoutname);
                textsAll.setTxt_side(side);
                textsAll.setTxt_top(2.25);
                textsAll.setTxt_left(0.75);
                textsAll.setTxt_txtwidth(3.50);
                textsAll.setTxt_txtheight(4.00);

                if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)) {
                    textsAll.setTxt_templatewidth(4.00);
                    textsAll.setTxt_templateheight(8.00);
                } else {
                    textsAll.setTxt_templatewidth(5.00);
                    textsAll.setTxt_templateheight(7.00);
                }

                textsAll.setTxt_fontcolor("#000000");
                textsAll.setTxt_fonttype("");
                textsAll.setTxt_fontsize(22);

                textsAllList.add(textsAll);
            }

            LayoutsAll layoutsAll = LayoutsAll.getInstance();
            // Set after the defaults are appended, so table rows come first in list order and
            // default boxes last.
            layoutsAll.sides[side].setTextsAlls(textsAllList);
        } catch (SQLException ex) {
            Log.e(TAG, "getTestData >>" + ex.toString());
            throw ex;
        }

    }

    /**
     * Creates a layout row from imported values and saves it on a background thread; the caller
     * gets no result or error back.
     */
    public void addLayoutsUsingCSV(int index, String layoutName, String categoryName) {
        final LayoutsDO item = new LayoutsDO();

        item.setId((double) index);
        item.setCategory(categoryName);
        // Size is always 5x7, so setCardsAsPerCategory lists these layouts only when the card size
        // is not Size4x8.
        item.setSize("5x7");
        item.setLayoutname(layoutName);
        // New layouts start outside production with popularity 1, so initializeLayoutDO skips them
        // until isprod is set true.
        item.setIsprod(false);
        item.setType((double) 0);
        item.setPopularity((double) 1);

        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        if (null != dynamoDBMapper) {
            Runnable networkTask = new Runnable() {

                @Override
                public void run() {
                    // Saved with the mapper's default save behaviour, unlike the null-skipping
                    // update in updatePopularityOfCard.
                    dynamoDBMapper.save(item);
                }
            };

            // Each call starts its own thread, so several calls can finish in any order.
            new Thread(networkTask).start();
        }
    }

    /**
     * Saves a side 0 record for an imported layout with a white background color and a background
     * name built from the layout name, e.g. card12 becomes card12_layout.
     */
    public void addLayoutSidesUsingCSV(int index, String layoutName) {

        final LayoutsidesDO item = new LayoutsidesDO();

        item.setId((double) index);
        item.setLayoutname(layoutName);
        item.setBgcolor("#FFFFFF");
        item.setSide((double) 0);
        item.setBackground(layoutName + "_layout");

        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        if (null != dynamoDBMapper) {
            Runnable networkTask = new Runnable() {

                @Override
                public void run() {
                    dynamoDBMapper.save(item);
                }
            };

            new Thread(networkTask).start();
        }

    }

    /**
     * Saves one image slot for side 0 of an imported layout with the given position and size on
     * the fixed 5 by 7 template, on a background thread.
     */
    public void addCardImageUsingCSV(int index, String layoutName, String categoryName, double top, double left, double imgwidth, double imgheight) {

        final CardimageDO item = new CardimageDO();

        // The int index is stored as a double id, e.g. 12 becomes 12.0.
        item.setId((double) index);
        item.setLayoutname(layoutName);
        item.setSide((double) 0);
        item.setCategory(categoryName);
        item.setTop(top);
        item.setLeft(left);
        item.setImgwidth(imgwidth);
        item.setImgheight(imgheight);
        item.setTemplatewidth((double) 5);
        item.setTemplateheight((double) 7);

        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        if (null != dynamoDBMapper) {
            Runnable networkTask = new Runnable() {

                @Override
                public void run() {
                    dynamoDBMapper.save(item);
                }
            };

            new Thread(networkTask).start();
        }
    }

    /**
     * Saves one text box for side 0 of an imported layout the same way as addCardImageUsingCSV,
     * plus a font color; font type, font size and default text are left unset.
     */
    public void addCardTextUsingCSV(int index, String layoutName, String categoryName, double top, double left, double txtwidth, double txtheight, String fontcolor) {
        final CardtextDO item = new CardtextDO();

        item.setId((double) index);
        item.setLayoutname(layoutName);
        item.setSide((double) 0);
        item.setCategory(categoryName);
        item.setTop(top);
        item.setLeft(left);
        item.setTextwidth(txtwidth);
        item.setTextheight(txtheight);
        item.setTemplatewidth((double) 5);
        item.setTemplateheight((double) 7);
        item.setFontcolor(fontcolor);

        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        if (null != dynamoDBMapper) {
            Runnable networkTask = new Runnable() {

                @Override
                public void run() {
                    dynamoDBMapper.save(item);
                }
            };

            new Thread(networkTask).start();
        }

    }

    /**
     * Orders map entries by value from highest to lowest: for {a=1, b=5, c=3} the sorted list is
     * b, c, a. Collections.sort is stable, so equal values keep their map order.
     */
    public static LinkedHashMap<String, Integer> sortCardsAsPerPopularity(final LinkedHashMap<String, Integer> map) {
        List<Map.Entry<String, Integer>> list = new LinkedList<>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(final Map.Entry<String, Integer> entry1, final Map.Entry<String, Integer> entry2) {
                return entry2.getValue().compareTo(entry1.getValue());
            }
        });

        // Clears the card name list held by Cards as a side effect of this call.
        Cards.getInstance().All_Cards_Names.clear();
        final LinkedHashMap<String, Integer> result = new LinkedHashMap<>();

        for (Map.Entry<String, Integer> entry : list) {
        }
        return result;
    }
}
