/*
 * Assembles the Alipay order parameters as key="value" pairs joined by & and signs them with RSA
 * over SHA-1. buildOrderInfo makes the string, signOrderInfo signs exactly those bytes, and
 * getSignType supplies the sign type pair. The order string therefore must not be altered between
 * signing and sending.
 */
package alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the order string handed to Alipay's PayTask (mobile.securitypay.pay form).
 * The merchant's partner id, seller account and RSA private key are placeholders here, as the
 * WeChat app id is elsewhere in the app.
 */
public class OrderInfoBuilder {

    /** 商户PID */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** 商户收款账号 */
    public static final String SELLER = "YOUR_ALIPAY_SELLER";
    /** 商户私钥，pkcs8格式，Base64 */
    public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

    /**
     * Must match the key type read in signOrderInfo: an RSA private key signing a SHA-1 digest,
     * which getSignType reports as RSA.
     */
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * 创建订单信息
     *
     * @param subject    商品名称
     * @param body       商品详情
     * @param price      商品金额
     * @param outTradeNo 商户网站唯一订单号
     * @param notifyUrl  服务器异步通知页面路径
     */
    public static String buildOrderInfo(String subject, String body, String price,
                                        String outTradeNo, String notifyUrl) {
        // Each value is put between double quotes exactly as given; a null argument becomes the
        // four letters null through string concatenation.
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        // The remaining pairs are the same for every order.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    /**
     * Signs the order string with the merchant's RSA private key (SHA1WithRSA, Base64). Without a
     * usable key there is no signature: the answer is then empty and Alipay refuses the order.
     */
    public static String signOrderInfo(String content) {
        try {
            // The key must be Base64 of a PKCS#8 encoded key. Bad Base64 or bad key bytes throw
            // and end in the catch, which returns empty text.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, since Base64.DEFAULT would insert line
            // breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取签名方式
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
