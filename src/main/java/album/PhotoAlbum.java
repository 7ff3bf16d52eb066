/*
 * An immutable value for one photo folder. The constructor fixes all three values and they are
 * only read through getters; nothing checks them, so a null path or a negative count is kept as
 * given.
 */
package album;

/**
 * One folder of photos: its path, the path of its first image (the album's cover) and how many
 * images it holds.
 */
public class PhotoAlbum {
    private String dirPath;
    private String firstImagePath;
    private int imageCount;

    public PhotoAlbum(String dirPath, String firstImagePath, int imageCount) {
        this.dirPath = dirPath;
        this.firstImagePath = firstImagePath;
        this.imageCount = imageCount;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }
}
