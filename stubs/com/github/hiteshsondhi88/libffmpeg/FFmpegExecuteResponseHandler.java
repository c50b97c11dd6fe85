// Stand-in for FFmpeg Android Java (com.writingminds:FFmpegAndroid 0.3.2, com.github.hiteshsondhi88.libffmpeg),
// whose bundled Android binaries cannot run here: what a command reports, on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {
    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);

    void onStart();

    void onFinish();
}
