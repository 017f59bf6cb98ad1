/*
 * Host setting, not a stand-in: Robolectric's own shadow of MediaStore.Images.Media answers getBitmap with
 * a blank 100x100 bitmap whatever the uri. This shadow takes its place and implements nothing, so the
 * platform's getBitmap runs: it decodes the image the uri opens through the ContentResolver (a cropped
 * file, a MediaStoreProvider photo). Named in robolectric.properties.
 */
package mediastore;

import android.provider.MediaStore;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class MediaImagesShadow {}
