/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare), which no registry
 * serves. Showing it opens Android's own share chooser with the title, text and link.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    /** Turns single sign-on off when authorizing; the chooser has none. */
    public void disableSSOWhenAuthorize() {
    }

    /** Title. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Link behind the title. */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /** Text. */
    public void setText(String text) {
        this.text = text;
    }

    /** Local image path; the chooser carries text only, so it is not passed on. */
    public void setImagePath(String imagePath) {
    }

    /** Link. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Comment; only some platforms show one, and the chooser does not. */
    public void setComment(String comment) {
    }

    /** Name of the sharing site; not passed to the chooser. */
    public void setSite(String site) {
    }

    /** Link of the sharing site; not passed to the chooser. */
    public void setSiteUrl(String siteUrl) {
    }

    /** Shows the share chooser. */
    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        // Only one link is shared, url before titleUrl, whereas ShareSDK's share panel hands each
        // platform the fields it uses.
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
