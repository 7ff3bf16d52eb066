/*
 * Treats only the status code 200 as a successful JSON request result.
 */
package api;

/**
 * Json请求返回的结果状态码，根据规定做统一处理
 */
public class ResultCode {
    public static final int SUCCESS_CODE = 200;

    /**
     * 返回请求是否成功，成功返回true，失败返回false
     */
    public static boolean isSuccess(int code) {
        return SUCCESS_CODE == code;
    }
}
