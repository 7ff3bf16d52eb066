/*
 * Holds shared constants: image file names, the default city, a broadcast action, local storage
 * directories, a preferences name, share link prefixes, stored-data keys, and integer codes for
 * activity results, requests and events. The directory paths are computed once, when the class
 * first loads, from the external storage root. They all sit under one appdata folder, and nothing
 * here creates them.
 */
package app.config;

import android.os.Environment;

/**
 * 静态常数
 *
 */
public class AppConstants {

    public static final String HEAD_IMAGE_NAME = "head.jpg";

    public static final String MGN_FIRST_IMAGE_NAME = "mgn_first_image.jpg";

    public static final String H2C_FIRST_IMAGE_NAME = "h2c_first_image.jpg";

    /**
     * default city information
     */
    public static final String CITY_NAME_DEFAULT = "北京";
    /**
     * String id that goes with CITY_NAME_DEFAULT under the default city information.
     */
    public static final String DEFAULT_CITY_ID = "143";

    /**
     * The new message broadcast
     */
    public static final String NEW_MESSAGE_BROADCAST = "NEW_MESSAGE_ACTION";

    /**
     * 根目录
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/appdata/";

    /**
     * 头像保存目录
     */
    public static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/appdata/portrait/";

    /**
     * 管家目录
     */
    public static final String MANAGER_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/appdata/manager/";

    /**
     * 酒店2车目录
     */
    public static final String HOTEL2CAR_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/appdata/hotel2car/";

    /**
     * 地图目录
     */
    public static final String MAP_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/appdata/map/";

    /**
     * 临时目录
     */
    public static final String TMP_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/appdata/tmp/";

    /**
     * USER SP NAME
     */
    public static final String USER_SP_NAME="uesrSp";

    /**
     * 一秒钟等于多少毫秒
     */
    public static final int ONE_SECOND_MS = 1 * 1000;

    public static final int MODE_SINGLE = 1;

    public static final int MODE_MULTI = 2;

    /***分享链接***/
    public static final String SHARE_PAGE_URL = "http://www.app-service.example/index.php?m=Wx&c=View";
    /**
     * Share links take the item id straight after 'id=': SHARE_HOTEL_URL + 12 ends in '&id=12'.
     * These links are literals, so they do not follow ApiUrls.BASE_URL.
     */
    public static final String SHARE_KEEPER_URL = SHARE_PAGE_URL+"&a=shareKeeper&id=";
    public static final String SHARE_HOTEL_URL = SHARE_PAGE_URL+"&a=shareHotel&id=";
    public static final String SHARE_VEHICLE_URL = SHARE_PAGE_URL+"&a=vehicle&id=";
    public static final String SHARE_TOPIC_URL = "http://www.app-service.example/index.php?m=Wx&a=topic_info&id=";
    public static final String SHARE_URL="http://www.app-service.example/index.php?m=Wx&a=share";
    /**
     * 车型信息
     */
    public static final String SP_CAR_TYPE = "sp_car_type";

    public static final String SP_CAR_UPDATE_TIME = "sp_car_update_time";

    public static final String SP_CAR_RESULT = "sp_car_result";

    /**
     * 返回码
     */
    public static final int RESULT_CODE_LOGIN = 0x6001;

    /**
     * Result codes run from 0x6001 to 0x6005 and must stay distinct, because a receiver tells them
     * apart only by value.
     */
    public static final int RESULT_CODE_ORDER = 0x6002;

    public static final int RESULT_CODE_PAY = 0x6003;

    public static final int RESULT_CODE_REFUND = 0x6004;

    public static final int RESULT_CODE_COMMENT = 0x6005;

    /**
     * Read by RetryOnError, which allows three retries, each after a 3 second wait, before it
     * passes the error on.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Request codes 0x2001 to 0x2003 and the photo, map and share result codes 0x2004 to 0x2006
     * fill one range without overlapping.
     */
    public static final int REQUEST_CODE_SELECT = 0x2001;// 文件选择请求码

    public static final int REQUEST_CODE_EDIT = 0x2002;// 编辑请求码

    public static final int REQUEST_CODE_PREVIEW = 0x2003;// 视频预览请求码

    /**
     * Holds the same string as SP_CAR_TYPE, so both names address one stored key.
     */
    public static final String SP_CAR_TYPE_KEY = "sp_car_type";

    /**
     * Its string differs from SP_CAR_UPDATE_TIME's, so the two read separate stored entries;
     * SP_CAR_TYPE_RESULT and SP_CAR_RESULT differ in the same way.
     */
    public static final String SP_CAR_TYPE_UPDATE_TIME = "sp_car_type_updata_time";

    public static final String SP_CAR_TYPE_RESULT = "sp_car_type_resule";

    public static final int RESULT_CODE_PHOTO = 0x2004; // 拍照返回码

    public static final int RESULT_CODE_MAP = 0x2005;   //地图选址返回码

    public static final int RESULT_CODE_SHARE = 0x2006;

    /**
     * 事件响应标识
     */
    public static final int EVENT_CODE_A = 0x3001;

    public static final int EVENT_CODE_B = 0x3002;

    public static final int EVENT_CODE_C = 0x3003;

    public static final int EVENT_CODE_D = 0x3004;

    public static final int EVENT_CODE_E = 0x3005;

    public static final int EVENT_CODE_F = 0x3006;

    public static final int EVENT_CODE_G = 0x3007;

    public static final int EVENT_CODE_H = 0x3008;

    /**
     * Last of the consecutive event codes 0x3001 to 0x3009. A new code should take 0x300A to stay
     * unique.
     */
    public static final int EVENT_CODE_I = 0x3009;
}
