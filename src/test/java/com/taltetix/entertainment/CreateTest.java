package com.taltetix.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.taltetix.entertainment.activity.Audio_Activity;
import com.taltetix.entertainment.activity.CreateVideo_Activity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.activity.Stickers_Activity;
import com.taltetix.entertainment.adapter.AudioAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;

/** Jobs 18-22: add a sound, record, pick from the gallery, cover and stickers, upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateTest.DevicePreparePlayer.class)
public class CreateTest {

    /**
     * Host part: a device's MediaPlayer posts MEDIA_PREPARED to the looper after a synchronous prepare() too, so a
     * listener set right after prepare() still hears it; and a plain path that is no file fails in setDataSource.
     */
    @Implements(MediaPlayer.class)
    public static class DevicePreparePlayer extends ShadowPlaybackMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            if (!path.contains("://") && !new File(path).isFile()) {
                throw new FileNotFoundException(path);
            }
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            new Handler(Looper.getMainLooper()).post(this::invokePreparedListener);
        }
    }

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void addSoundPreviewsAndDownloadsIntoRecorder() {
        MainActivity main = signedIn();
        main.findViewById(R.id.img_createVideo).performClick();
        CreateVideo_Activity create = AppHost.follow(CreateVideo_Activity.class, 5000);
        create.findViewById(R.id.tv_upload_post_add_sound).performClick();
        Audio_Activity audio = AppHost.follow(Audio_Activity.class, 5000);
        RecyclerView list = audio.findViewById(R.id.rv_add_sound_list);
        assertTrue(AppHost.idleUntil(() -> row(list, 1) != null, 20000));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Test Tone", text(first, R.id.tv_music_sound_title));
        assertEquals("Second Tone", text(second, R.id.tv_music_sound_title));

        first.findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 0).findViewById(R.id.img_pause).isShown(), 5000));
        MediaPlayer firstPlayer = AudioAdapter.mediaPlayer;
        assertTrue(firstPlayer.isPlaying());
        row(list, 1).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 1).findViewById(R.id.img_pause).isShown(), 5000));
        assertFalse(firstPlayer.isPlaying());
        assertTrue(AudioAdapter.mediaPlayer.isPlaying());
        assertFalse(row(list, 0).findViewById(R.id.img_pause).isShown());

        row(list, 1).findViewById(R.id.img_pause).performClick();
        assertFalse(AudioAdapter.mediaPlayer.isPlaying());
        assertTrue(row(list, 1).findViewById(R.id.img_play).isShown());

        row(list, 1).findViewById(R.id.img_play).performClick();
        assertTrue(AppHost.idleUntil(() -> row(list, 1).findViewById(R.id.card_downloadaudio).isShown(), 5000));
        row(list, 1).findViewById(R.id.card_downloadaudio).performClick();
        CreateVideo_Activity withSound = AppHost.follow(CreateVideo_Activity.class, 20000);
        assertTrue(audio.isFinishing());
        assertEquals("Second Tone", ((TextView) withSound.findViewById(R.id.tv_upload_post_add_sound)).getText().toString());
        File track = new File(withSound.getIntent().getStringExtra("audio_file"));
        assertEquals("2.mp3", track.getName());
        assertEquals(contentLength(AppHost.backend().baseUrl() + "music/2.mp3"), track.length());
    }

    @Test
    public void recordWithoutSoundStopsAtTimerAndOpensStickers() {
        CreateVideo_Activity create = Robolectric.buildActivity(CreateVideo_Activity.class).setup().get();
        CameraView camera = create.findViewById(R.id.camera_view_upload_post);
        create.findViewById(R.id.ib_effect).performClick();
        RecyclerView effects = create.findViewById(R.id.rv_upload_post_video_effect);
        assertTrue(AppHost.idleUntil(() -> row(effects, 4) != null, 5000));
        row(effects, 4).performClick();
        assertEquals(WhiteBalance.CLOUDY, camera.getWhiteBalance());
        row(effects, 2).performClick();
        assertEquals(WhiteBalance.FLUORESCENT, camera.getWhiteBalance());

        create.findViewById(R.id.ib_timer).performClick();
        create.findViewById(R.id.txt_time1).performClick();
        create.findViewById(R.id.ib_capture_video).performClick();
        assertTrue(camera.isTakingVideo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(camera.isTakingVideo());
        Intent next = waitFor(Stickers_Activity.class, 20000);
        File clip = new File(((android.net.Uri) next.getParcelableExtra("video_file_path")).getPath());
        assertEquals(15.0, seconds(clip), 0.5);
        assertTrue(hasAudio(clip));
        assertEquals(15000, next.getIntExtra("duration", 0));
    }

    @Test
    public void recordWithSoundMergesItAtEachSpeed() throws Exception {
        File track = tone(10);
        // at 0.5x: video only, slowed down, then the sound added (three passes)
        CreateVideo_Activity create = withSound(track);
        create.findViewById(R.id.ib_speed).performClick();
        create.findViewById(R.id.txt_speed05).performClick();
        Stickers stickers = record(create, 2);
        assertEquals(1.5f, stickers.trackSpeed, 0.01f);
        assertEquals(4.0, seconds(stickers.clip), 0.4);
        assertTrue(hasAudio(stickers.clip));

        // leaving the pending clip, then at 1x: one pass puts the sound under the video
        create.onBackPressed();
        android.app.AlertDialog exit = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
        stickers = record(withSound(track), 3);
        assertEquals(1.0f, stickers.trackSpeed, 0.01f);
        assertEquals(3.0, seconds(stickers.clip), 0.4);
        assertTrue(hasAudio(stickers.clip));
    }

    // ------------------------------------------------------------------ helpers

    private static final class Stickers {
        File clip;
        float trackSpeed;
    }

    /** The recorder as Audio_Activity opens it with a downloaded sound. */
    private static CreateVideo_Activity withSound(File track) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideo_Activity.class)
                .putExtra("add_audio_sound", true).putExtra("audio_file", track.getAbsolutePath())
                .putExtra("audio_name", "Tone");
        return Robolectric.buildActivity(CreateVideo_Activity.class, intent).setup().get();
    }

    /** Records for the given seconds of the clock, stops, and waits for the clip handed to Stickers_Activity. */
    private static Stickers record(CreateVideo_Activity create, int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.ib_capture_video).performClick();
        java.lang.reflect.Field field = CreateVideo_Activity.class.getDeclaredField("mpMain");
        field.setAccessible(true);
        MediaPlayer track = (MediaPlayer) field.get(create);
        assertTrue("the sound plays while recording", track != null && track.isPlaying());
        Stickers result = new Stickers();
        result.trackSpeed = track.getPlaybackParams().getSpeed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        create.findViewById(R.id.ib_pause_video).performClick();
        Intent next = waitFor(Stickers_Activity.class, 30000);
        result.clip = new File(((android.net.Uri) next.getParcelableExtra("video_file_path")).getPath());
        return result;
    }

    private static File tone(int seconds) throws Exception {
        File file = File.createTempFile("tone", ".mp3");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=1000:duration=" + seconds, file.getAbsolutePath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return file;
    }

    private static MainActivity signedIn() {
        String name = "cr" + System.nanoTime();
        String mobile = String.valueOf(6000000000L + System.nanoTime() % 1000000000L);
        AppHost.register(name, mobile, "secret1");
        return AppHost.signIn(name + "@example.com", "secret1");
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next start of the given screen, not yet created. */
    private static Intent waitFor(Class<?> screen, long timeoutMillis) {
        Intent[] found = new Intent[1];
        AppHost.idleUntil(() -> {
            for (Intent i = AppHost.nextStarted(); i != null && found[0] == null; i = AppHost.nextStarted()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, timeoutMillis);
        assertNotNull(screen.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    private static long contentLength(String url) {
        try {
            return new java.net.URL(url).openConnection().getContentLengthLong();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String probe(File clip, String entries) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                    clip.getAbsolutePath()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static double seconds(File clip) {
        return Double.parseDouble(probe(clip, "format=duration"));
    }

    private static boolean hasAudio(File clip) {
        return probe(clip, "stream=codec_type").contains("audio");
    }
}
