// Stand-in for ExoPlayer 2.9-2.11 (com.google.android.exoplayer:exoplayer), whose old API is not served
// here. Container parsers; the stand-in player parses nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
