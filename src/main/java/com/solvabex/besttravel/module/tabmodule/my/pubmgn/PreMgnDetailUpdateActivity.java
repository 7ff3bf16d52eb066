/*
 * Detail preview screen for a service. It takes a KeeperEditDetail.Data from the launching
 * intent's "data" extra and an optional "introList" of MgnContentBean, fills the text views, and
 * builds an image pager whose pages are the head picture followed by each intro item that has an
 * image. initData creates the shared imagePaths and imageViews lists and the pager adapter before
 * calling showDetail, which appends to them. onPageSelected later reads imagePaths to show a
 * "current/total" counter, and taps on the refund rule and service area texts open text dialogs.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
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

public class PreMgnDetailUpdateActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener{

	private KeeperEditDetail.Data detailData;
	private TextView priceText, titleText, detailText, serviceTimeText, serviceDomainText, cityText, refundRuleText, lostContainsText,
			lostUncontainsText, countText;
	private ViewPager viewPager;
	private ImgViewPagerAdapter pagerAdapter;
	private List<View> imageViews;
	private ArrayList<String> imagePaths;// 只包含图片路径
	/**
	 * Scratch reference reused for each pager page as it is built; it ends up pointing at the last
	 * page created.
	 */
	private ImageView tempImageView;
	
	private ImageView headImage;
	
	private CustomListView contentList;
	
	
	/**
	 * Fills the text views straight from data, with the ￥ sign prefixed to the price (e.g. "300" →
	 * "￥300"), and builds both pager lists. It must run after initData has created imagePaths,
	 * imageViews and pagerAdapter, since it appends to all three without null checks.
	 */
	private void showDetail(KeeperEditDetail.Data data) {
		titleText.setText(data.title);
		cityText.setText(data.city_name);
		serviceTimeText.setText(data.service_time);
		priceText.setText("￥" + data.price);
		lostContainsText.setText(data.price_in);
		lostUncontainsText.setText(data.price_out);
		
		String imagePath = data.head_pic;
		// One option set shared by every pager image: screen width by 240dp, center-cropped, with
		// the same transparent drawable while loading and on failure.
		ImageOptions dispalyImageOptions = new ImageOptions.Builder().setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
				.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
				.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
				.build();
				
		// With a head picture, its URL becomes the first entry in imagePaths and gets its page in
		// the loop below. Without one, a placeholder page is added first, and it has no entry in
		// imagePaths.
		if (!TextUtils.isEmpty(imagePath)) {
			imagePaths.add(imagePath);
		} else {
			tempImageView = new ImageView(this);
			tempImageView.setImageResource(R.drawable.icon_add_image_small_bg);
			imageViews.add(tempImageView);
			pagerAdapter.setViews(imageViews);
			pagerAdapter.setImageUrls(imagePaths);
		}
		// Intro items come from the intent rather than from data; an absent or empty list leaves
		// contentList without an adapter.
		List<MgnContentBean> list = getIntent().getParcelableArrayListExtra("introList");
		if(list!=null && list.size()>0){
			ContentAdapter adapter = new ContentAdapter(this, list, R.layout.item_service_content);
			contentList.setAdapter(adapter);
		}
		// Each intro item's image path is appended in list order after the head picture; items
		// without an image path are skipped.
		if(list!= null){
			for (int i = 0;i<list.size();i++) {
				String introPath = list.get(i).getImagePath();
				if (!TextUtils.isEmpty(introPath)) {
					imagePaths.add(introPath);
				}
			}
		}
		// The counter starts at page one over the number of image URLs, e.g. a head picture plus
		// two intro images gives "1/3".
		countText.setText("1/" + imagePaths.size());
		pagerAdapter.setImageUrls(imagePaths);
		System.out.println("pic:"+imagePaths.size());
		// One ImageView per URL, loaded by xUtils with the shared options; the adapter is handed
		// the growing list after each addition.
		for (int i = 0; i < imagePaths.size(); i++) {
			tempImageView = new ImageView(this);
			x.image().bind(tempImageView, imagePaths.get(i), dispalyImageOptions);
			imageViews.add(tempImageView);
			pagerAdapter.setViews(imageViews);
		}
	}

	/**
	 * The activity itself is the click and page-change listener: the two texts route to onClick,
	 * and page changes route to onPageSelected.
	 */
	private void bindListeners() {
		refundRuleText.setOnClickListener(this);
		serviceDomainText.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Opens the full-screen image viewer with the given URLs under "image_urls"; the start index
	 * is passed as the string "1", not as an int.
	 */
	protected void openImagePreview(ArrayList<String> alphaImagePath) {
		Intent intent = new Intent(PreMgnDetailUpdateActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", alphaImagePath);
		intent.putExtra("image_index", "1");
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_mgn_detail;
	}

	@Override
	protected void findViews() {
		super.findViews();
		viewPager = (ViewPager) findViewById(R.id.img_vp);
		countText = (TextView) findViewById(R.id.id_count);
		priceText = (TextView) findViewById(R.id.id_tv_price);
		titleText = (TextView) findViewById(R.id.id_tv_title);
		detailText = (TextView) findViewById(R.id.id_tv_detail);
		serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
		refundRuleText = (TextView) findViewById(R.id.tv_refund_rule);
		serviceDomainText = (TextView) findViewById(R.id.tv_service_domain);
		lostContainsText = (TextView) findViewById(R.id.tv_lost_contains);
		lostUncontainsText = (TextView) findViewById(R.id.tv_lost_uncontains);
		cityText = (TextView) findViewById(R.id.tv_service_city);
		contentList = (CustomListView)findViewById(R.id.clv);
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		setTitleText(R.string.detail_page);
		
		// These lists and the adapter must exist before showDetail runs below, because it appends
		// to them.
		imagePaths = new ArrayList<String>();
		imageViews = new ArrayList<View>();
		pagerAdapter = new ImgViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		hideRightViews();
		if (getIntent()!=null) {
			detailData = (KeeperEditDetail.Data) getIntent().getSerializableExtra("data");
			// A missing "data" extra shows an error toast and closes the screen without building
			// the page.
			if(detailData ==null){
				ToastUtils.showToast(this, R.string.exception);
				finish();
			}else{
				showDetail(detailData);
			}
		}else{
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_service_domain:
			DialogTextViewFragment
					.newInstance(getString(R.string.service_domain), detailData.address)
					.show(getFragmentManager(), "dtvfDomain");
			break;
		case R.id.tv_refund_rule:
			DialogTextViewFragment
					.newInstance(getString(R.string.refund_rule),
							getString(R.string.mgn_refund_rule))
					.show(getFragmentManager(), "dtvfRrule");
			break;
		default:
			break;
		}
	}

	/**
	 * Renders one intro item per row, showing only the parts it has: text, image or both.
	 */
	public class ContentAdapter extends CommonListAdapter<MgnContentBean>{

		public ContentAdapter(Context mContext, List<MgnContentBean> mDatas, int mLayoutId) {
			super(mContext, mDatas, mLayoutId);
		}

		@Override
		public void convert(CommonViewHolder holder, MgnContentBean bean) {
			if (!TextUtils.isEmpty(bean.getText()) && !TextUtils.isEmpty(bean.getImagePath())) {
				//文字和图片都有
				holder.showView(R.id.tv_content);
				holder.showView(R.id.iv_content);
				holder.setText(R.id.tv_content, bean.getText());
				holder.setImageUrl(R.id.iv_content, bean.getImagePath());
			}else if(!TextUtils.isEmpty(bean.getText()) && TextUtils.isEmpty(bean.getImagePath())){//文字
				holder.hideView(R.id.iv_content);
				holder.showView(R.id.tv_content);
				holder.setText(R.id.tv_content, bean.getText());
			}else if(TextUtils.isEmpty(bean.getText()) && !TextUtils.isEmpty(bean.getImagePath())){//图片
				holder.hideView(R.id.tv_content);
				holder.showView(R.id.iv_content);
				holder.setImageUrl(R.id.iv_content, bean.getImagePath());
			}
		}
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Java evaluates left to right, so position+1 is added as numbers before concatenation:
		// position 2 with three URLs gives "3/3".
		countText.setText(position+1 + "/" + imagePaths.size());
	}
	
}
