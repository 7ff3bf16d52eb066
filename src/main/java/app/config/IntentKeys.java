/*
 * Names the keys under which values are put into and read back from Intents, plus three broadcast
 * action strings. Sender and receiver must use the same constant for a value to arrive.
 */
package app.config;

/**
 * 意图携带参数 key
 */
public class IntentKeys {

    public static final String DATA = "data";

    public static final String ORDER_ID = "orderId";

    public static final String ORDER_SN = "orderSn";

    public static final String PRICE = "price";

    public static final String TITLE = "title";

    /**
     * The key strings themselves are the short forms uId and uName.
     */
    public static final String USER_ID = "uId";

    public static final String USER_NAME = "uName";

    public static final String HID = "hid";

    public static final String LIST = "list";

    /**
     * The three _ACTION values are dotted action names rather than keys for extras.
     */
    public static final String FOR_LIST_ACTION = "com.solvabex.besttravel.for.list";

    public static final String IS_SHOP_OWNER = "is_shop_owner";

    /**
     * Holds "id", the same text as ParamKeys.ID, but the two are separate constants.
     */
    public static final String ID_KEY = "id";

    public static final String HEAD_ICON_ACTION = "com.solvabex.besttravel.update.head.icon";

    public static final String PAY_RESULT_ACTION = "com.solvabex.besttravel.update.pay.result";

    public static final String PENDING_ORDERS = "pendingOrders";

    public static final String PROCESSING = "processing";

    public static final String BE_EVALUATED = "beEvaluated";

    public static final String REFUND = "refund";

    public static final String ALL = "all";

    public static final String TAG = "tag";

    public static final String ORDER_STATUS = "order_status";

    public static final String NOTIFY_FROM_ORDER = "notify_from_order";

    public static final String COUPON_STATUS = "coupon_status";

    public static final String COUPON_UN_USE = "coupon_un_use";

    public static final String COUPON_ALREADY_USE = "coupon_already_use";

    public static final String COUPON_OUT_DATE = "coupon_out_date";

    public static final String CITY_ID = "city_id";

    public static final String CITY_DATA = "cityData";
}
