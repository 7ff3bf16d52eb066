/*
 * Edits an existing keeper service record. The id arrives under "pubMgnId" and the record loads
 * into keeperDetail. The user can replace the cover picture, add up to nine gallery pictures, add
 * videos and one audio clip, and edit text, price, calendar and service type in child screens. A
 * picture goes from camera or gallery to a crop, rotated when needed, and then to a two-file
 * upload whose answer fills coverMedia or imageList. Videos and audio are cut into 2 MiB pieces;
 * every piece but the last is sent at once, and the last is sent after the others are
 * acknowledged. Child-screen answers reach onActivityResult and are merged into keeperDetail or
 * the id fields, which submitService checks and posts for review.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import api.ResultCode;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import app.config.AppConstants;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.FileSizeUtils;
import com.solvabex.besttravel.common.utils.FilePathUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.MgnServiceFooterItem;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.external_utils.audio.RecordAudioActivity;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.external_utils.player.PlayerActivity;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;
import com.solvabex.besttravel.external_utils.upload.utils.FileAccessI;
import com.solvabex.besttravel.external_utils.upload.utils.FileUtil;
import com.solvabex.besttravel.external_utils.video.configuration.CaptureConfiguration;
import com.solvabex.besttravel.external_utils.video.configuration.PredefinedCaptureConfigurations;
import com.solvabex.besttravel.external_utils.videonew.MediaRecorderActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.bean.MediaData;
import com.solvabex.besttravel.module.bean.MediaIdData;
import com.solvabex.besttravel.module.bean.MediaResponseData;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.ManagerEditCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.bean.UploadPhotoResponseBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 维护管家信息页面 1 上传封面图片2 上传图片3 上传 视频 4 上传音频5上传文本
 */

public class MgnServiceUpdateActivity extends MyBaseActivity {

    private RelativeLayout uploadImageLayout;
    private TextView titleView;
    private TextView rightTagView;
    private ImageView backView;
    private LayoutInflater inflater;
    private ArrayList<MgnContentBean> contentList;
    /**
     * Price calendar lists filled from the loaded priceList and handed to the calendar screen.
     * specialList and calendarSpecialList start out holding the same ServiceDate objects.
     * calendarSpecialList is the one submitted as "special".
     */
    private ArrayList<ServiceDate> orderDayList;
    private ArrayList<ServiceDate> prePaymentList;
    private ArrayList<ServiceDate> specialList;
    private ArrayList<ServiceDate> calendarSpecialList;
    private ImageView uploadImageView;
    /**
     * Gallery pictures, not counting the cover. Each entry holds the processed picture's id and
     * url plus the source picture's id and url. initData reassigns it and loadKeeperDetail appends
     * to it.
     */
    private ArrayList<MediaData> imageList = new ArrayList<>();
    private LinearLayout footerLayout;
    private LinearLayout exampleLayout;
    // 上传图片
    private CustomGridView imageGrid;
    private ImageAdapter imageAdapter;
    // 上传视频
    private CustomGridView videoGrid;
    private VideoAdapter videoAdapter;
    private MgnServiceFooterItem typeItem;
    private MgnServiceFooterItem introItem;
    private MgnServiceFooterItem ruleItem;
    private MgnServiceFooterItem dataItem;
    private TextView previewView;
    private TextView releaseView;
    private ProgressBar progressBar;
    /**
     * Loaded record that the child screens edit in place and submitService reads. It is null until
     * loadKeeperDetail succeeds, which is why onClick refuses to act before then.
     */
    private KeeperEditDetail.Data keeperDetail;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; each EXTRA_ key names
     * the extra that the matching child screen receives or returns.
     */
    public static final int REQUEST_AUDIO = 1000;
    public static final String EXTRA_AUDIO_DATA  = "audio_data";
    public static final int REQUEST_VIDEO = 1001;
    public static final String EXTRA_VIDEO_DATA  = "video_data";
    public static final int REQUEST_CAMERA = 1002;
    public static final String EXTRA_KEEPER_DETAIL = "KEEPER_DETAIL_DATA";
    public static final int REQUEST_PRICE = 1003;
    public static final String EXTRA_PRICE_RESULT = "mgnPriceResult";
    public static final int REQUEST_INTRO = 1004;
    public static final String EXTRA_INTRO_RESULT = "pubIntroduceResult";
    public static final int REQUEST_CALENDAR = 1005;
    private static final String TIME_PATTERN = "yyyyMMdd_HHmmss";
    private static final String IMAGE_PREFIX = "image_";
    private static final String IMAGE_SUFFIX = ".jpg";


    public static final int REQUEST_IMPORT_VIDEO = 2001;
    private int keeperId = -1;
    public static final String TAG = MgnServiceUpdateActivity.class.getSimpleName();

    /**
     * Rotation read from the source picture before cropping. Any value other than 0 or 180
     * switches the crop to a square, and any non-zero value makes handleCropResult rotate the
     * cropped bitmap.
     */
    private int cropDegree = 0;
    /**
     * Crop output file. After a rotation it is replaced by the compressed file, and it is always
     * the processed half of the picture upload.
     */
    private File cropFile;
    /**
     * Target file handed to the camera. It is kept in a field because the REQUEST_CAMERA result is
     * located through it rather than through the returned intent.
     */
    private File cameraFile;
    /**
     * Path of the uncropped picture, set on camera and gallery results. It is sent as the original
     * half of the upload when the size check allows.
     */
    private String sourceImagePath;
    private String audioId;
    private String audioPath;

    private File tempFile;
    /**
     * Decides where a finished chunked upload lands: true stores audioId and audioPath, false
     * appends to videoList. It is read when the answer arrives, so it must not change while an
     * upload is running.
     */
    private boolean isAudioUpload;


    private ImageView audioMediaView;
    private ImageView audioDelView;
    private ImageOptions imageOptions;
    private ImageView audioPlayView;

    private LinearLayout popupAnchor;

    /**
     * Videos shown in the video grid, from the server or from finished uploads; only their media
     * ids are submitted.
     */
    private ArrayList<MediaData> videoList;
    private String groupId;
    private String serviceTypeId;

    /**
     * Rebuilt on each service-type click to carry the current selection into the picker.
     */
    private ArrayMap<ClassesModelImpl.ClassesItemGroupInfo, ArrayList<ClassesModelImpl.ClassesItemInfo>> classItemMap;
    private File tempVideoFile;

    /**
     * Url of the current cover, passed to the preview screen.
     */
    private String coverImageUrl;

    /**
     * Piece size for chunked uploads: 2*1024*1024 = 2,097,152 bytes.
     */
    private static final int  VIDEO_CUT_COUNT = 2*1024*1024;
    /**
     * Count of acknowledged non-final pieces. When it reaches chunkCount - 1 the held last piece
     * is sent, and the counter is then reset to 0.
     */
    private int mTmpCutCount = 0;
    /**
     * Holds the last piece of the file until every earlier piece is acknowledged;
     * splitAndUploadVideo replaces the array with that piece's bytes.
     */
    private byte[] mTmpBuffer = new byte[VIDEO_CUT_COUNT];
    private String videoPath;
    /**
     * Cover picture ids and urls. A null value means there is no cover, and that blocks
     * submitService.
     */
    private MediaData coverMedia;

