/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps one POST endpoint,
 * resolved against the base URL of the Retrofit instance that builds it, to a Call typed with the
 * model class its response is converted into. Most methods send a form-encoded body built from a
 * caller-supplied map. The two multipart pairs instead attach a file as a part and put their other
 * values into the URL query string. Nothing is sent until the caller executes or enqueues the
 * returned Call, and each Call can be run only once.
 */
package com.taltetix.entertainment.utils;

import com.taltetix.entertainment.model.EditProfile_Main;
import com.taltetix.entertainment.model.FollowUser_Main;
import com.taltetix.entertainment.model.ForgotPassword.MmofForgotExample;
import com.taltetix.entertainment.model.Model_audio_Example;
import com.taltetix.entertainment.model.Registeration.MmofRegistrationExample;
import com.taltetix.entertainment.model.ReportListModel;
import com.taltetix.entertainment.model.ResetPassword.Mmof_ResetPass_Example;
import com.taltetix.entertainment.model.Social_Login.SocialLogin_Example;
import com.taltetix.entertainment.model.Term_Condition.Mmof_Tnc_Example;
import com.taltetix.entertainment.model.User_Comment_Get.User_Comment_Get_Example;
import com.taltetix.entertainment.model.User_comment.User_comment_Example;
import com.taltetix.entertainment.model.VideoUpload_Main;
import com.taltetix.entertainment.model.Video_Addto_Favourite_Main;
import com.taltetix.entertainment.model.Video_Like_Main;
import com.taltetix.entertainment.model.following_list.Following_list_Main;
import com.taltetix.entertainment.model.user_account.User_Main;
import com.taltetix.entertainment.model.useraccount_post_video.User_postVideo_Main;
import com.taltetix.entertainment.model.video_by_musicId.VBM_main;
import com.taltetix.entertainment.model.video_delete.Video_delete_Main;
import com.taltetix.entertainment.model.video_list.VideoList_Main;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface WebServices {

    /**
     * Each map entry becomes one form field, so keys must match the names the server expects;
     * Retrofit rejects a null map, key or value when it builds the request.
     */
    @FormUrlEncoded
    @POST("registration")
    Call<MmofRegistrationExample> Registration(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("social_login")
    Call<SocialLogin_Example> Social_Login (@FieldMap Map<String,String> fields);

    /**
     * Login parses into the same model as registration, so both replies share one response type.
     */
    @FormUrlEncoded
    @POST("login")
    Call<MmofRegistrationExample> Login(@FieldMap Map<String,String> fields);


    /**
     * Used when a new image is sent: the file's part name and content type come from the
     * MultipartBody.Part itself, while the profile values go into the query string rather than the
     * body.
     */
    @Multipart
    @POST("update_profile")
    Call<EditProfile_Main> editProfile(
            @Part MultipartBody.Part file,
            @QueryMap Map<String, String> params
    );

    /**
     * Same endpoint without a file, sending every value as a form field instead of in the query
     * string.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<EditProfile_Main> editProfile_(@FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("forgot_password")
    Call<MmofForgotExample> ForgotPassword(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("reset_password")
    Call<Mmof_ResetPass_Example> ResetPassword(@FieldMap Map<String,String> fields);

    /**
     * Sends exactly one form field, first_name, with the given value; no map is involved.
     */
    @FormUrlEncoded
    @POST("generalsetting")
    Call<Mmof_Tnc_Example> TandC(@Field("first_name") String value);

    @FormUrlEncoded
    @POST("get_profile")
    Call<User_Main> getProfile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_user_video")
    Call<User_postVideo_Main> getUserPostVideo(@FieldMap Map<String, String> params);

    /**
     * Sends two parts in parameter order, the video first and the thumbnail second, with the text
     * values in the query string.
     */
    @Multipart
    @POST("add_user_video")
    Call<VideoUpload_Main> uploadVideo(
            @Part MultipartBody.Part file,//video
            @QueryMap Map<String, String> params,
            @Part MultipartBody.Part thumbnail
    );
    /**
     * Same upload with only the video part and no thumbnail.
     */
    @Multipart
    @POST("add_user_video")
    Call<VideoUpload_Main> uploadVideo1(
            @Part MultipartBody.Part file,
            @QueryMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("get_video_list")
    Call<VideoList_Main> getVideoList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("delete_video")
    Call<Video_delete_Main> deleteUserPostVideo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("video_favorite")
    Call<Video_Addto_Favourite_Main> addToFavorites(@FieldMap Map<String, String> params);

    /**
     * Favourites are parsed into the same model as a user's posted videos, so one parsing path
     * serves both lists.
     */
    @FormUrlEncoded
    @POST("get_favorite_video")
    Call<User_postVideo_Main> get_favorite_video(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("music_list")
    Call<Model_audio_Example> getMusicList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_video_by_music_id")
    Call<VBM_main> getMusicWiseVideo(@FieldMap Map<String, String> params);

    /**
     * The list of report types and the result of filing a report are both parsed into
     * ReportListModel.
     */
    @FormUrlEncoded
    @POST("report_types")
    Call<ReportListModel> reportTypes(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("video_report")
    Call<ReportListModel> videoReport(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("follow_api")
    Call<FollowUser_Main> followUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("video_like")
    Call<Video_Like_Main> likeVideo(@FieldMap Map<String, String> params);

    /**
     * Videos from followed users reuse the general video list model.
     */
    @FormUrlEncoded
    @POST("get_followers_video")
    Call<VideoList_Main> getFollowersVideo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("following_list")
    Call<Following_list_Main> getUserFollowingList(@FieldMap Map<String, String> params);
    /**
     * Followers and following lists share one response model; the path string is used exactly as
     * written.
     */
    @FormUrlEncoded
    @POST("followers_list ")
    Call<Following_list_Main> getUserFollowersList(@FieldMap Map<String, String> params);



    /**
     * Posting a comment and fetching comments use separate endpoints and separate response models.
     */
    @FormUrlEncoded
    @POST("video_comment")
    Call<User_comment_Example> User_comment(@FieldMap Map<String,String> fields);

    @FormUrlEncoded
    @POST("get_comment")
    Call<User_Comment_Get_Example> Get_User_comment(@FieldMap Map<String,String> fields);


}
