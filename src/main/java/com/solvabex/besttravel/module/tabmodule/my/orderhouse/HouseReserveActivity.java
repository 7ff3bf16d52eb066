/*
 * Drives a booking form for three kinds of order, picked by the integer intent extra "llOrder": 1
 * binds a hotel detail bean, 2 a chartered-car bean and 3 a manager-service bean. The bound item
 * fixes the ids, unit price, labels and image. Date taps open a calendar screen whose result fills
 * the shared dates list and the summed price. A coupon screen then adjusts the shown total, and a
 * person screen adds or edits entries in a list shared with the adapter. Submitting checks dates,
 * persons, name and phone in that order, then posts the order and opens the completion screen on
 * success.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import api.ResultCode;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.order.text.OrderLabels;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.TimeUtils;
import com.solvabex.besttravel.common.view.CheckInOutDateView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.bean.UserCouponList;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.user.activity.AccommodationOrderCalendarActivity;
import com.solvabex.besttravel.module.calendar.user.activity.CarOrderCalendarActivity;
import com.solvabex.besttravel.module.calendar.user.activity.ManagerOrderCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CarOrderCompleteActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CharteredDetailsData;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.coupon.CouponOrderListActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean.Person;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class HouseReserveActivity extends MyBaseActivity implements AdapterView.OnItemClickListener, CheckInOutDateView.CheckInOutListener {

    /**
     * Renders the person rows and lets each row delete itself. It uses the outer activity's
     * inflater, so the activity must create that inflater before any row is drawn, as initData
     * does.
     */
    public class PersonAdapter extends BaseAdapter {

        private List<Person> persons;

        /**
         * The activity passes its own persons list, so both sides share one list: a delete here
         * also removes the entry that submitOrder later sends.
         */
        public void setPersons(List<Person> persons) {
            this.persons = persons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return persons == null ? 0 : persons.size();
        }

        /**
         * Returns null, so onItemClick reads persons from the activity's list by position instead
         * of from the adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_add_checkin_person, parent, false);
                holder = new ViewHolder();
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_real_name);
                holder.idStyleText = (TextView) convertView.findViewById(R.id.tv_id_style);
                holder.idNoText = (TextView) convertView.findViewById(R.id.tv_id_no);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(persons.get(position).getRealName());
            holder.idStyleText.setText(persons.get(position).getIdStyle());
            holder.idNoText.setText(persons.get(position).getIdNo());
            // The listener is set again on every bind, so a recycled row always deletes the
            // position it currently shows rather than the one it was first built for.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    persons.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {

            TextView nameText;

            TextView idStyleText;

            TextView idNoText;

            ImageView deleteIcon;

        }

    }

    /**
     * Request codes for startActivityForResult; each is distinct, so onActivityResult can tell
     * which screen answered.
     */
    private static final int CAR_CALENDAR_REQUEST = 0x1011;
    private static final int MANAGER_CALENDAR_REQUEST = 0x1012;
    private static final int HOTEL_CALENDAR_REQUEST = 0x1010;
    private static final int COUPON_REQUEST = 0x2329;//优惠券

    /**
     * 添加入住人
     */
    private static final int ADD_PERSON_REQUEST = 0x0001;

    /**
     * 编辑入住人
     */
    private static final int EDIT_PERSON_REQUEST = 0x0002;

    /**
     * 预订项目的ID
     */
    private String itemId;

    /**
     * Gets the same id as itemId in every bind method. It is sent to the calendar screens, while
     * itemId goes into the order and the coupon query.
     */
    private String serviceId;

    // 1:住宿 2:用车 3:管家
    private int orderType;

    private TextView infoText;

    private TextView typeText;

    private TextView modelText;

    private LinearLayout addPersonLayout;

    private CustomListView personListView;

    private EditText nameEdit;

    private EditText phoneEdit;

    private TextView totalText;

    private TextView submitButton;

    private LayoutInflater inflater;

    /**
     * Created in initData and handed by reference to personAdapter, so additions, edits and
     * deletions all land in this one list.
     */
    private List<Person> persons;

    /**
     * Parsed from the bound bean. It must be positive, or the bind method closes the screen and
     * the date taps open nothing.
     */
    private double unitPrice;

    private CheckInOutDateView dateView;

    private PersonAdapter personAdapter;

    private List<ServiceDate> dates;

    private TextView dateTitleText;

    private TextView personTitleText;

    private TextView insureTitleText;

    private TextView addPersonText;

    private ImageView titleImage;

    // 选中可编辑的人的索引
    private int selectedPersonIndex = -1;

    private String ownerId;

    private String ownerName;
    private RelativeLayout couponLayout;//优惠券

    private TextView couponText; //优惠券选择

    /**
     * Sum of the per-day prices returned by the calendar; it stays 0 until a date range is picked.
     * The coupon screen receives it as "amount", and the coupon maths starts from it.
     */
    private float priceSum;

    private String supplierId;

    /**
     * For a type-3 coupon this holds the coupon's rate rather than a money amount; for the other
     * types it is subtracted from priceSum.
     */
    private float discountAmount;

    private UserCouponList.Data selectedCoupon;//当前选中的优惠券data

    private String couponId;//优惠券id

    private int dayCount = 1; // 预约的时间，单位，天数。默认为1天。

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_reserve;
    }

    /**
     * All views are looked up before bindListeners runs, because it registers listeners on those
     * fields.
     */
    @Override
    protected void findViews() {
        super.findViews();
        addPersonLayout = (LinearLayout) findViewById(R.id.ll_add_checkin_person);
        submitButton = (TextView) findViewById(R.id.tv_submit_order);
        personListView = (CustomListView) findViewById(R.id.clv_add_checkin_person);
        infoText = (TextView) findViewById(R.id.tv_reserve_info);
        typeText = (TextView) findViewById(R.id.tv_space_type);
        totalText = (TextView) findViewById(R.id.tv_order_total);
        modelText = (TextView) findViewById(R.id.tv_space_model);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nameEdit = (EditText) findViewById(R.id.et_real_name);
        dateView = (CheckInOutDateView) findViewById(R.id.id_check_date);
        dateTitleText = (TextView) findViewById(R.id.tv_date_title);
        personTitleText = (TextView) findViewById(R.id.tv_person_title);
        insureTitleText = (TextView) findViewById(R.id.tv_insure_title);
        addPersonText = (TextView) findViewById(R.id.tv_add_person);
        titleImage = (ImageView) findViewById(R.id.iv_reserve_title);
        couponLayout = (RelativeLayout) findViewById(R.id.rlCoupon);
        couponText = (TextView) findViewById(R.id.tvCouponOrder);
        bindListeners();
    }

    /**
     * finish() does not stop this method, so even when a bind method rejects the data, the
     * inflater, list and adapter below are still created.
     */
    @Override
    protected void initData() {
        super.initData();
        hideRightViews();
        setTitleText(R.string.reserve);
        if (getIntent() != null) {
            orderType = getIntent().getIntExtra("llOrder", 0);
            if (orderType == 1) {
                DetailHotelDataBean.Data hotelData = (DetailHotelDataBean.Data) getIntent().getSerializableExtra("detailhoteldata");
                bindHotelData(hotelData);
            } else if (orderType == 3) {
                HomeMgnDetaillBean.Data managerData = (HomeMgnDetaillBean.Data) getIntent().getSerializableExtra("detailManagerdata");
                bindManagerData(managerData);
            } else if (orderType == 2) {
                CharteredDetailsData.Data carData =
                        (CharteredDetailsData.Data) getIntent().getSerializableExtra("carData");
                bindCharteredData(carData);
            }
            // Created here, after the bind call. PersonAdapter's getView relies on it, so it must
            // exist before the list first draws rows.
            inflater = LayoutInflater.from(this);
            persons = new ArrayList<>();
            personAdapter = new PersonAdapter();
            personListView.setAdapter(personAdapter);
        } else {
            ToastUtils.showToast(this, R.string.exception);
            finish();
        }
    }

    /**
     * Rejects a null bean or a price that does not parse above zero by showing an error and
     * closing. Otherwise it copies the hotel's ids, owner and price and sets the lodging labels;
     * the total starts at 0 until dates are picked.
     */
    private void bindHotelData(DetailHotelDataBean.Data hotelData) {
        // The negated comparison also rejects a NaN price, since NaN > 0 is false.
        if (hotelData == null || !(Double.valueOf(hotelData.price) > 0)) {
            ToastUtils.showToast(this, R.string.exception);
            finish();
        } else {
            serviceId = hotelData.hid;
            ownerId = hotelData.owner_id;
            ownerName = hotelData.owner_name;
            supplierId = hotelData.owner_id;
            infoText.setText(hotelData.name);
            typeText.setText(hotelData.room_type_name);
            unitPrice = Double.valueOf(hotelData.price);
            totalText.setText(String.format(getString(R.string.order_total_lost), 0));
            itemId = hotelData.hid;
            dateTitleText.setText("入住时间");
            personTitleText.setText("入住人信息");
            insureTitleText.setText("住宿意外险");
            addPersonText.setText("添加入住人");
            // Only the first picture is shown, and only when the list is not empty.
            if (hotelData.picList != null && hotelData.picList.size() > 0)
                x.image().bind(titleImage, hotelData.picList.get(0).pic_url);
        }
    }

    /**
     * Same checks as bindHotelData, for the manager-service bean. The head picture is loaded only
     * when its string is non-empty, and the date hints are relabelled as start and end.
     */
    private void bindManagerData(HomeMgnDetaillBean.Data managerData) {
        if (managerData == null || !(Double.valueOf(managerData.price) > 0)) {
            ToastUtils.showToast(this, R.string.exception);
            finish();
        } else {
            serviceId = managerData.id;
            ownerId = managerData.uid;
            ownerName = managerData.uname;
            supplierId = managerData.uid;
            infoText.setText(managerData.title);
            typeText.setText(managerData.service_type_name);
            unitPrice = Double.valueOf(managerData.price);
            totalText.setText(String.format(getString(R.string.order_total_lost), 0));
            itemId = managerData.id;
            dateView.setDateHints("开始", "结束");
            dateTitleText.setText("服务时间");
            personTitleText.setText("服务人信息");
            insureTitleText.setText("旅行意外险");
            addPersonText.setText("添加服务人");
            if (!TextUtils.isEmpty(managerData.head_pic))
                x.image().bind(titleImage, managerData.head_pic);
        }
    }

    /**
     * Same checks as bindHotelData, for the chartered-car bean. Brand and model are set only when
     * non-null, so the layout defaults stay otherwise.
     */
    private void bindCharteredData(CharteredDetailsData.Data charterData) {
        if (charterData == null || !(Double.valueOf(charterData.price) > 0)) {
            ToastUtils.showToast(this, R.string.exception);
            finish();
        } else {
            serviceId = charterData.id;
            ownerId = charterData.uid;
            ownerName = charterData.uname;
            supplierId = charterData.uid;
            infoText.setText(charterData.title);
            if (charterData.vehicle_brands != null)
                typeText.setText(charterData.vehicle_brands);
            if (charterData.vehicle_model != null)
                modelText.setText(charterData.vehicle_model);
            unitPrice = Double.valueOf(charterData.price);
            totalText.setText(String.format(getString(R.string.order_total_lost), 0));
            itemId = charterData.id;
            dateView.setDateHints("用车", "退车");
            dateTitleText.setText("预约日历");
            personTitleText.setText("乘客信息");
            insureTitleText.setText("意外保险");
            addPersonText.setText("添加乘客");
            // The picture list here holds URL strings directly, unlike the hotel bean's list of
            // objects.
            if (charterData.picList != null && charterData.picList.size() > 0)
                x.image().bind(titleImage, charterData.picList.get(0));
        }
    }

    /**
     * The activity itself receives clicks for the add-person row, the submit button and the coupon
     * row; onClick below dispatches on the view id.
     */
    private void bindListeners() {
        addPersonLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        personListView.setOnItemClickListener(this);
        dateView.setCheckInOutListener(this);
        couponLayout.setOnClickListener(this); // 优惠券

    }

    /**
     * Opens the person screen to edit the tapped entry and passes the order type as the string
     * "1", "2" or "3".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(HouseReserveActivity.this, AddCheckInPersonActivity.class);
        intent.putExtra("person", persons.get(position));
        if (orderType == 1) {
            intent.putExtra("type", "1");
        } else if (orderType == 2) {
            intent.putExtra("type", "2");
        } else if (orderType == 3) {
            intent.putExtra("type", "3");
        }
        // Remembered so the EDIT_PERSON_REQUEST result can be written back into this same list
        // entry.
        selectedPersonIndex = position;
        startActivityForResult(intent, EDIT_PERSON_REQUEST);
    }

    /**
     * Dispatches on requestCode only. Each branch ignores a missing result intent, so backing out
     * of a child screen leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_PERSON_REQUEST:
                if (data != null) {
                    Person person = (Person) data.getSerializableExtra("checkInPersonResult");
                    persons.add(person);
                    personAdapter.setPersons(persons);
                }
                break;
            case EDIT_PERSON_REQUEST:
                if (data != null) {
                    Person person = (Person) data.getSerializableExtra("checkInPersonResult");
                    // Copies the three fields into the existing entry instead of replacing it, so
                    // the entry keeps its place in the shared list.
                    if (person != null) {
                        persons.get(selectedPersonIndex).setIdNo(person.getIdNo());
                        persons.get(selectedPersonIndex).setIdStyle(person.getIdStyle());
                        persons.get(selectedPersonIndex).setRealName(person.getRealName());
                    }
                    personAdapter.setPersons(persons);
                }
                break;
            // The hotel calendar returns a range whose last date is the check-out day. For
            // example, dates of the 1st, 2nd and 3rd give dayCount 2, and only the prices of the
            // 1st and 2nd are summed.
            case HOTEL_CALENDAR_REQUEST:
                if (data != null) {
                    dates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                    if (dates != null) {
                        dateView.setCheckInDate(dates.get(0).getDate());
                        dayCount = dates.size() - 1;
                        float sum = 0;
                        for (int i = 0; i < dates.size() - 1; i++) {
                            sum += Float.valueOf(dates.get(i).getPrice());
                        }
                        priceSum = sum;
                        // Any earlier coupon is dropped because it was applied to the previous
                        // sum; clearing couponId means no coupon_id is sent until a coupon is
                        // picked again.
                        discountAmount = 0;
                        couponId = null;

                        couponText.setText("不使用");

                        totalText.setText(String.format(getString(R.string.order_total_lost), (sum - discountAmount)));
                        // Shows the last returned date as the end date. For the hotel branch, that
                        // is the check-out day excluded from the sum.
                        dateView.setCheckOutDate(dates.get(dates.size() - 1).getDate());
                    }
                }
                break;
            // Car and manager ranges charge every returned date. For example, three dates priced
            // 100 each give dayCount 3 and a total of 300.
            case CAR_CALENDAR_REQUEST:
                if (data != null) {
                    dates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                    if (dates != null) {
                        dateView.setCheckInDate(dates.get(0).getDate());
                        dayCount = dates.size();
                        float sum = 0;
                        for (int i = 0; i < dates.size(); i++) {
                            sum += Float.valueOf(dates.get(i).getPrice());
                        }
                        priceSum = sum;
                        discountAmount = 0;
                        couponId = null;

                        couponText.setText("不使用");
                        totalText.setText(String.format(getString(R.string.order_total_lost), (sum - discountAmount)));
                        dateView.setCheckOutDate(dates.get(dates.size() - 1).getDate());
                    }
                }
                break;
            case MANAGER_CALENDAR_REQUEST:
                if (data != null) {
                    dates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                    if (dates != null) {
                        dateView.setCheckInDate(dates.get(0).getDate());
                        dayCount = dates.size();
                        float sum = 0;
                        for (int i = 0; i < dates.size(); i++) {
                            sum += Float.valueOf(dates.get(i).getPrice());
                        }
                        priceSum = sum;
                        discountAmount = 0;
                        couponId = null;

                        couponText.setText("不使用");
                        totalText.setText(String.format(getString(R.string.order_total_lost), (sum - discountAmount)));
                        dateView.setCheckOutDate(dates.get(dates.size() - 1).getDate());
                    }
                }
                break;

            // Builds the coupon label from the returned coupon and recomputes the shown total from
            // priceSum. A null coupon means none is selected: the label reads as unused and the
            // full sum is shown.
            case COUPON_REQUEST: { //优惠券选择
                String discountStr = "";
                String minPrice = "";
                String couponLabel = "";

                if (data != null) {
                    selectedCoupon = (UserCouponList.Data) data.getSerializableExtra("data");
                    if (selectedCoupon != null) {
                        discountStr = selectedCoupon.discount;
                        if (discountStr != null && !TextUtils.isEmpty(discountStr)) {
                            // Trims a trailing zero fraction for display. For example, "50.0"
                            // becomes "50" here, and "50.00" does not match this check but matches
                            // the next one.
                            if (discountStr.endsWith(".0")) {
                                discountStr = discountStr.replace(".0", "");
                            }
                            if (discountStr.endsWith(".00")) {
                                discountStr = discountStr.replace(".00", "");
                            }
                        }

                        minPrice = selectedCoupon.min_price;
                        if (minPrice != null && !TextUtils.isEmpty(minPrice)) {
                            if (minPrice.endsWith(".0")) {
                                minPrice = minPrice.replace(".0", "");
                            }
                            if (minPrice.endsWith(".00")) {
                                minPrice = minPrice.replace(".00", "");
                            }
                        }

                        // Type "2" shows only the amount, type "1" shows the threshold and the
                        // amount, and type "3" shows a fixed label. Any other type leaves the
                        // label empty.
                        if ("2".equals(selectedCoupon.type)) {    //2:抵用券
                            couponLabel = "抵用券 " + discountStr;
                        } else if ("1".equals(selectedCoupon.type)) {    //1:满减券
                            couponLabel = "满减券 · 满" + minPrice + "减" + discountStr;
                        } else if ("3".equals(selectedCoupon.type)) {    //3:折扣券
                            couponLabel = "折扣券";
                        }

                        // Stored before the discount check, so a coupon with an empty discount is
                        // still sent on submit while the shown total stays unchanged.
                        couponId = selectedCoupon.id;
                        if (discountStr != null && !TextUtils.isEmpty(discountStr)) {
                            discountAmount = Float.valueOf(discountStr);
                            // For type 3 the total is the rate times the sum, rounded half up to 2
                            // places. For example, a rate of "0.8" on a sum of 300.0 gives 240.00.
                            if ("3".equals(selectedCoupon.type)) {
                                // Going through the value's string form keeps the decimal digits
                                // that the float prints, instead of the float's binary expansion,
                                // when building the BigDecimal.
                                Double price = Double.valueOf(priceSum + "");
                                Double rate = Double.valueOf(discountAmount + "");
                                BigDecimal bigDecimal = new BigDecimal(price.toString());
                                BigDecimal discounted = new BigDecimal(rate.toString()).multiply(bigDecimal);
                                Double aDouble = discounted.doubleValue();
                                BigDecimal discountedDecimal = new BigDecimal(aDouble.doubleValue());
                                double rounded = discountedDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                                totalText.setText(String.format(getString(R.string.order_total_lost), rounded));
                            } else {
                                // For the other types the discount is subtracted from the sum. A
                                // result of zero or less is shown as 0.01; for example, a sum of
                                // 100 with a discount of 120 shows 0.01.
                                float totalMoney = priceSum - discountAmount;
                                if (totalMoney > 0) {
                                    totalText.setText(String.format(getString(R.string.order_total_lost), (totalMoney)));
                                } else {
                                    totalText.setText(String.format(getString(R.string.order_total_lost), 0.01f));
                                }
                            }
                        }
                    } else {
                        couponId = null;
                        couponLabel = "不使用";
                        totalText.setText(String.format(getString(R.string.order_total_lost), (priceSum)));
                    }

                    couponText.setText(couponLabel);

                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add_checkin_person:
                Intent intent = new Intent(HouseReserveActivity.this, AddCheckInPersonActivity.class);
                if (orderType == 1) {
                    intent.putExtra("type", "1");
                } else if (orderType == 2) {
                    intent.putExtra("type", "2");
                } else if (orderType == 3) {
                    intent.putExtra("type", "3");
                }
                startActivityForResult(intent, ADD_PERSON_REQUEST);

                break;
            // Sends a per-type analytics event ("hotel", "car" or "keeper") before validating and
            // submitting.
            case R.id.tv_submit_order://提交
                if (orderType == 1) {
                    MobclickAgent.onEvent(this, "hotel");
                } else if (orderType == 2) {
                    MobclickAgent.onEvent(this, "car");
                } else if (orderType == 3) {
                    MobclickAgent.onEvent(this, "keeper");
                }
                submitOrder();
                break;

            // Opens the coupon list filtered by the order type's service code, the item id, the
            // supplier and the current sum. The previously chosen coupon is passed back so the
            // list can show it.
            case R.id.rlCoupon:  //选择优惠券
                 {
                Intent couponIntent = new Intent(this, CouponOrderListActivity.class);
                if (orderType == 2) {
                    couponIntent.putExtra("cid", OrderLabels.vehicleServiceCode);
                } else if (orderType == 1) {
                    couponIntent.putExtra("cid", OrderLabels.hotelServiceCode);
                } else if (orderType == 3) {
                    couponIntent.putExtra("cid", OrderLabels.keeperServiceCode);
                }

                couponIntent.putExtra("gid", itemId);
                couponIntent.putExtra("sid", supplierId);
                // Concatenating turns the float sum into a string; 0 before any dates are picked
                // gives "0.0".
                couponIntent.putExtra("amount", priceSum + "");
                couponIntent.putExtra("data", selectedCoupon);
                startActivityForResult(couponIntent, COUPON_REQUEST);
            }
            break;
        }
    }

    /**
     * Validation stops at the first missing piece, in this order: dates, persons, booker name,
     * booker phone. Each failure shows a prompt and sends nothing; only when all are present is
     * the request posted.
     */
    private void submitOrder() {
        Map commitParams = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        if (dates == null) {
            ToastUtils.showToast(HouseReserveActivity.this, "请添加日期");
        } else {
            commitParams.put("start_time", TimeUtils.dateToTimestamp(dates.get(0).getDate() + " 00:00:00"));
            // A single-date booking ends at 18:00 on that day. Otherwise the end is midnight of
            // the last returned date, while the start is always midnight of the first date.
            if (dates.size() == 1)
                commitParams.put("end_time",
                        TimeUtils.dateToTimestamp(dates.get(0).getDate() + " 18:00:00"));
            else
                commitParams.put("end_time",
                        TimeUtils.dateToTimestamp(dates.get(dates.size() - 1).getDate()
                                + " 00:00:00"));
            // Lodging leaves out the last date (the check-out day), matching the nights summed in
            // the hotel calendar branch; the other types send every date.
            if (orderType == 1) {// 判断的是住宿订单
                for (int i = 0; i < dates.size() - 1; i++) {
                    jsonArray.put(dates.get(i).getDate());
                }
                commitParams.put("data", jsonArray.toString());
            } else {
                for (int i = 0; i < dates.size(); i++) {
                    jsonArray.put(dates.get(i).getDate());
                }
                commitParams.put("data", jsonArray.toString());
            }

            JSONArray jsonPerson = new JSONArray();
            if (persons.size() > 0) {
                for (int i = 0; i < persons.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uname", persons.get(i).getRealName());

                        // Maps the person's ID style to card_type "1", "2" or "3" by its index in
                        // the ID_styles array. A style matching none of the first three entries
                        // gets no card_type key.
                        if (persons.get(i).getIdStyle().equals(getResources().getStringArray(R.array.ID_styles)[0])) {
                            jsonObject.put("card_type", "1");
                        } else if (persons.get(i).getIdStyle().equals(getResources().getStringArray(R.array.ID_styles)[1])) {
                            jsonObject.put("card_type", "2");
                        } else if (persons.get(i).getIdStyle().equals(getResources().getStringArray(R.array.ID_styles)[2])) {
                            jsonObject.put("card_type", "3");
                        }

                        jsonObject.put("card_num", persons.get(i).getIdNo());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonPerson.put(jsonObject);
                }
                commitParams.put("customers", jsonPerson.toString());
            } else {
                // With no persons, each of the three order types shows its own prompt and returns.
                if (orderType == 1) {
                    ToastUtils.showToast(HouseReserveActivity.this, "请添加入住人");
                    return;
                } else if (orderType == 2) {
                    ToastUtils.showToast(HouseReserveActivity.this, "请添加乘客");
                    return;
                } else if (orderType == 3) {
                    ToastUtils.showToast(HouseReserveActivity.this, "请添加服务人");
                    return;
                }
            }
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(HouseReserveActivity.this, "请添加预订人姓名");
                return;
            } else {
                commitParams.put("nick", name);
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(HouseReserveActivity.this, "请添加预订人手机号");
                return;
            } else {
                commitParams.put("tel", phone);
            }
            commitParams.put("id", itemId);

            // Server codes: lodging 20, manager 10, car 30.
            if (orderType == 1) {
                commitParams.put("order_type", 20);
            } else if (orderType == 3) {
                commitParams.put("order_type", 10);
            } else if (orderType == 2) {
                commitParams.put("order_type", 30);
            }

            // coupon_id is sent only when a coupon is currently chosen; choosing "unused" or
            // picking new dates clears it.
            if (!TextUtils.isEmpty(couponId)) {
                commitParams.put("coupon_id", couponId);
            }

            // The loading dialog cannot be cancelled, so the user waits until onSuccess or onError
            // dismisses it.
            showLoadingNotCancelable();
            HttpRequestUtils.postWithCommonParams("https://www.travel-booking.example/index.php?m=Api&c=Order&a=makeOrder", commitParams, new RequestCallBack<CommonBean>() {

                @Override
                public void onSuccess(CommonBean result) {
                    handleOrderResponse(result);
                }

                // Calls the base callback's onSuccess first, then closes the dialog. On the
                // success status it opens the completion screen with the order type and owner, and
                // closes this form; otherwise it shows the server's info message.
                private void handleOrderResponse(CommonBean commonBean) {
                    super.onSuccess(commonBean);
                    dismissLoadingDialog();
                    if (commonBean.status == ResultCode.SUCCESS_CODE) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", orderType);
                        bundle.putString("uId", ownerId);
                        bundle.putString("uName", ownerName);
                        openActivity(CarOrderCompleteActivity.class, bundle);
                        finish();
                    } else {
                        ToastUtils.showToast(HouseReserveActivity.this, commonBean.info);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Opens the calendar that matches the order type, passing the service id and unit price as a
     * string (199.0 becomes "199.0"). Nothing opens unless binding left a non-empty id and a
     * positive price.
     */
    @Override
    public void onCheckInClick() {
        if (orderType == 1) {
            if (!TextUtils.isEmpty(serviceId) && unitPrice > 0) {// 判断的是住宿订单
                Intent intentHotel = new Intent(this, AccommodationOrderCalendarActivity.class);
                intentHotel.putExtra("ID_KEY", serviceId);
                intentHotel.putExtra("PRICE_KEY", unitPrice + "");
                startActivityForResult(intentHotel, HOTEL_CALENDAR_REQUEST);
            }
        } else if (orderType == 2) {
            if (!TextUtils.isEmpty(serviceId) && unitPrice > 0) {
                Intent intent = new Intent(this, CarOrderCalendarActivity.class);
                intent.putExtra("ID_KEY", serviceId);
                intent.putExtra("PRICE_KEY", unitPrice + "");
                startActivityForResult(intent, CAR_CALENDAR_REQUEST);
            }
        } else if (orderType == 3) {
            if (!TextUtils.isEmpty(serviceId) && unitPrice > 0) {
                Intent intent = new Intent(this, ManagerOrderCalendarActivity.class);
                intent.putExtra("ID_KEY", serviceId);
                intent.putExtra("PRICE_KEY", unitPrice + "");
                startActivityForResult(intent, MANAGER_CALENDAR_REQUEST);
            }
        }
    }

    /**
     * Opens the same calendar as onCheckInClick, because the calendar returns the whole range and
     * its result sets both the start and the end date.
     */
    @Override
    public void onCheckOutClick() {
        if (orderType == 1) {
            if (!TextUtils.isEmpty(serviceId) && unitPrice > 0) {// 判断的是住宿订单
                Intent intentHotel = new Intent(this, AccommodationOrderCalendarActivity.class);
                intentHotel.putExtra("ID_KEY", serviceId);
                intentHotel.putExtra("PRICE_KEY", unitPrice + "");
                startActivityForResult(intentHotel, HOTEL_CALENDAR_REQUEST);
            }
        } else if (orderType == 2) {
            if (!TextUtils.isEmpty(serviceId) && unitPrice > 0) {
                Intent intent = new Intent(this, CarOrderCalendarActivity.class);
                intent.putExtra("ID_KEY", serviceId);
                intent.putExtra("PRICE_KEY", unitPrice + "");
                startActivityForResult(intent, CAR_CALENDAR_REQUEST);
            }
        } else if (orderType == 3) {
            if (!TextUtils.isEmpty(serviceId) && unitPrice > 0) {
                Intent intent = new Intent(this, ManagerOrderCalendarActivity.class);
                intent.putExtra("ID_KEY", serviceId);
                intent.putExtra("PRICE_KEY", unitPrice + "");
                startActivityForResult(intent, MANAGER_CALENDAR_REQUEST);
            }
        }
    }

}
