/*
 * Draws a chat row for a goods message, whose item data arrives as JSON and is parsed into a
 * GoodEntryMsg when the row is built. onInflatView picks the received or sent layout and binds the
 * goods views. onSetUpView hides the plain text view, fills in image, title and price, then
 * updates send status or read acknowledgement. A click on the bubble hands the parsed item back as
 * the callback object.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TraceLogger;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.GoodEntryMsg;
import com.hyphenate.exceptions.HyphenateException;

import org.xutils.x;

/**
 * 商品消息类
 */
public class GoodChatRow extends EaseChatRow {
	
	public static final int VIEW_TYPE_SEND = 1;
	public static final int VIEW_TYPE_RECEIVE = 2;

	private View mView;
	private ImageView goodIv;
	private TextView goodTitleTv;
	private TextView goodPriceTv;
	private TextView contentView;

	private View goodView;

	/**
	 * Stays null when the four-argument constructor is used or the JSON is null. The row then
	 * shows no goods content.
	 */
	private GoodEntryMsg goodEntryMsg;

	public GoodChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	
	/**
	 * Gson maps JSON keys onto GoodEntryMsg's field names, so keys must be spelled g_id, g_title
	 * and so on. A null extInfo yields null, and malformed JSON throws from the constructor.
	 */
	public GoodChatRow(Context context,  EMMessage message,  String extInfo, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
		Gson gson = new Gson();
		goodEntryMsg = gson.fromJson(extInfo, GoodEntryMsg.class);
	}
	
	
	/**
	 * 设置商品view
	 */
	@Override
	protected void onSetUpView() {
		// Without parsed goods data, nothing is bound at all, including the send status.
		if (goodEntryMsg != null) {
			if (contentView != null && contentView.getVisibility() != View.GONE) {
				contentView.setVisibility(View.GONE);
			}
			if (goodView != null && goodView.getVisibility() != View.VISIBLE) {
				goodView.setVisibility(View.VISIBLE);
			}

			// The xUtils image loader fetches the URL into the ImageView.
			x.image().bind(goodIv, goodEntryMsg.getG_imgUrl());
			goodTitleTv.setText(goodEntryMsg.getG_title());
			goodPriceTv.setText(goodEntryMsg.getG_price());

			TraceLogger.logInfo("onSetUpView");
			handleTextMessage();
		}
	}
	

	/**
	 *  加载view并初始化
	 */
	@Override
	protected void onInflatView() {
		// Inflates into this row itself, so the goods views are children of the row.
		mView = inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);

		goodIv = (ImageView)mView.findViewById(R.id.goodIv);
		goodTitleTv = (TextView)mView.findViewById(R.id.goodTitleTv);
		goodPriceTv = (TextView)mView.findViewById(R.id.goodPriceTv);
	}

	@Override
	protected void onFindViewById() {
		contentView = (TextView) findViewById(R.id.tv_chatcontent);
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * handle text message
	 */
	protected void handleTextMessage() {
		// For outgoing messages, the status decides the indicators. CREATE and FAIL both show the
		// status view, only INPROGRESS shows the spinner, and SUCCESS hides both.
		if (message.direct() == EMMessage.Direct.SEND) {
			setMessageSendCallback();
			switch (message.status()) {
				case CREATE:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					break;
				case SUCCESS:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.GONE);
					break;
				case FAIL:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					progressBar.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		} else {
			// Incoming one-to-one messages that are not yet acknowledged get a read receipt. Group
			// messages are skipped, and a failed ack is only printed.
			if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
				try {
					//发送已接受消息的状态
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onBubbleClick() {
		
	}

	@Override
	protected Object onBubbleClickCallObject() {
		// The goods entry, possibly null, is what click listeners receive.
		return goodEntryMsg;
	}
}
