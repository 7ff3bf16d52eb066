/*
 * A row of star ImageViews for picking a score. Layout attributes set the star count, size,
 * spacing and background drawable, and whether touches reach the stars. The two- and
 * three-argument constructors then add that many stars, while the single-argument one only sets
 * the orientation and adds none. Clicking a star selects it and every star before it, stores its
 * 1-based position as the rating and reports that to an optional callback. setRating sets the same
 * state without the callback. Selection is shown only through each star's selected state.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvabex.besttravel.R;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * @ 评论view
 */
public class RatingView extends LinearLayout implements View.OnClickListener {

    // 星星个数
    private int starCount = 5;
    // 星星宽度
    private int starWidth = 1;
    // 星星高度
    private int starHeight = 1;
    // 星星间隔
    private int starSpacing = 1;
    // 是否能被触发
    private boolean touchEnabled = true;
    // 星星图片res
    private int starResId = 1;

    /**
     * The stars in left-to-right order; each star's view id equals its index, which is how onClick
     * maps a clicked view back to a position.
     */
    private ArrayList<ImageView> starViews;
    private UpdateRatingCallBack callback;
    /**
     * Stays 0 until a star is clicked or setRating receives a positive value.
     */
    private int rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置星星初始位置moren左上
        setOrientation(LinearLayout.HORIZONTAL);
        readAttributes(context, attrs);
        initStars();
    }

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //设置星星初始位置moren左上
        setOrientation(LinearLayout.HORIZONTAL);
        readAttributes(context, attrs);
        initStars();
    }

    public RatingView(Context context) {
        super(context);
        //设置星星初始位置moren左上
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 初始化星星
     */
    private void initStars() {
        //默认五个星
        starViews = new ArrayList<ImageView>(this.starCount);
        // Each star gets 3 dp of padding on every side.
        int p = DensityUtil.dip2px(3);
        ImageView star = new ImageView(getContext());
        star.setPadding(p, p, p, p);
        star.setId(0);
        LayoutParams params = new LayoutParams(starWidth, starHeight);
        star.setBackgroundResource(starResId);
        star.setLayoutParams(params);
        addView(star);
        star.setOnClickListener(this);
        starViews.add(star);
        // Only the stars after the first get starSpacing as a left margin, so gaps fall only
        // between stars; five 40 px stars with spacing 10 span 240 px.
        for (int i = 1; i < starCount; i++) {
            star = new ImageView(getContext());
            star.setPadding(p, p, p, p);
            star.setId(i);
            star.setBackgroundResource(starResId);
            params = new LayoutParams(starWidth, starHeight);
            params.leftMargin = starSpacing;
            star.setLayoutParams(params);
            addView(star);
            star.setOnClickListener(this);
            starViews.add(star);
        }
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.Start);
        // Only attributes actually present in the layout are visited, so any unset attribute keeps
        // its field default.
        final int N = array.getIndexCount();
        int attr = -1;
        for (int i = 0; i < N; i++) {
            attr = array.getIndex(i);
            // Styleable index 0 controls touch, 1 the count, 2 the width, 3 the height, 4 the
            // spacing and 5 the drawable.
            switch (attr) {
                case 1:
                    this.starCount = array.getInteger(attr, starCount);
                    break;
                case 2:
                    this.starWidth = array.getDimensionPixelOffset(attr,
                            starWidth);
                    break;
                case 3:
                    this.starHeight = array.getDimensionPixelOffset(attr,
                            starHeight);
                    break;
                case 4:
                    this.starSpacing = array.getDimensionPixelOffset(attr,
                            starSpacing);
                    break;
                case 5:
                    this.starResId = array.getResourceId(attr, 1);
                    break;
                case 0:
                    this.touchEnabled = array.getBoolean(attr, touchEnabled);
                    break;
                default:
                    break;
            }
        }
        array.recycle();
    }

    /**
     * 更新星星的状态
     */
    private void setRatingState(int id) {
        // id is a 0-based index: stars 0 through id become selected and the rest are cleared. With
        // five stars, id 2 selects the first three and clears the last two. An id at or beyond the
        // star count makes the list access throw IndexOutOfBoundsException.
        int i = 0;
        for (i = 0; i <= id; i++) {
            ImageView star = starViews.get(i);
            star.setSelected(true);
        }
        for (int len = starViews.size(); i < len; i++) {
            ImageView star = starViews.get(i);
            if (star.isSelected()) {
                star.setSelected(false);
            }
        }
    }

    /**
     * 获取评论的值
     */
    public int getRating() {
        return rating;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        setRatingState(id);
        // The third star has id 2, so clicking it gives a rating of 3.
        rating = id + 1;
        if (callback != null) {
            callback.onRatingChanged(rating);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled this returns true for every event, so this view takes all touches
        // and the stars never receive clicks.
        return touchEnabled ? super.onInterceptTouchEvent(ev) : true;
    }

    /**
     * rating is 1-based; zero or a negative value is ignored and leaves the stars and rating
     * unchanged. The callback is not called here.
     */
    public void setRating(int rating) {
        if (rating > 0) {
            setRatingState(rating - 1);
            this.rating = rating;
        }
    }

    /**
     * 更新分数的回调
     */
    public interface UpdateRatingCallBack {
        /**
         * @param rating 分数
         */
        void onRatingChanged(int rating);
    }

    /**
     * 添加更新分数回调
     */
    public void setUpdateRatingCallBack(UpdateRatingCallBack callback) {
        this.callback = callback;
    }

}
