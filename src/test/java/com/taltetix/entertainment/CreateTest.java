/*
 * Runs video creation end to end under Robolectric: a sound is chosen and downloaded, clips are
 * recorded at set speeds and timers or picked and trimmed from the gallery, a cover frame and
 * stickers are chosen, and the post is published to the server. Real media files are made with the
 * ffmpeg command-line tool and measured with ffprobe. Robolectric's MediaMetadataRetriever shadow
 * supplies the frames and durations the screens read. Each screen hands its result to the next
 * through intent extras, so the tests read the started intent or follow the started activity and
 * check paths, durations and sound. Uploads are checked through the server's get_user_video call
 * and in the feed and profile lists.
 */
package com.taltetix.entertainment;

import static com.taltetix.entertainment.AppHost.PASSWORD;
import static com.taltetix.entertainment.AppHost.answer;
import static com.taltetix.entertainment.AppHost.api;
import static com.taltetix.entertainment.AppHost.ffmpeg;
import static com.taltetix.entertainment.AppHost.idle;
import static com.taltetix.entertainment.AppHost.newUser;
import static com.taltetix.entertainment.AppHost.row;
import static com.taltetix.entertainment.AppHost.started;
import static com.taltetix.entertainment.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.taltetix.entertainment.activity.Audio_Activity;
import com.taltetix.entertainment.activity.CreateVideo_Activity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.CropVideo_Activity;
import com.taltetix.entertainment.activity.MyAccount_Activity;
import com.taltetix.entertainment.activity.Stickers_Activity;
import com.taltetix.entertainment.activity.UploadPostActivity;
import com.taltetix.entertainment.activity.VideoImagePickActivity;
import com.taltetix.entertainment.activity.Video_Speed_Activity;
import com.taltetix.entertainment.activity.ViewUploadPostActivity;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.taltetix.entertainment.adapter.AudioAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** Add a sound, record, pick from the gallery, cover and stickers, upload. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    /**
     * Runs AppHost.prepare before every test, so each starts from the state it sets up.
     */
    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void addSoundPreviewsAndDownloadsIntoRecorder() throws Exception {
        // Signed in so the create button opens the recorder and the sound list can load from the
        // server.
        MainActivity main = signedIn();
        main.findViewById(R.id.img_createVideo).performClick();
        CreateVideo_Activity create = AppHost.follow(CreateVideo_Activity.class, 5000);
        create.findViewById(R.id.tv_upload_post_add_sound).performClick();
        Audio_Activity audio = AppHost.follow(Audio_Activity.class, 5000);
        RecyclerView list = audio.findViewById(R.id.rv_add_sound_list);
        // Waits up to 20 s for the server's sound list to lay out at least two rows; row gives
        // null until that position is laid out.
        assertTrue(AppHost.idleUntil(() -> row(list, 1) != null, 20000));
        assertEquals("Test Tone", text(row(list, 0), R.id.tv_music_sound_title));
        assertEquals("Second Tone", text(row(list, 1), R.id.tv_music_sound_title));

        // Playing a row swaps its play icon for a pause icon; AudioAdapter holds one static
        // MediaPlayer, so starting the second row must stop the first player.
        row(list, 0).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 0).findViewById(R.id.img_pause).isShown(), 5000));
        MediaPlayer firstPlayer = AudioAdapter.mediaPlayer;
        assertTrue(firstPlayer.isPlaying());
        row(list, 1).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 1).findViewById(R.id.img_pause).isShown(), 5000));
        assertFalse(firstPlayer.isPlaying());
        assertTrue(AudioAdapter.mediaPlayer.isPlaying());
        assertFalse(row(list, 0).findViewById(R.id.img_pause).isShown());

        // Pausing stops the shared player and shows the play icon again.
        row(list, 1).findViewById(R.id.img_pause).performClick();
        assertFalse(AudioAdapter.mediaPlayer.isPlaying());
        assertTrue(row(list, 1).findViewById(R.id.img_play).isShown());

        // Playing the row again reveals its download card.
        row(list, 1).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 1).findViewById(R.id.card_downloadaudio).isShown(), 5000));
        // back to the first row, which binds before the playing one: the second row's track stops
        MediaPlayer second = AudioAdapter.mediaPlayer;
        row(list, 0).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 0).findViewById(R.id.img_pause).isShown(), 5000));
        assertFalse(second.isPlaying());
        // a rebind (the row scrolls back into view) keeps the playing track as it is
        MediaPlayer again = AudioAdapter.mediaPlayer;
        // notifyDataSetChanged rebinds every row and idle runs the layout; the player must then be
        // the same object and still be playing.
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertTrue(again == AudioAdapter.mediaPlayer && again.isPlaying());

        // the track cannot be stored (a folder has its name): the download fails after it began
        File blocked = new File(audio.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "1.mp3/x");
        // mkdirs must succeed, or the failure path is never reached.
        assertTrue(blocked.mkdirs());
        row(list, 0).findViewById(R.id.card_downloadaudio).performClick();
        // On failure the processing overlay hides and the download card stays clickable, so the
        // download can be tried again.
        assertTrue(AppHost.idleUntil(() -> "Error while downloading".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(View.GONE, audio.findViewById(R.id.LL_processing).getVisibility());
        assertTrue(row(list, 0).findViewById(R.id.card_downloadaudio).isClickable());
        // Both the inner folder and 1.mp3 itself are removed, so that name is free again for later
        // tests.
        assertTrue(blocked.delete() && blocked.getParentFile().delete());

        // Downloading the second row's track finishes Audio_Activity and reopens the recorder with
        // the stored path under audio_file and the title on the add-sound label.
        row(list, 1).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 1).findViewById(R.id.card_downloadaudio).isShown(), 5000));
        row(list, 1).findViewById(R.id.card_downloadaudio).performClick();
        CreateVideo_Activity withSound = AppHost.follow(CreateVideo_Activity.class, 20000);
        assertTrue(audio.isFinishing());
        assertEquals("Second Tone", text(withSound.getWindow().getDecorView(), R.id.tv_upload_post_add_sound));
        File track = new File(withSound.getIntent().getStringExtra("audio_file"));
        assertEquals("2.mp3", track.getName());
        // The stored file must hold the whole track: its length equals the Content-Length the
        // server reports for music/2.mp3.
        assertEquals(new URL(AppHost.backend().baseUrl() + "music/2.mp3").openConnection().getContentLengthLong(),
                track.length());
    }

    @Test
    public void recordWithoutSoundStopsAtTimerAndOpensStickers() throws Exception {
        // Built with no user signed in; recording itself needs no server.
        CreateVideo_Activity create = Robolectric.buildActivity(CreateVideo_Activity.class).setup().get();
        CameraView camera = create.findViewById(R.id.camera_view_upload_post);
        // Effect rows map to white-balance modes: row 4 gives CLOUDY and row 2 FLUORESCENT, and
        // the last choice wins.
        create.findViewById(R.id.ib_effect).performClick();
        RecyclerView effects = create.findViewById(R.id.rv_upload_post_video_effect);
        assertTrue(AppHost.idleUntil(() -> row(effects, 4) != null, 5000));
        row(effects, 4).performClick();
        assertEquals(WhiteBalance.CLOUDY, camera.getWhiteBalance());
        row(effects, 2).performClick();
        assertEquals(WhiteBalance.FLUORESCENT, camera.getWhiteBalance());

        // The timer's first option is chosen before capture; the checks below show that recording
        // then runs to 15 s.
        create.findViewById(R.id.ib_timer).performClick();
        create.findViewById(R.id.txt_time1).performClick();
        create.findViewById(R.id.ib_capture_video).performClick();
        assertTrue(camera.isTakingVideo());
        // Moves the main looper's clock on by 16 s, one past the 15 s limit, so the scheduled stop
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(camera.isTakingVideo());
        // The finished recording goes to Stickers_Activity as a Uri under video_file_path, with
        // its length in milliseconds under duration.
        Intent next = started(Stickers_Activity.class, 20000);
        File clip = new File(((Uri) next.getParcelableExtra("video_file_path")).getPath());
        // ffprobe measures the real file: 15 s within half a second, and it has a sound track
        // although no sound was added.
        assertEquals(15.0, seconds(clip), 0.5);
        assertTrue(hasAudio(clip));
        assertEquals(15000, next.getIntExtra("duration", 0));
    }

    @Test
    public void recordWithSoundMergesItAtEachSpeed() throws Exception {
        // at 0.5x: video only, slowed down, then the sound added (three passes)
        CreateVideo_Activity create = withSound(tone(10));
        // At 0.5x the sound plays at speed 1.5 while recording, which record checks; 2 s of
        // recording slowed to half speed gives a clip of about 4 s.
        create.findViewById(R.id.ib_speed).performClick();
        create.findViewById(R.id.txt_speed05).performClick();
        File clip = record(create, 2, true, 1.5f);
        assertEquals(4.0, seconds(clip), 0.4);
        assertTrue(hasAudio(clip));

        // leaving the pending clip, then at 1x: the recording ends with the sound (15 s), one pass puts it under the video
        create.onBackPressed();
        // answer clicks the leave dialog's positive button, which finishes the recorder.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(create.isFinishing());
        // A new recorder with a 20 s tone runs 16 s without a stop tap; the clip is still cut at
        // 15 s.
        clip = record(withSound(tone(20)), 16, false, 1.0f);
        assertEquals(15.0, seconds(clip), 0.5);
        assertTrue(hasAudio(clip));
    }

    @Test
    public void pickFromGalleryTrimAndSpeedUpOpensStickers() throws Exception {
        // A 50 s and a 3 s clip are served as the gallery's video rows, each with its path and its
        // duration in milliseconds as a string.
        File longer = clip(50), shorter = clip(3);
        AppHost.Media.serve(null, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                new Object[]{longer.getPath(), "50000"}, new Object[]{shorter.getPath(), "3000"});
        CreateVideo_Activity create = Robolectric.buildActivity(CreateVideo_Activity.class).setup().get();
        create.findViewById(R.id.ib_pick_video_image).performClick();
        VideoImagePickActivity pick = AppHost.follow(VideoImagePickActivity.class, 5000);
        RecyclerView grid = pick.findViewById(R.id.rv_video_file);
        assertTrue(AppHost.idleUntil(() -> row(grid, 1) != null, 5000));
        // 3000 ms is shown as "0:3": the seconds are not padded with a zero.
        assertEquals("0:3", text(row(grid, 1), R.id.tv_video_file_duration));
        // Picking the 50 s clip sends it to the trimmer.
        row(grid, 0).performClick();

        CropVideo_Activity crop = AppHost.follow(CropVideo_Activity.class, 5000);
        // The trimmer's save button is found by its tag; with the default handles the trimmed file
        // is about 45 s, give or take a second.
        crop.findViewById(R.id.trimmer).findViewWithTag("btSave").performClick();
        Video_Speed_Activity speed = AppHost.follow(Video_Speed_Activity.class, 20000);
        assertEquals(45.0, seconds(new File(speed.getIntent().getStringExtra("file"))), 1.0);
        // 2x halves the length: 45 s becomes about 22.5 s.
        speed.findViewById(R.id.txt_speed2).performClick();
        speed.findViewById(R.id.btn_next).performClick();
        Intent next = started(Stickers_Activity.class, 60000);
        // The gallery path sets is_image and keeps the untrimmed source under ORIGNAL_FILEPATH.
        assertTrue(next.getBooleanExtra("is_image", false));
        assertEquals(longer.getPath(), next.getStringExtra("ORIGNAL_FILEPATH"));
        assertEquals(22.5, seconds(new File(next.getStringExtra("file"))), 1.0);
    }

    @Test
    public void coverAndStickersGoOnToUpload() throws Exception {
        // A real 4 s clip; stickers registers its duration and four frames with the metadata
        // shadow, so four cover rows appear.
        File clip = clip(4);
        Stickers_Activity stickers = stickers(new Intent().putExtra("video_file_path", Uri.fromFile(clip))
                .putExtra("duration", 15000).putExtra("music_id", "").putExtra("fromCreate", "fromCreate"), clip, 4);
        RecyclerView covers = stickers.findViewById(R.id.rv_cover_frames);
        // The sticker list holds four entries.
        assertEquals(4, ((RecyclerView) stickers.findViewById(R.id.rv_stickers)).getAdapter().getItemCount());
        // Cover 1 and then cover 2 are chosen, with idle after each click; only the last choice
        // stays checked.
        row(covers, 1).findViewById(R.id.card_view).performClick();
        idle();
        row(covers, 2).findViewById(R.id.card_view).performClick();
        idle();
        assertTrue(row(covers, 2).findViewById(R.id.img_check).isShown());
        assertFalse(row(covers, 1).findViewById(R.id.img_check).isShown());
        stickers.findViewById(R.id.btn_next).performClick();
        UploadPostActivity upload = AppHost.follow(UploadPostActivity.class, 5000);
        // The chosen cover is written as a file ending thumb_2.jpg, the index of the chosen row,
        // and its path kept under savedImage.
        assertTrue(PreferenceHelper.getString("savedImage", "").endsWith("thumb_2.jpg"));
        assertNotNull(((ImageView) upload.findViewById(R.id.iv_saveCover)).getDrawable());
        assertNotNull(((ImageView) upload.findViewById(R.id.iv_upload_post_image)).getDrawable());
        // published with save-to-album off: no frame goes into the shared gallery
        upload.findViewById(R.id.button3).performClick();
        // Publishing finishes the upload screen; Robolectric records every insert made through the
        // content resolver, and this list must be empty.
        assertTrue(upload.isFinishing());
        assertTrue(shadowOf(upload.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void uploadSendsTheChoicesAndThePostShowsInFeedAndProfile() throws Exception {
        signedIn();
        // The new user's id is read from the preferences to query their videos afterwards.
        String userId = PreferenceHelper.getString("id", "");
        File clip = clip(4);
        // a clip recorded to the sound of music 1, as CreateVideo_Activity hands it on
        Stickers_Activity stickers = stickers(new Intent().putExtra("video_file_path", Uri.fromFile(clip))
                .putExtra("duration", 15000).putExtra("music_id", "1").putExtra("fromCreate", "fromCreate")
                .putExtra("audio_file", clip.getPath()).putExtra("music title", "Original Sound by demo")
                .putExtra("artist name", "demo"), clip, 4);
        stickers.findViewById(R.id.btn_next).performClick();
        UploadPostActivity upload = AppHost.follow(UploadPostActivity.class, 5000);
        // nanoTime makes the title unique, so a match in the server's reply can only come from
        // this post.
        String title = "My clip " + System.nanoTime();
        ((EditText) upload.findViewById(R.id.ed_upload_post_title)).setText(title);
        ((Spinner) upload.findViewById(R.id.spinner)).setSelection(1);
        // Each switch is clicked once from its default: comments go off and save-to-album goes on,
        // as the server fields and the album file below confirm; spinner entry 1 comes back as
        // "Friends".
        upload.findViewById(R.id.switch_comment).performClick();
        upload.findViewById(R.id.switch_savetoalbum).performClick();
        idle();
        // Publishing finishes the upload screen and returns to MainActivity, where the upload goes
        // on behind a progress layout.
        upload.findViewById(R.id.button3).performClick();
        assertTrue(upload.isFinishing());

        MainActivity main = AppHost.follow(MainActivity.class, 5000);
        View uploading = main.findViewById(R.id.LL_uploadProcess);
        // The progress layout hides when the upload ends; the bar must then read 100.
        assertTrue(AppHost.idleUntil(() -> !uploading.isShown(), 30000));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progress_bar_2)).getProgress());
        // With save-to-album on, the first file in the FimlyFolks folder on external storage has
        // the same length as the clip.
        File[] album = new File(Environment.getExternalStorageDirectory(), "FimlyFolks").listFiles();
        assertEquals(clip.length(), album[0].length());

        // api calls the server directly; the reply is matched as text for each stored choice:
        // title, Friends visibility, comments off and music id 1.
        String mine = api("get_user_video", "user_id", userId).toString();
        assertTrue(mine, mine.contains("\"title\":\"" + title + "\""));
        assertTrue(mine, mine.contains("\"can_view\":\"Friends\""));
        assertTrue(mine, mine.contains("\"is_comment_off\":\"yes\""));
        assertTrue(mine, mine.contains("\"music_id\":\"1\""));

        // the feed, reloaded from home, starts with the new post and its sound
        RecyclerView feed = main.findViewById(R.id.rv_pager_home);
        // Tapping home reloads the feed; its first row must show the new title, and its music line
        // shows "Test Tone", the title of music 1 in the sound list.
        main.findViewById(R.id.img_home).performClick();
        assertTrue(AppHost.idleUntil(() -> row(feed, 0) != null
                && title.equals(text(row(feed, 0), R.id.tv_home_user_title)), 20000));
        assertEquals("Test Tone", text(row(feed, 0), R.id.tv_home_music));
        // and the profile's posts grid holds it
        main.findViewById(R.id.img_userAccount).performClick();
        // The profile's post grid fills from the server, so it is polled; the new user owns
        // exactly this one post.
        MyAccount_Activity account = AppHost.follow(MyAccount_Activity.class, 5000);
        assertTrue(AppHost.idleUntil(() -> {
            RecyclerView posts = account.findViewById(R.id.rv_user_post);
            return posts != null && posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1;
        }, 20000));
    }

    @Test
    public void galleryClipUploadsWithItsCoverAfterPreview() throws Exception {
        signedIn();
        String userId = PreferenceHelper.getString("id", "");
        File clip = clip(3);
        // Extras as the gallery path sets them: is_image, the clip from the speed step and its
        // original paths.
        Stickers_Activity stickers = stickers(new Intent().putExtra("is_image", true).putExtra("file", clip.getPath())
                .putExtra("ORIGNAL_FILEPATH", clip.getPath()).putExtra("ORIGNAL_FILEPATH_VIDEOSPEED", clip.getPath()),
                clip, 3);
        RecyclerView covers = stickers.findViewById(R.id.rv_cover_frames);
        // Cover 1 is chosen before moving on.
        row(covers, 1).findViewById(R.id.card_view).performClick();
        idle();
        stickers.findViewById(R.id.btn_next).performClick();
        UploadPostActivity upload = AppHost.follow(UploadPostActivity.class, 5000);
        // Tapping the cover opens ViewUploadPostActivity on the clip's path; its back button only
        // finishes it and leaves the upload screen in place.
        upload.findViewById(R.id.iv_upload_post_image).performClick();
        ViewUploadPostActivity preview = AppHost.follow(ViewUploadPostActivity.class, 5000);
        assertEquals(clip.getPath(), preview.getIntent().getStringExtra("video_file_path"));
        preview.findViewById(R.id.img_back).performClick();
        assertTrue(preview.isFinishing());

        // Published with every default: Public, comments on, and music_id 0 since no sound was
        // used.
        upload.findViewById(R.id.button3).performClick();
        MainActivity main = AppHost.follow(MainActivity.class, 5000);
        View uploading = main.findViewById(R.id.LL_uploadProcess);
        assertTrue(AppHost.idleUntil(() -> !uploading.isShown(), 30000));
        String mine = api("get_user_video", "user_id", userId).toString();
        assertTrue(mine, mine.contains("\"can_view\":\"Public\""));
        assertTrue(mine, mine.contains("\"is_comment_off\":\"no\""));
        assertTrue(mine, mine.contains("\"music_id\":\"0\""));
        // The reply must name a .jpg thumbnail, the cover sent with the clip; (?s) lets .* run
        // across line breaks.
        assertTrue(mine, mine.matches("(?s).*\"video_thumb\":\"[^\"]+\\.jpg\".*"));
    }

    @Test
    public void recorderNeedsPermissionsAndKeepsAPendingClipUntilReshoot() throws Exception {
        // With audio recording denied, the capture button starts nothing and a permission request
        // is made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CreateVideo_Activity denied = Robolectric.buildActivity(CreateVideo_Activity.class).setup().get();
        denied.findViewById(R.id.ib_capture_video).performClick();
        assertFalse(((CameraView) denied.findViewById(R.id.camera_view_upload_post)).isTakingVideo());
        assertNotNull(shadowOf(denied).getLastRequestedPermission());
        // The grant is applied before the result is delivered, the order a device follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the user grants them: the camera is set up at once, with one listener for its videos
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        // Three zeros, each PERMISSION_GRANTED, one for each requested permission.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        // CameraView's private listener list is read by reflection; exactly one listener means
        // that setting up after the grant added no second one.
        Field listeners = CameraView.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(denied.findViewById(R.id.camera_view_upload_post))).size());

        // a clip recorded earlier and not yet posted is shown in place of the camera
        File clip = clip(2);
        // A saved video_file_path marks a pending clip; a new recorder then hides the camera and
        // plays the clip in its video view.
        PreferenceHelper.putString("video_file_path", clip.getPath());
        CreateVideo_Activity create = Robolectric.buildActivity(CreateVideo_Activity.class).setup().get();
        assertFalse(create.findViewById(R.id.camera_view_upload_post).isShown());
        assertTrue(create.findViewById(R.id.camera_videoview).isShown());
        // Confirming the pending clip hands its path to Stickers_Activity.
        create.findViewById(R.id.img_check_video).performClick();
        Intent next = started(Stickers_Activity.class, 5000);
        assertEquals(clip.getPath(), ((Uri) next.getParcelableExtra("video_file_path")).getPath());

        // On back, the negative button keeps the recorder open.
        create.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(create.isFinishing());
        create.onBackPressed();
        // The neutral button throws the clip away: the saved path is removed and a fresh recorder
        // with the camera starts.
        answer(DialogInterface.BUTTON_NEUTRAL);
        CreateVideo_Activity fresh = AppHost.follow(CreateVideo_Activity.class, 5000);
        assertTrue(create.isFinishing());
        assertFalse(PreferenceHelper.contains("video_file_path"));
        assertTrue(fresh.findViewById(R.id.camera_view_upload_post).isShown());
    }

    @Test
    public void galleryStepsGoBackAndDiscard() throws Exception {
        // Two real clips: the 3 s source and a 2 s one used as the trimmed result.
        File clip = clip(3), trimmed = clip(2);
        Intent trim = new Intent(RuntimeEnvironment.getApplication(), CropVideo_Activity.class).putExtra("file", clip.getPath());
        CropVideo_Activity crop = Robolectric.buildActivity(CropVideo_Activity.class, trim).setup().get();
        // The trimmer's cancel button, found by its tag, only finishes the screen.
        crop.findViewById(R.id.trimmer).findViewWithTag("btCancel").performClick();
        assertTrue(crop.isFinishing());

        // a clip without sound cannot be sped up: the screen says so and stays
        File silent = File.createTempFile("silent", ".mp4");
        silent.deleteOnExit();
        // Only a test-pattern picture is encoded, so the file has no sound track.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=180x320:rate=25:duration=2", "-pix_fmt", "yuv420p", silent.getPath());
        Intent speedIntent = new Intent(RuntimeEnvironment.getApplication(), Video_Speed_Activity.class)
                .putExtra("is_image", true).putExtra("file", silent.getPath()).putExtra("ORIGNAL_FILEPATH", clip.getPath());
        Video_Speed_Activity speed = Robolectric.buildActivity(Video_Speed_Activity.class, speedIntent).setup().get();
        // The wait ends on either the error toast or the screen finishing, so the next assertion
        // can tell which one happened.
        speed.findViewById(R.id.txt_speed2).performClick();
        speed.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.idleUntil(() -> "Error in creating video...".equals(ShadowToast.getTextOfLatestToast())
                || speed.isFinishing(), 30000));
        assertFalse(speed.isFinishing());
        // Back on the speed screen, the positive answer reopens the trimmer with the original
        // clip's path and finishes the speed screen.
        speed.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(clip.getPath(), AppHost.follow(CropVideo_Activity.class, 5000).getIntent().getStringExtra("file"));
        assertTrue(speed.isFinishing());

        Stickers_Activity stickers = stickers(new Intent().putExtra("is_image", true).putExtra("file", trimmed.getPath())
                .putExtra("ORIGNAL_FILEPATH", clip.getPath()).putExtra("ORIGNAL_FILEPATH_VIDEOSPEED", trimmed.getPath()),
                trimmed, 2);
        // Cover frames are written into the folder kept under ThumbImagepath, one per second, so a
        // 2 s clip leaves two files.
        File thumbs = new File(PreferenceHelper.getString("ThumbImagepath", ""));
        assertEquals(2, thumbs.list().length);
        // Back from the stickers screen reopens the speed step with both the trimmed and the
        // original paths.
        stickers.findViewById(R.id.img_back).performClick();
        Video_Speed_Activity again = AppHost.follow(Video_Speed_Activity.class, 5000);
        assertEquals(trimmed.getPath(), again.getIntent().getStringExtra("file"));
        assertEquals(clip.getPath(), again.getIntent().getStringExtra("ORIGNAL_FILEPATH"));

        // Opened again without the original paths, then moved on to the upload screen.
        stickers = stickers(new Intent().putExtra("is_image", true).putExtra("file", trimmed.getPath()), trimmed, 2);
        // This second stickers screen's thumbnail folder is noted before leaving it.
        thumbs = new File(PreferenceHelper.getString("ThumbImagepath", ""));
        stickers.findViewById(R.id.btn_next).performClick();
        UploadPostActivity upload = AppHost.follow(UploadPostActivity.class, 5000);
        // Backing out of the upload screen and confirming drops the post; the thumbnail folder's
        // removal is polled for up to 5 s.
        upload.findViewById(R.id.img_back).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(upload.isFinishing());
        // The lambda needs an effectively final local, and thumbs was reassigned.
        File gone = thumbs;
        assertTrue(AppHost.idleUntil(() -> !gone.exists(), 5000));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens Stickers_Activity as the app does, with the clip's duration and a frame per second given to the host. */
    private static Stickers_Activity stickers(Intent intent, File clip, int seconds) {
        // Registers the duration in milliseconds for the clip's path, the value screens get when
        // they ask MediaMetadataRetriever for it.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(seconds * 1000));
        // One frame for every second, keyed in microseconds; i * 0x402010 gives each frame its own
        // colour under full alpha, so i = 2 gives 0xff804020.
        for (int i = 0; i < seconds; i++) {
            Bitmap frame = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff000000 | (i * 0x402010));
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), i * 1000000L, frame);
        }
        // UploadPostActivity shows the frame at duration / 2 (µs)
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 7500, Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        // setClass keeps the caller's extras and points the intent at Stickers_Activity.
        intent.setClass(RuntimeEnvironment.getApplication(), Stickers_Activity.class);
        Stickers_Activity stickers = Robolectric.buildActivity(Stickers_Activity.class, intent).setup().get();
        RecyclerView covers = stickers.findViewById(R.id.rv_cover_frames);
        // Waits until the last cover row, index seconds - 1, is laid out.
        assertTrue(AppHost.idleUntil(() -> row(covers, seconds - 1) != null, 5000));
        return stickers;
    }

    private static File clip(int seconds) throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        // Writes a real H.264/AAC mp4 of the given length from a test pattern and a 660 Hz sine;
        // -shortest ends it with the shorter input.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=180x320:rate=25:duration=" + seconds, "-f", "lavfi", "-i",
                "sine=frequency=660:duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt",
                "yuv420p", "-c:a", "aac", "-shortest", file.getAbsolutePath());
        return file;
    }

    /** The recorder as Audio_Activity opens it with a downloaded sound. */
    private static CreateVideo_Activity withSound(File track) {
        // Extras as Audio_Activity sets them: add_audio_sound, the track's path and a name to
        // show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideo_Activity.class)
                .putExtra("add_audio_sound", true).putExtra("audio_file", track.getAbsolutePath())
                .putExtra("audio_name", "Tone");
        return Robolectric.buildActivity(CreateVideo_Activity.class, intent).setup().get();
    }

    /** Records for the given seconds of the clock with the sound playing at the given speed, stops (or not), and
     *  returns the clip handed to Stickers_Activity. */
    private static File record(CreateVideo_Activity create, int seconds, boolean tapStop, float speed) throws Exception {
        // idle lets the recorder finish its setup before capture starts.
        idle();
        create.findViewById(R.id.ib_capture_video).performClick();
        // mpMain is the recorder's private player for the added sound; reading it shows the sound
        // plays during capture at the expected speed.
        Field field = CreateVideo_Activity.class.getDeclaredField("mpMain");
        field.setAccessible(true);
        MediaPlayer track = (MediaPlayer) field.get(create);
        assertTrue("the sound plays while recording", track != null && track.isPlaying());
        assertEquals(speed, track.getPlaybackParams().getSpeed(), 0.01f);
        // Moves the main looper's clock on by the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // tapStop ends the recording early with the pause button; otherwise it runs until its own
        // limit.
        if (tapStop) {
            create.findViewById(R.id.ib_pause_video).performClick();
        }
        // Allows 30 s for the merge passes before Stickers_Activity is started.
        Intent next = started(Stickers_Activity.class, 30000);
        return new File(((Uri) next.getParcelableExtra("video_file_path")).getPath());
    }

    private static MainActivity signedIn() {
        // A new user signed in by e-mail with the shared password.
        return AppHost.signIn(newUser("cr") + "@example.com", PASSWORD);
    }

    private static File tone(int seconds) throws Exception {
        File file = File.createTempFile("tone", ".mp3");
        file.deleteOnExit();
        // An mp3 holding only a 1000 Hz sine of the given length.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=1000:duration=" + seconds, file.getAbsolutePath());
        return file;
    }

    private static String probe(File clip, String entries) throws Exception {
        // ffprobe prints only the asked-for entries as bare CSV; errors go to the same stream, so
        // a failure shows up in the returned text.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                clip.getAbsolutePath()).redirectErrorStream(true).start();
        // The output is read before waitFor, so a full pipe cannot hold the process up.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    private static double seconds(File clip) throws Exception {
        // The duration in seconds as a decimal; text that is not a number makes parseDouble throw
        // and fails the test.
        return Double.parseDouble(probe(clip, "format=duration"));
    }

    private static boolean hasAudio(File clip) throws Exception {
        // ffprobe prints one codec_type line per stream; any "audio" line means the clip has a
        // sound track.
        return probe(clip, "stream=codec_type").contains("audio");
    }
}
