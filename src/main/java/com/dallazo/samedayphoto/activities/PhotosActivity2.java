/*
 * Lets the user pick gallery images through the system chooser and toggle them into the shared
 * cart, enforcing a fixed photo count for multi-photo products. onCreate sets the static
 * totalCount from the product type and opens an ACTION_GET_CONTENT chooser. onActivityResult
 * resolves each returned URI to a MediaStore file path, builds SourceImage entries in
 * currentImages and shows them in a four-column grid. Tapping a tile flips its selection overlay
 * and adds or removes the image in the Cart singleton. The four multi-photo product types share
 * one cart entry keyed by slot index, while other products get one cart entry per image; the
 * static selectedImgcount drives the nav fragment's counter.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.ImageTilesAdapter;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.fragments.NavFragment;
import com.dallazo.samedayphoto.imagesources.CartPhoto;
import com.dallazo.samedayphoto.imagesources.GalleryImageSource;
import com.dallazo.samedayphoto.imagesources.ImageSourceFolder;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PhotosActivity2 extends BaseActivity implements CartListener {

    private NavFragment nav;
    private List<SourceImage> currentImages;
    private List<ImageSourceFolder> currentFolders;
    private SourceImage.SourceType sourceType;
    private GridView gridView;
    private String imagePath;
    /**
     * Request code that onActivityResult compares against, so only the chooser launched in
     * onCreate is handled.
     */
    private int GALLERY_CODE = 150;
    private List<String> imagePathList;
    /**
     * Static and assigned only for the four multi-photo product types in onCreate, so for any
     * other product it keeps its initial 0 or whatever an earlier instance set.
     */
    private static int totalCount;
    /**
     * Static selection counter shared by all instances; tile taps increment it and decrement it,
     * and the guards keep it from going below zero.
     */
    private static int selectedImgcount;

    private Map<Integer, SourceImage> imgsCollection;

    private HashSet<SourceImage> imgCollection;




    /**
     * Maps the tapped grid position to the matching entry in currentFolders and displays that
     * folder.
     */
    private AdapterView.OnItemClickListener folderClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageSourceFolder clickedFolder = currentFolders.get(position);

            showFolder(clickedFolder);
        }
    };

    private AdapterView.OnItemClickListener imageClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView iv = (ImageView)view.findViewById(R.id.tile_image_selected);
            // The overlay's visibility is the selection state: newState is true when the tile was
            // unselected and is being selected by this tap.
            boolean newState = iv.getVisibility() == View.INVISIBLE;
            iv.setVisibility(newState ? View.VISIBLE : View.INVISIBLE);

            SourceImage sourceImage = currentImages.get(position);

            // Multi-photo products keep every pick inside the image map of the cart's first photo,
            // keyed by slot index, rather than as separate cart entries.
            if (VendorFactory.getInstance().getProductType() == "PHOTOBOOK4x6" ||
                    VendorFactory.getInstance().getProductType() == "PHOTOCUBE" ||
                    VendorFactory.getInstance().getProductType() == "CUBEORNAMENT" || VendorFactory.getInstance().getProductType() == "BAMBOO") {
                if (newState) {
                    // Caps picks at totalCount; with PHOTOCUBE (5), a pick is allowed while the
                    // count is 0 to 4, and a sixth tap hides the overlay again and leaves the cart
                    // unchanged.
                    if (getSelectedImgCount() < getTotalCount3()) {

                        // The first pick creates the single shared cart entry at slot 0. Later
                        // picks fill the lowest free slot, so a freed slot is reused: with slots
                        // {0, 2} filled, the next pick goes to 1.
                        if (!Cart.getInstance().hasPhotos()) {
                            Map<Integer, SourceImage> imgsCollection = new HashMap<Integer, SourceImage>();
                            imgsCollection.put(0, sourceImage);
                            Cart.getInstance().addPhoto(imgsCollection, PhotosActivity2.this);
                        } else {
                            Cart.getInstance().getPhotos().get(0).image.put(nextFreeIndex(PhotosActivity2.this), sourceImage);
                        }

                        setSelectedImgCount(getSelectedImgCount() + 1);

                        nav.updateSelectedPhotos(getSelectedImgCount());
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (getSelectedImgCount() > 0) {
                        setSelectedImgCount(getSelectedImgCount() - 1);
                    }

                    CartPhoto cartPhoto = Cart.getInstance().getPhotos().get(0);
                    // Iterates over a copy of the entries so that removing from cartPhoto.image
                    // inside the loop does not break iteration; every entry whose imageId matches,
                    // ignoring case, is removed.
                    ArrayList<Map.Entry<Integer, SourceImage>> x = new ArrayList<Map.Entry<Integer, SourceImage>>(cartPhoto.image.entrySet());
                    for(Map.Entry<Integer, SourceImage> indexEntr : x){
                        if(indexEntr.getValue().imageId.equalsIgnoreCase(sourceImage.imageId)){
                            setIndex(indexEntr.getKey());
                            cartPhoto.image.remove(indexEntr.getKey());
                        }
                    }

                    nav.updateSelectedPhotos(getSelectedImgCount());

                }
            } else {
                // Other products wrap each image in its own single-entry map keyed 0, which is
                // added or removed as a separate cart entry.
                Integer imageIndex0 = 0;
                Map<Integer, SourceImage> map = new HashMap<Integer, SourceImage>();
                map.put(imageIndex0, sourceImage);

                Log.d("PhotoActivity", map.size() + "");
                if (newState) {

                    if (VendorFactory.getInstance().getProductType() == "BAMBOO" && getSelectedImgCount() >= 2) {
                        iv.setVisibility(View.INVISIBLE);
                        return;
                    }

                    setSelectedImgCount(getSelectedImgCount() + 1);

                    Cart.getInstance().addPhoto(map, PhotosActivity2.this);
                } else {
                    if (getSelectedImgCount() > 0) {
                        setSelectedImgCount(getSelectedImgCount() - 1);
                    }

                    Cart.getInstance().removePhoto(map, PhotosActivity2.this);
                }
            }
        }
    };




    public static int getSelectedImgCount() { return selectedImgcount; }

    public static void setSelectedImgCount(int count){ selectedImgcount = count; }

    public static int getTotalCount3() { return totalCount; }

    /**
     * Static entry point used by the click listener; delegates to getIndex on the given activity.
     */
    public static int nextFreeIndex(PhotosActivity2 p){ return p.getIndex(); }

    // Lowest key not yet used in the first cart photo's image map
    private int getIndex() {
        int i = 0;
        for(i = 0; i < Cart.getInstance().getPhotos().get(0).image.size(); i++) {
            if(!Cart.getInstance().getPhotos().get(0).image.containsKey(i)){
                return i;
            }
        }
        // Reached only when keys 0 to size-1 are all present: keys {0, 1} return 2, while keys {0,
        // 2} already returned 1 from the loop.
        return Cart.getInstance().getPhotos().get(0).image.size();
    }



    private static int index = 0;

    public static void setIndex(int index) { PhotosActivity2.index = index ; }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        nav = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.photos_nav_fragment);
        // Required photo counts per product: photobook 10, photo cube 5, cube ornament 4, bamboo
        // 2; the toolbar title is set to match.
        if(VendorFactory.getInstance().getProductType() == "PHOTOBOOK4x6"){
            totalCount = 10;
            setToolbarTitle(R.string.toolbar_title_photobook_photos, null);
        } else if(VendorFactory.getInstance().getProductType() == "PHOTOCUBE"){
            totalCount = 5;
            setToolbarTitle(R.string.toolbar_title_photo_cube_3x3, null);
        } else if(VendorFactory.getInstance().getProductType() == "CUBEORNAMENT"){
            totalCount = 4;
            setToolbarTitle(R.string.toolbar_title_photo_cube_2x2, null);
        } else if(VendorFactory.getInstance().getProductType() == "BAMBOO"){
            totalCount = 2;
            setToolbarTitle(R.string.toolbar_title_photo_cube_2x2, null);
        }

        // With no vendor chosen, the user is sent to the vendor's home activity instead of the
        // picker.
        if (ActivityUtils.isVendor("None")) {
            Log.d("Photo Activity", "Store Type is not selected - WARNING!!!!!!!!!");
            Intent intent = new Intent(this,VendorFactory.getInstance().homeActivityPerApp());
            startActivity(intent);

        } else {

            Intent intent = new Intent();

            intent.setType("image/*");

            // Allows pickers to return several images at once; these arrive as ClipData in
            // onActivityResult.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_CODE);

            Log.i("Photo Activity", "Store Type" + VendorFactory.getInstance().getVendor());

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GALLERY_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Both lists are recreated on every result, so the grid shows only the latest
                    // picks and never accumulates earlier ones.
                    imagePathList = new ArrayList<>();
                    currentImages = new ArrayList<>();


                    // A multi-select result arrives in ClipData and a single pick in getData; each
                    // URI goes through getImageFilePath, which appends to the lists created above.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        int currentItem = 0;
                        while (currentItem < count) {
                            Uri imageUri = data.getClipData().getItemAt(currentItem).getUri();
                            getImageFilePath(imageUri);

                            currentItem = currentItem + 1;

                        }

                    } else if (data.getData() != null) {

                        Uri mImageUri = data.getData();

                        getImageFilePath(mImageUri);
                    }
                    // Displays whatever was resolved, even if no URI matched a MediaStore row;
                    // null is passed because no folder applies.
                    showFolder(null);
                }
            }
        }
    }

    /**
     * Treats the last colon-separated segment of the URI path as the MediaStore _ID (a path ending
     * in "image:42" gives "42"). It queries external images for that ID and reads the DATA column.
     * On a hit it appends the path and a Gallery SourceImage to the lists, and when no row matches
     * it adds nothing. It relies on imagePathList and currentImages having been created first.
     */
    public void getImageFilePath(Uri uri) {

        Cursor cursor;
        String[] filePathColumn;
        File imgFile = new File(uri.getPath());
        String coveretdUri = imgFile.getPath();
        String[] parts = coveretdUri.split(":");
        String imgId = parts[parts.length-1];
        filePathColumn = new String[1];
        filePathColumn[0] = MediaStore.Images.Media.DATA;
         cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{imgId}, null);
        if(null != cursor) {
            try {
                if (cursor.moveToFirst()) {

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    String picturePath = cursor.getString(columnIndex);

                    imagePath = picturePath;
                    imagePathList.add(imagePath);
                    SourceImage picked = new SourceImage();
                    picked.sourceType = SourceImage.SourceType.Gallery;
                    picked.imageId = imgId;
                    picked.setImageUri(Uri.fromFile(new File(picturePath)));
                    picked.setThumbnailUrl(Uri.fromFile(new File(picturePath)));
                    currentImages.add(picked);
                }
            } finally {
                // Closes the cursor in finally, so it is released even if reading the row throws.
                cursor.close();
            }
        }
    }





    @Override
    public void onStop() {
        super.onStop();
        //Activity stopped so clear the cache
        Glide.get(this).clearMemory();
    }



    /**
     * Builds the tile adapter over currentImages with each tile a quarter of the screen width (a
     * 1080 px wide display gives 270 px tiles) and wires tile taps to imageClicked.
     */
    private void displayImagesForFolder(ImageSourceFolder folder) {
        gridView = (GridView)findViewById(R.id.photos_folders_gridview);
        gridView.setNumColumns(4);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        ImageTilesAdapter adapter = new ImageTilesAdapter(this, R.layout.selectable_image_tile, size.x / 4, currentImages);
        gridView.setOnItemClickListener(imageClicked);

        gridView.setAdapter(adapter);

        nav.setButtonTitles(R.string.nav_home_button_title_photo, R.string.nav_size_quantity_button_title);
        nav.setButtonTitles(R.string.nav_home_button_title_photo, R.string.nav_size_quantity_button_title);
    }

    private List<ImageSourceFolder> loadTopLevelFolders() {
        GalleryImageSource gallery = GalleryImageSource.getInstance();

        return gallery.getFoldersForFolder(this, null);
    }

    private void showFolder(ImageSourceFolder folder) {
        displayImagesForFolder(folder);
    }

    @Override
    public void cartItemsChanged() {
        // Looks the nav fragment up again rather than using the field, then refreshes its cart
        // info whenever the cart reports a change.
        NavFragment nav = (NavFragment)getSupportFragmentManager().findFragmentById(R.id.photos_nav_fragment);

        nav.updateInfo();
    }

    @Override
    public void backButtonClicked(View view) {
        // A four-column grid means the image grid is showing; restarting this activity reopens the
        // picker. Otherwise the cart photos are cleared and the user goes home or to the product
        // list, depending on the vendor.
        if (gridView != null && gridView.getNumColumns() == 4) {
            Intent intent = new Intent(this, PhotosActivity2.class);
            startActivity(intent);
        } else {
            Cart.getInstance().resetCartPhotos();
            if (VendorFactory.getInstance().skipProductListOrNot()) {
                Class<?> homeActivityPerApp = VendorFactory.getInstance().homeActivityPerApp();
                Intent intent = new Intent(this, homeActivityPerApp);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ProductList.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void nextButtonClicked(View view) {
        // With nothing in the cart, the next button does nothing.
        if (!Cart.getInstance().hasPhotos()) {
            return;
        }

        // Multi-photo products may continue only once the shared entry holds totalCount images;
        // e.g. PHOTOCUBE with 3 picks shows "Please select 2 more photos."
        if ((VendorFactory.getInstance().getProductType() != "PHOTOBOOK4x6" && VendorFactory.getInstance().getProductType() != "PHOTOCUBE" && VendorFactory.getInstance().getProductType() != "CUBEORNAMENT" && VendorFactory.getInstance().getProductType() != "BAMBOO") || Cart.getInstance().getPhotos().get(0).image.size() >= getTotalCount3()) {
            Intent intent = new Intent(this, SizeQuantityActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Please select " + (getTotalCount3() - Cart.getInstance().getPhotos().get(0).image.size()) + " more photos.", Toast.LENGTH_LONG).show();
        }
    }

}
