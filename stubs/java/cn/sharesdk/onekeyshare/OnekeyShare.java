/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare), which no registry
 * serves. It keeps the short member names the app calls. Showing it opens Android's own share
 * chooser with the title, text and link.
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
    public void d() {
    }

    /** Title. */
    public void b(String title) {
        this.title = title;
    }

    /** Link behind the title. */
    public void c(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /** Text. */
    public void d(String text) {
        this.text = text;
    }

    /** Local image path; the chooser carries text only, so it is not passed on. */
    public void e(String imagePath) {
    }

    /** Link. */
    public void g(String url) {
        this.url = url;
    }

    /** Comment; only some platforms show one, and the chooser does not. */
    public void i(String comment) {
    }

    /** Name of the sharing site; not passed to the chooser. */
    public void j(String site) {
    }

    /** Link of the sharing site; not passed to the chooser. */
    public void k(String siteUrl) {
    }

    /** Shows the share chooser. */
    public void a(Context context) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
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
