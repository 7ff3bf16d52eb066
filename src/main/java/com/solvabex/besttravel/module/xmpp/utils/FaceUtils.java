/*
 * Turns bracketed Chinese emoticon names such as "[微笑]" into inline images from the asset folder
 * "p", and builds paged grids for picking them into an EditText. The two parallel name arrays feed
 * two static maps, but only loadFaceNames fills them. It must therefore run before buildFaceSpans
 * or toFaceTag, which otherwise look up null. A grid click either inserts the clicked cell's text
 * as a tag span through buildFaceSpan, or, on the delete cell, removes the tag or character before
 * the cursor through deleteFace and endsWithFaceTag.
 */
package com.solvabex.besttravel.module.xmpp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.xmpp.adapter.FaceGridAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtils {

    /**
     * Entry i pairs with entry i of CHINESE_FACE_NAMES, and a code is also the file name stem that
     * buildFaceSpans opens as "p/<code>.png".
     */
    private static final String[] FACE_CODES = {"shangxin", // 0.伤心
            "fanu", // 1.发怒
            "shoushang", // 2.受伤
            "kelian", // 3.可怜
            "keai", // 4.可爱
            "he", // 5.吓
            "yaoya", // 6.咬牙
            "kun", // 7.困
            "daxiao", // 8.大笑
            "shiwang", // 9.失望
            "fengzui", // 10.封嘴
            "ganga", // 11.尴尬
            "deyi", // 12.得意
            "weixiao", // 13.微笑
            "emo", // 14.恶魔
            "jingya", // 15.惊讶
            "chouyan", // 16.抽烟
            "piezui", // 17.撇嘴
            "yun", //18
            "leiben", //19
            "liulei", //20
            "se", //21
            "shuai", //22
            "diaopi", //23
            "nanguo", //24
            "jiaoao", //25
            "ziya"}; //26

    private static final String[] CHINESE_FACE_NAMES = {"伤心", // 0.伤心
            "发怒", // 1.发怒
            "受伤", // 2.受伤
            "可怜", // 3.可怜
            "可爱", // 4.可爱
            "吓", // 5.吓
            "咬牙", // 6.咬牙
            "困", // 7.困
            "大笑", // 8.大笑
            "失望", // 9.失望
            "封嘴", // 10.封嘴
            "尴尬", // 11.尴尬
            "得意", // 12.得意
            "微笑", // 13.微笑
            "恶魔", // 14.恶魔
            "惊讶", // 15.惊讶
            "抽烟", // 16.抽烟
            "撇嘴", // 17.撇嘴
            "晕", //18
            "泪奔", //19
            "流泪", //20
            "色", //21
            "衰", //22
            "调皮", //23
            "难过", //24
            "骄傲", //25
            "龇牙"}; //26

    /**
     * Empty until loadFaceNames runs; each call puts the same pairs again, so repeated calls
     * change nothing.
     */
    private static final HashMap<String, String> CODE_TO_CHINESE = new HashMap<String, String>(
            CHINESE_FACE_NAMES.length);
    private static final HashMap<String, String> CHINESE_TO_CODE = new HashMap<String, String>(
            CHINESE_FACE_NAMES.length);

    public static int pageCount(int size, int moleNum, int singleNum) {
        // Each page keeps one cell for the delete button, so it holds moleNum * singleNum - 1
        // faces. For 27 faces with 7 columns and 3 rows, that is 20 per page, giving 2 pages.
        if (size % (moleNum * singleNum - 1) == 0) {
            return size / (moleNum * singleNum - 1);
        } else {
            return size / (moleNum * singleNum - 1) + 1;// 余数不为0多加一页
        }
    }

    public static SpannableStringBuilder buildFaceSpans(Context context, TextView textView, String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        Pattern regex = Pattern.compile("\\[[^\\]]+\\]");
        Matcher matcher = regex.matcher(text);
        // Every "[...]" run gets an image span over its brackets and name; for "hi[微笑]" the span
        // covers indices 2 to 6, drawn from "p/weixiao.png". An unknown name maps to null and
        // builds the path "p/null.png". Any asset that fails to open leaves the tag as plain text.
        while (matcher.find()) {
            final String group = matcher.group();

            String realName = group.substring("[".length(), group.length() - "]".length());
            String realFace = "p/" + CHINESE_TO_CODE.get(realName) + ".png";

            try {
                Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open(realFace));
                ImageSpan span = new ImageSpan(context, bmp);
                spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }

    public static SpannableStringBuilder buildFaceSpan(Context context, String realFace) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        try {
            // Takes the text between the first "/" and the first ".", so "p/weixiao.png" gives
            // "weixiao" and the tag "[微笑]", while the image is opened at the full realFace path.
            // If any step throws, whatever was appended so far is returned, which may be empty or
            // a tag with no image.
            String realName = realFace.substring(realFace.indexOf("/") + 1, realFace.indexOf("."));
            String tag = toFaceTag(realName);
            spannableString.append(tag);
            Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open(realFace));
            ImageSpan span = new ImageSpan(context, bmp);
            spannableString.setSpan(span, spannableString.length() - tag.length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * @param page 标识第几页的int值
     * @param names 表情文件名列表
     */

    public static View createFaceGridView(final Context context, final int page, List<String> names, int moleNum,
            int singleNum, final EditText editText) {
        // Page p shows the names from p*k up to (p+1)*k, cut at the list size, where k = moleNum *
        // singleNum - 1, followed by the "_del.png" cell. With k = 20 and 27 names, page 1 shows 7
        // faces and the delete cell.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view_chart_face_gv = inflater.inflate(R.layout.face_gridview, null);

        GridView gv = (GridView) view_chart_face_gv.findViewById(R.id.chart_face_gv);
        List<String> faceList = new ArrayList<String>();
        faceList.addAll(names.subList(page * (moleNum * singleNum - 1), (moleNum * singleNum - 1) * (page + 1) > names
                .size() ? names.size() : (moleNum * singleNum - 1) * (page + 1)));
        faceList.add("_del.png");
        FaceGridAdapter faceGridAdapter = new FaceGridAdapter(faceList, context);
        gv.setAdapter(faceGridAdapter);
        gv.setNumColumns(moleNum);// 每行个数
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LinearLayout ll = (LinearLayout) view;

                    // The face text comes from the clicked cell's second child, which must be a
                    // TextView inside a LinearLayout. Any other layout throws, and the click is
                    // only logged.
                    TextView textView = (TextView) ll.getChildAt(1);

                    String faceTag = textView.getText().toString();

                    if (!faceTag.contains("_del")) {

                        insertFace(editText, FaceUtils.buildFaceSpan(context, faceTag));
                    } else {
                        deleteFace(editText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        return gv;
    }

    public static String toFaceTag(String face) {
        // An unknown code, or any code before loadFaceNames has run, gives "[null]".
        return "[" + CODE_TO_CHINESE.get(face) + "]";
    }

    public static ArrayList<String> loadFaceNames(Context context) {
        for (int i = CHINESE_FACE_NAMES.length - 1; i >= 0; i--) {
            CODE_TO_CHINESE.put(FACE_CODES[i], CHINESE_FACE_NAMES[i]);
            CHINESE_TO_CODE.put(CHINESE_FACE_NAMES[i], FACE_CODES[i]);
        }
        ArrayList<String> mFileName = null;
        try {
            mFileName = new ArrayList<String>();
            String[] fileNames = context.getAssets().list("p");
            for (int i = 0; i < fileNames.length; i++) {
                mFileName.add(fileNames[i]);
            }
            // The delete image is dropped from the face list because createFaceGridView adds its
            // own delete cell to each page. If listing fails, the list holds whatever was added
            // before the error.
            mFileName.remove("_del.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFileName;
    }

    /**
     * 删除所选中的内容或光标前的表情
     */
    public static void deleteFace(EditText editText) {

        if (editText.getText().length() == 0) {
            return;
        }

        int endIndex = Selection.getSelectionEnd(editText.getText());
        int startIndex = Selection.getSelectionStart(editText.getText());
        // An end of 0 or -1 (no selection) means nothing lies before the cursor.
        if (endIndex <= 0) {
            return;
        }

        // With no selection, a tag ending at the cursor is removed whole: "hi[微笑]" with the cursor
        // at 6 loses indices 2 to 6. Otherwise only one character goes, and a selection is removed
        // as it is.
        if (endIndex == startIndex) {
            if (endsWithFaceTag(editText, endIndex)) {
                // Removes the whole tag, from the last "[" before the cursor.
                editText.getText().delete(editText.getText().toString().lastIndexOf("[", endIndex - 1), endIndex);
            } else {
                editText.getText().delete(endIndex - 1, endIndex);
            }
        } else {
            editText.getText().delete(startIndex, endIndex);
        }

    }

    /**
     * 往EditText添加图标
     */
    public static void insertFace(EditText editText, CharSequence icon) {
        int insetPos = Selection.getSelectionStart(editText.getText());
        int editEnd = Selection.getSelectionEnd(editText.getText());
        if (insetPos != editEnd) {// 选中区域不为空
            editText.getText().replace(insetPos, editEnd, "");
        }

        // The end is read again because removing the selection moves the cursor to its start.
        insetPos = Selection.getSelectionEnd(editText.getText());
        editText.getText().insert(insetPos, icon);

    }

    /**
     * index之前的文字是否以表情标记结尾
     */
    public static boolean endsWithFaceTag(EditText editText, int index) {
        // index must not exceed the text length. For "a[x]b" at index 5, the tail "[x]b" does not
        // match, so deleteFace removes one character, not a tag.
        String substring = editText.getText().toString().substring(0, index);

        // True only if the text from the last "[" forms a single bracketed tag.
        if (substring.lastIndexOf("[") >= 0) {
            substring = substring.substring(substring.lastIndexOf("["));

            Pattern regex = Pattern.compile("\\[[^\\]]+\\]");
            return regex.matcher(substring).matches();

        } else {
            return false;
        }
    }
}
