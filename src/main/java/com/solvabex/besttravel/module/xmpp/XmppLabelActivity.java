/*
 * Lets the user pick or type a roster group name for the group id passed as the "id" extra.
 * initData loads the roster groups through AvatarLoader into the list, and tapping a row copies
 * its name into the edit field. The right tag button calls updateGroup with the id, the typed name
 * and the shared connection. It then returns the name as the "group" extra with RESULT_OK. When
 * the id is missing, a toast is shown and initData returns before loading groups or binding
 * listeners, so no tap is handled.
 */
package com.solvabex.besttravel.module.xmpp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.xmpp.adapter.RosterAdapter;

import app.db2.AvatarLoader;

import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.RosterGroup;

public class XmppLabelActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView backView;
    private TextView titleView;
    private TextView rightTagView;

    private EditText groupEdit;
    private ListView groupList;
    /**
     * Group id from the launching intent, passed unchanged to updateGroup.
     */
    private String groupId;
    private XMPPConnection currentUser;
    private Roster roster;
    /**
     * The same list backs the adapter, so a row position indexes it directly.
     */
    private List<RosterGroup> groups;

    private void bindListeners() {
        backView.setOnClickListener(this);
        rightTagView.setOnClickListener(this);
        groupList.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xmpp_label;
    }

    @Override
    protected void initViews() {
        super.initViews();
        backView = (ImageView) findViewById(R.id.gobackIv);
        titleView = (TextView) findViewById(R.id.title);
        rightTagView = (TextView) findViewById(R.id.rightTag);
        groupEdit = (EditText) findViewById(R.id.ed_group);
        groupList = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void initData() {
        super.initData();
        titleView.setText("分组设置");
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(groupId)) {
                ToastUtils.showToast(this, "数据异常");
                return;
            }
        }
        roster = AppApplication.connection.getRoster();
        currentUser = AppApplication.connection;
        groups = AvatarLoader.getGroups(roster);
        RosterAdapter rosterAdapter = new RosterAdapter(this, groups, R.layout.xmpp_label_group_item);
        groupList.setAdapter(rosterAdapter);
        rosterAdapter.setGroups(groups);
        // Listeners are bound last, after groups is set, so a row click never sees a null list.
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.rightTag:
                String name = groupEdit.getText().toString();
                // The typed text is sent as is; an empty field passes an empty name.
                AvatarLoader.updateGroup(groupId, name, currentUser);
                Intent intent = new Intent(this, InformationSetActivity.class);
                intent.putExtra("group", name);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = groups.get(position).getName();
        groupEdit.setText(name);
    }
}
