/*
 * Screen where the user types custom labels into an InputLabel container and is shown a
 * three-column grid of preset labels loaded through a presenter. initData reads the labels passed
 * in the intent, adds them as input fields, attaches the grid adapter sharing one LabelSelector,
 * and starts the load. When results arrive, preset labels whose ids match the passed-in fixed
 * labels are marked selected. Each input EditText gets its own entry in the selector, linked
 * through a view tag, and inputEdit points at the field created last. Tapping the right tag drops
 * empty entries and returns the selector with RESULT_OK.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.widget.InputLabel;

import app.zalviza.adapter.ZalviZaAdapter;
import app.zalviza.contract.ZalviZaContract;
import app.zalviza.decoration.GridSpacingDecoration;
import app.zalviza.presenter.ZalviZaPresenterImpl;

import java.io.Serializable;
import java.util.ArrayList;

public class LabelAcitivity extends AppBaseActivity implements View.OnClickListener {

	private ZalviZaContract.Presenter presenter;

	// views
	@BindView(R.id.gobackIv)
	ImageView	  gobackIv;
	@BindView(R.id.title)
	TextView	  title;
	@BindView(R.id.rightTag)
	TextView	  rightTag;
	@BindView(R.id.inputLabel)
	InputLabel	  inputLabel;
	@BindView(R.id.tagRv)
	RecyclerView  tagRv;
	/**
	 * Field created last; every createInputView and createEmptyInputView call replaces it. Both
	 * the done action and the length watcher act on it.
	 */
	private EditText			  inputEdit;
	private ZalviZaAdapter  adapter;
 
	/**
	 * Emptied by onSuccess as it marks matching preset labels.
	 */
	private ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean>	fixedLabels; // 固定的标签
	private ArrayList<LabelSelector.InputLabel> inputLabels; // 前一个页面传过来的标签

	private InputLabel.EmptyViewProvider emptyViewProvider = new InputLabel.EmptyViewProvider() {
		@Override
		public View createEmptyView() {
			return createEmptyInputView();
		}
	};

	private InputLabel.InputControlListener inputControlListener = new InputLabel.InputControlListener() {
		@Override
		public View onCreateEmptyView() {
			return createEmptyInputView();
		}

		@Override
		public View onCreateInputView(String label) {
			return createInputView(label);
		}
	};

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Done or Enter commits the current field. Empty text, or a selector already holding
			// five labels, shows a toast and consumes the event without adding a field. Otherwise
			// the field is made non-focusable so a tap can remove it, its text is copied into its
			// entry, and a fresh empty input is appended.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				if (inputEdit != null) {
					if (TextUtils.isEmpty(inputEdit.getText())) {
						ToastUtils.showToast(LabelAcitivity.this, "请输入标签!");
						return true;
					}
					if (labelSelector.totalSize() >= 5) {
						ToastUtils.showToast(LabelAcitivity.this, "已经到达上限!");
						return true;
					}
					inputEdit.setClickable(true);
					inputEdit.setFocusable(false);
					bindLabelText(inputEdit);
				}
				inputLabel.addEmptyInput();
				return true;
			}
			return false;
		}
	};

	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only committed, non-focusable fields are removed by a tap. The tag links the view to
			// its selector entry, which is removed along with the view.
			if (!v.isFocusable()) { // 不让编辑的时候才可以点去移除
				Object object = v.getTag(R.id.inputLabel);
				if (object != null && object instanceof LabelSelector.InputLabel) {
					labelSelector.removeInputLabel((LabelSelector.InputLabel) object);
					inputLabel.removeView(v);
				}
			}
		}
	};

	private LabelSelector labelSelector = new LabelSelector();

	private ZalviZaContract.View2 presenterCallback = new ZalviZaContract.View2() {
		@Override
		public void showLoading() {
			showLoadingNotCancelable();
		}

		@Override
		public void hideLoading() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(ZalviZaModelImpl result) {
			if (result.getData() != null && result.getData().getData() != null) {
				// 标签
				ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> labels = result.getData().getData().getData();
				if (labels != null && !labels.isEmpty()) {
					// 固定的标签
					if (fixedLabels != null && !fixedLabels.isEmpty()) {
						// Walks from the end so remove(i) does not shift unvisited items. Each
						// fixed label is removed whether or not it matches, so the list is empty
						// afterwards and a later success marks nothing.
						for (int i = fixedLabels.size() - 1; i >= 0; i--) {
							ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean fixedLabel = fixedLabels.remove(i);
							for (ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean label : labels) {
								if (label.getId().equals(fixedLabel.getId())) {
									label.setSelected(true);
									break;
								}
							}
						}
					}
				}
				adapter.updateLabels(result.getData().getData().getData());
			}
		}

		@Override
		public void onError(Throwable e) {
			handleError(e);
		}
	};

	/**
	 * Copies the field's current text into the entry stored in its tag; a field without such a tag
	 * is left alone.
	 */
	private void bindLabelText(EditText et) {
		if (et != null) {
			Object obj = et.getTag(R.id.inputLabel);
			if (obj != null && obj instanceof LabelSelector.InputLabel) {
				((LabelSelector.InputLabel) obj).setLabel(et.getText().toString());
			}
		}
	}

	/**
	 * Each call adds a new entry to the selector through createInputLabel, so the selector holds
	 * one entry per created field, empty ones included until submitLabels prunes them.
	 */
	private View createInputView(String label) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_personal_label_input_item, null);
		inputEdit = (EditText) view.findViewById(R.id.inputLabel);
		inputEdit.setText(label);
		inputEdit.setTag(R.id.inputLabel, createInputLabel());
		inputEdit.setOnEditorActionListener(editorActionListener);
		inputEdit.setOnClickListener(tagClickListener);
		inputEdit.addTextChangedListener(lengthWatcher);
		bindLabelText(inputEdit);
		inputEdit.requestFocus();
		return view;
	}

	private void readIntentExtras() {
		// 输入的标签
		Serializable serInputLabels = getIntent().getSerializableExtra("input_personal_label");
		if (serInputLabels != null) {
			inputLabels = (ArrayList<LabelSelector.InputLabel>) serInputLabels;
		}

		// 固定的标签
		Serializable serFixedLabels = getIntent().getSerializableExtra("fix_personal_label");
		if (serFixedLabels != null) {
			fixedLabels = (ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean>) serFixedLabels;
		}

	}

	private void showInitialLabels() {
		// After each addInput except the last, the current inputEdit is made clickable and
		// non-focusable, so only the last passed-in label stays editable. Example: three labels
		// leave the first two committed.
		if (inputLabels != null && !inputLabels.isEmpty() && inputLabels.size() >= 1) {
			int i = 0;
			for (i = 0; i < inputLabels.size() - 1; i++) {
				inputLabel.addInput(inputLabels.get(i).getLabel());
				if (inputEdit != null) {
					inputEdit.setClickable(true);
					inputEdit.setFocusable(false);
				}
			}
			inputLabel.addInput(inputLabels.get(i).getLabel());
		}
		inputLabel.setEmptyView(emptyViewProvider);
	}

	private View createEmptyInputView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_personal_label_input_item, null);
		inputEdit = (EditText) view.findViewById(R.id.inputLabel);
		inputEdit.setTag(R.id.inputLabel, createInputLabel());
		inputEdit.setOnEditorActionListener(editorActionListener);
		inputEdit.setOnClickListener(tagClickListener);
		inputEdit.addTextChangedListener(lengthWatcher);
		inputEdit.requestFocus();
		return view;
	}

	/**
	 * Registers the new entry in the selector before returning it, so the entry is counted even
	 * while its field is still empty.
	 */
	private LabelSelector.InputLabel createInputLabel() {
		LabelSelector.InputLabel inputLabel = new LabelSelector.InputLabel();
		labelSelector.addInputLabel(inputLabel);
		return inputLabel;
	}

	private TextWatcher lengthWatcher = new TextWatcher() {
		// Caps each field at six characters: longer text is cut to its first six, and the cursor
		// keeps its position or moves to the end. Example: "abcdefgh" with the cursor at 8 becomes
		// "abcdef" with the cursor at 6. The setText call re-enters this method, but the shortened
		// text is within the limit, so it stops there.
		private final int maxLength = 6;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (inputEdit != null) {
				Editable editable = inputEdit.getText();
				if (editable.length() > maxLength) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, maxLength);
					inputEdit.setText(newStr);
					editable = inputEdit.getText();

					//新字符串的长度
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}

					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
					ToastUtils.showToast(LabelAcitivity.this, "超过最大长度限制");
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void submitLabels() {
		// The current field may not have been committed with the done action, so its text is
		// copied first. Empty entries are removed from the end backwards so the indices stay
		// valid.
		if (inputEdit != null) {
			bindLabelText(inputEdit);
		}
		if(labelSelector.getInputLabelArrayList() != null && !labelSelector.getInputLabelArrayList().isEmpty()){
			for(int i = labelSelector.getInputLabelArrayList().size() - 1; i >= 0; i--){
				if(TextUtils.isEmpty(labelSelector.getInputLabelArrayList().get(i).getLabel())){
					labelSelector.getInputLabelArrayList().remove(i);
				}
			}
		}
		Intent intent = new Intent();
		// The caller reads the result under "BelnoFenSelector".
		intent.putExtra("BelnoFenSelector", labelSelector);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personal_label;
	}

	@Override
	protected void initView() {
		title.setText(R.string.personal_label_title);
		// Three-column grid for the preset labels.
		tagRv.setLayoutManager(new GridLayoutManager(this, 3));
		tagRv.addItemDecoration(new GridSpacingDecoration());
	}

	@Override
	protected void initData() {
		inputLabel.setInputControlListener(inputControlListener);
		// Must precede showInitialLabels, which reads inputLabels set here.
		readIntentExtras();

		showInitialLabels();

		adapter = new ZalviZaAdapter(this);
		adapter.setSelector(labelSelector);
		tagRv.setAdapter(adapter);

		// The adapter is created above because onSuccess in this callback calls
		// adapter.updateLabels.
		presenter = new ZalviZaPresenterImpl(presenterCallback);
		presenter.saveLabels();
	}

	@Override
	protected void onDestroy() {
		// presenter is set in initData, and it is released here before the activity is torn down.
		presenter.unsubscribe();
		super.onDestroy();
	}

	@Override
	protected void initContent() {

	}

	@Override
	protected void initListeners() {
		// The @BindView fields stay null until this binding runs.
		ButterKnife.bind(this);
	}

	@OnClick({ R.id.gobackIv,R.id.rightTag})
	@Override
	public void onClick(View v) {
		// Going back finishes without setting a result; only rightTag returns the labels.
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.rightTag:
			submitLabels();
			break;
		default:
			break;
		}
	}

}
