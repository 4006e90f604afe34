/*
 * Supplies details for feedback: a subject made from a fixed prefix plus the bbh string resource,
 * the phone brand, the Android release and an identifier.
 */
package com.selvobex.videoextraction.Utils;

import android.content.Context;
import android.os.Build;

import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.VideoExtractionApplication;

public class PhoneUtil {

	public static String getFeedbackSubject() {
		return "问题反馈"+ getString(R.string.bbh);
	}
	/**
	 * Resolves resources through the application context, so no Activity is needed.
	 */
	private static String getString(int id){
		return VideoExtractionApplication.getContext().getString(id);
	}
	public static String getBrand() {
		return Build.BRAND;
	}
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns the current time in milliseconds as text; the context argument is not read, so calls
	 * made at different moments give different values.
	 */
	public static String getIMEI(Context context) {
		return System.currentTimeMillis()+"";
	}
}
