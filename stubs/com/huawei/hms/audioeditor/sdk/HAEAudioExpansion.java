/*
 * Stand-in for the Huawei audio editor SDK's format conversion, done with JAVE2 (ffmpeg) into the
 * format that the output's extension names. Errors: 2006 a format it cannot write, 1006 an output
 * that exists, -1 any other failure. Callbacks run on the main thread.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

public class HAEAudioExpansion {
    private static final HAEAudioExpansion instance = new HAEAudioExpansion();
    private static final Map<String, String> CODECS = Map.of("mp3", "libmp3lame", "wav", "pcm_s16le", "flac", "flac");

    public static HAEAudioExpansion getInstance() {
        return instance;
    }

    public void transformAudio(Context context, String inAudioPath, String outAudioPath, OnTransformCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        String format = outAudioPath.substring(outAudioPath.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String codec = CODECS.get(format);
        if (codec == null) {
            main.post(() -> callBack.onFail(2006, "unsupported format: " + format));
            return;
        }
        File out = new File(outAudioPath);
        if (out.exists()) {
            main.post(() -> callBack.onFail(1006, "file exists: " + outAudioPath));
            return;
        }
        // This stub never calls onProgress or onCancel, whereas the SDK's conversion reports its
        // progress through onProgress.
        new Thread(() -> {
            try {
                AudioAttributes audio = new AudioAttributes();
                audio.setCodec(codec);
                EncodingAttributes attributes = new EncodingAttributes();
                attributes.setOutputFormat(format);
                attributes.setAudioAttributes(audio);
                new Encoder().encode(new MultimediaObject(new File(inAudioPath)), out, attributes);
                main.post(() -> callBack.onSuccess(outAudioPath));
            } catch (Exception e) {
                main.post(() -> callBack.onFail(-1, e.getMessage()));
            }
        }).start();
    }
}
