package com.dallazo.samedayphoto.orders;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One product of a vendor's catalogue (id, name and price tiers), and the static tables that
 * describe every product size: pixel sizes, aspect, names and images. A CartItem holding a
 * Product travels in an Intent, so it is Serializable.
 */
public class Product implements Serializable {

    /**
     * The sizes the app offers. Each carries its physical size in inches (short side first), a
     * short size string and the product's name; the name is also the one the product lists of the
     * catalogue database use.
     */
    public enum ProductSize {
        AcrylicBlock2x2(4f, 6f, "2x2", "Acrylic Block 2x2"),
        AcrylicPanel(8f, 10f, "8x10", "Acrylic Panel"),
        AdhesivePoster11x14(11f, 14f, "11x14", "Adhesive Poster 11x14"),
        AdhesivePoster16x20(16f, 20f, "16x20", "Adhesive Poster 16x20"),
        AdhesivePoster20x30(20f, 30f, "20x30", "Adhesive Poster 20x30"),
        AdhesivePoster24x36(24f, 36f, "24x36", "Adhesive Poster 24x36"),
        BambooOrnament(4f, 6f, "Ornament", "Bamboo Ornament"),
        BambooPanel8x10(8f, 10f, "8x10", "Bamboo Panel 8x10"),
        Banner8x36(8f, 36f, "8x36", "Banner 8x36"),
        BoardPrint11x14(11f, 14f, "11x14", "Board Print 11x14"),
        BoardPrint16x20(16f, 20f, "16x20", "Board Print 16x20"),
        BoardPrint20x30(20f, 30f, "20x30", "Board Print 20x30"),
        CVSCanvas11x14(11f, 14f, "11x14", "CVS Canvas 11x14"),
        CVSCanvas16x20(16f, 20f, "16x20", "CVS Canvas 16x20"),
        CVSCanvas5x7(5f, 7f, "5x7", "Canvas 5x7"),
        CVSCanvas8x10(8f, 10f, "8x10", "CVS Canvas 8x10"),
        CVSCanvas8x8(8f, 8f, "8x8", "Canvas 8x8"),
        CanCooler11oz(4f, 8f, "11oz", "Can Cooler 11oz"),
        Canvas11x14(11f, 14f, "11x14", "Canvas 11x14"),
        Canvas12x12(12f, 12f, "12x12", "Canvas 12x12"),
        Canvas16x20(16f, 20f, "16x20", "Canvas 16x20"),
        Canvas8x10(8f, 10f, "8x10", "Canvas 8x10"),
        CollageAcrylic8x10(8f, 10f, "8x10", "Collage Acrylic 8x10"),
        CollageBamboo8x10(8f, 10f, "8x10", "Collage Bamboo 8x10"),
        CollageCanvas11x14(11f, 14f, "11x14", "Collage Canvas 11x14"),
        CollageCanvas16x20(16f, 20f, "16x20", "Collage Canvas 16x20"),
        CollageCanvas5x7(5f, 7f, "5x7", "Collage Canvas 5x7"),
        CollageCanvas8x10(8f, 10f, "8x10", "Collage Canvas 8x10"),
        CollagePrint5x7(5f, 7f, "5x7", "Collage Prints"),
        CollagePrint8x10(8f, 10f, "8x10", "Collage Print 8x10"),
        CollageWood8x10(8f, 10f, "8x10", "Collage Wood 8x10"),
        CustomCover8x10(8f, 10f, "8x10", "Custom Cover Photo Book"),
        CustomCoverPhotoBook8x10(8f, 10f, "8x10", "Custom Cover Photo Book 8x10"),
        DoubleSideYardSign18x24(18f, 24f, "18x24", "18x24 Double-Sided Yard Sign"),
        DoubleSidedCard5x7(5f, 7f, "5x7", "5x7 Double-Sided Cards"),
        FloatingFrame11x14(11f, 14f, "11x14", "Floating Frame 11x14"),
        FoldedCard5x7(5f, 7f, "5x7", "5x7 Folded Cards"),
        FramedWrapCanvas11x14(11f, 14f, "11x14", "Framed Wrap Canvas 11x14"),
        HangingCanvas11x14(11f, 14f, "11x14", "Hanging Canvas 11x14"),
        LayFlatPhotobook8x10(8f, 10f, "8x10", "Lay Flat Photo Book 8x10"),
        Magnet4x6(4f, 6f, "4x6", "Magnets 4x6"),
        Magnet5x7(5f, 7f, "5x7", "Magnets 5x7"),
        MattePrint4x6(4f, 6f, "4x6", "Matte Prints 4x6"),
        MattePrint5x5(5f, 5f, "5x5", "Matte Prints 5x5"),
        MattePrint5x7(5f, 7f, "5x7", "Matte Prints 5x7"),
        MattePrint6x6(6f, 6f, "6x6", "Matte Prints 6x6"),
        MattePrint6x8(6f, 8f, "6x8", "Matte Prints 6x8"),
        MattePrint8x10(8f, 10f, "8x10", "Matte Prints 8x10"),
        MattePrint8x8(8f, 8f, "8x8", "Matte Prints 8x8"),
        MattePrintWallet4x6(4f, 6f, "4x6", "Matte Wallet Prints"),
        MetalPanel11x14(11f, 14f, "11x14", "Metal Panel 11x14"),
        MetallicPrint11x14(11f, 14f, "11x14", "Metallic Print 11x14"),
        MetallicPrint12x16(12f, 16f, "12x16", "Metallic Print 12x16"),
        MetallicPrint12x18(12f, 18f, "12x18", "Metallic Print 12x18"),
        MetallicPrint16x20(16f, 20f, "16x20", "Metallic Print 16x20"),
        MetallicPrint18x24(18f, 24f, "18x24", "Metallic Print 18x24"),
        MetallicPrint20x24(20f, 24f, "20x24", "Metallic Print 20x24"),
        MetallicPrint20x30(20f, 30f, "20x30", "Metallic Print 20x30"),
        MetallicPrint24x36(24f, 36f, "24x36", "Metallic Print 24x36"),
        MountedPrint5x5(5f, 5f, "5x5", "Mounted Print 5x5"),
        MountedPrint5x7(5f, 7f, "5x7", "Mounted Print 5x7"),
        MountedPrint8x10(8f, 10f, "8x10", "Mounted Print 8x10"),
        MountedPrint8x20(8f, 20f, "8x20", "Mounted Print 8x20"),
        MountedPrint8x8(8f, 8f, "8x8", "Mounted Print 8x8"),
        MousePadProd(8f, 9.25f, "8x9.25", "Mouse Pad"),
        PhotoCanvas11x14(11f, 14f, "11x14", "Photo Canvas 11x14"),
        PhotoCanvas16x20(16f, 20f, "16x20", "Photo Canvas 16x20"),
        PhotoCard5x7(5f, 7f, "5x7", "5x7 Photo Cards"),
        PhotoCoasters12Pc(14.91f, 18.61f, "12 Pc", "Photo Coasters (12 Pieces)"),
        PhotoCube2x2(7.5f, 7.5f, "2x2", "Photo Cube 2x2"),
        PhotoCube3x3(10f, 10f, "3x3", "Photo Cube 3x3"),
        PhotoMug11oz(3.5f, 8.5f, "11oz", "Photo Mug 11oz"),
        PhotoMug15oz(4f, 8.5f, "15oz", "Photo Mug 15oz"),
        PhotoPrint11x14(11f, 14f, "11x14", "Photo Print 11x14"),
        PhotoPuzzle10x14_252pc(10f, 14f, "10x14", "Photo Puzzle 10x14 (252 Pieces)"),
        PhotoPuzzle10x14_48pc(10f, 14f, "10x14", "Photo Puzzle 10x14 (48 Pieces)"),
        PhotoPuzzle11x13(11f, 13f, "11x13", "Photo Puzzle 11x13"),
        Photobook4x6(4f, 6f, "4x6", "Photo Book 4x6"),
        Poster11x14(11f, 14f, "11x14", "Poster 11x14"),
        Poster16x20(16f, 20f, "16x20", "Poster 16x20"),
        Poster20x30(20f, 30f, "20x30", "Poster 20x30"),
        Poster24x36(24f, 36f, "24x36", "Poster 24x36"),
        PosterPrint16x20(16f, 20f, "16x20", "Poster Print 16x20"),
        PosterPrint20x24(20f, 24f, "20x24", "Poster Print 20x24"),
        PosterPrint20x30(20f, 30f, "20x30", "Poster Print 20x30"),
        PosterPrint24x36(24f, 36f, "24x36", "Poster Print 24x36"),
        PrintPanel4x6(4f, 6f, "4x6", "Print Panel 4x6"),
        PrintPanel6x8(6f, 8f, "6x8", "Print Panel 6x8"),
        PrintPanel8x10(8f, 10f, "8x10", "Print Panel 8x10"),
        ReposBanner24x72(24f, 72f, "24x72", "Repos Banner 24x72"),
        ReposPoster11x14(11f, 14f, "11x14", "Repos Poster 11x14"),
        ReposPoster12x18(12f, 18f, "12x18", "Repos Poster 12x18"),
        ReposPoster16x20(16f, 20f, "16x20", "Repos Poster 16x20"),
        ReposPoster24x36(24f, 36f, "24x36", "Repos Poster 24x36"),
        SingleSideYardSign18x24(18f, 24f, "18x24", "18x24 Yard Sign"),
        Size4x4(4f, 4f, "4x4", "4x4 Prints"),
        Size4x6(4f, 6f, "4x6", "4x6 Prints"),
        Size4x8(4f, 8f, "4x8", "4x8 Photo Cards"),
        Size5x5(5f, 5f, "5x5", "5x5 Prints"),
        Size5x7(5f, 7f, "5x7", "5x7 Prints"),
        Size6x6(6f, 6f, "6x6", "6x6 Prints"),
        Size8x10(8f, 10f, "8x10", "8x10 Prints"),
        Size8x8(8f, 8f, "8x8", "8x8 Prints"),
        SlideInCalendar8x10(8f, 10f, "8x10", "Slide-In Calendar 8x10"),
        StationeryCard4x8(4f, 8f, "4x8", "4x8 Stationery Cards"),
        TextCoasters12Pc(14.91f, 18.61f, "12 Pc", "Text Coasters (12 Pieces)"),
        TruMobilePrint4x5_3(4f, 5.3f, "4x5.3", "Tru Mobile Prints 4x5.3"),
        TruMobilePrint6x8(6f, 8f, "6x8", "Tru Mobile Prints 6x8"),
        Tumbler22oz(8.5f, 9f, "22oz", "Tumbler 22oz"),
        VinylBanner24x72(24f, 72f, "24x72", "2x6 Vinyl Banners"),
        VinylBanner24x96(24f, 96f, "24x96", "2x8 Vinyl Banners"),
        WGCanvas11x14(11f, 14f, "11x14", "Walgreens Canvas 11x14"),
        WGCanvas12x12(12f, 12f, "12x12", "Walgreens Canvas 12x12"),
        WGCanvas16x20(16f, 20f, "16x20", "Walgreens Canvas 16x20"),
        WGCanvas4x6(4f, 6f, "4x6", "Mini Canvas 4x6"),
        WGCanvas8x10(8f, 10f, "8x10", "Walgreens Canvas 8x10"),
        WStationeryRound5x7(5f, 7f, "5x7", "5x7 Stationery Cards"),
        WallTile8x8(8f, 8f, "8x8", "Wall Tile 8x8"),
        WalletPrint2_5x3_5(4f, 6f, "2.5x3.5", "Wallet Prints 2.5x3.5"),
        WalletPrint2x3(4f, 6f, "2x3", "Wallet Prints 2x3"),
        WalletPrint4x6(4f, 6f, "4x6", "Wallet Prints"),
        WoodHangerBoard11x14(11f, 14f, "11x14", "Wood Hanger Board 11x14"),
        WoodPanel5x7(5f, 7f, "5x7", "Wood Panel 5x7"),
        WoodPanel8x10(8f, 10f, "8x10", "Wood Panel 8x10"),
        WoodblockCalendar5x7(5f, 7f, "5x7", "Woodblock Calendar 5x7"),
        WrappedCanvas11x14(11f, 14f, "11x14", "Wrapped Canvas 11x14"),
        WrappedCanvas16x20(16f, 20f, "16x20", "Wrapped Canvas 16x20");

