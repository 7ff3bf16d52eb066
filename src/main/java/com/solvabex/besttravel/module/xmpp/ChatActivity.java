/*
 * Runs a one-to-one XMPP chat screen: it loads stored history for one peer, shows it through
 * MsgAdapter, and sends text, picture, sticker, voice and location messages. Every send follows
 * the same path. createMsg builds a Msg, ChatMsgDao inserts it to get an id, the message is
 * appended to the shared messages list, and then it is either sent over AppApplication.connection
 * on a background thread or queued with UploadTaskManager; updateSession then rewrites the peer's
 * session row. Incoming messages arrive by broadcast to MessageReceiver. The click, touch and back
 * handlers keep the keyboard, face panel and add panel from being open together.
 */
package com.solvabex.besttravel.module.xmpp;

import api.ResultCode;
import app.core.XmppConstants;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.external_utils.xmpp.db.SessionDao;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.adapter.MsgAdapter;
import com.solvabex.besttravel.module.xmpp.adapter.ViewPagerAdapter;
import com.solvabex.besttravel.module.xmpp.bean.LocationModel;
import com.solvabex.besttravel.module.xmpp.bean.RecordVoiceModel;
import com.solvabex.besttravel.module.xmpp.manage.AttrButeModel.PictureMsgAttr;
import com.solvabex.besttravel.module.xmpp.manage.AudioRecordButton;
import com.solvabex.besttravel.module.xmpp.upload.LocationModel2;
import com.solvabex.besttravel.module.xmpp.upload.UploadTask;
import com.solvabex.besttravel.module.xmpp.upload.UploadTaskManager;
import com.solvabex.besttravel.module.xmpp.utils.FaceUtils;
import com.solvabex.besttravel.module.xmpp.utils.GifFaceUtils;
import com.solvabex.besttravel.module.xmpp.utils.VoiceRecorder;
import com.zhy.autolayout.AutoRelativeLayout;

import app.db2.AvatarLoader;
import app.callback.xmpp.StringCallback;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.jakewharton.rxbinding.view.RxView;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.functions.Action1;
import rx.functions.FuncN;

import rx.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.xutils.common.util.DensityUtil;

/**
 * Uses inherited members not defined here (title, hideRightViews, hideKeyboard, showKeyboard,
 * isKeyboardShown) and overrides the getLayoutId, findViews, initView, initData and initListeners
 * hooks of MyBaseActivity.
 */
public class ChatActivity extends MyBaseActivity {

    /* 请求码容器 用来标识操作 */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Request codes checked in onActivityResult: 1 marks a gallery pick and 2 the location picker,
     * while the camera uses cameraRequestCode (11).
     */
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_VOICE = 3;
    public static int audioSource = MediaRecorder.AudioSource.MIC;//音频源：麦克风
    public static int sampleRate = 44100;//44100为标准采样频率
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//立体声
    /**
     * Recomputed by every checkRecordAudio call from AudioRecord.getMinBufferSize for the source,
     * rate, channel and format fields around it; it holds 0 until the first probe.
     */
    public static int bufferSize = 0;//缓冲区大小
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//音频数据格式
    @BindView(R.id.rootView) AutoRelativeLayout rootView;
    @BindView(R.id.srl) SwipeRefreshLayout srl;
    /**
     * dispatchTouchEvent compares a touch's y against this layout's top to tell taps on the
     * message area from taps on the input bar.
     */
    @BindView(R.id.inputlayout) View inputlayout;// 最底部的输入布局
    @BindView(R.id.gobackIv) ImageView gobackIv;
    @BindView(R.id.rv_chat_msg) RecyclerView rv_chat_msg;
    @BindView(R.id.image_add) ImageView image_add;
    @BindView(R.id.image_face) ImageView image_face;
    @BindView(R.id.tv_send) TextView tv_send;
    @BindView(R.id.input_sms) EditText input_sms;//文本输入框
    @BindView(R.id.image_audio) ImageView image_audio;//切换录音 文本输入按钮
    /**
     * Reports each finished recording's length and file path through the listener registered in
     * initListeners.
     */
    @BindView(R.id.input_audio) AudioRecordButton input_audio;//录音按钮
    @BindView(R.id.chat_face_container) LinearLayout chat_face_container;// 表情容器
    @BindView(R.id.chat_add_container) LinearLayout chat_add_container;// 添加容器
    @BindView(R.id.face_viewpager) ViewPager face_viewpager;//表情分页控件
    @BindView(R.id.face_dots_container) LinearLayout face_dots_container;
    @BindView(R.id.tv_default) TextView tv_default;// 默认分类
    @BindView(R.id.tv_yushu) TextView tv_yushu;// gif 表情分类
    @BindView(R.id.iv_pic) ImageView iv_pic;// 图片加号
    @BindView(R.id.tv_camera) ImageView tv_camera;// 拍照加号
    @BindView(R.id.iv_location) ImageView iv_location;// 位置加号
    private UserUtil userUtil;
    private boolean hasRecordPermission;
    private LinearLayoutManager layoutManager;
    private VoiceRecorder voiceRecorder;
    private String voicePath;
    private String voiceDuration;
    private ChatMsgDao chatMsgDao;
    private SessionDao sessionDao;
    /**
     * Size of messages after the last add or prepend. It is passed to findMsgs as the offset, so
     * each history page starts after the rows already shown.
     */
    private int loadedCount;
    /**
     * Peer account with the domain suffix removed in initData. It is compared with the fromUser of
     * incoming messages, and the suffix is appended again wherever a send is addressed.
     */
    private String chatUser;
    private MsgAdapter msgAdapter;
    private MessageReceiver messageReceiver;
    private ViewPagerAdapter facePagerAdapter;
    /**
     * Set when the camera button is pressed and read again when the camera result arrives, to
     * register the captured file with the media store.
     */
    private File cameraFile;
    private UploadTaskManager uploadTaskManager;
    private final int cameraRequestCode = 11;
    /**
     * Backing list handed to MsgAdapter in initData. Every change is made on this list and then
     * followed by a notify call on the adapter.
     */
    private final List<Msg> messages = new ArrayList<Msg>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Maps each tab view id to the first pager page of that tab. SparseIntArray.get returns 0 for
     * a missing key, so the default tab starts at 0 even before initFaces runs.
     */
    private SparseIntArray tabPageIndex = new SparseIntArray(2);// 表情分类对应的页码
    /**
     * Written by switchFaceTab whenever a tab is tapped.
     */
    private int selectedTabId = R.id.tv_default;

