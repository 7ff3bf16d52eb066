/*
 * Previews a list of picture URLs, read from the "pic" extra, in a HackyViewPager of plain image
 * views with an "n/total" counter. initViews wires everything: it sets the adapter and registers
 * this activity as page listener only when the list exists. Both the back icon and the id_rl
 * layout close the screen. PreviewPagerAdapter inflates one view per page, loads its image with
 * xUtils and uses the inflated view itself as the page key.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Description: 查看图片大图
 */
public class PreviewActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener {

    private HackyViewPager viewPager;
    private ArrayList<String> pictures;
    private int position;
    private TextView indicator;

    @Override
    protected int getLayoutId() {
        // Android only accepts the no-title request before content is added, and it is issued here
        // just before the layout id is returned.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_preview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        indicator = (TextView) findViewById(R.id.id);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        LinearLayout id_rl = (LinearLayout) findViewById(R.id.id_rl);
        ImageView iv_goback = (ImageView) findViewById(R.id.iv_goback);
        if (getIntent() != null) {
            pictures = getIntent().getStringArrayListExtra("pic");
            // With no list the pager gets no adapter and no listener, so onPageSelected, which
            // reads pictures, is never called.
            if (pictures != null) {
                // Five pictures show "1/5" for the first page.
                indicator.setText("1/" + pictures.size());
                viewPager.setAdapter(new PreviewPagerAdapter(PreviewActivity.this, pictures));
                viewPager.setOnPageChangeListener(this);
            }
        }

        iv_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        id_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Zero-based position 2 of 5 pictures shows "3/5".
        indicator.setText((position + 1) + "/" + pictures.size());
    }

    /**
     * Each page's key object is its own view, which isViewFromObject checks by identity and
     * destroyItem removes.
     */
    static class PreviewPagerAdapter extends PagerAdapter {


        private ArrayList<String> pictures;
        private Context context;
        private LayoutInflater inflater;
        private ImageOptions imageOptions;

        public PreviewPagerAdapter(Context context, ArrayList<String> pictures) {
            this.context = context;
            this.pictures = pictures;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Takes the list as given; this activity only creates the adapter with a non-null
            // list.
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPageView(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.preview_layout, null);
            // Rebuilt for each page: center-cropped, decoded at screen width by 240 dp, with GIFs
            // kept.
            imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                    .build();
            x.image().bind((ImageView) itemView.findViewById(R.id.iv_img), pictures.get(position), imageOptions);
            // PagerAdapter expects instantiateItem to add the page to the container itself; the
            // returned view then serves as the key.
            container.addView(itemView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }
    }

}
