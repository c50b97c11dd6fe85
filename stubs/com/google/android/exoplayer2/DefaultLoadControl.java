// Stand-in for ExoPlayer 2.9-2.11 (com.google.android.exoplayer:exoplayer), whose old API is not served
// here. Buffering settings: nothing to hold.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
