/*
 * Holds every server address the app requests. Each one is built when the class loads by joining
 * BASE_URL, INDEX_PATH and a query string whose m, c and a parameters pick the server action.
 * Callers read these constants directly, and nothing here sends a request. Every URL already
 * contains '?', so any further query parameter a caller adds must begin with '&'. Parameter values
 * are sent exactly as written, mixed letter case included, and several names below build the very
 * same string as another constant.
 */
package app.config;

/**
 * 网络请求所有API集中管理
 */
public class ApiUrls {
    /**
     * Root of every URL here. AppConstants' share links are separate literals for the same host,
     * so a change made here does not reach them.
     */
    public static final String BASE_URL = "http://www.app-service.example";

    /**
     * Joined after BASE_URL in every URL of this class except AVATAR_URL and AVATAR_ALT_URL, which
     * point to a different script.
     */
    public static final String INDEX_PATH = "/index.php";

    /**
     * Gives the same prefix as BASE_URL + INDEX_PATH. Only HOTEL_PAGE_URL, CAR_PAGE_URL and
     * PLACE_PAGE_URL are built from it, and the result is identical either way.
     */
    public static final String INDEX_URL = BASE_URL + INDEX_PATH;

    /**
     * All Wx Login URLs differ only in the a value: logOut here, then doLogin, getVerifyCode,
     * setNewPass, setField and verifyCode below.
     */
    public static final String LOG_OUT_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=logOut";

    /**
     * 获取搜索页面列表item内容接口
     */
    public static final String HOTEL_PAGE_URL = INDEX_URL + "?m=Api&c=Search&a=hotel_page";

    /**
     * The car and place list pages share c=Search with HOTEL_PAGE_URL, RELAX_PAGE_URL and
     * KEEPER_PAGE_URL, and differ from them only in a.
     */
    public static final String CAR_PAGE_URL = INDEX_URL + "?m=Api&c=Search&a=car_page";

    public static final String PLACE_PAGE_URL = INDEX_URL + "?m=Api&c=Search&a=place_page";

    /**
     * 登录检测
     */
    public static final String DO_LOGIN_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=doLogin";

    /**
     * This constant, GET_VERIFY_CODE_ALT_URL and GET_VERIFY_CODE_ALT2_URL all evaluate to one
     * identical string. Editing one of them leaves the other two unchanged.
     */
    public static final String GET_VERIFY_CODE_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=getVerifyCode";

    public static final String GET_VERIFY_CODE_ALT_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=getVerifyCode";

    public static final String GET_VERIFY_CODE_ALT2_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=getVerifyCode";

    public static final String SET_NEW_PASS_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=setNewPass";

    public static final String SET_FIELD_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=setField";

    public static final String VERIFY_CODE_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Login&a=verifyCode";

    public static final String HOTEL_DETAIL_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=Hotel&a=hotelDetail";

    public static final String VEHICLE_DETAIL_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=Vehicle&a=vehicleDetail";

    public static final String VEHICLE_COMMENT_LIST_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=Vehicle&a=commentList";

    /**
     * Uses c=place in lower case, while the hotel and vehicle detail URLs capitalize their c
     * value.
     */
    public static final String PLACE_DETAIL_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=place&a=placeDetail";

    public static final String USER_INFO_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=User&a=userInfo";

    /**
     * Uses m=User, while USER_INFO_URL above uses m=Api with the same c=User.
     */
    public static final String PROFILE_PIC_URL = BASE_URL + INDEX_PATH
            + "?m=User&c=User&a=profilePic";

    public static final String REGISTER_DEVICE_URL = BASE_URL + INDEX_PATH
            + "?m=api&c=Start&a=registerDevice";

    /**
     * VIDEO_UPLOAD_URL reuses a=uploader, but under c=Video instead of c=UploadFile.
     */
    public static final String UPLOAD_FILE_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=UploadFile&a=uploader";

    public static final String ADD_HOTEL_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=Hotel&a=addHotel";

    /**
     * Has no m parameter at all. ADD_VEHICLE_ALT_URL is the same request with m=Api added.
     */
    public static final String ADD_VEHICLE_URL = BASE_URL + INDEX_PATH
            + "?c=vehicle&a=addVehicle";

    public static final String ADD_VEHICLE_ALT_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=vehicle&a=addVehicle";

