/*
 * Binds an incoming chat row: it shows the sender's avatar, falling back to a default icon, and
 * for type [1] fills the message text with face spans built from the content.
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
 * 收到的消息 - 文字消息
 * 
 * 
 */
public class MsgComingItemDelagate implements ItemViewDelegate<Msg> {
	private Context context;

	public MsgComingItemDelagate(Context context) {
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.xmpp_chat_from_msg;
	}

	@Override
	public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
		ImageView chat_from_icon = (ImageView) holder.itemView.findViewById(R.id.chat_from_icon);
		TextView from_msg = (TextView) holder.itemView.findViewById(R.id.chat_from_msg);
		// Fetches the sender's avatar bitmap over the application's shared connection; a null
		// result selects the default icon.
		Bitmap bitmap = AvatarLoader.loadAvatar(AppApplication.connection, t.getFromUser());
		if (bitmap != null) {
			chat_from_icon.setImageBitmap(bitmap);
		}else{
			chat_from_icon.setImageResource(R.mipmap.icon_user);
		}
	
		
		if ("[1]".equals(t.getType())) {
			CharSequence content = FaceUtils.buildFaceSpans(context, from_msg,
					t.getContent());
			from_msg.setText(content);
		}
	}

	@Override
	public boolean isForViewType(Msg item, int position) {
		// Claims every incoming item whatever its type, so this method does not set the text
		// unless the type check in convert passes.
		return item.getIsComing() == 0;
	}

}
