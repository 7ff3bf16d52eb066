/*
 * Constant settings matching the ImageLoader constructor's two arguments, three threads and LIFO
 * order; the private constructor blocks instances.
 */
package imageloader;

/**
 * Settings shared by the photo picker's image loaders.
 */
public class ImageLoaderConfig {

    private ImageLoaderConfig() {
    }

    /**
     * Decoding threads per loader.
     */
    public static int getThreadCount() {
        return 3;
    }

    /**
     * LIFO, so the most recently requested cells (the ones on screen after a fling) load first.
     */
    public static ImageLoader.Type getQueueType() {
        return ImageLoader.Type.LIFO;
    }
}
