/*
 * Inflates its layout once in the constructor and keeps the five views found there. setGoodEntry
 * fills the product views and setOnButtonClickListener wires both buttons; the two can be called
 * in any order after construction.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.model.GoodEntryMsg;
import com.solvabex.besttravel.R;

import org.xutils.x;

/**
 * Drop-down under the chat title offering to send a product: its picture, title and price with a
 * send button (R.id.send) and a close button (R.id.dismiss), both reported to the button click
 * listener.
 */
public class GoodEntryPopup extends PopupWindow {

    private final ImageView goodImage;
    private final TextView goodTitle;
    private final TextView goodPrice;
    private final View sendButton;
    private final View dismissButton;

    public GoodEntryPopup(Context context) {
        // Inflated with no parent, so the popup's own MATCH_PARENT width and WRAP_CONTENT height
        // decide its size.
        super(LayoutInflater.from(context).inflate(R.layout.popup_good_entry, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = getContentView();
        goodImage = (ImageView) contentView.findViewById(R.id.goodIv);
        goodTitle = (TextView) contentView.findViewById(R.id.goodTitleTv);
        goodPrice = (TextView) contentView.findViewById(R.id.goodPriceTv);
        sendButton = contentView.findViewById(R.id.send);
        dismissButton = contentView.findViewById(R.id.dismiss);
    }

    /**
     * Both buttons share one listener, which tells them apart by view id.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
        dismissButton.setOnClickListener(listener);
    }

    public void setGoodEntry(GoodEntryMsg goodEntry) {
        // xUtils loads the picture from the URL into the view asynchronously; title and price are
        // set straight away.
        x.image().bind(goodImage, goodEntry.getG_imgUrl());
        goodTitle.setText(goodEntry.getG_title());
        goodPrice.setText(goodEntry.getG_price());
    }
}
