/*
 * Bound service that uploads a picture or voice file as multipart form data and then sends a chat
 * message that points to the uploaded file. A client binds and hands an UploadTask to the
 * UploadTransfer binder. upload checks that the file exists and picks the picture or voice path by
 * task type. Each path posts the body off the calling thread, rebroadcasts its progress locally
 * under UPDATE_PROCESS_ACTION, parses the JSON reply into UploadResult and zips the task onto it.
 * On a success status the handler builds a prefixed JSON message and sends it through AvatarLoader
 * over AppApplication.connection; upload or send errors end in a toast.
 */
package com.solvabex.besttravel.module.xmpp.upload.service;

import api.ResultCode;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.db2.AvatarLoader;
import app.http.RetrofitProvider;
import app.util.ToastUtils;
import app.util.TraceLogger;

import com.google.gson.Gson;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.module.xmpp.upload.ImgJsonModel;
import com.solvabex.besttravel.module.xmpp.upload.LocalBroadcastReceiver;
import com.solvabex.besttravel.module.xmpp.upload.UploadTask;
import com.solvabex.besttravel.module.xmpp.upload.YuYinModel;

import rx.schedulers.Schedulers;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

import java.io.File;
import java.text.SimpleDateFormat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jivesoftware.smack.XMPPException;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;

/**
 * Progress broadcasts go through localBroadcastManager, which is set in onCreate, so uploads must
 * arrive after the service is created; Android runs onCreate before onBind.
 */
public class UploadImgService extends Service {

    /**
     * Registered in onCreate for the same action the progress listeners send, so this service's
     * own uploads reach it; unregistered in onDestroy.
     */
    private LocalBroadcastReceiver localBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Made once in the constructor, so every bind receives the same binder.
     */
    private UploadTransfer mUploadTransfer;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private UploadClient uploadClient;

    public UploadImgService() {
        mUploadTransfer = new UploadTransfer();
    }

    /**
     * Binder handed to clients by onBind. Calling parseUploadIntent checks the file and builds the
     * request on the caller's thread; the network call is then subscribed on an IO scheduler.
     */
    public class UploadTransfer extends Binder {
        public void parseUploadIntent(UploadTask uploadTask) {
            upload(uploadTask);
        }
    }

    /**
     * Endpoint used for both pictures and voice. The path is relative to the base URL of
     * RetrofitProvider.scalarsRetrofit, and the reply arrives as a raw String that is parsed later
     * with Gson.
     */
    public interface UploadClient {
        @POST("index.php?m=Api&c=UploadFile&a=uploader")
        Observable<String> imageUpload(@Body RequestBody file);
    }

    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadClient getUploadClient() {
        if (uploadClient == null) {
            uploadClient = RetrofitProvider.scalarsRetrofit.create(UploadClient.class);
        }
        return uploadClient;
    }

    /**
     * Runs on the thread that delivered the result, because no observeOn is applied. A null
     * result, or any status other than ResultCode.SUCCESS_CODE, ends here with no message and no
     * toast.
     */
    private void parseUploadResult(UploadResult uploadResult) {

        if (uploadResult != null && uploadResult.getStatus() == ResultCode.SUCCESS_CODE) {
            TraceLogger.logError("发送成功,图片url:" + uploadResult.getData().getFile().getCdn_path());
            ImgJsonModel model;
            String imgJson;
            // The task is attached by the zip in prepareUploadImage, and it supplies the
            // recipient.
            if (uploadResult.getUploadTask() != null) {
                model = new ImgJsonModel();
                // Scale is width divided by height, written as a float string: width "640" and
                // height "480" give "1.3333334". An empty height leaves the scale unset. A width
                // or height that does not parse throws here.
                if (!TextUtils.isEmpty(uploadResult.getData().getFile().getHeight())) {
                    float width = Float.parseFloat(uploadResult.getData().getFile().getWidth());
                    float height = Float.parseFloat(uploadResult.getData().getFile().getHeight());
                    float scale = width / height;
                    model.setImgScale(scale + "");
                }
                model.setImgUrl(uploadResult.getData().getFile().getCdn_path());
                imgJson = new Gson().toJson(model);
                TraceLogger.logError("图片json:" + imgJson);
                // The message is "[3]", the send time in whole seconds, "^&&&^", then the JSON. At
                // 1700000000123 ms it starts with "[3]1700000000^&&&^{".
                String imgContent = "[3]" + System.currentTimeMillis() / 1000 + "^&&&^" + imgJson;
                try {
                    // A failed send is told on the screen; the uploaded file is not sent again.
                    AvatarLoader.sendMessage(getApplicationContext(), AppApplication.connection,
                            imgContent, uploadResult.getUploadTask().getToUser());
                } catch (XMPPException e) {
                    e.printStackTrace();
                    showSendFailed();
                }
            }
        }
    }

