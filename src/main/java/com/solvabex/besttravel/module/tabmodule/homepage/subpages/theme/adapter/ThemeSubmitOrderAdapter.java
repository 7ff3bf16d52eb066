/*
 * Shows the specs passed to setSpecs as rows of one RadioButton each, labelled with the spec's
 * spec_name. setSpecs copies the given list into the adapter's own list and notifies observers,
 * and getCount reports zero until the first non-empty call. getView inflates
 * theme_submit_order_item only for a new row and otherwise reuses the ViewHolder, which tags
 * itself onto its view in its constructor.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeBean.Data.Spec;

import java.util.ArrayList;

public class ThemeSubmitOrderAdapter extends BaseAdapter {

	private ArrayList<Spec> specs;
	private LayoutInflater inflater;

	public ThemeSubmitOrderAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Requires setSpecs to have stored a list and position to lie in 0..getCount()-1; otherwise
	 * the list access throws.
	 */
	public Spec getSpec(int position) {
		return specs.get(position);
	}

	public void setSpecs(ArrayList<Spec> specs) {
		// Null or empty input is ignored, so the previous specs stay shown; a non-empty list
		// replaces them by copying its elements, so later changes to the caller's list do not
		// reach the adapter until setSpecs runs again.
		if (specs != null && specs != null && !specs.isEmpty()) {
			if (this.specs == null) {
				this.specs = new ArrayList<Spec>();
			}
			this.specs.clear();
			this.specs.addAll(specs);
			super.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return specs == null ? 0 : specs.size();
	}

	@Override
	public Object getItem(int position) {
		return getSpec(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.theme_submit_order_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(getSpec(position));
		return convertView;
	}

	class ViewHolder {

		private final RadioButton radioButton;

		public ViewHolder(View view) {
			// Tagging the view here is what lets getView recover the holder from a recycled row.
			view.setTag(this);
			radioButton = (RadioButton) view.findViewById(R.id.projectTv);
		}

		public void bind(Spec spec) {
			radioButton.setText(spec.spec_name);
		}

	}
}