    /**
     * BASE_DATA_PID206_URL and BASE_DATA_PID227_URL at the end are this URL with a fixed pid
     * appended. VEHICLE_BASE_DATA_URL uses a=baseData under c=Vehicle.
     */
    public static final String HOTEL_BASE_DATA_URL = BASE_URL + INDEX_PATH
            + "?m=api&c=Hotel&a=baseData";

    public static final String VEHICLE_BASE_DATA_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=Vehicle&a=baseData";

    /**
     * SAVE_ACCOUNT_BASE_URL pairs with this URL, but spells c as Account, with a capital, and uses
     * a=savebase.
     */
    public static final String ACCOUNT_BASE_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=account&a=accountbase";

    public static final String SAVE_ACCOUNT_BASE_URL = BASE_URL + INDEX_PATH
            + "?m=Wx&c=Account&a=savebase";

    public static final String FIND_FRIEND_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=User&a=findFriend";

    /**
     * Ends in 'uid=', so a user id is concatenated directly onto it: AVATAR_URL + 7 ends in
     * 'uid=7'. AVATAR_ALT_URL is the identical string.
     */
    public static final String AVATAR_URL = BASE_URL + "/avatar.php?uid=";

    public static final String AVATAR_ALT_URL = BASE_URL + "/avatar.php?uid=";

    public static final String BECOME_OWNER_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=shopOwner&a=becomeOwner";

    public static final String OWNER_DETAIL_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=shopOwner&a=ownerDetil";

    public static final String GET_SHARE_LINK_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=User&a=getShareLink";

    public static final String VIDEO_UPLOAD_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=Video&a=uploader";

    public static final String SUBMIT_COMMENT_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=comment&a=submitComment";

    public static final String COMMENT_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=comment&a=comment";

    public static final String SHOP_DETAIL_URL = BASE_URL + INDEX_PATH
            + "?m=Api&c=shop&a=shopDetail";

    /**
     * The hotel and vehicle special price URLs each have an _ALT_ twin with the identical string;
     * the keeper one has none.
     */
    public static final String HOTEL_SPECIAL_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=specialPrice";

    public static final String HOTEL_SPECIAL_PRICE_ALT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=specialPrice";

    public static final String VEHICLE_SPECIAL_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=vehicle&a=specialPrice";

    public static final String VEHICLE_SPECIAL_PRICE_ALT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=vehicle&a=specialPrice";

    public static final String KEEPER_SPECIAL_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=keeper&a=specialPrice";

    public static final String RELAX_PAGE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Search&a=relax_page";

    /**
     * makeOrder, cancel_order and operation_order use c=Order, while ORDER_LIST_URL and
     * ORDER_DETAIL_URL use c=order. ORDER_DETAIL_ALT_URL repeats ORDER_DETAIL_URL exactly.
     */
    public static final String MAKE_ORDER_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=makeOrder";

    public static final String CANCEL_ORDER_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=cancel_order";

    public static final String OPERATION_ORDER_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=operation_order";

    public static final String ORDER_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=order&a=orderList";

    public static final String ORDER_DETAIL_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=order&a=orderDetail";

    public static final String HOTEL_CITY_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=Hotel&a=cityInfo";

    /**
     * The keeper list page is served by c=Search, while the keeper detail, service type and head
     * picture URLs go to c=Keeper or c=keeper.
     */
    public static final String KEEPER_PAGE_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=Search&a=keeperPage";

    public static final String KEEPER_DETAIL_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=Keeper&a=detail";

    public static final String KEEPER_SERVICE_TYPE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=keeper&a=serviceType";

    public static final String KEEPER_HEAD_PIC_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=Keeper&a=headPic";

    public static final String HOTEL_USER_GOODS_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=userGoodsList";

    public static final String SYSTEM_NOTICE_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=notice&a=systemNoticeList";

    public static final String NOTICE_DETAIL_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=notice&a=noticeDetail";

    public static final String COLLECT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Collect&a=collect";

    public static final String CANCEL_COLLECT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Collect&a=cancelCollect";

    public static final String COLLECT_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Collect&a=collectList";

    public static final String COMPLAINT_ORDER_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=complaint_order";

    public static final String SHOPPER_COMPLAINT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=shopper_complaint";

    /**
     * Carries m and c but no a parameter.
     */
    public static final String CASHIER_URL = BASE_URL
            + INDEX_PATH + "?m=Order&c=Cashier";

    public static final String CITY_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=City&a=cityInfo";

