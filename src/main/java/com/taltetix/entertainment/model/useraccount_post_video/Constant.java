/*
 * Static helpers: one turns HTML into a styled Spanned on old and new Android versions, and two
 * guess a URL's media type from its ending, ignoring case.
 */
package com.taltetix.entertainment.model.useraccount_post_video;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class Constant {

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static boolean checkIsVideo(String url) {
        // This is a plain suffix test with no dot, so "clip.MP4" returns true; a null url throws.
        return url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("avi") || url.toLowerCase().endsWith("3gp");
    }

    public static boolean checkIsImage(String url) {
        return url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpeg") || url.toLowerCase().endsWith("bmp") || url.toLowerCase().endsWith("jpg");
    }

}
