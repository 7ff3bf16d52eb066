/*
 * Push-to-talk button that records a voice clip while it is held and reports the clip's length and
 * file path. A long press starts the recorder. The recorder's start callback posts a message, and
 * the handler then shows the dialog, sets isRecording and starts a ticker thread. That thread adds
 * 0.1 s to recordTime every 100 ms and asks the handler to refresh the volume image and the timer.
 * Finger moves switch between the recording and want-cancel states, and lifting the finger decides
 * whether to discard, cancel, or finish and notify the listener. resetState clears the shared
 * flags, which also ends the ticker loop.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solvabex.besttravel.R;

public class AudioRecordButton extends Button implements VoiceRecorder.OnStartListener {
	 // 这些状态改变按钮的背景
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    // 记录当前的状态
    private int currentState = STATE_NORMAL;

    // 开始录音，此时还不确定是取消还是录音
    private boolean isRecording = false;
    /**
     * Seconds recorded so far, advanced in 0.1 steps by recordRunnable and read on release to
     * judge whether the clip is long enough; resetState puts it back to 0.
     */
    private float recordTime = 0;
    /**
     * Pixels the finger may move above the top or below the bottom edge before isOutOfBounds
     * reports a cancel gesture; no such margin applies horizontally.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private DialogManager dialogManager;
    private VoiceRecorder audioRecorder;
    // 音频录完成的监听
    private AudioFinishListener listener;
	 public interface AudioFinishListener {
	        /**
	         * @param voiceTime
	         *            录音时长
	         * @param fileUri
	         *            文件存放路径
	         */
	        void onAudioFinished(float voiceTime, String fileUri);
	    }
	    
	  
	    /**
	     * Message codes handled by handler; each value only needs to differ from the other two.
	     */
	    private static final int MSG_START_RECORD = 0x110;
	    private static final int MSG_VOICE_CHANGED = 0x111;
	    private static final int MSG_DISMISS_DIALOG = 0x112;
	    
	    /**
	     * Runs on its own thread while isRecording is true and exits at the first check after
	     * resetState clears the flag; all dialog work is handed to handler rather than done here.
	     */
	    private Runnable recordRunnable = new Runnable() {

	        @Override
	        public void run() {
	            while (isRecording) {
	                try {
	                    Thread.sleep(100);
	                    recordTime += 0.1f;
	                    handler.sendEmptyMessage(MSG_VOICE_CHANGED);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    };
	    /**
	     * Created with no Looper argument, so messages run on the thread that constructed the
	     * view, where the dialog and view updates are made.
	     */
	    private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case MSG_START_RECORD:
	                    dialogManager.showDialog();
	                    isRecording = true;
	                    new Thread(recordRunnable).start();
	                    break;

	                // 7 is passed as the top level; DialogManager maps levels 1 to 7 onto its four
	                // volume images.
	                case MSG_VOICE_CHANGED:
	                    // 根据音量更改图片
	                    dialogManager.updateVolumeLevel(audioRecorder.getVolume(7));
	                    dialogManager.updateTime(recordTime);
	                    break;

	                case MSG_DISMISS_DIALOG:
	                    dialogManager.dismissDialog();
	                    break;
	            }
	        }
	    };
	    /**
	     * Set only by the long-click listener; lets ACTION_UP tell a recording gesture apart from
	     * a short tap, which is passed on to the Button unchanged.
	     */
	    private boolean longPressed;

	    public AudioRecordButton(Context context) {
	        this(context, null);

	    }

	    public AudioRecordButton(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        dialogManager = new DialogManager(getContext());
	        // Recordings go under a record folder on external storage; this view registers itself
	        // as the recorder's start listener so it learns when recording has really begun.
	        audioRecorder = VoiceRecorder.getInstance(Environment.getExternalStorageDirectory() + "/record/");
	        audioRecorder.setStartListener(this);
	        setOnLongClickListener(new View.OnLongClickListener() {
	            @Override
	            public boolean onLongClick(View v) {
	                longPressed = true;
	                audioRecorder.startRecording();
	                // Returning false leaves the long click unconsumed; the dialog and ticker
	                // start only once the recorder calls onStart.
	                return false;
	            }
	        });
	    }
	    /**
	     * Posts a message instead of touching the dialog directly, so the dialog and ticker are
	     * started on the handler's thread.
	     */
	    @Override
	    public void onStart() {
	        handler.sendEmptyMessage(MSG_START_RECORD);
	    }

	    @Override
	    public boolean onPreDraw() {
	        return super.onPreDraw();
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        int action = event.getAction();
	        int x = (int) event.getX();
	        int y = (int) event.getY();
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                // The dialog is not up yet and isRecording is false, so only the button look
	                // and text change here, not the dialog prompt.
	                changeState(STATE_RECORDING);
	                break;
	            case MotionEvent.ACTION_MOVE:
	                // Moves are ignored until onStart has arrived, so dragging before the long
	                // press fires cannot trigger a cancel.
	                if (isRecording) {
	                    // 根据x,y坐标判断是否想要取消
	                    if (isOutOfBounds(x,y)) {
	                        changeState(STATE_WANT_CANCEL);
	                    } else {
	                        changeState(STATE_RECORDING);
	                    }
	                }

	                break;
	            case MotionEvent.ACTION_UP:
	                if (longPressed) {
	                    // Too short means either onStart never arrived or less than 0.6 s elapsed,
	                    // about six ticks; the prompt stays visible for 1300 ms before the delayed
	                    // message closes the dialog.
	                    if (!isRecording || recordTime < 0.6f) {
	                        dialogManager.showTooShortPrompt();
	                        audioRecorder.cancelRecording();
	                        handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1300);
	                    } else if (currentState == STATE_RECORDING) { // 正常录制结束
	                        dialogManager.dismissDialog();
	                        audioRecorder.stopRecording();
	                        if (listener != null) {
	                            listener.onAudioFinished(recordTime, audioRecorder.getFilePath());
	                        }
	                    } else if (currentState == STATE_WANT_CANCEL) {
	                        audioRecorder.cancelRecording();
	                        dialogManager.dismissDialog();
	                    }
	                    // Clears isRecording, which stops the ticker, and returns the button to
	                    // its normal look for the next gesture.
	                    resetState();// 恢复标志位
	                } else {
	                    resetState();
	                    // A plain tap ends here so the Button's own click handling still runs.
	                    return super.onTouchEvent(event);
	                }
	                break;

	        }
	        return super.onTouchEvent(event);
	    }
	    
	 // 改变状态和底部提示语
	    private void changeState(int state) {
	        // Repeat calls with the same state are skipped, so a stream of ACTION_MOVE events does
	        // not redraw or re-prompt each time.
	        if (currentState != state) {
	            currentState = state;
	            switch (currentState) {
	                case STATE_NORMAL:
	                    setBackgroundResource(R.drawable.button_recordnormal);
	                    setText(R.string.normal);
	                    break;
	                case STATE_RECORDING:
	                    setBackgroundResource(R.drawable.button_recording);
	                    setText(R.string.recording);
	                    // The recording prompt is shown only once the dialog is up; on ACTION_DOWN
	                    // this is still false.
	                    if (isRecording) {
	                        dialogManager.showRecordPrompt();
	                    }
	                    break;
	                case STATE_WANT_CANCEL:
	                    setBackgroundResource(R.drawable.button_recording);
	                    setText(R.string.want_to_cancle);
	                    dialogManager.showCancelPrompt();
	                    break;
	            }
	        }
	    }
	    
	    /**
	     * 根据x,y坐标判断手指位置是否超出控件范围
	     */
	    private boolean isOutOfBounds(int x, int y) {
	        // Example: with a height of 100 px, y from -50 to 150 counts as inside, while any
	        // negative x or any x past the width counts as outside.
	        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
	    }
	    /**
	     * 恢复状态及标志位
	     */
	    private void resetState() {
	        isRecording = false;
	        changeState(STATE_NORMAL);
	        longPressed = false;
	        recordTime=0.0f;
	    }

	    /**
	     * Only one listener is held; a later call replaces it, and null turns off the finished
	     * callback.
	     */
	    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
	        this.listener = listener;
	    }
}
