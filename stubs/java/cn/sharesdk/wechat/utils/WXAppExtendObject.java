/*
 * Stand-in for ShareSDK's WeChat support (cn.sharesdk.wechat.utils.WXAppExtendObject), which no
 * registry serves: app-extend content with its extra info.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
}
