// Stand-in for FFmpeg Android Java (com.writingminds:FFmpegAndroid 0.3.2, com.github.hiteshsondhi88.libffmpeg),
// whose bundled Android binaries cannot run here: a command handler that ignores every report.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
