/*
 * Shows one city's landing page: a header with the city's name and picture, then six categories
 * whose items all come from one city-info request keyed by city id. initData builds the grid lists
 * and adapters, reads the id from the launching intent and calls loadCityInfo. Its callback either
 * fills the page through bindCityData or swaps the scroll content for a tip image. In the first
 * three categories the first item becomes a featured card and up to four of the following items
 * fill the grid; the other three categories put up to four items in the grid. Clicks open list or
 * detail screens with the current city or item id, picking another city reloads the page, and
 * scroll callbacks fade the top bar in as the header image scrolls away.
 */
package com.solvabex.besttravel.module.tabmodule.city;

import api.ResultCode;
import android.graphics.Color;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.CenteredImageSpan;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.bean.HomeCityBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.EntertainmentActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.EntertainmentDetalisActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.MessageBrowseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.ScenicSpotsDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseSearchActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.MgnProductsListActivity;

import adapter.FoodsAdapter;
import adapter.HotelAdapter;
import adapter.KeeperAdapter;
import adapter.PlaceAdapter;
import adapter.RelaxAdapter;
import adapter.VehicleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as its own click, grid-item and scroll listener; the views are looked up once in initViews,
 * and every later method assumes they are set.
 */
public class HomeCityActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MyScrollView.ScrollListener {
    private ImageView goBackView;
    private TextView cutCityView, cityNameView, cityPyView;
    private ImageView cityImageView, tipImageView;

    private MyScrollView scrollView;
    /**
     * Height of the top title bar in pixels, 45dp converted by onScrolled; it stays 0 until
     * onScrolled first runs, which the global layout listener in bindListeners triggers.
     */
    private int titleBarHeight;
    /**
     * Header image block; its height sets how far the page must scroll before the top bar is fully
     * opaque.
     */
    private RelativeLayout headImageLayout;
    /**
     * Top bar faded in and out by onTouchMove; it starts fully transparent.
     */
    private FrameLayout headLayout;

    private RelativeLayout mgnContainer;
    private LinearLayout mgnLayout, mgnProductLayout;
    private ImageView mgnImageView;
    private TextView mgnContentView, mgnAddressView, mgnPriceView;
    private CustomGridView mgnGridView;

    private RelativeLayout houseContainer;
    private LinearLayout houseLayout, houseProductLayout;
    private ImageView houseImageView;
    private TextView houseContentView, houseAddressView, housePriceView;
    private CustomGridView houseGridView;

    private RelativeLayout carContainer;
    private LinearLayout carLayout, carProductLayout;
    private ImageView carImageView;
    private TextView carContentView, carAddressView, carPriceView;
    private CustomGridView carGridView;

    private RelativeLayout messageContainer;
    private LinearLayout messageLayout;
    private CustomGridView messageGridView;

    private RelativeLayout foodContainer;
    private LinearLayout foodLayout;
    private CustomGridView foodGridView;

    private RelativeLayout entertainmentContainer;
    private LinearLayout entertainmentLayout;
    private CustomGridView entertainmentGridView;


    /**
     * Current city. cityId comes from the intent or the city picker and is overwritten from
     * cityInfo when a response carries it; both values are passed to the category list screens.
     */
    private String cityId, cityName;
    /**
     * Backing lists for the six grids. Each adapter is built on one of them in initData, and
     * onItemClick indexes into them by grid position, so they must hold exactly what the grids
     * show.
     */
    private ArrayList<HomeCityBean.Keeper> keeperList;
    private ArrayList<HomeCityBean.Hotel> hotelList;
    private ArrayList<HomeCityBean.Vehicle> vehicleList;
    private ArrayList<HomeCityBean.Place> placeList;
    private ArrayList<HomeCityBean.Foods> foodsList;
    private ArrayList<HomeCityBean.Relax> relaxList;
    private KeeperAdapter keeperAdapter;
    private HotelAdapter hotelAdapter;
    private VehicleAdapter vehicleAdapter;
    private PlaceAdapter placeAdapter;
    private FoodsAdapter foodsAdapter;
    private RelaxAdapter relaxAdapter;
    private ImageOptions imageOptions;
    /**
     * Ids of the featured first keeper, hotel and vehicle items, set by bindCityData and read when
     * a featured card is clicked in onClick.
     */
    private String keeperId, hotelId, vehicleId;