        final float shortInches;
        final float longInches;
        final String sizeText;
        final String productName;

        ProductSize(float shortInches, float longInches, String sizeText, String productName) {
            this.shortInches = shortInches;
            this.longInches = longInches;
            this.sizeText = sizeText;
            this.productName = productName;
        }
    }

    public enum ProductStyle {
        Glossy
    }

    /** Pixels per inch of the largest image a product uses, */
    private static final int MAX_PIXELS_PER_INCH = 300;
    /** unless its long side would pass this many pixels: large formats are printed coarser. */
    private static final int MAX_LONG_SIDE_PIXELS = 3600;

    /**
     * Product images are served from this host; the setting "productimages.url" points it
     * elsewhere.
     */
    private static final String PRODUCT_IMAGES_URL = System.getProperty("productimages.url", "https://assets.example/products-android/");

    /** First month (0 = January) and year of a calendar, as chosen in the product list. */
    private static int startCalFromMonth = Calendar.getInstance().get(Calendar.MONTH);
    private static int startCalFromYear = Calendar.getInstance().get(Calendar.YEAR);

    public String productId;
    public String name;
    public String productDesc;
    /**
     * Price tiers in quantity order: each key is the highest quantity billed at its price.
     */
    public LinkedHashMap<Integer, Double> price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LinkedHashMap<Integer, Double> getPrice() {
        return price;
    }

