/*
 * Binds rows for outgoing voice messages from a RecordVoiceModel attached to the message, showing
 * the duration and the current user's avatar. Tapping plays the model's local file through
 * AudioPlayer with a frame animation. The field playingAnimView remembers the bubble that animated
 * last, so the next tap can stop it and restore its still icon.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.AudioPlayer;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.VoicePlayer;
import com.solvabex.besttravel.module.xmpp.bean.RecordVoiceModel;

/**
 * 发送语音
 *
 */
public class MsgRecordVoiceSendItemDelagate implements ItemViewDelegate<Msg> {
    private Context context;
    private MediaPlayer mediaPlayer;
    private VoicePlayer recorder;
    private UserUtil userUtil;

    public MsgRecordVoiceSendItemDelagate(Context context) {
        this.context = context;
        userUtil = UserUtil.getInstance(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_record_voice_item;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
        View recordView = holder.itemView.findViewById(R.id.recordView);
        TextView timeView = (TextView) holder.itemView.findViewById(R.id.time);
        SimpleDraweeView iconView = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_send_icon);
        iconView.setImageURI("http://www.travelapp.example/avatar.php?uid="+userUtil.getUid());
        Object attr = t.getMsgAttr();
        iconView.setImageURI("http://www.travelapp.example/avatar.php?uid="+userUtil.getUid());
        // Without a RecordVoiceModel attribute, only the avatar is set.
        if (attr != null && attr instanceof RecordVoiceModel){
            final RecordVoiceModel model = (RecordVoiceModel) attr;
            // The duration is followed by two apostrophes, e.g. 5 shows as 5''.
            if (!TextUtils.isEmpty(model.getDuration())){
                timeView.setText(model.getDuration() + "''");
                recordView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only checks that a path is set, not that the file exists.
                        if (!TextUtils.isEmpty(model.getFilePath())){

                            // Stops the animation of the previously tapped bubble and restores its
                            // send-side still icon, so one bubble animates at a time.
                            if (playingAnimView != null) {
                                Drawable background = playingAnimView.getBackground();
                                if (background != null && background instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) background;
                                    if (animationDrawable.isRunning()) {
                                        animationDrawable.stop();
                                    }
                                }
                                playingAnimView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
                            }
                            playingAnimView = v.findViewById(R.id.id_recorder_anim);
                            playingAnimView.setBackgroundResource(R.drawable.record_play);
                            // The cast assumes record_play is an animation drawable.
                            AnimationDrawable drawable = (AnimationDrawable) playingAnimView.getBackground();
                            drawable.start();
                            AudioPlayer.play(model.getFilePath(), new MediaPlayer.OnCompletionListener() {
                                // Holds this tap's view, so completion resets it even if a later
                                // tap has replaced playingAnimView.
                                private View animView = playingAnimView;
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
                                }
                            });
                        }
                    }
                });
            }
        }

    }

    @Override
    public boolean isForViewType(Msg item, int position) {
        // Claims messages with isComing 1 and type "[2]"; getType must not be null.
        return item.getIsComing() == 1 && item.getType().equals("[2]");
    }

    /**
     * Shared across all rows bound by this delegate; null until the first tap.
     */
    private View playingAnimView;
    public void releasePlayer() {
        AudioPlayer.release();
    }
}
