/*
 * Fills each row of the collection list with picture, title and price. typeName turns the server's
 * numeric kind code into a Chinese label before it is shown.
 */
package adapter;

import android.content.Context;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.collect.bean.MyCollectBean;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.List;

/**
 * 我的收藏列表: picture, title, kind and price of each collected item.
 */
public class MyCollectAdapter extends CommonListAdapter<MyCollectBean.CollectList> {

    public MyCollectAdapter(Context context, List<MyCollectBean.CollectList> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MyCollectBean.CollectList item) {
        holder.loadImage(R.id.iv_pic, item.pic_url);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_type, typeName(item.type));
        holder.setText(R.id.tv_price, item.price);
    }

    /**
     * Maps the kind codes 10 to 60 to their labels. Comparing against the literal first keeps a
     * null type from throwing.
     */
    private static String typeName(String type) {
        if ("10".equals(type)) {
            return "网购";
        } else if ("20".equals(type)) {
            return "租房";
        } else if ("30".equals(type)) {
            return "包车";
        } else if ("40".equals(type)) {
            return "景点";
        } else if ("50".equals(type)) {
            return "娱乐";
        } else if ("60".equals(type)) {
            return "美食";
        }
        // Any other code, or null, shows an empty label instead of the raw code.
        return "";
    }
}
