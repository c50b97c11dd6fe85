// Stand-in for CircleProgressBar (com.dinuscxj:circleprogressbar), which is not served here: a plain
// determinate ProgressBar (horizontal style, max 100), so setProgress/getProgress keep the value.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
