/*
 * Shows a drop-down list of text items below an anchor view and reports the tapped item to a
 * listener. addItem and clearItems change the backing list and mark it stale. showAtAnchor rebinds
 * the list adapter only when the list is stale, then shows the window near the right screen edge
 * at the anchor's bottom. Tapping a row dismisses the window before the listener runs.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import screenutil.ScreenUtils;

import java.util.ArrayList;

public class CharteredPopuWindow extends PopupWindow {
    /**
     * Pixel margin subtracted from the screen width when the window's x position is computed.
     */
    protected final int offset = 10;
    private Rect anchorRect = new Rect();
    private final int[] location = new int[2];
    private int screenWidth, screenHeight;
    private Context context;
    private int gravity = 0;
    private ListView listView;
    private ArrayList<PopupItem> items = new ArrayList<PopupItem>();
    private OnItemSelectListener listener;
    /**
     * Set when items change and cleared by bindAdapter; while it is false, showAtAnchor keeps the
     * adapter already bound. If no item is ever added, no adapter is bound and the list stays
     * empty.
     */
    private boolean needsRefresh;


    public CharteredPopuWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CharteredPopuWindow(Context context, int width, int height) {
        super();

        this.context = context;

        // Focus plus outside touches let the popup take input and close when the user taps outside
        // it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenHeight(this.context);

        setWidth(width);
        setHeight(height);

        // On older platform versions a PopupWindow needs a background before outside touches and
        // the back key can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(this.context);
        setContentView(inflater.inflate(R.layout.chartered_popuwindow_layout,
                null));
        this.setupListView();
    }

    private void setupListView() {
        listView = (ListView) getContentView().findViewById(R.id.title_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // Dismisses before calling back, so the listener sees the window already closed.
                // Positions match items because the adapter reads that same list directly.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(items.get(position), position);
                }
            }
        });
    }

    private void bindAdapter() {
        needsRefresh = false;
        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // Rows are plain TextViews styled once when created: grey, 14sp, centered,
                // single-line, with 20px vertical padding. Reused rows only get new text.
                if (convertView == null) {
                    convertView = new TextView(context);
                    ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.c_999999));
                    ((TextView) convertView).setTextSize(14);
                    ((TextView) convertView).setGravity(Gravity.CENTER);
                    ((TextView) convertView).setPadding(0, 20, 0, 20);
                    ((TextView) convertView).setSingleLine(true);
                }
                TextView tv = (TextView) convertView;
                PopupItem item = items.get(position);
                tv.setText(item.text);
                tv.setCompoundDrawablePadding(10);

                return convertView;
            }
        });
    }

    /**
     * Bounds-checked lookup: with three items, positions 0 to 2 return an item, while 3 or -1
     * return null.
     */
    public PopupItem getItem(int position) {
        if ((position >= 0) && (position < this.items.size())) {
            return this.items.get(position);
        }
        return null;
    }

    public void clearItems() {
        // Marks the list stale only when something was actually removed.
        if (!items.isEmpty()) {
            items.clear();
            needsRefresh = true;
        }
    }

    public void showAtAnchor(View v) {
        v.getLocationOnScreen(location);
        anchorRect
                .set(location[0], location[1], location[0] + v.getWidth(),
                        location[1] + v.getHeight());

        if (needsRefresh) {
            this.bindAdapter();
        }
        // Gravity 0 places the window by its top-left corner. With a screen width of 1080 and a
        // width of 400, x = 1080 - 10 - 200 = 870. y is the anchor's bottom edge in screen
        // coordinates.
        this.showAtLocation(v, gravity, this.screenWidth - offset - this.getWidth() / 2, anchorRect.bottom);
    }

    /**
     * @param listener
     * @describe 设置下拉框项目的选择监听
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @param item
     * @describe 添加下拉框的选项
     */
    public void addItem(PopupItem item) {
        // A null item is ignored and leaves the list unchanged.
        if (item != null) {
            items.add(item);
            needsRefresh = true;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(PopupItem item, int position);
    }
}
