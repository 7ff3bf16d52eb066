/*
 * Reads a whole stream into memory, decodes it with android.graphics.Movie, and draws frames into
 * one reusable ARGB_8888 bitmap sized to the image. currentFrame picks the frame from elapsed
 * uptime modulo the animation duration. scheduleNextFrame posts a single delayed callback on the
 * main thread that tells the InvalidateListener to redraw, so a view that calls both while drawing
 * keeps the animation going. An image whose duration is zero is always drawn at time 0 and never
 * schedules a redraw.
 */
package gif;

import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF read fully from a stream (the stream may be closed afterwards). currentFrame()
 * renders the frame for the time elapsed since decoding, looping; scheduleNextFrame() asks the
 * listener to redraw once the next frame is due, so the animation runs while it is being drawn.
 */
public class GifDecoder {

    /**
     * A redraw is requested every 100 ms, whatever the GIF's own frame timing is.
     */
    private static final int FRAME_DELAY_MS = 100;

    private final Movie movie;
    private final InvalidateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Field initialisers run before the constructor body, so the clock starts when construction
     * begins, before the stream is read.
     */
    private final long startTime = SystemClock.uptimeMillis();
    private final Bitmap frame;
    private final Canvas frameCanvas;
    private boolean frameScheduled;

    private final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before notifying, so the redraw this triggers can schedule the
            // following frame.
            frameScheduled = false;
            if (listener != null) {
                listener.onInvalidate();
            }
        }
    };

    /**
     * @throws IOException when the stream cannot be read or holds no GIF
     */
    public GifDecoder(InputStream in, InvalidateListener listener) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads in 4096-byte chunks until end of stream; the stream itself is not closed here.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        byte[] data = out.toByteArray();
        Movie decoded = Movie.decodeByteArray(data, 0, data.length);
        // A failed decode or a zero width or height throws here, so a constructed decoder always
        // has a usable bitmap.
        if (decoded == null || decoded.width() <= 0 || decoded.height() <= 0) {
            throw new IOException("not a GIF");
        }
        this.movie = decoded;
        this.listener = listener;
        this.frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        this.frameCanvas = new Canvas(frame);
    }

    public int getWidth() {
        return movie.width();
    }

    public int getHeight() {
        return movie.height();
    }

    /**
     * The frame for now; the same bitmap is reused for every frame.
     */
    public Bitmap currentFrame() {
        int duration = movie.duration();
        // For example, a 1200 ms duration with 2500 ms elapsed gives 2500 % 1200 = 100, the frame
        // 100 ms into the third loop.
        int time = duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
        movie.setTime(time);
        // Clearing first stops the previous frame from showing through the transparent areas of
        // this one.
        frame.eraseColor(Color.TRANSPARENT);
        movie.draw(frameCanvas, 0, 0);
        return frame;
    }

    /**
     * Posts one redraw request for the next frame unless one is already waiting.
     */
    public void scheduleNextFrame() {
        if (!frameScheduled && movie.duration() > 0) {
            frameScheduled = true;
            handler.postDelayed(invalidateTask, FRAME_DELAY_MS);
        }
    }

    /**
     * Told when the view showing the GIF should redraw.
     */
    public interface InvalidateListener {
        void onInvalidate();
    }
}
