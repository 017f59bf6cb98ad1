/*
 * Makes tray thumbnails on a worker pool and reports each one to the listener on the main thread.
 * Jobs are ordered by a priority queue: prioritized jobs first, then jobs in the order they were
 * created. Images added before finishLoading wait in a batch, and those added afterwards go
 * straight to the pool. In broadcast mode a job only sends a request, and ResponseReceiver
 * finishes the work when the answer arrives, either by saving a returned bitmap through a new
 * prioritized job or by taking a returned URI. pause holds jobs at their start until resume.
 */
package com.elsadex.libs.spa.uploads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elsadex.libs.spa.ImageItem;
import com.elsadex.libs.spa.listeners.ThumbnailListener;
import com.elsadex.libs.spa.models.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes the tray's thumbnails on a pool of worker threads: from the image file (at most 360 px a
 * side, kept in the cache folder; the image's size is read on the way), from the image's URL, or,
 * when the integrating app makes them, asked of it by the local broadcast ACTION_GET_IMAGE (an
 * ImageRequest of type 1) and taken from its ACTION_GET_IMAGE_RESPONSE. Each finished thumbnail is
 * reported to the listener on the main thread. The initial images are collected with
 * createThumbnail and started together by finishLoading; enqueue adds an image after that, load
 * starts one at once. Prioritized images go ahead of the queued ones; pause holds the workers.
 */
public class ThumbnailLoader {
    /**
     * Responses whose type differs are ignored by ResponseReceiver.
     */
    private static final int REQUEST_THUMBNAIL = 1;
    private static final int MAX_SIDE = 360;

    private final int threads;
    private final boolean byBroadcast;
    private final ThumbnailListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Jobs collected before finishLoading; the lock guards this list together with batchStarted.
     */
    private final List<Job> batch = new ArrayList<>();
    /**
     * Uid to item for broadcast requests still awaiting an answer; the receiver stays registered
     * only while this map is non-empty.
     */
    private final Map<String, ImageItem> requested = new HashMap<>();
    private ThreadPoolExecutor executor;
    private BroadcastReceiver responseReceiver;
    private boolean batchStarted;
    private boolean paused;
    /**
     * Creation counter that keeps equal-priority jobs first in, first out; it is read and
     * incremented under the loader's lock.
     */
    private long sequence;

