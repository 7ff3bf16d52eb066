package com.solvabex.besttravel.external_utils.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling down while the
 * refreshable view shows its top opens the header and, once released past the threshold, calls
 * onPullDownToRefresh; pulling up at its end does the same with the footer and onPullUpToRefresh.
 * The header or footer stays open until onRefreshComplete. Both directions are always enabled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull distance is divided by this, so the header opens at half the finger's speed. */
    private static final float FRICTION = 2.0f;

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Both methods are called on the UI thread. The pull-up one is meant for loading the next
     * page.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    private T refreshableView;
    private TextView headerView;
    private TextView footerView;
    private OnRefreshListener<T> refreshListener;

    private State state = State.RESET;
    /** True while the gesture pulls the header, false while it pulls the footer. */
    private boolean pullingStart;
    private boolean beingDragged;
    private float initialY, lastY, initialX;
    private final int touchSlop;
    private final int loadingSize;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        // The refreshable view is built from the same attributes, so it must not keep this
        // layout's id as well.
        refreshableView.setId(View.NO_ID);

        super.addView(headerView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Children declared inside this layout in XML go to the refreshable view, as the scroll view's
     * content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Opens the header and starts a pull-down refresh as if the user had pulled, calling the
     * listener's onPullDownToRefresh. Does nothing while a refresh is running.
     */
    public final void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        pullingStart = true;
        startRefreshing();
    }

    /** Closes the header or footer and makes the view ready for the next pull. */
    public final void onRefreshComplete() {
        state = State.RESET;
        beingDragged = false;
        setLoadingHeight(headerView, 0);
        setLoadingHeight(footerView, 0);
    }

    private void startRefreshing() {
        state = State.REFRESHING;
        TextView loading = pullingStart ? headerView : footerView;
        loading.setText("正在加载...");
        setLoadingHeight(loading, loadingSize);
        setLoadingHeight(pullingStart ? footerView : headerView, 0);
        if (refreshListener != null) {
            if (pullingStart) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setLoadingHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                initialX = event.getX();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                float dx = event.getX() - initialX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && isReadyForPullStart()) {
                        pullingStart = true;
                        beingDragged = true;
                        lastY = event.getY();
                    } else if (dy < 0 && isReadyForPullEnd()) {
                        pullingStart = false;
                        beingDragged = true;
                        lastY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, so the pull may start from here.
                initialY = lastY = event.getY();
                initialX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float dy = event.getY() - lastY;
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0 && isReadyForPullStart()) {
                            pullingStart = true;
                            beingDragged = true;
                        } else if (dy < 0 && isReadyForPullEnd()) {
                            pullingStart = false;
                            beingDragged = true;
                        }
                        lastY = event.getY();
                    }
                }
                if (beingDragged) {
                    pullEvent(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent(float y) {
        float distance = pullingStart ? y - lastY : lastY - y;
        int height = Math.max(0, Math.round(distance / FRICTION));
        TextView loading = pullingStart ? headerView : footerView;
        setLoadingHeight(loading, height);
        if (height >= loadingSize) {
            state = State.RELEASE_TO_REFRESH;
            loading.setText("松开即可刷新");
        } else {
            state = State.PULL_TO_REFRESH;
            loading.setText(pullingStart ? "下拉刷新" : "上拉加载更多");
        }
    }
}
