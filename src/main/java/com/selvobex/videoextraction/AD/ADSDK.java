package com.selvobex.videoextraction.AD;

import android.app.Activity;

import com.selvobex.videoextraction.BuildConfig;

/**
 * Stand-in for the ad service: it shows no ad and reports that none was shown. HOST points at the
 * placeholder pages in assets/videoextraction, which stand in for the maker's site.
 */
public class ADSDK {
    public static final String HOST = "file:///android_asset";
    public static final String appFlag = "videoextraction";
    public static final String nowCheckVersion = BuildConfig.FLAVOR;
    private static final ADSDK instance = new ADSDK();

    public static ADSDK getInstance() {
        return instance;
    }

    public void showAD(Activity activity, boolean isSplash, OnADFinishListener listener) {
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean isAD);
    }
}
