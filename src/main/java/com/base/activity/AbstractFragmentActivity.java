package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the chat screens that host fragments: sets the layout from getLayoutResId() in onCreate,
 * before subclasses set up their views.
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }
}
