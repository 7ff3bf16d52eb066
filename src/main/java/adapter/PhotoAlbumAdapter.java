/*
 * Lists photo albums, one row per PhotoAlbum, each showing the album's first image and a text
 * label. Rows are recycled through a holder stored in the view tag. Images go through an
 * ImageLoader configured from ImageLoaderConfig, and labels are rebuilt from the album on every
 * bind.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import java.io.File;
import java.util.ArrayList;

import album.PhotoAlbum;
import imageloader.ImageLoader;
import imageloader.ImageLoaderConfig;

public class PhotoAlbumAdapter extends BaseAdapter {
    private ArrayList<PhotoAlbum> albums;
    private Context context;
    private ImageLoader imageLoader;

    public PhotoAlbumAdapter(Context context,
            ArrayList<PhotoAlbum> albums) {
        super();
        this.context = context;
        this.albums = albums;
        imageLoader = new ImageLoader(ImageLoaderConfig.getThreadCount(),
                ImageLoaderConfig.getQueueType());
    }

    /**
     * Keeps the text after the last separator and appends the image count. For example,
     * "/sdcard/DCIM/Camera" with 12 images gives "Camera(12)". With no separator, lastIndexOf
     * returns -1, so the substring starts at 0 and the whole path is kept. A path ending in a
     * separator leaves an empty name, giving "(12)".
     */
    private String getAlbumLabel(PhotoAlbum album) {
        String path = album.getDirPath();
        path = path.substring(path.lastIndexOf(File.separator) + 1);
        return path + "(" + album.getImageCount() + ")";
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so a caller that needs an album must index the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.photo_album_lv_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.select_img_gridView_img);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.select_img_gridView_path);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first image's path serves both as the view tag and as the key handed to the loader,
        // so a recycled row is retagged before the new load starts.
        String path = albums.get(position).getFirstImagePath();
        holder.imageView.setTag(path);
        imageLoader.loadImage(4, path,
                holder.imageView);
        // The label is recomputed on each bind, so a changed image count appears once the row is
        // redrawn.
        holder.titleView.setText(getAlbumLabel(albums.get(position)));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleView;
    }

}
