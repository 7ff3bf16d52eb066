/*
 * Form screen that collects a check-in person's real name, ID type and ID number and returns them
 * to the calling screen as a Person result. initData loads the ID type labels, sets the title from
 * the "type" extra and fills the form from an optional "person" extra. selectedStyleIndex tracks
 * the chosen label and is what the confirm step reads. Going back with text entered asks before
 * discarding, and confirming needs both name and number before returning the result with
 * RESULT_OK.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean.Person;

public class AddCheckInPersonActivity extends MyBaseActivity {

	private EditText nameEdit;
	private EditText idNoEdit;
	private RelativeLayout idStyleLayout;
	private Button confirmButton;

	private TextView idStyleText;
	/**
	 * Index into idStyles; it starts at 0, so confirming without opening the dialog or filling the
	 * form uses the first label.
	 */
	private int selectedStyleIndex = 0;
	private String[] idStyles = null;

	/**
	 * 设置点击监听
	 */
	private void bindListeners() {
		idStyleLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void showIdStyleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_single_title, null);
		((TextView) view.findViewById(R.id.tv_dialog_title))
				.setText(getString(R.string.ID_style_select));
		builder.setCustomTitle(view);
		// The dialog opens with the current choice checked, and tapping an item updates both the
		// index and the shown label and closes it with no separate OK step.
		builder.setSingleChoiceItems(this.idStyles, selectedStyleIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedStyleIndex = which;
						idStyleText.setText(idStyles[which]);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void showDiscardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您是否放弃添加入住人信息?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AddCheckInPersonActivity.this.finish();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.show();
	}

	/**
	 * The index is found by exact string match against idStyles; when no label matches it keeps
	 * its previous value while the text view still shows the person's style.
	 */
	private void fillForm(Person person) {
		this.nameEdit.setText(person.getRealName());
		this.idNoEdit.setText(person.getIdNo());
		this.idStyleText.setText(person.getIdStyle());
		for (int i = 0; i < this.idStyles.length; i++) {
			if (this.idStyles[i].equals(person.getIdStyle())) {
				this.selectedStyleIndex = i;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_checkin_person;
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		this.nameEdit = (EditText) findViewById(R.id.et_real_name);
		this.idNoEdit = (EditText) findViewById(R.id.et_id_no);
		this.idStyleLayout = (RelativeLayout) findViewById(R.id.rl_id_style);
		this.confirmButton = (Button) findViewById(R.id.id_btn_confirm);
		this.idStyleText = (TextView) findViewById(R.id.tv_card);
		hideRightViews();
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		// Must be loaded before fillForm runs, since the matching loop and the confirm step both
		// index this array.
		this.idStyles = getResources().getStringArray(R.array.ID_styles);
		if (getIntent() != null) {
			Person person = (Person) getIntent().getSerializableExtra("person");
			String type = getIntent().getStringExtra("type");
			// Only "1", "2" and "3" pick a title; any other value leaves the title unset here.
			if (type.equals("1")) {
				setTitleText(R.string.add_checkin_person);
			} else if (type.equals("2")) {
				setTitleText(R.string.add_checkin_person1);
			} else if (type.equals("3")) {
				setTitleText(R.string.add_checkin_person2);
			}
			if (person != null) {
				fillForm(person);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch so the back and confirm branches share the same
		// values.
		String realName = this.nameEdit.getText().toString();
		String idNo = this.idNoEdit.getText().toString();
		switch (v.getId()) {
		case R.id.gobackIv:
			// Closes at once only when both fields are empty; text in either one brings up the
			// discard dialog.
			if (TextUtils.isEmpty(realName) && TextUtils.isEmpty(idNo)) {
				finish();
			} else {
				showDiscardDialog();
			}
			break;
		case R.id.rl_id_style:
			showIdStyleDialog();
			break;
		case R.id.id_btn_confirm:
			// Either field empty shows a toast and keeps the screen open, while the ID type always
			// has a value through selectedStyleIndex.
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNo)) {
				ToastUtils.showToast(this, "请填写完成入住人信息");
			} else {
				Person person = new Person(realName, this.idStyles[this.selectedStyleIndex], idNo);
				Intent intent = new Intent();
				// The caller reads the Person under this key from the result intent.
				intent.putExtra("checkInPersonResult", person);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

}
