// Stand-in for FFmpeg Android Java (com.writingminds:FFmpegAndroid 0.3.2, com.github.hiteshsondhi88.libffmpeg),
// whose bundled Android binaries cannot run here: thrown when a command is asked for while one runs.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
