/*
 * Binds an outgoing text row. The avatar is the bitmap AvatarLoader finds for the sender on
 * AppApplication.connection, or a default icon, and "[1]" messages are rendered with face spans.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.xmpp.utils.FaceUtils;

import app.db2.AvatarLoader;

/**
 * 发送文字
 *
 */
public class MsgSendItemDelagate implements ItemViewDelegate<Msg> {
    private Context context;

    public MsgSendItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmpp_chat_send_msg;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
        ImageView iconView = (ImageView) holder.itemView.findViewById(R.id.chat_send_icon);
        final TextView contentView = (TextView) holder.itemView.findViewById(R.id.chat_send_msg);
        // A null bitmap falls back to icon_user.
        Bitmap avatar = AvatarLoader.getAvatarBitmap(AppApplication.connection, t.getFromUser());
        if (avatar != null) {
            iconView.setImageBitmap(avatar);
        } else {
            iconView.setImageResource(R.mipmap.icon_user);
        }
        // Only type "[1]" sets the text.
        if ("[1]".equals(t.getType())) {
            contentView.setText(FaceUtils.buildFaceSpans(context, contentView,
                    t.getContent()));
        }
    }

    @Override
    public boolean isForViewType(Msg item, int position) {
        // Claims every message with isComing 1 whatever its type, so in a manager it only receives
        // messages that no later-added matching delegate claims.
        return item.getIsComing() == 1;
    }
}
