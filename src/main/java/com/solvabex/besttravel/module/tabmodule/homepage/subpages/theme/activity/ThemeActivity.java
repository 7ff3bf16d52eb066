/*
 * Shows one theme page: it fetches the theme whose id arrives in the "THEME_ID_KEY" extra and
 * binds the reply into a list header, the detail rows and, for some theme types, a nested goods
 * list in the footer. The bind methods share state: themeBean is kept for order submission,
 * imageUrls gathers the header picture and then every detail picture for the image pager, and
 * itemClickListener gets the theme type before the goods list is wired to it. Clicks lead to
 * detail screens, the image pager, the dialer, sharing or order submission.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity;

import api.ResultCode;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TraceLogger;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.common.view.expandablelayout.ExpandableLayoutListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.ScenicSpotsDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter.FooterThemeAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter.ThemeAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeSpecificationOrderBean;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description NOTE:1.专享 2.线路 3.人气餐厅 4.特色民宿 5.包车 6.景点
 */
public class ThemeActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView goBackIv;
    private ImageView rightTitleIv;

    private ExpandableLayoutListView themeListView;

    private LayoutInflater layoutInflater;

    /**
     * Inflated once in addHeaderView and filled in by bindHeader.
     */
    private View headerView;
    /**
     * Call row inside the header; bindTypeView hides it for every theme type except null or "1".
     */
    private View callPhoneView;
    /**
     * Null until addFooterView runs, which happens only for types other than null or "1", so
     * bindGoods skips binding goods for those types.
     */
    private CustomListView footerListView;

    private TextView phoneTv;

    private ThemeAdapter themeAdapter;
    private FooterThemeAdapter footerAdapter;

    private String themeId;

    private Button reservationBtn;

    /**
     * Picture URLs in display order: the header picture, when present, comes first, then the
     * detail pictures. onPhotoClick passes the whole list to the pager with an index into it.
     */
    private ArrayList<String> imageUrls;

    /**
     * Set by bindTypeView after a load succeeds; submitOrder reads its data.
     */
    private ThemeBean themeBean;

    private ThemeItemClickListener itemClickListener = new ThemeItemClickListener();

    /**
     * File name of the cached share icon written by saveShareIcon.
     */
    private final static String ICON_FILE_NAME = "ic_launcher.png";

    /**
     * Opens the detail screen for a tapped goods row, choosing the target screen from the theme
     * type and, for type "8", from each good's own g_type.
     */
    private class ThemeItemClickListener implements AdapterView.OnItemClickListener {
        private final static String TYPE_THEME = "1";
        private final static String TYPE_PRODUCT = "2";
        private final static String TYPE_FOOD = "3";
        private final static String TYPE_HOUSE = "4";
        private final static String TYPE_CHARTERED = "5";
        private final static String TYPE_SCENIC = "6";
        /**
         * For this type the goods are mixed, so each good is routed by its own g_type instead of
         * by the theme type.
         */
        private final static String TYPE_ORDER = "8";

        /**
         * Set by bindTheme; onItemClick calls equals on it, so it must be set before any goods row
         * can be tapped.
         */
        private String themeType;

        public void setThemeType(String themeType) {
            this.themeType = themeType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer list has a header row, so the item comes from the parent's adapter with
            // the position unchanged; the header position yields no Good and is ignored by the
            // instanceof check.
            Object object = parent.getAdapter().getItem(position);
            if (object != null && object instanceof ThemeBean.Data.Good) {
                ThemeBean.Data.Good goodBean = (ThemeBean.Data.Good) object;
                Intent intent = null;
                // House screens take the id under "hid", while all other targets use "id".
                if (themeType.equals(TYPE_ORDER)) {//按商品自身类型跳转
                    if (goodBean.g_type.equals("2")) {
                        intent = new Intent(ThemeActivity.this, HomeMgnProductDetaillActivity.class)
                                .putExtra("id", goodBean.id);
                    } else if (goodBean.g_type.equals("4")) {
                        intent = new Intent(ThemeActivity.this, HouseInfoDetailActivity.class)
                                .putExtra("hid", goodBean.id);
                    } else if (goodBean.g_type.equals("5")) {
                        intent = new Intent(ThemeActivity.this, CharteredDetailsActivity.class)
                                .putExtra("id", goodBean.id);
                    } else if (goodBean.g_type.equals("6")) {
                        intent = new Intent(ThemeActivity.this, ScenicSpotsDetailsActivity.class)
                                .putExtra("id", goodBean.id);
                    } else if (goodBean.g_type.equals("3")) {
                        intent = new Intent(ThemeActivity.this, FoodDetailsActivity.class)
                                .putExtra("id", goodBean.id);
                    }
                } else if (themeType.equals(TYPE_THEME)) {//专享
                    // A theme good opens another ThemeActivity, passing its id under the same key
                    // that initData reads.
                    intent = new Intent(ThemeActivity.this, ThemeActivity.class)
                            .putExtra("THEME_ID_KEY", goodBean.id);
                } else if (themeType.equals(TYPE_PRODUCT)) {//线路
                    intent = new Intent(ThemeActivity.this, HomeMgnProductDetaillActivity.class)
                            .putExtra("id", goodBean.id);
                } else if (themeType.equals(TYPE_FOOD)) {//餐厅
                    intent = new Intent(ThemeActivity.this, FoodDetailsActivity.class)
                            .putExtra("id", goodBean.id);
                } else if (themeType.equals(TYPE_HOUSE)) {//民宿
                    intent = new Intent(ThemeActivity.this, HouseInfoDetailActivity.class)
                            .putExtra("hid", goodBean.id);
                } else if (themeType.equals(TYPE_CHARTERED)) {//包车
                    intent = new Intent(ThemeActivity.this, CharteredDetailsActivity.class)
                            .putExtra("id", goodBean.id);
                } else if (themeType.equals(TYPE_SCENIC)) {//景点
                    intent = new Intent(ThemeActivity.this, ScenicSpotsDetailsActivity.class)
                            .putExtra("id", goodBean.id);
                }

                // An unmatched theme type or g_type leaves the intent null, so the tap does
                // nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void initViews() {

        goBackIv = (ImageView) this.findViewById(R.id.gobackIv);
        rightTitleIv = (ImageView) this.findViewById(R.id.rightTitleIv);

        // The header is added before setAdapter because older ListView versions only accept
        // headers before an adapter is set.
        themeListView = (ExpandableLayoutListView) this.findViewById(R.id.themeLv);
        addHeaderView();

        reservationBtn = (Button) this.findViewById(R.id.reservationBtn);

        themeAdapter = new ThemeAdapter(ThemeActivity.this);
        themeListView.setAdapter(themeAdapter);
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // The id may be null; loadTheme then sends no request.
            themeId = intent.getStringExtra("THEME_ID_KEY");
            loadTheme();
        }
    }


    @Override
    protected void initContent() {
        goBackIv.setOnClickListener(this);
        rightTitleIv.setOnClickListener(this);

        // The adapter sends its row clicks, such as picture taps with id R.id.photo, to onClick
        // below.
        themeAdapter.setClickListener(this);

        reservationBtn.setOnClickListener(this);

        // Called here so the icon file already exists on disk before the first share.
        saveShareIcon();
    }

    @Override
    protected void initListeners() {
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.rightTitleIv:
                share();
                break;
            case R.id.reservationBtn:
                submitOrder();
                break;
            // Header and detail pictures both open the pager; onPhotoClick works out the starting
            // index.
            case R.id.photo:
            case R.id.themeHeaderPhoto:
                onPhotoClick(v);
                break;
            case R.id.callPhone:
                callPhone();
                break;
            default:
                break;
        }
    }

    private void onPhotoClick(View v) {
        // Without collected URLs there is nothing to page through, so the tap is ignored.
        if (v != null && imageUrls != null && !imageUrls.isEmpty()) {
            Intent intent = new Intent(ThemeActivity.this, ImagePagerActivity.class);
            intent.putExtra("image_urls", imageUrls);
            int size;
            switch (v.getId()) {
                // The header picture is added first, so it is at index 0.
                case R.id.themeHeaderPhoto://head_pic
                    intent.putExtra("image_index", 0);
                    break;
                case R.id.photo://pic_url
                    // The URL is read from the tag stored under the R.id.photo key. The search
                    // starts at 1 because slot 0 holds the header picture. Example: with [head, a,
                    // b] and tag b, the loop stops at index 2. If nothing matches, the loop ends
                    // with targetIndex equal to the list size.
                    String picUrl = v.getTag(R.id.photo).toString();
                    int targetIndex = 1;
                    size = imageUrls.size();
                    for (; targetIndex < size; targetIndex++) {
                        if (picUrl.equals(imageUrls.get(targetIndex))) {
                            break;
                        }
                    }
                    intent.putExtra("image_index", targetIndex);
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * 加载专题信息
     */
    private void loadTheme() {
        // With a null or empty id, no request is sent and no loading dialog is shown.
        if (themeId != null && !themeId.isEmpty()) {
            // The dialog cannot be cancelled, so every callback path below dismisses it.
            this.showLoadingNotCancelable();
            TraceLogger.logInfo("mThemeId:" + themeId);
            HashMap<String, String> queryMap = new HashMap<String, String>();
            queryMap.put("id", themeId);
            String url = "http://www.tourapp.example/index.php?m=Api&c=Topics&a=topic_info";
            RequestCallBack callBack = new RequestCallBack<ThemeBean>() {
                @Override
                public void onError(Throwable throwable, boolean b) {
                    TraceLogger.logError("错误:" + throwable.getMessage());
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(ThemeBean result) {
                    handleTheme(result);
                }

                // Views are bound only when the status equals ResultCode.SUCCESS_CODE; the dialog
                // is dismissed either way.
                private void handleTheme(ThemeBean result) {
                    if (result != null) {
                        if (result.status == ResultCode.SUCCESS_CODE) {
                            bindTheme(result);
                        }
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            };
            HttpRequestUtils.getWithQuery(url, queryMap, callBack);
        }
    }

    /**
     * The order of these steps matters. The click listener gets its type before bindGoods attaches
     * it. bindTypeView adds the footer that bindGoods needs. bindHeader adds the header picture
     * before bindDetail appends the detail pictures, which keeps the pager indexes aligned.
     */
    private void bindTheme(ThemeBean themeBean) {
        if (themeBean != null) {
            if (themeBean.data.t_type != null && itemClickListener != null) {
                itemClickListener.setThemeType(themeBean.data.t_type);
            }
            bindHeader(themeBean);
            bindTypeView(themeBean);
            bindDetail(themeBean);
            bindGoods(themeBean);
        }
    }

    private void bindTypeView(ThemeBean themeBean) {
        if (themeBean != null && themeBean.data != null) {
            this.themeBean = themeBean;
            //专享类型显示预定按钮，其他类型隐藏电话并添加footer
            if (themeBean.data.t_type == null || themeBean.data.t_type.equals("1")) {
                reservationBtn.setVisibility(View.VISIBLE);
            } else {
                callPhoneView.setVisibility(View.GONE);
                addFooterView();
            }
        }
    }

    /**
     * Creates the list on first use, so imageUrls stays null until some picture URL exists.
     */
    private void addImageUrl(String url) {
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        imageUrls.add(url);
    }

    /**
     * Wires the header picture and the call row to onClick, loads the header image with a
     * half-second fade from 0.1 to full alpha, and fills the title and phone text.
     */
    private void bindHeader(ThemeBean themeBean) {
        if (themeBean != null && headerView != null) {
            ScaleImageView headTheme = (ScaleImageView) headerView.findViewById(R.id.themeHeaderPhoto);
            headTheme.setOnClickListener(this);
            TextView headContent = (TextView) headerView.findViewById(R.id.themeHeaderContent);
            // Kept as a field because callPhone reads the number from this view.
            phoneTv = (TextView) headerView.findViewById(R.id.phoneNumberTv);

            callPhoneView.setOnClickListener(this);

            if (themeBean.data != null) {
                if (!TextUtils.isEmpty(themeBean.data.head_pic)) {
                    this.addImageUrl(themeBean.data.head_pic);
                    //淡入效果
                    AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
                    fadeIn.setDuration(500);
                    Glide.with(this).load(themeBean.data.head_pic).animate(fadeIn).into(headTheme);
                }
                headContent.setText(themeBean.data.title);
                phoneTv.setText(themeBean.data.tel);
            }
        }
    }

    private void bindDetail(ThemeBean themeBean) {
        if (themeBean != null) {
            // Every non-empty pic_url from every detail is appended in order, giving the layout
            // that the index search in onPhotoClick expects.
            if (themeBean.data != null && themeBean.data.details != null && !themeBean.data.details.isEmpty()) {
                for (ThemeBean.Data.Detail detail : themeBean.data.details) {
                    if (detail.pict != null && !detail.pict.isEmpty()) {
                        for (ThemeBean.Data.Detail.Pic pic : detail.pict) {
                            if (!TextUtils.isEmpty(pic.pic_url)) {
                                addImageUrl(pic.pic_url);
                            }
                        }
                    }
                }
            }
            // The adapter gets the whole bean even when there are no details.
            themeAdapter.setData(themeBean);
        }
    }

    private void bindGoods(ThemeBean themeBean) {
        // Runs only when the footer list exists and there is at least one good; otherwise the
        // footer stays without an adapter.
        if (themeBean != null && themeBean.data != null && footerListView != null &&
                themeBean.data.goods != null && !themeBean.data.goods.isEmpty()) {
            footerAdapter = new FooterThemeAdapter(ThemeActivity.this);
            footerListView.setAdapter(footerAdapter);
            footerListView.setOnItemClickListener(itemClickListener);
            // The theme type is passed along with the goods so the adapter can lay out rows for
            // that type.
            footerAdapter.setData(themeBean.data.t_type, themeBean.data.goods);
        }
    }

    /**
     * Copies the theme's display fields and every spec into an order bean, then opens the submit
     * screen with both the theme id and the bean as extras.
     */
    private void submitOrder() {
        ThemeSpecificationOrderBean orderBean = new ThemeSpecificationOrderBean();
        orderBean.id = themeId;
        orderBean.head_pic = themeBean.data.head_pic;
        orderBean.title = themeBean.data.title;
        orderBean.sub_title = themeBean.data.sub_title;
        orderBean.addr = themeBean.data.addr;
        // Specs are added one by one in list order; a null or empty list leaves the bean with no
        // specs.
        ArrayList<ThemeBean.Data.Spec> specs = themeBean.data.spec;
        if (specs != null && !specs.isEmpty()) {
            for (int i = 0, size = specs.size(); i < size; i++) {
                orderBean.addSpec(specs.get(i));
            }
        }
        startActivity(new Intent(ThemeActivity.this, ThemeSubmitOrderActivity.class)
                .putExtra("THEME_ID_KEY", themeId)
                .putExtra("THEME_BEAN_ID_KEY", orderBean));
    }

    private void addHeaderView() {
        if (themeListView != null) {
            // Inflated with no parent, since the list view sizes header views itself.
            headerView = layoutInflater.inflate(R.layout.homepage_theme_detail_theme_header, null);
            // Looked up here so bindTypeView and bindHeader can reach the call row without
            // searching again.
            callPhoneView = headerView.findViewById(R.id.callPhone);
            themeListView.addHeaderView(headerView);
        }
    }

    private void addFooterView() {
        if (themeListView != null) {
            // The footer is a whole list of goods nested inside the theme list, with its own title
            // row added as a header.
            footerListView = (CustomListView) layoutInflater.inflate(R.layout.homepage_theme_detail_goods_group, null);
            View footerView = layoutInflater.inflate(R.layout.homepage_theme_detail_goods_group_header, null);
            footerListView.addHeaderView(footerView);
            themeListView.addFooterView(footerListView);
        }
    }

    /**
     * The number is taken from the header text and trimmed. ACTION_CALL dials directly instead of
     * opening the dialer.
     */
    private void callPhone() {
        if (phoneTv != null) {
            startActivity(new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phoneTv.getText().toString().trim())));
        }
    }

    /**************************** 一键分享 ****************************/
    private void share() {
        //初始化shareSDK
        ShareSDK.initSDK(this);
        //配置一键分享的内容并发起分享
        OnekeyShare oks = new OnekeyShare();
        // Authorization goes through the share SDK's own flow, not through installed client apps.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getResources().getString(R.string.app_name));
        // The title link, the url and the site url all point to the web page for the same theme
        // id.
        oks.setTitleUrl("http://www.tourapp.example/index.php?m=Wx&a=topic_info&id=" + themeId);
        oks.setText(getResources().getString(R.string.share_content));
        // An empty or null path means the icon could not be written, so the share goes ahead
        // without an image.
        String iconPath = saveShareIcon();
        if (!TextUtils.isEmpty(iconPath)) {
            oks.setImagePath(iconPath);
        }

        oks.setUrl("http://www.tourapp.example/index.php?m=Wx&a=topic_info&id=" + themeId);
        oks.setComment("添加评论内容");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.tourapp.example/index.php?m=Wx&a=topic_info&id=" + themeId);
        oks.show(this);
    }


    //保存图片到SD中，供分享样式显示
    private String saveShareIcon() {
        // Writes the default icon as a PNG to a fixed path under external storage and returns that
        // path. The file is written only when it does not exist yet, so later calls just return
        // the path. Any Throwable sets the result to null.
        String shareIconPath = null;
        try {
            Bitmap bitmap = null;
            shareIconPath = Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + File.separator + "tourapp" + File.separator + ICON_FILE_NAME;
            File file = new File(shareIconPath);
            if (!file.exists()) {
                file.createNewFile();
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_default);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Returning null tells share to leave the image out.
            shareIconPath = null;
        }
        return shareIconPath;
    }
}
