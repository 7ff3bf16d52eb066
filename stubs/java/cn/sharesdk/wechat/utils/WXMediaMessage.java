/*
 * Stand-in for ShareSDK's WeChat support (cn.sharesdk.wechat.utils.WXMediaMessage), which no
 * registry serves: the message WeChat hands to the app.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The message's content; WXAppExtendObject is the kind the app reads. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
