/*
 * Holder contract for one pager page: createView builds the view once, and bind fills it for a
 * position.
 */
package app.bannerholder;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a pager: creates its view once and binds the data of a position into it.
 */
public interface BannerHolder<T> {

    View createView(ViewGroup parent);

    void bind(int position, T data);
}
