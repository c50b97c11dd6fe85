package com.taltetix.entertainment;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Host part, where Robolectric's MediaPlayer differs from a device's: a device's player has playback params; it posts
 * MEDIA_PREPARED to the looper after a synchronous prepare() too, so a listener set right after prepare() still hears
 * it; and a plain path that is no file fails in setDataSource.
 */
@Implements(MediaPlayer.class)
public class ShadowPlaybackMediaPlayer extends ShadowMediaPlayer {
    /**
     * Only stored; nothing here changes playback by it.
     */
    private PlaybackParams params = new PlaybackParams();

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        // Anything with a scheme passes through; any other path must be an existing regular file,
        // so a directory fails too.
        if (!path.contains("://") && !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        // Runs on the main looper, so the listener fires only once the test lets that looper idle.
        new Handler(Looper.getMainLooper()).post(this::invokePreparedListener);
    }
}
