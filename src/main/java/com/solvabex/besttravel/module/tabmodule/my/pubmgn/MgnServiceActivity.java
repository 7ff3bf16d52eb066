/*
 * Builds a local draft of a bookable service and submits it to the server: a cover image, up to
 * nine gallery images, videos, one audio clip, a service type, an introduction, a price rule and
 * optional special dates. Every piece of the draft is stored through DAOs under the draft id
 * pubMgnId. Media is uploaded first, and the server id it gets back is saved locally so that
 * submitService can later collect those ids. Images go from the camera or the picker through
 * startCrop, then handleCropResult, then uploadImage. Audio and video are split into chunks by
 * uploadFileInChunks: every chunk but the last goes to uploadVideoSegment, and the cached last
 * chunk goes to uploadVideo once the others are acknowledged. Child screens report back through
 * onActivityResult, keyed by request code.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import api.ResultCode;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.TraceLogger;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FileSizeUtils;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.MgnServiceFooterItem;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;
import com.solvabex.besttravel.db.bean.mgn.PubServiceBean;
import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;
import com.solvabex.besttravel.db.bean.tripservice.TripServiceTypeBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnDateImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceAudioImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceImageImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceTypeImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceVideoImpl;
import com.solvabex.besttravel.external_utils.audio.RecordAudioActivity;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.external_utils.player.PlayerActivity;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;
import com.solvabex.besttravel.external_utils.upload.utils.FileAccessI;
import com.solvabex.besttravel.external_utils.upload.utils.FileUtil;
import com.solvabex.besttravel.external_utils.video.configuration.CaptureConfiguration;
import com.solvabex.besttravel.external_utils.video.configuration.PredefinedCaptureConfigurations;
import com.solvabex.besttravel.external_utils.videonew.MediaRecorderActivity;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.MediaIdData;
import com.solvabex.besttravel.module.bean.MediaResponseData;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.ManagerUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.util.DensityUtil;

public class MgnServiceActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult matches it.
     */
    private static final int REQUEST_PERMISSIONS = 0x1;
    /**
     * All three permissions are requested together whenever any one of them is missing.
     */
    private static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
            .permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Extra key for the draft id. initData reads it with getInt, and the preview, intro and price
     * screens receive the same key.
     */
    public static final String PUB_MGN_ID_KEY = "pubMgnId";
    /**
     * Request codes below are dispatched in onActivityResult, and the paired *_KEY strings name
     * the extras read from each returned intent.
     */
    public static final int REQUEST_RECORD_AUDIO = 1000;
    public static final String AUDIO_DATA_KEY = "audio_data";
    public static final int REQUEST_RECORD_VIDEO = 1001;
    public static final String VIDEO_DATA_KEY = "video_data";
    public static final int REQUEST_CAMERA = 1002;
    //价格规则
    public static final int REQUEST_PRICE = 1003;
    /**
     * Extra holding the serialized MgnPriceBean returned by the price rule screen; the date screen
     * cannot open until it has been received.
     */
    public static final String PRICE_RESULT_KEY = "mgnPriceResult";
    //服务简介
    public static final int REQUEST_INTRO = 1004;
    /**
     * Extra holding the serialized MgnIntroduceBean returned by the introduction screen;
     * submitService refuses to send without it.
     */
    public static final String INTRO_RESULT_KEY = "pubIntroduceResult";
    //日期日历
    public static final int REQUEST_CALENDAR = 1005;
    /**
     * Request code for picking an existing video. Files of size zero or over 50 MiB are rejected
     * before any upload starts.
     */
    public static final int REQUEST_IMPORT_VIDEO = 2001;
    public static final String TAG = MgnServiceActivity.class.getSimpleName();
    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String IMAGE_PREFIX = "image_";
    /**
     * Scratch folder for chunk files written before upload. clearTmpDir empties it after a
     * successful final chunk.
     */
    private static final String TMP_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "travelservice_media_tmp";
    /**
     * Second-resolution timestamp used in generated image file names, so two files created in the
     * same second get the same name.
     */
    private static final String DATE_FORMAT = "yyyyMMdd_HHmmss";
    private LayoutInflater inflater;
    /**
     * Stays -1 until initData. A positive id from the intent reopens that draft; otherwise a new
     * id is allocated there.
     */
    private int pubMgnId = -1;
    /**
     * Number of non-final chunks the server has acknowledged with status 203. It is reset to 0
     * when a chunked upload starts and again after the final chunk is sent.
     */
    private int cutCount;
    private String audioPath;
    private String videoPath;
    /**
     * Child category id chosen on the classes screen, or loaded from the stored type row;
     * submitService requires it.
     */
    private String serviceType;
    /**
     * Path of the uncropped image from the camera or picker. It is sent as the source image, and
     * its file size decides what handleCropResult uploads.
     */
    private String imagePath;
    /**
     * Local path of the cover image, shown in uploadImageView and passed to the preview screen.
     */
    private String firstImagePath;
    private TripServiceMediaBean audioMedia;
    private MgnPriceBean priceBean;
    private MgnIntroduceBean introBean;
    private ArrayList<ServiceDate> serviceDates;
    /**
     * Destination of the crop. It is replaced by the compressed file when handleCropResult applies
     * a rotation.
     */
    private File imageFile;
    /**
     * Target file given to the camera app; the REQUEST_CAMERA branch checks that it exists.
     */
    private File cameraFile;
    /**
     * Set to 1 by the cover slot and 0 by the gallery add cell before the source dialog opens. The
     * image upload callback reads it to decide where the result goes.
     */
    private int firstImageFlag;
    private ArrayList<TripServiceMediaBean> videoList;
    private ArrayList<TripServiceMediaBean> imageList;
    /**
     * Set just before each chunked upload starts. The upload callbacks read it when they complete
     * to choose between the audio and video handling and messages.
     */
    private boolean isAudio;
    private TripServiceImageImpl imageDao;
    private TripServiceVideoImpl videoDao;
    private TripServiceTypeImpl typeDao;
    private TripServiceAudioImpl audioDao;
    private PubBaseImpl pubBaseDao;
    private PubServiceImpl pubServiceDao;
    private MgnPriceImpl priceDao;
    private MgnDateImpl dateDao;
    private MgnIntroduceImpl introDao;
    /**
     * Holds the last chunk of the file being uploaded until every earlier chunk is acknowledged.
     * uploadFileInChunks swaps it for that chunk's byte array.
     */
    private byte[] buffer = new byte[FileAccessI.CHUNK_SIZE];
    /**
     * Rotation read from the original image in startCrop. Any nonzero value makes handleCropResult
     * rotate and recompress the cropped output.
     */
    private int cropDegree = 0;
    private ProgressBar progressBar;
    /**
     * Rebuilt on every tap of the type item from the stored type row, then copied into the
     * SelectedMap sent to the classes screen.
     */
    private ArrayMap<ClassesModelImpl.ClassesItemGroupInfo,
            ArrayList<ClassesModelImpl.ClassesItemInfo>> selectedClassesMap;
    /**
     * Total number of chunks in the current upload. uploadVideoSegment compares cutCount against
     * it to know when to send the last chunk.
     */
    private int videoSegmentCount;
    private CustomGridView imageGrid;
    private CustomGridView videoGrid;
    private VideoAdapter videoAdapter;
    private ImageAdapter imageAdapter;
    private TextView previewView;
    private TextView releaseView;
    private ImageView audioMediaView;
    private ImageView audioDeleteView;
    private ImageView audioPlayView;
    private RelativeLayout uploadImageLayout;
    private ImageView uploadImageView;
    private LinearLayout containsLayout;
    private LinearLayout exampleLayout;
    private MgnServiceFooterItem typeItem;
    private MgnServiceFooterItem introItem;
    private MgnServiceFooterItem ruleItem;
    private MgnServiceFooterItem dataItem;
    private TextView titleView;
    private ImageView backView;
    private TextView rightTagView;

    /**
     * Uploads the cropped image as the processed file alongside the original. With no rotation,
     * the crop output is sent as is. With a rotation, the crop output is decoded, rotated, saved
     * back over imageFile and compressed first; if decoding fails nothing is uploaded, and
     * exceptions are only printed. When the original exceeds 4 MiB, the processed file is sent in
     * both slots. Example: a 5,000,000-byte original is over 4,194,304, so the cropped file is
     * uploaded twice and the large original is not sent.
     */
    private void handleCropResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            int imageSize = ImageUtils.getImageSize(imagePath);
            LogUtils.log(TAG, "Source image Size:" + imageSize);

            // 需要纠偏时先旋转并压缩图片,再上传
            if (cropDegree == 0) {
                if (imageSize > 1024 * 1024 * 4) {
                    uploadImage(imageFile.getAbsolutePath(), imageFile.getAbsolutePath());
                } else {
                    uploadImage(imageFile.getAbsolutePath(), imagePath);
                }
                // The loading dialog is shown after the upload call is made; every uploadImage
                // callback path dismisses it.
                showLoadingNotCancelable();
            } else {
                // Only this branch needs the crop output URI, because the image has to be decoded
                // and redrawn.
                Uri imageUri = ImageCropHelper.getOutput(intent);
                bitmap = ImageUtils.decodeUri(this, imageUri);
                if (bitmap != null) {
                    try {
                        Bitmap correctBitmap = ImageUtils.rotate(cropDegree, bitmap);
                        ImageUtils.saveBitmap(correctBitmap, imageFile.getAbsolutePath());
                        // imageFile now points at the compressed result, so the upload below sends
                        // the rotated and compressed file.
                        imageFile = ImageUtils.compress(imageFile.getAbsolutePath(), 2000, 1024,
                                1024);
                        if (imageSize > 1024 * 1024 * 4) {
                            uploadImage(imageFile.getAbsolutePath(), imageFile.getAbsolutePath());
                        } else {
                            uploadImage(imageFile.getAbsolutePath(), imagePath);
                        }
                        showLoadingNotCancelable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == ImageCropHelper.RESULT_ERROR) {
            // 裁剪出错
            Throwable e = ImageCropHelper.getError(intent);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one non-final chunk. name is the source file's name, so the server can group chunks,
     * and indexCount and totalCount place the chunk in the sequence. A response of status 203
     * counts as one accepted chunk. Any other status, or a null result, only dismisses the loading
     * dialog.
     */
    private void uploadVideoSegment(int indexCount, File fileSegment, final File sourceFile,
                                    final int
                                            totalCount) {
        // 上传
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("indexCount", indexCount);
        params.put("name", sourceFile.getName());
        params.put("totalCount", totalCount);
        params.put("file", fileSegment);
        HttpRequestUtils.uploadFile("http://www.travelservice.example/index.php?m=Api&c=Video&a=uploader", params,
                new RequestCallBack<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        handleSegmentResult(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (isAudio) {
                            ToastUtils.showToast(MgnServiceActivity.this, "音频上传失败!!");
                        } else {
                            ToastUtils.showToast(MgnServiceActivity.this, "视频上传失败!!");
                        }
                        dismissLoadingDialog();
                    }

                    private void handleSegmentResult(CommonBean result) {
                        if(result!=null) {
                        // Example with 4 chunks: indices 0 to 2 come through here. The third 203
                        // response makes cutCount 3, which equals 4 - 1, so the cached chunk is
                        // sent as index 3.
                        if (result.status == 203) {
                            cutCount++;
                            // 除最后一块外都已上传完成时,再上传最后一块
                            if (cutCount == videoSegmentCount - 1) {
                                LogUtils.log(TAG, "mTmpCutCount=" + cutCount);
                                File tmpDir = new File(TMP_DIR);
                                if (!tmpDir.exists()) {
                                    tmpDir.mkdirs();
                                }
                                showLoadingNotCancelable();
                                // The last chunk is written from buffer using the same name
                                // pattern as the other chunks, with cutCount as its index.
                                File fileSegment = FileUtil.writeToFile(buffer,
                                        tmpDir.getAbsolutePath(), sourceFile
                                                .getName() + "＿" + cutCount + ".tmp");
                                uploadVideo(cutCount, fileSegment, sourceFile, videoSegmentCount);

                                // Reset right after the final chunk is handed to uploadVideo and
                                // before its response arrives, so a later upload starts counting
                                // from zero.
                                cutCount = 0;
                            }
                        }else{
                            dismissLoadingDialog();
                        }
                        }else{
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Sends the final chunk, or the only chunk of a one-chunk file, and expects the server's media
     * id in return. On success with data, audio updates the audio widgets, saves an audio row and
     * sets the recommend and base status flags. Video appends a row to videoList and the grid,
     * saves it and sets the hot flag. Any failure only shows a message.
     */
    private void uploadVideo(int indexCount, File fileSegment, final File sourceFile, final
    int totalCount) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("indexCount", indexCount);
        params.put("name", sourceFile.getName());
        params.put("totalCount", totalCount);
        params.put("file", fileSegment);
        HttpRequestUtils.uploadFile("http://www.travelservice.example/index.php?m=Api&c=Video&a=uploader", params,
                new RequestCallBack<MediaResponseData>() {
                    @Override
                    public void onSuccess(MediaResponseData result) {
                        handleUploadResult(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        if (isAudio) {
                            ToastUtils.showToast(MgnServiceActivity.this, "音频上传失败!!");
                        } else {
                            ToastUtils.showToast(MgnServiceActivity.this, "视频上传失败!!");
                        }
                        dismissLoadingDialog();
                    }

                    private void handleUploadResult(MediaResponseData result) {

                        // Dismissed first so that every outcome below closes the dialog opened for
                        // the upload.
                        dismissLoadingDialog();
                        LogUtils.log(TAG, "result.status====" + result.status);
                        if (result.status == ResultCode.SUCCESS_CODE) {

                            if (result.data != null) {
                                LogUtils.log(TAG, "result.isAudio=" + isAudio + ",data.id=" +
                                        result
                                                .data.id);
                                if (isAudio) {
                                    ToastUtils.showToast(MgnServiceActivity.this, "音频上传成功!");
                                    //音频
                                    updateAudioState(audioPath);
                                    TripServiceMediaBean serviceMediaBean = new
                                            TripServiceMediaBean();
                                    // The audio row keeps the local recording path as its url; the
                                    // delete handler in onClick removes that same file.
                                    serviceMediaBean.setUrl(audioPath);
                                    serviceMediaBean.setIsUpload(0);
                                    serviceMediaBean.setPubMgnId(pubMgnId);
                                    serviceMediaBean.setMediaId(result.data.id);

                                    audioDao.save(serviceMediaBean);
                                    //标记服务页音频已完成
                                    pubServiceDao.updateRecommend(pubMgnId, 1);
                                    pubBaseDao.updateStatus(pubMgnId, 1);
                                } else {
                                    //视频
                                    ToastUtils.showToast(MgnServiceActivity.this, "视频上传成功!");
                                    TripServiceMediaBean tripServiceMediaBean = new
                                            TripServiceMediaBean();
                                    tripServiceMediaBean.setIsUpload(0);
                                    // The local file path is kept in isLocal for thumbnails, while
                                    // url below holds the server path that the play button uses.
                                    tripServiceMediaBean.setIsLocal(videoPath);
                                    tripServiceMediaBean.setPubMgnId(pubMgnId);
                                    tripServiceMediaBean.setMediaId(result.data.id);
                                    tripServiceMediaBean.setUrl(result.data.path);
                                    // videoList is the adapter's own list, so the row is added
                                    // here and setData then redraws the grid.
                                    videoList.add(tripServiceMediaBean);
                                    videoAdapter.setData(videoList);
                                    videoDao.save(tripServiceMediaBean);
                                    //标记服务页视频已完成
                                    pubServiceDao.updateHot(pubMgnId, 1);
                                    pubBaseDao.updateStatus(pubMgnId, 1);
                                }
                                // Chunk files are removed only on this success path; failed
                                // uploads leave them in TMP_DIR.
                                clearTmpDir();
                            } else {
                                if (isAudio) {
                                    ToastUtils.showToast(MgnServiceActivity.this, "音频上传失败!");
                                } else {
                                    ToastUtils.showToast(MgnServiceActivity.this, "视频上传失败!");
                                }
                            }

                        } else {
                            if (isAudio) {
                                ToastUtils.showToast(MgnServiceActivity.this, "音频上传失败!");
                            } else {
                                ToastUtils.showToast(MgnServiceActivity.this, "视频上传失败!");
                            }
                        }
                    }
                });
    }

    /**
     * Uploads two files in one request: sourceImageUrl, the original, and datpath, the processed
     * image. On success a row is saved whose url is the processed path. The cover goes to
     * uploadImageView, and a gallery image goes into imageList. The returned file ids are then
     * attached to that row by matching on the path.
     */
    private void uploadImage(String datpath, final String sourceImageUrl) {
        LogUtils.log(TAG, "imageUrl=" + datpath + ",sourceImageUrl=" + sourceImageUrl);
        // 两个文件放在同一个键下按顺序发送:源图在前,处理后的图在后,与返回的id顺序对应
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("file[]", new File[]{new File(sourceImageUrl), new File(datpath)});
        // Fixed type value sent with every image upload from this screen.
        params.put("type", "keeper");
        // Final copy of the processed path for use inside the callback.
        final String imageUrl = datpath;
        HttpRequestUtils.uploadMultiFile("http://www.travelservice.example/index.php?m=Api&c=UploadFile&a=uploader", params,
                new RequestCallBack<UploadPhotoResponseBean>() {
                    @Override
                    public void onSuccess(UploadPhotoResponseBean result) {
                        handleUploadResult(result);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ToastUtils.showToast(MgnServiceActivity.this, "图片上传失败!");
                        dismissLoadingDialog();
                    }

                    private void handleUploadResult(UploadPhotoResponseBean result) {
                        super.onSuccess(result);
                        dismissLoadingDialog();
                        // A missing or empty id list counts as failure, and nothing is saved.
                        if (result.data != null && result.data.size() > 0) {
                            //保存图片
                            TripServiceMediaBean tripServiceMediaBean = new TripServiceMediaBean();
                            tripServiceMediaBean.setPubMgnId(pubMgnId);
                            tripServiceMediaBean.setIsUpload(0);
                            tripServiceMediaBean.setSourceUrl(sourceImageUrl);
                            tripServiceMediaBean.setUrl(imageUrl);
                            // Cover rows are saved with flag 1 and kept out of imageList, so the
                            // gallery grid lists only images saved with flag 0.
                            tripServiceMediaBean.setIsFirst(firstImageFlag);
                            if (firstImageFlag == 1) {
                                firstImagePath = imageUrl;
                                uploadImageView.setImageBitmap(BitmapFactory.decodeFile(firstImagePath));
                                //更新排序
                                imageDao.updateOrder(pubMgnId, 1);
                            } else {
                                imageList.add(tripServiceMediaBean);
                                imageAdapter.setData(imageList);
                            }
                            // The row must be saved before updateByName and updateContentByName,
                            // because both locate it by draft id and processed path.
                            imageDao.save(tripServiceMediaBean);
                            //更新状态
                            pubServiceDao.updateTop(pubMgnId, 1);
                            pubBaseDao.updateStatus(pubMgnId, 1);

                            //更新id与上传的图片源路径及处理后的路径的关联关系
                            if (result.data != null && result.data.size() == 1) {

                                imageDao.updateByName(pubMgnId, imageUrl, result.data.get(0)
                                        .file_id);
                                imageDao.updateContentByName(pubMgnId, imageUrl, result.data.get
                                        (0).file_id);
                            }
                            // With two ids, index 1 goes to updateByName and index 0 to
                            // updateContentByName, following the send order in which the source
                            // file came first.
                            if (result.data != null && result.data.size() == 2) {

                                imageDao.updateByName(pubMgnId, imageUrl, result.data.get(1)
                                        .file_id);
                                imageDao.updateContentByName(pubMgnId, imageUrl, result.data.get
                                        (0).file_id);
                            }

                        } else {
                            ToastUtils.showToast(MgnServiceActivity.this, "图片上传失败!");
                        }
                    }
                });
    }

    /**
     * A non-empty path shows the play and delete buttons over the audio background. An empty or
     * null path hides them and shows the add icon. onClick relies on these two visibilities to
     * decide whether tapping the audio view opens the recorder.
     */
    private void updateAudioState(String audioPath) {
        if (!TextUtils.isEmpty(audioPath)) {
            audioPlayView.setVisibility(View.VISIBLE);
            audioDeleteView.setVisibility(View.VISIBLE);
            audioMediaView.setImageResource(R.mipmap.icon_mgn_audio_bg);
        } else {
            audioPlayView.setVisibility(View.GONE);
            audioDeleteView.setVisibility(View.GONE);
            audioMediaView.setImageResource(R.mipmap.icon_mgn_media_add);
        }
    }

    /**
     * Every view registered here is handled by the onClick switch by view id. Grid cells install
     * their own listeners in the adapters.
     */
    private void bindClickListeners() {
        typeItem.setOnClickListener(this);
        introItem.setOnClickListener(this);
        ruleItem.setOnClickListener(this);
        dataItem.setOnClickListener(this);

        previewView.setOnClickListener(this);
        releaseView.setOnClickListener(this);
        audioMediaView.setOnClickListener(this);
        audioPlayView.setOnClickListener(this);
        audioDeleteView.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);

        exampleLayout.setOnClickListener(this);
        backView.setOnClickListener(this);

    }

    /**
     * Creates one DAO per draft table. It must run before any DAO call; initData calls it after
     * reading the draft id and before loading the draft.
     */
    private void initDaos() {
        pubBaseDao = new PubBaseImpl(this);
        pubServiceDao = new PubServiceImpl(this);
        priceDao = new MgnPriceImpl(this);
        dateDao = new MgnDateImpl(this);
        imageDao = new TripServiceImageImpl(this);
        videoDao = new TripServiceVideoImpl(this);
        audioDao = new TripServiceAudioImpl(this);
        typeDao = new TripServiceTypeImpl(this);
        introDao = new MgnIntroduceImpl(this);
    }

    /**
     * Shows a centered popup offering the camera, the picker or cancel. It is focusable and does
     * not close on outside touches, so only a button dismisses it. Each action starts its activity
     * and then closes the popup. Results return as REQUEST_CAMERA or ImageCropHelper.REQUEST_PICK,
     * and the caller's firstImageFlag decides cover or gallery.
     */
    private void showImageSourceDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout
                .alert_header_change, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置Window的长和宽
        popupWindow.setHeight(DensityUtil.dip2px(135));
        popupWindow.setWidth(DensityUtil.dip2px(250));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        //获得焦点
        popupWindow.setFocusable(true);
        //点击外部不隐藏
        popupWindow.setOutsideTouchable(false);
        // 显示popup
        popupWindow.showAtLocation(containsLayout, Gravity.CENTER, 0, 0);
        //刷新布局
        popupWindow.update();
        TextView cameraText = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView selectText = (TextView) contentView.findViewById(R.id.tv_select);
        TextView cancelText = (TextView) contentView.findViewById(R.id.tv_cancle);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageCropHelper.pickImage(MgnServiceActivity.this);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The camera writes straight into cameraFile through the shared URI. The result branch
     * therefore checks that file rather than the returned intent.
     */
    private void openCamera() {
        cameraFile = createImageFile();
        Uri uri = ImageUtils.getShareUri(this, cameraFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * Builds the external storage root path plus image_, a timestamp and .jpg. Nothing is created
     * on disk here; the file appears only when the camera or the cropper writes to it.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat(DATE_FORMAT, Locale
                .getDefault()).format(new Date());
        String fileName = Environment.getExternalStorageDirectory() + File.separator + IMAGE_PREFIX
                + timeStamp + IMAGE_SUFFIX;
        return new File(fileName);
    }

    private CaptureConfiguration createCaptureConfiguration() {
        return new CaptureConfiguration(PredefinedCaptureConfigurations.CaptureResolution
                .RES_480P, PredefinedCaptureConfigurations.CaptureQuality.HIGH, 120, 100, true);
    }

    /**
     * Gathers the draft and posts it for review. Checks run in order: cover image, service type,
     * introduction, price rule. The first one missing shows a prompt and returns before any
     * request is made. Video, audio and special dates are optional and their keys are left out
     * when absent. On a success status the local draft is deleted and the screen closes; otherwise
     * the server's info text is shown.
     */
    private void submitService() {
        HashMap<String, Object> data = new HashMap<>();

        List<MediaIdData> introList = new ArrayList<>();
        //图片
        TripServiceMediaBean imageBean = imageDao.findById(pubMgnId, 1);
        List<TripServiceMediaBean> imageBeans = imageDao.findByServicePage(pubMgnId, 0);

        if (imageBean != null) {
            String introId = imageBean.getMediaId();
            String introSourceId = imageBean.getMediaSourceId();
            LogUtils.log(TAG, "MediaFId=" + imageBean.getMediaId() + ",MediaSourceFId=" +
                    imageBean
                            .getMediaSourceId());
            // The cover row exists, but neither id was filled in by the upload response, so it
            // counts as no cover.
            if (TextUtils.isEmpty(introId) && TextUtils.isEmpty(introSourceId)) {
                ToastUtils.showToast(this, "请上传首图");
                return;
            }
            MediaIdData mediaIdData = new MediaIdData();
            mediaIdData.setImageId(introId);
            mediaIdData.setImageSourceId(introSourceId);
            introList.add(mediaIdData);
        } else {
            ToastUtils.showToast(this, "请上传首图");
            return;
        }
        if (imageBeans != null && imageBeans.size() > 0) {
            List<MediaIdData> mediaIdDatas = new ArrayList<>();
            for (int i = 0; i < imageBeans.size(); i++) {
                MediaIdData mediaIdData = new MediaIdData();
                mediaIdData.setImageId(imageBeans.get(i).getMediaId());
                mediaIdData.setImageSourceId(imageBeans.get(i).getMediaSourceId());
                mediaIdDatas.add(mediaIdData);
                LogUtils.log(TAG, "MediaId=" + imageBeans.get(i).getMediaId() + ",MediaSourceId="
                        + imageBeans.get(i).getMediaSourceId());
            }
            // The cover is added first, so the server receives it at the head of introList,
            // followed by the gallery images in DAO order.
            introList.addAll(mediaIdDatas);
        }
        data.put("introList", introList);
        //视频
        List<TripServiceMediaBean> videoBeans = videoDao.findByServiceId(pubMgnId);
        if (videoBeans != null && videoBeans.size() > 0) {
            List<String> videoIds = new ArrayList<>();
            for (int i = 0; i < videoBeans.size(); i++) {
                String videoId = videoBeans.get(i).getMediaId();
                LogUtils.log(TAG, "videoId=" + videoId);
                videoIds.add(videoId);
            }

            // The videoList key is sent only when at least one video row exists.
            data.put("videoList", videoIds);
        } else {
            LogUtils.log(TAG, "未上传视频文件");
        }
        //音频
        TripServiceMediaBean audioBean = audioDao.findById(pubMgnId);
        if (audioBean != null) {
            String audioId = audioBean.getMediaId();
            List<String> audioIds = new ArrayList<>();
            audioIds.add(audioId);
            LogUtils.log(TAG, "audioId=" + audioId);
            // At most one audio id is sent, wrapped in a list.
            data.put("voiceList", audioIds);
        } else {
            LogUtils.log(TAG, "未上传音频文件");
        }
        //服务类型
        if (TextUtils.isEmpty(serviceType)) {
            ToastUtils.showToast(this, "请选择服务类型");
            return;
        }
        data.put("serviceType", serviceType);
        //服务简介
        if (introBean == null) {
            ToastUtils.showToast(this, "请填写服务简介");
            return;
        }
        data.put("title", introBean.getTitle());
        data.put("address", introBean.getSerDomain());
        // The stored value is an index into PubMgnServiceIntroActivity.hourOptions, and the option
        // text is what gets sent.
        data.put("service_time", (PubMgnServiceIntroActivity.hourOptions)[introBean
                .getSerTime()]);
        // The language is stored as a 0-based index and sent 1-based: index 0 is sent as 1.
        data.put("language", introBean.getSerLanguage() + 1);
        data.put("service_num", introBean.getSerPersons());
        data.put("service_intro", introBean.getSerIntro());
        data.put("attentions", introBean.getSerNotice());
        data.put("city_name", introBean.getSerCity());
        //价格规则
        if (priceBean == null) {
            ToastUtils.showToast(this, "请填写价格规则");
            return;
        }
        data.put("price", priceBean.getPriceDay());
        data.put("price_in", priceBean.getContains());
        data.put("price_out", priceBean.getUnContains());
        // Each ServiceDate from the calendar screen becomes a Special with the same date, type and
        // price. The key is omitted when the calendar was never used.
        if (serviceDates != null) {
            ArrayList<Special> specials = new ArrayList<Special>();
            for (int i = 0; i < serviceDates.size(); i++) {
                Special mSpecial = new Special();
                mSpecial.setTime(serviceDates.get(i).getDate());
                mSpecial.setType(serviceDates.get(i).getType());
                mSpecial.setPrice(serviceDates.get(i).getPrice());
                specials.add(mSpecial);
            }
            data.put("special", specials);
        }
        // The loading dialog appears only after every validation above has passed.
        showLoadingNotCancelable();
        HttpRequestUtils.post("http://www.travelservice.example/index.php?m=api&c=Keeper&a=headPic", data,
                new RequestCallBack<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        handleSubmitResult(result);

                    }

                    private void handleSubmitResult(CommonBean serviceResponseBean) {
                        super.onSuccess(serviceResponseBean);
                        dismissLoadingDialog();
                        if (serviceResponseBean.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(MgnServiceActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                            // The local rows are removed only after the server accepts the draft,
                            // so a failed submit leaves the draft intact to resume.
                            clearPubData(pubMgnId);
                            finish();
                        } else {
                            ToastUtils.showToast(MgnServiceActivity.this,
                                    serviceResponseBean
                                            .info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Deletes the files directly inside TMP_DIR and leaves the folder itself in place.
     */
    private void clearTmpDir() {
        File tmpFiles = new File(TMP_DIR);
        if (tmpFiles.exists()) {
            File[] files = tmpFiles.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Reuses the image source layout and relabels its buttons: the photo button now records a
     * video, and the select button picks one. The results arrive as REQUEST_RECORD_VIDEO or
     * REQUEST_IMPORT_VIDEO.
     */
    private void showVideoSourceDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout
                .alert_header_change, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置Window的长和宽
        popupWindow.setHeight(DensityUtil.dip2px(135));
        popupWindow.setWidth(DensityUtil.dip2px(250));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        //获得焦点
        popupWindow.setFocusable(true);
        //点击外部不隐藏
        popupWindow.setOutsideTouchable(false);
        // 显示popup
        popupWindow.showAtLocation(containsLayout, Gravity.CENTER, 0, 0);
        //刷新布局
        popupWindow.update();
        TextView recordText = (TextView) contentView.findViewById(R.id.tv_photo);
        recordText.setText(getString(R.string.video_recorder));
        TextView selectText = (TextView) contentView.findViewById(R.id.tv_select);
        selectText.setText(getString(R.string.video_selected));
        TextView cancelText = (TextView) contentView.findViewById(R.id.tv_cancle);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickVideo();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordVideo();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Opens a chooser over apps that can provide an openable video; onActivityResult resolves the
     * returned URI to a file path.
     */
    private void pickVideo() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        Intent chooser = Intent.createChooser(intent, getString(R.string
                .video_selected));
        startActivityForResult(chooser, REQUEST_IMPORT_VIDEO);
    }

    /**
     * The recorder returns the file path under VIDEO_DATA_KEY.
     */
    private void recordVideo() {
        Intent intent = new Intent(MgnServiceActivity.this, MediaRecorderActivity.class);
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    /**
     * Splits the file into CHUNK_SIZE pieces with FileAccessI and uploads them. Every chunk before
     * the last is written to TMP_DIR and passed to uploadVideoSegment as soon as it is read. The
     * last chunk is kept in buffer and sent later by the segment callback. A file of exactly one
     * chunk goes straight to uploadVideo with index 0. Any exception dismisses the loading dialog
     * and shows an audio or video failure message.
     */
    public void uploadFileInChunks(String token, String filePath) {
        try {
            FileAccessI accessI;
            long nStart = 0;// 开始位置
            accessI = new FileAccessI(filePath, 0);
            Long length = accessI.getFileLength();
            LogUtils.log("", "length" + length);
            long fileLength = length;
            int indexCount = 0;
            int totalCount;
            long totalCount1;
            File tmpFiles = new File(filePath);
            long start = nStart;
            File tmpDir = new File(TMP_DIR);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            // Ceiling division: a file of 2.5 chunks' length gives 3 chunks, and an exact multiple
            // of 2 chunks gives 2. A zero-length file gives 0 chunks and the loop sends nothing.
            totalCount1 = (fileLength % FileAccessI.CHUNK_SIZE) == 0
                    ? (fileLength / FileAccessI.CHUNK_SIZE) :
                    (fileLength / FileAccessI.CHUNK_SIZE + 1);
            totalCount = (int) totalCount1;
            // Both counters are set before the first segment is sent, so that segment callbacks
            // compare against this file's chunk count.
            cutCount = 0;
            videoSegmentCount = totalCount;
            while (start < fileLength) {// 上传整个文件，循环上传分块
                // 读取指定数量的文件内容。
                FileAccessI.ContentChunk chunk = accessI.getContent(start);
                long nReadSize = chunk.count;//读取返回的byte[]大小
                LogUtils.log("", "nStart" + start + ",totalCount=" + totalCount);
                byte[] bytes_read = chunk.data;
                String curName = tmpFiles.getName() + "＿" + indexCount;

                // The position advances by the number of bytes actually read, so the last, shorter
                // chunk ends the loop exactly at the file length.
                nStart = start + nReadSize;
                start = nStart;
                // indexCount starts at 0, so totalCount - 1 is the last chunk.
                if ((indexCount >= totalCount - 1)) {
                    //索引从0开始,最后一块先缓存,其余分块上传完成后再上传
                    if (totalCount == 1) {
                        showLoadingNotCancelable();
                        File fileSegment = FileUtil.writeToFile(bytes_read, tmpDir
                                .getAbsolutePath
                                        (), curName + ".tmp");
                        uploadVideo(0, fileSegment, tmpFiles, totalCount);
                        return;
                    }
                    // After caching the last chunk, start is already at the file length; continue
                    // skips the index increment and the loop ends.
                    buffer = bytes_read;
                    continue;
                } else {
                    File fileSegment = FileUtil.writeToFile(bytes_read, tmpDir.getAbsolutePath(),
                            curName + ".tmp");
                    //上传
                    uploadVideoSegment(indexCount, fileSegment, tmpFiles, totalCount);
                }
                indexCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            if (isAudio) {
                ToastUtils.showToast(MgnServiceActivity.this, "音频上传失败!");
            } else {
                ToastUtils.showToast(MgnServiceActivity.this, "视频上传失败!");
            }
        }
    }

    /**
     * Deletes every row keyed by this draft id, from the base, service page, price, video, image,
     * audio, introduction and type tables and the date table. Media files on disk are not touched
     * here.
     */
    protected void clearPubData(int pubMgnId) {
        //删除临时数据
        pubBaseDao.remove(pubMgnId);
        pubServiceDao.deleteById(pubMgnId);
        priceDao.deleteById(pubMgnId);
        videoDao.deleteById(pubMgnId);
        imageDao.deleteById(pubMgnId);
        audioDao.deleteById(pubMgnId);
        introDao.deleteById(pubMgnId);
        typeDao.deleteById(pubMgnId);
        dateDao.deleteByServiceId(pubMgnId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_service;
    }

    /**
     * Falls back to a bundled placeholder when no frame can be extracted, so the video grid always
     * has a bitmap to show.
     */
    public Bitmap createVideoThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore
                .Images.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap
                    .img_round_transparent_bg);
        }
        return bitmap;
    }

    /**
     * All views are looked up before bindClickListeners runs, because it attaches this activity to
     * each of them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        imageGrid = (CustomGridView) findViewById(R.id.id_mgn_service_img_gv);
        videoGrid = (CustomGridView) findViewById(R.id.id_mgn_service_video_gv);
        previewView = (TextView) findViewById(R.id.tv_preview);
        releaseView = (TextView) findViewById(R.id.tv_release);
        audioMediaView = (ImageView) findViewById(R.id.iv_mgn_audio_media);
        audioDeleteView = (ImageView) findViewById(R.id.iv_mgn_audio_del);
        audioPlayView = (ImageView) findViewById(R.id.iv_mgn_audio_play);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        progressBar = (ProgressBar) findViewById(R.id.pbTitle);
        typeItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_type);
        introItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_intro);
        ruleItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_rule);
        dataItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_data);

        titleView = (TextView) this.findViewById(R.id.title);
        backView = (ImageView) this.findViewById(R.id.gobackIv);
        rightTagView = (TextView) this.findViewById(R.id.rightTag);
        rightTagView.setVisibility(View.GONE);
        exampleLayout= (LinearLayout) findViewById(R.id.ll_img_example);
        containsLayout= (LinearLayout) findViewById(R.id.ll_mgnservice_contains);


        bindClickListeners();
    }

    /**
     * Requests permissions, creates empty lists, reads the draft id and creates the DAOs, then
     * either reloads an existing draft or starts a new one. For an existing draft, each section is
     * read only when its finished flag on the service page row is 1. The adapters are created
     * after this step, so they share the final list objects that later code mutates.
     */
    @Override
    protected void initData() {
        super.initData();
        inflater = LayoutInflater.from(this);
        titleView.setText(getString(R.string.mgn_add));
        requestStoragePermissions(this);
        videoList = new ArrayList<>();
        imageList = new ArrayList<>();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt returns 0 when the key is missing, which falls into the new-draft branch
            // below.
            pubMgnId = getIntent().getExtras().getInt(PUB_MGN_ID_KEY);
        }
        initDaos();
        progressBar.setVisibility(View.GONE);
        LogUtils.log(TAG, "pubMgnId=" + pubMgnId);
        if (pubMgnId > 0) {
            PubServiceBean servicePageBean = pubServiceDao.findById(pubMgnId);

            if (servicePageBean.getSerImageFinished() == 1) {
                TripServiceMediaBean coverImage = imageDao.findById(pubMgnId, 1);
                if (coverImage != null) {
                    firstImagePath = coverImage.getUrl();
                    if (!TextUtils.isEmpty(firstImagePath)) {
                        uploadImageView.setImageBitmap(BitmapFactory.decodeFile(firstImagePath));
                    } else {
                        uploadImageView.setImageResource(R.drawable
                                .icon_add_image_small_bg);
                    }
                } else {
                    uploadImageView.setImageResource(R.drawable
                            .icon_add_image_small_bg);
                }
                // The gallery list is replaced by the stored rows with flag 0, which leaves out
                // the cover saved with flag 1.
                imageList = imageDao.findByServicePage(pubMgnId, 0);
            }
            if (servicePageBean.getSerAudioFinished() == 1) {
                audioMedia = audioDao.findById(pubMgnId);

            }
            LogUtils.log(TAG, "SerVideoFinished=" + servicePageBean.getSerVideoFinished());
            if (servicePageBean.getSerVideoFinished() == 1) {
                // The empty list created above is replaced only when the video section is marked
                // finished.
                videoList = videoDao.findByServiceId(pubMgnId);
            }
            LogUtils.log(TAG, "mVideoList=" + videoList.size());

            if (servicePageBean.getSerTypeFinished() == 1) {
                TripServiceTypeBean serviceTypeBean = typeDao.findById(pubMgnId);
                if (serviceTypeBean != null) {
                    serviceType = serviceTypeBean.getKeyJson();
                }
            }
        } else {
            // A new id is the base row count plus one, or 1000 when the table is empty. Example: 3
            // existing rows give id 4.
            pubMgnId = pubBaseDao.getCount();
            if (pubMgnId > 0) {
                pubMgnId = pubMgnId + 1;
            } else {
                pubMgnId = 1000;
            }
            //创建发布草稿
            pubBaseDao.updateRange(pubMgnId, 3, 0);
            PubServiceBean servicePageBean = new PubServiceBean();
            servicePageBean.setPubMgnId(pubMgnId);
            pubServiceDao.save(servicePageBean);
        }
        videoAdapter = new VideoAdapter();
        videoAdapter.setData(videoList);
        videoGrid.setAdapter(videoAdapter);
        imageAdapter = new ImageAdapter();
        imageAdapter.setData(imageList);
        imageGrid.setAdapter(imageAdapter);
        if (audioMedia != null) {
            audioPath = audioMedia.getUrl();
        }
        // Runs for both new and reloaded drafts, so the audio widgets match whether a clip is
        // stored.
        updateAudioState(audioPath);
        typeItem.setTitleAndContent(getString(R.string.service_type), getString(R.string
                .service_type_base));
        introItem.setTitleAndContent(getString(R.string.service_introduce), getString(R.string
                .service_introduce_base));
        ruleItem.setTitleAndContent(getString(R.string.price_set), getString(R.string
                .service_price_rule_base));
        dataItem.setTitleAndContent(getString(R.string.dateSet), getString(R.string
                .service_date_set_base));
    }

    /**
     * Routes every child screen result by request code. Most branches act only when the returned
     * intent is non-null; the camera branch checks the output file instead. Media branches start
     * uploads, the type branch saves the selection directly, and the price, introduction and
     * calendar branches keep the returned objects in memory for submitService.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_RECORD_AUDIO:
                //音频录制
                if (data != null) {
                    audioPath = data.getStringExtra(AUDIO_DATA_KEY);
                    if (!TextUtils.isEmpty(audioPath)) {
                        // isAudio is set before the chunked upload begins, so its callbacks take
                        // the audio branch.
                        isAudio = true;
                        showLoadingNotCancelable();
                        uploadFileInChunks("", audioPath);
                    }
                }
                break;
            case REQUEST_RECORD_VIDEO:
                //视频录制
                if (data != null) {
                    videoPath = data.getStringExtra(VIDEO_DATA_KEY);
                    if (!TextUtils.isEmpty(videoPath)) {
                        isAudio = false;
                        showLoadingNotCancelable();
                        uploadFileInChunks("", videoPath);
                    }
                }
                break;
            case REQUEST_CAMERA:
                LogUtils.log(TAG, "MGN_CARMERA_RESULT");
                // The camera's output is checked on disk, because the image was written to the URI
                // passed in EXTRA_OUTPUT.
                if (cameraFile != null && cameraFile.exists()) {
                    Uri mCameraImageURI = Uri.fromFile(cameraFile);
                    String mCameraImageFile = cameraFile.getAbsolutePath();
                    LogUtils.log(TAG, "mCameraImageFile=" + mCameraImageFile);
                    imagePath = mCameraImageFile;
                    if (!TextUtils.isEmpty(imagePath)) {
                        //拍摄后裁剪
                        startCrop(mCameraImageURI, imagePath);
                    }
                }
                break;
            case ImageCropHelper.REQUEST_PICK:
                //选取图片结果
                if (data != null) {
                    Uri pickUri = data.getData();
                    // The content URI is resolved to a file path, because rotation detection and
                    // the source image upload both need a path; an empty path skips the crop.
                    String picturePath = FilePathUtils.getPath(this, pickUri);
                    LogUtils.log(TAG, "Crop.REQUEST_PICK=" + picturePath);
                    imagePath = picturePath;
                    if (!TextUtils.isEmpty(imagePath)) {
                        startCrop(pickUri, imagePath);
                    }
                }
                break;
            case REQUEST_IMPORT_VIDEO:
                //选择视频结果
                if (data != null) {
                    final Uri selectedVideo = data.getData();
                    if (selectedVideo != null) {
                        final String path = FilePathUtils.getPath(this, selectedVideo);
                        final long fileSize = FileSizeUtils.getFileSize(path);
                        LogUtils.log("===REQUEST_CODE_IMPORT_VIDEO===", path + ",fileSize="
                                + fileSize);
                        // Size zero is rejected, and so is anything above 52,428,800 bytes (50
                        // MiB): a 60,000,000-byte video stops here with no upload.
                        if (fileSize == 0) {
                            ToastUtils.showToast(this, "文件异常!");
                            return;
                        }
                        if (fileSize > 50 * 1024 * 1024) {
                            ToastUtils.showToast(this, "超出视频大小限制!");
                            return;
                        }
                        videoPath = path;
                        showLoadingNotCancelable();
                        isAudio = false;
                        uploadFileInChunks("", path);
                    }
                }
                break;
            // 100 is the request code onClick uses when it opens ClassesActivity.
            case 100://服务类型
                if (data == null) {
                    return;
                }
                Parcelable parGroup = data.getParcelableExtra("KEY_GROUP");
                Parcelable parChild = data.getParcelableExtra("KEY_CHILD");
                ClassesModelImpl.ClassesItemGroupInfo group = null;
                if (parGroup != null && parGroup instanceof ClassesModelImpl
                        .ClassesItemGroupInfo) {
                    group = (ClassesModelImpl.ClassesItemGroupInfo) parGroup;
                }

                ClassesModelImpl.ClassesItemInfo child = null;
                if (parChild != null && parChild instanceof ClassesModelImpl
                        .ClassesItemInfo) {
                    child = (ClassesModelImpl.ClassesItemInfo) parChild;
                }
                // Both the group and the child must be present and of the expected types, or the
                // result is ignored.
                if (group == null || child == null) {
                    return;
                }
                TraceLogger.log("组ID:" + group.getId());
                TraceLogger.log("子ID:" + child.getId());

                // Deleting first keeps a single type row per draft, which stores the child id and
                // the group id.
                typeDao.deleteById(pubMgnId);
                typeDao.updateByName(pubMgnId, child.getId(), group.getId());
                serviceType = child.getId();
                pubServiceDao.updateStatus(pubMgnId, 1);
                pubBaseDao.updateStatus(pubMgnId, 1);

                break;
            case ImageCropHelper.REQUEST_CROP:
                //裁剪结果
                if (data != null) {
                    // Passes on the crop result code, including the helper's error code, which
                    // handleCropResult reports.
                    handleCropResult(resultCode, data);
                }
                break;
            case REQUEST_PRICE:
                if (data != null) {
                    // Each new result replaces the previous bean.
                    priceBean = (MgnPriceBean) data.getSerializableExtra(PRICE_RESULT_KEY);
                    LogUtils.log(TAG, priceBean.getPriceDay());
                }
                break;
            case REQUEST_INTRO:
                if (data != null) {
                    introBean = (MgnIntroduceBean) data.getSerializableExtra(INTRO_RESULT_KEY);
                    LogUtils.log(TAG, introBean.getTitle());
                }
                break;
            case REQUEST_CALENDAR:
                if (data != null) {
                    // The returned date list replaces any earlier one and becomes the special
                    // entries in submitService.
                    serviceDates = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Dispatches taps by view id. Footer items open their child screens for a result, the release
     * button submits, and the audio views record or delete the single clip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.iv_mgn_audio_media:
                //音频
                if (audioDeleteView.getVisibility() == View.GONE && audioPlayView.getVisibility()
                        == View
                        .GONE) {
                    Intent audioIntent = new Intent(MgnServiceActivity.this,
                            RecordAudioActivity.class);
                    audioIntent.putExtra(PUB_MGN_ID_KEY, "");
                    startActivityForResult(audioIntent, REQUEST_RECORD_AUDIO);
                }

                break;
            case R.id.iv_mgn_audio_del:
                //删除音频
                if (!TextUtils.isEmpty(audioPath)) {
                    // Removes the local file and the audio row, clears the recommend flag and base
                    // status, then resets the widgets to the add state.
                    if (!TextUtils.isEmpty(audioPath)) {
                        File audioFile = new File(audioPath);
                        audioFile.delete();
                        //清空未完成的旅行服务
                        audioDao.deleteById(pubMgnId);
                        //更新服务状态
                        pubServiceDao.updateRecommend(pubMgnId, 0);
                        pubBaseDao.updateStatus(pubMgnId, 0);
                        audioPath = null;
                        updateAudioState(audioPath);
                    }
                }
                break;
            case R.id.iv_mgn_audio_play:
                if (!TextUtils.isEmpty(audioPath)) {
                }
                break;
            case R.id.tv_preview:
                //预览
                Intent intent = new Intent(this, PubMgnPreViewActivity.class);
                intent.putExtra("preView", "1");
                intent.putExtra(PUB_MGN_ID_KEY, pubMgnId);
                intent.putExtra("mVideoList", videoList);
                intent.putExtra("mAudioFilePath", audioPath);
                System.out.println("1111mAudioFilePath::::" + audioPath);
                intent.putExtra("mImageList", imageList);
                intent.putExtra("mFirstImagePath", firstImagePath);
                startActivity(intent);
                break;

            case R.id.id_upload_image_rl:
                // 首图
                firstImageFlag = 1;
                showImageSourceDialog();
                break;

            case R.id.tv_release:
                //发布
                submitService();
                break;

            case R.id.mgn_service_type:
                //服务分类
                Intent classesIntent = new Intent(this, ClassesActivity.class);
                // The current selection is rebuilt from the stored key and value strings, placed
                // into new group and item objects with their other fields empty, so the classes
                // screen can show what is already chosen.
                ClassesModelImpl.SelectedMap selectedMap = new ClassesModelImpl.SelectedMap();
                selectedClassesMap = new ArrayMap<>();
                TripServiceTypeBean serviceTypeBean = typeDao.findById(pubMgnId);
                if (serviceTypeBean != null) {

                    String mKeyJson = serviceTypeBean.getKeyJson();
                    String mValueJson = serviceTypeBean.getValueJson();
                    LogUtils.log(TAG, "key===" + mKeyJson);
                    LogUtils.log(TAG, "values===" + mValueJson);
                    if (!TextUtils.isEmpty(mKeyJson) && !TextUtils.isEmpty(mValueJson)) {
                        ArrayList<ClassesModelImpl.ClassesItemInfo> mClassesItemInfos = new
                                ArrayList<>();
                        ClassesModelImpl.ClassesItemGroupInfo group = new ClassesModelImpl
                                .ClassesItemGroupInfo
                                (mValueJson, "", "", "", "");
                        ClassesModelImpl.ClassesItemInfo children = new ClassesModelImpl
                                .ClassesItemInfo
                                (mKeyJson, "", mValueJson, "", "", "");
                        mClassesItemInfos.add(children);
                        selectedClassesMap.put(group, mClassesItemInfos);
                    }
                }
                if (selectedClassesMap != null && selectedClassesMap.size() > 0) {
                    for (Map.Entry<ClassesModelImpl.ClassesItemGroupInfo,
                            ArrayList<ClassesModelImpl
                                    .ClassesItemInfo>> entry : selectedClassesMap
                            .entrySet()) {
                        selectedMap.add(entry.getKey(), entry.getValue());
                    }
                }
                classesIntent.putExtra("SelectedMap", selectedMap);
                // The result comes back through case 100 in onActivityResult.
                startActivityForResult(classesIntent, 100);
                break;
            case R.id.mgn_service_intro:
                //服务简介
                Intent introIntent = new Intent(this, PubMgnServiceIntroActivity.class);
                introIntent.putExtra(PUB_MGN_ID_KEY, pubMgnId);
                startActivityForResult(introIntent, REQUEST_INTRO);
                break;
            case R.id.mgn_service_rule:
                //价格规则
                Intent priceIntent = new Intent(this, PubMgnPriceRuleActivity.class);
                priceIntent.putExtra(PUB_MGN_ID_KEY, pubMgnId);
                startActivityForResult(priceIntent, REQUEST_PRICE);
                break;
            case R.id.mgn_service_data:
                //日期设置
                if (priceBean == null) {
                    ToastUtils.showToast(this, "请先进行价格规则设置,在进行日期设置");
                    return;
                }
                Intent calendarIntent = new Intent(this, ManagerUploadCalendarActivity.class);
                calendarIntent.putExtra("PRICE_KEY", priceBean
                        .getPriceDay());
                calendarIntent.putExtra("ID_KEY", pubMgnId);
                startActivityForResult(calendarIntent, REQUEST_CALENDAR);
                break;
            case R.id.ll_img_example:
                openActivity(MgnImgExampleActivity.class);
                break;
        }
    }

    /**
     * Only the first grant result is checked, which belongs to the first permission in
     * PERMISSIONS; a denial is reported with a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log(TAG, "已授权");
                } else {
                    LogUtils.log(TAG, "未授权");
                    ToastUtils.showToast(this, "请打开应用的照相和录音权限！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks all three permissions and requests the full set when any one is missing. initData
     * calls it each time the screen starts.
     */
    public static void requestStoragePermissions(Activity activity) {
        int perWriteStorage = ActivityCompat.checkSelfPermission(activity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        int perCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int perRecordAudio = ActivityCompat.checkSelfPermission(activity, Manifest.permission
                .RECORD_AUDIO);
        LogUtils.log(TAG, "perWriteStorage=" + perWriteStorage + ",perCamera=" + perCamera + "," +
                "perRecordAudio=" + perRecordAudio);
        if (perWriteStorage != PackageManager.PERMISSION_GRANTED ||
                perCamera != PackageManager.PERMISSION_GRANTED || perRecordAudio != PackageManager
                .PERMISSION_GRANTED) {
            LogUtils.log(TAG, "requestPermissions");
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Reads the original image's rotation into cropDegree and sends the crop to a new timestamped
     * file. For 0 or 180 degrees, the crop uses a 4:3 aspect with a maximum of screenMin by
     * screenMin / 4 * 3. For other angles it uses a square of screenMin. Example: screenMin 1080
     * gives 1080 by 810, while 1079 gives 1079 by 807 because of integer division. The result
     * returns as REQUEST_CROP.
     */
    private void startCrop(Uri source, String imagePath) {
        // 判断原始图片是否需要纠偏处理
        cropDegree = 0;
        cropDegree = ImageUtils.getRotateDegree(imagePath);
        final boolean isNeedCorrect = (cropDegree != 0 && cropDegree != 180);
        LogUtils.log(MgnServiceActivity.TAG, "beginCrop degree = " + cropDegree + "");
        imageFile = createImageFile();
        Uri destination = Uri.fromFile(imageFile);
        // 图片需要纠偏以重绘,所以当原始图片不需要纠偏时,使用占宽高比竖向*3/4,来减少数据量传输
        int screenWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();
        int screenMin = Math.min(screenWidth, screenHeight);
        if (!isNeedCorrect) {
            ImageCropHelper.of(source, destination).withAspect(4, 3).withMaxSize(screenMin, (screenMin / 4) * 3)
                    .start(this);
        } else {
            ImageCropHelper.of(source, destination).withAspect(1, 1).withMaxSize(screenMin, screenMin).start(this);
        }
    }



    /**
     * Generic Gson helper that creates a new Gson instance for each call.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    /**
     * Serializes any object with a fresh Gson instance.
     */
    public static String toJson(Object src) {
        Gson gson = new Gson();
        return gson.toJson(src);
    }

    public static ArrayList<ClassesModelImpl.ClassesItemInfo> parseClassesItems(String json) {
        ArrayList<ClassesModelImpl.ClassesItemInfo> journeyRspListInfos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray();
            if (jsonArray != null && jsonArray.length() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ClassesModelImpl.ClassesItemInfo info = gson.fromJson(jsonArray.getJSONObject(i)
                            .toString(), ClassesModelImpl.ClassesItemInfo.class);
                    journeyRspListInfos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return journeyRspListInfos;
    }

    /**
     * Feeds the video grid: one cell per video plus a trailing add cell. Each video cell shows a
     * thumbnail of the local file with play and delete buttons. The add cell opens the video
     * source dialog.
     */
    public class VideoAdapter extends BaseAdapter {
        private List<TripServiceMediaBean> videos;

        public void setData(List<TripServiceMediaBean> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // Example: 2 videos give 3 cells, and position 2 is the add cell. setData must be
            // called before the grid asks for the count.
            return videos.size() + 1;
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
            VideoViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_mgn_video, parent,
                        false);
                viewHolder = new VideoViewHolder();
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_mgn_media);
                viewHolder.deleteView = (ImageView) convertView
                        .findViewById(R.id.iv_mgn_del);
                viewHolder.playView = (ImageView) convertView
                        .findViewById(R.id.iv_mgn_play);
                viewHolder.mediaLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_mgn_media);
                // Reuses the image view's layout params object, set to 76 dp high, as the layout
                // params of the media container.
                ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
                params.height = DensityUtil.dip2px(76);
                viewHolder.mediaLayout.setLayoutParams(params);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VideoViewHolder) convertView.getTag();
            }
            // Cell content is filled only when the parent currently holds exactly position
            // children.
            if (parent.getChildCount() == position) {

                // 最后一项为添加按钮
                if (position == videos.size()) {
                    viewHolder.imageView
                            .setImageResource(R.mipmap.icon_mgn_media_add);
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    viewHolder.playView.setVisibility(View.GONE);
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    // Thumbnails come from the local path kept in isLocal, not from the server
                    // url.
                    viewHolder.imageView
                            .setImageBitmap(createVideoThumbnail(videos.get(position).getIsLocal()));
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    viewHolder.playView.setVisibility(View.VISIBLE);
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                }
            }
            final VideoViewHolder holder = viewHolder;
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed by its server url, and the list entry by the position
                    // captured when the cell was bound.
                    String path = videoList.get(position).getUrl();
                    videoDao.deleteByName(pubMgnId, path);
                    videoList.remove(position);
                    videoAdapter.setData(videoList);
                }
            });
            holder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MgnServiceActivity.this, PlayerActivity.class);
                    VitamioVideoModel model = new VitamioVideoModel();
                    // Playback uses the url field, which holds the server path of the uploaded
                    // video.
                    model.setVideoPath(videoList.get(position).getUrl());
                    intent.putExtra(VitamioVideoModel.KEY, model);
                    startActivity(intent);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the trailing add cell reacts to a tap on the cell itself.
                    if (position == videoList.size()) {
                        showVideoSourceDialog();
                    }
                }
            });
            if (parent instanceof CustomGridView) {
                if (((CustomGridView) parent).inMeasure) {
                }
            }
            return convertView;
        }

        public class VideoViewHolder {
            public ImageView imageView;
            public ImageView deleteView;
            public ImageView playView;
            public RelativeLayout mediaLayout;
        }

    }

    /**
     * Feeds the gallery grid: one cell per non-cover image plus a trailing add cell, capped at
     * nine images. Image cells decode the processed local file and offer delete. The add cell
     * clears firstImageFlag and opens the image source dialog.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<TripServiceMediaBean> images;

        public void setData(List<TripServiceMediaBean> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // Example: 9 images give 10 cells, and position 9 is the add cell, which then shows
            // the limit message.
            return images.size() + 1;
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
            ImageViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_mgn_image, parent, false);
                viewHolder = new ImageViewHolder();
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_mgn_media);
                viewHolder.deleteView = (ImageView) convertView
                        .findViewById(R.id.iv_mgn_del);
                viewHolder.mediaLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_mgn_media);
                ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
                params.height = DensityUtil.dip2px(76);

                viewHolder.mediaLayout.setLayoutParams(params);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageViewHolder) convertView.getTag();
            }
            if (parent.getChildCount() == position) {

                // 最后一项为添加按钮
                if (position == images.size()) {
                    viewHolder.imageView
                            .setImageResource(R.mipmap.icon_mgn_media_add);
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    // Decoded straight from the processed local path; when decoding returns null,
                    // the cell keeps whatever it showed before.
                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(position).getUrl());
                    if (bitmap != null) {
                        viewHolder.imageView
                                .setImageBitmap(bitmap);
                        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    }

                }
            }
            final ImageViewHolder holder = viewHolder;
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal matches on the stored url, which for images is the local processed
                    // path saved by uploadImage.
                    String path = imageList.get(position).getUrl();
                    imageDao.deleteByName(pubMgnId, path);
                    imageList.remove(position);
                    imageAdapter.setData(imageList);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == images.size()) {
                        if (images.size() >= 9) {
                            ToastUtils.showToast(MgnServiceActivity.this, getString(R.string
                                    .mgn_service_img_max));
                        } else {
                            // Set to 0 so the upload callback adds the result to the gallery
                            // rather than replacing the cover.
                            firstImageFlag = 0;
                            showImageSourceDialog();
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

        public class ImageViewHolder {
            public ImageView imageView;
            public ImageView deleteView;
            public RelativeLayout mediaLayout;
        }
    }


}
