/*
 * Writes debug log lines only when DebugUtli reports the app as a debug build, checked on every
 * call.
 */
package com.selvobex.videoextraction.Utils;

import android.util.Log;

import com.selvobex.videoextraction.VideoExtractionApplication;

public final class LogUtil {

	public static void d(String tag, String msg) {
		if (DebugUtli.isDebugVersion(VideoExtractionApplication.getContext())) {
			Log.d(tag, msg);
		}
	}

}
