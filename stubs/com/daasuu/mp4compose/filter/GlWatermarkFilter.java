// Stand-in for Mp4Composer-android (com.daasuu.mp4compose, v0.4.0 and before), which is not served
// here: the filter that would draw a bitmap in a corner of every frame. The stand-in composer draws
// no frames, so there is nothing for it to hold.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter extends GlFilter {

    public enum Position {
        /**
         * Only LEFT_TOP here; the real enum names all four corners.
         */
        LEFT_TOP
    }

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
    }
}
