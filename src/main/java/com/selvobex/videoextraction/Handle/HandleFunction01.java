/*
 * Starts other screens and apps from an activity: the in-app web page, any activity class, a
 * feedback email and the store page. The email and store jumps go through start, which shows a
 * warning toast when no installed app can take the intent.
 */
package com.selvobex.videoextraction.Handle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.selvobex.videoextraction.Utils.PhoneUtil;
import com.selvobex.videoextraction.WebViewActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Screen jumps shared by the pages.
 */
public class HandleFunction01 {

    /**
     * @param title 标题
     * @param url   链接
     */
    public static void Jump_web(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void Jump_Common(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    // 意见反馈：打开邮件
    public static void feedback(Activity activity) {
        // The mailto scheme with no address lets only email apps answer and leaves the recipient
        // to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, PhoneUtil.getFeedbackSubject());
        // The body carries the device brand, the system version and an identifier, one per line.
        intent.putExtra(Intent.EXTRA_TEXT, "手机型号：" + PhoneUtil.getBrand() + "\n系统版本：" + PhoneUtil.getSystemVersion() + "\n标识：" + PhoneUtil.getIMEI(activity) + "\n");
        start(activity, intent, "没有可用的邮件应用");
    }

    // 检查更新：打开应用市场
    public static void go_new(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), "没有可用的应用市场");
    }

    private static void start(Activity activity, Intent intent, String warning) {
        try {
            // With no app for the intent this throws ActivityNotFoundException, which is caught
            // below.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning(warning);
        }
    }
}
