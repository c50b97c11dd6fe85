// Stand-in for CameraView 2.x (com.otaliastudios:cameraview): the host has no camera. What a finished recording hands back.
package com.otaliastudios.cameraview;

import java.io.File;

public class VideoResult {
    private final File file;

    VideoResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