    /**
     * Fills every section from one response. The grid lists are cleared first so that a reload
     * after choosing a new city does not append to the previous city's items. A non-empty category
     * shows its section on a white background, and an empty one hides it. All six category lists
     * in data are expected to be non-null, because size() is called on each of them.
     */
    private void bindCityData(HomeCityBean.Data data) {
        keeperList.clear();
        hotelList.clear();
        vehicleList.clear();
        placeList.clear();
        foodsList.clear();
        relaxList.clear();

        // cityInfo is optional: when it is absent, the header keeps what it showed before and
        // cityId stays as requested.
        if (data.cityInfo != null) {
            cityId = data.cityInfo.id;
            cityName = data.cityInfo.title;
            cityNameView.setText(data.cityInfo.title);
            cityPyView.setText(data.cityInfo.name);
            x.image().bind(cityImageView, data.cityInfo.groups, imageOptions);
        }

        // The first keeper is shown as the featured card and its id is saved for the card click;
        // this item is not added to the grid.
        if (data.keeper.size() > 0) {
            mgnLayout.setBackgroundColor(Color.WHITE);
            keeperId = data.keeper.get(0).id;
            mgnLayout.setVisibility(View.VISIBLE);
            x.image().bind(mgnImageView, data.keeper.get(0).head_pic, imageOptions);
            mgnContentView.setText(data.keeper.get(0).title);
            mgnAddressView.setText(data.keeper.get(0).intro);
            // Whole prices lose their .00 before the day suffix is added, e.g. "120.00" becomes
            // "￥120/天", while "99.50" is kept as "￥99.50/天".
            if (data.keeper.get(0).price.contains(".00")) {
                mgnPriceView.setText("￥" + data.keeper.get(0).price.replace(".00", "") + "/天");
            } else {
                mgnPriceView.setText("￥" + data.keeper.get(0).price + "/天");
            }
            // A coupon value of "0" means a plain title; any other value puts the coupon icon
            // before the title.
            if (data.keeper.get(0).coupon.equals("0")) {
                mgnContentView.setText(data.keeper.get(0).title);
            } else {
                // The image span covers the whole four-character placeholder (0 to 4), so the text
                // reads icon, tab, title. Exclusive-exclusive keeps the appended title from
                // joining the span.
                CenteredImageSpan span = new CenteredImageSpan(this, R.mipmap.icon_coupon);
                SpannableString spannableString = new SpannableString("icon");
                spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mgnContentView.setText(spannableString);
                mgnContentView.append("\t" + data.keeper.get(0).title);
            }
            // The grid takes the items after the featured one, at most four. Seven items give
            // indexes 1 to 4, three items give 1 and 2, and a single item leaves the grid empty.
            if (data.keeper.size() > 4) {
                for (int i = 1; i < 5; i++) {
                    keeperList.add(data.keeper.get(i));
                }
            } else {
                for (int i = 1; i < data.keeper.size(); i++) {
                    keeperList.add(data.keeper.get(i));
                }
            }
            // With a single keeper this list is empty, and only the featured card shows in the
            // section.
            keeperAdapter.setData(keeperList);
        } else {
            mgnLayout.setVisibility(View.GONE);
        }

        // Follows the same featured-card and grid pattern as the keeper section, with a night
        // suffix on the price and a prefix before the intro.
        if (data.hotel.size() > 0) {
            houseLayout.setBackgroundColor(Color.WHITE);
            houseLayout.setVisibility(View.VISIBLE);
            hotelId = data.hotel.get(0).id;
            x.image().bind(houseImageView, data.hotel.get(0).head_pic, imageOptions);
            houseContentView.setText(data.hotel.get(0).title);
            houseAddressView.setText("可住" + data.hotel.get(0).intro);
            if (data.hotel.get(0).price.contains(".00")) {
                housePriceView.setText("￥" + data.hotel.get(0).price.replace(".00", "") + "/晚");
            } else {
                housePriceView.setText("￥" + data.hotel.get(0).price + "/晚");
            }
            if (data.hotel.get(0).coupon.equals("0")) {
                houseContentView.setText(data.hotel.get(0).title);
            } else {
                CenteredImageSpan span = new CenteredImageSpan(this, R.mipmap.icon_coupon);
                SpannableString spannableString = new SpannableString("icon");
                spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                houseContentView.setText(spannableString);
                houseContentView.append("\t" + data.hotel.get(0).title);
            }
            if (data.hotel.size() > 4) {
                for (int i = 1; i < 5; i++) {
                    hotelList.add(data.hotel.get(i));
                }
            } else {
                for (int i = 1; i < data.hotel.size(); i++) {
                    hotelList.add(data.hotel.get(i));
                }
            }
            hotelAdapter.setData(hotelList);
        } else {
            houseLayout.setVisibility(View.GONE);
        }

        // The vehicle section repeats the keeper layout, including the day suffix on the price.
        if (data.vehicle.size() > 0) {
            carLayout.setBackgroundColor(Color.WHITE);
            carLayout.setVisibility(View.VISIBLE);
            vehicleId = data.vehicle.get(0).id;
            x.image().bind(carImageView, data.vehicle.get(0).head_pic, imageOptions);
            carContentView.setText(data.vehicle.get(0).title);
            carAddressView.setText(data.vehicle.get(0).intro);
            if (data.vehicle.get(0).price.contains(".00")) {
                carPriceView.setText("￥" + data.vehicle.get(0).price.replace(".00", "") + "/天");
            } else {
                carPriceView.setText("￥" + data.vehicle.get(0).price + "/天");
            }
            if (data.vehicle.get(0).coupon.equals("0")) {
                carContentView.setText(data.vehicle.get(0).title);
            } else {
                CenteredImageSpan span = new CenteredImageSpan(this, R.mipmap.icon_coupon);
                SpannableString spannableString = new SpannableString("icon");
                spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                carContentView.setText(spannableString);
                carContentView.append("\t" + data.vehicle.get(0).title);
            }
            if (data.vehicle.size() > 4) {
                for (int i = 1; i < 5; i++) {
                    vehicleList.add(data.vehicle.get(i));
                }
            } else {
                for (int i = 1; i < data.vehicle.size(); i++) {
                    vehicleList.add(data.vehicle.get(i));
                }
            }
            vehicleAdapter.setData(vehicleList);
        } else {
            carLayout.setVisibility(View.GONE);
        }

        // Places have no featured card, so the grid shows the first four items, starting from
        // index 0.
        if (data.place.size() > 0) {
            messageLayout.setBackgroundColor(Color.WHITE);
            messageLayout.setVisibility(View.VISIBLE);
            if (data.place.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    placeList.add(data.place.get(i));
                }
            } else {
                // With four or fewer items, the field is pointed at the response's own list
                // instead of being filled. placeList, the adapter's data and onItemClick then all
                // use that list until the next bind; e.g. three places give a three-item grid.
                placeList = data.place;
            }
            placeAdapter.setData(placeList);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        // Foods follow the place rule: the first four items from index 0, or the response's own
        // list when it has four or fewer.
        if (data.foods.size() > 0) {
            foodLayout.setBackgroundColor(Color.WHITE);
            foodLayout.setVisibility(View.VISIBLE);
            if (data.foods.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    foodsList.add(data.foods.get(i));
                }
            } else {
                foodsList = data.foods;
            }
            foodsAdapter.setData(foodsList);
        } else {
            foodLayout.setVisibility(View.GONE);
        }

