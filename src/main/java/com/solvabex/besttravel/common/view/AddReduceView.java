/*
 * A counter widget with a title, a number field and add and reduce buttons, all inflated from one
 * layout. setConfig supplies the starting value, the bounds and the step. Each click parses the
 * field again, moves the count by one step if the bound check passes, and writes the result back
 * as text. A text watcher limits typed input to five characters. It trims the character just
 * entered and shows a toast. Callers read the field text through getEditTextNum.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvabex.besttravel.R;

/**
 * 添加减少view
 */
public class AddReduceView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout addLayout;
    private RelativeLayout reduceLayout;
    private EditText numberInput;
    private int maxNum;
    private int minNum;
    /**
     * Holds the last parsed or computed count. onClick rebuilds it from the field text before
     * every change, so a value typed between clicks is used.
     */
    private int num;
    /**
     * The amount added or removed per click. It is 0 until setConfig runs, and until then clicks
     * leave the count unchanged.
     */
    private int step;
    private TextView titleView;

    public AddReduceView(Context context) {
        super(context);
        initView(context);

    }


    public AddReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddReduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(final Context context) {
        View.inflate(context, R.layout.ui_add_reduce, this);
        addLayout = (RelativeLayout) findViewById(R.id.id_rl_add);
        reduceLayout = (RelativeLayout) findViewById(R.id.id_rl_reduce);

        titleView= (TextView) findViewById(R.id.id_tv_title);
        numberInput = (EditText) findViewById(R.id.id_et_input);
        addLayout.setOnClickListener(this);
        reduceLayout.setOnClickListener(this);
        // The watcher acts only when an edit makes the text longer than five characters. Shorter
        // edits pass through untouched.
        numberInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }


            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = numberInput.getSelectionStart();
                selectionEnd = numberInput.getSelectionEnd();
                if (temp.length() > 5) {
                    Toast.makeText(context, context.getString(R.string.max_number), Toast.LENGTH_SHORT).show();
                    // Deletes the range that ends at the cursor, starting one character before the
                    // selection start. Example: typing a sixth digit after 12345 with the cursor
                    // at 6 deletes index 5 to 6, which leaves 12345.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    numberInput.setText(s);
                    numberInput.setSelection(tempSelection);
                    // Within the watcher, the count is re-parsed only on this over-length path.
                    // Shorter edits leave num as it was until the next click or setConfig call.
                    num = Integer.valueOf(s.toString());
                }
            }
        });


    }

    /**
     * @param defaultNum 默认值
     * @param max        最大值
     * @param min        最小值
     */
    public void setConfig(int defaultNum, int max, int min, int step) {
        // The bounds and step are stored before the text is set. The default value passes through
        // the watcher like any edit.
        maxNum = max;
        minNum = min;
        this.step =step;
        numberInput.setText(defaultNum + "");
        num = defaultNum;
    }

    public String getEditTextNum() {
        return numberInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        String stringNum = numberInput.getText().toString();
        // An empty field is treated as 1 before the click applies. With max 10 and step 2, add on
        // an empty field gives 3.
        if (TextUtils.isEmpty(stringNum)) {
            num = 1;
        } else {
            num = Integer.valueOf(stringNum);
        }

        switch (v.getId()) {
            case R.id.id_rl_add:
                // The bound is checked before stepping, so one step can pass it. With max 10, step
                // 3 and count 9, add gives 12, and reduce works the same way against minNum.
                if (num < maxNum) {
                    num += step;
                }
                break;
            case R.id.id_rl_reduce:
                if (num > minNum) {
                    num-= step;
                }
                break;
        }
        // The field text is written even when the count did not change. getEditTextNum reads this
        // text.
        numberInput.setText(num + "");
    }

    public void setARTitle(int id) {
        titleView.setText(id);
    }
}
