/*
 * A pull-to-refresh header: it inflates its layout into itself, binds an arrow, a success icon, a
 * progress bar and a label, and switches among them in the RefreshTrigger callbacks. onStart
 * records the trigger offset; onMove compares the pull position with it and rotates the arrow only
 * when the pull crosses that offset, with arrowRotated remembering which way it points. onRefresh
 * shows the progress bar, onComplete shows the success icon and completion label, and onReset
 * hides all three indicators.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.solvabex.besttravel.R;

public class HeaderView extends FrameLayout implements RefreshTrigger {

    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    /**
     * True while the arrow is in the rotated-up state; this keeps onMove from restarting the same
     * animation on every move event.
     */
    private boolean arrowRotated = false;
    /**
     * Position set in onStart beyond which onMove shows the release label instead of the pull
     * label.
     */
    private int triggerOffset;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_refresh_header_view, this);
        // Binding must come after the inflate, since the bound views are the inflated children.
        ButterKnife.bind(this, this);
        rotateUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
    }

    @Override
    public void onRefresh() {
        ivSuccess.setVisibility(GONE);
        ivArrow.clearAnimation();
        ivArrow.setVisibility(GONE);
        progressbar.setVisibility(VISIBLE);
        tvRefresh.setText(R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public void onStart(boolean automatic, int triggerOffset, int headerHeight) {
        this.triggerOffset = triggerOffset;
        progressbar.setIndeterminate(false);
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int currentPos) {
        // Moves reported as finished leave the views as they are.
        if (!finished) {
            ivArrow.setVisibility(VISIBLE);
            progressbar.setVisibility(GONE);
            ivSuccess.setVisibility(GONE);
            // Example: with a trigger offset of 200, positions up to 200 show the pull label; at
            // 201 the label changes and the arrow rotates up once, and dropping back to 200
            // rotates it down once.
            if (currentPos <= triggerOffset) {
                if (arrowRotated) {
                    ivArrow.clearAnimation();
                    ivArrow.startAnimation(rotateDownAnim);
                    arrowRotated = false;
                }
                tvRefresh.setText(R.string.pull_to_refresh_pull_label);
            } else {
                tvRefresh.setText(R.string.pull_to_refresh_release_label);
                if (!arrowRotated) {
                    ivArrow.clearAnimation();
                    ivArrow.startAnimation(rotateUpAnim);
                    arrowRotated = true;
                }
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // Cleared so the next pull starts from an unrotated arrow and rotates up again when it
        // crosses the offset.
        arrowRotated = false;
        ivSuccess.setVisibility(VISIBLE);
        ivArrow.clearAnimation();
        ivArrow.setVisibility(GONE);
        progressbar.setVisibility(GONE);
        tvRefresh.setText(R.string.pull_to_refresh_refreshing_complete_label);
    }

    @Override
    public void onReset() {
        // Same reset as in onComplete, so a pull that ends without a refresh also starts the next
        // one unrotated.
        arrowRotated = false;
        ivSuccess.setVisibility(GONE);
        ivArrow.clearAnimation();
        ivArrow.setVisibility(GONE);
        progressbar.setVisibility(GONE);
    }
}
