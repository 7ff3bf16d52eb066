/*
 * Shows the friend list in a RecyclerView where each row is a SwipeItemLayout whose look depends
 * on the friend's flag. Flag 1 rows show the apply area and the latest message and cannot be
 * swiped. Flag 2 rows show the delete and already-applied views, and other rows report a tap on
 * the row to the TabSelectListener. A section header with the sort letter appears only on the
 * first row of each letter, and only for flag 0 rows. Button taps go to numbered listener methods
 * with the row's current adapter position, and opening one swipe row closes the others.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import app.core.XmppConstants;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.xmpp.TabSelectListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.bean.MyFriendData;
import com.solvabex.besttravel.module.xmpp.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter {
    private static final String TAG = FriendsAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    private ArrayList<MyFriendData> friends = new ArrayList<MyFriendData>();
    private TabSelectListener listener;
    /**
     * Holds the swipe layouts reported open through the delegate. It is shared by all holders so
     * any row can close the others.
     */
    private List<SwipeItemLayout> openLayouts = new ArrayList<>();
    private ChatMsgDao chatMsgDao;

    private UserUtil userUtil;

    /**
     * Looks up the latest stored message between the friend and the signed-in user, passing the
     * filter argument as given to ChatMsgDao. It hides the view when there is no message or its
     * content is empty, but never makes it visible. The caller must therefore set VISIBLE first,
     * as the flag 1 branch of bind does.
     */
    private void showLastMessage(TextView textView, String uid) {
        Msg msg = chatMsgDao.findLatestMsgFromTo(uid, userUtil.getUid(), "[7]");
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getContent())) {
                textView.setText(msg.getContent());
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares against the upper-cased first character of the user ID, not the sort letter, and
     * returns the first match or -1. For IDs "bob" and "Ben", 'B' gives 0.
     */
    public int getPositionForChar(char ch) {
        for (int i = 0; i < getItemCount(); i++) {
            char first = friends.get(i).getUser().toUpperCase().charAt(0);
            if (first == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the sort letter as an int. getPositionForSection uses the
     * same character, and bind compares the two to decide whether a row starts a section.
     */
    public int getSectionForPosition(int position) {
        return friends.get(position).getSortLetter().charAt(0);
    }


    public FriendsAdapter(Context context) {
        chatMsgDao = new ChatMsgDao(context);
        userUtil = UserUtil.getInstance(context);

        this.layoutInflater = LayoutInflater.from(context);
    }

    public FriendViewHolder createFriendHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_xmpp_friend, parent, false);
        return new FriendViewHolder(view);
    }

    /**
     * Closes every recorded layout and then empties the list. Entries are added back only by later
     * onOpen callbacks.
     */
    public void closeOpenItems() {
        for (SwipeItemLayout layout : openLayouts) {
            layout.close();
        }
        openLayouts.clear();
    }

    public void bindFriendHolder(FriendViewHolder holder, int position) {
        holder.bind(friends.get(position), position);
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list clears the rows, and otherwise the contents are replaced by a copy.
     * Either way the whole list is redrawn.
     */
    public void setFriends(List<MyFriendData> list) {
        if (list == null || list.isEmpty()) {
            friends.clear();
        } else {
            if (friends == null) {
                friends = new ArrayList<MyFriendData>();
            }
            friends.clear();
            friends.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * A linear scan returning the index of the first friend whose sort letter starts with the
     * given character, or -1. For sort letters A, A, B, section 'B' gives 2.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < friends.size(); i++) {
            char ret = friends.get(i).getSortLetter().charAt(0);
            if (ret == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Only the removed row is notified, so later rows keep the position they were bound with. For
     * this reason the click handlers read getAdapterPosition at tap time instead of the bound
     * position.
     */
    public void removeFriend(int position) {
        friends.remove(position);
        notifyItemRemoved(position);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public SimpleDraweeView avatarView;

        public SwipeItemLayout swipeLayout;
        public LinearLayout applyLayout;
        public TextView deleteView;
        public TextView editView;
        public TextView shopView;
        public TextView agreeView;
        public TextView degreeView;
        public TextView alreadyAppliedView;
        public RelativeLayout itemLayout;

        public TextView sortHeaderView;

        private MyFriendData friend;
        private TextView addFriendMsgView;

        public FriendViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_contact_title);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.item_contact_header);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_swipe_root);
            editView = (TextView) itemView.findViewById(R.id.item_contact_edit);
            shopView = (TextView) itemView.findViewById(R.id.item_contact_shop);
            sortHeaderView = (TextView) itemView.findViewById(R.id.tv_header_name);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_contact);
            applyLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_apply);
            agreeView = (TextView) itemView.findViewById(R.id.item_contact_agree);
            degreeView = (TextView) itemView.findViewById(R.id.item_contact_degree);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            alreadyAppliedView = (TextView) itemView.findViewById(R.id.tv_already_apply);
            addFriendMsgView = (TextView) itemView.findViewById(R.id.tv_AddFriend_Msg);
        }

        public void bind(MyFriendData friend, final int position) {
            this.friend = friend;

            // For sort letters A, A, B, rows 0 and 2 start sections. The header still stays hidden
            // on those rows unless the flag is 0.
            final int sectionId = getSectionForPosition(position);
            if (position == getPositionForSection(sectionId)) {
                LogUtils.info(TAG, "sort = " + friend.getSortLetter());
                if (friend.getFlag() == 0) {
                    sortHeaderView.setVisibility(View.VISIBLE);
                    sortHeaderView.setText(friend.getSortLetter());
                } else {
                    sortHeaderView.setVisibility(View.GONE);
                }
            } else {
                sortHeaderView.setVisibility(View.GONE);
            }

            // The ID is cut before the last occurrence of the domain suffix, so "bob" followed by
            // the suffix becomes "bob". That short ID is used both for the avatar request and for
            // the message lookup.
            String uid = friend.getUser();
            LogUtils.info(TAG, "用户名 ID = " + uid);
            if (friend.getUser().endsWith(XmppConstants.domainSuffix)) {
                uid = uid.substring(0, uid.lastIndexOf(XmppConstants.domainSuffix));//获取用户名 ID
            }
            avatarView.setImageURI("http://www.app.example/avatar.php?uid=" + uid);
            titleView.setText(friend.getNickName());

            // Each branch sets all five views and the swipe flag and replaces the row click
            // handler. Holders are reused, so a branch that skipped one would leave the previous
            // friend's state in place.
            int flag = friend.getFlag();
            if (flag == 1) {
                addFriendMsgView.setVisibility(View.VISIBLE);
                showLastMessage(addFriendMsgView, uid);
                swipeLayout.setSwipeAble(false);
                applyLayout.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                alreadyAppliedView.setVisibility(View.GONE);

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (flag == 2) {
                addFriendMsgView.setVisibility(View.GONE);
                swipeLayout.setSwipeAble(true);
                applyLayout.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                alreadyAppliedView.setVisibility(View.VISIBLE);

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                addFriendMsgView.setVisibility(View.GONE);
                swipeLayout.setSwipeAble(true);
                applyLayout.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                alreadyAppliedView.setVisibility(View.GONE);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position at the time of the tap. This is the only branch
                        // whose row tap reaches the listener.
                        listener.onSelectThird(getAdapterPosition());
                    }
                });
            }

            // Each handler reports the row's position at the time of the tap. None of them checks
            // listener, so setListener must be called before any tap.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectSixth(getAdapterPosition());
                }
            });

            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectFirst(getAdapterPosition());
                }
            });
            shopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectSecond(getAdapterPosition());
                }
            });
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectFourth(getAdapterPosition());
                }
            });
            degreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectFifth(getAdapterPosition());
                }
            });

            // Opening a row closes every recorded one before recording itself, so only the newest
            // stays open. Starting a swipe also closes them, and a row that closes removes itself
            // from the list.
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeItemLayout swipeItemLayout) {
                    //打开当前项时，关闭之前所有项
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
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriendHolder((FriendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFriendHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }
}
