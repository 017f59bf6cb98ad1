package com.dallazo.samedayphoto.cart;

import com.dallazo.samedayphoto.imagesources.CartPhoto;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.Store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The shopping cart, one for the app. It holds the photos being chosen for a product (CartPhotos,
 * each with its quantities per size), the items already ordered from them (CartItems), and the
 * store the order will be picked up at.
 */
public class Cart {

    private static Cart instance;

    private final List<CartPhoto> photos = new ArrayList<>();
    private final List<CartItem> items = new ArrayList<>();
    /** The last upload id given to an image of an item; the ids name the uploaded files. */
    private int cartIdx;

    public Store pickupStore;

    public static synchronized Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
        }
        return instance;
    }

    public List<CartPhoto> getPhotos() {
        return photos;
    }

    public List<CartItem> getItems() {
        return items;
    }

    /**
     * Adds the photo made of these images (slot to image) and tells the listener.
     */
    public void addPhoto(Map<Integer, SourceImage> images, CartListener listener) {
        photos.add(new CartPhoto(images));
        listener.cartItemsChanged();
    }

    /**
     * Removes the photo made of exactly these images and tells the listener.
     */
    public void removePhoto(Map<Integer, SourceImage> images, CartListener listener) {
        Iterator<CartPhoto> it = photos.iterator();
        while (it.hasNext()) {
            CartPhoto photo = it.next();
            if (photo.image.size() == images.size() && holds(photo, images)) {
                it.remove();
                break;
            }
        }
        listener.cartItemsChanged();
    }

    /**
     * True when a photo holds every one of these images.
     */
    public boolean hasPhoto(Map<Integer, SourceImage> images) {
        for (CartPhoto photo : photos) {
            if (holds(photo, images)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(CartPhoto photo, Map<Integer, SourceImage> images) {
        for (SourceImage wanted : images.values()) {
            boolean found = false;
            for (SourceImage held : photo.image.values()) {
                if (held == wanted || (held != null && wanted != null
                        && Objects.equals(held.imageId, wanted.imageId) && Objects.equals(held.fullUrl, wanted.fullUrl))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPhotos() {
        return !photos.isEmpty();
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public static int getItemCount() {
        return getInstance().items.size();
    }

    /**
     * Pieces ordered of all items: the count the toolbar shows.
     */
    public int getTotalCount() {
        int count = 0;
        for (CartItem item : items) {
            count += item.quantity;
        }
        return count;
    }

    /**
     * Items of this product type, such as "LRGFORMAT" for enlargements.
     */
    public int getPhotoCountForType(String type) {
        int count = 0;
        for (CartItem item : items) {
            if (type.equals(item.type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Pieces ordered of this size over all items; the price tier of the size depends on it.
     */
    public static int getPrintCountForSize(Product.ProductSize size) {
        int count = 0;
        for (CartItem item : getInstance().items) {
            if (item.size == size) {
                count += item.quantity;
            }
        }
        return count;
    }

    /**
     * The number of uploads an order makes: one per item.
     */
    public static int getUploadPhotoCount() {
        return getInstance().items.size();
    }

    /**
     * Turns every photo into the items its quantities ask for, gives each image of a new item an
     * upload id, and then empties the photos. False, with the photos kept, when no quantity was
     * set.
     */
    public boolean appendPhotosToCart() {
        List<CartItem> newItems = new ArrayList<>();
        for (CartPhoto photo : photos) {
            newItems.addAll(photo.cartItems());
        }
        if (newItems.isEmpty()) {
            return false;
        }
        for (CartItem item : newItems) {
            for (int i = 0; i < item.image.size(); i++) {
                item.uniqueId.add(++cartIdx);
            }
        }
        items.addAll(newItems);
        photos.clear();
        return true;
    }

    /**
     * One line per item: quantity, product, size and price.
     */
    public String getDetails() {
        StringBuilder details = new StringBuilder();
        for (CartItem item : items) {
            details.append(String.format(Locale.US, "%d x %s (%s) $%.2f\n", item.quantity,
                    item.product != null ? item.product.name : item.type, Product.sizeString(item.size), item.getTotalPrice()));
        }
        return details.toString();
    }

    public double getOrderTotalAmount() {
        double total = 0.0;
        for (CartItem item : items) {
            total += item.getTotalPrice();
        }
        return total;
    }

    /**
     * Empties the cart: photos, items and pickup store.
     */
    public void reset() {
        photos.clear();
        items.clear();
        pickupStore = null;
        cartIdx = 0;
    }

    public void resetCartIdx() {
        cartIdx = 0;
    }

    public void resetCartPhotos() {
        photos.clear();
    }
}
