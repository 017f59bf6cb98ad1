/*
 * Reads the device's MediaStore image table to build an album list, and paged image lists for one
 * album. getFoldersForFolder scans every image newest first, groups rows by the directory path
 * taken from each file path, and counts the images in each group; it does not read its folder
 * argument. getImagesForFolder takes a folder from that list and uses its folderId, the MediaStore
 * bucket id, first to count that album's rows and then to query one page with offset and limit,
 * newest first. Callers reach it through the lazily created shared instance.
 */
package com.dallazo.samedayphoto.imagesources;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GalleryImageSource implements ImageSourceInterface {

    /**
     * Shared instance, created on the first getInstance call; the class holds no other state.
     */
    private static GalleryImageSource instance;

    public static GalleryImageSource getInstance(){
        if (instance == null){
            instance = new GalleryImageSource();
        }

        return instance;
    }

    @Override
    public List<ImageSourceFolder> getFoldersForFolder(Context context, ImageSourceFolder folder) {
        Uri uri;
        // From Android 10 the external volume URI is requested by name; older releases use the
        // fixed EXTERNAL_CONTENT_URI constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.ImageColumns.DATE_ADDED};

        List<ImageSourceFolder> folders = new ArrayList<>();
        // paths records each folder path already seen, so the folder list gets one entry per
        // directory; both lookups are linear in the number of folders.
        List<String> paths = new ArrayList<>();

        // No selection and DATE_ADDED descending, so the first row seen for a folder is its newest
        // image.
        try (Cursor cursor = context.getContentResolver().query(
                uri, // Uri
                projection, // Projection
                null, // Selection
                null, // Selection args (none).
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC" // Sort order.
        )) {
            // A null cursor from the provider becomes a NullPointerException here, outside the
            // per-row catch, so it leaves the method instead of giving an empty list.
            while (Objects.requireNonNull(cursor).moveToNext()) {
                // A failure on one row, such as a missing column or a path that lacks the bucket
                // name, is logged and only that row is skipped.
                try {
                    int idForThumb = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

                    @SuppressLint("Range")
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    @SuppressLint("Range")
                    String folder_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    @SuppressLint("Range")
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    // Example: /storage/emulated/0/DCIM/Camera/a.jpg with bucket Camera gives
                    // index 25 and folder path /storage/emulated/0/DCIM/Camera/. If the name plus
                    // slash is not in the path, the index is -1, substring throws, and the row is
                    // dropped.
                    int lastSlashIndex = filePath.lastIndexOf(folder_name + "/");

                    String folderPath = filePath.substring(0, lastSlashIndex) + folder_name + "/";

                    // Keyed by the full directory path rather than the display name, so two albums
                    // both named Camera in different directories stay separate.
                    if (!paths.contains(folderPath)) {

                        paths.add(folderPath);

                        ImageSourceFolder imageSourceFolder = new ImageSourceFolder();

                        final long id = cursor.getLong(idForThumb);
                        @SuppressLint("Range")
                        String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                        imageSourceFolder.name = bucket;
                        // Both thumbnail fields start as this first and newest image; only
                        // thumbnailUrl is replaced by later rows below.
                        imageSourceFolder.thumbnailUrl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        imageSourceFolder.thumbURI = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        imageSourceFolder.fullUrl = folderPath;
                        imageSourceFolder.folderId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                        // imageCount starts at 0, so a new folder counts 1 for the row that
                        // created it.
                        imageSourceFolder.imageCount = imageSourceFolder.imageCount + 1;
                        folders.add(imageSourceFolder);
                    } else {
                        // Each later row for the same path is older, and it replaces thumbnailUrl,
                        // so that field ends on the folder's oldest image while thumbURI keeps the
                        // newest.
                        for (int i = 0; i < folders.size(); i++) {
                            if (folders.get(i).fullUrl.equals(folderPath)) {
                                final long id = cursor.getLong(idForThumb);
                                folders.get(i).thumbnailUrl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                folders.get(i).imageCount = folders.get(i).imageCount + 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("folderRender", e.getMessage());
                }
            }
        }
        return folders;
    }

    /**
     * page is 1-based: page 1 holds the newest pageSize images. A page that starts past the last
     * image gives an empty list.
     */
    @Override
    public List<SourceImage> getImagesForFolder(Context context, ImageSourceFolder folder, int page, int pageSize) {
        final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

        List<SourceImage> images = new ArrayList<>();

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED;
        // The folderId text goes straight into the SQL selection; the same selection drives both
        // queries below.
        String selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = " + folder.folderId;

        int recordCount = 0;
        // This query only counts the album's rows so the page can be clipped; a null or empty
        // cursor leaves recordCount at 0, which makes every page empty.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection , null, sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
                recordCount = cursor.getCount();
                cursor.close();
            }
        }

        // Example: page 3, pageSize 20 and 45 images give offset 40 and limit 5; page 4 gives
        // offset 60 and limit -15, so an empty list is returned.
        int offset = (page - 1) * pageSize;
        int limit = pageSize;
        
        if (offset + limit > recordCount){
            limit = recordCount - offset;
            if (limit <= 0){
                return images;
            }
        }
        
        // Paging and sorting are passed as ContentResolver query arguments, sorted by DATE_ADDED
        // descending so pages run newest first.
        Bundle bundle = new Bundle();

        bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
        bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
        bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{sortOrder});
        bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);

        try (Cursor cursor = context.getContentResolver().query(
                uri, // Uri
                projection, // Projection
                bundle, // Selection Args
                null
        )) {
            int idForFile = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                try {
                    final long id = cursor.getLong(idForFile);

                    SourceImage image = new SourceImage();

                    // Reads only the header size at one sixteenth scale without allocating pixels;
                    // multiplying by 16 below gives an approximate full size, e.g. an outWidth of
                    // 250 becomes 4000.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 16;

                    // If the stream cannot be opened or read, the catch below logs it and this
                    // image is left out of the page.
                    try (InputStream stream = context.getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))) {
                        BitmapFactory.decodeStream(stream, null, options);
                    }

                    image.sourceType = SourceImage.SourceType.Gallery;
                    // Column 0 of the projection is _ID, so imageId is the MediaStore id as text.
                    image.imageId = cursor.getString(0);
                    image.setImageUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                    image.setThumbnailUrl(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));

                    image.width = options.outWidth * 16;
                    image.height = options.outHeight * 16;

                    images.add(image);
                } catch (Exception e) {
                    Log.d("ImagesRender", e.getMessage());
                }
            }
        }

        // Caps the result at pageSize; subList returns a view backed by images.
        int fromIndex = 0;
        int toIndex = Math.min(images.size(), pageSize);

        return images.subList(fromIndex, toIndex);
    }
}