    public void setPrice(LinkedHashMap<Integer, Double> price) {
        this.price = price;
    }

    /**
     * Portrait pixel size (width is the short side) at 300 pixels per inch, or less where the long
     * side would pass 3600 pixels. For example, 4x6 is 1200x1800, 8x10 is 2400x3000 and 24x36 is
     * 2400x3600.
     */
    public static Size maxSizeForProduct(ProductSize size) {
        return pixelSize(size, Math.min(MAX_PIXELS_PER_INCH, MAX_LONG_SIDE_PIXELS / size.longInches));
    }

    /**
     * The smallest portrait pixel size a photo may have for the product: half the largest, so
     * 600x900 for 4x6.
     */
    public static Size minSizeForProduct(ProductSize size) {
        return pixelSize(size, Math.min(MAX_PIXELS_PER_INCH, MAX_LONG_SIDE_PIXELS / size.longInches) / 2);
    }

    private static Size pixelSize(ProductSize size, float pixelsPerInch) {
        return new Size(Math.round(size.shortInches * pixelsPerInch), Math.round(size.longInches * pixelsPerInch));
    }

    /**
     * Short side over long side, so never above 1. For example, 4x6 gives 0.6667.
     */
    public static float aspectForProductSize(ProductSize size) {
        return size.shortInches / size.longInches;
    }