    public ThumbnailLoader(int threads, boolean byBroadcast, ThumbnailListener listener) {
        this.threads = threads;
        this.byBroadcast = byBroadcast;
        this.listener = listener;
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so the pool never grows past
     * threads and every job waits in priority order; idle threads end after one second. threads
     * must be above 0, or the constructor throws IllegalArgumentException.
     */
    public synchronized void start() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(threads, threads, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Jobs already past awaitResume keep running; only jobs that start later wait.
     */
    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        // Wakes every worker blocked in awaitResume.
        notifyAll();
    }

    public synchronized void createThumbnail(Context context, ImageItem item, boolean prioritize) {
        batch.add(new Job(context, item, prioritize));
    }

    /**
     * The batch is copied under the lock and submitted outside it, so workers calling back into
     * the lock are not held up by the submit loop.
     */
    public void finishLoading() {
        List<Job> jobs;
        synchronized (this) {
            batchStarted = true;
            jobs = new ArrayList<>(batch);
            batch.clear();
        }
        for (Job job : jobs) {
            submit(job);
        }
    }

    /**
     * Before finishLoading, the image joins the batch and waits for it; afterwards it goes
     * straight to the pool.
     */
    public void enqueue(Context context, ImageItem item, boolean prioritize) {
        synchronized (this) {
            if (!batchStarted) {
                batch.add(new Job(context, item, prioritize));
                return;
            }
        }
        submit(new Job(context, item, prioritize));
    }

    /**
     * Unlike enqueue, this ignores the batch and submits at once.
     */
    public void load(Context context, ImageItem item, boolean prioritize) {
        submit(new Job(context, item, prioritize));
    }

    private void submit(Job job) {
        // Creates the executor on first use, so submitting needs no earlier call to start.
        start();
        executor.execute(job);
    }

    private synchronized void awaitResume() throws InterruptedException {
        while (paused) {
            // wait releases the monitor, so resume can take it and set paused to false.
            wait();
        }
    }

    private void loaded(final ImageItem item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onThumbnailLoaded(item);
            }
        });
    }

    private void requestByBroadcast(Context context, ImageItem item) {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context.getApplicationContext());
        synchronized (this) {
            // A second request for the same uid replaces the stored item, and only one answer is
            // then taken.
            requested.put(item.getUid(), item);
            // The receiver is registered before the request goes out, so an answer cannot arrive
            // before anything is listening.
            if (responseReceiver == null) {
                responseReceiver = new ResponseReceiver();
                broadcasts.registerReceiver(responseReceiver, new IntentFilter("ACTION_GET_IMAGE_RESPONSE"));
            }
        }
        Intent intent = new Intent("ACTION_GET_IMAGE");
        intent.putExtra("EXTRA_IMAGE_REQUEST", new ImageRequest<>(item, REQUEST_THUMBNAIL, null));
        broadcasts.sendBroadcast(intent);
    }

    private void makeThumbnail(Context context, ImageItem item) throws IOException {
        String source = item.getDownloadUrl();
        // With no source nothing is made, yet run still reports the item as loaded.
        if (source == null) {
            return;
        }
        if (source.contains("://")) {
            // a remote image: the tray's image loader fetches it from its URL
            item.setThumbnailUrl(source);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds-only decoding reads the size without allocating pixels, and this is where the
        // image's dimensions are recorded.
        BitmapFactory.decodeFile(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        item.originalWidth = bounds.outWidth;
        item.originalHeight = bounds.outHeight;
        item.width = bounds.outWidth;
        item.height = bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved longest side would still be at least 360.
        // Example: a 4000 px side gives 2, 4, then 8, since 4000/16 = 250 is below 360, so about
        // 500 px is decoded.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            throw new IOException("Not decoded: " + source);
        }
        item.setThumbnailUrl(save(context, item, scaled(bitmap)));
    }

    private static Bitmap scaled(Bitmap bitmap) {
        // Example: a decoded 500x375 gives a scale of 0.72, so 360x270; a bitmap already within
        // 360 px is returned as it is.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static String save(Context context, ImageItem item, Bitmap thumbnail) throws IOException {
        File dir = new File(context.getCacheDir(), "spa-thumbnails");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("No thumbnail folder " + dir);
        }
        // The file name comes from the uid's hash, so remaking the same image overwrites its
        // earlier thumbnail.
        File file = new File(dir, Integer.toHexString(item.getUid().hashCode()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    private final class Job implements Runnable, Comparable<Job> {
        private final Context context;
        private final ImageItem item;
        private final boolean prioritize;
        private final Bitmap received;
        private final long order;

        Job(Context context, ImageItem item, boolean prioritize) {
            this(context, item, prioritize, null);
        }

        Job(Context context, ImageItem item, boolean prioritize, Bitmap received) {
            this.context = context;
            this.item = item;
            this.prioritize = prioritize;
            this.received = received;
            // The lock is the outer loader's, since sequence is shared by every job.
            synchronized (ThumbnailLoader.this) {
                this.order = sequence++;
            }
        }

        @Override
        public int compareTo(Job other) {
            // Prioritized jobs sort first; otherwise the earlier-created job goes first.
            if (prioritize != other.prioritize) {
                return prioritize ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }

        @Override
        public void run() {
            try {
                // The pause check happens only here, once per job, before any work.
                awaitResume();
                // A bitmap returned by broadcast only needs scaling and saving.
                if (received != null) {
                    item.setThumbnailUrl(save(context, item, scaled(received)));
                    loaded(item);
                    return;
                }
                if (byBroadcast) {
                    // The job ends here; the listener is called later from ResponseReceiver.
                    requestByBroadcast(context, item);
                    return;
                }
                makeThumbnail(context, item);
                loaded(item);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the pool thread can see it.
                Thread.currentThread().interrupt();
            } catch (IOException | RuntimeException e) {
                // Failures are only logged, and the listener is not called for that item.
                Log.w("spa.sdk", "No thumbnail for " + item.getUid() + ": " + e.getMessage());
            }
        }
    }

    /** The integrating app's thumbnail: a bitmap (kept in the cache folder) or the text of its URI. */
    private final class ResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Object extra = intent.getSerializableExtra("EXTRA_IMAGE_REQUEST");
            // Anything but a thumbnail-type request carrying an ImageItem is ignored.
            if (!(extra instanceof ImageRequest) || ((ImageRequest<?>) extra).getType() != REQUEST_THUMBNAIL
                    || !(((ImageRequest<?>) extra).getImage() instanceof ImageItem)) {
                return;
            }
            final ImageItem item;
            synchronized (ThumbnailLoader.this) {
                // Removing the entry means a repeated answer for the same uid is dropped; once
                // none are pending, the receiver is unregistered.
                item = requested.remove(((ImageItem) ((ImageRequest<?>) extra).getImage()).getUid());
                if (requested.isEmpty() && responseReceiver != null) {
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(responseReceiver);
                    responseReceiver = null;
                }
            }
            if (item == null) {
                return;
            }
            final Bitmap bitmap = intent.getParcelableExtra("EXTRA_GENERATED_IMAGE");
            // Without a bitmap, the string extra is used as the thumbnail URI, and it may be null.
            if (bitmap == null) {
                item.setThumbnailUrl(intent.getStringExtra("EXTRA_GENERATED_IMAGE_STRING"));
                listener.onThumbnailLoaded(item);
                return;
            }
            // The received bitmap is scaled and saved on a worker, ahead of queued jobs because
            // the job is prioritized.
            submit(new Job(context, item, true, bitmap));
        }
    }
}
