/*
 * Maps service type codes, listing audit statuses, order status codes and product type names to
 * fixed Chinese display texts. Every mapping falls back to an "unknown" text instead of returning
 * an empty string.
 */
package app.order.text;

import android.text.TextUtils;

public class OrderLabels {


    /**
     * These service type codes are the values serviceTypeText compares against.
     */
    public static String keeperServiceCode = "10";//管家服务码

    public static String hotelServiceCode = "20";//民宿服务码

    public static String vehicleServiceCode = "30";//包车服务码


    /**
     * These audit status codes are the values auditStatusText compares against.
     */
    public static int LISTED_STATUS = 1;//已上架

    public static int  PENDING_AUDIT_STATUS= 2;//待审核

    public static int DELISTED_STATUS = 3;//已下架

    public static int REJECTED_STATUS= 4;//未通过

    public static String sightServiceCode = "40";//景点

    public static String entertainmentServiceCode = "50";//娱乐

    public static String diningServiceCode = "60";//餐饮

    /**
     * This theme code "1" is compared only by serviceTypeText. The "1" in orderStatusText belongs
     * to the separate order status codes.
     */
    public static String themeServiceCode = "1";//主题服务

    /**
     * An unmatched int, such as 0 or 5, returns the unknown-status text.
     */
    public static String auditStatusText(int status){
        String text="";
        if(status==LISTED_STATUS){
            text = "已上架";
        }else if(status==PENDING_AUDIT_STATUS){
            text = "待审核";
        }else if(status==DELISTED_STATUS){
            text = "已下架";
        }else if(status==REJECTED_STATUS){
            text = "未通过";
        }else{
            text = "未知状态错误";
        }
        return text;
    }



    /**
     * code must not be null, because code.equals would throw a NullPointerException. role only
     * matters for "10" and "39": for example, "39" gives "可提现" when role is true and "已结束" when it
     * is false. Some codes share a text, such as "2" and "9", and the pairs 31/33, 41/42, 48/49
     * and 90/91.
     */
    public static String orderStatusText(String code,boolean role){
        String text="";

        if(code.equals("10")){
            text = (role)?"待接单":"待商家确认";
        }else if(code.equals("1")){
            text = "已拒单";
        }else if(code.equals("2")){
            text = "已取消";
        }else if(code.equals("3")){
            text = "接单超时";
        }else if(code.equals("4")){
            text = "支付超时";
        }else if(code.equals("20")){
            text = "待支付";
        }else if(code.equals("9")){
            text = "已取消";
        }else if(code.equals("30")){
            text = "进行中";
        }else if(code.equals("31")||code.equals("33")){
            text = "商家同意退款";
        }else if(code.equals("32")){
            text = "商家拒绝退款";
        }else if(code.equals("40")){
            text = "已申请提现";
        }else if(code.equals("41")||code.equals("42")){
            text = "提现审核通过";
        }else if(code.equals("43")){
            text = "已打款";
        }else if(code.equals("48")||code.equals("49")){
            text = "提现审核失败";
        }else if(code.equals("50")){
            text = "退款中";
        }else if(code.equals("90")||code.equals("91")){
            text = "已投诉";
        }else if(code.equals("39")){
            text = (role)?"可提现":"已结束";
        }else{
            text = "未知错误";
        }

        return text;
    }

    /**
     * Matches the exact lowercase names hotel, keeper and vehicle. A null argument throws a
     * NullPointerException.
     */
    public static String productTypeText(String productType){
        String text="";

        if(productType.equals("hotel")){
            text = "民宿";
        }else if(productType.equals("keeper")){
            text = "管家";
        }else if(productType.equals("vehicle")){
            text = "包车";
        }else{
            text = "未知类型错误";
        }

        return text;
    }

    /**
     * Unlike the other mappings, a null or empty type is accepted and returns the default unknown
     * text, because TextUtils.isEmpty is checked first. A known code such as "20" gives the
     * matching text, here "民宿服务".
     */
    public static String serviceTypeText(String type){
        String text="未知订单错误";

        if(!TextUtils.isEmpty(type)) {
            if (type.equals(keeperServiceCode)) {
                text = "管家服务";
            } else if (type.equals(hotelServiceCode)) {
                text = "民宿服务";
            } else if (type.equals(vehicleServiceCode)) {
                text = "包车服务";
            } else if(type.equals(sightServiceCode)){
                text = "景点";
            } else if(type.equals(entertainmentServiceCode)){
                text = "娱乐";
            }  else if(type.equals(diningServiceCode)){
                text = "餐饮";
            } else if(type.equals(themeServiceCode)){
                text = "主题服务";
            } else {
                text = "未知订单错误";
            }
        }

        return text;
    }
}
