// Stand-in for CameraView 2.x (com.otaliastudios:cameraview): the host has no camera. The white-balance modes the app offers.
package com.otaliastudios.cameraview.controls;

public enum WhiteBalance {
    AUTO, INCANDESCENT, FLUORESCENT, DAYLIGHT, CLOUDY
}
