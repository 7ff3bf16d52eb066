/*
 * Minimal tab fragment that inflates its layout once, binds ButterKnife views on that first
 * inflation, and keeps the same root view for later view creations. initViews runs in
 * onActivityCreated, after the view exists.
 */
package com.solvabex.besttravel.module.tabmodule._tbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class SimpleTabFragment extends Fragment {

	public final void onTabShown() {

	}

	public final void onTabHidden() {

	}

	protected View rootView;

	protected abstract int getLayoutId();

	protected abstract void initViews();

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		initViews();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);
			ButterKnife.bind(this, rootView);
		} else {
			// A kept root view may still be attached to its old container; it is detached so the
			// framework can add it again.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}
}
