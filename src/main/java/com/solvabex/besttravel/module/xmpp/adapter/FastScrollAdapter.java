/*
 * Shows chat sessions in a RecyclerView grouped by the first character of each session's getFrom
 * value, with a header above the first row of every group. setSessions fills the list, and
 * onCreateViewHolder and onBindViewHolder delegate to createUserHolder and bindUserHolder. A tap
 * on a row's info area passes its session to the SessionCallback. The grouping relies on sessions
 * arriving already ordered by that character, since the adapter does not sort them.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.xmpp.SessionCallback;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;

import java.util.ArrayList;
import java.util.List;

public class FastScrollAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private ArrayList<Session> sessions;
    private SessionCallback listener;

    public FastScrollAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the first character of the sender value widened to an int, so it can be compared
     * with getPositionForLetter's argument.
     */
    public int getLetter(int position) {
        return sessions.get(position).getFrom().charAt(0);
    }

    public UserViewHolder createUserHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.xmpp_user_item, null);
        return new UserViewHolder(view);
    }

    public void bindUserHolder(UserViewHolder holder, int position) {
        holder.bind(sessions.get(position), position);
    }

    public void setCallback(SessionCallback callback) {
        this.listener = callback;
    }

    /**
     * A null or empty list returns early and leaves the current rows in place. Otherwise the
     * contents are replaced by a copy of the given list and every row is redrawn.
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

    /**
     * A linear scan that returns the index of the first session whose sender starts with the given
     * character, or -1 if none does.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            char ret = session.getFrom().charAt(0);
            if (ret == letter) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserHolder((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return sessions != null ? sessions.size() : 0;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView headerView;
        private ImageView headIcon;
        private TextView nameView;
        private LinearLayout infoLayout;
        private Session session;

        public UserViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(R.id.tv_header_name);
            headIcon = (ImageView) itemView.findViewById(R.id.iv_user_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_info);
            infoLayout.setOnClickListener(this);
        }

        public void bind(Session session, int position) {
            this.session = session;

            // The header shows only when this row is the first with its character. For senders
            // "amy", "alex" and "bob", rows 0 and 2 show headers "a" and "b", and row 1 hides its
            // header.
            int key = getLetter(position);
            if (position == getPositionForLetter(key)) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setText("" + session.getFrom().charAt(0));
            } else {
                headerView.setVisibility(View.GONE);
            }

            nameView.setText(session.getFrom());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSession(session);
            }
        }
    }
}
