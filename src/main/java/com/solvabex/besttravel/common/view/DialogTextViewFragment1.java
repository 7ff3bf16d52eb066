/*
 * Builds an AlertDialog around a custom layout that shows a title and two title/content pairs.
 * newInstance packs the five strings into the fragment's arguments, and onCreateDialog reads them
 * back into the matching TextViews, so the text comes from the arguments rather than from fields.
 * The close icon and the bottom text both just dismiss the dialog.
 */
package com.solvabex.besttravel.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class DialogTextViewFragment1 extends DialogFragment {

    private static final String KEY_TITLE = "title";

    private static final String KEY_TITLE1 = "title1";

    private static final String KEY_CONTENT1 = "content1";

    private static final String KEY_TITLE2 = "title2";

    private static final String KEY_CONTENT2 = "content3";

    /**
     * Mind the parameter order: both pair titles come before both contents.
     */
    public static DialogTextViewFragment1 newInstance(String title, String title1,
            String title2, String content1, String content2) {
        Bundle args = new Bundle();

        args.putString(KEY_TITLE, title);
        args.putString(KEY_TITLE1, title1);
        args.putString(KEY_TITLE2, title2);
        args.putString(KEY_CONTENT1, content1);
        args.putString(KEY_CONTENT2, content2);

        DialogTextViewFragment1 fragment = new DialogTextViewFragment1();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null root because the AlertDialog builder, not a parent view, hosts the
        // layout.
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_dialog_textview_layout1, null);

        TextView textView1 = (TextView) view.findViewById(R.id.tv_content1);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_content2);

        TextView textView11 = (TextView) view.findViewById(R.id.tv_title1);
        TextView textView22 = (TextView) view.findViewById(R.id.tv_title2);

        TextView title = (TextView) view.findViewById(R.id.id_tv_title);

        ImageView tvClose = (ImageView) view.findViewById(R.id.id_iv_close);

        TextView tvBottom = (TextView) view.findViewById(R.id.id_tv_bottom);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Bundle arguments = getArguments();
        // A fragment made with the plain constructor has no arguments, and then the TextViews keep
        // whatever text the layout gives them.
        if (arguments != null) {
            title.setText(arguments.getString(KEY_TITLE));
            textView1.setText(arguments.getString(KEY_CONTENT1));
            textView2.setText(arguments.getString(KEY_CONTENT2));
            textView11.setText(arguments.getString(KEY_TITLE1));
            textView22.setText(arguments.getString(KEY_TITLE2));
        }

        // Only the custom view is set, with no builder buttons, so the two click listeners above
        // are the layout's own ways to close the dialog.
        builder.setView(view);
        return builder.create();
    }
}
