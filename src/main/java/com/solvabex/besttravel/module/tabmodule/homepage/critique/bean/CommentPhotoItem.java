/*
 * Each constructor fills one case: a photo cell wraps a ThumbnailEntry, and the add tile sets only
 * the flag.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.bean;

import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;

/**
 * One cell of the comment photo grid: either a chosen photo (its ThumbnailEntry) or the add tile,
 * which has no entry and shows its default background resource.
 */
public class CommentPhotoItem {

    private ThumbnailEntry thumbnailEntry;

    // true for the add tile
    private boolean addButton;

    /**
     * Stays 0 until setDefaultBgResId is called; in the review screen only the add tile gets one.
     */
    private int defaultBgResId;

    public CommentPhotoItem(ThumbnailEntry thumbnailEntry) {
        this.thumbnailEntry = thumbnailEntry;
    }

    /**
     * getThumbnailEntry returns null for items made here, so code that reads file paths must skip
     * them.
     */
    public CommentPhotoItem(boolean addButton) {
        this.addButton = addButton;
    }

    public ThumbnailEntry getThumbnailEntry() {
        return thumbnailEntry;
    }

    public int getDefaultBgResId() {
        return defaultBgResId;
    }

    public void setDefaultBgResId(int defaultBgResId) {
        this.defaultBgResId = defaultBgResId;
    }
}
