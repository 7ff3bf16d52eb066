/*
 * Shows one image inside a pager page, loaded by URL with xUtils. newInstance stores the URL in
 * the arguments and onCreate reads it back. onCreateView inflates the views and wraps the image in
 * an ImageZoomAttacher whose tap closes the host activity. onActivityCreated then builds load
 * options from those views and starts the load. The lifecycle runs onCreateView before
 * onActivityCreated, so imageView and progressBar are set by the time they are read.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.utlis.ImageZoomAttacher;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageDetailFragment extends Fragment {
    private String url;
    private ImageView imageView;
    private ProgressBar progressBar;
    private ImageZoomAttacher photoView;
    ImageOptions imageOptions;
    /**
     * Fades from 10% to full opacity; its duration is set when a load finishes.
     */
    private AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Borrows the progress bar's background as the loading drawable and copies the image
        // view's scale type, so placeholder and result fit the same way.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setLoadingDrawable(progressBar.getBackground())
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg)
                .setImageScaleType(imageView.getScaleType())
                .setPlaceholderScaleType(imageView.getScaleType())
                .setUseMemCache(true)
                .build();
        x.image().bind(imageView, url, imageOptions, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object o) {
                onDrawableLoaded((Drawable)o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // Runs after success, error or cancel alike, so every load ends with the 800 ms
            // fade-in.
            @Override
            public void onFinished() {
                fadeIn.setDuration(800);
                imageView.clearAnimation();
                imageView.setAnimation(fadeIn);
            }

            public void onDrawableLoaded(Drawable d) {
                // Calls update on the zoom helper once the drawable has arrived.
                photoView.update();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url stays null, and the load is then started with a null URL.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoView = new ImageZoomAttacher(imageView);
        photoView.setOnPhotoTapListener(new ImageZoomAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // getActivity is null once the fragment is detached, so a late tap does nothing.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

}