    /**
     * Voice counterpart of parseUploadResult, with the same null and status checks. It links to
     * truth_path rather than cdn_path and adds the task's duration.
     */
    private void parserUploadVoiceResult(UploadResult uploadResult) {
        if (uploadResult != null && uploadResult.getStatus() == ResultCode.SUCCESS_CODE) {
            TraceLogger.logError("发送成功,语音url:" + uploadResult.getData().getFile().getTruth_path());
            YuYinModel model;
            String content;
            if (uploadResult.getUploadTask() != null) {
                model = new YuYinModel();
                model.setVoiUrl(uploadResult.getData().getFile().getTruth_path());
                model.setVTime(uploadResult.getUploadTask().getDuration());
                content = new Gson().toJson(model);
                TraceLogger.logError("content:" + content);
                // Same layout as the picture message, but with the "[2]" prefix.
                String voiceContent = "[2]" + System.currentTimeMillis() / 1000 + "^&&&^" + content;
                try {
                    AvatarLoader.sendMessage(getApplicationContext(), AppApplication.connection,
                            voiceContent, uploadResult.getUploadTask().getToUser());
                } catch (XMPPException e) {
                    e.printStackTrace();
                    showSendFailed();
                }
            }
        }
    }

    /**
     * Tells the user that a picture or voice message did not go out. Uploads and sends run off the
     * main thread, so the toast is posted to it.
     */
    private void showSendFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getApplicationContext(), "发送失败");
            }
        });
    }

    /**
     * 准备图片上传数据
     */
    private void prepareUploadImage(final UploadTask uploadTask) {
        // The MIME subtype is the text after the last dot of the file name: "a.jpg" gives
        // "image/jpg". A name with no dot, such as "pic", gives "image/pic", because lastIndexOf
        // returns -1 and substring then starts at 0.
        final File file = new File(uploadTask.getFilePath());
        final String fileName = file.getName();
        final RequestBody fileBody = RequestBody.create(MediaType.parse("image/" + fileName.substring(fileName.lastIndexOf(".") + 1)), file);
        UploadRequestBody uploadRequestBody = new UploadRequestBody(new UploadRequestBody.MultipartBodyBuilder() {
            @Override
            public void add(MultipartBody.Builder builder) {
                // Form fields sent with the file: type "im" and item_id taken from the task's
                // timestamp.
                builder.addFormDataPart("type", "im")
                        .addFormDataPart("item_id", uploadTask.getTimestamp() + "")
                        .addFormDataPart("file", fileName, fileBody);
            }
        }, new ProgressListener() {

            // Task id copied when the listener is built, so every broadcast names the upload it
            // belongs to.
            private final long id;

            {
                id = uploadTask.getId();
            }

            @Override
            public void onProgress(long done, long all, boolean hasFinish) {
                // Each progress call becomes one local broadcast carrying the bytes written, the
                // total length, the finish flag and the task id.
                Intent intent = new Intent("UPDATE_PROCESS_ACTION");
                intent.putExtra("hasWrittenLen", done);
                intent.putExtra("totalLen", all);
                intent.putExtra("hasFinish", hasFinish);
                intent.putExtra("id", id);
                localBroadcastManager.sendBroadcast(intent);
            }
        });

        // zip pairs the one task with the one upload result so the result carries getToUser into
        // the handler; if the upload fails, zip emits nothing and only onError runs, so no chat
        // message is sent. onError also gets what the handler throws, such as a send on a lost
        // connection. Either way the user is told.
        Observable.zip(Observable.just(uploadTask), uploadImage(uploadRequestBody),
                new Func2<UploadTask, UploadResult, UploadResult>() {
                    @Override
                    public UploadResult call(UploadTask uploadTask, UploadResult uploadResult) {
                        // An empty reply maps to null. It is passed on untouched and
                        // parseUploadResult ignores it, so nothing is sent and no toast appears.
                        if (uploadResult != null) {
                            uploadResult.setUploadTask(uploadTask);
                        }
                        return uploadResult;
                    }
                }).subscribe(new Observer<UploadResult>() {
            @Override
            public void onCompleted() {
                TraceLogger.logInfo("=======onCompleted:=======");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showSendFailed();
            }

            @Override
            public void onNext(UploadResult uploadResult) {
                parseUploadResult(uploadResult);
            }
        });
    }

    /**
     * 准备语音上传数据
     */
    private void prepareUploadVoice(final UploadTask uploadTask) {
        // Same body as the picture upload: the MIME type comes from the extension, with the same
        // form fields and progress broadcasts.
        final File file = new File(uploadTask.getFilePath());
        final String fileName = file.getName();
        final RequestBody fileBody = RequestBody.create(MediaType.parse("image/" + fileName.substring(fileName.lastIndexOf(".") + 1)), file);
        UploadRequestBody uploadRequestBody = new UploadRequestBody(new UploadRequestBody.MultipartBodyBuilder() {
            @Override
            public void add(MultipartBody.Builder builder) {
                builder.addFormDataPart("type", "im")
                        .addFormDataPart("item_id", uploadTask.getTimestamp() + "")
                        .addFormDataPart("file", fileName, fileBody);
            }
        }, new ProgressListener() {

            private final long id;

            {
                id = uploadTask.getId();
            }

            @Override
            public void onProgress(long done, long all, boolean hasFinish) {
                Intent intent = new Intent("UPDATE_PROCESS_ACTION");
                intent.putExtra("hasWrittenLen", done);
                intent.putExtra("totalLen", all);
                intent.putExtra("hasFinish", hasFinish);
                intent.putExtra("id", id);
                localBroadcastManager.sendBroadcast(intent);
            }
        });

        // Same pairing as in prepareUploadImage. Results go to parserUploadVoiceResult and
        // failures to the toast.
        Observable.zip(Observable.just(uploadTask), uploadRecordVoice(uploadRequestBody),
                new Func2<UploadTask, UploadResult, UploadResult>() {
                    @Override
                    public UploadResult call(UploadTask uploadTask, UploadResult uploadResult) {
                        if (uploadResult != null) {
                            uploadResult.setUploadTask(uploadTask);
                        }
                        return uploadResult;
                    }
                }).subscribe(new Observer<UploadResult>() {
            @Override
            public void onCompleted() {
                TraceLogger.logInfo("=======onCompleted:=======");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showSendFailed();
            }

            @Override
            public void onNext(UploadResult uploadResult) {
                parserUploadVoiceResult(uploadResult);
            }
        });
    }

    /**
     * A missing file ends the task silently, with no progress broadcast, no upload and no toast.
     * Task type 1 takes the picture path and 2 the voice path; any other value does nothing.
     */
    private void upload(UploadTask uploadTask) {
        File file = new File(uploadTask.getFilePath());
        if (!file.exists()) {
            return;
        }
        int taskType = uploadTask.getTaskType();
        if (taskType == 1) {
            prepareUploadImage(uploadTask);
        } else if (taskType == 2) {
            prepareUploadVoice(uploadTask);
        }
    }

    /**
     * 图片上传
     */
    private Observable<UploadResult> uploadImage(RequestBody body) {
        // subscribeOn(Schedulers.io()) moves the subscription off the calling thread. Gson maps
        // the String reply to UploadResult, so a body that is not valid JSON throws inside map and
        // reaches onError. An empty body maps to null.
        return getUploadClient().imageUpload(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        TraceLogger.logDebug("开始上传。。。");
                    }
                })
                .map(new Func1<String, UploadResult>() {
                    @Override
                    public UploadResult call(String result) {
                        TraceLogger.logInfo("上传结果:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            //解析result到UploadResult
                            return new Gson().fromJson(result, UploadResult.class);
                        }
                        return null;
                    }
                });
    }

    /**
     * 语音上传
     */
    private Observable<UploadResult> uploadRecordVoice(RequestBody body) {
        // Same request and parsing as uploadImage; voice uses the same endpoint.
        return getUploadClient().imageUpload(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        TraceLogger.logDebug("开始上传。。。");
                    }
                })
                .map(new Func1<String, UploadResult>() {
                    @Override
                    public UploadResult call(String result) {
                        TraceLogger.logInfo("上传结果:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            return new Gson().fromJson(result, UploadResult.class);
                        }
                        return null;
                    }
                });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the single binder made in the constructor.
        return mUploadTransfer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any upload runs, because the progress listeners broadcast through it.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_PROCESS_ACTION");
        localBroadcastReceiver = new LocalBroadcastReceiver();
        localBroadcastManager.registerReceiver(localBroadcastReceiver, intentFilter);
        TraceLogger.logInfo("广播注册成功....");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it stops getting progress
        // broadcasts.
        if (localBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
        }
    }
}
