/*
 * Builds a banner page view once and binds list data into it.
 */
package app.banneritem;

import android.content.Context;
import android.view.View;

public interface BannerItem<T>{
    View createView(Context context);
    void bindData(int position, T data);
}
