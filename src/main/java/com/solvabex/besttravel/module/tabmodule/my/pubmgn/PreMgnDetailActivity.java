/*
 * Shows a read-only preview of one locally stored service publication, identified by the
 * "pubMgnId" extra. initData sets up the image pager and its options, rejects a negative id,
 * builds the DAOs, and then calls showLocalService. That method reads the introduction, type,
 * price, cover uploads and content rows, filling placeholder text where a record is missing. Cover
 * image paths are collected first and content images after them into imageUrls, which drives both
 * the pager views and the page counter that onPageSelected keeps current. Clicks on the domain and
 * refund-rule texts open text dialogs.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;
import com.solvabex.besttravel.db.bean.mgn.ServiceTypeBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnContentImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.ServiceTypeImpl;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PreMgnDetailActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ImgViewPagerAdapter imagePagerAdapter;
    private TextView pageCountText;
    private TextView priceText;
    private TextView titleText;
    private TextView serviceTypeText;
    private ImageView coverImage;
    private RelativeLayout priceLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout domainLayout;
    private RelativeLayout ruleLayout;
    private TextView serviceTimeText;
    private TextView serviceDomainText;
    private TextView serviceCityText;
    private TextView refundRuleText;
    private MgnIntroduceImpl introduceDao;
    private MgnPriceImpl priceDao;
    private PubServiceImpl pubServiceDao;
    private ServiceTypeImpl serviceTypeDao;
    private MgnContentImpl contentDao;
    private PubBaseImpl pubBaseDao;
    private PubHouseUploadImpl houseUploadDao;
    private MgnPriceBean priceBean;
    private MgnIntroduceBean introduceBean;
    private CustomListView contentListView;
    /**
     * Content rows of the service. They fill the content list and add their image paths to the
     * pager.
     */
    private ArrayList<MgnContentBean> contentBeans;
    private TextView containsText;
    private TextView unContainsText;
    /**
     * Ordered pager sources, cover uploads first and then content images; its size is the
     * counter's denominator.
     */
    private ArrayList<String> imageUrls;
    private ImageOptions imageOptions;

    /**
     * Id read from the intent, or -1 when absent, which initData rejects; 0 is accepted here.
     */
    private int pubMgnId = -1;
    /**
     * One ImageView per entry of imageUrls, in the same order, handed to the pager adapter.
     */
    private List<View> imageViews;
    private ImageView imageView;

    /**
     * 更新界面数据
     */
    private void showLocalService() {
        // 服务内容简介
        introduceBean = introduceDao.findById(pubMgnId);
        // Without an introduction row only the title gets placeholder text; city and time are left
        // unset.
        if (introduceBean != null) {
            titleText.setText(introduceBean.getTitle());
            serviceCityText.setText(introduceBean.getSerCity());
            // The stored service time is used as an index into MgnIntroduceActivity.hourLabels, so
            // it must lie within that array.
            serviceTimeText.setText(MgnIntroduceActivity.hourLabels[introduceBean.getSerTime()]);
        } else {
            titleText.setText("服务主题");
        }

        // 服务类型
        ServiceTypeBean typeBean = serviceTypeDao.findByTypeAndPage(pubMgnId, 1);
        if (typeBean != null) {
            serviceTypeText.setText(typeBean.getServiceTypeName());
        } else {
            serviceTypeText.setText("服务类型");
        }

        // 定制费用
        priceBean = priceDao.findById(pubMgnId);
        if (priceBean != null) {
            // Shows the day price after a ￥ sign, so 300 appears as ￥300.
            priceText.setText("￥" + priceBean.getPriceDay());
            containsText.setText(priceBean.getContains());
            unContainsText.setText(priceBean.getUnContains());
        } else {
            priceText.setText("￥xxx");
            containsText.setText("费用包含描述");
            unContainsText.setText("费用不包含描述");
        }

        // 获取封面数据
        List<PubHouseUploadBean> uploadBeans = houseUploadDao.findByHouseAndTitle(pubMgnId, 1);
        if (uploadBeans.size() > 0) {
            for (int i = 0; i < uploadBeans.size(); i++) {
                imageUrls.add(uploadBeans.get(i).getImgPath());
            }
        }

        // The content list only gets an adapter when at least one row exists.
        contentBeans = contentDao.findByServiceId(pubMgnId);
        if (contentBeans.size() > 0) {
            MgnContentAdapter adapter = new MgnContentAdapter(this, contentBeans, R.layout.item_service_content);
            contentListView.setAdapter(adapter);

            // 加入服务内容中的图片
            for (int i = 0; i < contentBeans.size(); i++) {
                // Only rows with a non-empty image path are added, so text-only rows do not change
                // the page count.
                if (!TextUtils.isEmpty(contentBeans.get(i).getImagePath())) {
                    imageUrls.add(contentBeans.get(i).getImagePath());
                }
            }

        }
        // The pager opens on its first page, so the counter starts at 1. For example, 2 covers and
        // 3 content rows with images give "1/5".
        pageCountText.setText("1/" + imageUrls.size());
        // The adapter receives the URLs even when the list is empty; the counter then reads "1/0".
        imagePagerAdapter.setImageUrls(imageUrls);
        // Each URL gets its own ImageView bound asynchronously by xUtils with imageOptions. The
        // adapter is handed the growing list on every pass, so after the loop it holds every view.
        for (int i = 0; i < imageUrls.size(); i++) {
            imageView = new ImageView(PreMgnDetailActivity.this);
            x.image().bind(imageView, imageUrls.get(i), imageOptions);
            imageViews.add(imageView);
            imagePagerAdapter.setViews(imageViews);
            imagePagerAdapter.setImageUrls(imageUrls);
        }
    }

    private void initDaos() {
        pubBaseDao = new PubBaseImpl(this);
        pubServiceDao = new PubServiceImpl(this);
        serviceTypeDao = new ServiceTypeImpl(this);
        contentDao = new MgnContentImpl(this);
        priceDao = new MgnPriceImpl(this);
        introduceDao = new MgnIntroduceImpl(this);
        houseUploadDao = new PubHouseUploadImpl(this);
    }

    private void bindListeners() {
        // Both texts use the activity as their click listener, and onClick dispatches on their
        // view ids.
        refundRuleText.setOnClickListener(this);
        serviceDomainText.setOnClickListener(this);
        // Page changes update the counter through onPageSelected.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Starts the full-screen image pager with the given URLs; the start index is passed as the
     * string "1", not as an int.
     */
    protected void openImagePager(ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", "1");
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_mgn_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.img_vp);
        pageCountText = (TextView) findViewById(R.id.id_count);
        priceText = (TextView) findViewById(R.id.id_tv_price);
        titleText = (TextView) findViewById(R.id.id_tv_title);
        serviceTypeText = (TextView) findViewById(R.id.id_tv_detail);
        serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
        refundRuleText = (TextView) findViewById(R.id.tv_refund_rule);
        serviceDomainText = (TextView) findViewById(R.id.tv_service_domain);
        containsText = (TextView) findViewById(R.id.tv_lost_contains);
        unContainsText = (TextView) findViewById(R.id.tv_lost_uncontains);
        serviceCityText = (TextView) findViewById(R.id.tv_service_city);
        contentListView = (CustomListView) findViewById(R.id.clv);
        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(R.string.preview);
        imageUrls = new ArrayList<String>();
        imageViews = new ArrayList<View>();
        imagePagerAdapter = new ImgViewPagerAdapter(this);
        viewPager.setAdapter(imagePagerAdapter);
        // Hides the title bar's right-hand views; onClick in this screen handles only the two text
        // views.
        hideRightViews();
        // Images are center-cropped to screen width by 240dp, GIFs are not ignored, and the same
        // transparent drawable shows while loading and on failure.
        imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg).setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();

        if (getIntent() != null) {
            pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
        }
        // Only a negative id closes the screen. The DAOs are built before showLocalService because
        // it queries them.
        if (pubMgnId < 0) {
            ToastUtils.showToast(this, R.string.exception);
            finish();
        } else {
            initDaos();
            showLocalService();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_service_domain:
                // introduceBean is set by showLocalService; without an introduction row there is
                // no domain text to show.
                if (introduceBean == null) {
                    ToastUtils.showToast(this, "请添加服务范围内容");
                } else {
                    DialogTextViewFragment.newInstance(getString(R.string.service_domain), introduceBean.getSerDomain())
                    .show(getFragmentManager(), "dtvfDomain");
                }
                break;
            case R.id.tv_refund_rule:
                // The refund rule is fixed resource text and does not depend on the stored
                // publication.
                DialogTextViewFragment.newInstance(getString(R.string.refund_rule), getString(R.string.mgn_refund_rule))
                    .show(getFragmentManager(), "dtvfRrule");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pageIndex) {
        // Page index is zero-based, so index 2 of five images shows "3/5".
        pageCountText.setText((pageIndex + 1) + "/" + imageUrls.size());
    }

    /**
     * Binds each content row. Visibility is set row by row because list rows are recycled.
     */
    public class MgnContentAdapter extends CommonListAdapter<MgnContentBean> {

        public MgnContentAdapter(Context context, List<MgnContentBean> data, int resId) {
            super(context, data, resId);
        }

        @Override
        public void convert(CommonViewHolder holder, MgnContentBean item) {
            // Covers three cases: both text and image are shown, text only hides the image, and
            // image only hides the text. A row with neither matches no branch, and its views are
            // left as they were.
            if (!TextUtils.isEmpty(item.getText()) && !TextUtils.isEmpty(item.getImagePath())) {
                holder.showView(R.id.tv_content);
                holder.showView(R.id.iv_content);
                holder.setText(R.id.tv_content, item.getText());
                holder.setImage(R.id.iv_content, item.getImagePath());
            } else if (!TextUtils.isEmpty(item.getText()) && TextUtils.isEmpty(item.getImagePath())) {
                holder.hideView(R.id.iv_content);
                holder.showView(R.id.tv_content);
                holder.setText(R.id.tv_content, item.getText());
            } else if (TextUtils.isEmpty(item.getText()) && !TextUtils.isEmpty(item.getImagePath())) {
                holder.hideView(R.id.tv_content);
                holder.showView(R.id.iv_content);
                holder.setImage(R.id.iv_content, item.getImagePath());
            }
        }
    }
}
