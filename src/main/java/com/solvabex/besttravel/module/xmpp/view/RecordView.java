/*
 * A FrameLayout recording indicator that, while its timer runs, steps a voice image through four
 * frames and shows elapsed seconds as mm:ss. The layout is inflated and its child views bound in
 * the constructor, so the bound fields are set before any public method runs. startTimer opens one
 * once-per-second subscription whose ticks update the frame and lastRecordTime; stopTimer cancels
 * it and resets the time to zero and the text to "00:00". attachTo moves the view into a new
 * parent, centering it when the parent is a RelativeLayout.
 */
package com.solvabex.besttravel.module.xmpp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TraceLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class RecordView extends FrameLayout {
    /**
     * Frames are chosen by tick modulo this length, so adding images lengthens the cycle.
     */
    private final int[] recordImages = new int[]{R.mipmap.img_record_0, R.mipmap.img_record_1,
            R.mipmap.img_record_2, R.mipmap.img_record_3};
    @BindView(R.id.voiceImg)
    ImageView voiceImg;
    @BindView(R.id.recordTime)
    TextView recordTime;
    @BindView(R.id.recordActionPrompt)
    TextView recordActionPrompt;
    private Subscription timerSubscription;
    private int actionPromptRes = R.string.real_name;
    private long lastRecordTime;

    public RecordView(final Context context) {
        this(context, null);
    }

    public RecordView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void showRecordImage(final int count) {
        // Ticks from startTimer are reduced modulo the length, so this guard only matters for
        // other callers.
        if (count < recordImages.length) {
            voiceImg.setImageResource(recordImages[count]);
        }
    }

    /**
     * 设置录音时长
     *
     * @param elapsedTime 录音时长,如果要显示，会显示对应的时间
     */
    private void setElapsedTime(final long elapsedTime) {
        this.lastRecordTime = elapsedTime;
        updateTimeDisplay(lastRecordTime);
    }

    private void setTimeText(final String timeText) {
        recordTime.setText(timeText);
    }

    private void updateTimeDisplay(final long lastRecordSeconds) {
        // 125 seconds gives 2 and 5, shown as "02:05"; %02d is a minimum width, so 6000 seconds
        // shows "100:00".
        final long lastRecordMinutes = lastRecordSeconds / 60;
        final long lastRecordSec = lastRecordSeconds % 60;
        final String timeText =
                String.format("%02d", lastRecordMinutes) + ":" + String.format("%02d",
                        lastRecordSec);
        setTimeText(timeText);
    }

    /**
     * 初始化录音View状态
     */
    private void initView() {
        inflate(getContext(), R.layout.record_voice_layout, this);
        // Fills voiceImg, recordTime and recordActionPrompt through the generated binder; they are
        // null before this.
        ButterKnife.bind(this, this);
    }

    /**
     * 启动计时，每秒更换一个图片并更新时间
     */
    public void startTimer() {
        // A running subscription makes repeat calls do nothing; a fresh timer needs stopTimer
        // first, which clears this field.
        if (timerSubscription == null) {
            timerSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(final Long aLong) {
                            TraceLogger.logInfo("aLong:" + aLong);
                            // Tick 5 shows frame 1, tick 3 shows frame 3.
                            showRecordImage((int) (aLong % recordImages.length));
                            // Tick 0 arrives after the first second, so elapsed seconds are tick + 1.
                            setElapsedTime(aLong + 1);
                        }
                    });
        }
    }

    // 把View显示到Layout
    public void attachTo(final ViewGroup parent) {
        // A View can have only one parent, so adding it while still attached elsewhere would
        // throw.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (parent instanceof RelativeLayout) {
            // Measures without constraints to get the natural size, which then becomes the fixed
            // layout size.
            measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED,
                    MeasureSpec.UNSPECIFIED));
            final RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    getMeasuredWidth(), getMeasuredHeight());
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(this, rp);
        } else {
            // Other parents give the view their default layout params.
            parent.addView(this);
        }
    }

    public void stopTimer() {
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
            // Clearing the field lets the next startTimer subscribe again.
            timerSubscription = null;
        }
        // getLastRecordTime returns 0 after this, so callers read it before stopping.
        lastRecordTime = 0;
        setTimeText("00:00");
    }

    /**
     * Returns whole seconds from the last tick, boxed as a Long.
     */
    public Long getLastRecordTime() {
        return lastRecordTime;
    }

    /**
     * 设置录音的时候的状态提示
     *
     * @param str 提示文字资源
     */
    public void setRecordActionPrompt(final int str) {
        // Caches the last resource id so repeated calls with the same id skip setText.
        if (actionPromptRes != str) {
            recordActionPrompt.setText(str);
            actionPromptRes = str;
        }
    }
}
