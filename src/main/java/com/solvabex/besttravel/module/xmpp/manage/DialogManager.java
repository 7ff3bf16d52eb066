/*
 * Owns the recording dialog and updates its volume icon, timer and prompt text. showDialog creates
 * a new dialog each time and binds the three view fields to that dialog's layout; the other
 * methods then write into those views. Most update methods act only while the dialog is showing,
 * and dismissDialog drops the dialog, so later prompt calls do nothing until it is shown again.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TraceLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;

public class DialogManager {
    private Context context;
    private Dialog dialog;
    @BindView(R.id.voiceImg)
    ImageView voiceImg;
    @BindView(R.id.recordTime)
    TextView recordTime;
    @BindView(R.id.recordActionPrompt)
    TextView recordActionPrompt;

    /**
     * Four volume images ordered from quietest to loudest; updateVolumeLevel picks one by level.
     */
    private final int[] volumeImageIds = new int[]{
            R.mipmap.img_record_0, R.mipmap.img_record_1, R.mipmap.img_record_2, R.mipmap.img_record_3
    };

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Example: 75 seconds gives minute 1 and second 15, shown as 01:15; minutes are not wrapped at
     * 60.
     */
    private void showTime(int recordSecond) {
        // 把秒转换成mm:ss的格式
        int minute = recordSecond / 60;
        int second = recordSecond % 60;
        String time = String.format("%02d", minute) + ":" + String.format("%02d", second);
        recordTime.setText(time);
    }

    /**
     * 显示录音界面
     */
    public void showDialog() {
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        dialog.setContentView(R.layout.record_voice_layout);
        // Binding must follow setContentView, because the view fields are looked up in the
        // dialog's content.
        ButterKnife.bind(this, dialog);
        dialog.show();
    }

    /**
     * 更新录音时间
     */
    public void updateTime(float recordTimeSecond) {
        // The cast truncates toward zero, so 4.9 seconds shows as 00:04.
        showTime((int) recordTimeSecond);
    }

    /**
     * 更新音量大小
     */
    public void updateVolumeLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            // Level 1, levels 2 and 3, 4 and 5, and 6 and 7 map to the four images in turn; any
            // other level leaves the current image in place.
            switch (level) {
                case 1:
                    voiceImg.setImageResource(volumeImageIds[0]);
                    break;
                case 2:
                case 3:
                    voiceImg.setImageResource(volumeImageIds[1]);
                    break;
                case 4:
                case 5:
                    voiceImg.setImageResource(volumeImageIds[2]);
                    break;
                case 6:
                case 7:
                    voiceImg.setImageResource(volumeImageIds[3]);
                    break;
            }
        }
    }

    /**
     * 显示正在录音的提示
     */
    public void showRecordPrompt() {
        if (dialog != null && dialog.isShowing()) {
            recordActionPrompt.setVisibility(View.VISIBLE);
            recordTime.setVisibility(View.VISIBLE);
            recordActionPrompt.setText(R.string.shouzhishanghua);
            TraceLogger.logInfo(recordActionPrompt != null ? "true" : "false");
        }
    }

    /**
     * 显示想要取消的提示
     */
    public void showCancelPrompt() {
        if (dialog != null && dialog.isShowing()) {
            recordActionPrompt.setVisibility(View.VISIBLE);
            recordActionPrompt.setText(R.string.want_to_cancle);
        }
    }

    /**
     * 显示录音太短的提示
     */
    public void showTooShortPrompt() {
        if (dialog != null && dialog.isShowing()) {
            recordActionPrompt.setVisibility(View.VISIBLE);
            recordActionPrompt.setText(R.string.tooshort);
        }
    }

    /**
     * 取消或停止录音后取消录音界面
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulling the reference makes the isShowing guards fail until showDialog runs again.
            dialog = null;
        }
    }
}
