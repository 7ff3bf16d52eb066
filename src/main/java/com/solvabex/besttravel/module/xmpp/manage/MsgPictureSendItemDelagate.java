/*
 * Binds rows for outgoing picture messages: the current user's avatar, then either an animated
 * asset image or a photo loaded with Glide. For a photo whose upload is in progress, it shows a
 * round progress bar and registers a progress callback with UpdateProcessManager under the message
 * id. Those ids are remembered so releaseNotifiers can unregister them all. Tapping a photo opens
 * ImagePagerActivity with its content URL, while asset images get no click action.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.TraceLogger;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.manage.AttrButeModel.PictureMsgAttr;
import com.solvabex.besttravel.module.xmpp.upload.UpdateProcessManager;
import com.solvabex.besttravel.module.xmpp.upload.view.RoundProgressBar;

import java.util.ArrayList;

/**
 * 发送图片
 *
 */
public class MsgPictureSendItemDelagate implements ItemViewDelegate<Msg> {
    private Context context;
    /**
     * Ids registered with UpdateProcessManager by convert, kept until releaseNotifiers clears
     * them.
     */
    private ArrayList<String> pendingNotifiers = new ArrayList<>();
    private UserUtil userUtil;

    public MsgPictureSendItemDelagate(Context context) {
        this.context = context;
        userUtil = UserUtil.getInstance(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmpp_chat_send_picture_msg;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
        SimpleDraweeView iconView = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_send_icon);
        iconView.setImageURI("http://www.travelapp.example/avatar.php?uid=" + userUtil.getUid());
        final ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.picture);
        final RoundProgressBar progressBar = (RoundProgressBar) holder.itemView.findViewById(R.id.uploadProgressBar);
        // Hidden by default because holders are recycled; only an upload in progress turns it back
        // on below.
        progressBar.setVisibility(View.GONE);
        Object obj = t.getMsgAttr();
        if (obj != null && obj instanceof PictureMsgAttr) {
            final PictureMsgAttr attr = (PictureMsgAttr) obj;
            // With empty content, only fromUser is checked for an asset path; otherwise nothing is
            // loaded into the view.
            if (TextUtils.isEmpty(attr.getContent())){
                if (attr.getFromUser().startsWith("file:///android_asset/yushujpg/")){
                    loadGif(attr, imageView);
                }
            }
            else {
                if (attr.getContent().startsWith("file:///android_asset/yushujpg/")) {
                    loadGif(attr, imageView);
                } else {
                    // An upload counts as in progress when uploaded is set and msgId is non-zero;
                    // the callback sets msgId to 0 when done, so later binds skip this branch.
                    if (!TextUtils.isEmpty(attr.getUploaded()) && attr.getMsgId() != 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        attr.setNotifier(new UpdateProcessManager.UpdateProcessNotifier() {
                            @Override
                            public void onProcess(long bytesWritten, long totalSize, boolean isDone) {
                                if (progressBar != null) {
                                    // Percent of bytes sent, e.g. 512 of 2048 gives 0.25 * 100 =
                                    // 25.
                                    progressBar.setProgress((int) ((bytesWritten / (double) totalSize) * 100));
                                    if (isDone) {
                                        attr.setMsgId(0L);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                        // Each bind adds the id again, and releaseNotifiers removes every entry in
                        // the list.
                        pendingNotifiers.add("" + attr.getMsgId());
                        UpdateProcessManager.getInstance().addUpdateProcessNotifier("" + attr.getMsgId(), attr.getNotifier());
                    }
                    loadImage(attr, imageView);
                }
            }
        }
    }

    @Override
    public boolean isForViewType(Msg item, int position) {
        // Claims messages with isComing 1 and type "[3]" or "[4]"; getType must not be null.
        return item.getIsComing() == 1 && (item.getType().equals("[3]") || item.getType().equals("[4]"));
    }

    private void loadImage(final PictureMsgAttr attr, ImageView imageView) {
        float width = attr.getWidth();
        float height = attr.getHeight();
        // Scaled to fit within 450 by 450 pixels; the placeholder shows until the load finishes.
        Glide.with(context).load(attr.getContent()).override(450, 450).fitCenter().placeholder(R.mipmap.icon_xmpp_image).into(imageView);
        // 处理点击
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A one-element list, because ImagePagerActivity takes its URLs as the image_urls
                // extra.
                ArrayList<String> list = new ArrayList(1);
                list.add(attr.getContent());
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", list);
                context.startActivity(intent);
            }
        });
    }

    private void loadGif(final PictureMsgAttr attr, ImageView imageView) {
        TraceLogger.logInfo("pictureMsgAttr.getGifPath():"+attr.getFromUser());
        String url = null;
        // A fromUser path ending in .gif is used as it is; any other path is mapped by its file
        // name into the yushu asset folder.
        if (attr.getFromUser().endsWith(".gif")) {
            url = attr.getFromUser();
        } else {
            String gifName = attr.getFromUser().substring(attr.getFromUser().lastIndexOf("/") + 1, attr.getFromUser().lastIndexOf("."));
            TraceLogger.logInfo("gifName:" + gifName);
            url = "file:///android_asset/yushu/"+gifName+".gif";
        }
        if (!TextUtils.isEmpty(url))
            Glide.with(context).
                    load(url).
                    asGif().
                    override(350, 350).
                    placeholder(R.mipmap.icon_xmpp_image).
                    into(imageView);
        // Clears any photo click listener left over from a recycled holder.
        imageView.setOnClickListener(null);
    }


    /**
     * Unregisters every progress callback that convert added, so the manager stops holding them
     * along with their progress bars, and then empties the list.
     */
    public void releaseNotifiers() {
        for (String notifierId : pendingNotifiers) {
            UpdateProcessManager.getInstance().removeUpdateProcessNotifier(notifierId);
        }
        pendingNotifiers.clear();
    }

}