    /**
     * The size as printed in file names and events, such as "4x6" or "11oz".
     */
    public static String sizeString(ProductSize size) {
        return size.sizeText;
    }

    /**
     * The label of the size in the size and quantity choices, such as "4x6 Prints".
     */
    public static String sizeStringForSizeQty(ProductSize size) {
        return size.productName;
    }

    public static String getProductNamePerSize(ProductSize size) {
        return size.productName;
    }

    public static String getProductDisplayNameAsPerSize(ProductSize size) {
        return size.productName;
    }

    public static String getFireBaseProductNamePerSize(ProductSize size) {
        return size.productName;
    }

    /**
     * The folder of the card templates of this size.
     */
    public static String AWSS3BucketNameAsPerSize(ProductSize size) {
        return size.name().toLowerCase(Locale.US);
    }

    /**
     * The size whose product name is the given one. The list names "Holiday Cards",
     * "Greeting Cards", "Photo Cards", "Vinyl Banners" and "Coasters (12 Pieces)" open a list of
     * several products and stand for the 4x8 card, the 2x6 banner and the photo coasters. Any
     * other name gives null.
     */
    public static ProductSize getProductSizeFromFirebaseProductName(String name) {
        switch (name) {
            case "Holiday Cards":
            case "Greeting Cards":
            case "Photo Cards":
                return ProductSize.Size4x8;
            case "Vinyl Banners":
                return ProductSize.VinylBanner24x72;
            case "Coasters (12 Pieces)":
                return ProductSize.PhotoCoasters12Pc;
        }
        for (ProductSize size : ProductSize.values()) {
            if (size.productName.equalsIgnoreCase(name.trim())) {
                return size;
            }
        }
        return null;
    }

