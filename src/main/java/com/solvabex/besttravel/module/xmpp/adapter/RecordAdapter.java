package com.solvabex.besttravel.module.xmpp.adapter;

import api.ResultCode;
import app.core.XmppConstants;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db2.AvatarLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.solvabex.besttravel.module.xmpp.view.SwipeItemLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {
    private static final String TAG = RecordAdapter.class.getSimpleName();
    private ArrayList<Session> sessions;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss");
    private List<SwipeItemLayout> openLayouts = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private OnRecordActionListener listener;

    public RecordAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Requests the nick name for uid and writes it into nickNameView when the reply arrives. This
     * happens once per bind.
     */
    private void loadNickName(final String uid, final TextView nickNameView) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("uid", uid);
        HttpRequestUtils.getWithQuery("http://www.app.example/index.php?m=Api&a=getName", map, new RequestCallBack<NiceNameBean>() {

            public void showNickName(NiceNameBean nn) {
                // Only a reply with status 200 updates the view. Errors and other statuses leave
                // the text as it was.
                if (nn == null || nn.status != ResultCode.SUCCESS_CODE) {
                    return;
                }
                if (nn != null && nn.data != null) {
                    String name = null;
                    // The cached name is looked up only for a uid without the domain suffix, and
                    // the suffix is added to build the key. A cached name takes priority over the
                    // server's name.
                    if (!uid.contains(XmppConstants.domainSuffix)) {
                        name = uid + XmppConstants.domainSuffix;
                        name = AvatarLoader.getCachedName(AppApplication.connection.getRoster(), name);
                    }

                    if (!TextUtils.isEmpty(name)) {
                        nickNameView.setText(name);
                    } else {
                        nickNameView.setText(nn.data.name);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(NiceNameBean result) {
                showNickName(result);
            }
        });
    }

    public RecordViewHolder createRecordHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_xmpp_msg_record, parent, false);
        return new RecordViewHolder(view);
    }

    public void closeOpenItems() {
        for (SwipeItemLayout layout : openLayouts) {
            layout.close();
        }
        openLayouts.clear();
    }

    public void removeSession(int position) {
        notifyItemRemoved(position);
        sessions.remove(position);
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    public void bindRecordHolder(RecordViewHolder holder, int position) {
        holder.bind(sessions.get(position), position);
    }

    /**
     * A null or empty list is ignored and the current rows stay. Otherwise the rows are copied
     * from the list.
     */
    public void setSessions(List<Session> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (sessions == null) {
            sessions = new ArrayList<>();
        }

        sessions.clear();
        sessions.addAll(list);
        notifyDataSetChanged();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView aliasView;
        TextView lastMsgView;
        TextView timeView;
        TextView unreadView;
        SimpleDraweeView headView;
        SwipeItemLayout swipeLayout;
        TextView deleteView;
        RelativeLayout recordLayout;

        private Session session;

        public RecordViewHolder(View itemView) {
            super(itemView);
            aliasView = (TextView) itemView.findViewById(R.id.tv_alias);
            lastMsgView = (TextView) itemView.findViewById(R.id.tv_current_msg);
            timeView = (TextView) itemView.findViewById(R.id.tv_current_time);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread_no);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_swipe_root);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_record);
        }

        public void bind(Session session, final int position) {
            this.session = session;
            LogUtils.info(TAG, session.getContent());

            String unreadCount = session.getNotReadCount();
            // The badge is drawn only for a count that is non-empty and not "0". Otherwise its
            // background is removed.
            if (!TextUtils.isEmpty(unreadCount) && !unreadCount.equals("0")) {
                unreadView.setBackgroundResource(R.drawable.bg_xmpp_unread_no);
                unreadView.setText(unreadCount);
            } else {
                unreadView.setBackgroundResource(0);
            }

            // The stored time is in seconds and the formatter needs milliseconds. For example,
            // "1500000000" becomes 1500000000000. Text that is not a number throws
            // NumberFormatException.
            long sessionTime = Long.valueOf(session.getTime()) * 1000;
            timeView.setText(timeFormat.format(sessionTime));
            String sessionType = session.getType();
            // Types "[3]" and "[4]" show the picture placeholder, "[5]" location, and "[2]" voice.
            // Any other type shows the raw content. The type must not be null.
            if (sessionType.equals("[4]") || sessionType.equals("[3]")) {
                lastMsgView.setText("[图片]");
            } else if (sessionType.equals("[5]")) {
                lastMsgView.setText("[位置]");
            } else if (sessionType.equals("[2]")) {
                lastMsgView.setText("[语音]");
            } else {
                lastMsgView.setText(session.getContent());
            }

            loadNickName(session.getFrom(), aliasView);
            headView.setImageURI("http://www.app.example/avatar.php?uid=" + session.getFrom());
            // Same single-open-row rule as the friends list: opening or starting a swipe closes
            // every other open row.
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenItems();
                    openLayouts.add(swipeItemLayout);
                }

                @Override
                public void onClose(SwipeItemLayout swipeItemLayout) {
                    openLayouts.remove(swipeItemLayout);
                }

                @Override
                public void onStartSwipe(SwipeItemLayout swipeItemLayout) {
                    //侧滑时关闭打开项
                    closeOpenItems();
                }
            });

            // The position is captured at bind time. The listener must be set before any tap,
            // because it is not checked for null.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });

            recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecordHolder((RecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return sessions != null ? sessions.size() : 0;
    }

    /**
     * Receives the position of the row that was tapped or deleted.
     */
    public interface OnRecordActionListener {
        void onDelete(int position);

        void onItemClick(int position);
    }
}
