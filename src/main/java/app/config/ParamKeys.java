/*
 * Names the parameter keys used when building requests, so that every request spells each key the
 * same way.
 */
package app.config;

/**
 * 请求参数keys
 */
public class ParamKeys {

    public static final String TYPE_KEY = "type";

    public static final String FILE_KEY = "file";

    /**
     * Uses snake case, unlike IntentKeys.ORDER_ID, whose string is orderId.
     */
    public static final String ORDER_ID_KEY = "order_id";

    public static final String IS_AGREE = "is_agree";

    public static final String IS_OWNER = "is_owner";

    public static final String PAY_WAY = "pay_way";

    public static final String ID = "id";

    public static final String SN = "sn";

    public static final String CID = "cid";

    public static final String GID = "gid";

    public static final String SID = "sid";

    public static final String AMOUNT = "amount";

    public static final String UPDATE_TIME = "update_time";
}
