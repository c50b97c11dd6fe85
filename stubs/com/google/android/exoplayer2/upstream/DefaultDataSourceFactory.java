// Stand-in for ExoPlayer 2.9-2.11 (com.google.android.exoplayer:exoplayer), whose old API is not served
// here. A source of media bytes; the stand-in player reads none.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
