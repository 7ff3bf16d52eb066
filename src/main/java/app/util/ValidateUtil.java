package app.util;

import java.util.regex.Pattern;

/**
 * Input checks for accounts and area codes.
 */
public class ValidateUtil {

    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Any country is allowed, so a number is 5 to 15 digits (the E.164 maximum).
     */
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");

    private ValidateUtil() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /**
     * Removes the display "+" from an area code: "+86" gives "86". Text without it comes back
     * trimmed, so applying this twice is harmless.
     */
    public static String formatCountryCode(String code) {
        if (code == null) {
            return "";
        }
        String text = code.trim();
        while (text.startsWith("+")) {
            text = text.substring(1).trim();
        }
        return text;
    }

    /**
     * Keeps only the digits of an area code text: "+86" gives "86".
     */
    public static String parseCountryCode(String code) {
        if (code == null) {
            return "";
        }
        return code.replaceAll("\\D", "");
    }
}
