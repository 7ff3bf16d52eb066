/*
 * Shows the device's images in a grid and lets the user pick one image (title or update mode) or
 * several (list mode), then hands the choice back to the caller through setResult. initData reads
 * the intent extras to choose the mode and any preselection, then starts a background thread that
 * queries MediaStore into imageList and posts MSG_IMAGES_LOADED to the handler. The handler builds
 * ImageAdapter on the main thread. The mode flags, the single-pick fields and the
 * selectedBeans/selectedPaths pair are shared state: onItemClick and the per-cell click listeners
 * write it, getView reads it to draw the check marks, and onClick returns it. A device check picks
 * between a thumbnail query keyed by image id and a media query keyed by file path.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 选择图片
 */
public class ImageSelectedActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CustomGridView gridView;
    private Button submitButton;

    /**
     * 消息标识
     */
    private static final int MSG_IMAGES_LOADED = 0x110;
    /**
     * 图片集合
     */
    private List<PubHouseUploadBean> imageList;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private ImageAdapter adapter;
    private int thumbWidth;
    private boolean titleMode = false;
    private boolean updateMode = false;
    private ImageView goBackView;
    private String titleImagePath;
    private String updateImagePath;
    /**
     * In list mode this list is kept in step with selectedPaths: every add or remove on one is
     * matched on the other, and the path list is the one used for contains checks.
     */
    private ArrayList<PubHouseUploadBean> selectedBeans = new ArrayList<PubHouseUploadBean>();
    private ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * Image id of the picked cell in single-pick mode on the id-based path; getView compares it
     * against each row's image id to draw the mark.
     */
    private String selectedImageId;


    /**
     * Matches API 22 (Android 5.1) exactly, not 22 and above.
     */
    private boolean isAndroid22() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Case-insensitive match on Build.BRAND; a null or empty brand counts as not matching.
     */
    private boolean isXiaomi() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        if (brand.equalsIgnoreCase("xiaomi")) {
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubhouse_select_image;
    }

    @Override
    protected void initViews() {
        super.initViews();
        gridView = (CustomGridView) findViewById(R.id.id_select_image);
        submitButton = (Button) findViewById(R.id.id_submit);
        goBackView = (ImageView) findViewById(R.id.gobackIv);
        submitButton.setOnClickListener(this);
        goBackView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Asks the media scanner to refresh external storage before the query; on API 19 and above
        // it uses the scan-file action, otherwise the media-mounted action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 发送广播通知更新媒体库
            sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // Mode order: "isTitle" wins; only when it is false is "isUpdateForGridView" read; when
        // both are false the activity runs in list mode, seeded from the "imageList" extra.
        if (getIntent() != null) {
            titleMode = getIntent().getBooleanExtra("isTitle", false);
            if (titleMode) {
                titleImagePath = getIntent().getStringExtra("titleImage");
                // On a non-Xiaomi Android 5.1 device the incoming path is kept as is and matched
                // by path later, so no id lookup is done; on any other device the path is turned
                // into an id for getView to compare.
                if (isAndroid22() && !isXiaomi()) {
                    // Android 5.1 且不是小米
                } else {
                    if (!TextUtils.isEmpty(titleImagePath)) {
                        //普通机型
                        selectedImageId = ImageUtils.getIdByPath(titleImagePath, this);
                    }
                }
            } else {
                updateMode = getIntent().getBooleanExtra("isUpdateForGridView", false);
                if (updateMode) {
                    updateImagePath = getIntent().getStringExtra("updateImage");
                    if (isAndroid22() && !isXiaomi()) {
                        // Android 5.1 且不是小米
                    } else {
                        if (!TextUtils.isEmpty(updateImagePath)) {
                            //普通机型
                            selectedImageId = ImageUtils.getIdByPath(updateImagePath, this);
                        }
                    }
                } else {
                    selectedBeans = getIntent().getParcelableArrayListExtra("imageList");
                    // A missing extra becomes an empty list, so the later size, add and remove
                    // calls always have a list to work on.
                    if (selectedBeans == null) {
                        selectedBeans = new ArrayList<PubHouseUploadBean>();
                    }
                    // The paths of the preselected beans are copied in order into selectedPaths,
                    // which drives the preselected marks in getView and the toggling in the cell
                    // listener.
                    if (selectedBeans != null) {
                        if (selectedBeans.size() > 0) {
                            for (int i = 0; i < selectedBeans.size(); i++) {
                                selectedPaths.add(selectedBeans.get(i).getImgPath());
                            }
                        }
                    }
                }
            }

        }
        // With external storage unmounted, the method returns before imageList, inflater and the
        // adapter exist, so the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast(this, getString(R.string.storage_no_use));
            return;
        }
        imageList = new ArrayList<PubHouseUploadBean>();
        inflater = getLayoutInflater();
        // Three square cells per row after 24dp of total spacing; for example, a 1080 px screen at
        // density 3 gives (1080 - 72) / 3 = 336 px per cell.
        thumbWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(24)) / 3;
        imageOptions = new ImageOptions.Builder()
                // 加载中或错误时的图片
                .setLoadingDrawableId(R.drawable.icon_add_image_small_bg)
                .setFailureDrawableId(R.drawable.icon_add_image_small_bg).setUseMemCache(true).setCircular(false).setIgnoreGif(false)
                .build();


        // imageList is filled only on this thread. The main thread first reads it after
        // MSG_IMAGES_LOADED arrives, because the adapter is created in the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver mContentResolver = getContentResolver();
                // On a device that is neither Xiaomi nor Android 5.1, this reads the thumbnails
                // table with newest image id first. Each bean holds the thumbnail file path plus
                // its IMAGE_ID, and the full image path is later looked up from that id.
                if (!isAndroid22() && !isXiaomi()) {
                    Cursor mCursor = mContentResolver.query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                            null, null, null, MediaStore.Images.Thumbnails.IMAGE_ID + " desc");
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                        String imageId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                        PubHouseUploadBean bean = new PubHouseUploadBean();
                        bean.setImgPath(path);
                        bean.setImageId(imageId);
                        imageList.add(bean);
                    }
                    // 通知Handler扫描图片完成
                    mCursor.close();
                    handler.sendEmptyMessage(MSG_IMAGES_LOADED);
                } else {
                    // On an Android 5.1 or Xiaomi device, this reads the media table for PNG and
                    // JPEG only, ordered by last-modified descending. Rows with an empty path are
                    // skipped, and beans carry no image id, so selection works on paths alone.
                    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                    Cursor mCursor = mContentResolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? ",
                            new String[]{"image/png", "image/jpeg"}, sortOrder);
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (!TextUtils.isEmpty(path)) {
                            PubHouseUploadBean bean = new PubHouseUploadBean();
                            bean.setImgPath(path);
                            imageList.add(bean);
                        }
                    }
                    // 通知Handler扫描图片完成
                    mCursor.close();
                    handler.sendEmptyMessage(MSG_IMAGES_LOADED);
                }
            }
        }).start();
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and may touch the grid
     * view.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_IMAGES_LOADED) {
                // 为View绑定数据
                adapter = new ImageAdapter();
                gridView.setAdapter(adapter);
            }
        }
    };

    /**
     * On submit, title mode returns "titleImage" and update mode returns "updateImage". Because
     * updateMode is false whenever titleMode is true, title mode also attaches "selectedList",
     * which is the list-mode result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.id_submit:
                Intent intent = new Intent();
                if (titleMode) {
                    intent.putExtra("titleImage", titleImagePath);
                }
                if (updateMode) {
                    intent.putExtra("updateImage", updateImagePath);
                } else {
                    intent.putParcelableArrayListExtra("selectedList", selectedBeans);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }


    }

    /**
     * Single-pick handler: it clears the check icon on every visible cell, marks the tapped one,
     * stores the pick in the mode's field, then redraws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            ((ImageView) parent.getChildAt(i).findViewById(R.id.id_item_select)).setImageResource(0);
        }
        ((ImageView) view.findViewById(R.id.id_item_select)).setImageResource(R.mipmap.icon_choice_selected);
        // On the id-based path, the stored path is the full image path resolved from the image id,
        // not the thumbnail path held in the bean, and the id is remembered for getView.
        if (!isAndroid22() && !isXiaomi()) {
            //普通机型
            if (titleMode) {
                titleImagePath = ImageUtils.getPathById(imageList.get(position).getImageId(), this);
            }
            if (updateMode) {
                updateImagePath = ImageUtils.getPathById(imageList.get(position).getImageId(), this);
            }
            selectedImageId = imageList.get(position).getImageId();
        } else {
            // Android 5.1 或小米
            if (titleMode) {
                // On the path-based path, the bean already holds the full file path, so it is
                // stored directly.
                titleImagePath = imageList.get(position).getImgPath();
            }
            if (updateMode) {
                updateImagePath = imageList.get(position).getImgPath();
            }
        }
        // Rebinding makes getView redraw every mark from the stored selection instead of from the
        // icons set above.
        adapter.notifyDataSetChanged();
    }


    /**
     * getItem returns null and getItemId returns 0, so the listeners look up rows by position in
     * imageList.
     */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // View-holder reuse: a recycled cell keeps its holder in the view tag, and only a new
            // cell is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_image, parent, false);
                holder = new ViewHolder();
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.id_item_select);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.id_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //动态修改正方形的大小
            ViewGroup.LayoutParams params = holder.photoImage.getLayoutParams();
            // Only the height is set, to thumbWidth, so cells come out square given the grid's
            // three-column width.
            params.height = thumbWidth;
            holder.photoImage.setLayoutParams(params);
            final String path = imageList.get(position).getImgPath();
            x.image().bind(holder.photoImage, path, imageOptions);
            // Recycled cells may still show an earlier mark, so the icon is cleared before the
            // selection checks below set it again.
            holder.checkIcon.setImageResource(0);
            // This block and the next both test selectedImageId on the id-based path. On the
            // path-based path, the first matches titleImagePath and the second updateImagePath,
            // which covers both single-pick modes.
            if (!isAndroid22() && !isXiaomi()) {
                //普通机型
                if (!TextUtils.isEmpty(selectedImageId) && selectedImageId.equals(imageList.get(position).getImageId())) {
                    holder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                }
            } else {
                // Android 5.1 或小米
                if (!TextUtils.isEmpty(titleImagePath) && titleImagePath.equals(imageList.get(position).getImgPath())) {
                    //表明是默认选中的
                    holder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                }
            }
            if (!isAndroid22() && !isXiaomi()) {
                //普通机型
                if (!TextUtils.isEmpty(selectedImageId) && selectedImageId.equals(imageList.get(position).getImageId())) {
                    holder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                }
            } else {
                // Android 5.1 或小米
                if (!TextUtils.isEmpty(updateImagePath) && updateImagePath.equals(imageList.get(position).getImgPath())) {
                    //表明是默认选中的
                    holder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                }
            }
            // List-mode preselection: on the id-based path the bean holds a thumbnail path, so the
            // full path is resolved from the id before checking selectedPaths.
            if (selectedPaths.size() > 0) {
                String markPath = path;
                if (!isAndroid22() && !isXiaomi()) {
                    markPath = ImageUtils.getPathById(imageList.get(position).getImageId(), ImageSelectedActivity.this);
                }
                if (selectedPaths.contains(markPath)) {
                    holder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                }
            }
            //如果是单选模式
            if (updateMode || titleMode) {
                //如果是单选模式
            } else {
                final ViewHolder finalHolder = holder;
                // Toggle for list mode: a path that is not in selectedPaths is added with its
                // bean, and one that is already there is removed. On the id-based path the bean's
                // imgPath is overwritten with the full path before it is added, so the returned
                // beans carry full paths.
                holder.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With nothing selected yet, the tap can only add, so the contains check
                        // is skipped.
                        if (selectedPaths.size() == 0) {
                            if (!isAndroid22() && !isXiaomi()) {
                                //普通机型
                                String newPath = ImageUtils.getPathById(imageList.get(position).getImageId(), ImageSelectedActivity.this);
                                imageList.get(position).setImgPath(newPath);
                                selectedBeans.add(imageList.get(position));
                                selectedPaths.add(newPath);
                            } else {
                                // Android 5.1 或小米
                                selectedBeans.add(imageList.get(position));
                                selectedPaths.add(path);
                            }
                            finalHolder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                        } else {
                            if (!isAndroid22() && !isXiaomi()) {
                                //普通机型
                                String newPath = ImageUtils.getPathById(imageList.get(position).getImageId(), ImageSelectedActivity.this);
                                if (selectedPaths.contains(newPath)) {
                                    //取消
                                    selectedBeans.remove(imageList.get(position));
                                    selectedPaths.remove(newPath);
                                    finalHolder.checkIcon.setImageResource(0);
                                } else {
                                    imageList.get(position).setImgPath(newPath);
                                    selectedBeans.add(imageList.get(position));
                                    selectedPaths.add(newPath);
                                    finalHolder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                                }
                            } else {
                                // Android 5.1 或小米
                                if (selectedPaths.contains(path)) {
                                    //取消
                                    selectedBeans.remove(imageList.get(position));
                                    selectedPaths.remove(path);
                                    finalHolder.checkIcon.setImageResource(0);
                                } else {
                                    selectedBeans.add(imageList.get(position));
                                    selectedPaths.add(path);
                                    finalHolder.checkIcon.setImageResource(R.mipmap.icon_choice_selected);
                                }
                            }
                        }
                    }
                });
            }


            return convertView;
        }

        /**
         * Caches the thumbnail and check-icon views of one cell so recycled cells skip
         * findViewById.
         */
        public class ViewHolder {
            public ImageView photoImage;
            public ImageView checkIcon;

        }
    }


}
