/*
 * Fills a grid with face images, one per name in the list: each cell loads its bitmap from the
 * app's assets under the "p/" folder and shows that same asset path as its text. Cells are reused
 * through a holder stored in the view's tag, so inflation and view lookups happen once per cell
 * view and not on every bind.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
    private List<String> faces;
    private Context context;

    public FaceGridAdapter(List<String> faces, Context context) {
        this.faces = faces;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid instead of failing.
        return faces == null ? 0 : faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder holder = null;
        // A recycled view already carries its holder in its tag; only a fresh view is inflated and
        // searched for its child views.
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.face_image, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.face_img);
            holder.text = (TextView) convertView
                    .findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }
        try {
            // The bitmap is decoded on each bind, on the calling thread; an asset that cannot be
            // opened is only logged, and the text below is still set.
            InputStream stream = context.getAssets().open("p/" +
                    faces.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            holder.image.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.text.setText("p/" + faces.get(position));
        return convertView;
    }

    class FaceViewHolder {
        ImageView image;
        TextView text;
    }

}
