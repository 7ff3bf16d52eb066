/*
 * A looping banner. It inflates a layout holding a BannerLoopViewPager and a DotView, binds them
 * with ButterKnife, and swaps the pager's scroller for a ViewPagerScroller so page animations use
 * a settable duration. Auto-play uses a Timer on a background thread that posts message 0 to
 * loopHandler, which moves the pager one page forward on the Banner's thread. Touching pauses
 * auto-play and lifting the finger restarts it, while the pager reports page changes to
 * dotListener, which moves the highlighted dot. Most setters return this so calls can be chained.
 */
package com.solvabex.besttravel.common.view.bannerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.bannerview.widget.BannerLoopViewPager;

import app.banner.BannerPagerAdapter;
import app.pageindicator.IndicatorPageListener;
import app.pageindicator.ItemSelectListener;
import app.pageindicator.PageIndicatorListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Banner<T> extends RelativeLayout {

    @BindView(R.id.loopViewPager) BannerLoopViewPager<T> loopViewPager;

    @BindView(R.id.loopPageTurningPoint) DotView loopPageTurningPoint;

    /**
     * Auto-play period in milliseconds, which is also the delay before the first advance.
     */
    private long interval = 4000;
    /**
     * autoStarted stays true after stopAutoPlay, which lets a touch release restart playback;
     * running tells whether a timer is live.
     */
    private boolean autoStarted = false;
    private boolean canLoop = true;
    private boolean running;
    private ViewPagerScroller scroller;
    private BannerPagerAdapter<T> pageAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private IndicatorPageListener pageChangeNotifier;
    private int dotSelector;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * The order matters: inflating must come before binding can find the views, and binding must
     * come before initScroller and setDotIndicator use loopViewPager. dotListener is a field
     * initializer, which runs before any constructor body, so it is already set here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.include_viewpager, this);
        ButterKnife.bind(this, this);
        initScroller();
        loopViewPager.setDotIndicator(dotListener);
    }

    // 通过反射替换ViewPager的mScroller，以控制翻页动画时长
    private void initScroller() {
        try {
            // ViewPager keeps its scroller in the private field mScroller; if this lookup fails
            // the error is printed and scroller stays null, and the scroll-duration getter and
            // setter then have no object to call.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new ViewPagerScroller(loopViewPager.getContext());
            mScroller.set(loopViewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public Banner(Context context) {
        super(context);
        initView(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public Banner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 设置适配器
     */
    public Banner<T> setPageAdapter(BannerPagerAdapter<T> adapter) {
        if (adapter != null) {
            this.pageAdapter = adapter;
            // The adapter is given the pager before the pager is given the adapter.
            this.pageAdapter.setViewPager(loopViewPager);
            // 设定adapter给指定viewPager
            this.loopViewPager.setAdapter(this.pageAdapter);
        }
        return this;
    }

    /**
     * 设置监听片段单击侦听
     *
     * @param listener
     */
    public Banner<T> setOnItemClickListener(ItemSelectListener<T> listener) {
        if (listener != null) {
            this.loopViewPager.setOnItemClickListener(listener);
        }
        return this;
    }

    /**
     * 是否能循环
     *
     * @param b
     */
    public Banner<T> setCanLoop(boolean b) {
        canLoop = b;
        if (loopViewPager != null) {
            loopViewPager.setCanLoop(b);
        }
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isAtStart() {
        // Returns the pager's scroll-enabled flag, or false when there is no pager.
        return loopViewPager != null ? loopViewPager.isCanScroll() : false;
    }

    public boolean isAtEnd() {
        // Returns the pager's loop flag, or false when there is no pager.
        return loopViewPager != null ? loopViewPager.isCanLoop() : false;
    }

    public void refreshData() {
        if (pageAdapter != null) {
            List<T> list = pageAdapter.getData();
            if (list != null) {
                // The dots are rebuilt with the current dotSelector before the first dot is
                // highlighted and the pager returns to item 0.
                loopPageTurningPoint.showDots(list.size(), dotSelector);
            }
            if (list != null && !list.isEmpty()) {
                loopPageTurningPoint.setCurrentDotPosition(0);
            }
            pageAdapter.notifyDataSetChanged();
            loopViewPager.setCurrentItem(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down stops the timer. Up, cancel or outside restarts it through
                // setAutoPlayInterval with the stored interval, but only once auto-play has been
                // started. The event is then passed on unchanged, so the pager still gets the
                // touch.
                if (autoStarted) {
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoStarted) {
                    setAutoPlayInterval(interval);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自动播放handler
     */
    private final Handler loopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This runs on the thread that created the Banner, because the Handler takes that
            // thread's looper, so the Timer thread never touches the pager itself. Example: on
            // page 3, each tick moves the pager to page 4.
            if (msg.what == 0) {
                loopViewPager.setCurrentItem(loopViewPager.getCurrentItem() + 1);
            }
        }
    };

    /**
     * 设置自动滚动间隔时间
     */
    public Banner<T> setAutoPlayInterval(long interval) {
        // A positive interval starts auto-play; 0 or less stops it until a positive value is set.
        this.interval = interval;
        if (interval > 0) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }

        return this;
    }

    public void startAutoPlay() {
        if (loopViewPager.getAdapter() != null && loopViewPager.getAdapter().getCount() > 0) {
            // Nothing starts unless the adapter has at least one page and the interval is
            // positive.
            if (interval > 0) {
                autoStarted = true;
                running = true;
                // A timer is scheduled only when none exists, so repeated calls do not stack
                // timers, and a new interval takes effect only after stopAutoPlay. With 4000 ms,
                // the first advance comes after 4 s and then every 4 s.
                if (timer == null) {
                    initTimer();
                    timer.schedule(timerTask, interval, interval);
                }
            }
        }
    }

    public void stopAutoPlay() {
        if (running) {
            timer.cancel();
            timer.purge();
            // A cancelled Timer cannot schedule again, so it is dropped and initTimer builds a
            // fresh one on the next start.
            timer = null;
            timerTask.cancel();
            timerTask = null;
            // remove any pending posts of messages with code 0 that are in the message queue.
            if (loopHandler.hasMessages(0)) {
                loopHandler.removeMessages(0);
            }
            running = false;
        }
    }

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                loopHandler.sendEmptyMessage(0);
            }
        };
    }

    public BannerPagerAdapter<T> getBannerPageAdapter() {
        return pageAdapter;
    }

    public int getCurrentItem() {
        // Returns the pager's real item position, or -1 when there is no pager.
        return loopViewPager != null ? loopViewPager.getRealItem() : -1;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public int getScrollDuration() {
        return scroller.getScrollDuration();
    }

    public BannerLoopViewPager<T> getViewPager() {
        return loopViewPager;
    }

    public void setCurrentitem(int position) {
        if (loopViewPager != null) {
            loopViewPager.setCurrentItem(position);
        }
    }

    public void setDotViewSelector(int dotSelector) {
        this.dotSelector = dotSelector;
        // The dots are redrawn only when the adapter already has data; otherwise the selector is
        // just stored for refreshData.
        if ((loopPageTurningPoint != null) && (loopViewPager != null) &&
                pageAdapter != null && pageAdapter.getCount() > 0) {
            List list = pageAdapter.getData();
            if (list == null || list.isEmpty()) {
                return;
            }
            loopPageTurningPoint.showDots(pageAdapter.getData().size(), dotSelector);
        }
    }

    /**
     * 设定是否能滚动
     */
    public void setManualPageable(boolean b) {
        if (loopViewPager != null) {
            loopViewPager.setCanScroll(b);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            pageChangeListener = listener;
            // When pageChangeNotifier is set, the listener goes to it instead of straight to the
            // pager.
            if (pageChangeNotifier != null) {
                this.pageChangeNotifier.setOnPageChangeListener(listener);
                return;
            }
            this.loopViewPager.setOnPageChangeListener(listener);
        }
    }

    public Banner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        loopViewPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * 设置指示点的显示与否
     */
    public void setPointViewVisible(boolean visible) {
        if (loopPageTurningPoint != null) {
            if (visible) {
                if (loopPageTurningPoint.getVisibility() != View.VISIBLE) {
                    loopPageTurningPoint.setVisibility(VISIBLE);
                }
            } else {
                if (loopPageTurningPoint.getVisibility() != View.GONE) {
                    loopPageTurningPoint.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 设置翻页动画时长
     *
     * @param duration
     */
    public void setScrollDuration(int duration) {
        scroller.setScrollDuration(duration);
    }

    private final int startIndex = 0;

    /**
     * Listen to pager's position changes to highlight selected index of indicator.
     */
    private PageIndicatorListener dotListener = new PageIndicatorListener() {
        @Override
        public void onPositionChanged(int index) {
            // 更新指示点的选中项
            if (loopPageTurningPoint != null) {
                // index is the position the pager reports through PageIndicatorListener, and it
                // must lie within the dots built by showDots.
                loopPageTurningPoint.setCurrentDotPosition(index);
            }
        }
    };

}
