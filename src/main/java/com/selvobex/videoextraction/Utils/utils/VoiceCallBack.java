package com.selvobex.videoextraction.Utils.utils;

/**
 * Reports a finished recording: recFinish first, then the path of the joined file.
 */
public interface VoiceCallBack {
    void voicePath(String path);

    void recFinish();
}
