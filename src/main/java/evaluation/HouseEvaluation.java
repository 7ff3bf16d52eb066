/*
 * Plain mutable holder for one house review sub-score, filled only through setters. getLabel
 * returns what setTitle stored, and getScore returns the stored rating unchanged, so the rating
 * set here is the value sent under getKey.
 */
package evaluation;

/**
 * One sub-score of the house (lodging) review form: its title, the request parameter name (key) the
 * score is sent under, and the rating the user gave in the row's RatingView (0 while unrated).
 */
public class HouseEvaluation {

    private String title;
    private String key;
    private int iconResId;
    private int rating;

    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getRating() {
        return rating;
    }

    /**
     * No range check: any int is kept and later returned by getScore.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * The score sent for this key is the rating given.
     */
    public int getScore() {
        return rating;
    }
}
