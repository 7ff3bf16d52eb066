/*
 * Base fragment for tab pages. onAttach opens the page's own database when getDbName returns a
 * name. onCreateView reuses one root view and binds ButterKnife to it. onActivityCreated loads the
 * user helper before calling initViews, so initViews can rely on both the bound views and
 * userUtil. onResume, onPause and onHiddenChanged are passed on to an optional TabListener. One
 * loading dialog is shared by showLoading, showLoadingDialog and hideLoading.
 */
package com.solvabex.besttravel.module.tabmodule._tbase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseFragment;
import com.solvabex.besttravel.module.tabmodule.TabListener;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * tabFragment：用于点击tab时改变其visibility实现tab的切换;需要ButterKnife库的支持；
 */
public abstract class UserTabFragment extends AppBaseFragment {
    protected View rootView; // fragment界面
    private TabListener tabListener;
    /**
     * Stays null when getDbName returns null, so subclasses using db must override getDbName.
     */
    protected DbManager db;//数据库操作工具

    protected UserUtil userUtil;
    private Dialog loadingDialog;

    private void initDb() {
        if (getDbName() != null) {
            // Each subclass database is opened at version 1, and write-ahead logging is switched
            // on every time it is opened.
            db = x.getDb(new DbManager.DaoConfig().setDbName(getDbName()).setDbVersion(1).setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            }));
        }
    }

    protected void setTabListener(TabListener listener) {
        tabListener = listener;
    }

    /**
     * Creates the dialog lazily from getActivity, so the first call needs the fragment attached.
     * Cancelability is updated only when the dialog is not already showing.
     */
    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.app_loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 显示等待界面
     */
    public void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.app_loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载页面
     */
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 用于在子类中返回对应的数据名称，在要做数据存储的子类中覆盖该返回方法
     */
    protected String getDbName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userUtil = UserUtil.getInstance(getActivity()); // 获取用户信息
        // userUtil is set before initViews so subclasses can read it there.
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initDb();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 复用已创建的视图，避免重复创建
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Binding runs on every view creation, including when the root view is reused.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Events are forwarded only after setTabListener is called; until then they are dropped.
        if (tabListener != null) {
            tabListener.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabListener != null) {
            tabListener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabListener != null) {
            tabListener.onResume();
        }
    }
}
