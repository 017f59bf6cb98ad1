/*
 * Contract for an image provider: list its folders, and list one page of images in a folder.
 */
package com.dallazo.samedayphoto.imagesources;

import android.content.Context;

import java.util.List;

public interface ImageSourceInterface {

    List<ImageSourceFolder> getFoldersForFolder(Context context, ImageSourceFolder folder);

    List<SourceImage> getImagesForFolder(Context context, ImageSourceFolder folder, int page, int pageSize);
}
