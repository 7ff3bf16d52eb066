/*
 * Shows animated emoticons from the assets. Tags of the form "[yushu/_<name>.png]" in message text
 * become GIF spans that redraw their TextView, with a still image as the fallback. Paged grids
 * pass a picked face's asset URL to a StringCallback instead of editing text. The code and
 * display-name arrays feed two static maps that only loadFaceNames fills, and toFaceTag reads
 * CODE_TO_TEXT. deleteFace, insertFace and endsWithFaceTag handle bracketed tags in an EditText
 * the same way as in FaceUtils.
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
import android.widget.TextView;

import app.callback.xmpp.StringCallback;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.xmpp.adapter.GifFaceAdapter;
import gif.GifDecoder;
import gif.GifImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GifFaceUtils {

    /**
     * Entry i pairs with entry i of CHINESE_FACE_NAMES.
     */
    private static final String[] FACE_CODES = {"Mua", "PPAP", "buyaobuyao",
            "maimeng", "chifan", "haha", "changge", "a", "nianjia", "yaotou",
            "huanle", "bi", "hongbao", "pingguo", "hulu", "tiaoqilai"};

    private static final String[] CHINESE_FACE_NAMES = {"Mua",
            "PPAP",
            "不要不要",
            "卖萌",
            "吃饭",
            "哈哈",
            "唱歌",
            "啊",
            "年假",
            "摇头",
            "欢乐",
            "笔",
            "红包",
            "苹果",
            "葫芦",
            "跳起来"};

    private static final HashMap<String, String> CODE_TO_TEXT = new HashMap<String, String>(
            CHINESE_FACE_NAMES.length);
    private static final HashMap<String, String> TEXT_TO_CODE = new HashMap<String, String>(
            CHINESE_FACE_NAMES.length);

    public static int pageCount(int size, int moleNum, int singleNum) {
        // Unlike FaceUtils there is no delete cell, so a page holds all moleNum * singleNum cells;
        // 16 faces at 4 by 2 give exactly 2 pages.
        if (size % (moleNum * singleNum) == 0) {
            return size / (moleNum * singleNum);
        } else {
            return size / (moleNum * singleNum) + 1;// 余数不为0多加一页
        }
    }

    public static SpannableStringBuilder buildGifFaceSpans(Context context, final TextView textView, String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        Pattern regex = Pattern.compile("\\[[^\\]]+\\]");
        Matcher matcher = regex.matcher(text);
        while (matcher.find()) {
            final String group = matcher.group();
            String realFace = "";
            try {
                // For "[yushu/_haha.png]", the name between the 8-character prefix and the
                // 5-character ".png]" suffix gives "yushu/_haha.gif". A shorter tag such as "[微笑]"
                // makes substring throw, so it goes to the fallback below.
                realFace = "yushu/_"
                        + group.substring("[yushu/_".length(), group.length() - ".png]".length()) + ".gif";
                InputStream inStream = context.getAssets().open(realFace);
                // Each invalidate from the decoder posts a redraw of textView, so textView should
                // be the view that shows this text.
                GifImageSpan imageSpan = new GifImageSpan(new GifDecoder(inStream, new GifDecoder.InvalidateListener() {
                    @Override
                    public void onInvalidate() {
                        textView.postInvalidate();
                    }
                }));

                spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inStream.close();
            } catch (Exception e) {
                // 没有对应的gif时按静态图片显示
                realFace = group.substring("[".length(), group.length() - "]".length());

                try {
                    Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open(realFace));
                    ImageSpan span = new ImageSpan(context, bmp);
                    spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        return spannableString;
    }

    public static SpannableStringBuilder buildFaceSpan(Context context, String realFace) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        try {
            // The tag is the asset path itself in brackets, not a display name, so
            // "yushu/_haha.png" becomes "[yushu/_haha.png]", the form buildGifFaceSpans parses. A
            // failure returns what was appended so far.
            String tag = "[" + realFace + "]";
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
            int singleNum, final StringCallback callback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view_chart_face_gv = inflater.inflate(R.layout.face_gridview, null);

        GridView gv = (GridView) view_chart_face_gv.findViewById(R.id.chart_face_gv);
        List<String> faceList = new ArrayList<String>();
        // Page p covers the names from p*k up to (p+1)*k, cut at the list size, where k = moleNum
        // * singleNum; with k = 8 and 12 names, page 1 shows 4.
        int start = page * (moleNum * singleNum);
        int end = moleNum * singleNum * (page + 1);
        faceList.addAll(names.subList(start, end > names.size() ? names.size() : end));
        final GifFaceAdapter adapter = new GifFaceAdapter(faceList, context);
        gv.setAdapter(adapter);
        gv.setNumColumns(moleNum);// 每行个数
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A click hands the callback an asset URL under "yushujpg", the folder that
                // loadFaceNames lists; with no callback, clicks do nothing.
                if (callback != null) {
                    callback.onResult("file:///android_asset/yushujpg/" + adapter.getFace(position));
                }

            }

        });

        return gv;
    }

    public static String toFaceTag(String face) {
        // Returns the display name without brackets, or "null" for an unknown code or before
        // loadFaceNames has run.
        return "" + CODE_TO_TEXT.get(face);
    }

    public static ArrayList<String> loadFaceNames(Context context) {
        for (int i = CHINESE_FACE_NAMES.length - 1; i >= 0; i--) {
            CODE_TO_TEXT.put(FACE_CODES[i], CHINESE_FACE_NAMES[i]);
            TEXT_TO_CODE.put(CHINESE_FACE_NAMES[i], FACE_CODES[i]);
        }
        ArrayList<String> mFileName = null;
        try {
            mFileName = new ArrayList<String>();
            // Every file in "yushujpg" is kept, since these grids have no delete cell; a listing
            // failure returns the names added before it.
            String[] fileNames = context.getAssets().list("yushujpg");
            for (int i = 0; i < fileNames.length; i++) {
                mFileName.add(fileNames[i]);
            }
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
        // An end of 0 or -1 (no selection) leaves the text unchanged.
        if (endIndex <= 0) {
            return;
        }

        // At a collapsed cursor, a whole bracketed tag before it goes at once, otherwise one
        // character; a selection is removed as it is.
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

        // Read again because removing the selection moves the cursor to its start.
        insetPos = Selection.getSelectionEnd(editText.getText());
        editText.getText().insert(insetPos, icon);

    }

    /**
     * index之前的文字是否以表情标记结尾
     */
    public static boolean endsWithFaceTag(EditText editText, int index) {
        // index must not exceed the text length, or substring throws.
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
