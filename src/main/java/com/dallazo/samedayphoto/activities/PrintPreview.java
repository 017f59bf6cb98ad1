/*
 * Previews a cart item's first image at its print size, with a product-specific overlay such as
 * canvas wrap edges or a frame drawn on top. onCreate reads a serialized CartItem from the intent
 * extras and asks the image for its logical sizes. For WGCANVAS products it shrinks the target by
 * the wrap edges, then loads the photo with Glide. Next it picks an overlay drawable by product
 * size and image orientation, or builds a frame bitmap for 5x7 magnets. Any exception during this
 * setup is caught and printed, and the back arrow finishes the activity.
 */
package com.dallazo.samedayphoto.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.ImageOperations;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class PrintPreview extends AppCompatActivity     {


    /**
     * Builds an android.resource URI string for the given resource id under a fixed package name.
     */
    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://printshop.android.example/"+resourceId).toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_print_preview);

        final ImageView iv2 = (ImageView) findViewById(R.id.iv_printPreview);

        final ImageView iv_back = (ImageView) findViewById(R.id.iv_back_arrow);
        iv_back.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Acts only when the clicked view is the back arrow itself.
                        if (v.equals(iv_back)) {
                            backButtonClicked();
                        }
                    }
                }
        );

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Bundle extras = getIntent().getExtras();

        // Without extras nothing is loaded, and the layout shows its default content.
        if (extras != null) {

            CartItem item = (CartItem) extras.getSerializable("CartItem");
            if (item.image != null) {
                try {
                    // Index 0 supplies the Glide target width and height, and index 1 is used only
                    // to compare width against height for orientation.
                    com.dallazo.samedayphoto.Size[] logicalSizes = item.image.get(0).getLogicalWidthAndHeight(this, Product.maxSizeForProduct(item.size));
                    com.dallazo.samedayphoto.Size maxSize = logicalSizes[0];

                    int wdt = maxSize.getWidth();
                    int hgt = maxSize.getHeight();

                    com.dallazo.samedayphoto.Size imgMaxSize = logicalSizes[1];
                    int imgWidth = imgMaxSize.getWidth();
                    int imgHeight = imgMaxSize.getHeight();

                    // WGCANVAS targets are the product's maximum size minus six edge widths per
                    // dimension; e.g. a 1500-wide maximum with 100 edges gives 900. The result is
                    // swapped for landscape images, while square images keep it unswapped.
                    if (VendorFactory.getInstance().getProductType().equals("WGCANVAS")) {
                        float edgeTRWidth = 100f;
                        float edgeTRHeight = 100f;
                        if (item.size == Product.ProductSize.WGCanvas4x6) {
                            edgeTRWidth = 112.5f;
                            edgeTRHeight = 137.5f;
                        }

                        com.dallazo.samedayphoto.Size imgMaxSizeWG = Product.maxSizeForProduct(item.size);
                        com.dallazo.samedayphoto.Size sizeAllowed = new com.dallazo.samedayphoto.Size((int) imgMaxSizeWG.getWidth() - (int) (edgeTRWidth * 6), (int) imgMaxSizeWG.getHeight() - (int) (edgeTRHeight * 6));
                        if (imgWidth > imgHeight) {
                            sizeAllowed = new com.dallazo.samedayphoto.Size(sizeAllowed.getHeight(), sizeAllowed.getWidth());
                        }
                        wdt = (int) sizeAllowed.getWidth();
                        hgt = (int) sizeAllowed.getHeight();
                    }

                    // Center-crops the photo to wdt by hgt, and the product aspect value is passed
                    // as Glide's thumbnail size multiplier.
                    Glide.with(this).load(item.image.get(0).getImageUri()).thumbnail(Product.aspectForProductSize(item.size)).
                            apply(new RequestOptions().override(wdt, hgt).centerCrop().placeholder(R.drawable.loading).error(R.drawable.cross)).
                            into(iv2);

                    final ImageView overlay = (ImageView) findViewById(R.id.iv_printPreview1);
                    float ar = Product.aspectForProductSize(item.size);

                    // The loading drawable doubles as the "no overlay chosen" marker that is
                    // checked after the switch.
                    int resId = R.drawable.loading;
                    switch (item.size) {
                        case PhotoCanvas11x14:
                            // Width below height counts as portrait and picks the upright overlay;
                            // landscape and square images get the rotated _90 variant.
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wrapoverlay1114;
                            } else {
                                resId = R.drawable.wrapoverlay1114_90;
                            }
                            break;
                        case PhotoCanvas16x20:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wrapoverlay1620;
                            } else {
                                resId = R.drawable.wrapoverlay1620_90;
                            }
                            break;
                        case CVSCanvas5x7:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.cvswrapoverlay57;
                            } else {
                                resId = R.drawable.cvswrapoverlay57_90;
                            }
                            break;
                        case CVSCanvas8x10:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.cvswrapoverlay810;
                            } else {
                                resId = R.drawable.cvswrapoverlay810_90;
                            }
                            break;
                        // Square products use a single overlay whatever the orientation.
                        case CVSCanvas8x8:
                            resId = R.drawable.cvswrapoverlay88;
                            break;
                        case CVSCanvas16x20:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.cvswrapoverlay1620;
                            } else {
                                resId = R.drawable.cvswrapoverlay1620_90;
                            }
                            break;
                        case FramedWrapCanvas11x14:
                        case CVSCanvas11x14:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.cvswrapoverlay1114;
                            } else {
                                resId = R.drawable.cvswrapoverlay1114_90;
                            }
                            break;
                        case HangingCanvas11x14:
                            resId = R.drawable.cvshangingcanvaswrap11x14;
                            break;
                        case FloatingFrame11x14:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wrapfloatingframe8x10;
                            } else {
                                resId = R.drawable.wrapfloatingframe8x10_90;
                            }

                            break;
                        case WGCanvas4x6:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wgwrapoverlay46;
                            } else {
                                resId = R.drawable.wgwrapoverlay46_90;
                            }
                            // WG canvas sizes replace the product aspect with their own ratio,
                            // which sets the overlay's height.
                            ar = 0.7576f;
                            break;
                        case WGCanvas8x10:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wgwrapoverlay810;
                            } else {
                                resId = R.drawable.wgwrapoverlay810_90;
                            }
                            ar = 0.8519f;
                            break;
                        case WGCanvas11x14:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wgwrapoverlay1114;
                            } else {
                                resId = R.drawable.wgwrapoverlay1114_90;
                            }
                            ar = 0.8286f;
                            break;
                        case WGCanvas12x12:
                            resId = R.drawable.wgwrapoverlay1212;
                            break;
                        case WGCanvas16x20:
                            if (imgWidth < imgHeight) {
                                resId = R.drawable.wgwrapoverlay1620;
                            } else {
                                resId = R.drawable.wgwrapoverlay1620_90;
                            }
                            ar = 0.8298f;
                            break;
                        default:
                            break;
                    }

                    float aspectRatio = ar;
                    // Overlay height follows the chosen ratio; e.g. wdt 800 with ratio 0.8 gives
                    // 1000.
                    int newHeight = (int) (wdt / aspectRatio);
                    if (resId != R.drawable.loading) {
                        Glide.with(this).load(resId).thumbnail(aspectRatio).
                                apply(new RequestOptions().override(wdt, newHeight).placeholder(R.drawable.loading).error(R.drawable.cross)).into(overlay);
                        overlay.setVisibility(View.VISIBLE);
                    } else {

                        // With no drawable chosen, only Magnet5x7 gets a generated frame overlay,
                        // and every other size hides the overlay.
                        if(item.size.equals(Product.ProductSize.Magnet5x7)) {
                            // Physical frame size in inches, swapped for portrait images
                            float width = 7f;
                            float height = 5f;
                            float frameWidth = 0.28f;

                            if(imgWidth < imgHeight) {
                                height = 7f;
                                width = 5f;
                            }

                            Bitmap bitmap = ImageOperations.getOverlayFrameWithPhysicalWidth(this, width, height, frameWidth, item.image.get(0).getImageUri());
                            Glide.with(this)
                                    .load(bitmap)
                                    .thumbnail(Product.aspectForProductSize(item.size))
                                    .apply(new RequestOptions().override(wdt, newHeight).placeholder(R.drawable.loading).error(R.drawable.cross))
                                    .into(overlay);

                            overlay.setVisibility(View.VISIBLE);
                        }  else {
                            overlay.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception ignored) {
                    // Errors such as an empty image list or a failed size lookup are printed, and
                    // the screen keeps whatever had loaded.
                    ignored.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes the preview and returns to the screen that opened it.
     */
    public void backButtonClicked() {
        finish();
    }
}
