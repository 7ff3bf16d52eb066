/*
 * The expanded flag flips as soon as show or hide begins, and the listener is told right then, not
 * when the animation ends. While an animation runs the animating flag makes show and hide ignore
 * further calls, so a second tap during it is lost. Both animations change the content child's
 * layout height on each frame and give it back to WRAP_CONTENT on the last one. The header child
 * is never touched.
 */
package com.solvabex.besttravel.common.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is the header, always shown, and whose second child is the
 * content, which expands and collapses with a height animation. Tapping a row of an
 * ExpandableLayoutListView toggles it.
 */
public class ExpandableLayoutItem extends LinearLayout {

    /**
     * Called from show and hide once the state has flipped, before the animation has run.
     */
    public interface OnExpandListener {
        void onExpandChanged(ExpandableLayoutItem item, boolean isExpanded);
    }

    private static final int DEFAULT_DURATION = 300;

    private int animationDuration = DEFAULT_DURATION;
    /**
     * Starts as true, because the content is visible as first laid out; call collapse to start
     * closed.
     */
    private boolean expanded = true;
    /**
     * Set and cleared by runAnimation's listener.
     */
    private boolean animating;
    private OnExpandListener expandListener;

    public ExpandableLayoutItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnExpandableListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    /** Length in milliseconds of the expand and collapse animations. */
    public int getAnimationDuration() {
        return animationDuration;
    }

    /** The second child, or null when the layout has only a header. */
    private View getContentView() {
        // Only child index 1 is treated as content; any later children are left alone.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** Shows the content with an animation. Does nothing if it is already shown. */
    private void show() {
        if (expanded || animating) {
            return;
        }
        final View content = getContentView();
        expanded = true;
        if (content != null) {
            ViewGroup parent = (ViewGroup) content.getParent();
            // Measures the content's natural height while it is still GONE. The width is capped at
            // this layout's width, or at the screen width before it has been laid out, and the
            // height is left unbounded.
            content.measure(MeasureSpec.makeMeasureSpec(parent.getWidth() > 0 ? parent.getWidth()
                            : getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            final int targetHeight = content.getMeasuredHeight();
            // Height 0 is set before VISIBLE, so the content does not show at full height for a
            // frame.
            content.getLayoutParams().height = 0;
            content.setVisibility(View.VISIBLE);
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // For example, with a target of 200 px the height is 100 px halfway through;
                    // on the last frame it becomes WRAP_CONTENT, so later changes to the content
                    // resize it.
                    content.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                    content.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            runAnimation(content, animation);
        }
        // The listener is told even when there is no content child.
        notifyExpandChanged();
    }

    /** Hides the content with an animation. Does nothing if it is already hidden. */
    private void hide() {
        if (!expanded || animating) {
            return;
        }
        final View content = getContentView();
        expanded = false;
        if (content != null) {
            // Taken from the last measure; for example, 200 px gives 150 px at a quarter of the
            // animation.
            final int initialHeight = content.getMeasuredHeight();
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        content.setVisibility(View.GONE);
                        // WRAP_CONTENT is restored once the content is GONE, so the next show
                        // measures its natural height and not the last animated one.
                        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        content.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    }
                    content.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            runAnimation(content, animation);
        }
        notifyExpandChanged();
    }

    /** Hides the content at once, without an animation and without telling the listener. */
    public void collapse() {
        expanded = false;
        View content = getContentView();
        if (content != null) {
            // Stops any running show or hide animation, so it cannot set the height or visibility
            // back after this call.
            content.clearAnimation();
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private; it is called by ExpandableLayoutListView when a row is tapped.
     */
    void toggle() {
        if (expanded) {
            hide();
        } else {
            show();
        }
    }

    private void runAnimation(View content, Animation animation) {
        animation.setDuration(animationDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(animation);
    }

    private void notifyExpandChanged() {
        if (expandListener != null) {
            expandListener.onExpandChanged(this, expanded);
        }
    }
}
