/*
 * Shows a three-column grid of categories and returns the user's pick to the caller. initViews
 * builds the adapter, grid layout, spacing and presenter, then loadClasses hands the presenter any
 * selection passed in the starting intent and starts loading. The presenter answers through
 * presenterCallback, which toggles a non-cancelable loading dialog and passes non-empty lists to
 * the adapter. On confirm, returnSelection copies the first selected group and its first child
 * into a result intent before finishing; back finishes with no result set.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl.ClassesItemInfo;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl.ClassesItemModel;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl.SelectedMap;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.adapter.ClassesApdater;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.manager.ClassesGridLayoutManager;

import app.contract.classes.ClassesContract;
import app.decor.classes.ClassesSpacingDecoration;
import app.presenter.classes.ClassesPresenterImpl;

import java.util.ArrayList;

/*
    选择分类
 */
public class ClassesActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.gobackIv) ImageView gobackIv;
    @BindView(R.id.sure) TextView sure;
    @BindView(R.id.classesServiceRv) RecyclerView classesServiceRv;

    private ClassesApdater adapter;
    private ClassesContract.ClassesPresenter presenter;

    /**
     * Receives the presenter's calls; the dialog opened by showLoading stays up until hideLoading
     * runs.
     */
    private ClassesContract.ClassesView presenterCallback = new ClassesContract.ClassesView() {
        @Override public void showLoading() {
            showLoadingNotCancelable();
        }

        @Override public void showClasses(ArrayList<ClassesItemModel> data) {
            // A null or empty list is dropped, leaving the adapter's current items untouched.
            if (data != null && !data.isEmpty()) {
                updateAdapter(data);
            }
        }

        @Override public void hideLoading() {
            dismissLoadingDialog();
        }
    };

    private void updateAdapter(ArrayList<ClassesItemModel> data) {
        adapter.addItems(data);
    }

    private ClassesApdater.OnItemSelectedListener adapterListener = new ClassesApdater.OnItemSelectedListener() {
        @Override public void onItemSelected(ClassesItemInfo info) {
            if (info != null) {
                ToastUtils.showToast(ClassesActivity.this, info.getTitle());
            }
        }
    };

    private void loadClasses() {
        // The preselection is set before load is called; when the intent carries no SelectedMap
        // the presenter receives null.
        presenter.setSelectedMap(getSelectedMap());
        presenter.load();
    }

    private SelectedMap getSelectedMap() {
        Parcelable p = getIntent().getParcelableExtra(SelectedMap.KEY);
        if (p != null && p instanceof SelectedMap) return (SelectedMap) p;
        return null;
    }

    private void returnSelection() {
        Intent intent = new Intent();
        SelectedMap map = adapter.getSelectedMap();
        if (map != null && !map.get().isEmpty()) {
            // ArrayMap keeps keys ordered by hash code, and a group with a numeric id hashes to
            // that id, so index 0 is the lowest one; e.g. groups with ids 3 and 7 return group 3
            // with its first child.
            intent.putExtra(SelectedMap.KEY_GROUP, (Parcelable) map.get().keyAt(0));
            intent.putExtra(SelectedMap.KEY_CHILD, (Parcelable) map.get(map.get().keyAt(0)).get(0));
        }
        // The result code is REQUEST_CODE (100) even when nothing was selected, in which case the
        // intent has no extras.
        setResult(SelectedMap.REQUEST_CODE, intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_classes_service;
    }

    /**
     * classesServiceRv must already be bound here; in this class binding happens in initListeners.
     */
    @Override protected void initViews() {
        adapter = new ClassesApdater(this);
        // Three columns; the adapter's span lookup sets how many of them each position takes.
        ClassesGridLayoutManager lm = new ClassesGridLayoutManager(this, 3);
        lm.setSpanSizeLookup(adapter.getSpanSizeLookup());
        ClassesSpacingDecoration decoration = new ClassesSpacingDecoration();
        classesServiceRv.addItemDecoration(decoration);
        classesServiceRv.setLayoutManager(lm);
        classesServiceRv.setItemAnimator(new DefaultItemAnimator());
        classesServiceRv.setAdapter(adapter);

        presenter = new ClassesPresenterImpl(presenterCallback);
        loadClasses();
    }

    @Override protected void initListeners() {
        ButterKnife.bind(this);
    }

    @OnClick({ R.id.gobackIv, R.id.sure }) @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.sure:
                returnSelection();
                finish();
                break;
            default:
                break;
        }
    }
}
