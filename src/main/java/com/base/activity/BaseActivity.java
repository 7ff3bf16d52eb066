package com.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs the set-up hooks in
 * order (initialize, setupViews, findViews, initListeners, initView, initViews, initData).
 * Screens bind their views (ButterKnife) in findViews or, when they have no findViews, in initListeners.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void setupViews() {
    }

    protected void findViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initialize(savedInstanceState);
        setupViews();
        findViews();
        initListeners();
        initView();
        initViews();
        initData();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
