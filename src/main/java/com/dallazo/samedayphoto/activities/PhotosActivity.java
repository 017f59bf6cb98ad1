/*
 * Lets the user pick gallery photos for the current product and stores the picks in the shared
 * Cart. The grid first lists the device's top-level folders; tapping one swaps the same GridView
 * to four-column image tiles, loaded in pages of 40 as the user scrolls. For products in the
 * fixed-count lists, picks go into the slot map of a single CartPhoto at baseCPIdx, capped by
 * totalCount. Other products add each picked image to the cart as a photo of its own. The static
 * selectedImgcount and totalCount keep their values across instances, so onCreate resets or
 * recomputes them from the cart, and the nav fragment is told the new count after each fixed-count
 * pick.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Util;
import com.dallazo.samedayphoto.adapters.ImageTilesAdapter;
import com.dallazo.samedayphoto.adapters.RowWithImageAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.fragments.NavFragment;
import com.dallazo.samedayphoto.imagesources.CartPhoto;
import com.dallazo.samedayphoto.imagesources.GalleryImageSource;
import com.dallazo.samedayphoto.imagesources.ImageSourceFolder;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PhotosActivity extends BaseActivity implements CartListener
{
    private static int index=0;
    /**
     * Number of picks counted against totalCount; static, so it carries over to the next
     * PhotosActivity unless onCreate resets it.
     */
    private static int selectedImgcount=0;
    private HashSet<SourceImage> imgCollection;
    private Map<Integer,SourceImage> imgsCollection;
    private SourceImage.SourceType sourceType;
    private List<ImageSourceFolder> currentFolders;
    private List<SourceImage> currentImages;
    /**
     * Page number passed to the gallery source; the scroll listener increments it each time it
     * loads another page.
     */
    private int currentPage=1;
    private int pageSize=40;
    /**
     * Pick limit for the current product, assigned in onCreate; static like the counter above.
     */
    private static int totalCount=0;
    /**
     * Guard flags for the scroll listener: isLoading blocks a load while one is in progress,
     * isEndOfData stops further loads once a page comes back empty.
     */
    private boolean isLoading = true;
    private boolean isEndOfData = false;
    private GridView gv;
    private NavFragment nav;
    /**
     * Index into Cart.getPhotos() of the CartPhoto whose image map receives fixed-count picks.
     */
    private int baseCPIdx;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photos);

        // Kept so imageClicked can push the running pick count to the nav bar.
        this.nav = (NavFragment)getSupportFragmentManager().findFragmentById(R.id.photos_nav_fragment);
        this.nav.setButtonTitles(R.string.nav_home_button_title,R.string.nav_size_quantity_button_title);
        this.nav.updateInfo();

        setToolbarTitle(R.string.toolbar_title_photos, null);

        final Intent intent = getIntent();
        this.sourceType = (SourceImage.SourceType)intent.getSerializableExtra("SourceType");

        // A null parent folder asks the gallery source for the top-level folders; this list backs
        // folderClicked's position lookup.
        this.currentFolders = loadTopLevelFolders();

        gv = (GridView) findViewById(R.id.photos_folders_gridview);
        RowWithImageAdapter gvAdapter = new RowWithImageAdapter(this, R.layout.image_folder_row, this.currentFolders);
        gv.setOnItemClickListener(this.folderClicked);
        gv.setAdapter(gvAdapter);

        // Picks go into the first cart photo until a custom cover moves this to 1, including when
        // the cart already holds a cover and a page photo.
        baseCPIdx = 0;
        if (Cart.getInstance().getPhotoCount() > 1
                && Cart.getInstance().getPhotos().get(0).getType().equals("CUSTOMCOVER"))
        {
            baseCPIdx = 1;
        }

       // Each matched product sets its pick limit, toolbar title and prompt, e.g. PHOTOCUBE gives
       // totalCount 5 and "Choose 5 Photos".
       if(ActivityUtils.isProductType("PHOTOBOOK4x6"))
       {
           totalCount = 10;
           setToolbarTitle(R.string.toolbar_title_photobook_photos, null);
           Util.showAlert(PhotosActivity.this,"","Choose 10 Photos");
       }
       else if (ActivityUtils.isProductType("PHOTOCUBE"))
       {
           totalCount = 5;
           setToolbarTitle(R.string.toolbar_title_photo_cube_3x3, null);
           Util.showAlert(PhotosActivity.this,"","Choose 5 Photos");
       } else if (ActivityUtils.isProductType("CUBEORNAMENT"))
       {
           totalCount = 4;
           setToolbarTitle(R.string.toolbar_title_photo_cube_2x2, null);
           Util.showAlert(PhotosActivity.this,"","Choose 4 Photos");
       }
        else if (ActivityUtils.isProductType("BAMBOO")){
           totalCount = 2;
           setToolbarTitle(R.string.toolbar_title_photo_cube_2x2, null);
           Util.showAlert(PhotosActivity.this,"","Choose 2 Photos");
       }

       else if(ActivityUtils.isProductType("ACRYLICBLOCK")){
           totalCount = 2;
            setToolbarTitle(R.string.toolbar_title_photo_cube_2x2,null);
            Util.showAlert(PhotosActivity.this,"","Choose 2 Photos");
        }

       else if(ActivityUtils.isProductType("LAYFLATPHOTOBOOK") ||ActivityUtils.isProductType("CUSTOMCOVERPHOTOBOOK"))
       {
           totalCount = 20;
           setToolbarTitle(R.string.toolbar_title_layflatphotobook_photos, null);
           Util.showAlert(PhotosActivity.this,"","Choose 20 Photos");
           // Custom cover photobooks count the page photos already in the cart on every entry.
           if(VendorFactory.getInstance().getProductType().equals("CUSTOMCOVERPHOTOBOOK"))
           {
               // For example, with a cover at index 0 and seven pages already in photo 1, the
               // counter starts at 7 and only 13 more picks are allowed.
               selectedImgcount = baseCPIdx == 1 ? Cart.getInstance().getPhotos().get(1).image.size() : 0;
           }
       }


        else if(ActivityUtils.isProductType("WOODBLOCKCALENDAR") || ActivityUtils.isProductType("SLIDEINCALENDARS"))
        {
            // Slide-in calendars also count the photos already in the cart, less the cover at key 0,
            // on every entry.
            if (ActivityUtils.isProductType("SLIDEINCALENDARS"))
            {
                // Example: a map holding the cover plus 12 photos gives 13 - 1 = 12, which already
                // meets the limit of 12; the hasPhotos check avoids calling get on an empty photo
                // list.
                selectedImgcount = Cart.getInstance().hasPhotos() ? Cart.getInstance().getPhotos().get(baseCPIdx).image.size() - 1 : 0;
            }
            totalCount = 12;
            setToolbarTitle(R.string.toolbar_title_calendar, null);
            Util.showAlert(PhotosActivity.this,"","Choose 12 Photos");

        }

        else if(ActivityUtils.isProductType("COASTERS")){
            totalCount = 12;
            setToolbarTitle(R.string.toolbar_title_coasters,null);
            Util.showAlert(PhotosActivity.this,"","Choose up to 12 Photos");
        }

        else if (ActivityUtils.isProductType("CANCOOLER") || ActivityUtils.isProductType("PHOTOMUG") || ActivityUtils.isProductType("TUMBLERS")){
            // These products only get the orientation prompt; totalCount is not assigned here.
            Util.showAlert(PhotosActivity.this,"Please select Landscape or Portrait image for this product.","");
        }


        // With no vendor chosen, the user is sent to the app's home activity instead of picking
        // photos.
        if(ActivityUtils.isVendor("None"))
        {
            Log.d("Photo Activity", "Store Type is not selected - WARNING!!!!!!!!!");
            Class activity = VendorFactory.getInstance().homeActivityPerApp();
            final Intent intent1 = new Intent(PhotosActivity.this,activity);
            startActivity(intent1);
        }
        else
        {
            // An empty cart means no picks remain from an earlier visit, so the static counter
            // starts again at zero.
            if(Cart.getInstance().getPhotoCount()==0)
            {
                selectedImgcount = 0;
            }
         Log.i("Photo Activity","Store Type" + VendorFactory.getInstance().getVendor());
        }


    }

    @Override
    public void backButtonClicked(View view)
    {
            // Four columns is what displayImagesForFolder sets, so this means image tiles are
            // showing; a new PhotosActivity brings back the folder list and keeps the cart.
            if(this.gv.getNumColumns()==4)
        {
            {
               Intent i = new Intent(PhotosActivity.this,PhotosActivity.class);
                startActivity(i);
            }
        }else {
        // Leaving the picker from the folder list discards the cart photos and card and image
        // selections before returning to home or the product list.
        Cart.getInstance().resetCartPhotos();
        Cards.getInstance().resetSelectedCardDetails();
            Variables.getInstance().resetImagesSet();
         if(VendorFactory.getInstance().skipProductListOrNot())
         {
             Class activity = VendorFactory.getInstance().homeActivityPerApp();
             final Intent intent = new Intent(PhotosActivity.this,activity);
             startActivity(intent);
          }
        else{
             Intent in = new Intent(PhotosActivity.this,ProductList.class);
             startActivity(in);
         }
        }

    }

    @Override
    public void nextButtonClicked(final View view)
    {
        // Nothing happens until at least one photo is in the cart.
        if(!Cart.getInstance().hasPhotos())
        {
            return;
        }

        if((ActivityUtils.isProductType("PHOTOBOOK4x6"))  || ActivityUtils.isProductType("PHOTOCUBE") ||
                (ActivityUtils.isProductType("CUBEORNAMENT")) || (ActivityUtils.isProductType("BAMBOO"))||
                (ActivityUtils.isProductType("ACRYLICBLOCK")) || (ActivityUtils.isProductType("LAYFLATPHOTOBOOK"))||
                (ActivityUtils.isProductType("CUSTOMCOVERPHOTOBOOK")) || (ActivityUtils.isProductType("WOODBLOCKCALENDAR"))||
                (ActivityUtils.isProductType("SLIDEINCALENDARS")))
        {
            // Fixed-count products need at least totalCount entries in the slot map, e.g.
            // PHOTOCUBE with 3 entries shows "Please select 2 more photos."; COASTERS is not
            // listed here, so any number up to its limit may go on.
            if(Cart.getInstance().getPhotos().get(this.baseCPIdx).image.size()<totalCount)
            {
                Toast.makeText(getApplicationContext(),
                        "Please select "+ (totalCount-Cart.getInstance().getPhotos().get(this.baseCPIdx).image.size()) +" more photos.",
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                final Intent intent = new Intent(PhotosActivity.this, SizeQuantityActivity.class);
                startActivity(intent);
            }
        }
        else
        {
            final Intent intent = new Intent(PhotosActivity.this, SizeQuantityActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Drops Glide's in-memory image cache while the activity is not visible.
        Glide.get(this).clearMemory();
    }



    @Override
    public void cartItemsChanged()
    {
        // CartListener callback; it looks the nav fragment up again by the same id as the nav
        // field and refreshes its cart info.
        final NavFragment nav = (NavFragment)this.getSupportFragmentManager().findFragmentById(R.id.photos_nav_fragment);
        nav.updateInfo();
    }

    private List<ImageSourceFolder> loadTopLevelFolders()
    {
        return GalleryImageSource.getInstance().getFoldersForFolder(this, null);

    }

    private AdapterView.OnItemClickListener folderClicked = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(final AdapterView<?> parentView, final View selectedItemView, int position, long id)
        {
            // Position indexes currentFolders, the list given to the folder adapter in onCreate.
            final ImageSourceFolder sf = currentFolders.get(position);
            displayImagesForFolder(sf,currentPage,pageSize);
        }
    };

    private AdapterView.OnItemClickListener imageClicked = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(final AdapterView<?> parentView, final View selectedItemView, final int position, long id)
        {
            // The tile's selection overlay doubles as its selected state: an INVISIBLE overlay
            // means this tap selects the image.
            final ImageView imageView = (ImageView)selectedItemView.findViewById(R.id.tile_image_selected);
            final boolean nowSelected = imageView.getVisibility()== ImageView.INVISIBLE;
            imageView.setVisibility(nowSelected? ImageView.VISIBLE : ImageView.INVISIBLE);
            boolean flg = false;


            final SourceImage sImg = currentImages.get(position);
            if ((ActivityUtils.isProductType("PHOTOBOOK4x6"))  || ActivityUtils.isProductType("PHOTOCUBE") ||
                    (ActivityUtils.isProductType("CUBEORNAMENT")) || (ActivityUtils.isProductType("BAMBOO")) ||
                    (ActivityUtils.isProductType("ACRYLICBLOCK")) || (ActivityUtils.isProductType("LAYFLATPHOTOBOOK"))||
                    (ActivityUtils.isProductType("CUSTOMCOVERPHOTOBOOK")) || (ActivityUtils.isProductType("WOODBLOCKCALENDAR"))||
                    (ActivityUtils.isProductType("COASTERS"))|| (ActivityUtils.isProductType("SLIDEINCALENDARS")))
            {
                if(nowSelected)
                {
                    // At the limit the tap is undone by hiding the overlay again, and the cart and
                    // counter stay as they are.
                    if (selectedImgcount < totalCount)
                    {
                        if(!Cart.getInstance().hasPhotos())
                        {
                            // The first pick creates the cart's first photo, with the image in
                            // slot 0.
                            final Map<Integer,SourceImage> imgsCollection = new HashMap<Integer,SourceImage>();
                            imgsCollection.put(0,sImg);
                            Cart.getInstance().addPhoto(imgsCollection, PhotosActivity.this);
                        }
                        else
                        {
                            CartPhoto cartPhoto = Cart.getInstance().getPhotos().get(baseCPIdx);
                            if (cartPhoto.getType().equals("CUSTOMCOVER"))
                            {
                                Map<Integer,SourceImage> imgsCollection = new HashMap<Integer, SourceImage>();
                                imgsCollection.put(0, sImg);
                                Cart.getInstance().addPhoto(imgsCollection,PhotosActivity.this);
                                // the cover occupies the first cart photo, the pages go into the next one
                                baseCPIdx = 1;
                            }
                            else
                            {
                                // The image takes the lowest free slot, so slots freed by
                                // deselecting are filled again first.
                                cartPhoto.image.put(getIndex(), sImg);
                            }

                        }
                        selectedImgcount++;
                        nav.updateSelectedPhotos(selectedImgcount);

                    }
                    else
                    {
                        imageView.setVisibility(ImageView.INVISIBLE);
                    }
                }
                else
                {
                    // The counter never goes below zero, even if cart entries were removed some
                    // other way.
                    if(selectedImgcount>0)
                    {
                        selectedImgcount--;
                    }

                    final CartPhoto cartPhoto = Cart.getInstance().getPhotos().get(baseCPIdx);
                    // iterate over a copy so entries can be removed from the map
                    for (Map.Entry<Integer, SourceImage> entry : new ArrayList<>(cartPhoto.image.entrySet()))
                    {
                        // Every entry whose imageId matches ignoring case is removed, so a
                        // duplicate pick of the same image is cleared too; the last removed key is
                        // kept in index.
                        if(entry.getValue().imageId.equalsIgnoreCase(sImg.imageId))
                        {
                            index = entry.getKey();
                            cartPhoto.image.remove(entry.getKey());
                        }
                    }
                        nav.updateSelectedPhotos(selectedImgcount);
                }
            }
            else
            {
                // Non-fixed-count products wrap each image in a one-entry map keyed 0, so every
                // pick becomes a separate cart photo.
                final Map<Integer,SourceImage> imgsCollection = new HashMap<Integer,SourceImage>();
                imgsCollection.put(0,sImg);
                 Log.d("PhotoActivity",""+imgsCollection.size());

                if (nowSelected)
                {
                    if(VendorFactory.getInstance().getProductType()=="BAMBOO")
                    {
                        if(selectedImgcount<2)
                        {
                            selectedImgcount++;
                        }
                        else
                        {
                            imageView.setVisibility(ImageView.INVISIBLE);
                            flg=true;
                        }
                    }
                    else
                    {
                        selectedImgcount++;
                    }

                    // The photo is added only when the BAMBOO limit check did not reject the tap.
                    if(!flg)
                        Cart.getInstance().addPhoto(imgsCollection, PhotosActivity.this);
                }
                else
                {
                    if(selectedImgcount>0)
                    {
                        {
                            selectedImgcount--;
                        }
                    }
                    // Deselecting hands Cart a new one-entry map with the same image; how it is
                    // matched to the stored photo is up to Cart.
                    Cart.getInstance().removePhoto(imgsCollection,PhotosActivity.this);

                }
            }

        }
    };



    private void displayImagesForFolder(final ImageSourceFolder folder, final int page, final int pageSize)
    {
        // Each folder opens with a fresh image list and with end-of-data cleared, so scroll
        // loading starts again for the new folder.
        isLoading = true;
        isEndOfData = false;
        this.currentImages = new ArrayList<>();
        this.currentImages.addAll(GalleryImageSource.getInstance().getImagesForFolder(this, folder,page, pageSize));
        gv = (GridView) this.findViewById(R.id.photos_folders_gridview);
        // Switching to four columns also marks the image view for backButtonClicked.
        gv.setNumColumns(4);

        Point point = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(point);

        // Tile width is a quarter of the screen width, e.g. a 1080-pixel-wide display gives
        // 270-pixel tiles.
        ImageTilesAdapter gvAdapter = new ImageTilesAdapter(this, R.layout.selectable_image_tile, point.x/4, this.currentImages);
        // Replaces folderClicked, so taps now select images instead of opening folders.
        gv.setOnItemClickListener(this.imageClicked);
        gv.setAdapter(gvAdapter);
        isLoading = false;


        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // load the next page when close to the end of the list
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 10 && !isLoading && !isEndOfData){
                    currentPage++;
                    // The load runs inside the scroll callback; its results are added to
                    // currentImages, the list the adapter was built on, so notifyDataSetChanged
                    // shows them.
                    List<SourceImage> load = GalleryImageSource.getInstance().getImagesForFolder(PhotosActivity.this, folder,currentPage, pageSize);
                    if(load.size() > 0){
                        isLoading = true;
                        currentImages.addAll(load);
                        gvAdapter.notifyDataSetChanged();
                        isLoading = false;
                    }
                    else {
                        // An empty page stops further loads for this folder until
                        // displayImagesForFolder runs again.
                        isEndOfData = true;
                    }
                }
            }
        });


    }

    /**
     * Returns the smallest missing key below the map's size, or the size if none is missing. Keys
     * {0,1,3} give 2; keys {0,1,2} give 3; an empty map gives 0.
     */
    private int getIndex()
    {
        for (int i = 0; i < Cart.getInstance().getPhotos().get(this.baseCPIdx).image.size(); i++)
        {
            if (!Cart.getInstance().getPhotos().get(this.baseCPIdx).image.containsKey(i))
            {
                return i;

            }
        }
        return Cart.getInstance().getPhotos().get(this.baseCPIdx).image.size();
    }
}
