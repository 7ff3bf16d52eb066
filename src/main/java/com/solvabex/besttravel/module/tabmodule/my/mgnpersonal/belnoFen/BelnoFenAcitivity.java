/*
 * Shows the offered job labels in a three-column grid and returns the manager's single choice. The
 * list is fetched through ProfessionPresenterImpl, which reports back through the ProfessionView
 * methods. A previously typed label is put back in the edit box, and previously picked labels are
 * kept until the list arrives, then marked selected. Picking and typing cancel each other out. The
 * save tag builds the result from the selector, which the adapter fills with picks.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;

import app.belnofen.adapter.BelnoFenAdapter;
import app.contract.profession.ProfessionContract;
import app.presenter.profession.ProfessionPresenterImpl;
import app.zalviza.decoration.GridSpacingDecoration;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 职业标签页: the manager picks one job label from the offered list or types an own one. The
 * result goes back to UserInfoEditManagerActivity as a BelnoFenSelector under "BelnoFenSelector".
 */
public class BelnoFenAcitivity extends MyBaseActivity implements ProfessionContract.ProfessionView {

	private EditText inputEdit;
	private RecyclerView labelRv;
	private BelnoFenAdapter adapter;
	/**
	 * The adapter records picks in this selector, and the same object is returned as the result.
	 */
	private BelnoFenSelector selector = new BelnoFenSelector();
	/**
	 * Job labels picked before, passed in "fix_personal_label"; they are shown selected once the
	 * list arrives.
	 */
	private ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> fixedLabels;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_job_label;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleText(R.string.job_label_title);
		setRightTagText(R.string.save);
		inputEdit = (EditText) findViewById(R.id.et_job_label);
		labelRv = (RecyclerView) findViewById(R.id.rv_job_label);
		labelRv.setLayoutManager(new GridLayoutManager(this, 3));
		labelRv.addItemDecoration(new GridSpacingDecoration());
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new BelnoFenAdapter(this);
		adapter.setSelector(selector);
		// Picking a label from the list drops the typed one, and typing drops the picked one, so
		// only one job label is returned.
		adapter.setOnSelectListener(new BelnoFenAdapter.OnSelectListener() {
			@Override
			public void onSelectionChanged() {
				// Setting empty text makes afterTextChanged run with length 0, which leaves the
				// new pick in place.
				inputEdit.setText("");
			}
		});
		labelRv.setAdapter(adapter);
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text clears the pick; emptying the field keeps whatever is
				// selected.
				if (s.length() > 0) {
					adapter.clearSelection();
				}
			}
		});

		// Only the first typed label is restored, since one job label is allowed.
		Serializable serInputLabels = getIntent().getSerializableExtra("input_personal_label");
		if (serInputLabels != null) {
			ArrayList<BelnoFenSelector.InputLabel> inputLabels = (ArrayList<BelnoFenSelector.InputLabel>) serInputLabels;
			if (!inputLabels.isEmpty()) {
				inputEdit.setText(inputLabels.get(0).getLabel());
			}
		}
		Serializable serFixedLabels = getIntent().getSerializableExtra("fix_personal_label");
		if (serFixedLabels != null) {
			// Kept here because the offered list has not arrived yet; showProfession applies it.
			fixedLabels = (ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean>) serFixedLabels;
		}

		// Starts the load; the result arrives in showProfession, and a failure arrives in onError.
		new ProfessionPresenterImpl(this).update();
	}

	@Override
	public void showLoading() {
		showLoadingNotCancelable();
	}

	@Override
	public void hideLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void showProfession(BelnoFenModelImpl model) {
		// If any level of the nested response is missing, nothing is shown.
		if (model.getData() == null || model.getData().getData() == null) {
			return;
		}
		ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> labels = model.getData().getData().getData();
		// Labels are matched by id. For example, fixed id 5 against listed ids 3, 5 and 8 selects
		// the second label, and the inner loop stops at the first match.
		if (labels != null && fixedLabels != null) {
			for (BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean fixedLabel : fixedLabels) {
				for (BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean label : labels) {
					if (label.getId().equals(fixedLabel.getId())) {
						label.setSelected(true);
						break;
					}
				}
			}
		}
		adapter.updateLabels(labels);
	}

	@Override
	public void onError(Throwable e) {
		handleError(e);
	}

	/**
	 * A typed label wins over a picked one; the adapter has already cleared the pick when typing
	 * started.
	 */
	private void submitLabel() {
		String typed = inputEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(typed)) {
			BelnoFenSelector.InputLabel label = new BelnoFenSelector.InputLabel();
			label.setLabel(typed);
			// Drops any picked labels held in the selector so that only the typed one is returned.
			// With empty input the selector goes back with its picks unchanged.
			selector.getCc_dataBeanArrayList().clear();
			selector.addInputLabel(label);
		}
		Intent intent = new Intent();
		intent.putExtra("BelnoFenSelector", selector);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// rightTag is the save tag labelled in initViews.
			case R.id.rightTag:
				submitLabel();
				break;
			default:
				break;
		}
	}
}
