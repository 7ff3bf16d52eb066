/*
 * Stand-in for the EaseUI kit of the Hyphenate chat SDK
 * (com.hyphenate.easeui.widget.chatrow.EaseChatRow), which no registry serves: one row of the chat list. A subclass
 * inflates its layout into the row in onInflatView; the row then picks up the views with ids
 * bubble, progress_bar and msg_status if the layout has them. setUpView binds a message and makes
 * the bubble (or the whole row) clickable.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseChatFragment;

public abstract class EaseChatRow extends LinearLayout {

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected EaseChatFragment.EaseChatFragmentListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        onFindViewById();
    }

    /** Binds the message to the row; clicks on the bubble go to the listener. */
    public void setUpView(EMMessage message, int position, EaseChatFragment.EaseChatFragmentListener listener) {
        // Unlike EaseUI's row, this stub binds no avatar, nickname or timestamp; only the
        // subclass's onSetUpView fills views.
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        onSetUpView();
        View target = bubbleLayout != null ? bubbleLayout : this;
        target.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that returns true has handled the click itself.
                if (itemClickListener == null || !itemClickListener.onMessageBubbleClick(EaseChatRow.this.message)) {
                    onBubbleClick();
                }
                Object extendObject = onBubbleClickCallObject();
                if (itemClickListener != null && extendObject != null) {
                    itemClickListener.onBubbleClickExtendObject(extendObject);
                }
            }
        });
        target.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onMessageBubbleLongClick(EaseChatRow.this.message);
                }
                return true;
            }
        });
    }

    /** Redraws the row, through onUpdateView on the main thread, when the send ends. */
    protected void setMessageSendCallback() {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void updateView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    /** What a bubble click hands to the listener's onBubbleClickExtendObject; null for nothing. */
    protected Object onBubbleClickCallObject() {
        return null;
    }

    /** Inflates the row's layout into this row. */
    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    /** Redraws after the message changed. */
    protected abstract void onUpdateView();

    /** Fills the views from the message. */
    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
