/*
 * Binds an incoming image message row. convert sets the sender's avatar and then branches on the
 * content. Content holding both ++[ and ]++ is treated as a bundled animated face and loaded from
 * app assets as a GIF. Any other content is parsed as JSON describing an uploaded image, which
 * Glide loads and which opens a full-screen pager on click. GIF faces have their click handler
 * cleared.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.TraceLogger;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.upload.ImgJsonModel;

import java.util.ArrayList;

public class MsgPictureComingItemDelagate implements ItemViewDelegate<Msg> {
	private Context context;
	private UserUtil userUtil;

	public MsgPictureComingItemDelagate(Context context) {
		this.context = context;
		userUtil = UserUtil.getInstance(context);

	}

	private void loadImage(final ImgJsonModel imgModel, ImageView imageView) {
		// A null model or an empty scale skips loading, so this call sets neither an image nor a
		// click handler.
		if (imgModel != null && !TextUtils.isEmpty(imgModel.getImgScale())) {
			TraceLogger.logError("显示图。。。。。");
			// Scaled to fit a 450 by 450 box, with a placeholder shown until the image arrives.
			Glide.with(context).load(imgModel.getImgUrl())
					.override(450, 450).fitCenter().placeholder(R.mipmap.icon_xmpp_image)
					.into(imageView);
			
	
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pager receives a one-element list under the image_urls extra.
					ArrayList<String> lists = new ArrayList<String>(1);
					lists.add(imgModel.getImgUrl());

					Intent intent = new Intent(context,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", lists);
					context.startActivity(intent);
				}
			});

		}
	}

	private void loadGif(String gifPath, ImageView imageView) {
		TraceLogger.logDebug("gifPath:" + gifPath);
		Glide.with(context).load(gifPath).asGif().override(350, 350)
				.placeholder(R.mipmap.icon_xmpp_image).into(imageView);
		// Clearing the listener keeps a reused row from opening a picture bound earlier.
		imageView.setOnClickListener(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.xmpp_chat_coming_picture_msg;
	}

	@Override
	public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
		SimpleDraweeView chat_coming_icon = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_send_icon);
		chat_coming_icon.setImageURI("http://www.chatapp.example/avatar.php?uid=" + t.getFromUser());
				
		TraceLogger.logInfo("getIsComing" + t.getIsComing());
		ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.picture);
		String content = t.getContent();
		TraceLogger.logInfo("收到的图片内容:" + content);
		if (content.contains("++[") && content.contains("]++")) {
			String facePath = content.substring(0, content.indexOf("++"))
					+ "/"
					+ content.substring(content.lastIndexOf("++") + 2,
							content.length()) + ".gif";
			String gifPath = "file:///android_asset/" + facePath;
			loadGif(gifPath, imageView);
		} else {
			// Malformed JSON makes fromJson throw, and nothing here catches it.
			final ImgJsonModel imgModel = new Gson().fromJson(content,
					ImgJsonModel.class);

			loadImage(imgModel, imageView);
		}
	}

	@Override
	public boolean isForViewType(Msg item, int position) {
		// Incoming items of type [3] or [4] both use this layout; getType() must be non-null.
		return item.getIsComing() == 0
				&& (item.getType().equals("[3]") || item.getType().equals("[4]"));
	}

}
