// Stand-in for k4l-video-trimmer 1.0 (life.knowledge4:k4l-video-trimmer), not served here: what the
// trimmer reports.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void getResult(Uri uri);

    void cancelAction();
}
