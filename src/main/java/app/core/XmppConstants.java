/*
 * Shared constants for the XMPP code: bracketed message-type tags, two add-friend message type
 * strings, server host, port and domain settings, key strings, broadcast extra keys and broadcast
 * action names. Two non-final static fields hold shared state that any code can read or change.
 */
package app.core;

public class XmppConstants
{
    //消息类型
    public static final String typeTag1 = "[1]";
    /**
     * The seven tags are distinct strings, each a single digit from 1 to 7 inside square brackets.
     */
    public static final String typeTag2 = "[2]";
    public static final String typeTag3 = "[3]";
    public static final String typeTag4 = "[4]";
    public static final String typeTag5 = "[5]";
    public static final String typeTag6 = "[6]";
    public static final String typeTag7 = "[7]";

    public static final String msgTypeAddFriend = "msg_type_add_friend";
    public static final String msgTypeAddFriendSuccess = "msg_type_add_friend_success";

    //系统常量
    public static final String serverHost = System.getProperty("xmpp.host", "www.chat.example");
    /**
     * 5222 is the standard XMPP client port. serverHost is the machine dialled; serviceName is the
     * XMPP domain. Both are read from the system properties xmpp.host / xmpp.port where a run sets them.
     */
    public static final int serverPort = Integer.getInteger("xmpp.port", 5222);
    /**
     * serviceName is fixed in code, unlike serverHost and serverPort, which can come from system
     * properties. domainSuffix repeats the same domain with a leading @, so the two have to be
     * kept in step by hand.
     */
    public static final String serviceName = "chat.example";
    public static final String domainSuffix = "@chat.example";
    public static final String separator = "^&&&^";
    public static final String appId = "YOUR_APP_ID";
    public static final String appKey = "YOUR_APP_KEY";
    public static final String spUserKey = "xmpp_sp_user";
    public static final String spPwdKey = "xmpp_sp_pwd";
    public static final String spOnlineStatusKey = "xmpp_sp_online_status";
    public static final String spSignKey = "xmpp_sp_sign";

    public static final String emptyValue = "";
    public static final String emptyDefault = "";

    public static final int maxLength = 144;
    
    //系统变量
    public static boolean initialized = false;
    /**
     * initialized and lastUpdateTime are not final and have no synchronization. They start at
     * false and 0, and any code can overwrite them.
     */
    public static long lastUpdateTime = 0;
    
    //广播参数
    public static final String paramSuccess = "xmpp_param_success";
    /**
     * The param keys here and the action names below all begin with xmpp_param_ or xmpp_action_.
     */
    public static final String paramApplyFriend = "xmpp_param_apply_friend";
    public static final String paramMsg = "xmpp_param_msg";
    public static final String paramUser = "xmpp_param_user";
    public static final String paramRemark = "xmpp_param_remark";

    //广播action
    public static final String actionFriendsOnlineStatusChange = "xmpp_action_friends_online_status_change";
    public static final String actionIsLoginSuccess = "xmpp_action_is_login_success";
    public static final String actionOtherApplyFriend = "xmpp_action_other_apply_friend";
    public static final String actionNewMessage = "xmpp_action_new_message";
    public static final String actionAddFriend = "xmpp_action_add_friend";
}
