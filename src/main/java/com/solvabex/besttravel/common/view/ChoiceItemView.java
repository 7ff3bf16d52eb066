/*
 * Builds a selectable list row by inflating one of two layouts into this frame, then holding a
 * title text, an optional second text and icon, and a radio button. The radio button holds the
 * checked state behind the Checkable methods. setChecked also recolours the texts so the row looks
 * selected. Callers fill the row through setText, setSecText and setChoiceIcon after construction.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import org.xutils.x;

/**
 * 可选择的列表 item
 */
public class ChoiceItemView extends FrameLayout implements Checkable {

	private TextView textView;
	private TextView secTextView;
	private ImageView iconView;
	private RadioButton radioButton;

	/**
	 * @param hasMultiText 是否有两个数据
	 * @param hasIcon      是否有头像
	 * @param checkDrawble 选中图标资源
	 */
	public ChoiceItemView(Context context, boolean hasMultiText, boolean hasIcon, int checkDrawble) {
		// Only hasIcon picks the layout. Only the two-text layout supplies the second text and
		// icon views, so with hasIcon false those fields stay null and their setters do nothing.
		super(context);
		if (hasIcon) {
			View.inflate(context, R.layout.item_multext_choice, this);
			secTextView = (TextView) findViewById(R.id.id_choice_secText);
			iconView = (ImageView) findViewById(R.id.id_choice_icon);
		} else {
			View.inflate(context, R.layout.item_singletext_choice, this);
		}

		// Both layouts must contain these two ids, because the title and the button are used later
		// without null checks.
		textView = (TextView) findViewById(R.id.id_choice_text);
		radioButton = (RadioButton) findViewById(R.id.id_choice_checkedView);
		if (hasMultiText) {
			radioButton.setButtonDrawable(checkDrawble);
			radioButton.setBackgroundColor(Color.TRANSPARENT);
		} else {
			radioButton.setButtonDrawable(checkDrawble);
			radioButton.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public TextView getmTextView() {
		return textView;
	}

	@Override
	public boolean isChecked() {
		return radioButton.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		radioButton.setChecked(checked);
		// Checked rows use the orange pair of colours and unchecked rows use dark grey for both
		// texts. The second text goes through the null-safe setter, so single-text rows work too.
		if (checked) {
			textView.setTextColor(Color.parseColor("#ff7200"));
			setSecTextColor(Color.parseColor("#ffb172"));
		} else {
			textView.setTextColor(Color.parseColor("#202020"));
			setSecTextColor(Color.parseColor("#202020"));
		}
	}

	public void setChoiceIcon(String urlString) {
		if (iconView != null) {
			x.image().bind(iconView, urlString);
		}
	}

	public void setSecText(String secText) {
		if (secTextView != null) {
			secTextView.setText(secText);
		}
	}

	public void setSecTextColor(int colorResourceId) {
		if (secTextView != null) {
			secTextView.setTextColor(colorResourceId);
		}
	}

	public void setText(String text) {
		textView.setText(text);
	}

	@Override
	public void toggle() {
		// Flips only the button; the text colours change only through setChecked.
		radioButton.toggle();
	}
}
