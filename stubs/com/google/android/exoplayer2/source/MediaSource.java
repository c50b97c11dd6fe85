// Stand-in for ExoPlayer 2.9-2.11 (com.google.android.exoplayer:exoplayer), whose old API is not served
// here. What a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
