/*
 * Chat message list adapter that builds on ListRecyclerAdapter by registering one item delegate
 * for each kind of message row: sent and received text, picture, location and recorded voice. It
 * keeps its own references to the picture send delegate and both voice delegates, because those
 * are the ones stopAllPlayers must reach.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;

import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.xmpp.manage.MsgLocationComingItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgLocationSendItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgPictureComingItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgPictureSendItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgRecordVoiceComingItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgRecordVoiceSendItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgTextComingItemDelagate;
import com.solvabex.besttravel.module.xmpp.manage.MsgTextSendItemDelagate;

import java.util.List;

public class MsgAdapter extends ListRecyclerAdapter<Msg> {
    private MsgPictureSendItemDelagate pictureSendDelegate;
    private MsgRecordVoiceSendItemDelagate voiceSendDelegate;
    private MsgRecordVoiceComingItemDelagate voiceComingDelegate;


    public MsgAdapter(Context context, List<Msg> list) {
        super(context, list);
        addItemDelegate(new MsgTextSendItemDelagate(context));
        addItemDelegate(new MsgTextComingItemDelagate(context));
        pictureSendDelegate = new MsgPictureSendItemDelagate(context);
        addItemDelegate(pictureSendDelegate);
        addItemDelegate(new MsgPictureComingItemDelagate(context));
        addItemDelegate(new MsgLocationSendItemDelagate(context));
        addItemDelegate(new MsgLocationComingItemDelagate(context));
        voiceSendDelegate = new MsgRecordVoiceSendItemDelagate(context);
        addItemDelegate(voiceSendDelegate);

        voiceComingDelegate = new MsgRecordVoiceComingItemDelagate(context);
        addItemDelegate(voiceComingDelegate);
    }

    /**
     * Releases the picture send delegate's notifiers and the players of both voice delegates. The
     * other five delegates are not touched.
     */
    public void stopAllPlayers() {
        if (pictureSendDelegate != null) {
            pictureSendDelegate.releaseNotifiers();
        }

        if (voiceSendDelegate != null) {
            voiceSendDelegate.releasePlayer();
        }

        if (voiceComingDelegate != null) {
            voiceComingDelegate.releasePlayer();
        }
    }
}
