// Stand-in for CameraView 2.x (com.otaliastudios:cameraview): the host has no camera. Which camera.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
