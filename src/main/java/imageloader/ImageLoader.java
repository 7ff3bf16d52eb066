/*
 * Each loadImage call checks the LRU cache on the calling thread. On a miss it queues a decode on
 * a fixed pool whose order is set by Type. The worker caches the bitmap and posts it to the main
 * thread, where the ImageView tag is checked again. The cache and the main-thread Handler are
 * shared by all requests of one loader.
 */
package imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local image files into ImageViews off the main thread, scaled down, with an in-memory
 * cache (1/8 of the heap). The caller tags each ImageView with the path it should show; a result
 * is only set while the tag still equals that path, so recycled cells never show a stale image.
 */
public class ImageLoader {

    /** Order in which pending loads run. */
    public enum Type {
        FIFO, LIFO
    }

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(int threadCount, Type type) {
        // The budget is in bytes, matching sizeOf: with a 256 MB heap limit the cache holds about
        // 32 MB of bitmaps.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times rows, e.g. a 1080x720 ARGB_8888 bitmap counts 4320 x 720 =
                // 3110400.
                return value.getRowBytes() * value.getHeight();
            }
        };
        BlockingQueue<Runnable> queue;
        if (type == Type.LIFO) {
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable r) {
                    // The pool takes work from the head, so putting each new task at the head
                    // makes the newest request run first.
                    return offerFirst(r);
                }
            };
        } else {
            queue = new LinkedBlockingQueue<Runnable>();
        }
        // Core and maximum size are equal and the queue is unbounded, so exactly this many threads
        // run and extra tasks wait; a count below 1 becomes 1.
        int threads = Math.max(1, threadCount);
        executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * Shows the image at path in imageView. sampleSize is the least down-scaling factor (e.g. 4
     * keeps every 4th pixel per side); it grows further so the longer side fits the screen. A
     * cached image is set at once; otherwise the view is cleared until the decode finishes. A file
     * that cannot be decoded leaves the view empty.
     */
    public void loadImage(final int sampleSize, final String path, final ImageView imageView) {
        if (path == null) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            // A cache hit is still only applied when the tag matches, so a view now bound to
            // another path is left alone.
            if (path.equals(imageView.getTag())) {
                imageView.setImageBitmap(cached);
            }
            return;
        }
        // Cleared before queuing so the cell does not keep showing its previous image while this
        // one decodes.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, sampleSize);
                // A failed decode is not cached, so a later call tries the file again.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; an unreadable file leaves it non-positive and gives
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        int inSampleSize = Math.max(1, sampleSize);
        // Only the longer side is compared with the matching screen side, using integer division:
        // a 4000x3000 file on a 1080-wide screen with sampleSize 2 gives 2 x (4000 / 1080) = 2 x 3
        // = 6.
        if (width > height) {
            if (width > screen.widthPixels && screen.widthPixels > 0) {
                inSampleSize *= width / screen.widthPixels;
            }
        } else {
            if (height > screen.heightPixels && screen.heightPixels > 0) {
                inSampleSize *= height / screen.heightPixels;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
