/*
 * Runs one image upload as an AsyncTask: the background step reads the whole image into memory and
 * POSTs it in slices. While it sends, it posts percentages to the main thread, and it leaves
 * either the returned URL or an error text in a field. onPostExecute reads those fields on the
 * main thread and then finishes the image or reports the failure.
 */
package com.elsadex.libs.spa.uploads;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.elsadex.libs.spa.ImageItem;
import com.elsadex.libs.spa.SdkOptions;
import com.elsadex.libs.spa.listeners.UploadCallback;
import com.elsadex.libs.spa.listeners.UploadListener;
import com.elsadex.libs.spa.models.ImageStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads one image to the photo service's Files service: a POST of the image's bytes to the Files
 * URL with the API key (header x-api-key), its name and type. The service answers the file's id and
 * its URL, which becomes the image's resource location, and the image counts as uploaded. Progress
 * and the result go to the listener on the main thread; a failure is also reported to the log
 * endpoint.
 */
public class UploadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Slice size for both the upload writes and the read buffer; with a 40 KiB image the writes
     * report 40, 80 and 100 percent.
     */
    private static final int CHUNK = 16 * 1024;

    private final String apiKey;
    private final String filesUrl;
    private final ImageItem image;
    private final UploadCallback callback;
    private final UploadListener progressListener;
    private final Context context;
    private final SdkOptions sdkOptions;
    /**
     * Bound to the main looper so progress callbacks posted from the worker thread run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the background step and read in onPostExecute, which treats a non-null value as
     * success.
     */
    private String resourceLocation;
    private String error;

    /**
     * The bound makes one listener object serve both roles, and it is stored twice under its two
     * interface types.
     */
    public <L extends UploadCallback & UploadListener> UploadTask(String apiKey, String filesUrl, ImageItem image, L listener,
                                                                 Context context, SdkOptions sdkOptions) {
        this.apiKey = apiKey;
        this.filesUrl = filesUrl;
        this.image = image;
        this.callback = listener;
        this.progressListener = listener;
        this.context = context;
        this.sdkOptions = sdkOptions;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The image is fully read before any connection opens, so a read failure never reaches
            // the server.
            byte[] data = readImage();
            HttpURLConnection connection = (HttpURLConnection) new URL(filesUrl).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Fixed-length mode sends the exact Content-Length and streams the body rather
                // than buffering it in the connection.
                connection.setFixedLengthStreamingMode(data.length);
                // A null key is sent as an empty header value rather than omitted.
                connection.setRequestProperty("x-api-key", apiKey == null ? "" : apiKey);
                connection.setRequestProperty("Content-Type", contentType());
                // Percent-encoding keeps spaces and non-ASCII characters of the name valid in a
                // header.
                connection.setRequestProperty("X-File-Name", Uri.encode(image.getName()));
                try (OutputStream out = connection.getOutputStream()) {
                    for (int sent = 0; sent < data.length && !isCancelled(); ) {
                        int length = Math.min(CHUNK, data.length - sent);
                        out.write(data, sent, length);
                        sent += length;
                        // The long product avoids int overflow: 30,000,000 bytes times 100 exceeds
                        // Integer.MAX_VALUE.
                        progress(data.length == 0 ? 100 : (int) (sent * 100L / data.length));
                    }
                }
                int code = connection.getResponseCode();
                // A status below 300 counts as success; otherwise the error stream is read, which
                // may be null and then yields an empty body.
                InputStream in = code < 300 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                if (code < 300) {
                    JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                    // A body that is not a JSON object or lacks a string url throws a
                    // RuntimeException, which is caught below as an upload failure.
                    resourceLocation = answer.get("url").getAsString();
                } else {
                    error = "Upload refused (" + code + "): " + body;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            error = "Upload failed: " + e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after the background step; the image is updated before the
        // callback sees it.
        if (resourceLocation != null) {
            image.resourceLocation = resourceLocation;
            image.uploadStatus = ImageStatus.FINISHED;
            callback.onUploadComplete(image, resourceLocation);
        } else {
            if (sdkOptions != null) {
                sdkOptions.log("error", error + " (" + image.getName() + ")");
            }
            callback.onUploadFailed(image, error);
        }
    }

    private void progress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onUploadProgress(image, percent);
            }
        });
    }

    private byte[] readImage() throws IOException {
        String source = image.getDownloadUrl();
        if (source == null) {
            throw new IOException("The image has no source");
        }
        InputStream in;
        // http and https sources are fetched directly, other schemes go through the content
        // resolver, and anything else is read as a file path.
        if (source.startsWith("http:") || source.startsWith("https:")) {
            in = new URL(source).openStream();
        } else if (source.contains("://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(source));
        } else {
            in = new FileInputStream(source);
        }
        // The content resolver can answer null instead of throwing, so that case becomes an
        // IOException too.
        if (in == null) {
            throw new IOException("Unreadable image " + source);
        }
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private String contentType() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(image.getDownloadUrl());
        // The type comes from the download URL's extension, lowercased first, so photo.PNG maps as
        // png; an unknown or missing extension falls back to application/octet-stream.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
