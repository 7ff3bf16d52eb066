/*
 * Lets the user attach one title image and a grid of further images to a listing, compressing and
 * uploading each new image and keeping the server file id it gets back. initData loads the
 * starting images either from the "data" intent extra (when "tag" is positive) or from
 * PubHouseUploadDao rows keyed by "pubId"; onActivityResult takes picks from
 * ImageSelectedActivity; ImageGridAdapter.getView starts grid uploads. uploadImages and
 * uploadImagePaths hold the current grid, while originalImages and originalImagePaths are
 * snapshots taken before each picker launch, so getView uploads only paths not yet in the
 * snapshot. On save, the list is either returned to the caller or written back to the DAO and the
 * listing status is set to 1.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import message.MessageUtils;

import car.CarPubSync;

import house.HotelPubSync;
import house.PubHouseUploadDao;

import publish.PubHouseSubmitter;

import keeper.KeeperPubSync;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.module.bean.UploaderBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Handles clicks on the title image area and on the right tag (save) in onClick; grid cells get
 * their own listeners in ImageGridAdapter.getView.
 */
public class UploadHouseImageActivity extends MyBaseActivity implements View.OnClickListener {
    private final static int REQUEST_TITLE_IMAGE = 273; //标题图
    /**
     * Request codes are compared in onActivityResult to tell grid multi-select results and
     * single-cell replacement results apart from title results.
     */
    private final static int REQUEST_SELECT_IMAGES = 274;
    private final static int REQUEST_UPDATE_IMAGE = 275;
    private int sourceType = 0;// 1.发布酒店,2.发布汽车,3.发布管家
    /**
     * Read from the "pubId" extra only in database mode; it must be positive there, or the
     * activity shows an error and finishes.
     */
    private int pubHouseId = -1;
    /**
     * Index into uploadImages, recorded when a cell's update button launches the picker and read
     * back for REQUEST_UPDATE_IMAGE.
     */
    private int updatePosition = -1;
    /**
     * A positive value selects intent mode, where images arrive in the "data" extra and go back in
     * the result; 0 or absent selects database mode keyed by pubHouseId.
     */
    private int intentTag;
    private CustomGridView imageGridView;
    private RelativeLayout titleImageLayout;
    private ImageView titleImageView;
    private ProgressBar titleProgressBar;

    private ImageOptions imageOptions;
    /**
     * Pixel height given to every grid cell's image view when the cell is first inflated.
     */
    private int itemHeight;
    private LayoutInflater inflater;
    private ImageGridAdapter imageAdapter;
    private PubHouseUploadDao pubHouseUploadDao;
    /**
     * Images passed in by the caller; index 0 is the title image and the rest form the grid.
     */
    private ArrayList<PubHouseUploadBean> intentImages;
    /**
     * Current grid contents; this is what the save action stores or returns.
     */
    private ArrayList<PubHouseUploadBean> uploadImages;
    /**
     * Snapshot of grid images already present or uploaded; getView skips the upload for any path
     * listed in originalImagePaths.
     */
    private ArrayList<PubHouseUploadBean> originalImages;
    private ArrayList<String> uploadImagePaths;
    private ArrayList<String> originalImagePaths;
    private PubHouseSubmitter pubHouseSubmitter;
    private HotelPubSync hotelPubSync;
    private KeeperPubSync keeperPubSync;
    private CarPubSync carPubSync;
    /**
     * Set by a cell's delete button so that the rebind after removal does not start uploads;
     * cleared before each picker launch from the grid.
     */
    private boolean imagesDeleted = false;
    /**
     * When true, getView binds each stored path directly and hides the progress bar instead of
     * waiting for an upload result.
     */
    private boolean imagesPrefilled = false;
    /**
     * Title image path and server id; set from the starting data or only after a title upload
     * returns a file, and saved by the right tag click.
     */
    private String titleImagePath;
    private int titleImageId;