    public static final String REFUND_APPLY_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=refund_apply";

    public static final String REFUND_OPERATION_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=refund_operation";

    public static final String ORDER_DETAIL_ALT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=order&a=orderDetail";

    public static final String COUPON_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Coupon&a=couponList";

    public static final String BIND_COUPON_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Coupon&a=bindCoupon";

    public static final String COUPON_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Coupon&a=couponInfo";

    public static final String COUPON_USABLE_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Coupon&a=couponCanUseList";

    /**
     * Carries m and a but no c parameter. GET_NAME_URL is also built without c.
     */
    public static final String USER_AGREEMENT_URL = BASE_URL
            + INDEX_PATH + "?m=wx&a=userAgreement";

    public static final String USER_ORDER_COUNT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=user&a=order_user_count";

    public static final String OWNER_ORDER_COUNT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=shopOwner&a=order_owner_count";

    /**
     * User comment and goods lookups go through c=Hotel, as does HOTEL_USER_GOODS_LIST_URL.
     */
    public static final String GET_USER_COMMENT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=getUserComment";

    public static final String GET_USER_GOODS_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=getUserGoods";

    public static final String GET_USER_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=User&a=getUserInfo";

    public static final String UP_USER_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=User&a=upUserInfo";

    /**
     * The welfare list and info URLs use c=coupon in lower case, unlike the Coupon URLs above,
     * which capitalize it.
     */
    public static final String WELFARE_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=coupon&a=welfareList";

    public static final String WELFARE_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=coupon&a=welfareInfo";

    public static final String GET_INDEX_DATA_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=index&a=getIndexData";

    public static final String EDIT_KEEPER_DETAIL_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Keeper&a=editDetail";

    /**
     * WITHDRAWAL_APPLY_URL differs from its neighbours by using m=api and a snake case a value.
     */
    public static final String WITHDRAWAL_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=order&a=withdrawalList";

    public static final String WITHDRAWAL_APPLY_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=order&a=withdrawal_apply";

    public static final String WITHDRAWAL_HISTORY_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=order&a=withdrawalHistory";

    public static final String WITHDRAWAL_DETAIL_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=order&a=withdrawalDetail";

    /**
     * The up, down and delete URLs share c=Hotel and differ only in a: hUp, hDown and hDelete.
     */
    public static final String HOTEL_UP_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=hUp";

    public static final String HOTEL_DOWN_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=hDown";

    public static final String HOTEL_DELETE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=hDelete";

    /**
     * Edit and save price pairs exist for Hotel, Vehicle and Keeper. The vehicle pair spells c as
     * vehicle for edit and Vehicle for save.
     */
    public static final String HOTEL_EDIT_SPECIAL_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=editSpecialPrice";

    public static final String HOTEL_SAVE_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=savePrice";

    public static final String VEHICLE_EDIT_SPECIAL_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=vehicle&a=editSpecialPrice";

    public static final String VEHICLE_SAVE_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Vehicle&a=savePrice";

    public static final String EDIT_VEHICLE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Vehicle&a=editVehicle";

    public static final String UPDATE_HOTEL_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Hotel&a=updateHotel";

    public static final String KEEPER_EDIT_SPECIAL_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Keeper&a=editSpecialPrice";

    public static final String KEEPER_SAVE_PRICE_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Keeper&a=savePrice";

    public static final String GET_NAME_URL = BASE_URL
            + INDEX_PATH + "?m=Api&a=getName";

    /**
     * TOPIC_INFO_ALT_URL repeats this string. The topic list comes from c=index, and topic orders
     * come from c=Order.
     */
    public static final String TOPIC_INFO_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Topics&a=topic_info";

    public static final String TOPIC_INFO_ALT_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Topics&a=topic_info";

    public static final String TOPIC_LIST_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=index&a=getTopicList";

    public static final String MAKE_TOPIC_ORDER_URL = BASE_URL
            + INDEX_PATH + "?m=Api&c=Order&a=makeTopicOrder";

    /**
     * These two URLs differ from HOTEL_BASE_DATA_URL only by the pid value fixed at the end of the
     * string.
     */
    public static final String BASE_DATA_PID206_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=Hotel&a=baseData&pid=206";

    public static final String BASE_DATA_PID227_URL = BASE_URL
            + INDEX_PATH + "?m=api&c=Hotel&a=baseData&pid=227";
}
