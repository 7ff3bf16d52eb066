/*
 * A plain mutable holder with no checks: the setters store values as given, and getScoreLevel maps
 * a zero-based level onto the fixed five-word scale.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.bean;

/**
 * One sub-score row of the 玩乐 review form: its name, the request parameter its score is sent
 * under, and the rating the user gave in the row's RatingView (0 while unrated).
 */
public class PlayCritiqueBean {

    /**
     * Ordered from lowest to highest, one word for each rating from 1 to 5.
     */
    private static final String[] SCORE_LEVELS = {"差", "较差", "一般", "较好", "非常好"};

    private String itemName;
    private String parameter;
    private int ratingViewResId;
    private int currentScore;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setRatingViewResId(int ratingViewResId) {
        this.ratingViewResId = ratingViewResId;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    /**
     * Label of a score level; the index is rating - 1, so 0 reads "差" and 4 reads "非常好".
     */
    public String getScoreLevel(int index) {
        // index must be 0 to 4. An unrated row (score 0, index -1) or a score above 5 throws
        // ArrayIndexOutOfBoundsException.
        return SCORE_LEVELS[index];
    }
}
