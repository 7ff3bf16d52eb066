/*
 * Reads the android layout_margin attributes from a view's XML AttributeSet and returns them in
 * pixels. Each MarginReader getter looks up the framework attr id by name through
 * getAttrResourceId and asks the context for a styled-attribute array holding only that attr. It
 * then converts the value with getDimensionPixelSize and returns 0 when the id is not found or the
 * attribute has no value. Only the exact attribute name is requested, so margins given through
 * layout_margin or start and end attributes are not read here.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class MarginUtil {
    /**
     * 获取当前系统预设Attr资源Id
     * @param attrName Attr名称
     * @return attrId
     */
    private static final int getAttrResourceId(String attrName) {
        // getIdentifier returns 0 for an unknown name, and each getter treats 0 as no margin.
        return Resources.getSystem().getIdentifier(attrName, "attr", "android");
    }

    public static final class MarginReader {
        @SuppressLint("Recycle")
        public static final int getMarginTop(Context context, AttributeSet attrs) {
            int margin = 0;
            int resourceId = getAttrResourceId("layout_marginTop");
            if (resourceId != 0) {
                TypedArray att = context.obtainStyledAttributes(attrs, new int[]{resourceId});
                // getIndexCount counts only attributes that actually have a value, so with a
                // one-entry array it is 1 exactly when the margin is set; otherwise the default 0
                // is kept.
                if (att.getIndexCount() == 1) {
                    // Index 0 is the single requested attr; the dimension is rounded to whole
                    // pixels, and a nonzero value gives at least one pixel.
                    margin = att.getDimensionPixelSize(0, 0);
                }
            }
            return margin;
        }

        @SuppressLint("Recycle")
        public static final int getMarginLeft(Context context, AttributeSet attrs) {
            int margin = 0;
            // Same steps as getMarginTop, but for layout_marginLeft.
            int resourceId = getAttrResourceId("layout_marginLeft");
            if (resourceId != 0) {
                TypedArray att = context.obtainStyledAttributes(attrs, new int[]{resourceId});
                if (att.getIndexCount() == 1) {margin = att.getDimensionPixelSize(0, 0);
                }
            }
            return margin;
        }

        @SuppressLint("Recycle")
        public static final int getMarginRight(Context context, AttributeSet attrs) {
            int margin = 0;
            int resourceId = getAttrResourceId("layout_marginRight");
            if (resourceId != 0) {
                TypedArray att = context.obtainStyledAttributes(attrs, new int[]{resourceId});
                if (att.getIndexCount() == 1) {
                    margin = att.getDimensionPixelSize(0, 0);
                }
            }
            return margin;
        }

        @SuppressLint("Recycle")
        public static final int getMarginBottom(Context context, AttributeSet attrs) {
            int margin = 0;
            int resourceId = getAttrResourceId("layout_marginBottom");
            if (resourceId != 0) {
                TypedArray att = context.obtainStyledAttributes(attrs, new int[]{resourceId});
                if (att.getIndexCount() == 1) {
                    margin = att.getDimensionPixelSize(0, 0);
                }
            }
            return margin;
        }
    }
}
