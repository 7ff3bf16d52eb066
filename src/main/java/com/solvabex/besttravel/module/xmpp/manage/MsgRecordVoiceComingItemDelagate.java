/*
 * Binds rows for incoming voice messages. The message content is JSON, parsed into a YuYinModel
 * that gives the duration and a remote voice URL. The audio is downloaded once with xUtils to a
 * file named after the URL's last segment, under the travelapp folder on external storage. Tapping
 * the bubble plays that local file through AudioPlayer and runs a frame animation. The field
 * playingAnimView is shared by all rows of this delegate, so a new tap can reset the bubble that
 * was animating before.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.TraceLogger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.AudioPlayer;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.xmpp.VoicePlayer;
import com.solvabex.besttravel.module.xmpp.upload.YuYinModel;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 接收语音
 *
 */
public class MsgRecordVoiceComingItemDelagate implements ItemViewDelegate<Msg> {
    private Context context;
    private MediaPlayer mediaPlayer;
    private VoicePlayer recorder;

    public MsgRecordVoiceComingItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.coming_record_voice_item;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
        final View recordView = holder.itemView.findViewById(R.id.recordView);
        TextView timeView = (TextView) holder.itemView.findViewById(R.id.time);
        SimpleDraweeView iconView = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_from_icon);
        iconView.setImageURI("http://www.travelapp.example/avatar.php?uid="+t.getFromUser());
        String jsonStr = t.getContent();
        TraceLogger.logError("content:" + jsonStr);
        iconView.setImageURI("http://www.travelapp.example/avatar.php?uid="+t.getFromUser());
        if (!TextUtils.isEmpty(jsonStr)){
            Gson gson = new Gson();
            // Content is parsed only when non-empty; the rest of the binding needs both a duration
            // and a voice URL.
            final YuYinModel model = gson.fromJson(jsonStr, YuYinModel.class);
            if (!TextUtils.isEmpty(model.getVTime())){
                timeView.setText(model.getVTime() + "''");
                if (!TextUtils.isEmpty(model.getVoiUrl())){
                    TraceLogger.logInfo("语音URL:"+model.getVoiUrl());
                    String fileName = model.getVoiUrl().substring(model.getVoiUrl().lastIndexOf("/") + 1, model.getVoiUrl().length());
                    final String savePath = Environment.getExternalStorageDirectory() + File.separator + "travelapp" + File.separator + fileName;
                    model.setFilePath(savePath);
                    TraceLogger.logError("语音位置:"+savePath);
                    File recoirder = new File(savePath);
                    // Downloads only when the file is missing. The request runs in the background,
                    // so a tap before it completes finds no file and does nothing.
                    if (!recoirder.exists()){
                        RequestParams params = new RequestParams(model.getVoiUrl());
                        params.setSaveFilePath(savePath);
                        x.http().get(params, new Callback.CommonCallback<File>() {
                            @Override
                            public void onSuccess(File result) {
                                onDownloadComplete(result);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ex.printStackTrace();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }

                            /*下载完毕*/
                            public void onDownloadComplete(File file) {
                                TraceLogger.logInfo("下载成功");
                            }
                        });
                    }
                    recordView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            File file = new File(savePath);
                            if (file.exists()){
                                // Stops the animation of the bubble tapped before, if any, and
                                // restores its still icon, so only one bubble animates at a time.
                                if (playingAnimView != null) {
                                    Drawable background = playingAnimView.getBackground();
                                    if (background != null && background instanceof AnimationDrawable) {
                                        AnimationDrawable animationDrawable = (AnimationDrawable) background;
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop();
                                        }
                                    }
                                    playingAnimView.setBackgroundResource(R.mipmap.mgn_person_yuyin_receiver);
                                }
                                // Becomes the shared playingAnimView, which the next tap on any
                                // row resets.
                                playingAnimView = v.findViewById(R.id.id_recorder_anim);
                                playingAnimView.setBackgroundResource(R.drawable.comming_record_play);
                                // The cast relies on comming_record_play being an animation
                                // drawable.
                                AnimationDrawable drawable = (AnimationDrawable) playingAnimView.getBackground();
                                drawable.start();
                                AudioPlayer.play(savePath, new MediaPlayer.OnCompletionListener() {
                                    // Captures this tap's view, so completion resets the right
                                    // bubble even after another tap has replaced playingAnimView.
                                    private View animView = playingAnimView;
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        animView.setBackgroundResource(R.mipmap.mgn_person_yuyin_receiver);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean isForViewType(Msg item, int position) {
        // Claims messages with isComing 0 and type "[2]"; getType must not be null.
        return item.getIsComing() == 0 && item.getType().equals("[2]");
    }

    /**
     * Shared by every row this delegate binds; null until the first playback tap.
     */
    private View playingAnimView;
    /**
     * Releases playback through the static AudioPlayer.
     */
    public void releasePlayer() {
        AudioPlayer.release();
    }
}
