package app.util;

/**
 * Number text helpers.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Drops the zeros after the decimal point and then a trailing point: "100.00" gives "100",
     * "5.50" gives "5.5". Text without a decimal point (such as "100") is returned unchanged, as
     * is null.
     */
    public static String trimTrailingZeros(String number) {
        if (number == null) {
            return null;
        }
        String text = number.trim();
        if (text.indexOf('.') < 0) {
            return text;
        }
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '0') {
            end--;
        }
        if (end > 0 && text.charAt(end - 1) == '.') {
            end--;
        }
        return end == 0 ? "0" : text.substring(0, end);
    }
}
