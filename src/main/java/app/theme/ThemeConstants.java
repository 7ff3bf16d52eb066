/*
 * Three string keys whose values equal their own constant names.
 */
package app.theme;

/**
 * 常量定义
 */
public class ThemeConstants {
    public static final String THEME_ID_KEY = "THEME_ID_KEY";
    public static final String THEME_MORE_TITLE = "THEME_MORE_TITLE";
    public static final String THEME_BEAN_ID_KEY = "THEME_BEAN_ID_KEY";
}
