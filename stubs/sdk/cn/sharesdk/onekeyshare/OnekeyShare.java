// Stand-in for ShareSDK's OnekeyShare: no share sheet is shown; show() prints what would be shared
// and keeps this share in OnekeyShare.lastShown, where a test or the start can read it.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /** The last share shown (null: none yet); read by tests. */
    public static volatile OnekeyShare lastShown;

    public String title, text, imageUrl, url;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        lastShown = this;
        System.out.println("(share: " + title + " | " + text + " | " + url + ")");
    }
}
