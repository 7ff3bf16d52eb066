/*
 * Shows the list of private chat conversations, one row per conversation, with an avatar, a name,
 * the time of the last message and a preview of it. The caller supplies the rows through setItems,
 * and getView then reuses row views through the ViewHolder stored as each view's tag. bind fills a
 * row from its conversation's last message. When the row has no cached name, it asks the server
 * for one and writes the result back into the row's item, so later binds skip the request. All
 * rows share one fade animation and one set of image options.
 */
package com.solvabex.besttravel.module.huanxin.adapter;

import api.ResultCode;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.module.huanxin.bean.ItemEMConversation;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.GoodEntryMsg;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ConversationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ItemEMConversation> items;
	/**
	 * Built lazily by the first ViewHolder and then shared by every row, so all avatars load
	 * circular, FIT_XY scaled and memory cached.
	 */
	private ImageOptions imageOptions;
	/**
	 * Fades from 10% to full opacity over 800 ms and is reused for every avatar load.
	 */
	private final AlphaAnimation fadeAnimation;
	private Context context;

	public ConversationAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
		fadeAnimation.setDuration(800);
	}

	public ItemEMConversation getConversation(int i) {
		return items.get(i);
	}

	/**
	 * Matches on the sender of each conversation's last message and returns the first hit, or null
	 * when the list is null, empty or has no match.
	 */
	public ItemEMConversation findConversation(String userName) {
		if (items != null && !items.isEmpty()) {
			for (ItemEMConversation item : items) {
				if (item.getEmConversation().getLastMessage().getFrom()
						.equals(userName)) {
					return item;
				}
			}
		}
		return null;
	}

	public ArrayList<ItemEMConversation> getItems() {
		return items;
	}

	/**
	 * Copies the given rows into the adapter's own list; a null or empty argument leaves the
	 * current rows in place and triggers no refresh.
	 */
	public void setItems(ArrayList<ItemEMConversation> items) {
		if (items != null && !items.isEmpty()) {
			if (this.items == null) {
				this.items = new ArrayList<>();
			} else if (!this.items.isEmpty()) {
				this.items.clear();
			}
			this.items.addAll(items);
			super.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Zero until setItems has first been given a non-empty list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getConversation(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not follow a conversation across setItems
		// calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row's ViewHolder tags itself onto the view in its constructor, which is what lets
		// the else branch recover it from a recycled view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.private_conversation_item,
					null);
			vh = new ViewHolder(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.bind(getConversation(position));
		return convertView;
	}

	class ViewHolder {

		private ScaleImageView headerPic;
		private TextView nickname;
		private TextView date;
		private TextView message;
		private View itemView;

		public ViewHolder(View itemView) {
			itemView.setTag(this);
			headerPic = (ScaleImageView) itemView.findViewById(R.id.headerPic);
			nickname = (TextView) itemView.findViewById(R.id.nickname);
			date = (TextView) itemView.findViewById(R.id.date);
			message = (TextView) itemView.findViewById(R.id.message);
			initImageOptions();
		}

		private void initImageOptions() {
			if (imageOptions == null) {
				imageOptions = new ImageOptions.Builder()
						.setAnimation(fadeAnimation).setCircular(true)
						.setImageScaleType(ImageView.ScaleType.FIT_XY)
						.setUseMemCache(true).build();
			}
		}

		/**
		 * Does nothing unless the conversation and its last message both exist, so the avatar,
		 * preview, date and name are only updated in that case.
		 */
		public void bind(final ItemEMConversation item) {
			EMConversation conversation = item.getEmConversation();
			if (conversation != null) {
				EMMessage lastMessage = conversation.getLastMessage();
				if (lastMessage != null) {
					String url = "http://www.app-server.example/avatar.php?uid="
							+ conversation.getUserName();
					x.image().bind(headerPic, url, imageOptions);

					if (lastMessage.getChatType() != null) {
						// With no "g_info" attribute the preview is the message digest with emoji
						// turned into spans; otherwise the attribute is read as goods JSON.
						String goodsInfoJson = lastMessage.getStringAttribute("g_info",
								null);
						GoodEntryMsg goodEntryMsg = null;
						if (goodsInfoJson == null) {
							message.setText(EaseSmileUtils.getSmiledText(
									context, EaseCommonUtils.getMessageDigest(
											lastMessage, context)),
									TextView.BufferType.SPANNABLE);
						} else {
							// Parse errors are swallowed; goodEntryMsg then stays null and the
							// preview is not set from it.
							try {
								Gson gson = new Gson();
								goodEntryMsg = gson.fromJson(goodsInfoJson,
										GoodEntryMsg.class);
							} catch (Exception e) {
							}
							if (goodEntryMsg != null) {
								String gtype = goodEntryMsg.getG_type();
								// A g_type of "4" picks the first label and "2" the second, and
								// any other value, null included, gets the third; the goods title
								// is appended after it.
								message.setText(("4".equals(gtype) ? "[民宿商品]——"
										: "2".equals(gtype) ? "[包车商品]——"
												: "[管家商品]——")
										+ goodEntryMsg.getG_title());
							}
						}
					}

					date.setText(DateUtils.getTimestampString(new Date(
							lastMessage.getMsgTime())));

					// A name cached on the item from an earlier lookup is shown straight away with
					// no request.
					String name = item.getName();
					if (!TextUtils.isEmpty(name)) {
						nickname.setText(name);
					} else {
						// The row's current item is tagged onto the nickname view so the reply can
						// check that this view still shows the same item when it arrives.
						nickname.setTag(item);
						Map<String, String> map = new HashMap<String, String>(1);
						map.put("uid", conversation.getUserName());
						HttpRequestUtils
								.getWithQuery(
										"http://www.app-server.example/index.php?m=Api&a=getName",
										map, new RequestCallBack<NiceNameBean>() {

											private ItemEMConversation conversation;
											{
												this.conversation = item;
											}

											public void handleNiceName(
													NiceNameBean nnb) {
												// A reply is used only when it parsed, its status
												// equals ResultCode.SUCCESS_CODE and it carries
												// data.
												if (nnb != null
														&& nnb.status == ResultCode.SUCCESS_CODE
														&& conversation != null) {
													if (nnb.data != null) {
														Object tag = nickname
																.getTag();
														// The identity check drops replies for a view that
														// has since been rebound to another item.
														if (tag != null
																&& tag instanceof ItemEMConversation
																&& tag == conversation) {
															conversation = (ItemEMConversation) tag;
															// Storing the name on the item is what makes later
															// binds take the cached branch.
															conversation
																	.setName(nnb.data.name);
															nickname.setText(nnb.data.name);
														}
													}
												}
											}

											@Override
											public void onSuccess(NiceNameBean o) {
												handleNiceName(o);
											}

											@Override
											public void onError(
													Throwable throwable,
													boolean b) {
												super.onError(throwable, b);
											}
										});
					}
				}
			}
		}
	}

}