        // Relax items use the same four-item rule as places and foods.
        if (data.relax.size() > 0) {
            entertainmentLayout.setBackgroundColor(Color.WHITE);
            entertainmentLayout.setVisibility(View.VISIBLE);
            if (data.relax.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    relaxList.add(data.relax.get(i));
                }
            } else {
                relaxList = data.relax;
            }
            relaxAdapter.setData(relaxList);
        } else {
            entertainmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the content and shows a tip image: 1 for no data, 0 for a network error.
     *
     * @param type kind of tip to show
     */
    private void showEmptyState(int type) {
        // Hiding the scroll view covers the whole content area, so earlier city data stays bound
        // but out of sight until a later successful load shows it again.
        scrollView.setVisibility(View.GONE);
        tipImageView.setVisibility(View.VISIBLE);
        // Any type other than 0 or 1 shows the tip view with its current image unchanged.
        if (type == 1) {
            tipImageView.setImageResource(R.mipmap.bg_load_no_service);
        } else if (type == 0) {
            tipImageView.setImageResource(R.mipmap.icon_network);
        }
    }

    /**
     * Requests the city's data with city_id as the only query parameter and routes the result to
     * bindCityData, showEmptyState or a toast. The loading dialog is dismissed on both success and
     * error, so callers show it before calling.
     */
    private void loadCityInfo(String cityId) {
        Map<String, String> map = new HashMap<>();
        map.put("city_id", cityId);
        HttpRequestUtils.getWithQuery("http://www.travel.example/index.php?m=Api&c=City&a=cityInfo", map,
                new RequestCallBack<HomeCityBean>() {

                    @Override
                    public void onSuccess(HomeCityBean bean) {
                        super.onSuccess(bean);
                        dismissLoadingDialog();
                        // A non-success status only shows the server's info message; the
                        // visibility of the content and the tip stays as it was.
                        if (bean.status == ResultCode.SUCCESS_CODE) {
                            if (bean.data != null) {
                                // The page counts as empty only when all six categories are empty;
                                // one item in any category is enough to show the content.
                                if (bean.data.keeper.size() > 0
                                        || bean.data.hotel.size() > 0
                                        || bean.data.vehicle.size() > 0
                                        || bean.data.place.size() > 0
                                        || bean.data.foods.size() > 0
                                        || bean.data.relax.size() > 0) {
                                    // The tip left by an earlier empty or failed load is hidden
                                    // before binding, so a reload after a new city choice can
                                    // bring the page back.
                                    tipImageView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    bindCityData(bean.data);
                                } else {
                                    showEmptyState(1);
                                }
                            } else {
                                showEmptyState(1);
                            }
                        } else {
                            ToastUtils.showToast(HomeCityActivity.this, bean.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        // Any request failure shows the network tip (type 0).
                        showEmptyState(0);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return com.solvabex.besttravel.R.layout.activity_home_city;
    }

    @Override
    public void onScrolled(int scrollY) {
        int maxHeight = Math.max(scrollY, headImageLayout.getHeight());
        // titleBarHeight is 45dp in pixels and is recomputed on every call; e.g. at density 3.0 it
        // is 135. onTouchMove divides by the header height minus this value.
        titleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                45, getResources().getDisplayMetrics());
        if (scrollY > headImageLayout.getHeight() - titleBarHeight && scrollY < headImageLayout.getHeight()) {
            int titleScrollThreshold = scrollY + titleBarHeight;
        } else if (scrollY >= headImageLayout.getHeight()) {
            int titleScrollThreshold = maxHeight + titleBarHeight;
        }
    }

    /**
     * Wires every clickable section, card and grid to this activity, whose onClick and onItemClick
     * tell them apart by view id. It must run after initViews has found all the views.
     */
    private void bindListeners() {
        goBackView.setOnClickListener(this);
        cutCityView.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
        mgnContainer.setOnClickListener(this);
        houseContainer.setOnClickListener(this);
        carContainer.setOnClickListener(this);
        messageContainer.setOnClickListener(this);
        foodContainer.setOnClickListener(this);
        entertainmentContainer.setOnClickListener(this);
        carProductLayout.setOnClickListener(this);
        houseProductLayout.setOnClickListener(this);
        mgnProductLayout.setOnClickListener(this);

        // Each layout pass reports the current scroll offset to onScrolled, which sets
        // titleBarHeight before any touch move reads it.
        findViewById(R.id.parent_layout)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onScrolled(scrollView.getScrollY());
                    }
                });
        mgnGridView.setOnItemClickListener(this);
        houseGridView.setOnItemClickListener(this);
        carGridView.setOnItemClickListener(this);
        messageGridView.setOnItemClickListener(this);
        foodGridView.setOnItemClickListener(this);
        entertainmentGridView.setOnItemClickListener(this);
    }

    @Override
    public void onTouchMove(int scrollY) {
        // Opacity is the scroll offset as a share of the distance at which the title bar meets the
        // header's bottom. With a 600px header and a 135px bar, scrolling 232px gives about 0.5,
        // and 465px or more gives 1. abs makes an overscroll above the top count the same as
        // scrolling down.
        float scrollRatio = Math.abs(1f * scrollY
                / (headImageLayout.getHeight() - titleBarHeight));
        System.out.println("alpha____" + scrollRatio);
        // Capped at 1 so the bar never goes past full opacity.
        float alpha = (scrollRatio > 1 ? 1 : scrollRatio);
        if (scrollY > 0) {
            headLayout.setAlpha(alpha);
        } else if (scrollY == 0) {
            headLayout.setAlpha(0);
        } else {
            headLayout.setAlpha(alpha);
        }
        // Whatever offset was reported, the bar is forced transparent while the scroll view itself
        // sits at the top.
        if (scrollView.getScrollY() == 0) {
            headLayout.setAlpha(0);
        }
    }

    @Override
    protected void initViews() {
        // Views are looked up after the base initViews has run.
        super.initViews();
        goBackView = (ImageView) findViewById(R.id.iv_goback);
        cutCityView = (TextView) findViewById(R.id.tv_cut_city);
        cityNameView = (TextView) findViewById(R.id.tv_city);
        cityPyView = (TextView) findViewById(R.id.tv_city_py);
        cityImageView = (ImageView) findViewById(R.id.city_img);
        tipImageView = (ImageView) findViewById(R.id.iv_tip);

        scrollView = (MyScrollView) findViewById(R.id.id_clv_search);
        headLayout = (FrameLayout) findViewById(R.id.id_head_rl);
        // Starting transparent means the top bar appears only once scrolling begins.
        headLayout.setAlpha(0);
        headImageLayout = (RelativeLayout) findViewById(R.id.head_img);

        mgnLayout = (LinearLayout) findViewById(R.id.id_mgn_ll);
        mgnContainer = (RelativeLayout) findViewById(R.id.id_mgn_rl);
        mgnProductLayout = (LinearLayout) findViewById(R.id.id_mgn_product_ll);
        mgnImageView = (ImageView) findViewById(R.id.id_product_mgn_img);
        mgnContentView = (TextView) findViewById(R.id.id_product_mgn_content);
        mgnAddressView = (TextView) findViewById(R.id.id_mgn_address);
        mgnPriceView = (TextView) findViewById(R.id.id_mgn_price);
        mgnGridView = (CustomGridView) findViewById(R.id.id_mgn_gv);

        houseLayout = (LinearLayout) findViewById(R.id.id_house_ll);
        houseProductLayout = (LinearLayout) findViewById(R.id.id_house_product_ll);
        houseContainer = (RelativeLayout) findViewById(R.id.id_house_rl);
        houseImageView = (ImageView) findViewById(R.id.id_product_house_img);
        houseContentView = (TextView) findViewById(R.id.id_product_house_content);
        houseAddressView = (TextView) findViewById(R.id.id_house_address);
        housePriceView = (TextView) findViewById(R.id.id_house_price);
        houseGridView = (CustomGridView) findViewById(R.id.id_house_gv);

        carLayout = (LinearLayout) findViewById(R.id.id_car_ll);
        carProductLayout = (LinearLayout) findViewById(R.id.id_car_product_ll);
        carContainer = (RelativeLayout) findViewById(R.id.id_car_rl);
        carImageView = (ImageView) findViewById(R.id.id_product_car_img);
        carContentView = (TextView) findViewById(R.id.id_product_car_content);
        carAddressView = (TextView) findViewById(R.id.id_car_address);
        carPriceView = (TextView) findViewById(R.id.id_car_price);
        carGridView = (CustomGridView) findViewById(R.id.id_car_gv);

        messageLayout = (LinearLayout) findViewById(R.id.id_messagebroese_ll);
        messageContainer = (RelativeLayout) findViewById(R.id.id_messagebroese_rl);
        messageGridView = (CustomGridView) findViewById(R.id.id_messagebroese_gv);

        foodLayout = (LinearLayout) findViewById(R.id.id_food_ll);
        foodContainer = (RelativeLayout) findViewById(R.id.id_food_rl);
        foodGridView = (CustomGridView) findViewById(R.id.id_food_gv);

        entertainmentLayout = (LinearLayout) findViewById(R.id.id_entertainment_ll);
        entertainmentContainer = (RelativeLayout) findViewById(R.id.id_entertainment_rl);
        entertainmentGridView = (CustomGridView) findViewById(R.id.id_entertainment_gv);

        // Listeners are attached last, once every field they use has been set.
        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        // The non-cancelable dialog covers the first request; the callbacks in loadCityInfo
        // dismiss it.
        showLoadingNotCancelable();
        // Shared image options for the header, card and other bound images: center-cropped, sized
        // to screen width by 240dp, with the same placeholder shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg).
                        setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
        // The lists and adapters are created before any request, since bindCityData clears these
        // lists and calls setData on these adapters.
        keeperList = new ArrayList<>();
        hotelList = new ArrayList<>();
        vehicleList = new ArrayList<>();
        placeList = new ArrayList<>();
        foodsList = new ArrayList<>();
        relaxList = new ArrayList<>();
        // The three featured categories share one grid cell layout; places, foods and relax items
        // share another.
        keeperAdapter = new KeeperAdapter(this, keeperList, R.layout.home_city_product_gv_layout);
        hotelAdapter = new HotelAdapter(this, hotelList, R.layout.home_city_product_gv_layout);
        vehicleAdapter = new VehicleAdapter(this, vehicleList, R.layout.home_city_product_gv_layout);
        placeAdapter = new PlaceAdapter(this, placeList, R.layout.home_other_gv_layout);
        foodsAdapter = new FoodsAdapter(this, foodsList, R.layout.home_other_gv_layout);
        relaxAdapter = new RelaxAdapter(this, relaxList, R.layout.home_other_gv_layout);
        mgnGridView.setAdapter(keeperAdapter);
        houseGridView.setAdapter(hotelAdapter);
        carGridView.setAdapter(vehicleAdapter);
        messageGridView.setAdapter(placeAdapter);
        foodGridView.setAdapter(foodsAdapter);
        entertainmentGridView.setAdapter(relaxAdapter);

        if (getIntent() != null) {
            cityId = getIntent().getStringExtra("city_id");
            // A missing or empty city_id extra shows a toast and sends no request.
            if (TextUtils.isEmpty(cityId)) {
                ToastUtils.showToast(this, "城市Id为空");
            } else {
                loadCityInfo(cityId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the city picker
            case 8195:
                // A returned intent resets the page to the top with a transparent bar before the
                // new city loads; a picker that returns no data changes nothing.
                if (data != null) {
                    headLayout.setAlpha(0);
                    scrollView.smoothScrollTo(0, 0);
                    // The chosen city arrives as a serialized BaseDataBean under cityData, and the
                    // page is reloaded only when it is present.
                    BaseDataBean cityData = (BaseDataBean) data.getSerializableExtra("cityData");
                    if (cityData != null) {
                        cityName = cityData.title;
                        cityId = cityData.id;
                        // Shown here because the callbacks in loadCityInfo dismiss it.
                        showLoadingNotCancelable();
                        cityId = cityData.id;
                        loadCityInfo(cityId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Section headers link to list screens for the current city, and featured cards link to
        // the detail screen of their item.
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            // List screens for the three featured categories get the city under sp_ keys plus tag
            // true; the other three categories use cityId and cityName keys.
            case R.id.id_mgn_rl:
                startActivity(new Intent(this, MgnProductsListActivity.class)
                        .putExtra("sp_city_id", cityId).putExtra("sp_city_name", cityName).putExtra("tag", true));
                break;
            case R.id.id_mgn_product_ll:
                // The card opens only once bindCityData has stored a keeper id; the hotel and car
                // cards below follow the same rule.
                if (!TextUtils.isEmpty(keeperId)) {
                    startActivity(new Intent(this, HomeMgnProductDetaillActivity.class)
                            .putExtra("id", keeperId));
                }
                break;
            case R.id.id_house_rl:
                startActivity(new Intent(this, HouseSearchActivity.class)
                        .putExtra("sp_city_id", cityId).putExtra("sp_city_name", cityName).putExtra("tag", true));
                break;
            case R.id.id_house_product_ll:
                if (!TextUtils.isEmpty(hotelId)) {
                    startActivity(new Intent(this, HouseInfoDetailActivity.class)
                            .putExtra("hid", hotelId));
                }
                break;
            case R.id.id_car_rl:
                startActivity(new Intent(this, CharteredActivity.class)
                        .putExtra("sp_city_id", cityId).putExtra("sp_city_name", cityName).putExtra("tag", true));
                break;
            case R.id.id_car_product_ll:
                if (!TextUtils.isEmpty(vehicleId)) {
                    startActivity(new Intent(this, CharteredDetailsActivity.class)
                            .putExtra("id", vehicleId));
                }
                break;
            case R.id.id_messagebroese_rl:
                startActivity(new Intent(this, MessageBrowseActivity.class)
                        .putExtra("cityId", cityId).putExtra("cityName", cityName));
                break;
            case R.id.id_food_rl:
                startActivity(new Intent(this, FoodActivity.class)
                        .putExtra("cityId", cityId).putExtra("cityName", cityName));
                break;
            case R.id.id_entertainment_rl:
                startActivity(new Intent(this, EntertainmentActivity.class)
                        .putExtra("cityId", cityId).putExtra("cityName", cityName));
                break;
            case R.id.tv_cut_city:
                // Request code 8195 must match the case in onActivityResult that reloads the page.
                startActivityForResult(new Intent(this, SelectCityActivity.class), 8195);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is an index into the list given to that grid's adapter. For keepers, hotels and
        // vehicles that list starts at the response's second item, so position 0 opens the item
        // after the featured one.
        switch (parent.getId()) {
            case R.id.id_mgn_gv:
                startActivity(new Intent(this, HomeMgnProductDetaillActivity.class)
                        .putExtra("id", keeperList.get(position).id));
                break;
            case R.id.id_house_gv:
                startActivity(new Intent(this, HouseInfoDetailActivity.class)
                        .putExtra("hid", hotelList.get(position).id));
                break;
            case R.id.id_car_gv:
                startActivity(new Intent(this, CharteredDetailsActivity.class)
                        .putExtra("id", vehicleList.get(position).id));
                break;
            case R.id.id_messagebroese_gv:
                startActivity(new Intent(this, ScenicSpotsDetailsActivity.class)
                        .putExtra("id", placeList.get(position).id));
                break;
            case R.id.id_food_gv:
                startActivity(new Intent(this, FoodDetailsActivity.class)
                        .putExtra("id", foodsList.get(position).id).putExtra("food", "1"));
                break;
            case R.id.id_entertainment_gv:
                startActivity(new Intent(this, EntertainmentDetalisActivity.class)
                        .putExtra("id", relaxList.get(position).id));
                break;
            default:
                break;
        }
    }

}