    /**
     * Uploads the file at imageUrl, which may be a compressed copy, with type "hotel" whatever
     * sourceType is; imagePath is the original local path used to find the matching uploadImages
     * entry and to display the image. The cell's progress bar is hidden on both success and error.
     */
    private void uploadGridImage(final int position, final ImageGridAdapter.ViewHolder holder, String imageUrl, final String imagePath) {
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("file", new File(imageUrl));
        params.put("type", "hotel");
        HttpUtils.postFile("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader", params, new RequestCallBack<UploaderBean>() {
            // onSuccess delegates here, and super.onSuccess still runs the RequestCallBack base
            // behaviour before the cell is updated.
            public void handleUploadResult(UploaderBean uploaderBean) {
                super.onSuccess(uploaderBean);
                holder.progressBar.setVisibility(View.GONE);
                if (uploaderBean.data != null) {
                    if (uploaderBean.data.file != null) {
                        // The server id is written to the uploadImages entry whose path matches
                        // imagePath; if that entry was removed meanwhile, no id is written. Both
                        // data and data.file must be non-null, or the entry keeps its old id and
                        // nothing is bound here.
                        for (PubHouseUploadBean image : uploadImages) {
                            if (imagePath.equals(image.getImgPath())) {
                                image.setImgId(uploaderBean.data.file.file_id);
                                break;
                            }
                        }
                        // The original local path is bound, not the compressed copy that was sent.
                        x.image().bind(holder.imageView, imagePath);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(UploaderBean o) {
                handleUploadResult(o);
            }
        });
    }

    /**
     * Sends the title file with a type taken from sourceType: 1 hotel, 2 car, 3 keeper, and no
     * "type" key for any other value. The compressed copy is deleted after success or error unless
     * it is the original file itself.
     */
    private void uploadTitleImage(final String imageUrl, final String originalImagePath, final String extraPath) {
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("file", new File(imageUrl));
        if (sourceType == 1) {
            params.put("type", "hotel");
        } else if (sourceType == 3) {
            params.put("type", "keeper");
        } else if (sourceType == 2) {
            params.put("type", "car");
        }
        HttpUtils.postFile("http://www.upload-host.example/index.php?m=Api&c=UploadFile&a=uploader", params, new RequestCallBack<UploaderBean>() {
            public void handleUploadResult(UploaderBean uploaderBean) {
                super.onSuccess(uploaderBean);
                titleProgressBar.setVisibility(View.GONE);
                // Example: if getCompressPath gave an empty path, imageUrl equals
                // originalImagePath and the user's own file is kept; otherwise the compressed copy
                // is removed.
                if (!imageUrl.equals(originalImagePath)) {
                    ImageUtils.deleteFile(imageUrl);//删下临时文件
                }
                // Without a returned file the previous titleImagePath and titleImageId stay in
                // place, so a failed upload does not change what is saved.
                if (uploaderBean.data != null && uploaderBean.data.file != null) {
                    x.image().bind(titleImageView, originalImagePath);
                    titleImagePath = originalImagePath;
                    titleImageId = uploaderBean.data.file.file_id;
                }
            }

            @Override
            public void onSuccess(UploaderBean o) {
                handleUploadResult(o);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!imageUrl.equals(originalImagePath)) {
                    ImageUtils.deleteFile(imageUrl);//删下临时文件
                }
                titleProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubhouse_upload_image;
    }

    /**
     * Only looks up views and sets the title bar; lists, helpers and the grid adapter are created
     * later in initData.
     */
    @Override
    protected void initViews() {
        super.initViews();
        imageGridView = (CustomGridView) findViewById(R.id.id_pubhouse_uploadimage);
        titleImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        titleImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        titleProgressBar = (ProgressBar) findViewById(R.id.pbTitle);

        titleImageLayout.setOnClickListener(this);

        setRightTagText(R.string.save);
        setTitleText(R.string.upload_image);

        // Screen width by 240dp, center-cropped; used only when initData binds the starting title
        // image.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();

    }

    /**
     * Chooses among intent mode, database mode and the error exit. In the two filled modes,
     * originalImages and uploadImages start with the same bean objects, so id or path changes made
     * through one list show in the other.
     */
    @Override
    protected void initData() {
        super.initData();
        titleProgressBar.setVisibility(View.GONE);
        if (getIntent() != null) {
            intentTag = getIntent().getIntExtra("tag", 0);
            sourceType = getIntent().getIntExtra("fromTag", 0);
            // Example: with a 1080 px screen and dip2px(24) giving 72, (1080 - 72) / 10 = 100 by
            // integer division, times 4 gives a 400 px cell height.
            itemHeight = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(24)) / 10 * 4;
            inflater = getLayoutInflater();
            hotelPubSync = new HotelPubSync(this);
            keeperPubSync = new KeeperPubSync(this);
            carPubSync = new CarPubSync(this);
            pubHouseUploadDao = new PubHouseUploadDao(this);
            pubHouseSubmitter = new PubHouseSubmitter(this);
            originalImages = new ArrayList<>();
            originalImagePaths = new ArrayList<>();
            uploadImages = new ArrayList<>();
            uploadImagePaths = new ArrayList<>();
            // Only sourceType 1 and 2 are handled in intent mode; both read the same "data"
            // layout.
            if (intentTag > 0) {
                if (sourceType == 1) {//1.发布酒店
                    intentImages = getIntent().getParcelableArrayListExtra("data");
                    if (intentImages != null && intentImages.size() > 0) {
                        titleImagePath = intentImages.get(0).getImgPath();
                        titleImageId = Integer.valueOf(intentImages.get(0).getImgId());
                        x.image().bind(titleImageView, titleImagePath, imageOptions);
                        // Starts at 1 because element 0 was already taken as the title image.
                        for (int i = 1; i < intentImages.size(); i++) {
                            originalImages.add(intentImages.get(i));
                            originalImagePaths.add(intentImages.get(i).getImgPath());
                        }
                        uploadImages.addAll(originalImages);
                        uploadImagePaths.addAll(originalImagePaths);
                        // Makes getView show the starting images as they are instead of uploading
                        // them again.
                        imagesPrefilled = true;
                    }
                    imageAdapter = new ImageGridAdapter();
                    // The adapter starts on the originalImages list itself; REQUEST_SELECT_IMAGES
                    // later points it at uploadImages.
                    imageAdapter.setImages(originalImages);
                    imageGridView.setAdapter(imageAdapter);
                } else if (sourceType == 2) {//2.发布汽车
                    intentImages = getIntent().getParcelableArrayListExtra("data");
                    if (intentImages != null && intentImages.size() > 0) {
                        titleImagePath = intentImages.get(0).getImgPath();
                        titleImageId = Integer.valueOf(intentImages.get(0).getImgId());
                        x.image().bind(titleImageView, titleImagePath, imageOptions);
                        for (int i = 1; i < intentImages.size(); i++) {
                            originalImages.add(intentImages.get(i));
                            originalImagePaths.add(intentImages.get(i).getImgPath());
                        }
                        uploadImages.addAll(originalImages);
                        uploadImagePaths.addAll(originalImagePaths);
                        imagesPrefilled = true;
                    }
                    imageAdapter = new ImageGridAdapter();
                    imageAdapter.setImages(originalImages);
                    imageGridView.setAdapter(imageAdapter);
                }
            } else {
                pubHouseId = getIntent().getIntExtra("pubId", -1);
                if (pubHouseId > 0) {
                    // The second argument selects rows by their isTitle flag: 1 for the title row,
                    // 0 for grid rows, matching the values the save action writes.
                    List<PubHouseUploadBean> titleBeans = pubHouseUploadDao.query(pubHouseId, 1);
                    if (titleBeans.size() > 0) {
                        titleImagePath = titleBeans.get(0).getImgPath();
                        titleImageId = titleBeans.get(0).getImgId();
                        x.image().bind(titleImageView, titleImagePath, imageOptions);

                    }


                    List<PubHouseUploadBean> beans = pubHouseUploadDao.query(pubHouseId, 0);
                    if (beans.size() > 0) {
                        for (int i = 0; i < beans.size(); i++) {
                            originalImages.add(beans.get(i));
                            originalImagePaths.add(beans.get(i).getImgPath());
                        }
                        uploadImages.addAll(originalImages);
                        uploadImagePaths.addAll(originalImagePaths);
                        imagesPrefilled = true;
                    }
                    imageAdapter = new ImageGridAdapter();
                    imageAdapter.setImages(originalImages);
                    imageGridView.setAdapter(imageAdapter);
                } else {
                    // A missing or non-positive pubId ends the screen, since every database read
                    // and write here is keyed by it.
                    MessageUtils.show(this, R.string.exception);
                    finish();
                }
            }
        } else {
            MessageUtils.show(this, R.string.exception);
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A null result, as when the picker returns without data, leaves every list and view
        // unchanged.
        if (result != null) {
            switch (requestCode) {
                case REQUEST_TITLE_IMAGE:
                    final String imagePath = result.getStringExtra("titleImage");
                    // An empty title path resets only the placeholder image; titleImagePath and
                    // titleImageId keep their last values.
                    if (TextUtils.isEmpty(imagePath)) {
                        titleImageView.setImageResource(R.drawable.icon_add_image_small_bg);
                    } else {

                        titleProgressBar.setVisibility(View.VISIBLE);
                        // Compression runs on a worker thread; when the chosen path equals the
                        // current title, nothing is uploaded and only the progress bar is hidden
                        // on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!imagePath.equals(titleImagePath)) {
                                    String compress = ImageUtils.getCompressPath(imagePath);
                                    if (!TextUtils.isEmpty(compress)) {
                                        String zoom_imagePath = ImageUtils.compressImage(imagePath, 300, compress, 960, 960);
                                        // The compressed copy is what gets sent, while imagePath
                                        // is what gets displayed and stored as the title path.
                                        uploadTitleImage(zoom_imagePath, imagePath, null);
                                    } else {
                                        uploadTitleImage(imagePath, imagePath, null);
                                    }

                                } else {
                                    UploadHouseImageActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            titleProgressBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                    break;
                case REQUEST_SELECT_IMAGES:
                    // The picker's list replaces the grid; the adapter and uploadImagePaths are
                    // only updated when that list is non-empty.
                    uploadImages = result.getParcelableArrayListExtra("selectedList");
                    if (uploadImages != null && uploadImages.size() > 0) {
                        // Since the flags were cleared when the picker was opened, getView uploads
                        // every returned path missing from the snapshot taken at that click.
                        imageAdapter.setImages(uploadImages);
                        if (uploadImagePaths != null) {
                            uploadImagePaths.clear();
                        }
                        for (int i = 0; i < uploadImages.size(); i++) {
                            uploadImagePaths.add(uploadImages.get(i).getImgPath());
                        }
                    }
                    break;
                case REQUEST_UPDATE_IMAGE:
                    String updateImagePath = result.getStringExtra("updateImage");
                    if (!TextUtils.isEmpty(updateImagePath)) {
                        // The replaced path is not in the snapshot taken when the update button
                        // was pressed, so the next getView for this cell uploads it.
                        uploadImages.get(updatePosition).setImgPath(updateImagePath);
                        imageAdapter.setImages(uploadImages);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_upload_image_rl:
                // Passes the current title path so that an unchanged pick can be detected in
                // onActivityResult and skipped.
                Intent intent = new Intent(this, ImageSelectedActivity.class);
                intent.putExtra("isTitle", true);
                intent.putExtra("titleImage", titleImagePath);
                startActivityForResult(intent, REQUEST_TITLE_IMAGE);
                break;
            case R.id.rightTag:
                // In intent mode the title bean is stored without a pubHouseId or isTitle flag and
                // placed at index 0 of the returned list, matching the "data" layout; for example,
                // a title plus 3 grid images returns 4 entries.
                if (intentTag > 0 && sourceType == 1) {//1.发布酒店
                    if (!TextUtils.isEmpty(titleImagePath)) {
                        PubHouseUploadBean uploadBean = new PubHouseUploadBean();
                        uploadBean.setImgPath(titleImagePath);
                        uploadBean.setImgId(titleImageId);
                        pubHouseUploadDao.insert(uploadBean);
                        uploadImages.add(0, uploadBean);
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra("uploadHotelResult", uploadImages);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (intentTag > 0 && sourceType == 2) {//2.发布汽车
                    if (!TextUtils.isEmpty(titleImagePath)) {
                        PubHouseUploadBean uploadBean = new PubHouseUploadBean();
                        uploadBean.setImgPath(titleImagePath);
                        uploadBean.setImgId(titleImageId);
                        pubHouseUploadDao.insert(uploadBean);
                        uploadImages.add(0, uploadBean);
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra("uploadHotelResult", uploadImages);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    //添加新的标题图
                    if (!TextUtils.isEmpty(titleImagePath)) {
                        //更新标题图数据库
                        pubHouseUploadDao.delete(pubHouseId, 1);
                        PubHouseUploadBean pubHouseUploadBean = new PubHouseUploadBean();
                        pubHouseUploadBean.setImgPath(titleImagePath);
                        pubHouseUploadBean.setIsTitle(1);
                        pubHouseUploadBean.setPubHouseId(pubHouseId);
                        pubHouseUploadBean.setImgId(titleImageId);
                        pubHouseUploadDao.insert(pubHouseUploadBean);
                        List<PubHouseUploadBean> storedTitleImages = pubHouseUploadDao.query(pubHouseId, 1);
                        for (int i = 0; i < storedTitleImages.size(); i++) {
                            // Reads the stored title rows back and prints them to standard output.
                            System.out.println("1=" + storedTitleImages.get(i).getImgName() + "," +
                                    storedTitleImages.get(i).getImgPath() + "," +
                                    storedTitleImages.get(i).getPubHouseId() + "," +
                                    storedTitleImages.get(i).getImgId());
                        }
                    }
                    //添加新的图片
                    // Grid rows are replaced as a whole, in current grid order. With no grid
                    // images all stored grid rows are removed.
                    pubHouseUploadDao.delete(pubHouseId, 0);
                    if (uploadImages.size() > 0) {
                        //更新图片数据库
                        List<PubHouseUploadBean> pubHouseUploadBeans = new ArrayList<PubHouseUploadBean>();
                        for (int i = 0; i < uploadImages.size(); i++) {
                            // Fresh beans are built so each stored row gets isTitle 0 and this
                            // pubHouseId, carrying over only path and server id.
                            PubHouseUploadBean pubHouseUploadBean = new PubHouseUploadBean();
                            pubHouseUploadBean.setImgPath(uploadImages.get(i).getImgPath());
                            pubHouseUploadBean.setIsTitle(0);
                            pubHouseUploadBean.setPubHouseId(pubHouseId);
                            pubHouseUploadBean.setImgId(uploadImages.get(i).getImgId());
                            pubHouseUploadBeans.add(pubHouseUploadBean);
                        }
                        pubHouseUploadDao.insertAll(pubHouseUploadBeans);
                        List<PubHouseUploadBean> storedGridImages = pubHouseUploadDao.query(pubHouseId, 0);
                        for (int i = 0; i < storedGridImages.size(); i++) {
                            System.out.println("0=" + storedGridImages.get(i).getImgName() + "," +
                                    storedGridImages.get(i).getImgPath() + "," +
                                    storedGridImages.get(i).getPubHouseId() + "," +
                                    storedGridImages.get(i).getImgId());
                        }
                    }
                    // Only the sync object matching sourceType gets status 1, while
                    // pubHouseSubmitter is updated for every source type.
                    if (sourceType == 1) {//1.发布酒店
                        hotelPubSync.updateStatus(pubHouseId, 1);
                    } else if (sourceType == 3) {//3.发布管家
                        keeperPubSync.updateStatus(pubHouseId, 1);
                    } else if (sourceType == 2) {//2.发布汽车
                        carPubSync.updateStatus(pubHouseId, 1);
                    }
                    pubHouseSubmitter.updateStatus(pubHouseId, 1);
                    // The result intent names PubHouseActivity as its component and carries no
                    // extras.
                    setResult(RESULT_OK, new Intent(UploadHouseImageActivity.this, PubHouseActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Shows one cell per image plus a trailing add cell; the add cell and each image cell's
     * buttons launch ImageSelectedActivity, and image cells start uploads for new paths.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private ArrayList<PubHouseUploadBean> images;


        /**
         * Keeps the caller's list itself, so later changes to that list are seen on the next
         * refresh.
         */
        public void setImages(ArrayList<PubHouseUploadBean> images) {
            this.images = images;
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // The extra cell is the add button; for example, 3 images give 4 cells, and position 3
            // is the add cell.
            return this.images.size() + 1;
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
            ViewHolder viewHolder2;
            if (convertView == null) {
                // The cell height is applied only on first inflation; recycled views keep it
                // through the ViewHolder tag.
                convertView = inflater.inflate(R.layout.item_pubhouse_upload_image, parent, false);
                viewHolder2 = new ViewHolder();
                viewHolder2.imageView = (ImageView) convertView.findViewById(R.id.id_iv_image);
                viewHolder2.bottomLayout = (LinearLayout) convertView.findViewById(R.id.id_ll_bottom);
                viewHolder2.deleteButton = (TextView) convertView.findViewById(R.id.id_tv_delete);
                viewHolder2.updateButton = (TextView) convertView.findViewById(R.id.id_tv_update);
                viewHolder2.progressBar = (ProgressBar) convertView.findViewById(R.id.id_pb);
                ViewGroup.LayoutParams params = viewHolder2.imageView.getLayoutParams();
                params.height = itemHeight;
                viewHolder2.imageView.setLayoutParams(params);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder) convertView.getTag();
            }
            System.out.println("-----getView--------" + position);
            // Content is filled only when position equals the number of children parent already
            // holds; when they differ the view comes back with fresh listeners but no rebind and
            // no new upload.
            if (parent.getChildCount() == position) {
                if (position == this.images.size()) {
                    viewHolder2.imageView.setImageResource(R.drawable.icon_add_image);
                    viewHolder2.imageView.setScaleType(ImageView.ScaleType.CENTER);
                    viewHolder2.progressBar.setVisibility(View.GONE);
                    viewHolder2.bottomLayout.setVisibility(View.GONE);
                } else {
                    viewHolder2.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolder2.progressBar.setVisibility(View.VISIBLE);
                    // Prefilled cells show the stored path at once with no progress bar; the
                    // checks below can still start an upload for a path missing from the snapshot.
                    if (imagesPrefilled) {
                        viewHolder2.progressBar.setVisibility(View.GONE);
                        x.image().bind(viewHolder2.imageView, images.get(position).getImgPath());
                    }

                    // After a delete no cell uploads, so removing an image never resends the ones
                    // left.
                    if (!imagesDeleted) {
                        // With a snapshot, only paths not in it are uploaded; for example,
                        // snapshot [a, b] and images [a, b, c] upload c only. With an empty
                        // snapshot every image cell uploads.
                        if (originalImages.size() > 0) {
                            if (!originalImagePaths.contains(images.get(position).getImgPath())) {
                                if (position < this.images.size()) {
                                    final String imageUrl = images.get(position).getImgPath();
                                    final ViewHolder finalViewHolder = viewHolder2;
                                    // Compression and the upload call run off the UI thread; the
                                    // path to match is read from images again inside the thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String compress = ImageUtils.getCompressPath(imageUrl);
                                            if (!TextUtils.isEmpty(compress)) {
                                                String zoom_imageUrl = ImageUtils.compressImage(imageUrl, 300, compress, 960, 960);
                                                uploadGridImage(position, finalViewHolder, zoom_imageUrl, images.get(position).getImgPath());
                                            } else {
                                                uploadGridImage(position, finalViewHolder, imageUrl, images.get(position).getImgPath());
                                            }
                                        }
                                    }).start();
                                }
                            } else {
                                viewHolder2.progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            if (position < this.images.size()) {
                                final String imageUrl = images.get(position).getImgPath();
                                final ViewHolder finalViewHolder = viewHolder2;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String compress = ImageUtils.getCompressPath(imageUrl);
                                        if (!TextUtils.isEmpty(compress)) {
                                            String zoom_imageUrl = ImageUtils.compressImage(imageUrl, 300, compress, 960, 960);
                                            uploadGridImage(position, finalViewHolder, zoom_imageUrl, images.get(position).getImgPath());
                                        } else {
                                            uploadGridImage(position, finalViewHolder, imageUrl, images.get(position).getImgPath());
                                        }
                                    }
                                }).start();
                            }
                        }
                    } else {
                        viewHolder2.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // position is fixed when the cell is bound; removing it from both lists keeps
            // uploadImages and uploadImagePaths aligned index by index.
            viewHolder2.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagesDeleted = true;
                    // Both flags set means the shrunken grid rebinds stored paths without
                    // uploading anything.
                    imagesPrefilled = true;
                    uploadImages.remove(position);
                    uploadImagePaths.remove(position);
                    imageAdapter.setImages(uploadImages);
                    notifyDataSetChanged();
                }
            });
            viewHolder2.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides launching the picker, this click resets the flags and snapshots the
                    // shown images, so only the replacement path is treated as new when the result
                    // arrives.
                    Intent updatePage = new Intent(UploadHouseImageActivity.this, ImageSelectedActivity.class);
                    updatePage.putExtra("isUpdateForGridView", true);
                    updatePage.putExtra("updateImage", uploadImages.get(position).getImgPath());
                    updatePosition = position;
                    startActivityForResult(updatePage, REQUEST_UPDATE_IMAGE);
                    imagesDeleted = false;
                    imagesPrefilled = false;
                    ArrayList<PubHouseUploadBean> shownImages = new ArrayList<>(images);
                    if (originalImages != null) {
                        originalImages.clear();
                    }
                    originalImages.addAll(shownImages);
                    if (originalImagePaths != null) {
                        originalImagePaths.clear();
                    }
                    for (int i = 0; i < images.size(); i++) {
                        originalImagePaths.add(images.get(i).getImgPath());
                    }

                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the trailing add cell reacts; image cells act through their delete and
                    // update buttons.
                    if (position == images.size()) {
                        Intent intent = new Intent(UploadHouseImageActivity.this, ImageSelectedActivity.class);
                        intent.putExtra("isUpdateForGridView", false);
                        // The current images go to the picker as its starting selection, and the
                        // snapshot below marks them as already uploaded.
                        intent.putParcelableArrayListExtra("imageList", images);
                        startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                        imagesDeleted = false;
                        imagesPrefilled = false;
                        if (originalImages != null) {
                            originalImages.clear();
                        }
                        originalImages.addAll(images);
                        if (originalImagePaths != null) {
                            originalImagePaths.clear();
                        }
                        for (int i = 0; i < images.size(); i++) {
                            originalImagePaths.add(images.get(i).getImgPath());
                        }
                    }
                }
            });
            if (parent instanceof CustomGridView) {
                if (((CustomGridView) parent).inMeasure) {
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public LinearLayout bottomLayout;
            public ImageView imageView;
            public TextView deleteButton;
            public TextView updateButton;
            public ProgressBar progressBar;

        }
    }


}
