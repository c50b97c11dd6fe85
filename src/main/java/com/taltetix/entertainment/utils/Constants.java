/*
 * String constants, the API and media base URLs, and static helpers for HTML text, for media-type
 * checks by file ending and for creating a storage folder. Several constants share one string
 * value, so either name addresses the same entry wherever it is used as a key. The nested
 * ProgressLoader shows or hides an ImageView that it creates itself.
 */
package com.taltetix.entertainment.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class Constants {
    public static final String str_saveto_Album = "str_saveto_Album";
    public static final String Thumb_Imagepath = "ThumbImagepath";
    public static final String SocialProvider = "SocialProvider";
    public static final String ORIGNAL_FILEPATH = "ORIGNAL_FILEPATH";
    public static final String MUSIC_ID = "music_id";
    /**
     * Names the SharedPreferences file that PreferenceHelper opens for every read and write;
     * changing it leaves values stored under the old name unreachable.
     */
    public static final String APP_PREFERENCE_NAME = "Filmy Folks";
    public static final String MUSIC_TITLE = "music title";
    public static final String SavedImage = "savedImage";
    public static final String USER_ID1 = "user_id";
    public static final String VERSION_CODE = "version_code";
    public static final String EXTRACT_AUDIO = "extract_audio";
    public static final String IS_LOGIN = "Login";
    public static final String strboolean = "boolean";
    public static final String mobile_no = "mobile_no";
    public static final String password = "password";

    public static final String videoUser = "videoUser";
    public static final String IsFollow = "IsFollow";
    public static final String pre_ed_login_mobile_number = "Mobile_Number";
    public static final String pre_ed_login_password = "Login_Password";
    public static final String id = "id";
    public static final String parent_id = "parent_id";
    public static final String name = "name";
    public static final String username = "username";
    public static final String email = "email";
    public static final String mobile_status = "mobile_status";
    public static final String profile_status = "profile_status";
    public static final String last_login_time = "last_login_time";
    public static final String gcm_id = "gcm_id";
    public static final String imei_no = "imei_no";
    public static final String referral_code = "referral_code";
    public static final String referral_point = "referral_point";
    public static final String swipe_count = "swipe_count";
    public static final String total_earn_amount = "total_earn_amount";
    public static final String balance = "balance";
    public static final String my_pin = "my_pin";
    public static final String transfer_number = "transfer_number";
    public static final String can_view = "can_view";
    public static final String barcode_status = "barcode_status";
    public static final String TOTAL_VIDEO = "total_video";

    public static final String pre_version_code = "Version_code";
    /**
     * EMAIL, PASSWORD and version_code repeat the values of email, password and VERSION_CODE, so
     * either name of a pair reads and writes the same entry.
     */
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String ADD_AUDIO_SOUND = "add_audio_sound";
    public static final String FROM_UPLOAD = "from_upload";

    public static final String AUDIO_FILE = "audio_file";
    public static final String MUSIC_FILE = "music_file";
    public static final String CONTENT = "content";
    public static final String THUMBNAIL = "thumbnail";
    public static final String FILE = "file";
    public static final String IMAGE = "image";

    /**
     * NAME and MOBILE_NO hold the same strings as name and mobile_no above.
     */
    public static final String NAME = "name";
    public static final String PROFILE_PIC = "profile_pic";
    public static final String MOBILE_NO = "mobile_no";
    public static final String USER_VIDEO_ID = "user_video_id";
    public static final String USER_FOLLOWER_INDEX = "index";
    public static final String IS_FROM_STORAGE = "is_from_storage";
    public static final String TITLE = "title";
    public static final String IS_IMAGE = "is_image";
    public static final String VIDEO_FILE_PATH = "video_file_path";

    public static final String ARTIST_NAME = "artist name";

    /**
     * The Java name differs from PROFILE_PIC only by case, but the two string values differ, so
     * they are separate keys.
     */
    public static final String profile_pic = "artist profile_pic";


    public static final String TO_USER_ID = "to_user_id";
    public static final String VIDEO_ID = "video_id";
    public static final String COMMENT = "comment";

    public static final String DURATION = "duration";
    public static final String AUDIO_NAME = "audio_name";
    public static final String POSITION = "position";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String ORIGNAL_FILEPATH_VIDEOSPEED = "ORIGNAL_FILEPATH_VIDEOSPEED";
    public static final String WIFI_STATUS = "wifi_status";
    public static final String is_comment_off = "is_comment_off";
    public static final String version_code = "version_code";

    public static final String FROM_USER_ID = "from_user_id";
    public static final String IS_FROM_FAVORITE = "is_from_favorite";

    public static final String ads_sdk_id = "ads_sdk_id";
    public static final String fromCreate = "fromCreate";
    /**
     * Holds the same string as IsFollow, so storing under one name overwrites the other.
     */
    public static final String app_ads = "IsFollow";
    public static final String video_banner = "video_banner";
    public static final String full = "full";
    public static final String banner = "banner";


    /**
     * Base URL for API calls; it ends in a slash, as Retrofit requires of a base URL.
     */
    public static final String BaseURL = "https://media-api.example/filmyfolks/api/v1/";
    /**
     * Read once when the class is initialised: the media.base.url system property if set,
     * otherwise the built-in default; setting the property later has no effect here.
     */
    public static final String MEDIA_BASE_URL = System.getProperty("media.base.url", "https://s3.ap-south-1.amazonaws.com/filmyfolks/videos/");

    /**
     * Visibility toggle for an ImageView that the constructor builds from the activity's context.
     */
    public static class ProgressLoader {
        Context context;
        ImageView mImageView;


        public ProgressLoader(Activity activity) {
            this.context = activity;
            mImageView = new ImageView(context);
        }

        /**
         * show and dismiss switch between VISIBLE and GONE; unlike INVISIBLE, GONE also gives up
         * the view's layout space.
         */
        public void show() {
            if (mImageView != null) {
                mImageView.setVisibility(View.VISIBLE);
            }
        }

        public void dismiss() {
            if (mImageView != null) {
                mImageView.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the view only when it is currently VISIBLE; an INVISIBLE or GONE view stays as it
         * is.
         */
        public void isshow() {
            if (mImageView != null) {
                if (mImageView.getVisibility() == View.VISIBLE) {
                    mImageView.setVisibility(View.GONE);
                }
            }

        }
    }

    public void IsVisibility(ImageView imageView) {


    }

    public static Bitmap highlightImage(Bitmap src) {
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        return bmOut;
    }

    /**
     * Android N (API 24) added the overload that takes flags; older versions have only the
     * one-argument form, which behaves like FROM_HTML_MODE_LEGACY.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Case-insensitive suffix test without a dot: "CLIP.MP4" passes, and so does any name that
     * merely ends in those letters; a null url throws NullPointerException.
     */
    public static boolean checkIsVideo(String url) {
        return url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("avi") || url.toLowerCase().endsWith("3gp");
    }

    /**
     * Same suffix rule for images: "photo.JPEG" and "photo.jpg" pass, "photo.webp" does not.
     */
    public static boolean checkIsImage(String url) {
        return url.toLowerCase().endsWith("png") || url.toLowerCase().endsWith("jpeg") || url.toLowerCase().endsWith("bmp") || url.toLowerCase().endsWith("jpg");
    }

    /**
     * Returns a File for the named folder inside a fixed app directory at the root of external
     * storage.
     */
    public static File createFolder(String filename) {
        File file = new File(Environment.getExternalStorageDirectory(), "FilmyFolks/" + filename);
        // mkdirs also creates the parent directory when it is missing; the File is returned
        // whether or not creation succeeded, so callers should check exists() before writing.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
