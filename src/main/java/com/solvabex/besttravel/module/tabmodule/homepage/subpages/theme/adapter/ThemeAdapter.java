/*
 * Adapter for the body of a theme detail page: each row is an expandable section whose title comes
 * from a Detail and whose content is a nested list of pictures with descriptions. setData replaces
 * the section list from ThemeBean.data.details, and GroupViewHolder feeds that detail's pictures
 * to its own PicAdapter. Rows start collapsed, and expanding or collapsing flips the action text
 * and rotates the arrow. An optional click listener is attached to each picture, with the picture
 * URL stored under the R.id.photo tag key for the listener to read.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.common.view.expandablelayout.ExpandableLayoutItem;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 详情 页面中的Body中的adapter
 */
public class ThemeAdapter extends BaseAdapter {
    private final AlphaAnimation fadeIn;
    private ArrayList<ThemeBean.Data.Detail> details;
    private LayoutInflater inflater;
    /**
     * Set through setClickListener; picture views bound while it is null get no listener.
     */
    private View.OnClickListener clickListener;

    public ThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(800);
    }

    public ThemeBean.Data.Detail getDetail(int position) {
        return details.get(position);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null bean, or a null or empty detail list, leaves the current sections in place; otherwise
     * the old list is cleared and replaced.
     */
    public void setData(ThemeBean themeBean) {
        if (themeBean != null) {
            ArrayList<ThemeBean.Data.Detail> details = themeBean.data.details;
            if (details != null) {
                if (!details.isEmpty()) {
                    if (this.details == null) {
                        this.details = new ArrayList<ThemeBean.Data.Detail>();
                    }
                    this.details.clear();
                    this.details.addAll(themeBean.data.details);
                    super.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row root must be an ExpandableLayoutItem, since the new holder is built from it by a
        // cast.
        View anchor = convertView;
        GroupViewHolder holder;
        if (convertView == null) {
            anchor = inflater.inflate(R.layout.homepage_theme_detail_theme_group_rootitemview, null);
            holder = new GroupViewHolder((ExpandableLayoutItem) anchor);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.bind(getDetail(position));
        }
        return anchor;
    }

    class GroupViewHolder implements ExpandableLayoutItem.OnExpandListener {
        private TextView titleTv;
        private TextView actionTv;
        private ImageView arrowIv;
        private ListView contentList;
        private PicAdapter picAdapter;

        public GroupViewHolder(ExpandableLayoutItem root) {
            root.setTag(this);
            root.setOnExpandableListener(this);
            titleTv = (TextView) root.findViewById(R.id.groupTitleTv);
            actionTv = (TextView) root.findViewById(R.id.actionTv);
            arrowIv = (ImageView) root.findViewById(R.id.img_expandable_arraw);
            contentList = (ListView) root.findViewById(R.id.themeContentView);
            picAdapter = new PicAdapter();
            contentList.setAdapter(picAdapter);
            // New rows start collapsed, while a recycled row keeps whatever expansion state it
            // had.
            root.collapse();
        }

        @Override
        public void onExpandChanged(ExpandableLayoutItem item, boolean isExpanded) {
            // The arrow rotation uses the item's own animation duration. Collapsing turns the
            // arrow from 0 to -180 degrees and expanding from -180 to -360, both around its
            // centre, and fillAfter keeps the end angle after the animation ends.
            int animationDuration = item.getAnimationDuration();
            RotateAnimation mAnimation;
            if (isExpanded) {
                actionTv.setText("收起");
                mAnimation = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                actionTv.setText("展开");
                mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            }
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(animationDuration);
            // Clearing first drops any running rotation before the new one is set.
            arrowIv.clearAnimation();
            arrowIv.setAnimation(mAnimation);
        }

        public void bind(ThemeBean.Data.Detail detail) {
            titleTv.setText(detail.tag_title);
            // setPics ignores null or empty lists, so the lines below clear the old pictures
            // themselves; without them a recycled row would still show the previous detail's
            // pictures.
            picAdapter.setPics(detail.pict);
            if ((detail.pict == null || detail.pict.isEmpty()) && picAdapter.pics != null) {
                picAdapter.pics.clear();
                picAdapter.notifyDataSetChanged();
            }
        }

        class PicAdapter extends BaseAdapter {
            public ArrayList<ThemeBean.Data.Detail.Pic> pics;

            public ThemeBean.Data.Detail.Pic getPic(int position) {
                return pics.get(position);
            }

            /**
             * Only a non-empty list replaces the pictures; the backing list is created lazily at
             * the size of the first list received.
             */
            public void setPics(ArrayList<ThemeBean.Data.Detail.Pic> detailPics) {
                if (null != detailPics) {
                    if (!detailPics.isEmpty()) {
                        if (this.pics == null) {
                            this.pics = new ArrayList<ThemeBean.Data.Detail.Pic>(detailPics.size());
                        }
                        this.pics.clear();
                        this.pics.addAll(detailPics);
                        super.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public int getCount() {
                return pics == null ? 0 : pics.size();
            }

            @Override
            public Object getItem(int position) {
                return getPic(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PicViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.homepage_theme_detail_theme_group_contentview, null);
                    holder = new PicViewHolder(convertView);
                } else {
                    holder = (PicViewHolder) convertView.getTag();
                }
                holder.bind(getPic(position));
                return convertView;
            }

            class PicViewHolder {
                private ScaleImageView photoIv;// 图片
                private TextView descriptionTv;// 描述

                public PicViewHolder(View view) {
                    view.setTag(this);
                    photoIv = (ScaleImageView) view.findViewById(R.id.photo);
                    descriptionTv = (TextView) view.findViewById(R.id.description);
                }

                public void bind(ThemeBean.Data.Detail.Pic pic) {
                    // A picture is shown only with positive width and height and a non-empty URL;
                    // otherwise the image view is hidden with GONE so it takes no space.
                    int width = pic.getWidth();
                    int height = pic.getHeight();
                    if (width > 0 && height > 0 && pic.pic_url != null && !pic.pic_url.isEmpty()) {
                        // Options are cached on the Pic itself, so rebinding the same picture
                        // reuses them instead of building new ones.
                        ImageOptions imageOptions = pic.getImageOptions();
                        if (imageOptions == null) {
                            imageOptions = new ImageOptions.Builder().setAnimation(fadeIn).
                                    setImageScaleType(ImageView.ScaleType.CENTER_CROP).
                                    setUseMemCache(true).
                                    setConfig(Bitmap.Config.RGB_565)
                                    .build();
                            pic.setImageOptions(imageOptions);
                        }
                        if (photoIv.getVisibility() != View.VISIBLE) {
                            photoIv.setVisibility(View.VISIBLE);
                        }
                        x.image().bind(photoIv, pic.pic_url, imageOptions);
                    } else {
                        if (photoIv.getVisibility() != View.GONE) {
                            photoIv.setVisibility(View.GONE);
                        }
                    }
                    // The description is trimmed, and blank text hides the view with GONE.
                    if (pic.content != null && !pic.content.trim().isEmpty()) {
                        descriptionTv.setText(pic.content.trim());
                        if (descriptionTv.getVisibility() != View.VISIBLE) {
                            descriptionTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (descriptionTv.getVisibility() != View.GONE) {
                            descriptionTv.setVisibility(View.GONE);
                        }
                    }
                    if (clickListener != null) {
                        // The URL goes under the R.id.photo tag key rather than the plain tag, so
                        // the listener reads it with getTag(R.id.photo).
                        photoIv.setOnClickListener(clickListener);
                        photoIv.setTag(R.id.photo, pic.pic_url);
                    }
                }
            }

        }
    }


}
