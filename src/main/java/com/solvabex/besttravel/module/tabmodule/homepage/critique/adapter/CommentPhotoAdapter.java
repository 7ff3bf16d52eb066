/*
 * Backs a comment photo grid whose list holds real photo entries followed, while there is room, by
 * one trailing add entry. addPhotos and removePhoto keep that trailing entry in place, caching it
 * in addButtonItem so it can be put back after a full grid loses a photo. getView binds each entry
 * through PhotoViewHolder: the add entry shows its resource image and forwards taps to the
 * PhotoItemClickListener, and each photo shows a delete button that removes its own position. The
 * list stays null until the first addPhotos call.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.RatioImageView;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.CommentPhotoItem;

import java.util.ArrayList;

import org.xutils.x;

public class CommentPhotoAdapter extends BaseAdapter {
    /**
     * The largest number of real photos that still leaves room for the add entry; it is 9 unless
     * setMaxPhotoCount changes it, and it is read only by addPhotos and removePhoto.
     */
    private int maxPhotoCount = 9;

    private PhotoItemClickListener itemClickListener;

    private LayoutInflater inflater;
    /**
     * Null until the first addPhotos call; getCount reports 0 meanwhile.
     */
    private ArrayList<CommentPhotoItem> photos;
    //临时缓存添加图标，防止被误删
    private CommentPhotoItem addButtonItem;

    public CommentPhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 移除图片
     */
    private void removePhoto(int position) {
        // Below the maximum the add entry is still last, so removing the position is enough. At
        // the maximum, a trailing add entry means there are eight photos plus the button, so a
        // plain remove is enough; otherwise nine photos become eight and the cached add entry is
        // appended, giving nine entries again.
        if (photos.size() < maxPhotoCount) {
            photos.remove(position);
        } else {
            if (photos.get(photos.size() - 1).getThumbnailEntry() == null) {    //默认添加图片按钮
                photos.remove(position);
            } else {                                                            //已经有9张图片 但是删除1张 其他8张，需要补上一个添加图标
                photos.remove(position);
                photos.add(addButtonItem);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * 位置有效时移除图片
     */
    private void removePhotoIfValid(int position) {
        // Positions at or past the end are ignored, so a delete on a position bound before the
        // list shrank does nothing.
        if (photos != null && position < photos.size()) {
            removePhoto(position);
        }
    }

    /**
     * 获取图片列表
     */
    public ArrayList<CommentPhotoItem> getPhotos() {
        // Returns the adapter's own list, including the add entry, or null before the first
        // addPhotos call.
        return photos;
    }

    /**
     * 最大图片数目
     */
    public void setMaxPhotoCount(int count) {
        maxPhotoCount = count;
    }

    public void setItemClickListener(PhotoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 添加选中的图片
     */
    public void addPhotos(ArrayList<CommentPhotoItem> thumbnailEntries) {
        // Null or empty input returns early, so the add entry is not taken off for nothing.
        if (thumbnailEntries == null || thumbnailEntries.isEmpty()) {
            return;
        }

        // The first call, made from initData, stores the given entries as they are, so the add
        // entry becomes the only item.
        if (photos == null) {   //初始化添加相册图标按钮
            photos = new ArrayList<CommentPhotoItem>();
            photos.addAll(thumbnailEntries);
        } else {
            // Later calls take off the last entry, expected to be the add entry, append the new
            // entries, and put the add entry back only while the total stays below maxPhotoCount.
            // With the default of 9, two photos plus the add entry and four new photos give 6, so
            // there are seven entries; adding seven new photos gives 9, so there are nine photos
            // and no add entry.
            addButtonItem = photos.remove(photos.size() - 1);
            //加上新图片后不足最大数目时需要补上相册图标
            if (thumbnailEntries.size() + photos.size() >= maxPhotoCount) {
                photos.addAll(thumbnailEntries);
            } else {
                photos.addAll(thumbnailEntries);
                photos.add(addButtonItem);
            }
        }

        this.notifyDataSetChanged();
    }

    public CommentPhotoItem getPhoto(int position) {
        return this.photos.get(position);
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder commentPhotoViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.edit_comment_photo_item, null);
            commentPhotoViewHolder = new PhotoViewHolder(convertView);
            convertView.setTag(commentPhotoViewHolder);
        } else {
            commentPhotoViewHolder = (PhotoViewHolder) convertView.getTag();
        }

        commentPhotoViewHolder.bind(getPhoto(position), position);

        return convertView;
    }

    class PhotoViewHolder implements View.OnClickListener {
        private RatioImageView photoIv;
        private ImageButton deleteBtn;

        /**
         * The position of the entry last bound. The delete button reads it, and rebinding a
         * recycled view keeps it current.
         */
        private int position;

        public PhotoViewHolder(View view) {
            photoIv = (RatioImageView) view.findViewById(R.id.commentPhotoRiv);
            deleteBtn = (ImageButton) view.findViewById(R.id.deleteBtn);
        }

        public void bind(CommentPhotoItem photoItem, int position) {
            if (photoItem == null) {
                return;
            }

            this.position = position;

            // A non-zero default background marks the add entry: the delete button is hidden, the
            // resource image is centred and taps go to the host listener.
            if (photoItem.getDefaultBgResId() != 0) {
                if (deleteBtn.getVisibility() != View.GONE) {
                    deleteBtn.setVisibility(View.GONE);
                }

                photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                photoIv.setImageResource(photoItem.getDefaultBgResId());
                photoIv.setOnClickListener(itemClickListener);
            } else {
                // Photo entries show the delete button and load the thumbnail path through xUtils.
                // Clearing the image listener stops a recycled view that once showed the add entry
                // from still opening the picker.
                if (deleteBtn.getVisibility() != View.VISIBLE) {
                    deleteBtn.setVisibility(View.VISIBLE);
                }

                deleteBtn.setOnClickListener(this);

                photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                x.image().bind(photoIv, photoItem.getThumbnailEntry().getThumbnailPath());
                photoIv.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.deleteBtn) {
                removePhotoIfValid(position);
            }
        }
    }

    /**
     * Host callback for taps on the add entry's image view; it adds nothing to
     * View.OnClickListener.
     */
    public interface PhotoItemClickListener extends View.OnClickListener{};
}