    /**
     * A value of 1 routes the next picture upload to the cover and 0 routes it to the gallery. The
     * click that opened the picker sets it, and the upload answer reads it.
     */
    private int uploadTarget;

    /**
     * Returns a frame from the video at fpath, using getFrameAtTime with no time argument. From
     * SDK 14 on, the path goes through the overload that takes a header map. Bad paths and
     * retriever failures are swallowed and give null, and the finally block releases the retriever
     * in every case.
     */
    private Bitmap extractVideoFrame(String fpath, int width, int height) throws IOException {
        Bitmap result = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                retriever.setDataSource(fpath, new HashMap<String, String>());
            else
                retriever.setDataSource(fpath);
            result = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {}
        }
        return result;
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Size of the source picture as reported by ImageUtils. It is compared with 4 * 1024 *
            // 1024 below to decide which file goes in the original slot.
            int size = ImageUtils.getFileBitmapSize(sourceImagePath);
            LogUtils.info(TAG, "Source image Size:" + size);

            // With no rotation the crop output is uploaded as is. Above the threshold the cropped
            // file is sent in both slots, so the large source never goes out.
            if(cropDegree==0) {
                if (size > 4 * 1024 * 1024) {
                    uploadImages(cropFile.getAbsolutePath(), cropFile.getAbsolutePath());
                } else {
                    uploadImages(cropFile.getAbsolutePath(), sourceImagePath);
                }
                // The dialog opens after the request is queued and is closed by the upload's
                // answer or error.
                showLoadingNotCancelable();
            } else {
                //拿到剪切数据路径 ,获取图片Path也可以
                Uri uri = ImageCropHelper.getOutput(result);
                // For a rotated source, the code loads the crop output, turns it by cropDegree,
                // overwrites cropFile and compresses it. The compressed file replaces cropFile
                // before the same size test picks the original.
                Bitmap bitmap = ImageUtils.getBitmapFromUri(MgnServiceUpdateActivity.this, uri);
                if (bitmap != null) {
                    try {
                        bitmap = ImageUtils.rotateBitmap(cropDegree, bitmap);
                        ImageUtils.saveBitmap(bitmap, cropFile.getAbsolutePath());
                        cropFile = ImageUtils.compressAndSaveFile(cropFile.getAbsolutePath(), 2000, 1024, 1024);
                        if (size > 4 * 1024 * 1024) {
                            uploadImages(cropFile.getAbsolutePath(), cropFile.getAbsolutePath());
                        } else {
                            uploadImages(cropFile.getAbsolutePath(), sourceImagePath);
                        }
                        showLoadingNotCancelable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == ImageCropHelper.RESULT_ERROR) {
            // On a crop failure the helper's error message is shown and nothing is uploaded.
            Toast.makeText(MgnServiceUpdateActivity.this, ImageCropHelper.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the source rotation, creates the crop destination and opens the crop screen, whose
     * answer returns as ImageCropHelper.REQUEST_CROP. The output is bounded by the shorter screen
     * side. On a 1080 x 1920 screen size is 1080, so a 4:3 crop is capped at 1080 x 810 (1080 / 4
     * * 3, dividing first) and a square crop at 1080 x 1080.
     */
    private void startCrop(Uri source, String path) {
        cropDegree = 0;
        cropDegree = ImageUtils.getRotationDegree(path);
        LogUtils.info(TAG, "beginCrop degree = " + cropDegree);
        cropFile = createImageFile();
        Uri destination = Uri.fromFile(cropFile);
        int size = Math.min(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
        // 旋转90或270度的图片按正方形裁剪，其余按4:3裁剪
        if (cropDegree != 0 && cropDegree != 180) {
            ImageCropHelper.of(source, destination).withAspect(1, 1).withMaxSize(size, size).start(this);
        } else {
            ImageCropHelper.of(source, destination).withAspect(4, 3).withMaxSize(size, size / 4 * 3).start(this);
        }
    }


    /**
     * Sends one piece and treats its answer as the end of the whole upload: it closes the dialog
     * and, on success with data, stores the returned media id and path. It is used for the only
     * piece of a one-piece file and for the held last piece, so its answer carries the finished
     * media record.
     */
    private void uploadVideoFile(final int nTmpCount, final File tmpCutFile, final File sFile, final int totalCount) {
        HashMap<String, Object> param = new HashMap<>(4);
        // indexCount is the zero-based piece index and totalCount the number of pieces, so the
        // last piece of a three-piece file goes out as 2 of 3.
        param.put("indexCount", nTmpCount);
        param.put("name", sFile.getName());
        param.put("totalCount", totalCount);
        param.put("file", tmpCutFile);

        final String url = "http://www.app-server.example/index.php?m=Api&c=Video&a=uploader";
        HttpRequestUtils.uploadFile(url, param, new RequestCallBack<MediaResponseData>() {

            public void handleResult(MediaResponseData result) {
                dismissLoadingDialog();
                LogUtils.info(TAG,"result.status="+result.status);
                if (result.status == ResultCode.SUCCESS_CODE) {
                    if(result.data!=null) {
                        LogUtils.info(TAG,"result.isAudio="+isAudioUpload+",data.id="+result.data.id);
                        // isAudioUpload is read here, when the answer arrives, not when the upload
                        // started.
                        if (isAudioUpload) {
                            audioId=result.data.id;
                            audioPath = result.data.path;
                            updateAudioViews(audioId);
                        } else {
                            MediaData media = new MediaData();
                            media.setMediaId(result.data.id);
                            media.setMediaUrl(result.data.path);
                            media.setVideoThumbnial(sFile.getAbsolutePath());
                            videoList.add(media);
                            videoAdapter.setMediaList(videoList);
                        }
                    } else {
                        if (isAudioUpload) {
                            ToastUtils.showToast(MgnServiceUpdateActivity.this, "音频上传失败!");
                        } else {
                            ToastUtils.showToast(MgnServiceUpdateActivity.this, "视频上传失败!");
                        }
                    }
                } else {
                    if (isAudioUpload) {
                        ToastUtils.showToast(MgnServiceUpdateActivity.this, "音频上传失败!");
                    } else {
                        ToastUtils.showToast(MgnServiceUpdateActivity.this, "视频上传失败!");
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isAudioUpload) {
                    ToastUtils.showToast(MgnServiceUpdateActivity.this, "音频上传失败!");
                } else {
                    ToastUtils.showToast(MgnServiceUpdateActivity.this, "视频上传失败!");
                }
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(MediaResponseData result) {
                handleResult(result);
            }
        });
    }

    /**
     * Posts the original and the processed picture in one request, then stores the returned ids
     * according to uploadTarget. The length of the answer list picks the mapping. With one entry,
     * that entry is both processed and source; with two, index 1 is processed and index 0 is
     * source. Any other non-empty length changes nothing and shows no message.
     */
    private void uploadImages(final String imgPath, String orignalImgPath) {
        LogUtils.info(TAG, "imageUrl="+imgPath +",sourceImageUrl="+orignalImgPath);
        // The original goes first and the processed picture second, the order of the answer's ids.
        Map<String, Object> params = new LinkedHashMap<>();
        File originalImageFile = new File(orignalImgPath);
        File imageFile = new File(imgPath);
        params.put("file[]", new File[]{originalImageFile, imageFile});
        params.put("type", "keeper");
        HttpRequestUtils.request("http://www.app-server.example/index.php?m=Api&c=UploadFile&a=uploader", params, new RequestCallBack<UploadPhotoResponseBean>() {
            public void handleResult(UploadPhotoResponseBean data) {
                super.onSuccess(data);
                dismissLoadingDialog();
                if (data.data != null && data.data.size() > 0) {
                    if(data.data.size()==1) {
                        if(uploadTarget == 1) {
                            // The cover view shows the local processed file at once, not the
                            // uploaded url.
                            uploadImageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                            if(coverMedia==null) {
                                coverMedia = new MediaData();
                            }
                            coverImageUrl = data.data.get(0).cdn_path;
                            coverMedia.setMediaId(data.data.get(0).file_id);
                            coverMedia.setMediaUrl(data.data.get(0).cdn_path);
                            coverMedia.setMediaSourceId(data.data.get(0).file_id);
                            coverMedia.setMediaSourceUrl(data.data.get(0).cdn_path);
                        } else {
                            imageList.add(new MediaData(data.data.get(0).file_id, data.data.get(0).cdn_path, data.data.get(0).file_id, data.data.get(0).cdn_path));
                            imageAdapter.setMediaList(imageList);
                        }
                    }
                    if(data.data.size()==2) {
                        if(uploadTarget == 1) {
                            uploadImageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                            if(coverMedia==null) {
                                coverMedia = new MediaData();
                            }
                            // coverImageUrl follows the processed picture, and this is the url the
                            // preview receives.
                            coverImageUrl = data.data.get(1).cdn_path;
                            coverMedia.setMediaId(data.data.get(1).file_id);
                            coverMedia.setMediaUrl(data.data.get(1).cdn_path);
                            coverMedia.setMediaSourceId(data.data.get(0).file_id);
                            coverMedia.setMediaSourceUrl(data.data.get(0).cdn_path);
                        } else {
                            // Index 1's id and url go first and index 0's second, mirroring the
                            // setters used for the cover above.
                            imageList.add(new MediaData(data.data.get(1).file_id, data.data.get(1).cdn_path, data.data.get(0).file_id, data.data.get(0).cdn_path));
                            imageAdapter.setMediaList(imageList);
                        }
                    }
                } else {
                    ToastUtils.showToast(MgnServiceUpdateActivity.this, "图片上传失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(MgnServiceUpdateActivity.this, "图片上传失败!");
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(UploadPhotoResponseBean result) {
                handleResult(result);
            }
        });
    }

    /**
     * An empty id switches the tile to the add icon and hides play and delete. onClick reads this
     * visibility to decide whether a tap on the audio tile starts a new recording.
     */
    private void updateAudioViews(String audioId) {
        if (!TextUtils.isEmpty(audioId)) {
            audioPlayView.setVisibility(View.VISIBLE);
            audioDelView.setVisibility(View.VISIBLE);
            audioMediaView.setImageResource(R.mipmap.icon_mgn_audio_bg);
        } else {
            audioPlayView.setVisibility(View.GONE);
            audioDelView.setVisibility(View.GONE);
            audioMediaView.setImageResource(R.mipmap.icon_mgn_media_add);
        }
    }

    /**
     * Routes every clickable view to onClick. It must run after initViews has looked up each of
     * these fields.
     */
    private void bindListeners() {
        typeItem.setOnClickListener(this);
        introItem.setOnClickListener(this);
        ruleItem.setOnClickListener(this);
        dataItem.setOnClickListener(this);
        previewView.setOnClickListener(this);
        releaseView.setOnClickListener(this);
        audioMediaView.setOnClickListener(this);
        audioPlayView.setOnClickListener(this);
        audioDelView.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        exampleLayout.setOnClickListener(this);
    }

    /**
     * Checks and posts the whole record in a fixed order. The cover comes first, then the service
     * type, the title and the price, and each missing item shows a toast and returns before any
     * request is made. Media go only as ids, and the text and price fields come from keeperDetail,
     * which onClick has already ensured is loaded.
     */
    private void submitService() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", keeperId);
        // introList carries the cover first and then the gallery pictures in grid order.
        // loadKeeperDetail reads picList back the same way, taking index 0 as the cover.
        List<MediaIdData> cdnPics = new ArrayList<>();
        if(coverMedia==null) {
            ToastUtils.showToast(MgnServiceUpdateActivity.this,"请上传首图");
            return;
        } else {
            MediaIdData idData = new MediaIdData();
            idData.setImageId(coverMedia.getMediaId());
            idData.setImageSourceId(coverMedia.getMediaSourceId());
            cdnPics.add(idData);

            if (imageList != null && imageList.size() > 0) {
                List<MediaIdData> mediaList = new ArrayList<>();
                for(int i=0;i<imageList.size();i++) {
                    MediaIdData mediaData = new MediaIdData();
                    mediaData.setImageId(imageList.get(i).getMediaId());
                    mediaData.setImageSourceId(imageList.get(i).getMediaSourceId());
                    mediaList.add(mediaData);
                    LogUtils.info(TAG,"MediaId="+imageList.get(i).getMediaId()+",MediaSourceId="+imageList.get(i).getMediaSourceId());
                }
                cdnPics.addAll(mediaList);
            }

            params.put("introList", cdnPics);

            // Videos are sent only by id. With an empty list, videoList is left out of the
            // request.
            if (videoList != null && videoList.size() > 0) {
                List<String> videoIdList = new ArrayList<>();
                for(int i=0;i<videoList.size();i++) {
                    String videoId = videoList.get(i).getMediaId();
                    LogUtils.info(TAG,"videoId="+videoId);
                    videoIdList.add(videoId);
                }
                params.put("videoList", videoIdList);
            } else {
                LogUtils.info(TAG,"未上传视频文件");
            }

            // At most one audio clip exists, and it is sent as a single-element voiceList.
            if(!TextUtils.isEmpty(audioId)) {
                List<String> audioIdList = new ArrayList<>();
                audioIdList.add(audioId);
                LogUtils.info(TAG,"audioId="+audioId);
                params.put("voiceList", audioIdList);
            } else {
                LogUtils.info(TAG,"未上传音频文件");
            }

            // serviceTypeId is assigned only in loadKeeperDetail and in the request 100 result.
            if(TextUtils.isEmpty(serviceTypeId)) {
                ToastUtils.showToast(MgnServiceUpdateActivity.this,"请选择服务类型");
                return;
            } else {
                params.put("serviceType",serviceTypeId);
            }

            // The text fields come from the intro screen's result. Only the title is required; the
            // rest are sent even when empty.
            if(TextUtils.isEmpty(keeperDetail.title)) {
                ToastUtils.showToast(MgnServiceUpdateActivity.this,"请输入标题");
                return;
            } else {
                params.put("title", keeperDetail.title);
                params.put("service_time", keeperDetail.service_time);
                params.put("attentions", keeperDetail.attentions);
                params.put("language", keeperDetail.language);
                params.put("service_intro", keeperDetail.service_intro);
                params.put("service_num", keeperDetail.service_num);
                params.put("address", keeperDetail.address);
                params.put("city_name", keeperDetail.city_name);
            }

            // Price is required, and price_in, price_out and the special dates go with it.
            // calendarSpecialList is null only when the calendar screen returned no list, and then
            // "special" is left out.
            if(TextUtils.isEmpty(keeperDetail.price)){
                ToastUtils.showToast(MgnServiceUpdateActivity.this,"请输入价格");
                return;
            } else {
                params.put("price", keeperDetail.price);
                params.put("price_in", keeperDetail.price_in);
                params.put("price_out", keeperDetail.price_out);
                if(calendarSpecialList!=null) {
                    List<Special> specials = new ArrayList<>();
                    for (int i = 0; i < calendarSpecialList.size(); i++) {
                        Special special = new Special();
                        special.setTime(calendarSpecialList.get(i).getDate());
                        special.setType(calendarSpecialList.get(i).getType());
                        special.setPrice(calendarSpecialList.get(i).getPrice());
                        specials.add(special);
                    }
                    params.put("special", specials);
                }

                // The dialog stays until the request answers. A success status finishes this
                // screen, and any other status shows the server's info text.
                showLoadingNotCancelable();
                HttpRequestUtils.postJson("http://www.app-server.example/index.php?m=api&c=Keeper&a=headPic", params, new RequestCallBack<CommonBean>() {
                    public void handleResult(CommonBean data) {
                        super.onSuccess(data);
                        dismissLoadingDialog();
                        if (data.status == ResultCode.SUCCESS_CODE) {
                            ToastUtils.showToast(MgnServiceUpdateActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                            MgnServiceUpdateActivity.this.finish();
                        } else {
                            ToastUtils.showToast(MgnServiceUpdateActivity.this, data.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        ToastUtils.showToast(MgnServiceUpdateActivity.this, R.string.exception_request);
                    }

                    @Override
                    public void onSuccess(CommonBean result) {
                        handleResult(result);
                    }
                });
            }
        }
    }



    /**
     * Opens a centred 250 x 135 dp popup with camera, gallery and cancel choices; each choice
     * starts its action and then dismisses the popup. Gallery leads to
     * ImageCropHelper.REQUEST_PICK and camera to REQUEST_CAMERA, and both end in startCrop.
     */
    private void showImagePicker() {
        View popupView = LayoutInflater.from(MgnServiceUpdateActivity.this).inflate(R.layout.alert_header_change, null);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置宽高
        popup.setHeight(DensityUtil.dip2px(135));
        popup.setWidth(DensityUtil.dip2px(250));
        // 设置背景
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
        popup.setBackgroundDrawable(dw);
        // 设置点击屏幕消失
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        // 展示
        popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
        popup.update();

        TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
        TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);
        TextView tv_cancle = (TextView) popupView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCropHelper.pickImage(MgnServiceUpdateActivity.this);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Creates the target file before launching the camera. The file is shared through
     * ImageUtils.getShareUri, and the result handler later looks for the picture at cameraFile.
     */
    private void openCamera() {
        cameraFile = createImageFile();
        Uri uri = ImageUtils.getShareUri(this, cameraFile);
        Intent cameraIntent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * Builds image_<yyyyMMdd_HHmmss>.jpg in the external storage root without creating the file.
     * The name only resolves to the second, so two calls within one second return the same path.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(new Date());
        String imageFileName = Environment.getExternalStorageDirectory() + File.separator + IMAGE_PREFIX + timeStamp + IMAGE_SUFFIX;
        return new File(imageFileName);
    }

    /**
     * Creates the app root and manager directories only when external storage is mounted. The
     * mkdirs results are not checked.
     */
    private void ensureStorageDirs() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File rootDir = new File(AppConstants.ROOT_DIR);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File managerDir = new File(AppConstants.MANAGER_DIR);
            if (!managerDir.exists()) {
                managerDir.mkdirs();
            }
        }
    }

    /**
     * Bundles fixed recorder settings: 720p, high quality, a maximum duration of 60 and a maximum
     * file size of 200 in CaptureConfiguration's own units, with the prompt shown.
     */
    private CaptureConfiguration buildCaptureConfig() {
        PredefinedCaptureConfigurations.CaptureResolution mResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_720P;
        PredefinedCaptureConfigurations.CaptureQuality mQuality = PredefinedCaptureConfigurations.CaptureQuality.HIGH;
        int maxDuration = 60;
        int maxFileSize = 200;
        boolean showPrompt = true;
        return new CaptureConfiguration(mResolution, mQuality, maxDuration, maxFileSize, showPrompt);
    }

    /**
     * Reuses the picture popup layout and relabels its two options as record and select. Record
     * opens the in-app recorder (REQUEST_VIDEO); select opens the system chooser
     * (REQUEST_IMPORT_VIDEO).
     */
    private void showVideoPicker() {
        View popupView = LayoutInflater.from(MgnServiceUpdateActivity.this).inflate(R.layout.alert_header_change, null);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置宽高
        popup.setHeight(DensityUtil.dip2px(135));
        popup.setWidth(DensityUtil.dip2px(250));
        // 设置背景
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
        popup.setBackgroundDrawable(dw);
        // 设置点击屏幕消失
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        // 展示
        popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
        popup.update();

        TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
        tv_photo.setText(getString(R.string.video_recorder));
        TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);
        tv_select.setText(getString(R.string.video_selected));
        TextView tv_cancle = (TextView) popupView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideoFile();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Asks any app holding openable video content to return one. onActivityResult resolves the
     * returned Uri to a path and checks its size.
     */
    private void pickVideoFile() {
        Intent videoIntent = new Intent();
        videoIntent.setAction(Intent.ACTION_GET_CONTENT);
        videoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        videoIntent.setType("video/*");
        startActivityForResult(
                Intent.createChooser(videoIntent, getString(R.string.video_selected)), REQUEST_IMPORT_VIDEO);
    }

    /**
     * The recorder returns the file path under EXTRA_VIDEO_DATA.
     */
    private void recordVideo() {
        Intent videoIntent = new Intent(this,MediaRecorderActivity.class);
        startActivityForResult(videoIntent,REQUEST_VIDEO);
    }


    /**
     * Sends one non-final piece. Each answer with status 203 counts one acknowledged piece. When
     * the count reaches chunkCount - 1, the held last piece in mTmpBuffer is written to a
     * temporary file and sent through uploadVideoFile, whose answer completes the upload. Any
     * other status, a null answer or an error closes the dialog without adding to the count.
     */
    private void uploadVideoChunk(final int nTmpCount, final File tmpCutFile, final File sFile, final int totalCount) {
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("indexCount", nTmpCount);
        param.put("name", sFile.getName());
        param.put("totalCount", totalCount);
        param.put("file", tmpCutFile);
        final String url = "http://www.app-server.example/index.php?m=Api&c=Video&a=uploader";
        HttpRequestUtils.uploadFile(url, param, new RequestCallBack<CommonBean>() {

            public void handleResult(CommonBean result) {
                if(null!=result){
                    if(result.status==203){
                        mTmpCutCount++;
                        // 其余分片都已上传后，再上传保存的最后一片
                        if(mTmpCutCount==chunkCount-1){
                            LogUtils.info(TAG,"mTmpCutCount="+mTmpCutCount);
                            showLoadingNotCancelable();
                            // The held piece's index equals mTmpCutCount, for example 2 for a
                            // three-piece file, because it is read before the reset below.
                            String strAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            uploadVideoFile(mTmpCutCount,FileUtil.saveBytesToFile(mTmpBuffer,strAbsolutePath, sFile.getName() +  "＿"+ mTmpCutCount + ".tmp"),sFile,chunkCount);
                            // Reset so the next upload counts from zero; splitAndUploadVideo also
                            // resets it before starting.
                            mTmpCutCount = 0;
                        }
                    } else {
                        dismissLoadingDialog();
                    }
                } else{
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(MgnServiceUpdateActivity.this, "视频上传失败!");
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(CommonBean result) {
                handleResult(result);
            }
        });
    }

    /**
     * Number of pieces in the current upload. splitAndUploadVideo sets it and the answers to
     * uploadVideoChunk read it.
     */
    private int chunkCount;
    /**
     * Reads the file at path piece by piece through FileAccessI and starts the chunked upload used
     * for both video and audio. Pieces before the last are saved as temporary files in the
     * external storage root and sent at once through uploadVideoChunk. A one-piece file goes
     * straight to uploadVideoFile; otherwise the last piece waits in mTmpBuffer. Any exception
     * closes the dialog and shows the audio or video failure toast.
     */
    public void splitAndUploadVideo(final String method, final String path) {
        FileAccessI fileAccessI;
        try {
            Long nStartTmpPos = 0L;
            fileAccessI = new FileAccessI(path, nStartTmpPos);
            Long nLength = fileAccessI.getFileLength();
            LogUtils.info("", "length" +  nLength);
            int nTmpCount = 0;
            File sFile = new File(path);
            long nStart = nStartTmpPos;
            int totalCount;
            // Ceiling division. A 5 MiB file (5,242,880 bytes) holds 2 full pieces with 1,048,576
            // bytes left over, so totalCount = 3; exactly 4 MiB gives 2.
            if(nLength%VIDEO_CUT_COUNT==0L) {
                totalCount = (int) (nLength / VIDEO_CUT_COUNT);
            } else {
                totalCount = (int) (nLength / VIDEO_CUT_COUNT + 1);
            }
            // Reset here because every pending piece answer reads this shared counter.
            mTmpCutCount = 0;
            chunkCount = totalCount;
            while (nStart < nLength) {
                FileAccessI.ContentChunk chunk = fileAccessI.getContent(nStart);
                long count = chunk.count;
                LogUtils.info("", "nStart" + nStart +",totalCount="+totalCount);
                byte[] bytes = chunk.data;
                String tmpName = sFile.getName() + "＿" + nTmpCount;
                // nStart advances by the bytes actually read, so the loop ends once the whole
                // length is consumed.
                nStart += count;
                // Piece indexes 0 to totalCount - 2 go out immediately; for a totalCount of 3
                // these are 0 and 1.
                if (nTmpCount < totalCount - 1) {
                    String strAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    uploadVideoChunk(nTmpCount,FileUtil.saveBytesToFile(bytes, strAbsolutePath, tmpName + ".tmp"),sFile,totalCount);
                    nTmpCount++;
                    continue;
                }
                // A single piece has nothing to wait for, so it is sent as the final piece at
                // once.
                if(totalCount==1) {
                    showLoadingNotCancelable();
                    String strAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    uploadVideoFile(0,FileUtil.saveBytesToFile(bytes,strAbsolutePath, tmpName + ".tmp"),sFile,totalCount);
                    return;
                }
                // 最后一片先保存，待其余分片上传完成后再上传
                mTmpBuffer = bytes;
            }
        } catch (Exception e) {
            dismissLoadingDialog();
            ToastUtils.showToast(MgnServiceUpdateActivity.this, isAudioUpload ? "音频上传失败!" : "视频上传失败!");
        }
    }

    /**
     * Builds a full-screen-kind frame from a local video file. When no frame can be made it falls
     * back to the transparent placeholder drawable.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if(bitmap==null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_round_transparent_bg);
        }
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_service;
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageGrid = (CustomGridView) findViewById(R.id.id_mgn_service_img_gv);
        videoGrid = (CustomGridView) findViewById(R.id.id_mgn_service_video_gv);
        previewView = (TextView) findViewById(R.id.tv_preview);
        releaseView = (TextView) findViewById(R.id.tv_release);
        audioMediaView = (ImageView) findViewById(R.id.iv_mgn_audio_media);
        audioDelView = (ImageView) findViewById(R.id.iv_mgn_audio_del);
        audioPlayView = (ImageView) findViewById(R.id.iv_mgn_audio_play);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        uploadImageView = (ImageView) findViewById(R.id.id_upload_image_iv);
        progressBar = (ProgressBar) findViewById(R.id.pbTitle);
        typeItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_type);
        introItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_intro);
        ruleItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_rule);
        dataItem = (MgnServiceFooterItem) findViewById(R.id.mgn_service_data);
        titleView = (TextView)findViewById(R.id.title);
        rightTagView = (TextView)findViewById(R.id.rightTag);
        backView = (ImageView) findViewById(R.id.gobackIv);
        rightTagView.setVisibility(View.GONE);

        exampleLayout = (LinearLayout) findViewById(R.id.ll_img_example);
        popupAnchor = (LinearLayout) findViewById(R.id.ll_mgnservice_contains);
        // Listeners are attached only after every view is found, because bindListeners
        // dereferences each field.
        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        titleView.setText(getString(R.string.mgn_add));

        progressBar.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        contentList = new ArrayList<MgnContentBean>();
        orderDayList = new ArrayList<>();
        prePaymentList = new ArrayList<>();
        specialList = new ArrayList<>();
        calendarSpecialList = new ArrayList<>();
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();

        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth() ,DensityUtil.dip2px((float) 240))
                .build();

        // keeperId stays -1 without extras, and getInt gives 0 when the key is missing; both fail
        // the test below.
        if( getIntent()!=null&&getIntent().getExtras()!=null ){
            keeperId = getIntent().getExtras().getInt("pubMgnId");
        }

        // Only a positive id is loaded. Otherwise an error toast appears, keeperDetail stays null,
        // and every later click stops at the check in onClick.
        if (keeperId > 0) {
            loadKeeperDetail(keeperId);
        } else {
            ToastUtils.showToast(MgnServiceUpdateActivity.this, R.string.exception);
        }

        typeItem.setTitleAndContent(getString(R.string.service_type), getString(R.string.service_type_base));
        introItem.setTitleAndContent(getString(R.string.service_introduce), getString(R.string.service_introduce_base));
        ruleItem.setTitleAndContent(getString(R.string.price_set), getString(R.string.service_price_rule_base));
        dataItem.setTitleAndContent(getString(R.string.dateSet), getString(R.string.service_date_set_base));
    }

    /**
     * Fetches the record for id and spreads it across the screen's state: the cover and gallery
     * from picList, the videos, the first audio clip, the service type and the three price
     * calendars. It also creates both grid adapters, so the grids have no adapter until this
     * request succeeds.
     */
    public void loadKeeperDetail(int id) {
        showLoadingNotCancelable();
        Map<String, Object> params = new HashMap<>(1);
        params.put("kid", ""+id);
        HttpRequestUtils.request("http://www.app-server.example/index.php?m=Api&c=Keeper&a=editDetail", params, new RequestCallBack<KeeperEditDetail>() {
            public void handleResult(KeeperEditDetail data) {
                super.onSuccess(data);
                dismissLoadingDialog();
                if (data.status == ResultCode.SUCCESS_CODE && data.data != null) {
                    keeperDetail = data.data;
                    // picList index 0 becomes the cover and the remaining entries become gallery
                    // items. fid and pic_url are kept as the processed pair, fid_s and pic_s_url
                    // as the source pair.
                    if(keeperDetail.picList!=null&&keeperDetail.picList.size()>0) {
                        coverMedia = new MediaData();
                        coverMedia.setMediaId(keeperDetail.picList.get(0).fid);
                        coverMedia.setMediaUrl(keeperDetail.picList.get(0).pic_url);
                        coverMedia.setMediaSourceId(keeperDetail.picList.get(0).fid_s);
                        coverMedia.setMediaSourceUrl(keeperDetail.picList.get(0).pic_s_url);
                        x.image().bind(uploadImageView, keeperDetail.picList.get(0).pic_url,imageOptions);
                        coverImageUrl = keeperDetail.picList.get(0).pic_url;
                        for(int i=1;i<keeperDetail.picList.size();i++) {
                            MediaData mediaData = new MediaData();
                            mediaData.setMediaId(keeperDetail.picList.get(i).fid);
                            mediaData.setMediaUrl(keeperDetail.picList.get(i).pic_url);
                            mediaData.setMediaSourceId(keeperDetail.picList.get(i).fid_s);
                            mediaData.setMediaSourceUrl(keeperDetail.picList.get(i).pic_s_url);
                            imageList.add(mediaData);
                        }
                    }
                    imageAdapter = new ImageAdapter();
                    imageAdapter.setMediaList(imageList);
                    imageGrid.setAdapter(imageAdapter);

                    if(keeperDetail.videoList.size()>0) {
                        for(int i=0;i<keeperDetail.videoList.size();i++) {
                            MediaData mediaData = new MediaData();
                            mediaData.setMediaId(keeperDetail.videoList.get(i).id);
                            mediaData.setMediaUrl(keeperDetail.videoList.get(i).path);
                            mediaData.setVideoThumbnial(keeperDetail.videoList.get(i).image);
                            videoList.add(mediaData);
                        }
                    }
                    videoAdapter = new VideoAdapter();
                    videoAdapter.setMediaList(videoList);
                    videoGrid.setAdapter(videoAdapter);

                    // Only the first voice entry is kept. An empty list leaves audioId unset and
                    // the tile in its add state.
                    if(keeperDetail.voiceList.size()>0) {
                        audioId=keeperDetail.voiceList.get(0).id;
                        audioPath = keeperDetail.voiceList.get(0).path;
                    }
                    updateAudioViews(audioId);
                    serviceTypeId = keeperDetail.service_type;
                    // Each price calendar becomes a list of ServiceDate entries. Special dates
                    // also keep their type and go into both specialList, which the calendar screen
                    // receives, and calendarSpecialList, which is submitted.
                    if(keeperDetail.priceList!=null) {
                        if (data.data.priceList.orderDay != null) {
                            for (int i = 0; i < data.data.priceList.orderDay.size(); i++) {
                                ServiceDate orderDay = new ServiceDate();
                                orderDay.setDate(data.data.priceList.orderDay.get(i).time);
                                orderDay.setPrice(data.data.priceList.orderDay.get(i).price);
                                orderDayList.add(orderDay);
                            }
                        }
                        if (data.data.priceList.prePayment != null) {
                            for (int i = 0; i < data.data.priceList.prePayment.size(); i++) {
                                ServiceDate prePayment = new ServiceDate();
                                prePayment.setDate(data.data.priceList.prePayment.get(i).time);
                                prePayment.setPrice(data.data.priceList.prePayment.get(i).price);
                                prePaymentList.add(prePayment);
                            }
                        }
                        if (data.data.priceList.special != null) {
                            for (int i = 0; i < data.data.priceList.special.size(); i++) {
                                ServiceDate specialDate = new ServiceDate();
                                specialDate.setDate(data.data.priceList.special.get(i).time);
                                specialDate.setPrice(data.data.priceList.special.get(i).price);
                                specialDate.setType(data.data.priceList.special.get(i).type);
                                specialList.add(specialDate);
                                calendarSpecialList.add(specialDate);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissLoadingDialog();
                ToastUtils.showToast(MgnServiceUpdateActivity.this, R.string.exception_request);
            }

            @Override
            public void onSuccess(KeeperEditDetail result) {
                handleResult(result);
            }
        });
    }


    /**
     * Dispatches child-screen answers by request code. Each case acts when an intent came back;
     * only the crop case looks at resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        String pathName;
        switch (requestCode){
            // Audio goes through the same chunked upload as video. isAudioUpload is set first so
            // that the final answer stores the clip as audioId and audioPath.
            case REQUEST_AUDIO:
                if(data!=null) {
                    String audioPath = data.getStringExtra(EXTRA_AUDIO_DATA);
                    if(!TextUtils.isEmpty(audioPath)) {
                        showLoadingNotCancelable();
                        isAudioUpload = true;
                        splitAndUploadVideo("",audioPath);
                    }
                }
                break;
            case REQUEST_VIDEO:
                if(data!=null) {
                    String videoPath = data.getStringExtra(EXTRA_VIDEO_DATA);
                    if(!TextUtils.isEmpty(videoPath)) {
                        isAudioUpload = false;
                        showLoadingNotCancelable();
                        splitAndUploadVideo("",videoPath);
                    }
                }
                break;
            // No path comes back from the camera; the picture is expected in cameraFile.
            // sourceImagePath is set before cropping because handleCropResult reads it.
            case REQUEST_CAMERA:
                LogUtils.info(TAG,"MGN_CARMERA_RESULT");
                if(cameraFile!=null&&cameraFile.exists()) {
                    LogUtils.info(TAG,"mCameraImageFile="+cameraFile.getAbsolutePath());
                    Uri sourceUri = Uri.fromFile(cameraFile);
                    String strSourceImagePath = cameraFile.getAbsolutePath();
                    sourceImagePath = strSourceImagePath;
                    if(!TextUtils.isEmpty(strSourceImagePath)) {
                        startCrop(sourceUri, strSourceImagePath);
                    }
                }
                break;
            case REQUEST_PRICE:
                if(data!=null) {
                    // Price and intro results overwrite only their own fields of keeperDetail and
                    // leave media and the other fields as they were.
                    KeeperEditDetail.Data data_price = (KeeperEditDetail.Data) data.getSerializableExtra(EXTRA_PRICE_RESULT);
                    keeperDetail.price=data_price.price;
                    keeperDetail.price_in=data_price.price_in;
                    keeperDetail.price_out=data_price.price_out;
                }
                break;
            case REQUEST_INTRO:
                if(data!=null) {
                    KeeperEditDetail.Data data_intro = (KeeperEditDetail.Data) data.getSerializableExtra(EXTRA_INTRO_RESULT);
                    keeperDetail.title = data_intro.title;
                    keeperDetail.service_time = data_intro.service_time;
                    keeperDetail.attentions = data_intro.attentions;
                    keeperDetail.language = data_intro.language;
                    keeperDetail.service_intro = data_intro.service_intro;
                    keeperDetail.service_num = data_intro.service_num;
                    keeperDetail.address = data_intro.address;
                    keeperDetail.city_name = data_intro.city_name;
                }
                break;
            // Crop answers are handled only when an intent came back, and handleCropResult then
            // branches on resultCode.
            case ImageCropHelper.REQUEST_CROP:
                if(data!=null) {
                    handleCropResult(resultCode, data);
                }
                break;
            case REQUEST_CALENDAR:
                if(data!=null) {
                    // The calendar's list replaces calendarSpecialList for submission. It is also
                    // copied into specialList so the new dates show when the calendar reopens.
                    calendarSpecialList = (ArrayList<ServiceDate>) data.getSerializableExtra("CAR_DATE_KEY");
                    if(specialList!=null&&calendarSpecialList!=null) {
                        specialList.clear();
                        specialList.addAll(calendarSpecialList);
                    }
                }
                break;
            // This request code carries "serviceTypeResult", and only keeperDetail.service_type is
            // updated from it.
            case 8193:
                if(data!=null) {
                    KeeperEditDetail.Data selectedService = (KeeperEditDetail.Data) data.getSerializableExtra("serviceTypeResult");
                    keeperDetail.service_type=selectedService.service_type;
                }
                break;
            // For a gallery pick, the Uri is resolved to a file path and kept as sourceImagePath.
            // The crop starts only when a path was found.
            case ImageCropHelper.REQUEST_PICK:
                if(data!=null) {
                    uri = data.getData();
                    pathName = FilePathUtils.getPath(MgnServiceUpdateActivity.this, uri);
                    sourceImagePath = pathName;
                    LogUtils.info(TAG, "Crop.REQUEST_PICK=" + pathName);
                    if(!TextUtils.isEmpty(pathName)) {
                        startCrop(uri, pathName);
                    }
                }
                break;
            case REQUEST_IMPORT_VIDEO:
                if (data != null) {
                    uri = data.getData();
                    if (uri != null) {
                        pathName = FilePathUtils.getPath(this, uri);
                        // Zero-byte files are refused, as are files over 50 * 1024 * 1024 =
                        // 52,428,800 bytes; both cases return without starting an upload.
                        long fileSize = FileSizeUtils.getFileSize(pathName);
                        LogUtils.info("===REQUEST_CODE_IMPORT_VIDEO===", pathName+",fileSize="+fileSize);
                        if(fileSize==0) {
                            ToastUtils.showToast(this,"文件异常!");
                            return;
                        }
                        if(fileSize>50*1024*1024) {
                            ToastUtils.showToast(this,"超出视频大小限制!");
                            return;
                        }

                        showLoadingNotCancelable();
                        isAudioUpload = false;
                        splitAndUploadVideo("",pathName);
                    }
                }
                break;
            // Result of the service-type picker started with request 100. Both the group and the
            // child extra must have the expected types before serviceTypeId and groupId change.
            case 100:
                if (data != null) {
                    Parcelable group = data.getParcelableExtra("KEY_GROUP");
                    Parcelable child = data.getParcelableExtra("KEY_CHILD");
                    ClassesModelImpl.ClassesItemGroupInfo groupInfo = null;
                    if (group != null && group instanceof ClassesModelImpl.ClassesItemGroupInfo) {
                        groupInfo = (ClassesModelImpl.ClassesItemGroupInfo) group;
                    }
                    ClassesModelImpl.ClassesItemInfo childInfo = null;
                    if (child != null && child instanceof ClassesModelImpl.ClassesItemInfo) {
                        childInfo = ((ClassesModelImpl.ClassesItemInfo) child);
                    }

                    if(groupInfo!=null&&childInfo!=null) {
                        TraceLogger.logInfo("组ID:" + groupInfo.getId());
                        TraceLogger.logInfo("子ID:" + childInfo.getId());
                        serviceTypeId = ((ClassesModelImpl.ClassesItemInfo) child).getId();
                        groupId = ((ClassesModelImpl.ClassesItemGroupInfo) group).getId();
                    }
                }
                break;
        }
    }

    /**
     * super.onClick runs first for every click. The keeperDetail check then blocks all the cases
     * below until the record is loaded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(keeperDetail==null) {
            ToastUtils.showToast(MgnServiceUpdateActivity.this, R.string.exception);
            return ;
        }
        switch (v.getId()) {
            case R.id.id_upload_image_rl:
                // An uploadTarget of 1 sends the next picture upload to the cover.
                uploadTarget = 1;
                showImagePicker();
                break;
            case R.id.iv_mgn_audio_media:
                // A tap opens the recorder only when the tile shows no audio, that is, when play
                // and delete are both hidden; an existing clip has to be deleted first.
                if (audioDelView.getVisibility() == View.GONE && audioPlayView.getVisibility() == View.GONE) {
                    Intent intent = new Intent(this, RecordAudioActivity.class);
                    intent.putExtra("pubMgnId", "");
                    startActivityForResult(intent, REQUEST_AUDIO);
                }
                break;
            case R.id.iv_mgn_audio_del:
                // Deleting clears the id and path on this screen only. The empty audioId keeps
                // voiceList out of the next submission.
                if(!TextUtils.isEmpty(audioId)) {
                    audioId = "";
                    audioPath = "";
                    updateAudioViews(audioId);
                }
                break;
            case R.id.tv_preview:
                // The preview gets the current state of this screen, including edits not yet
                // submitted.
                Intent intenPreview = new Intent(this,PubMgnPreViewActivity.class);
                intenPreview.putExtra("preView", "2");
                intenPreview.putExtra("mFirstImageUrl", coverImageUrl);
                intenPreview.putExtra("mVideos", videoList);
                intenPreview.putExtra("mAudioUrl", audioPath);
                intenPreview.putExtra("mImages", imageList);
                intenPreview.putExtra("data",keeperDetail);
                startActivity(intenPreview);
                break;
            case R.id.tv_release:
                submitService();
                break;
            case R.id.mgn_service_type:
                Intent serviceTypeIntent = new Intent(this, ClassesActivity.class);

                // The picker is preselected with the current choice by wrapping serviceTypeId and
                // groupId in items whose other fields are empty. Unless both ids are set, the map
                // stays empty.
                ClassesModelImpl.SelectedMap mMap=new ClassesModelImpl.SelectedMap();
                classItemMap = new ArrayMap<>();
                if(!TextUtils.isEmpty(serviceTypeId)&&!TextUtils.isEmpty(groupId)) {
                    LogUtils.info(TAG,"key==="+serviceTypeId);
                    LogUtils.info(TAG,"values==="+groupId);
                    ArrayList<ClassesModelImpl.ClassesItemInfo> initList = new ArrayList<>();
                    ClassesModelImpl.ClassesItemInfo info = new ClassesModelImpl.ClassesItemInfo(serviceTypeId,"",groupId,"","","");
                    initList.add(info);
                    ClassesModelImpl.ClassesItemGroupInfo key = new ClassesModelImpl.ClassesItemGroupInfo(groupId,"","","","");
                    classItemMap.put(key,initList);
                }
                if(classItemMap!=null&&classItemMap.size()>0) {
                    Set<Entry<ClassesModelImpl.ClassesItemGroupInfo,ArrayList<ClassesModelImpl.ClassesItemInfo>>> set= classItemMap.entrySet();
                    Iterator<Entry<ClassesModelImpl.ClassesItemGroupInfo,ArrayList<ClassesModelImpl.ClassesItemInfo>>> iterator = set.iterator();
                    while(iterator.hasNext()){
                        Entry<ClassesModelImpl.ClassesItemGroupInfo,ArrayList<ClassesModelImpl.ClassesItemInfo>> entry = iterator.next();
                        mMap.add(entry.getKey(),entry.getValue());
                    }
                }
                serviceTypeIntent.putExtra("SelectedMap", mMap);
                startActivityForResult(serviceTypeIntent,100);
                break;
            case R.id.mgn_service_intro:
                Intent introIntent = new Intent(this,PubMgnServiceIntroActivity.class);
                introIntent.putExtra(MgnServiceUpdateActivity.TAG, MgnServiceUpdateActivity.REQUEST_INTRO);
                introIntent.putExtra(MgnServiceUpdateActivity.EXTRA_KEEPER_DETAIL, keeperDetail);
                startActivityForResult(introIntent,REQUEST_INTRO);
                break;
            case R.id.mgn_service_rule:
                Intent priceIntent = new Intent(this,PubMgnPriceRuleActivity.class);
                priceIntent.putExtra(MgnServiceUpdateActivity.TAG, MgnServiceUpdateActivity.REQUEST_PRICE);
                priceIntent.putExtra(MgnServiceUpdateActivity.EXTRA_KEEPER_DETAIL, keeperDetail);
                startActivityForResult(priceIntent,REQUEST_PRICE);
                break;
            case R.id.mgn_service_data:
                // The calendar needs the base price, so it opens only after the price screen has
                // set one.
                if(TextUtils.isEmpty(keeperDetail.price)){
                    ToastUtils.showToast(MgnServiceUpdateActivity.this,"请先进行价格规划设置,在进行日期设置");
                    return;
                }
                Intent dateIntent = new Intent(this,ManagerEditCalendarActivity.class);
                dateIntent.putExtra("PRICE_KEY",keeperDetail.price);
                // Three lists are sent as parcelable lists, and only the special dates come back,
                // under "CAR_DATE_KEY".
                dateIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_ORDERDAY_KEY",orderDayList);
                dateIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_PREPAYMENT_KEY",prePaymentList);
                dateIntent.putParcelableArrayListExtra("EDIT_DATE_ENTRY_INTER_SPECIAL_KEY",specialList);
                startActivityForResult(dateIntent,REQUEST_CALENDAR);
                break;
            case R.id.ll_img_example:
                openActivity(MgnImgExampleActivity.class);
                break;
        }
    }

    class ImageLoadThread extends Thread {
        final ImageView imageView;
        final String path;

        ImageLoadThread(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Adapter for the gallery grid: one cell per picture plus a trailing add cell. getCount is the
     * list size + 1, so 3 pictures give 4 cells with the add cell at position 3. getItem returns
     * null and getItemId returns 0, so cells are told apart by position alone.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<MediaData> mediaList;
        public void setMediaList(List<MediaData> list) {
            this.mediaList = list;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mediaList.size() + 1;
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
            final ImageHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mgn_image, parent, false);
                holder = new ImageHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_mgn_media);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_mgn_del);
                holder.mediaLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mgn_media);

                // The image's own LayoutParams object gets a 76 dp height and is set on the
                // container cell, so the cell takes that height.
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(76);
                holder.mediaLayout.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            // Content is bound only when position equals the number of children the grid already
            // holds, that is, when cells are being added in order. Otherwise the recycled view
            // keeps what it showed before.
            if(parent.getChildCount()==position) {
                if (position == mediaList.size()) {
                    holder.imageView.setImageResource(R.mipmap.icon_mgn_media_add);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    x.image().bind(holder.imageView, mediaList.get(position).getMediaUrl());
                    Bitmap bitmap = BitmapFactory.decodeFile(mediaList.get(position).getMediaUrl());
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            }
            // The delete handler captures this bind's position, removes that index from imageList
            // and then rebinds the whole grid.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageList.remove(position);
                    imageAdapter.setMediaList(imageList);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mediaList.size()) {
                        // The add cell refuses a tenth picture: with 9 pictures in the list, a tap
                        // only shows the limit message.
                        if(mediaList.size()>=9) {
                            ToastUtils.showToast(MgnServiceUpdateActivity.this,getString(R.string.mgn_service_img_max));
                        } else {
                            uploadTarget = 0;
                            showImagePicker();
                        }
                    }
                }
            });

            if (parent instanceof CustomGridView && ((CustomGridView) parent).inMeasure) {
            } else {
            }
            return convertView;
        }

        /**
         * View holder cached in the cell's tag so that recycled cells skip the view lookups.
         */
        public class ImageHolder {
            public RelativeLayout mediaLayout;
            public ImageView imageView;
            public ImageView deleteView;
        }

    }


    /**
     * Adapter for the video grid, laid out like the gallery adapter: one cell per video plus a
     * trailing add cell, with play and delete buttons on each video cell. It uses the same
     * position-based binding condition, and its delete handler removes the captured index from
     * videoList.
     */
    public class VideoAdapter extends BaseAdapter {
        private List<MediaData> mediaList;
        public void setMediaList(List<MediaData> list) {
            this.mediaList = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mediaList.size() + 1;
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
            VideoHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mgn_video, parent, false);
                holder = new VideoHolder();
                holder.thumbnailView = (ImageView) convertView.findViewById(R.id.iv_mgn_media);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_mgn_del);
                holder.playView = (ImageView) convertView.findViewById(R.id.iv_mgn_play);
                holder.mediaLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mgn_media);
                ViewGroup.LayoutParams layoutParams = holder.thumbnailView.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(76);
                holder.mediaLayout.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (VideoHolder) convertView.getTag();
            }
            if(parent.getChildCount()==position) {
                if (position == mediaList.size()) {
                    holder.thumbnailView.setImageResource(R.mipmap.icon_mgn_media_add);
                    holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.playView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.GONE);
                }  else {
                    String videoThumbnial = mediaList.get(position).getVideoThumbnial();
                    if(!TextUtils.isEmpty(videoThumbnial)) {
                        // Remote thumbnails, from loadKeeperDetail, load by url. Anything else is
                        // treated as a local video path, set after an upload, and a frame is taken
                        // from it during getView.
                        if(videoThumbnial.startsWith("http://")) {
                            x.image().bind(holder.thumbnailView, videoThumbnial);
                        } else {
                            holder.thumbnailView.setImageBitmap(getVideoThumbnail(videoThumbnial));
                            holder.thumbnailView.setBackground(getDrawable(R.drawable.bg_video_frame));
                        }
                    } else {
                        holder.thumbnailView.setImageResource(R.mipmap.img_round_transparent_bg);
                        holder.thumbnailView.setBackground(getDrawable(R.drawable.bg_video_frame));
                    }
                    holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            }

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoList.remove(position);
                    videoAdapter.setMediaList(videoList);
                }
            });
            // Play opens the player with the video's media url, the server path stored for both
            // loaded and uploaded videos.
            holder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MgnServiceUpdateActivity.this, PlayerActivity.class);
                    VitamioVideoModel data = new VitamioVideoModel();
                    data.setVideoPath(mediaList.get(position).getMediaUrl());
                    intent.putExtra(VitamioVideoModel.KEY, data);
                    startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check uses videoList, the same list object that was passed to
                    // setMediaList.
                    if (position == videoList.size()) {
                        showVideoPicker();
                    }
                }
            });

            if (parent instanceof CustomGridView && ((CustomGridView) parent).inMeasure) {
            } else {
            }
            return convertView;
        }

        public class VideoHolder {
            public RelativeLayout mediaLayout;
            public ImageView thumbnailView;
            public ImageView deleteView;
            public ImageView playView;
        }
    }
}
