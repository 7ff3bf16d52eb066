/*
 * Feeds a grid with one image per path string. Each row view is inflated once and then recycled
 * through a holder kept in its tag, and each bind hands the path and image view to an ImageLoader
 * built from ImageLoaderConfig's thread count and queue type.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvabex.besttravel.R;

import java.util.ArrayList;

import imageloader.ImageLoader;
import imageloader.ImageLoaderConfig;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports an empty grid.
     */
    private ArrayList<String> photoPaths = null;
    private Context context;
    private ImageLoader imageLoader;

    public ImageGridAdapter(Context context,
            ArrayList<String> photoPaths) {
        super();
        this.context = context;
        this.photoPaths = photoPaths;
        // Each adapter instance builds its own ImageLoader, so two adapters do not share loader
        // threads or queues.
        imageLoader = new ImageLoader(ImageLoaderConfig.getThreadCount(),
                ImageLoaderConfig.getQueueType());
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
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = (String) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.main_gridview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.main_gridView_item_photo);
            // Storing the holder on the row lets a recycled view skip the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is overwritten on every bind, so a recycled image view always carries the path
        // of the position it was last bound to.
        holder.imageView.setTag(path);
        imageLoader.loadImage(3, path,
                holder.imageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }

}
