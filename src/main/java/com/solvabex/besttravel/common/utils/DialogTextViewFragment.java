/*
 * A DialogFragment that builds an AlertDialog around an inflated layout. It fills the title and
 * content from the fragment arguments written by newInstance, and it dismisses itself when the
 * close icon or the bottom text is clicked.
 */
package com.solvabex.besttravel.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * Dialog showing one title and one block of text, closed by its close icon or bottom text.
 */
public class DialogTextViewFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreateDialog, which reads
     * them.
     */
    private static final String KEY_TITLE = "title";

    private static final String KEY_CONTENT = "content";

    /**
     * The texts are kept in the arguments Bundle, so they survive the fragment being re-created.
     */
    public static DialogTextViewFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        DialogTextViewFragment fragment = new DialogTextViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity supplies both the builder and the inflater, and the framework calls this
        // method while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Null root: the builder attaches the view to the dialog.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_dialog_textview_layout, null);
        TextView title = (TextView) view.findViewById(R.id.id_tv_title);
        TextView content = (TextView) view.findViewById(R.id.id_tv_content);
        ImageView close = (ImageView) view.findViewById(R.id.id_iv_close);
        TextView bottom = (TextView) view.findViewById(R.id.id_tv_bottom);

        // One listener serves both views, since both of them only close the dialog.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        close.setOnClickListener(dismissListener);
        bottom.setOnClickListener(dismissListener);

        Bundle arguments = getArguments();
        // Arguments are null when the fragment was made with the plain constructor, and the texts
        // then keep the layout's own values.
        if (arguments != null) {
            title.setText(arguments.getString(KEY_TITLE));
            content.setText(arguments.getString(KEY_CONTENT));
        }
        builder.setView(view);
        return builder.create();
    }
}
