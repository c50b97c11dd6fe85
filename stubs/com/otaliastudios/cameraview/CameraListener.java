// Stand-in for CameraView 2.x (com.otaliastudios:cameraview): the host has no camera. What the camera reports; the app overrides what it needs.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onVideoTaken(VideoResult result) {
    }
}
