/*
 * Shows a grid of photo paths, each row with a checkbox that marks the photo as selected.
 * Selection is kept in a SparseBooleanArray keyed by list position, which outlives view recycling.
 * Checked photos are tinted with a color filter. getCheckedStates exposes the live array, and
 * clearChecked empties it without redrawing, so visible checkboxes keep their look until their
 * rows are bound again.
 */
package adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.solvabex.besttravel.R;

import java.util.ArrayList;

import imageloader.ImageLoader;
import imageloader.ImageLoaderConfig;

public class PhotoWallAdapter extends BaseAdapter {
    private ArrayList<String> photoPaths = null;
    private Context context;
    private ImageLoader imageLoader;
    /* 缓存已选的图片 */
    private SparseBooleanArray checkedStates;

    public PhotoWallAdapter(Context context,
            ArrayList<String> photoPaths) {
        super();
        this.context = context;
        this.photoPaths = photoPaths;
        imageLoader = new ImageLoader(ImageLoaderConfig.getThreadCount(),
                ImageLoaderConfig.getQueueType());
        this.checkedStates = new SparseBooleanArray();
    }

    /**
     * Returns the adapter's own array, not a copy, so changes made by the caller alter the
     * adapter's state.
     */
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public void clearChecked() {
        checkedStates.clear();
    }

    @Override
    public int getCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = (String) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.photo_wall_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.photo_wall_item_photo);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.photo_wall_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position and image view are stored on the checkbox under two tag ids, and the listener
        // reads them from the view it is given rather than from this bind.
        holder.checkBox.setTag(R.id.tag_first, position);
        holder.checkBox.setTag(R.id.tag_second, holder.imageView);
        // A new listener replaces the previous one on every bind. It must be attached, and the
        // tags set, before setChecked below so that a state change writes to the right position
        // and fixes the tint.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                int position = (Integer) buttonView
                        .getTag(R.id.tag_first);
                ImageView imageView = (ImageView) buttonView
                        .getTag(R.id.tag_second);
                // Records unchecks as explicit false entries rather than removing the key.
                checkedStates.put(position, isChecked);
                if (isChecked) {
                    imageView.setColorFilter(context.getResources().getColor(
                            R.color.image_checked_bg));
                } else {
                    imageView.setColorFilter(null);
                }
            }
        });
        // SparseBooleanArray.get returns false for absent keys, so unseen positions start
        // unchecked. Suppose a row recycled from a checked position 2 is rebound to an unchecked
        // position 10: the tags now hold 10, setChecked(false) fires the listener, position 10 is
        // stored as false, and the tint is cleared. If both positions were checked, no callback
        // fires and the existing tint stays, which still matches.
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.imageView.setTag(path);
        imageLoader
                .loadImage(4, path, holder.imageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }

}
