// Stand-in for ExoPlayer 2.9-2.11 (com.google.android.exoplayer:exoplayer), whose old API is not served
// here. A player renders frames and sound, which the host cannot do, so this one only keeps
// what the app drives: the prepared source, the playback state (IDLE, READY once prepared or retried
// with a source, IDLE again on stop or release), playWhenReady and the repeat mode.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        // Ready at once here; the real player first reports STATE_BUFFERING and can fail.
        playbackState = STATE_READY;
    }

    /** Prepares the kept source again after a stop. */
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            playbackState = STATE_READY;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Nothing is rendered, so there is no position to move. */
    public void seekTo(long positionMs) {
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        playbackState = STATE_IDLE;
    }

    public void release() {
        mediaSource = null;
        playbackState = STATE_IDLE;
    }
}
