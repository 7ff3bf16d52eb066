/*
 * Collects the string keys used for locally stored preferences. Cached data comes in triples, such
 * as SP_HOTEL, SP_HOTEL_RESULT and SP_HOTEL_UPDATE_TIME, with one triple each for hotel, service,
 * city, complaint and owner complaint. Stored entries are found by these exact strings, so
 * changing a value leaves anything already saved under the old string unread.
 */
package app.config;

/**
 * sp key
 */
public class SpKeys {

    public static final String SP_COMMON_DATA = "sp_common_data";

    public static final String SP_HOTEL = "sp_hotel";

    public static final String SP_HOTEL_RESULT = "sp_hotel_result";

    public static final String SP_HOTEL_UPDATE_TIME = "sp_hotel_update_time";

    public static final String SP_SERVICE = "sp_service";

    public static final String SP_SERVICE_RESULT = "sp_service_result";

    public static final String SP_SERVICE_UPDATE_TIME = "sp_service_update_time";

    public static final String SP_CITY = "sp_city";

    public static final String SP_CITY_RESULT = "sp_city_result";

    public static final String SP_CITY_UPDATE_TIME = "sp_city_update_time";

    public static final String SP_COMPLAINT = "sp_complaint";
    public static final String SP_COMPLAINT_RESULT = "sp_complaint_result";
    public static final String SP_COMPLAINT_UPDATE_TIME = "sp_complaint_update_time";

    public static final String SP_OWNER_COMPLAINT = "sp_owner_complaint";
    public static final String SP_OWNER_COMPLAINT_RESULT = "sp_owner_complaint_result";
    public static final String SP_OWNER_COMPLAINT_UPDATE_TIME = "sp_owner_complaint_update_time";

    /**
     * SP_CITY_NAME and SP_CITY_ID are stand-alone keys, kept apart from the SP_CITY triple.
     */
    public static final String SP_CITY_NAME = "sp_city_name";

    public static final String SP_CITY_ID = "sp_city_id";

    /**
     * Two draft slots with fixed keys; a third slot would need a new key here.
     */
    public static final String SP_DRAFT_1 = "sp_draft_1";

    public static final String SP_DRAFT_2 = "sp_draft_2";

    public static final String HOME_GUIDE_FIRST = "home_guide_first";

    public static final String SP_DISCOVERY_DATA = "sp_discovery_data";

    public static final String FIRST_CITY_GUIDE = "first_city_guide";

    public static final String FIRST_PRODUCT_DETAIL_GUIDE = "first_product_detail_guide";

    /**
     * The order keys come in parallel user and owner sets of four, one for each state that
     * IntentKeys also names: pending, processing, be evaluated and refund.
     */
    public static final String USER_PENDING_ORDERS = "user_pending_orders";

    public static final String USER_PROCESSING_ORDERS = "user_processing_orders";

    /**
     * The value is spelled beevaluated, with no underscore, in both the user and the owner key.
     */
    public static final String USER_BE_EVALUATED_ORDERS = "user_beevaluated_orders";

    public static final String USER_REFUND_ORDERS = "user_refund_orders";

    public static final String OWNER_PENDING_ORDERS = "owner_pending_orders";

    public static final String OWNER_PROCESSING_ORDERS = "owner_processing_orders";

    public static final String OWNER_BE_EVALUATED_ORDERS = "owner_beevaluated_orders";

    public static final String OWNER_REFUND_ORDERS = "owner_refund_orders";

    public static final String POINT_TAB_MY = "point_tab_my";

    public static final String POINT_MSG_PERSONAL = "point_msg_personal";
}