    /**
     * The product lists of the older product database name products the same way.
     */
    public static ProductSize getProductSizeFromAWSProductName(String name) {
        return getProductSizeFromFirebaseProductName(name);
    }

    /**
     * A card layout's name begins with the name of its size, as in "CollagePrint5x7_12". The
     * longest size name that begins the layout name wins; null when none does.
     */
    public static ProductSize getProdcutSizeByLayoutname(String layoutName) {
        ProductSize found = null;
        for (ProductSize size : ProductSize.values()) {
            if (layoutName.regionMatches(true, 0, size.name(), 0, size.name().length())
                    && (found == null || size.name().length() > found.name().length())) {
                found = size;
            }
        }
        return found;
    }

    /**
     * The category key of a catalogue category name: the key of the first word of the table that
     * the name holds, so "Photo Prints" gives "PRINTS" and "Wall Decor" gives "WALLDECOR". Other
     * names give their letters and digits in upper case.
     */
    public static String getProductCategoryFromFirebaseCategoryName(String categoryName) {
        String name = categoryName.toLowerCase(Locale.US);
        for (int i = 0; i < CATEGORY_WORDS.length; i++) {
            if (name.contains(CATEGORY_WORDS[i][0])) {
                return CATEGORY_WORDS[i][1];
            }
        }
        return categoryName.toUpperCase(Locale.US).replaceAll("[^A-Z0-9]", "");
    }

    private static final String[][] CATEGORY_WORDS = {
            {"print", "PRINTS"}, {"card", "CARDS"}, {"book", "PHOTOBOOKS"}, {"calendar", "CALENDARS"},
            {"wall", "WALLDECOR"}, {"decor", "WALLDECOR"}, {"canvas", "WALLDECOR"}, {"gift", "GIFTS"}};

    public static String getProductImageURLAsPerCategory(String category) {
        return PRODUCT_IMAGES_URL + "categories/" + category.toLowerCase(Locale.US) + ".png";
    }

    public static String getProductImageURLAsPerSize(ProductSize size) {
        return PRODUCT_IMAGES_URL + "products/" + size.name().toLowerCase(Locale.US) + ".png";
    }

    /**
     * A blank of the product's shape: the drawable whose aspect is nearest to the size's.
     */
    public static int getProductFallbackImageAsPerSize(ProductSize size) {
        float[] aspects = {1f, 0.5f, 4f / 6f, 5f / 7f, 11f / 14f, 0.8f};
        int[] drawables = {R.drawable.template1212, R.drawable.whitesolidbackground4x8, R.drawable.template46,
                R.drawable.whitesolidbackground5x7, R.drawable.template1114, R.drawable.template810};
        float aspect = aspectForProductSize(size);
        int best = 0;
        for (int i = 1; i < aspects.length; i++) {
            if (Math.abs(aspects[i] - aspect) < Math.abs(aspects[best] - aspect)) {
                best = i;
            }
        }
        return drawables[best];
    }

    /**
     * The unit price of the product when count pieces of its size are ordered: the price of the
     * first tier whose highest quantity reaches count, or of the last tier above them all. The
     * product is the one fetched for the current vendor, else its default one; an unknown product
     * costs 0.
     */
    public static double unitPriceForProductID(String productId, int count) {
        VendorFactory vendorFactory = VendorFactory.getInstance();
        String vendor = vendorFactory.getVendor();
        Product product = vendorFactory.hasProductAllProducts(productId, vendor)
                ? vendorFactory.getProductForProductId(productId, vendor)
                : vendorFactory.getDefaultProductForProductId(productId, vendor);
        if (product == null || product.price == null) {
            return 0.0;
        }
        double unitPrice = 0.0;
        for (Map.Entry<Integer, Double> tier : product.price.entrySet()) {
            unitPrice = tier.getValue();
            if (count <= tier.getKey()) {
                break;
            }
        }
        return unitPrice;
    }

    public static int getStartCalFromMonth() {
        return startCalFromMonth;
    }

    public static void setStartCalFromMonth(int month) {
        startCalFromMonth = month;
    }

    public static int getStartCalFromYear() {
        return startCalFromYear;
    }

    public static void setStartCalFromYear(int year) {
        startCalFromYear = year;
    }
}
