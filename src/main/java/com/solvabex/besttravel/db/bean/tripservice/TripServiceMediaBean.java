/*
 * Holds one photo entry attached to a published service: its ids, upload and local flags, URLs,
 * and the selection and title flags that lists use through TitleInface. The display size is worked
 * out only when read: getWidthInt and getHeightInt each run formatWidthAndHeight, which turns the
 * width and height strings into pixel sizes scaled to the screen width, or falls back to a default
 * square size.
 */
package com.solvabex.besttravel.db.bean.tripservice;

import android.text.TextUtils;

import com.solvabex.besttravel.module.bean.mgnperson.TitleInface;

import display.ScreenMetrics;

import java.io.Serializable;

import org.xutils.common.util.DensityUtil;

/**
 * 服务发布，添加照片的信息
 */
public class TripServiceMediaBean  implements TitleInface, Serializable{

    private String mediaId;
    private int pubMgnId;
    private int isUpload;
    private String mediaSourceId;
    private String sourceUrl;
    private String isLocal;
    private int isFirst;
    private String url;
    public String width;
    public String height;
    /**
     * Scaled pixel sizes, filled on first read; while either is zero or less they are worked out
     * again on every read.
     */
    private int heightInt;
    private int widthInt;
    private boolean isTitle;
    private boolean isSelected;

    public static final int VIDEO_TYPE = 11;


    public int getHeightInt() {
        formatWidthAndHeight();
        return heightInt;
    }


    private void formatWidthAndHeight() {

        // Once both sizes are positive the stored values are kept, so later changes to width or
        // height do not alter them.
        if (widthInt <= 0 || heightInt <= 0) {
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !width.equals("0") && !height.equals("0")) {
                try {
                    // 按比例缩放
                    widthInt = Integer.parseInt(width);
                    heightInt = Integer.parseInt(height);
                    // Keeps the aspect ratio at full screen width using integer division, e.g.
                    // width 1080 and height 720 on a 720 px wide screen gives 720 * 720 / 1080 =
                    // 480 high and 720 wide.
                    heightInt = (heightInt * DensityUtil.getScreenWidth()) / widthInt;
                    widthInt = DensityUtil.getScreenWidth();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-numeric strings, or a width that parses to zero such as "00", end up
                    // here, and both sizes take the default.
                    widthInt = heightInt = ScreenMetrics.getInstance().getDefaultImageSize();;
                }
            } else {
                // 没有宽和高的情况，设置个默认值
                widthInt = heightInt = ScreenMetrics.getInstance().getDefaultImageSize();;
            }
        }
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getPubMgnId() {
        return pubMgnId;
    }

    public void setPubMgnId(int pubMgnId) {
        this.pubMgnId = pubMgnId;
    }

    public int getWidthInt() {
        formatWidthAndHeight();
        return widthInt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getMediaSourceId() {
        return mediaSourceId;
    }

    public void setMediaSourceId(String mediaSourceId) {
        this.mediaSourceId = mediaSourceId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public int getType() {
        return VIDEO_TYPE;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(boolean title) {
        this.isTitle = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

}
