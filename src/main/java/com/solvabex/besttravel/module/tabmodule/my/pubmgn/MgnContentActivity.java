/*
 * Screen that edits a list of service-content rows, each with text and an optional picture, and
 * returns the kept rows as "mgnContentResult". In draft mode the rows are read from the local
 * tables by "pubMgnId" and written back on save; in edit mode ("tag" above 0) they come from the
 * intent and nothing is stored locally. A picture goes through a pick dialog, then
 * onActivityResult, then a multipart upload whose returned file id marks the row as having a
 * picture.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnContentImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.ImageSelectedActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter.MgnContentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务内容: a list of text paragraphs, each with an optional picture. A "tag" above 0 edits the
 * list passed as "data" and hands it back; otherwise the draft "pubMgnId" is read from and saved to
 * the local table. Either way the list goes back as "mgnContentResult".
 */
public class MgnContentActivity extends MyBaseActivity {
    /**
     * Request code matched in onActivityResult for the picture picked in ImageSelectedActivity.
     */
    private static final int REQUEST_PICK_IMAGE = 0x3101;

    private ListView contentListView;
    private TextView addView;
    private MgnContentAdapter adapter;
    /**
     * The one list shared with the adapter; every add, remove or picture change calls setContents
     * again so the rows redraw.
     */
    private ArrayList<MgnContentBean> contents;

    private int editMode;
    /**
     * Stays -1 in edit mode, so rows added there carry -1.
     */
    private int pubMgnId = -1;
    /** Row whose picture is being picked. */
    private int pickPosition = -1;

    /**
     * These DAOs are created only in draft mode, and save uses them only when editMode is 0 or
     * less.
     */
    private MgnContentImpl contentDao;
    private PubServiceImpl pubServiceDao;
    private PubBaseImpl pubBaseDao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_content;
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentListView = (ListView) findViewById(R.id.lv_content);
        addView = (TextView) findViewById(R.id.tv_add_content);
        addView.setOnClickListener(this);
        setTitleText(R.string.service_content);
        setRightTagText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new MgnContentAdapter(this, contentListView);
        contentListView.setAdapter(adapter);
        contents = null;
        if (getIntent() != null) {
            editMode = getIntent().getIntExtra("tag", 0);
            if (editMode > 0) {
                contents = getIntent().getParcelableArrayListExtra("data");
            } else {
                pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
                // A missing or non-positive id cannot address a draft, so the screen shows an
                // error and closes; the return skips filling the adapter.
                if (pubMgnId > 0) {
                    contentDao = new MgnContentImpl(this);
                    pubServiceDao = new PubServiceImpl(this);
                    pubBaseDao = new PubBaseImpl(this);
                    contents = contentDao.findByServiceId(pubMgnId);
                } else {
                    ToastUtils.showToast(this, R.string.exception);
                    finish();
                    return;
                }
            }
        }
        // Gives add and delete a list to work on when the intent carried no rows or none were
        // stored.
        if (contents == null) {
            contents = new ArrayList<MgnContentBean>();
        }
        adapter.setContents(contents);
    }

    /**
     * Called by the adapter for the delete label and the picture of a row.
     */
    public void onContentClick(final int position) {
        // The first dialog item picks a picture and the second deletes the row.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"选择图片", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Kept because the picked path only arrives later, in
                            // onActivityResult.
                            pickPosition = position;
                            Intent intent = new Intent(MgnContentActivity.this, ImageSelectedActivity.class);
                            intent.putExtra("isTitle", true);
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        } else if (position < contents.size()) {
                            contents.remove(position);
                            adapter.setContents(contents);
                        }
                    }
                }).show();
    }

    /**
     * Uploads the local picture of the row; the returned file id is kept in the bean.
     */
    public void uploadImage(final int position, final MgnContentAdapter.ContentViewHolder holder) {
        // The holder's progress bar stays visible until either callback hides it.
        final MgnContentBean bean = contents.get(position);
        holder.progressBar.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        // A File value makes HttpRequestUtils add it as a multipart file part, with "type" sent as
        // a text field.
        params.put("file", new File(bean.getImagePath()));
        params.put("type", "keeper");
        HttpRequestUtils.uploadFile("http://www.tourapp.example/index.php?m=Api&c=UploadFile&a=uploader",
                params, new RequestCallBack<UploaderBean>() {
                    @Override
                    public void onSuccess(UploaderBean result) {
                        holder.progressBar.setVisibility(View.GONE);
                        // The file id is stored only when the response has the nested file object;
                        // otherwise the server's info text is shown and the row keeps a null id.
                        if (result != null && result.data != null && result.data.file != null) {
                            bean.setImageId(String.valueOf(result.data.file.file_id));
                        } else if (result != null) {
                            ToastUtils.showToast(MgnContentActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        holder.progressBar.setVisibility(View.GONE);
                        ToastUtils.showToast(MgnContentActivity.this, "图片上传失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            String path = data.getStringExtra("titleImage");
            // Needs a path and a row index that is still inside the list.
            if (!TextUtils.isEmpty(path) && pickPosition >= 0 && pickPosition < contents.size()) {
                MgnContentBean bean = contents.get(pickPosition);
                bean.setImagePath(path);
                // The previous file id is cleared, so the row counts as having a picture only once
                // the new upload stores its id.
                bean.setImageId(null);
                adapter.setContents(contents);
                // The adapter uploads only the last row's picture; another row's starts here.
                View row = contentListView.getChildAt(pickPosition - contentListView.getFirstVisiblePosition());
                // When the row is scrolled off screen, row is null and no upload starts here.
                if (pickPosition < contents.size() - 1 && row != null) {
                    uploadImage(pickPosition, (MgnContentAdapter.ContentViewHolder) row.getTag());
                }
            }
            // Reset so a later result cannot reach a stale row.
            pickPosition = -1;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_content:
                MgnContentBean bean = new MgnContentBean();
                // Each new row is tied to the draft id, which is -1 in edit mode.
                bean.setPubMgnId(pubMgnId);
                contents.add(bean);
                adapter.setContents(contents);
                break;
            case R.id.rightTag:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        ArrayList<MgnContentBean> result = new ArrayList<MgnContentBean>();
        for (MgnContentBean bean : contents) {
            // A row is kept only if it has text or an uploaded image id; a picture whose upload
            // failed does not count on its own.
            if (!TextUtils.isEmpty(bean.getText()) || !TextUtils.isEmpty(bean.getImageId())) {
                result.add(bean);
            }
        }
        if (editMode <= 0) {
            // All stored rows of this draft are deleted before the kept ones are saved, so deleted
            // or emptied rows do not remain in the table.
            contentDao.deleteById(pubMgnId);
            for (MgnContentBean bean : result) {
                bean.setPubMgnId(pubMgnId);
            }
            contentDao.saveAll(result);
            // Passes 1 when any row is kept and 0 otherwise; the base record's status is then set
            // to 1.
            pubServiceDao.updateOwner(pubMgnId, result.size() > 0 ? 1 : 0);
            pubBaseDao.updateStatus(pubMgnId, 1);
        }
        Intent intent = new Intent();
        // The filtered list goes back in both modes, so the caller never receives empty rows.
        intent.putParcelableArrayListExtra("mgnContentResult", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
