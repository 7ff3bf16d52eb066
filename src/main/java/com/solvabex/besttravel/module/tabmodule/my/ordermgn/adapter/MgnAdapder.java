/*
 * Fills a ListView of keeper products. Each row shows a cover, title, price, tags, the owner's
 * avatar and a collect state that the user can toggle. getView reuses rows through an
 * ItemViewHolder kept in the view tag and rebinds every field from items by position. Tapping a
 * row either opens the login screen or calls collectProduct or cancelCollect. These post to the
 * server and, on the reply, update the count text, the icon and the entry's isCollect flag, so
 * later binds match. Tapping the avatar opens the owner's personal page.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import api.ResultCode;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.MyLabel;
import com.solvabex.besttravel.common.view.RoundAngleImageViews;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.KeeperListDataBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.MgnPersonActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 管家 适配器
 */

public class MgnAdapder extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Cover images decode at screen width by 240 dp and avatars at 42 by 42 dp, both
     * centre-cropped with GIFs allowed.
     */
    private ImageOptions itemImageOptions;
    private ImageOptions avatarImageOptions;
    private UserUtil userUtil;

    public MgnAdapder(Context context) {
        this.context = context;
        userUtil = UserUtil.getInstance(context);
        inflater = LayoutInflater.from(context);
        itemImageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        avatarImageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.dip2px(42), DensityUtil.dip2px(42))
                .build();

    }


    /**
     * setItems stores the caller's list, not a copy, so this empties that list in place before
     * refreshing; with no list set, only the refresh runs.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    private ArrayList<KeeperListDataBean.DataList> items;

    public void setItems(ArrayList<KeeperListDataBean.DataList> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Zero rows until setItems is given a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Nothing is exposed through getItem or getItemId; rows read items by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ItemViewHolder viewHolder;

        // On a row's first use its views are inflated and found once, then stored in the tag so
        // reused rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.mgn_product_lv_item, parent, false);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.id_tv_title);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_rb_star);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.id_tv_price);
            viewHolder.coverIv = (RoundAngleImageViews) convertView.findViewById(R.id.id_iv_title);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.include_layout);
            viewHolder.collectNumberTv = (TextView) convertView.findViewById(R.id.tvCollectNumber);
            viewHolder.collectStateIv = (ImageView) convertView.findViewById(R.id.ivCollectState);
            viewHolder.collectTextTv = (TextView) convertView.findViewById(R.id.tvCollectText);
            viewHolder.evaluateTv = (TextView) convertView.findViewById(R.id.tv_evaluate);
            viewHolder.userIv = (ImageView) convertView.findViewById(R.id.iv_user);
            viewHolder.priceLayout = (FrameLayout) convertView.findViewById(R.id.id_ll_price);
            viewHolder.discountPriceTv = (TextView) convertView.findViewById(R.id.id_tv_price1);
            viewHolder.dayTv = (TextView) convertView.findViewById(R.id.id_day);
            viewHolder.labelLayout = (MyLabel) convertView.findViewById(R.id.label_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        viewHolder.rootLayout.setAlpha(0.9f);
        // Rows whose coupon is "1" get a 16 dp coupon icon left of the title with 4 dp padding.
        // Other rows clear it, because a reused row may still carry the icon.
        if (items.get(position).coupon.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_coupon);
            drawable.setBounds(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(16));
            viewHolder.titleTv.setCompoundDrawables(drawable, null, null, null);
            viewHolder.titleTv.setCompoundDrawablePadding(DensityUtil.dip2px(4));

        } else {
            viewHolder.titleTv.setCompoundDrawables(null, null, null, null);
        }
        viewHolder.titleTv.setText(items.get(position).title);
        // The count is written only when present, so a row with an empty commentNum keeps the text
        // of the entry that last used this view.
        if (!TextUtils.isEmpty(items.get(position).commentNum)) {
            viewHolder.evaluateTv.setText(items.get(position).commentNum + "条评价");
        }
        // Zero cents are dropped from both price views: "199.00" shows as "199", while "199.50" is
        // kept.
        if (items.get(position).price.contains(".00")) {
            viewHolder.priceTv.setText(items.get(position).price.replace(".00", ""));
            viewHolder.discountPriceTv.setText(items.get(position).price.replace(".00", ""));
        } else {
            viewHolder.priceTv.setText(items.get(position).price);
            viewHolder.discountPriceTv.setText(items.get(position).price);
        }
        // isCollect "0" means not collected and picks the select1 icon; any other value shows the
        // collected icon.
        if (items.get(position).isCollect.equals("0")) {
            viewHolder.collectStateIv.setImageResource(R.mipmap.icon_product_collect_select1);
        } else {
            viewHolder.collectStateIv.setImageResource(R.mipmap.icon_product_collect_select);
        }
        // This text is the count that collectProduct and cancelCollect later parse and step by
        // one.
        viewHolder.collectNumberTv.setText(items.get(position).will_rent);
        viewHolder.priceLayout.setAlpha(0.7f);
        x.image().bind(viewHolder.coverIv, items.get(position).head_pic, itemImageOptions);
        // The avatar URL is built from the entry's uid.
        x.image().bind(viewHolder.userIv, "http://www.tourapp.example/avatar.php?uid=" + items.get(position).uid, avatarImageOptions);
        // The listener is rebuilt on each bind so that it captures this row's position and holder.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tap only opens LoginActivity. Otherwise the entry's current
                // isCollect decides whether to collect or to cancel.
                if (!userUtil.isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (items.get(position).isCollect.equals("0")) {
                        collectProduct(items.get(position).id, position, viewHolder);

                    } else {
                        cancelCollect(items.get(position).id, position, viewHolder);
                    }
                }
            }
        });

        // One params object, 20 dp high with wrap width, is shared by every label added to this
        // row.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(20));


        if (items.get(position).tag != null && items.get(position).tag.size() > 0) {
            viewHolder.labelLayout.setVisibility(View.VISIBLE);

            // A reused row still holds the previous entry's labels, so they are removed before
            // this entry's tags are added.
            if (viewHolder.labelLayout.getChildCount() > 0) {
                viewHolder.labelLayout.removeAllViews();
            }
            for (int i = 0; i < items.get(position).tag.size(); i++) {
                TextView labelTv = new TextView(context);
                labelTv.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
                labelTv.setTextSize(10);
                labelTv.setGravity(Gravity.CENTER);
                labelTv.setText(items.get(position).tag.get(i));
                labelTv.setBackgroundResource(R.drawable.bg_mgn_list_gv_rounded);
                viewHolder.labelLayout.addView(labelTv, params);
            }
        } else {
            // Hidden when the entry's tag list is null or empty.
            viewHolder.labelLayout.setVisibility(View.GONE);
        }

        viewHolder.userIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MgnPersonActivity.class);
                // The owner page receives the entry's uid under the key "id".
                intent.putExtra("id", items.get(position).uid);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Holds the views found once per inflated row and kept in that row's tag.
     */
    public class ItemViewHolder {
        TextView titleTv;
        TextView subtitleTv;
        RatingBar ratingBar;
        TextView priceTv;
        TextView collectNumberTv;
        TextView collectTextTv;
        TextView discountPriceTv;
        TextView infoTv;
        TextView evaluateTv;
        TextView dayTv;
        ImageView collectStateIv;
        RoundAngleImageViews coverIv;
        LinearLayout rootLayout;
        ImageView userIv;
        MyLabel labelLayout;
        FrameLayout priceLayout;
    }


    /**
     * 收藏商品
     */
    public void collectProduct(String id, final int position, final ItemViewHolder holder) {
        // The request body names the item by id with type "10", the same pair cancelCollect sends.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", id);
        map.put("type", "10");

        HttpRequestUtils.postJson("http://www.tourapp.example/index.php?m=Api&c=Collect&a=collect", map, new RequestCallBack<CommonBean>() {
            @Override
            public void onError(Throwable ecx, boolean isOnCallback) {
                // On a failed request only the base callback runs, so the row keeps its current
                // icon and count.
                super.onError(ecx, isOnCallback);

            }

            @Override
            public void onSuccess(CommonBean baseBean) {
                super.onSuccess(baseBean);
                // On success the shown count is read back and raised by one, so "12" becomes "13".
                // Integer.valueOf throws NumberFormatException if the text is not a plain integer,
                // an empty one included.
                if (baseBean.status == ResultCode.SUCCESS_CODE) {

                    int number = Integer.valueOf(holder.collectNumberTv.getText().toString());
                    holder.collectNumberTv.setText((number + 1) + "");
                    holder.collectStateIv.setImageResource(R.mipmap.icon_product_collect_select);
                    // Updating the entry as well keeps the state right when this row is bound
                    // again.
                    items.get(position).isCollect = "1";
                } else if (baseBean.status == 100) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Any other status sets the entry and the icon back to not collected.
                    items.get(position).isCollect = "0";
                    holder.collectStateIv.setImageResource(R.mipmap.icon_product_collect_select1);

                }

            }

        });

    }

    /**
     * 取消收藏商品
     */
    public void cancelCollect(String id, final int position, final ItemViewHolder holder) {

        // Mirrors collectProduct against the cancel endpoint, with the same request body.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", id);
        map.put("type", "10");
        HttpRequestUtils.postJson("http://www.tourapp.example/index.php?m=Api&c=Collect&a=cancelCollect", map, new RequestCallBack<CommonBean>() {
            @Override
            public void onError(Throwable ecx, boolean isOnCallback) {
                super.onError(ecx, isOnCallback);
            }

            @Override
            public void onSuccess(CommonBean baseBean) {
                super.onSuccess(baseBean);
                if (baseBean.status == ResultCode.SUCCESS_CODE) {

                    // Success lowers the shown count by one, so "13" becomes "12", and marks the
                    // entry as not collected.
                    int number = Integer.valueOf(holder.collectNumberTv.getText().toString());
                    holder.collectNumberTv.setText((number - 1) + "");
                    items.get(position).isCollect = "0";
                    holder.collectStateIv.setImageResource(R.mipmap.icon_product_collect_select1);


                } else if (baseBean.status == 100) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Any other status except 100 sets the entry and the icon back to collected.
                    items.get(position).isCollect = "1";
                    holder.collectStateIv.setImageResource(R.mipmap.icon_product_collect_select);

                }


            }
        });
    }
}
