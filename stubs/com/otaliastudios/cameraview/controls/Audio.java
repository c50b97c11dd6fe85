// Stand-in for CameraView 2.x (com.otaliastudios:cameraview): the host has no camera. Whether a video records sound.
package com.otaliastudios.cameraview.controls;

public enum Audio {
    OFF, ON
}