    //选择图片之后的操作
    private void handlePickedImage(Intent data) {
        // Queries the picked content Uri in the media store for its file path, height and width.
        // If the query throws or finds no row, path stays null and sendImage drops the message
        // because it ignores empty paths.
        Cursor cursor = null;
        Uri uri = data.getData();
        String path = null;
        int width = 0, height = 0;
        String[] imageProject = new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH};
        try {
            cursor = getContentResolver().query(uri, imageProject, null,
                    null, null);
            if (cursor.moveToFirst()) {
                long imageId = cursor.getLong(cursor
                        .getColumnIndex(imageProject[0]));
                path = cursor.getString(cursor
                        .getColumnIndex(imageProject[1]));
                height = cursor.getInt(cursor
                        .getColumnIndex(imageProject[2]));
                width = cursor.getInt(cursor
                        .getColumnIndex(imageProject[3]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Width and height stay 0 when the row lacks them; they are still stored in Bak1 and Bak2
        // for the message row.
        sendImage(path, width, height);
    }

    /**
     * 发送一个图片消息
     *
     * @param pictureMsgAttr
     */
    private void sendPictureMsg(final PictureMsgAttr pictureMsgAttr) {
        // Shared by gallery, camera and sticker sends. The Msg type comes from remoteUrl ("[3]"
        // for photos, "[4]" for stickers), and width, height and the string "true" go into Bak1 to
        // Bak3 so the row can be rebuilt from the database later.
        TraceLogger.logDebug("pictureMsgAttr.getPicturePath():" + pictureMsgAttr.getContent());
        Msg msg = createMsg(null, pictureMsgAttr.getRemoteUrl());
        msg.setMsgAttr(pictureMsgAttr);
        msg.setBak1(pictureMsgAttr.getWidth() + "");
        msg.setBak2(pictureMsgAttr.getHeight() + "");
        msg.setBak3("true");
        msg.setContent(pictureMsgAttr.getContent());
        //为了能更新数据库保存做准备
        long msgId = chatMsgDao.insert(msg);
        pictureMsgAttr.setMsgId(msgId);
        msg.setMsgId(msgId);
        messages.add(msg);
        // loadedCount must track the list size, otherwise the next pull-to-refresh page would
        // start at the wrong offset and repeat or skip rows.
        loadedCount = messages.size();
        msgAdapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
        TraceLogger.logInfo("类型:" + pictureMsgAttr.getRemoteUrl());
        TraceLogger.logInfo("getPicturePath:" + pictureMsgAttr.getContent());
        // The session row is rewritten as soon as the message is shown locally, before the upload
        // or network send has run.
        updateSession(pictureMsgAttr.getRemoteUrl(), pictureMsgAttr.getContent());
        switch (pictureMsgAttr.getMsgType()) {
            case IMG:// 是图片
                // 新建任务并添加到队列
                UploadTask uploadTask = new UploadTask(1);
                uploadTask.setId(msgId);
                uploadTask.setToUser(chatUser + XmppConstants.domainSuffix);// 用户账号+"@添加域名"
                uploadTask.setFilePath(pictureMsgAttr.getContent());
                uploadTaskManager.addTask(msgId, uploadTask);
                break;
            case GIF:
                // Stickers skip the upload queue and go straight out on a new thread, because
                // sendMessage is a blocking network call. A failure is only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String msgContent = pictureMsgAttr.getLocalPath();
                            TraceLogger.logInfo("发送的消息内容:" + msgContent);
                            // Wire format is tag, epoch seconds, the "^&&&^" separator, then the
                            // payload. For example, remoteUrl "[4]" with localPath
                            // "yushu++[k]++abc" gives "[4]<seconds>^&&&^yushu++[k]++abc".
                            String newContent = pictureMsgAttr.getRemoteUrl() + System.currentTimeMillis() / 1000 + "^&&&^" + msgContent;
                            AvatarLoader.sendMessage(getApplicationContext(), AppApplication.connection, newContent,
                                    chatUser + XmppConstants.domainSuffix);
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * 发送一个图片消息
     *
     * @param picturePath
     * @param width
     * @param height
     */
    private void sendImage(final String picturePath, final int width, final int height) {
        // A null or empty path sends nothing. A non-empty one becomes an IMG attribute whose
        // remoteUrl "[3]" ends up as the message type in sendPictureMsg.
        if (!TextUtils.isEmpty(picturePath)) {
            PictureMsgAttr pictureMsgAttr = new PictureMsgAttr();
            pictureMsgAttr.setMsgType(PictureMsgAttr.PictureMsgType.IMG);
            pictureMsgAttr.setContent(picturePath);
            pictureMsgAttr.setWidth(width);
            pictureMsgAttr.setHeight(height);
            pictureMsgAttr.setRemoteUrl("[3]");
            sendPictureMsg(pictureMsgAttr);

        }
    }

    /**
     * 获取对方优美昵称
     *
     * @param uid
     */
    private void loadNiceName(String uid, final TextView nameView) {
        // Fetches the peer's display name with a GET carrying the uid and writes it into nameView.
        // The title is left unchanged on error, on a non-success status, or when data is null;
        // errors are passed to the base callback.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("uid", uid);
        HttpRequestUtils.getWithQuery("http://www.im.example/index.php?m=Api&a=getName", params,
                new RequestCallBack<NiceNameBean>() {

                    public void showNiceName(NiceNameBean response) {
                        if (response != null && response.status == ResultCode.SUCCESS_CODE) {
                            if (response != null && response.data != null) {
                                nameView.setText(response.data.name);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onSuccess(NiceNameBean result) {
                        showNiceName(result);
                    }

                });
    }

    //判断点击点是否在编辑框之外
    private boolean isOutsideEditText(View view, MotionEvent event) {
        // Uses window coordinates of the view against the event's x and y. The comparisons are
        // strict, so a touch on the exact border counts as outside. For example, with the box at
        // left 0, top 1000 and size 720x100, a touch at (100, 1050) gives false and one at (100,
        // 900) gives true. A null or non-EditText view always gives false.
        boolean isOutside = false;
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 点击在EditText上 return false
                isOutside = false;
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }

    /**
     * 创建一条想要发送消息
     *
     * @param content
     * @param msgType
     * @return
     */
    private Msg createMsg(String content, String msgType) {
        // Epoch seconds stored as a string. fromUser is set to chatUser and toUser to the local
        // uid, matching the (chatUser, uid) pair that findMsgs and markRead are called with.
        // isComing is 1, the value initData and loadMoreMessages require before they rebuild a
        // row's attribute.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Msg msg = new Msg();
        msg.setFromUser(chatUser);// 目标用户账号
        msg.setToUser(userUtil.getUid());// 发送方用户账号
        msg.setType(msgType);// 设置消息类型
        msg.setIsComing(1);
        msg.setContent(content);
        msg.setDate(timestamp);// 设置时间戳
        return msg;
    }

    /**
     * 选择位置后的信息处理
     *
     * @param data
     */
    private void handleLocationResult(Intent data) {
        // Reads the extra named "LocationModel2" but acts only when it is a LocationModel; a
        // missing extra or any other Parcelable type sends nothing.
        Parcelable locParcelable = data.getParcelableExtra("LocationModel2");
        if (locParcelable == null) {
            return;
        }
        if (locParcelable instanceof LocationModel) {
            LocationModel locModel = (LocationModel) locParcelable;
            // The full LocationModel JSON is kept locally so initData can deserialize it. Only the
            // reduced LocationModel2 (lat, lng and detail text) goes over the wire.
            String msgContent = new Gson().toJson(locModel);
            final LocationModel2 locationModel2 = new LocationModel2();
            locationModel2.setLat(locModel.getLatLng().latitude);
            locationModel2.setLng(locModel.getLatLng().longitude);
            locationModel2.setLocInfo(locModel.getLocationDetail());
            // Content starts empty and is replaced on the next line with the stored JSON.
            Msg msg = createMsg("", "[5]");
            msg.setContent(msgContent);
            final String locationJson = new Gson().toJson(locationModel2);
            msg.setMsgAttr(locModel);
            long msgId = chatMsgDao.insert(msg);
            msg.setMsgId(msgId);
            messages.add(msg);
            loadedCount = messages.size();
            msgAdapter.notifyDataSetChanged();
            rv_chat_msg.smoothScrollToPosition(messages.size() - 1);
            // Sent on a new thread with the "[5]" tag, seconds and separator format. The local row
            // and list entry already exist, so a failure only logs and shows a toast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String newContent = "[5]" + System.currentTimeMillis() / 1000 + "^&&&^" + locationJson;
                        AvatarLoader.sendMessage(ChatActivity.this, AppApplication.connection, newContent,
                                chatUser + XmppConstants.domainSuffix);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(ChatActivity.this, "发送失败");
                    }
                }
            }).start();
            updateSession("[5]", msgContent);
        }
    }

    /**
     * 发送一条文本消息
     *
     * @param content
     */
    private void sendTextMsg(final String content) {
        // Inserts, appends and shows the text first, and clears the input box only after the
        // message object already holds the content.
        Msg msg = createMsg(content, "[1]");
        long msgId = chatMsgDao.insert(msg);
        msg.setMsgId(msgId);
        messages.add(msg);
        loadedCount = messages.size();
        msgAdapter.notifyDataSetChanged();
        rv_chat_msg.smoothScrollToPosition(messages.size() - 1);
        input_sms.setText("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, content "hello" goes out as "[1]<seconds>^&&&^hello" to
                    // chatUser plus the domain suffix.
                    String newContent = "[1]" + System.currentTimeMillis() / 1000 + "^&&&^" + content;
                    AvatarLoader.sendMessage(ChatActivity.this, AppApplication.connection, newContent,
                            chatUser + XmppConstants.domainSuffix);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ChatActivity.this, "发送失败");
                }
            }
        }).start();
        updateSession("[1]", content);
    }

