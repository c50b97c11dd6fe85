// Stand-in for FFmpeg Android Java (com.writingminds:FFmpegAndroid 0.3.2, com.github.hiteshsondhi88.libffmpeg),
// whose bundled Android binaries cannot run here: what loading the binary reports.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
