/*
 * Shows friend search results, each row displaying the user's name with the getUname() value
 * highlighted, plus an avatar image requested by the user's uid.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;
import android.text.Html;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.xmpp.bean.SearchFriendsBean;

import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

public class SearchFriendsAdapter extends CommonListAdapter<SearchFriendsBean.Data> {

    public SearchFriendsAdapter(Context context, List<SearchFriendsBean.Data> data, int LayoutId) {
        super(context, data, LayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, SearchFriendsBean.Data item) {
        // Only the first match inside the name is coloured; with name "Alice Wang" and "Wang",
        // index is 6 and length 4, giving "Alice " plus "Wang" in orange plus an empty tail.
        if (item.name != null && item.name.contains(item.getUname())) {
            int index = item.name.indexOf(item.getUname());
            int length = item.getUname().length();
            holder.setText(R.id.tv_name,
                    Html.fromHtml(item.name.substring(0, index)
                            + "<body><font color=" + "#ff7200" + ">"
                            + item.name.substring(index, index + length)
                            + "</font></body>"
                            + item.name.substring(index + length,
                                    item.name.length())));
        } else {
            // With no name or no match, the name is shown as plain text.
            holder.setText(R.id.tv_name, item.name);
        }
        // 头像
        holder.setImageUrl(R.id.iv_img, "http://www.travel-app.example/avatar.php?uid="
                + item.uid);

    }

}
