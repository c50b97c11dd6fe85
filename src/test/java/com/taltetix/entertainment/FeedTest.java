/*
 * Drives the app's home feed under Robolectric against a backend reached through the AppHost
 * helpers. Each test creates its own users and uploads through the API, opens the feed, waits with
 * idleUntil for rows to bind, clicks views on row 0 or 1, then checks both the screen and the
 * backend's JSON answers. In every test here the feed shows the later upload at position 0, so the
 * order of the upload calls decides which row a title lands on. The private helpers at the end
 * share the lookups: signedInFeed signs in and checks the top title, shown reads row 0, video
 * finds an upload by title, and source and assertProxyIs inspect the player and
 * MainActivity.Proxy.
 */
package com.taltetix.entertainment;

import static com.taltetix.entertainment.AppHost.PASSWORD;
import static com.taltetix.entertainment.AppHost.api;
import static com.taltetix.entertainment.AppHost.id;
import static com.taltetix.entertainment.AppHost.newUser;
import static com.taltetix.entertainment.AppHost.read;
import static com.taltetix.entertainment.AppHost.row;
import static com.taltetix.entertainment.AppHost.started;
import static com.taltetix.entertainment.AppHost.text;
import static com.taltetix.entertainment.AppHost.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.taltetix.entertainment.activity.AudioSongUsedActivity;
import com.taltetix.entertainment.activity.CreateVideo_Activity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.Splash_Activity;
import com.taltetix.entertainment.model.video_list.VideoList_Content;
import com.taltetix.entertainment.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The feed and what a user does on one of its rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the state AppHost.prepare sets up
        // rather than from the previous test's screens.
        AppHost.prepare();
    }

    @Test
    public void feedPagesToNextVideoReloadsOnHomeAndAsksBeforeExit() {
        String owner = newUser("feed");
        upload(id(owner), "First " + owner, "music_id", "1", "is_comment_off", "no");
        upload(id(owner), "Second " + owner, "music_id", "1", "is_comment_off", "no");
        // Counts the anonymous feed through the API before any screen opens; the same number must
        // later match both the pager's item count and, after a reload, the size of
        // MainActivity.Proxy.
        int count = api("get_video_list", "user_id", "").getAsJsonArray("content").size();
        // Starting at the splash screen rather than at MainActivity checks that the splash
        // forwards to the feed within 20 seconds.
        Robolectric.buildActivity(Splash_Activity.class).setup();
        MainActivity main = AppHost.follow(MainActivity.class, 20000);
        RecyclerView pager = main.findViewById(R.id.rv_pager_home);
        // Waiting for swipe_count to read "4" as well as for row 0 keeps the following checks from
        // racing the feed's start-up, which writes that preference.
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null
                && "4".equals(PreferenceHelper.getString("swipe_count", "")), 20000));
        assertEquals(count, pager.getAdapter().getItemCount());
        // "Second" was uploaded after "First", so it must be the top row.
        assertEquals("Second " + owner, text(row(pager, 0), R.id.tv_home_user_title));
        assertEquals("ca-app-pub-3940256099942544/1033173712", PreferenceHelper.getString("full", ""));

        pager.scrollToPosition(1);
        // The player is prepared asynchronously after the scroll; matching Proxy entry 1 against
        // the URI the player holds shows that row 1's source, not row 0's, is now loaded.
        assertTrue(AppHost.idleUntil(() -> row(pager, 1) != null && MainActivity.Proxy.get(1).equals(source()), 10000));
        assertEquals("First " + owner, text(row(pager, 1), R.id.tv_home_user_title));
        assertEquals(Player.STATE_READY, MainActivity.player.getPlaybackState());
        assertProxyIs(owner, 1, "First " + owner);
        // the third video is an ad position; no ad fills, so the video shown plays on
        AppHost.peekNext(pager, 1);
        // A condition that is never true turns idleUntil into a plain 300 ms idle of the looper,
        // giving the peek time to take effect; the result is ignored on purpose.
        AppHost.idleUntil(() -> false, 300);
        assertEquals(Player.STATE_READY, MainActivity.player.getPlaybackState());
        assertTrue(AppHost.idleUntil(() -> MainActivity.loading_img.getVisibility() == View.GONE, 5000));

        // Holding the old adapter lets the reload be detected as a new adapter instance rather
        // than by row content, which is the same before and after.
        RecyclerView.Adapter<?> first = pager.getAdapter();
        main.findViewById(R.id.img_home).performClick();
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != first && row(pager, 0) != null, 20000));
        // After the reload Proxy must again hold one entry per feed video.
        assertEquals(count, MainActivity.Proxy.size());
        assertProxyIs(owner, 0, "Second " + owner);
        assertProxyIs(owner, 1, "First " + owner);

        // signed out, a guarded action opens the sign-in sheet and changes nothing
        row(pager, 0).findViewById(R.id.img_dislike).performClick();
        AppHost.idleUntil(() -> false, 300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login));
        // Viewer "" reads the anonymous feed, where total_like must still be 0 after the refused
        // click.
        assertEquals(0, video(owner, "", "Second " + owner).get("total_like").getAsInt());
        ShadowDialog.getLatestDialog().dismiss();

        main.onBackPressed();
        // Pressing back must not finish the activity straight away but show the exit confirmation
        // dialog.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof SweetAlertDialog && exit.isShowing());
        assertEquals("Are you sure you want to exit?",
                text(exit.findViewById(cn.pedant.SweetAlert.R.id.title_text), 0));
        // Cancelling closes the dialog and leaves the activity running, checked by isFinishing
        // staying false.
        exit.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(AppHost.idleUntil(() -> !exit.isShowing(), 5000));
        assertFalse(main.isFinishing());
    }

    @Test
    public void feedAsksForPermissionsWhenOnlyPhoneStateIsDenied() {
        // Only READ_PHONE_STATE is denied, so the request the activity makes on setup must still
        // name that permission in its first slot; later entries of the request are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void socialSignInThatTheServerFailsShowsAnError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = main.findViewById(R.id.rv_pager_home);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 20000));
        main.findViewById(R.id.img_userAccount).performClick();
        // The Google button starts an activity for a result; the test answers that request itself
        // below instead of running a real sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_google).performClick();
        HttpServer down = AppHost.failing(503);
        // The current base URL is kept so the finally block can restore it for later tests.
        String api = System.getProperty("api.base.url");
        try {
            // Pointing the app at the failing server must happen before the result is delivered,
            // because delivering it sends the sign-in request.
            AppHost.useApi("http://127.0.0.1:" + down.getAddress().getPort() + "/api/v1/");
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("id", "g503").putExtra("given_name", "Gil").putExtra("family_name", "Down"));
            // ProgressDialog extends AlertDialog, so the loading dialog shown during the request
            // is excluded; only the error dialog that follows it ends the wait.
            assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000));
            assertEquals(main.getString(R.string.error_message_response_not_found),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            assertFalse(main.isFinishing());
        } finally {
            AppHost.useApi(api);
            down.stop(0);
        }
    }

    @Test
    public void likeFavouriteAndFollowShowOnRowAndReachBackend() {
        String owner = newUser("star");
        upload(id(owner), "Likeable " + owner, "music_id", "1", "is_comment_off", "no");
        String fan = newUser("fan");
        // signedInFeed fails early if the owner's upload is not the top row, since every click
        // below goes to row 0.
        RecyclerView pager = signedInFeed(fan, "Likeable " + owner);
        String title = "Likeable " + owner;

        AppHost.peekNext(pager, 0);
        // img_dislike is the icon shown while the viewer has not liked; clicking it must swap to
        // img_like and raise txt_likes to "1".
        row(pager, 0).findViewById(R.id.img_dislike).performClick();
        assertTrue(AppHost.idleUntil(() -> shown(pager, R.id.img_like) && "1".equals(text(row(pager, 0), R.id.txt_likes)), 10000));
        // is_like is a per-viewer flag, so the fan's id is passed to read it.
        assertEquals(1, video(owner, fan, title).get("is_like").getAsInt());
        row(pager, 0).findViewById(R.id.img_like).performClick();
        assertTrue(AppHost.idleUntil(() -> shown(pager, R.id.img_dislike) && "0".equals(text(row(pager, 0), R.id.txt_likes)), 10000));
        // Clicking img_like undoes the like, and the backend total falls back to 0.
        assertEquals(0, video(owner, fan, title).get("total_like").getAsInt());

        row(pager, 0).findViewById(R.id.img_bookmark).performClick();
        assertTrue(AppHost.idleUntil(() -> shown(pager, R.id.img_bookmark_save) && "1".equals(text(row(pager, 0), R.id.txt_save)), 10000));
        // The favourite list is searched as raw JSON text for the title.
        assertTrue(api("get_favorite_video", "user_id", id(fan)).toString().contains(title));
        // paging away and back binds the row again from its model, which keeps the favourite
        pager.scrollToPosition(1);
        // Waiting for row 0 to be gone makes sure the row was really unbound, so the return scroll
        // binds it afresh.
        assertTrue(AppHost.idleUntil(() -> row(pager, 1) != null && row(pager, 0) == null, 10000));
        pager.scrollToPosition(0);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 10000));
        assertTrue(shown(pager, R.id.img_bookmark_save));
        assertEquals("1", text(row(pager, 0), R.id.txt_save));
        row(pager, 0).findViewById(R.id.img_bookmark_save).performClick();
        assertTrue(AppHost.idleUntil(() -> shown(pager, R.id.img_bookmark) && "0".equals(text(row(pager, 0), R.id.txt_save)), 10000));
        assertFalse(api("get_favorite_video", "user_id", id(fan)).toString().contains(title));

        // The follow button starts visible because the fan does not yet follow the owner, and it
        // hides once the follow succeeds.
        assertTrue(shown(pager, R.id.img_follow));
        row(pager, 0).findViewById(R.id.img_follow).performClick();
        assertTrue(AppHost.idleUntil(() -> !shown(pager, R.id.img_follow), 10000));
        assertEquals("Followed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, video(owner, fan, title).get("is_follow").getAsInt());
        // Quoting the owner name matches a whole JSON string value, so a longer name that merely
        // contains it does not pass.
        assertTrue(api("following_list", "user_id", id(fan)).toString().contains("\"" + owner + "\""));
    }

    @Test
    public void commentsListAndPostAndEmptyOrTurnedOffAreRefused() {
        String owner = newUser("talk");
        // Comments are off on "Quiet"; uploaded first, it lands at position 1, below "Chatty".
        upload(id(owner), "Quiet " + owner, "music_id", "1", "is_comment_off", "yes");
        upload(id(owner), "Chatty " + owner, "music_id", "1", "is_comment_off", "no");
        String fan = newUser("chat");
        RecyclerView pager = signedInFeed(fan, "Chatty " + owner);

        AppHost.peekNext(pager, 0);
        row(pager, 0).findViewById(R.id.img_Comments).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView heading = sheet.findViewById(R.id.txt_commentList);
        // The sheet loads its list from the backend, so the heading is polled until it reads "0
        // Comments".
        assertTrue(AppHost.idleUntil(() -> "0 Comments".equals(heading.getText().toString()), 10000));
        EditText field = sheet.findViewById(R.id.ed_comments_text);
        // Sending an empty field must set the field error instead of posting.
        sheet.findViewById(R.id.ib_comments_send).performClick();
        assertEquals("Enter Comments", String.valueOf(field.getError()));

        field.setText("Nice clip");
        sheet.findViewById(R.id.ib_comments_send).performClick();
        RecyclerView list = sheet.findViewById(R.id.recycler_comment);
        // A successful post updates both the heading count and the sheet's list.
        assertTrue(AppHost.idleUntil(() -> "1 Comments".equals(heading.getText().toString()) && list.getChildCount() == 1, 10000));
        assertEquals("Nice clip", text(list.getChildAt(0), R.id.txt_comment));
        assertEquals(fan, text(list.getChildAt(0), R.id.txt_username));
        // The row's own counter under the comment icon is updated too, not only the sheet.
        assertEquals("1", text(row(pager, 0), R.id.txt_commetns));
        // The field is cleared after a successful post.
        assertEquals("", field.getText().toString());
        // The video id comes from the feed JSON, and get_comment shows exactly one stored comment
        // with the posted text.
        JsonObject saved = api("get_comment", "video_id", video(owner, fan, "Chatty " + owner).get("id").getAsString());
        assertEquals(1, saved.getAsJsonArray("content").size());
        assertEquals("Nice clip", saved.getAsJsonArray("content").get(0).getAsJsonObject().get("comment").getAsString());
        sheet.dismiss();

        pager.scrollToPosition(1);
        assertTrue(AppHost.idleUntil(() -> row(pager, 1) != null, 10000));
        row(pager, 1).findViewById(R.id.img_Comments).performClick();
        // For the comments-off video, the click only raises this toast, which is checked
        // immediately.
        assertEquals("Comments are turned off  by this user on this video.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportNeedsAReasonThenReachesBackend() {
        String owner = newUser("rude");
        upload(id(owner), "Reportable " + owner, "music_id", "1", "is_comment_off", "no");
        RecyclerView pager = signedInFeed(newUser("judge"), "Reportable " + owner);

        row(pager, 0).findViewById(R.id.img_report).performClick();
        // The report sheet appears once its reasons load, so the wait is for a dialog that
        // contains rvReportList.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvReportList) != null, 10000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView reasons = sheet.findViewById(R.id.rvReportList);
        assertTrue(AppHost.idleUntil(() -> reasons.getChildCount() == 4, 5000));
        // Submitting with no reason chosen raises a toast and leaves the sheet open.
        sheet.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please select report type", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        // Picks the third of the four reasons; the 200 ms idle lets the selection register before
        // submit.
        reasons.getChildAt(2).performClick();
        AppHost.idleUntil(() -> false, 200);
        sheet.findViewById(R.id.tvSubmit).performClick();
        assertTrue(AppHost.idleUntil(() -> "Thank you, the video has been reported".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The sheet closes after a successful report.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void shareDownloadsWatermarksAndSharesThenSaveFindsTheFile() {
        String owner = newUser("share");
        upload(id(owner), "Shareable " + owner, "music_id", "1", "is_comment_off", "no");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = main.findViewById(R.id.rv_pager_home);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 20000));
        assertEquals("Shareable " + owner, text(row(pager, 0), R.id.tv_home_user_title));
        JsonObject video = video(owner, "", "Shareable " + owner);
        // The greedy pattern strips everything up to the last slash, leaving the file name; for
        // example ".../videos/a.mp4" becomes "a.mp4".
        String name = video.get("file").getAsString().replaceAll(".*/", "");
        File shared = new File(Environment.getExternalStorageDirectory(), "FilmyFolks/ShareVideo/" + name);

        AppHost.peekNext(pager, 0);
        row(pager, 0).findViewById(R.id.img_more).performClick();
        // img_more opens the llMore panel that holds the share and save buttons.
        assertTrue(shown(pager, R.id.llMore));
        row(pager, 0).findViewById(R.id.img_share).performClick();
        // A one-slot array is used because the lambda cannot assign a local variable; it stores
        // the intent it polls for.
        Intent[] chooser = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (chooser[0] = AppHost.nextStarted()) != null, 20000));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must point at the downloaded file under ShareVideo, and the file's
        // length must equal the server copy's.
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(read(video.get("file").getAsString()).length, shared.length());
        // Sharing writes only into ShareVideo; the Download folder has no copy yet.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "FilmyFolks/Download/" + name).exists());

        row(pager, 0).findViewById(R.id.img_save).performClick();
        // The toast is checked without waiting, so saving must report at once rather than start
        // another download.
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicUsedExtractsTheSoundOrDownloadsItIntoCreateVideo() throws Exception {
        String owner = newUser("tune");
        upload(id(owner), "Tuned " + owner, "music_id", "1", "is_comment_off", "no");
        // An empty music_id marks a video with its own sound; uploaded last, it is row 0.
        upload(id(owner), "Own sound " + owner, "music_id", "", "is_comment_off", "no");
        RecyclerView pager = signedInFeed(newUser("dj"), "Own sound " + owner);

        // a sound no other video uses: the screen says so and the sound is extracted from the video
        row(pager, 0).findViewById(R.id.img_musicExtract).performClick();
        AudioSongUsedActivity alone = AppHost.follow(AudioSongUsedActivity.class, 5000);
        assertTrue(AppHost.idleUntil(() -> alone.findViewById(R.id.ll_audio_song_used).getVisibility() == View.VISIBLE, 10000));
        alone.findViewById(R.id.floatingActionButton_audio_song).performClick();
        // Extraction is given 30 seconds; the intent must flag extracted audio and name a
        // non-empty file.
        Intent extracted = started(CreateVideo_Activity.class, 30000);
        assertEquals("yes", extracted.getStringExtra("extract_audio"));
        assertTrue(new File(extracted.getStringExtra("audio_file")).length() > 0);
        // CreateVideo_Activity must accept the extraction intent without finishing.
        assertFalse(Robolectric.buildActivity(CreateVideo_Activity.class, extracted).setup().get().isFinishing());

        // a sound of the catalogue: the videos using it are listed and its file is downloaded
        pager.scrollToPosition(1);
        assertTrue(AppHost.idleUntil(() -> row(pager, 1) != null, 10000));
        row(pager, 1).findViewById(R.id.img_musicExtract).performClick();
        AudioSongUsedActivity used = AppHost.follow(AudioSongUsedActivity.class, 5000);
        RecyclerView videos = used.findViewById(R.id.rv_audio_song_video);
        // The expected list size comes from the API for music 1, and the screen's adapter must
        // reach the same count.
        int count = api("get_video_by_music_id", "user_id", "", "music_id", "1").getAsJsonArray("content").size();
        assertTrue(AppHost.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == count, 10000));
        assertTrue(count >= 2);
        used.findViewById(R.id.floatingActionButton_audio_song).performClick();
        Intent downloaded = started(CreateVideo_Activity.class, 20000);
        File sound = new File(downloaded.getStringExtra("audio_file"));
        // The downloaded sound is named after its music id, and its length must equal the
        // backend's music/1.mp3.
        assertEquals("1.mp3", sound.getName());
        assertEquals(read(AppHost.backend().baseUrl() + "music/1.mp3").length, sound.length());

        // a video without sound: the extraction fails, the screen says so and opens nothing
        File silent = File.createTempFile("silent", ".mp4");
        silent.deleteOnExit();
        // The lavfi test source writes a one-second 180x320 clip with a video stream only, so
        // there is no sound to extract.
        AppHost.ffmpeg("-f", "lavfi", "-i", "testsrc=size=180x320:duration=1", "-pix_fmt", "yuv420p", silent.getPath());
        // Port 0 lets the system pick a free port; the handler serves the silent clip for every
        // path.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, silent.length());
            Files.copy(silent.toPath(), ex.getResponseBody());
            ex.close();
        });
        http.start();
        // A content model built by hand points the screen at that local clip instead of a backend
        // video.
        VideoList_Content mute = new VideoList_Content();
        mute.setId(0);
        mute.setMusicId("0");
        mute.setFile("http://127.0.0.1:" + http.getAddress().getPort() + "/mute.mp4");
        AudioSongUsedActivity none = Robolectric.buildActivity(AudioSongUsedActivity.class,
                new Intent(used, AudioSongUsedActivity.class).putExtra("content", mute)).setup().get();
        assertTrue(AppHost.idleUntil(() -> none.findViewById(R.id.ll_audio_song_used).getVisibility() == View.VISIBLE, 10000));
        none.findViewById(R.id.floatingActionButton_audio_song).performClick();
        assertTrue(AppHost.idleUntil(() -> "Error while extracting song from video".equals(ShadowToast.getTextOfLatestToast()), 30000));
        http.stop(0);
        // After the failed extraction no activity was started, so CreateVideo_Activity was never
        // opened.
        assertNull(AppHost.nextStarted());
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView signedInFeed(String user, String topTitle) {
        // Signs in with the shared PASSWORD, waits for row 0 and fails if its title is not the
        // expected top title.
        MainActivity main = AppHost.signIn(user + "@example.com", PASSWORD);
        RecyclerView pager = main.findViewById(R.id.rv_pager_home);
        assertTrue(AppHost.idleUntil(() -> row(pager, 0) != null, 20000));
        assertEquals(topTitle, text(row(pager, 0), R.id.tv_home_user_title));
        return pager;
    }

    private static boolean shown(RecyclerView pager, int id) {
        // Reads row 0 only and returns false while that row is not bound, so it can sit inside
        // idleUntil conditions.
        return row(pager, 0) != null && row(pager, 0).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The URI of the media source the feed's player was last prepared with (the stand-in keeps it privately). */
    private static String source() {
        try {
            Field media = MainActivity.player.getClass().getDeclaredField("mediaSource");
            media.setAccessible(true);
            Object source = media.get(MainActivity.player);
            // Returns null while the player has not been prepared; a set source with a null uri
            // yields the text "null" through String.valueOf.
            if (source == null) {
                return null;
            }
            Field uri = source.getClass().getDeclaredField("uri");
            uri.setAccessible(true);
            return String.valueOf(uri.get(source));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails rather than
            // stopping with an unexpected exception.
            throw new AssertionError(e);
        }
    }

    /** Proxy[position] is the video's URL or, once cached, its cached file. */
    private static void assertProxyIs(String owner, int position, String title) {
        String file = video(owner, "", title).get("file").getAsString();
        String proxy = MainActivity.Proxy.get(position);
        // The failure message shows both values, and either the plain URL or the cache server's
        // proxy URL for it passes.
        assertTrue(proxy + " is not " + file, proxy.equals(file) || proxy.equals(MainActivity.cacheServer.getProxyUrl(file, true)));
    }

    /** The owner's video with this title as the viewer's feed shows it. */
    private static JsonObject video(String owner, String viewer, String title) {
        // An empty viewer reads the anonymous feed with an empty user_id, so per-viewer flags such
        // as is_like reflect no viewer.
        String viewerId = viewer.isEmpty() ? "" : id(viewer);
        for (JsonElement e : api("get_video_list", "user_id", viewerId).getAsJsonArray("content")) {
            // The first title match wins; owner is used only in the failure message.
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no video " + title + " of " + owner);
    }
}
