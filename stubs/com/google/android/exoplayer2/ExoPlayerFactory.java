// Stand-in for ExoPlayer 2.9-2.11 (com.google.android.exoplayer:exoplayer), whose old API is not served
// here. Makes the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // The arguments are ignored here; the real factory builds its player with them.
        return new SimpleExoPlayer();
    }
}
