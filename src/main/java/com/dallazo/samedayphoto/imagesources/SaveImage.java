/*
 * Moves images between the network, shared Pictures storage and an app-private temp folder.
 * downloadImage fetches a URL on a one-off background thread, decodes it to a Bitmap and hands it
 * to saveImageExt. saveImageExt writes a JPEG through MediaStore on API 29 and up, or straight
 * into the public Pictures directory below that. Status strings go to the optional callback on the
 * main thread. storeImage and storeImageGetUri instead write PNG files into a TempPhoto folder
 * under the app's external Pictures directory; getOutputMediaFile creates that folder on demand
 * and deleteRecursive clears it.
 */
package com.dallazo.samedayphoto.imagesources;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.dallazo.samedayphoto.DeeplinkManager;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveImage {
    /**
     * Log tag used by the temp-file writers.
     */
    public static String TAG = "SaveImage";


    private void deleteGeneratedCards(Context activity) {
        // This is the same TempPhoto folder that getOutputMediaFile writes into; it is removed
        // along with all its files.
        File fileToBeDeleted = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "TempPhoto");
        Log.d("Delete File", fileToBeDeleted.getAbsolutePath());
        deleteRecursive(fileToBeDeleted);
    }


    public static void downloadImage(Context context, String imageUrl, ProgressCallback callback) {
        // callback may be null; each report helper checks for that as well.
        if (callback != null) {
            callback.onStatus("Downloading from " + VendorFactory.getInstance().getPartnerName() + "...");
        }

        // A fresh single-thread executor is made for each call. Calling shutdown right after
        // execute lets the queued task finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Only an HTTP 200 response is decoded and saved; any other code ends the task
                // through the finally block with no status message.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    // decodeStream yields null for data that is not an image. The save then throws
                    // on the null bitmap, and the catch below turns that into a failure report.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                    // Download complete is posted before saving starts. If the save then fails,
                    // Download failed follows it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        reportComplete(callback);
                    });
                    saveImageExt(context, bitmap, UUID.randomUUID().toString() + ".jpg");

                    new Handler(Looper.getMainLooper()).post(() -> {
                        reportSaved(callback);
                    });
                    // Reached only when the save returned without throwing.
                    DeeplinkManager.getInstance().disableDeeplinkRecieved();
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> {
                    reportFailed(callback);
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        executor.shutdown();
    }

    private static File getOutputMediaFile(Context context) {
        File outputDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "TempPhoto");
        if (!outputDir.exists()) {
            boolean mkdir = outputDir.mkdirs();
            if (!mkdir) {
                return null;
            }
        }
        // The name is Card_ plus the current time in milliseconds, with a png extension that
        // matches the PNG format the callers write.
        return new File(outputDir.getPath() + File.separator + "Card_" + System.currentTimeMillis() + ".png");
    }

    static void reportComplete(ProgressCallback callback) {
        if (callback != null) {
            callback.onStatus("Download complete.");
        }
    }

    static void reportSaved(ProgressCallback callback) {
        if (callback != null) {
            callback.onStatus("Saved to Pictures.");
        }
    }

    static void reportFailed(ProgressCallback callback) {
        if (callback != null) {
            callback.onStatus("Download failed.");
        }
    }

    public static void saveImageExt(Context context, Bitmap bitmap, String imageName) {
        // API 29 and above go through MediaStore; older versions write to the public Pictures path
        // directly.
        if (Build.VERSION.SDK_INT >= 29) {
            saveImageWithMediaStore(context, bitmap, imageName);
            return;
        }
        String storePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .toString();
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, imageName);
        // Any existing file with the same name is removed first. downloadImage passes a random
        // UUID name, so a clash is unlikely for its saves.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // Scanning registers the new file with the media store so galleries list it. The
            // MediaStore path skips this step because its insert creates the entry itself.
            MediaScannerConnection.scanFile(
                    context, new String[]{file.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure is rethrown unchecked, so downloadImage's catch reports it.
            throw new RuntimeException(e);
        }
    }

    public static void saveImageWithMediaStore(Context context, Bitmap bitmap, String imageName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + "jpeg");
        // RELATIVE_PATH places the entry in the shared Pictures collection.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            // try-with-resources closes the stream even if compress fails.
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            // A null insert result means no entry was created, so the method throws instead of
            // writing nowhere.
            throw new IllegalStateException("MediaStore insert returned null for " + imageName);
        }
    }

    public static String storeImage(Bitmap image, Context context) {
        if (image == null) {
            return "";
        }
        File pictureFile = getOutputMediaFile(context);
        if (pictureFile == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return "";
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
        return pictureFile.getAbsolutePath();
    }

    /**
     * Works like storeImage but returns a file-scheme Uri, with null in place of the empty string.
     */
    public static Uri storeImageGetUri(Bitmap image, Context context) {
        if (image == null) {
            return null;
        }
        File pictureFile = getOutputMediaFile(context);
        if (pictureFile == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
        return Uri.fromFile(new File(pictureFile.getAbsolutePath()));
    }

    public void deleteRecursive(File fileOrDirectory) {
        // Children are removed first because File.delete only removes a directory once it is
        // empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                Log.d("Delete Each File", child.getAbsolutePath());
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
        Log.d("Delete isDeleted", "" + fileOrDirectory.isFile());
    }
}
