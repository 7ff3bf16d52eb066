/*
 * Per-row helper for CommonListAdapter. get() either inflates a fresh row and stores the new
 * holder as that row's tag, or pulls the holder back out of a recycled row's tag and updates its
 * position. Child views come through getView, which fills a SparseArray cache. The setter helpers
 * return this, so a subclass can fill a row in one chained expression.
 */
package commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Row holder of {@link CommonListAdapter}: keeps the inflated row and caches its child views by id,
 * so each id is looked up once per row. It is stored as the row's tag and reused with the row.
 */
public class CommonViewHolder {

    private final SparseArray<View> views;
    private final View convertView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<View>();
        this.position = position;
        // Inflating with the parent but without attaching applies the parent's layout params,
        // while the adapter, not the inflater, adds the row to the list.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag link is what lets get() recover the holder when the row is recycled.
        this.convertView.setTag(this);
    }

    /**
     * Inflates a new row when convertView is null, otherwise returns the holder kept in its tag.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent,
            int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView must be a row made by this class, because the holder is read back
        // from its tag.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // A recycled row may now show a different item, so the stored position is replaced.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Child view of this row by id, cached after the first lookup.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found is stored as null, so every later call for it searches the
            // row again.
            views.put(viewId, view);
        }
        return view;
    }

    public View findView(int viewId) {
        return getView(viewId);
    }

    /**
     * The id must name a TextView or a subclass of it, otherwise the cast throws a
     * ClassCastException; the same rule applies to the ImageView and RatingBar helpers.
     */
    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * Loads an image from a URL or a local file path with xUtils.
     */
    public CommonViewHolder setImage(int viewId, String path) {
        x.image().bind((ImageView) getView(viewId), path);
        return this;
    }

    /**
     * Same as the two-argument form, with xUtils ImageOptions controlling how the image is shown.
     */
    public CommonViewHolder setImage(int viewId, String path, ImageOptions options) {
        x.image().bind((ImageView) getView(viewId), path, options);
        return this;
    }

    /**
     * setImageUrl and loadImage are other names for setImage(int, String).
     */
    public CommonViewHolder setImageUrl(int viewId, String url) {
        return setImage(viewId, url);
    }

    public CommonViewHolder loadImage(int viewId, String url) {
        return setImage(viewId, url);
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public CommonViewHolder showView(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Uses GONE, so the hidden view takes no space in the row.
     */
    public CommonViewHolder hideView(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
