/*
 * Binds an incoming text row: the sender's avatar, loaded by uid URL, and the message text, with
 * face spans for type "[1]" and plain text otherwise.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.xmpp.utils.FaceUtils;

/**
 * 接收文字
 *
 */
public class MsgTextComingItemDelagate implements ItemViewDelegate<Msg> {
    private Context context;

    public MsgTextComingItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
       return R.layout.xmpp_chat_from_msg;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
        SimpleDraweeView iconView = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_from_icon);
        final TextView contentView = (TextView) holder.itemView.findViewById(R.id.chat_from_msg);
        iconView.setImageURI("http://www.travelapp.example/avatar.php?uid="+t.getFromUser());
        // Type "[1]" goes through FaceUtils.buildFaceSpans; "[7]", the only other type this
        // delegate claims, is shown as plain text.
        if ("[1]".equals(t.getType())) {
            contentView.setText(FaceUtils.buildFaceSpans(context, contentView,
                    t.getContent()));
        } else {
            contentView.setText(t.getContent());
        }
    }

    @Override
    public boolean isForViewType(Msg item, int position) {
        // Claims isComing 0 messages of type "[1]" or "[7]"; getType must not be null.
        return item.getIsComing() == 0 && ( item.getType().equals("[1]") || item.getType().equals("[7]"));
    }
}
