/*
 * Feeds owner recommendation cards into a banner pager. The adapter holds the owner list and hands
 * out RecommendViewHolder instances; each one inflates a card view in createView and then fills it
 * in bind. A card shows a background picture with rounded bottom corners, a circular avatar
 * fetched by owner id, and tag, name and description text. The holder reads context and infoFormat
 * from the enclosing adapter. createView must run before bind, because bind writes into the views
 * that createView looks up.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.homepage.banner.BannerPagerAdapter;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.GlideWhichRoundTransform;
import com.solvabex.besttravel.common.view.CircleTransform;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import app.bannerholder.BannerHolder;

import java.util.ArrayList;

public class RecommendViewPageAdapter extends BannerPagerAdapter<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> {

    private final LayoutInflater inflater;
    /**
     * Format string read once from resources in the constructor; bind passes the owner's tags as
     * its single argument.
     */
    private final String infoFormat;
    private Context context;
    private ArrayList<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> owners;

    public RecommendViewPageAdapter(Context context) {
        this.context = context;
        this.infoFormat = context.getString(R.string.homepager_recommend_info_text);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BannerHolder<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> createHolder() {
        return new RecommendViewHolder();
    }

    @Override
    public void setItems(ArrayList<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> items) {
        // Stores the caller's list reference without copying it or notifying the pager, so a later
        // change to that list shows through getItems.
        this.owners = items;
    }

    @Override
    public ArrayList<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> getItems() {
        return owners;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so after a data change the pager drops and
        // rebuilds its pages instead of keeping stale cards.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so the object returned for a page must be that same
        // view.
        return view == object;
    }

    class RecommendViewHolder implements BannerHolder<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> {

        private View itemView;
        private ImageView backgroundImg;
        private ImageView headerImg;
        private TextView infoText;
        private TextView nicknameText;
        private TextView describeText;
        private HomePagerModel.DataBean.RecommendListBean.OwnerListBean owner;

        @Override
        public View createView(ViewGroup parent) {
            itemView = inflater.inflate(R.layout.item_homepager_recommend_img, parent, false);
            backgroundImg = (ImageView) itemView.findViewById(R.id.img);
            headerImg = (ImageView) itemView.findViewById(R.id.headerImg);
            infoText = (TextView) itemView.findViewById(R.id.info);
            nicknameText = (TextView) itemView.findViewById(R.id.nickname);
            describeText = (TextView) itemView.findViewById(R.id.describe);
            return itemView;
        }

        @Override
        public void bind(int position, HomePagerModel.DataBean.RecommendListBean.OwnerListBean data) {
            owner = data;
            // A radius of 5 with only the two bottom corners enabled leaves the top edge of the
            // background square.
            GlideWhichRoundTransform cornerTransform = new GlideWhichRoundTransform(context, 5);
            cornerTransform.addCornerModes(GlideWhichRoundTransform.CORNER_MODE.BOTTOM_LEFT, GlideWhichRoundTransform.CORNER_MODE.BOTTOM_RIGHT);
            Glide.with(context).load(owner.getBackground_pic())
                    .transform(cornerTransform)
                    .into(backgroundImg);
            Glide.with(context).load("http://www.tripsite.example/avatar.php?uid=" + owner.getOwner_id())
                    .transform(new CircleTransform(context))
                    .into(headerImg);
            infoText.setText(String.format(infoFormat, owner.getTags() + ""));
            nicknameText.setText(owner.getName() + "");
            describeText.setText(owner.getDesc() + "");
        }
    }
}
