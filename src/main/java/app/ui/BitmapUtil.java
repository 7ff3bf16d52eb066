package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 封装位图（Bitmap）操作工具类 **/
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class BitmapUtil {

    /**
     * 从资源中解码Bitmap
     * @param context 上下文
     * @param resourceId 资源Id
     * @param config Bitmap配置
     * @return Bitmap
     */
    private static Bitmap decodeResource(Context context, int resourceId, Bitmap.Config config) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        //内存溢出处理（内存不足则回收）
        option.inPurgeable = true;
        // The config decides bytes per pixel: RGB_565 uses 2 and ARGB_8888 uses 4.
        option.inPreferredConfig = config;
        option.inInputShareable = true;
        Bitmap bitmap = null;
        try{
            // Any decode failure is printed and null is returned, so callers must handle null.
            bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resourceId), null, option);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 复制图片资源，可以改变图片的大小
     * @param source 源图片
     * @param targetWidth 宽度缩放比例
     * @param targetHeight 高度缩放比例
     * @return Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap source, float targetWidth, float targetHeight) {
        // A null or recycled source returns null instead of throwing.
        if ((source == null) || source.isRecycled()){ return null; }

        Matrix matrix = new Matrix();
        // The arguments are scale factors, not pixels: 0.5f, 0.5f on a 200x100 source gives
        // 100x50.
        matrix.postScale(targetWidth, targetHeight);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Drawable转换为Bitmap
     * @param source 源图片
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable source) {
        if (source == null) { return null; }
        // Throws ClassCastException for any drawable that is not a BitmapDrawable. The result is
        // the drawable's own bitmap.
        return ((BitmapDrawable) source).getBitmap();
    }

    /**
     * View转换为Bitmap（使用View的绘图缓存）
     * @param source 源VIEW
     * @return Bitmap
     */
    public static Bitmap viewToBitmap(View source) {
        // The drawing cache stays enabled after this returns. getDrawingCache can be null for a
        // view that has not been laid out.
        if (source != null) { source.setDrawingCacheEnabled(true); }
        return (source != null) ? source.getDrawingCache() : null;
    }

    /**
     * 将VIEW转换为Bitmap
     * @param source 源VIEW
     * @param width 宽度
     * @param height 高度
     * @return Bitmap
     */
    public static Bitmap createViewBitmap(View source, int width, int height){
        if (source == null){ return null; }
        return renderViewToBitmap(source, Bitmap.Config.ARGB_8888, width, height);
    }

    /**
     * 生成Bitmap的视图
     * @param view 需要生成Bitmap视图
     * @param config Bitmap配置
     * @return Bitmap
     */
    private static Bitmap renderViewToBitmap(View view, Bitmap.Config config, int width, int height) {
        // Lets draw() run onDraw for views flagged to skip drawing. Afterwards the flag is set to
        // true whatever it was before.
        view.setWillNotDraw(false);
        // EXACTLY forces the measured size to width x height. Zero or negative sizes make
        // createBitmap throw.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);

        final int viewWidth = view.getMeasuredWidth(), viewHeight = view.getMeasuredHeight();
        // Lays the view out at the origin so it draws at canvas position 0,0.
        view.layout(0, 0, viewWidth, viewHeight);

        Bitmap result = Bitmap.createBitmap(viewWidth, viewHeight, config);
        Canvas canvas = new Canvas(result);
        view.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        view.setWillNotDraw(true);
        return result;
    }

    /**
     * 将Bytes转换为Bitmap
     * @param bytes 需要转换bytes
     * @return Bitmap
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if(bytes == null || bytes.length <= 0){ return null; }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 获取Bitmap实际占用内存大小
     * @param bitmap 指定需要获取Bitmap
     * @return long
     */
    public static long getBitmapSize(Bitmap bitmap) {
        if (bitmap == null){ return 0; }
        // getByteCount needs API 12. The fallback is row bytes times height: 100x50 ARGB_8888
        // gives 400 * 50 = 20000.
        return (!bitmap.isRecycled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) ? bitmap.getByteCount() : (bitmap.getRowBytes() * bitmap.getHeight());
    }

    /**
     * 加载Drawable资源
     * @param context 上下文
     * @param drawableResId 资源Id
     * @return Drawable
     */
    public static Drawable loadDrawable(Context context, int drawableResId) {
        if(context != null){
            return context.getResources().getDrawable(drawableResId);
        }
        return null;
    }


    /**
     * 保存Drawable位图
     * @param filePath 存放地址
     * @param fileName 文件名称
     * @param drawable 资源
     */
    public static void saveDrawableAsPng(String filePath, String fileName, Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        if((bitmap == null) || bitmap.isRecycled()){ return; }
        File specialFile = null;
        File filePicture = new File(filePath);
        // The mkdirs and createNewFile results are ignored. A failure only shows up when the
        // stream is opened.
        if (!filePicture.exists()) { filePicture.mkdirs(); }
        specialFile = new File(filePath, fileName);
        if (!specialFile.exists()) {
            try {
                specialFile.createNewFile();
            }
            catch (IOException e) { e.printStackTrace(); }
        }

        try {
            FileOutputStream out = new FileOutputStream(specialFile);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        }
        catch (Exception e) {
            // The bitmap belongs to the drawable, so it is left as is when writing fails.
            e.printStackTrace();
        }
    }

    /**
     * 保存View生成位图
     * @param filePath 存放地址
     * @param fileName 文件名称
     * @param view 资源
     */
    public static void saveViewAsPng(String filePath, String fileName, View view) {
        Bitmap bitmap = viewToBitmap(view);
        if((bitmap == null) || bitmap.isRecycled()){ return; }
        File specialFile = null;
        File filePicture = new File(filePath);
        if (!filePicture.exists()) { filePicture.mkdirs(); }
        specialFile = new File(filePath, fileName);
        if (!specialFile.exists()) {
            try {
                specialFile.createNewFile();
            }
            catch (IOException e) { e.printStackTrace(); }
        }

        try {
            FileOutputStream out = new FileOutputStream(specialFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Bitmap转换为Bytes
     * @param bitmap Bitmap
     * @return Bytes
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] bitmapByte = null;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG has no alpha channel. The result stays null if compress returns false.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) { bitmapByte = stream.toByteArray(); }
        }
        return bitmapByte;
    }

    /**
     * 获取指定资源的位图，使用ARGB_8888（默认配置）
     * @param context 上下文
     * @param resourceId 资源Id
     * @return Bitmap
     */
    public static Bitmap decodeResourceArgb(Context context, int resourceId) {
        return (context != null) ? decodeResource(context,
                resourceId, Bitmap.Config.ARGB_8888) : null;
    }

    /**
     * 获取指定资源的位图，使用RGB_565
     * @param context 上下文
     * @param resourceId 资源Id
     * @return Bitmap
     */
    public static Bitmap decodeResourceRgb565(Context context, int resourceId) {
        return (context != null) ? decodeResource(context, resourceId, Bitmap.Config.RGB_565): null;
    }

    /**
     * 将VIEW转换为Bitmap，使用RGB_565格式
     * @param source 源VIEW
     * @param width 宽度
     * @param height 高度
     * @return Bitmap
     */
    public static Bitmap createViewBitmapRgb565(View source, int width, int height) {
        if (source == null) { return null; }
        return renderViewToBitmap(source, Bitmap.Config.RGB_565, width, height);
    }

    /**
     * 回收View背景资源
     * @param source 指定View
     */
    public static void recycleBackground(View source){
        if(source != null){
            // A background that is not a BitmapDrawable throws ClassCastException here. The
            // background is cleared only after its bitmap is recycled.
            Bitmap bitmap = BitmapUtil.drawableToBitmap(source.getBackground());
            if((bitmap != null) && !bitmap.isRecycled()){
                bitmap.recycle();
                source.setBackground(null);
            }
        }
    }
}