    /**
     * 创建具体的小圆点
     *
     * @param index
     * @return
     */
    private ImageView createFaceDot(int index) {
        // Inflated without attaching to the container, so the caller can add it with its own 8dp
        // layout params. The dot's view id is set to the given index.
        View dotsView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dot_image, face_dots_container, false);
        ImageView faceDot = (ImageView) dotsView.findViewById(R.id.face_dot);
        faceDot.setId(index);
        return faceDot;
    }

    /**
     * 表情分页的监听器
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Dots are added in the same order as pager pages, so position indexes the matching dot.
         * Pages before the sticker tab's start page select the default tab. For example, with 3
         * default pages, position 2 selects tv_default and position 3 selects tv_yushu.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < face_dots_container.getChildCount(); i++) {
                face_dots_container.getChildAt(i).setSelected(false);
            }
            face_dots_container.getChildAt(position).setSelected(true);
            switch (position < tabPageIndex.get(R.id.tv_yushu) ? 0 : 1) {
                case 0:
                    tv_default.setSelected(true);
                    tv_yushu.setSelected(false);
                    break;
                default:
                    tv_yushu.setSelected(true);
                    tv_default.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Probes the microphone by actually starting an AudioRecord with the minimum buffer for 44100
     * Hz stereo 16-bit. Access is treated as granted only if the recorder reaches
     * RECORDSTATE_RECORDING; otherwise a toast is shown and false is returned.
     */
    public boolean checkRecordAudio(Context context) {
        // 录音
        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord mAudioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        boolean isGranted = true;
        try {
            // startRecording can throw IllegalStateException when the recorder did not initialize.
            // It is caught so that the recording-state check below decides the result.
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            //检测是否可以获取录音结果
            isGranted = false;
            ToastUtils.showToast(ChatActivity.this, "没有打开录音权限");
        } else {
            // On success the probe recorder is stopped and released right away, so it does not
            // keep the microphone.
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        return isGranted;
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        // The request is asynchronous and sets hasRecordPermission only on a grant. The voice
        // input therefore appears only on a later tap of the audio button, not as part of this
        // call.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    hasRecordPermission = granted;
                } else {
                    ToastUtils.showToast(ChatActivity.this, "您没有授权该权限，请在设置中打开授权");
                }
            }
        });
    }

    /**
     * 表情分页切换控制
     *
     * @param viewId
     */
    private void switchFaceTab(int viewId) {
        // Jumps with animation to the first page recorded for the tab. onPageSelected then updates
        // the dots and the tab highlight.
        selectedTabId = viewId;
        face_viewpager.setCurrentItem(tabPageIndex.get(viewId), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xmpp_chat_msg;
    }

    @Override
    protected void initView() {
        // The layout manager is kept in a field because several send paths call
        // scrollToPositionWithOffset on it directly.
        super.initView();
        hideRightViews();
        layoutManager = new LinearLayoutManager(this);
        rv_chat_msg.setLayoutManager(layoutManager);
    }

    /**
     * 隐藏键盘 表情或者工具条 当点击EditText之外的地方时候
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN above the input bar and outside the text box; there it hides
        // the keyboard and closes both panels. The event is always passed on, so the tapped view
        // still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ev.getY() < inputlayout.getY()) {//判断点击时候的位置不在inputLayout 层中
                if (isOutsideEditText(input_sms, ev)) {
                    hideKeyboard();
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                    if (chat_add_container.getVisibility() == View.VISIBLE) {
                        chat_add_container.setVisibility(View.GONE);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void registerMsgReceiver() {
        // Registered only from initData when a peer is given, which is why onDestroy checks
        // messageReceiver for null before unregistering.
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter("xmpp_action_new_message");
        registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        // Reads the remark and peer extras. All setup after this (DAOs, receiver, faces, history,
        // adapter) runs only when the peer extra is non-empty.
        voiceRecorder = new VoiceRecorder();
        String remark = getIntent().getStringExtra("xmpp_param_remark");// 备注优先
        chatUser = getIntent().getStringExtra("xmpp_param_user");// 可能带有域名
        if (!TextUtils.isEmpty(chatUser)) {
            userUtil = UserUtil.getInstance(this);
            TraceLogger.logDebug("==================好友:" + chatUser + "==================");
            // Removes everything from the last occurrence of the suffix on, so a value of name
            // plus domainSuffix becomes name, and a bare name is kept as is.
            if (chatUser.contains(XmppConstants.domainSuffix)) {
                chatUser = chatUser.substring(0, chatUser.lastIndexOf(XmppConstants.domainSuffix));
            }
            // A non-empty remark takes priority for the title; otherwise the name is fetched from
            // the server.
            if (!TextUtils.isEmpty(remark)) {
                title.setText(remark);
            } else {
                loadNiceName(chatUser, title);
            }
            // The DAOs and the receiver must exist before history loads and before any send path
            // runs, since all of them use these fields.
            chatMsgDao = new ChatMsgDao(getApplicationContext());
            sessionDao = new SessionDao(getApplicationContext());
            registerMsgReceiver();//注册消息接受者
            initFaces();

            // 查询与某人的聊天记录
            ArrayList<Msg> storedMessages = chatMsgDao.findMsgs(chatUser, userUtil.getUid(), loadedCount);
            // loadedCount is still 0 here, so this reads the first page of history.
            if (storedMessages != null && !storedMessages.isEmpty()) {
                // 初始化各类型消息内容
                for (Msg msg : storedMessages) {
                    // Rebuilds the attribute that MsgAdapter draws from, chosen by type tag; rows
                    // whose isComing is not 1 keep whatever attribute they were stored with.
                    if (msg != null && msg.getIsComing() == 1) {
                        if (msg.getType().equals("[3]")) {
                            if (!TextUtils.isEmpty(msg.getContent())) {
                                PictureMsgAttr pictureMsgAttr = null;
                                // A picture row gets an IMG attribute only when both Bak1 and Bak2
                                // hold text. If either fails to parse as an integer, the size
                                // fields keep their defaults and the exception is ignored.
                                if (!TextUtils.isEmpty(msg.getBak1()) && !TextUtils.isEmpty(msg.getBak2())) {
                                    pictureMsgAttr = new PictureMsgAttr();
                                    pictureMsgAttr.setMsgType(PictureMsgAttr.PictureMsgType.IMG);
                                    pictureMsgAttr.setContent(msg.getContent());
                                    try {
                                        pictureMsgAttr.setWidth(Integer.parseInt(msg.getBak1()));
                                        pictureMsgAttr.setHeight(Integer.parseInt(msg.getBak2()));
                                    } catch (NumberFormatException e) {
                                    }
                                }
                                msg.setMsgAttr(pictureMsgAttr);
                            }
                        } else if (msg.getType().equals("[4]")) {
                            setStickerAttr(msg);
                        } else if (msg.getType().equals("[5]")) {
                            TraceLogger.logInfo(msg.getContent());
                            if (!TextUtils.isEmpty(msg.getContent())) {
                                // Location rows store the full LocationModel JSON, written in
                                // handleLocationResult.
                                LocationModel location = new Gson().fromJson(msg.getContent(), LocationModel.class);
                                msg.setMsgAttr(location);
                            }
                        } else if (msg.getType().equals("[2]")) {
                            // content 是文件地址 Bak1 是音频的时长
                            RecordVoiceModel model = new RecordVoiceModel();
                            // Voice rows keep the local file path in content and the duration in
                            // Bak1, as sendVoiceMessage stores them.
                            if (!TextUtils.isEmpty(msg.getBak1())) {
                                model.setDuration(msg.getBak1());
                            }
                            model.setFilePath(msg.getContent());
                            msg.setMsgAttr(model);
                        }
                    }
                }
                // The stored order is kept as returned by findMsgs; the newest message is assumed
                // to be last, since the scrolls below target the last index.
                messages.addAll(storedMessages);
            }
            loadedCount = messages.size();
            // The adapter is created only after the list is filled, and it shares the list itself,
            // so later adds only need a notify call.
            msgAdapter = new MsgAdapter(this, messages);
            rv_chat_msg.setAdapter(msgAdapter);
            // Scrolls to the last row right away and again 400 ms later with offset 0. The second
            // scroll runs after layout, so the final row sits fully at the top edge of its
            // position.
            if (!messages.isEmpty()) rv_chat_msg.scrollToPosition(messages.size() - 1);
            // 延迟之后再滚动到底部
            rv_chat_msg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!messages.isEmpty())
                        layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                }
            }, 400);
            // Updates the unread count once history has been shown.
            markRead();// 更新未读数目
        }
    }

    /**
     * A stored sticker message ("[4]") gets the picture attributes its row draws from.
     */
    private void setStickerAttr(Msg msg) {
        // Only content under the asset yushujpg path gets a GIF attribute, fixed at 350x350, with
        // the path stored as the attribute's fromUser. Any other sticker content is left without
        // an attribute.
        if (msg.getContent().startsWith("file:///android_asset/yushujpg/")) {// gif 图片
            PictureMsgAttr attr = new PictureMsgAttr();
            attr.setMsgType(PictureMsgAttr.PictureMsgType.GIF);
            attr.setFromUser(msg.getContent());
            attr.setWidth(350);
            attr.setHeight(350);
            msg.setMsgAttr(attr);
        }
    }

    // 标识为已读
    private void markRead() {
        // The read-mark update runs on its own thread, keeping the database write off the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                chatMsgDao.markRead(chatUser, userUtil.getUid());
            }
        }).start();
    }

    /**
     * Builds one pager holding the default face pages followed by the sticker pages, adds one dot
     * per page in the same order, and records each tab's first page in tabPageIndex.
     */
    private void initFaces() {
        // 初始化表情容器
        facePagerAdapter = new ViewPagerAdapter();

        // 初始化 默认表情的数据源
        ArrayList<String> defaultNames = FaceUtils.loadFaceNames(getApplicationContext());

        // 页码数
        int pageNumber = FaceUtils.pageCount(defaultNames.size(), 7, 5);

        // 默认表情的分页
        ArrayList<View> faceViews = new ArrayList<View>();

        // The default faces start the pager at page 0.
        tabPageIndex.put(R.id.tv_default, 0);
        // 创建表情分页
        for (int i = 0; i < pageNumber; i++) {
            View faceView = FaceUtils.createFaceGridView(this, i, defaultNames,
                    7, 5, input_sms);
            faceViews.add(faceView);
            // Each default page gets an 8dp dot whose id is the page index.
            face_dots_container.addView(createFaceDot(i), new LinearLayout.LayoutParams(DensityUtil.dip2px(8), DensityUtil.dip2px(8)));
        }
        facePagerAdapter.addViews(faceViews);

        // gif 表情动态数据源
        ArrayList<String> gifNames = GifFaceUtils.loadFaceNames(getApplicationContext());

        // 计算页数
        int gifPageNumber = GifFaceUtils.pageCount(gifNames.size(), 4, 2);

        ArrayList<View> gifFaceViews = new ArrayList<View>();

        // Sticker pages follow directly after the default pages. For example, 3 default pages put
        // the first sticker page at index 3.
        tabPageIndex.put(R.id.tv_yushu, pageNumber);
        // 创建表情分页
        for (int i = 0; i < gifPageNumber; i++) {
            View faceView = GifFaceUtils.createFaceGridView(this, i, gifNames,
                    5, 2, new StringCallback() {

                        @Override
                        public void onResult(String facePath) {
                            // Called when a sticker is tapped, and sends it immediately instead of
                            // inserting text into the input box.
                            PictureMsgAttr pictureMsgAttr = new PictureMsgAttr();
                            if (facePath.contains("yushujpg")) {
                                String fileName = facePath.substring(facePath.lastIndexOf("/") + 1, facePath.lastIndexOf("."));
                                String key = GifFaceUtils.toFaceTag(fileName);
                                pictureMsgAttr.setFromUser(facePath.substring(0, facePath.indexOf("yushujpg")) + "yushu/" + fileName + ".gif");
                                pictureMsgAttr.setLocalPath("yushu++[" + key + "]++" + fileName);
                            }
                            // "[4]" becomes the message type in sendPictureMsg and routes the
                            // sticker to the direct-send branch.
                            pictureMsgAttr.setRemoteUrl("[4]");
                            pictureMsgAttr.setMsgType(PictureMsgAttr.PictureMsgType.GIF);// 是gif 图片
                            pictureMsgAttr.setContent(facePath);// 本地的路径
                            pictureMsgAttr.setWidth(350);
                            pictureMsgAttr.setHeight(350);
                            sendPictureMsg(pictureMsgAttr);
                        }
                    });// 点击 gif 表情直接发送给对方
            gifFaceViews.add(faceView);
            int currSize = face_dots_container.getChildCount();
            face_dots_container.addView(createFaceDot(currSize + i), new LinearLayout.LayoutParams(DensityUtil.dip2px(8), DensityUtil.dip2px(8)));
        }
        facePagerAdapter.addViews(gifFaceViews);
        // The adapter is set only after both page sets have been added, so the pager sees the full
        // page count at once.
        face_viewpager.setAdapter(facePagerAdapter);
        // 选中的是第一个点
        face_dots_container.getChildAt(0).setSelected(true);
        // The first dot and the default tab are marked up front, because the listener fires only
        // on later page changes.
        face_viewpager.setOnPageChangeListener(new PageChangeListener());
        tv_default.setSelected(true);
    }

    @Override
    protected void initListeners() {
        //view的ViewTreeObserver是一种观察者模式,它的意义是当一个view在树中的状态发生改变或者树中一个view的可视
        // 状态发生了改变这个类都会感受到,每当软键盘改变时,这些回调就会被调用
        rv_chat_msg.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Runs on every layout of the window. While the keyboard is open and the list
                    // is non-empty, it keeps the last message in view.
                    @Override
                    public void onGlobalLayout() {
                        //判断软键盘是否弹出,并且adapter中是否还存在对象
                        if (isKeyboardShown(rv_chat_msg.getRootView())
                                && rv_chat_msg.getAdapter().getItemCount() > 0) {
                            //滚动到最后一条
                            rv_chat_msg.scrollToPosition(rv_chat_msg.getAdapter()
                                    .getItemCount() - 1);
                        }
                    }
                });
        // When the text box gains focus, both panels close so the keyboard does not share the
        // screen with them.
        RxView.focusChanges(input_sms).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasFocus) {
                onInputFocused(hasFocus);
            }

            public void onInputFocused(Boolean hasFocus) {
                if (hasFocus) {
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                    if (chat_add_container.getVisibility() == View.VISIBLE) {
                        chat_add_container.setVisibility(View.GONE);
                    }
                }
            }
        });
        // combineLatest over a single source simply maps each text change to a boolean; the list
        // form allows more inputs to be added later.
        List<Observable<?>> observables = new ArrayList<>(1);
        observables.add(RxTextView.textChanges(input_sms));
        Observable.combineLatest(observables, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                // A null value or an empty Editable makes the result false. Any other value leaves
                // it true.
                boolean hasText = true;
                for (Object o : args) {
                    if (o == null) {
                        hasText = false;
                        break;
                    } else if (o instanceof Editable) {
                        if (TextUtils.isEmpty((Editable) o)) {//如果有一个内容为空 则隐藏发送按钮
                            hasText = false;
                            break;
                        }
                    }
                }
                return hasText;
            }
        }).subscribe(new Action1<Boolean>() {//将合并的数据通过此方法传递出来
            @Override
            public void call(Boolean hasText) {
                // True shows the send button and hides the add button, and false does the reverse.
                // An empty box therefore offers the add panel.
                toggleSendButton(hasText);
            }

            private void toggleSendButton(Boolean hasText) {
                if (hasText) {
                    tv_send.setVisibility(View.VISIBLE);
                    image_add.setVisibility(View.GONE);
                } else {
                    tv_send.setVisibility(View.GONE);
                    image_add.setVisibility(View.VISIBLE);
                }
            }
        });
        // Pull-to-refresh loads the next older page.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreMessages();
            }
        });
        // 录音完成之后的回调
        input_audio.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishListener() {
            // Seconds are truncated toward zero, so 3.8 s is stored as "3". The fields are set
            // before sendVoiceMessage, which reads them.
            @Override
            public void onAudioFinished(float seconds, String filePath) {
                voicePath = filePath;
                voiceDuration = "" + (int) seconds;// 时间转换为秒
                sendVoiceMessage();// 发送语音消息
            }
        });
    }

    /**
     * Loads the next page using loadedCount as the offset and stops the refresh spinner whether or
     * not rows came back.
     */
    private void loadMoreMessages() {
        List<Msg> more = chatMsgDao.findMsgs(chatUser, userUtil.getUid(), loadedCount);
        if (more.isEmpty()) {
            srl.setRefreshing(false);
        } else {
            if (more != null && !more.isEmpty()) {
                for (Msg msg : more) {
                    if (msg != null && msg.getIsComing() == 1) {
                        if (msg.getType().equals("[3]")) {
                            if (!TextUtils.isEmpty(msg.getContent())) {
                                PictureMsgAttr pictureMsgAttr = null;
                                // Unlike initData, a "[3]" row whose content lies under the
                                // sticker asset path is rebuilt here as a GIF sized 350x350, with
                                // the path kept as content.
                                if (msg.getContent().startsWith("file:///android_asset/yushujpg/")) {// gif 图片
                                    pictureMsgAttr = new PictureMsgAttr();
                                    pictureMsgAttr.setMsgType(PictureMsgAttr.PictureMsgType.GIF);
                                    pictureMsgAttr.setContent(msg.getContent());
                                    pictureMsgAttr.setWidth(350);
                                    pictureMsgAttr.setHeight(350);
                                } else {// 正常图片
                                    if (!TextUtils.isEmpty(msg.getBak1()) && !TextUtils.isEmpty(msg.getBak2())) {
                                        pictureMsgAttr = new PictureMsgAttr();
                                        pictureMsgAttr.setMsgType(PictureMsgAttr.PictureMsgType.IMG);
                                        pictureMsgAttr.setContent(msg.getContent());
                                        try {
                                            pictureMsgAttr.setWidth(Integer.parseInt(msg.getBak1()));
                                            pictureMsgAttr.setHeight(Integer.parseInt(msg.getBak2()));
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                                msg.setMsgAttr(pictureMsgAttr);
                            }
                        } else if (msg.getType().equals("[4]")) {
                            setStickerAttr(msg);
                        } else if (msg.getType().equals("[5]")) {
                            TraceLogger.logInfo(msg.getContent());
                            if (!TextUtils.isEmpty(msg.getContent())) {
                                LocationModel location = new Gson().fromJson(msg.getContent(), LocationModel.class);
                                msg.setMsgAttr(location);
                            }
                        } else if (msg.getType().equals("[2]")) {
                            // content 是文件地址 Bak1 是音频的时长
                            RecordVoiceModel model = new RecordVoiceModel();
                            if (!TextUtils.isEmpty(msg.getBak1())) {
                                model.setDuration(msg.getBak1());
                            }
                            model.setFilePath(msg.getContent());
                            msg.setMsgAttr(model);
                        }
                    }
                }
                // Older rows are inserted at index 0. loadedCount becomes the new total, so the
                // following page starts after every loaded row.
                messages.addAll(0, more);
                loadedCount = messages.size();
                msgAdapter.notifyDataSetChanged();
                srl.setRefreshing(false);
            }
        }
    }

    @Override
    protected void findViews() {
        // Views must be bound here before initView, initData or initListeners touch any @BindView
        // field.
        ButterKnife.bind(this);
        uploadTaskManager = UploadTaskManager.getInstance();
    }

    /**
     * 对结果返回之后的操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and location results need non-null data. The camera result does not, because the
        // photo already sits at cameraFile.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == this.RESULT_OK && data != null) {
            handlePickedImage(data);
        } else if (requestCode == REQUEST_LOCATION && resultCode == this.RESULT_OK && data != null) {
            handleLocationResult(data);
        } else if (requestCode == cameraRequestCode && resultCode == this.RESULT_OK) {
            try {
                // insertImage copies the captured file into the media store and returns a content
                // Uri string, which is then queried for the stored file path. A missing file
                // throws FileNotFoundException, caught below, and nothing is sent.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                        getContentResolver(), cameraFile.getAbsolutePath(), null, null));
                TraceLogger.logInfo("url:" + uri.getPath());
                String[] imageProject = new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH};
                Cursor cursor = null;
                String path = null;
                int width = 0, height = 0;
                try {
                    cursor = getContentResolver().query(uri, imageProject, null, null,
                            null);
                    if (cursor.moveToFirst()) {
                        long imageId = cursor.getLong(cursor
                                .getColumnIndex(imageProject[0]));
                        path = cursor.getString(cursor
                                .getColumnIndex(imageProject[1]));
                        // Camera photos are sent with a fixed 450x450 size instead of the media
                        // store's dimensions.
                        width = 450;
                        height = 450;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // If the query found no row, path is null and sendImage sends nothing.
                sendImage(path, width, height);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从相册选择图片
     */
    private void pickImage() {
        // The gallery result comes back through onActivityResult under REQUEST_PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_PICK_IMAGE);
    }

    /**
     * 发送一条语音消息
     */
    private void sendVoiceMessage() {
        // Sends nothing when no recording path was set. The duration from the recorder callback is
        // copied into Bak1 so the row can be rebuilt later.
        if (!TextUtils.isEmpty(voicePath)) {
            RecordVoiceModel recordVoiceModel = new RecordVoiceModel();
            recordVoiceModel.setFilePath(voicePath);// 文件地址
            recordVoiceModel.setDuration(voiceDuration);// 录音时长
            Msg newMsg = createMsg("", "[2]");
            newMsg.setBak1(recordVoiceModel.getDuration());// 本地的录音时长
            newMsg.setContent(voicePath);// 保存语音的本地地址
            newMsg.setMsgAttr(recordVoiceModel);
            // The row id is reused as the upload task id and key.
            final long msgId = chatMsgDao.insert(newMsg);
            newMsg.setMsgId(msgId);
            messages.add(newMsg);
            loadedCount = messages.size();
            msgAdapter.notifyDataSetChanged();
            rv_chat_msg.smoothScrollToPosition(messages.size() - 1);
            // 创建一个上传任务放到队列 异步上传
            UploadTask uploadTask = new UploadTask(2);
            // Voice goes through a type-2 upload task that also carries the duration; this method
            // does not send it directly.
            uploadTask.setDuration(recordVoiceModel.getDuration());
            uploadTask.setId(msgId);
            uploadTask.setToUser(chatUser + XmppConstants.domainSuffix);// 用户账号+"@添加域名"
            uploadTask.setFilePath(voicePath);
            uploadTaskManager.addTask(msgId, uploadTask);
            // The session preview for voice holds the local file path.
            updateSession("[2]", voicePath);
        }
    }

    /**
     * 更新会话
     *
     * @param msgType
     * @param msgContent
     */
    void updateSession(String msgType, String msgContent) {
        // Keeps one session row per (chatUser, local uid) pair. exists decides whether it is
        // updated or inserted, and each call overwrites the content, type, time in seconds, and an
        // empty unread count.
        Session session = new Session();
        session.setFrom(chatUser);
        session.setTo(userUtil.getUid());
        session.setNotReadCount("");
        session.setContent(msgContent);
        session.setTime(System.currentTimeMillis() / 1000 + "");
        session.setType(msgType);
        // 这里要修改 session 表中的内容
        if (sessionDao.exists(chatUser, userUtil.getUid()))
            sessionDao.updateSession(session);
        else
            sessionDao.insertSession(session);
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.gobackIv, R.id.tv_send, R.id.input_sms, R.id.image_face,
            R.id.image_audio, R.id.image_add, R.id.tv_camera, R.id.tv_default,
            R.id.tv_yushu, R.id.iv_pic, R.id.iv_location})
    @Override
    public void onClick(View v) {
        // The base class sees every click first. The ids in @OnClick are the only views routed
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gobackIv:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_send:// 发送文字消息
                String content = input_sms.getText().toString();
                TraceLogger.logInfo("文本消息:" + content);
                // An empty box sends nothing, although the send button is normally hidden then
                // anyway.
                if (!TextUtils.isEmpty(content))
                    sendTextMsg(content);
                break;
            case R.id.input_sms:
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                if (chat_add_container.getVisibility() == View.VISIBLE) {
                    chat_add_container.setVisibility(View.GONE);
                }
                break;
            case R.id.image_audio:// 切换音频  这里要检测是否具有录音的权限
                // Without the flag, a recording probe runs first and the runtime request follows
                // only if the probe fails. The input switch happens on a later tap once the flag
                // is true.
                if (!hasRecordPermission) {
                    hasRecordPermission = checkRecordAudio(this);
                    if (!hasRecordPermission) requestRecordPermission();
                } else {
                    TraceLogger.logInfo("授权了");
                    // Toggles between the record button and the text box. Switching to voice also
                    // hides the keyboard.
                    if (input_audio.getVisibility() != View.VISIBLE) {
                        image_audio.setImageResource(R.mipmap.icon_xmpp_keyboard);
                        input_audio.setVisibility(View.VISIBLE);
                        input_sms.setVisibility(View.GONE);
                        hideKeyboard();
                    } else {
                        image_audio.setImageResource(R.mipmap.icon_xmpp_audio);
                        input_audio.setVisibility(View.GONE);
                        input_sms.setVisibility(View.VISIBLE);
                    }
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                    if (chat_add_container.getVisibility() == View.VISIBLE) {
                        chat_add_container.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.image_face:// 切换表情
                if (chat_add_container.getVisibility() == View.VISIBLE) {
                    chat_add_container.setVisibility(View.GONE);
                }
                // Opening the face panel hides the keyboard and forces text input back. Closing it
                // reopens the keyboard on the text box.
                if (chat_face_container.getVisibility() == View.GONE) {
                    hideKeyboard();
                    image_face.setImageResource(R.mipmap.icon_xmpp_keyboard);
                    chat_face_container.setVisibility(View.VISIBLE);
                    image_audio.setImageResource(R.mipmap.icon_xmpp_audio);
                    input_audio.setVisibility(View.GONE);
                    input_sms.setVisibility(View.VISIBLE);
                    rv_chat_msg.scrollToPosition(messages.size() - 1);// 滚动到最新
                } else {
                    showKeyboard(input_sms);
                    image_face.setImageResource(R.mipmap.icon_xmpp_face);
                    chat_face_container.setVisibility(View.GONE);
                }
                break;
            case R.id.image_add:
                hideKeyboard();
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                // Opening the add panel first scrolls the last message to the top edge and forces
                // text input back. A second tap closes it.
                if (chat_add_container.getVisibility() == View.GONE) {
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                    chat_add_container.setVisibility(View.VISIBLE);
                    image_audio.setImageResource(R.mipmap.icon_xmpp_audio);
                    input_audio.setVisibility(View.GONE);
                    input_sms.setVisibility(View.VISIBLE);
                } else {
                    chat_add_container.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_pic:
                pickImage();
                break;
            case R.id.tv_camera:
                // The photo is written to a timestamped file under DCIM/Camera/chatapp, passed to
                // the camera app as EXTRA_OUTPUT, and read back through cameraFile when the result
                // arrives.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //根据文件地址创建文件
                cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/chatapp/" + System.currentTimeMillis() + ".jpg");
                // The parent folder is created first so the camera app can write the file there.
                cameraFile.getParentFile().mkdirs();
                //把文件地址转换成Uri格式
                Uri uri = ImageUtils.getShareUri(this, cameraFile);
                //拍照方向
                intent.putExtra("orientation", 0);
                //指定照片保存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, cameraRequestCode);
                break;
            case R.id.iv_location:
                startActivityForResult(new Intent(this, SendLocationActivity.class), REQUEST_LOCATION);
                break;
            case R.id.tv_default:
                // Both tab handlers set the highlight themselves and then jump to that tab's first
                // page.
                tv_default.setSelected(true);
                tv_yushu.setSelected(false);
                switchFaceTab(v.getId());
                break;
            case R.id.tv_yushu:
                tv_yushu.setSelected(true);
                tv_default.setSelected(false);
                switchFaceTab(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if initData registered it, and any voice playback in
        // the adapter is stopped.
        super.onDestroy();
        if (messageReceiver != null) unregisterReceiver(messageReceiver);
        if (msgAdapter != null) msgAdapter.stopAllPlayers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info("ChatActivity", "onNewIntent() called with: " + "intent = [" + intent + "]");
    }

    @Override
    public void onBackPressed() {
        // Back closes the keyboard first, then the face panel, and only leaves the screen when
        // neither is open.
        if (isKeyboardShown(input_sms.getRootView())) {
            hideKeyboard();
        } else {
            if (chat_face_container.getVisibility() != View.GONE) {
                image_face.setImageResource(R.mipmap.icon_xmpp_face);
                chat_face_container.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 消息广播接收者
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the "xmpp_action_new_message" broadcast and reads the Msg from the
            // "xmpp_param_msg" extra; any other extra type is ignored.
            if (intent != null) {
                Object extra = intent.getSerializableExtra("xmpp_param_msg");
                if (extra instanceof Msg) {
                    Msg receivedMsg = (Msg) extra;
                    TraceLogger.logInfo("收到的消息内容:" + receivedMsg.getContent());
                    // The message is appended before its sender is checked, so it joins the list
                    // even when it came from another user.
                    messages.add(receivedMsg);
                    TraceLogger.logInfo("getFromUser:" + receivedMsg.getFromUser());
                    TraceLogger.logInfo("getToUser:" + receivedMsg.getToUser());
                    TraceLogger.logInfo("getIsComing:" + receivedMsg.getIsComing());
                    String fromUser = receivedMsg.getFromUser();
                    // A message from the current peer is shown as a single inserted row at the
                    // end, and the list scrolls to it.
                    if (fromUser.equals(chatUser)) {// 来自当前聊天对象的消息
                        loadedCount = messages.size();
                        msgAdapter.notifyItemInserted(loadedCount - 1);
                        rv_chat_msg.smoothScrollToPosition(loadedCount - 1);
                    } else {
                        //收到其他用户的消息 则重新打开与该用户的聊天页面
                        finish();//关闭当前页面
                        // A message from anyone else closes this screen and opens a new chat
                        // screen for that sender, passing fromUser as the peer extra.
                        Intent startIntent = new Intent(ChatActivity.this, ChatActivity.class);
                        startIntent.putExtra("xmpp_param_user", fromUser);
                        startActivity(startIntent);
                    }
                }
            }
        }
    }
}
