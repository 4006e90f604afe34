/*
 * Shows a draggable overlay window above other apps that holds an audio-recording control, and
 * saves each finished recording as a FileData entry. init must run first: it stores the context,
 * inflater and WindowManager, and creates a VoiceManager02 whose voicePath callback fills
 * mRecPath. hasOp and openOp check for and request the draw-over-other-apps permission. showlayout
 * inflates the layout, wires its record button to voiceManager and adds the view with the shared
 * layoutParams, which FloatingBallTouchListener then moves. remove takes the view down so
 * showlayout can run again.
 */
package com.selvobex.videoextraction.Utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletro.oi.Utils01.TimeUtils;
import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Handle.HandleData;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Tools.Pop_tools;
import com.selvobex.videoextraction.Utils.utils.VoiceCallBack;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yypermissionlibrary.core.Acp;
import com.youyi.yypermissionlibrary.core.AcpListener;
import com.youyi.yypermissionlibrary.core.AcpOptions;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class FloatManger {

    /**
     * Set by init; showlayout dereferences it, inflater and voiceManager without checks, so init
     * has to run before the overlay is shown.
     */
    private static WindowManager windowManager;
    /**
     * Shared by the overlay and the drag listener; TYPE_APPLICATION_OVERLAY (TYPE_PHONE before
     * Android 8) needs the draw-over-other-apps permission, and FLAG_NOT_FOCUSABLE leaves key input
     * to the window behind.
     */
    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

    /**
     * Kept for hasOp and openOp, which return false or do nothing while it is still null.
     */
    private static Context context;
    private static LayoutInflater inflater;
    private static View view;
    /**
     * Guards against adding a second overlay: set by showlayout before the view is added, cleared
     * by remove.
     */
    private static boolean isShowing;
    private static VoiceManager02 voiceManager;
    /**
     * Path of the last merged recording, written by the voicePath callback. It starts empty, and
     * save_op refuses to save while it is empty; it is not reset after a save.
     */
    private static String mRecPath = "";

    /**
     * Calling it again replaces context, inflater and voiceManager; a view already shown keeps
     * listeners bound to the old recorder manager.
     */
    public static void init(Context context) {
        FloatManger.context = context;
        inflater = LayoutInflater.from(FloatManger.context);
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // the drag listener adds finger movement to.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = 0;
        layoutParams.y = 100;
        windowManager = (WindowManager) FloatManger.context.getSystemService(Context.WINDOW_SERVICE);
        voiceManager = new VoiceManager02("/record");
        // Only the path callback matters here; recFinish is left empty because saving happens in
        // save_op after the finish call returns.
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void voicePath(String path) {
                mRecPath=path;
            }

            @Override
            public void recFinish() {

            }
        });
    }

    /**
     * On Android 6 and later it asks Settings.canDrawOverlays. Below KitKat it assumes permission.
     * On KitKat and Lollipop it reads the op by reflection on AppOpsManager.checkOp, treating a
     * missing AppOpsManager as allowed and any reflection error as denied.
     */
    public static boolean hasOp() {
        if (FloatManger.context == null) return false;
        boolean allowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allowed = Settings.canDrawOverlays(FloatManger.context);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) allowed = true;
            if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) FloatManger.context.getSystemService(Context.APP_OPS_SERVICE);
                if (manager == null) {
                    allowed = true;
                } else {
                    try {
                        Class clazz = Class.forName("android.content.Context");
                        Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                        field.setAccessible(true);

                        Object object = field.get(clazz);
                        // If the constant is not a String the service cannot be looked up, so
                        // permission is reported as absent.
                        if (!(object instanceof String)) return false;
                        String serviceName = (String) object;
                        Method method = clazz.getMethod("getSystemService", String.class);
                        // Fetches the AppOpsManager by the looked-up service name.
                        Object appOps = method.invoke(FloatManger.context, serviceName);

                        clazz = Class.forName("android.app.AppOpsManager");

                        field = clazz.getDeclaredField("MODE_ALLOWED");
                        field.setAccessible(true);

                        method = clazz.getMethod("checkOp", int.class, int.class, String.class);

                        // 24 is the op code for drawing over other apps
                        int code = (Integer) method.invoke(appOps, 24, Binder.getCallingUid(), FloatManger.context.getPackageName());
                        // Only a mode equal to MODE_ALLOWED counts as granted; every other mode is
                        // treated as denied.
                        allowed = code == field.getInt(clazz);
                    } catch (Exception e) {
                        allowed = false;
                    }
                }
            }
        }
        return allowed;
    }

    /**
     * Opens the system screen where the user grants overlay permission for this package. NEW_TASK
     * is required because the stored context may not be an Activity. A failed launch is only
     * logged.
     */
    public static void openOp() {
        if (FloatManger.context != null) {
            Log.d("测试", "测试在此kkk");
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + FloatManger.context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FloatManger.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout must contain fr_time, fr_control and fr_ok. Does nothing while already shown.
     */
    public static void showlayout(int id) {
        // A second call while shown returns here, so the view already in the window is not
        // replaced.
        if (isShowing) return;
        isShowing = true;
        // A one-element array so the anonymous listeners can change it. 0 means idle, and the next
        // click starts a new session; 1 means recording, and the next click finishes and saves. It
        // is created per showlayout call, so it restarts at 0 each time the overlay is shown.
        final int[] recordState = {0};
        view = inflater.inflate(id, null);
        TextView timeText = view.findViewById(R.id.fr_time);
        ImageView controlButton = view.findViewById(R.id.fr_control);
        ImageView recordButton = view.findViewById(R.id.fr_ok);
        // Hands the pause/resume button and time label to voiceManager. It installs its own click
        // listener on controlButton and rewrites timeText once a second while recording.
        voiceManager.init(controlButton,timeText);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Without RECORD_AUDIO it first asks in a tips dialog, then requests the
                 // permission, and onGranted runs the same start/finish toggle. Declining at
                 // either step shows an error toast and leaves recordState unchanged.
                 if(!YYPerUtils.checkHasPermission(Manifest.permission.RECORD_AUDIO)){
                    Pop_tools.showTips(VideoExtractionApplication.getContext(),"获取录音权限","是否获取录音权限？为了正常使用录音功能，我们需要录音权限。", new Pop_tools.Onpoptener02() {
                         @Override
                         public void result(boolean confirmed,String tips,final Dialog dialog) {
                             if(confirmed){
                                 Acp.getInstance(VideoExtractionApplication.getInstance().getApplicationContext()).request(new AcpOptions.Builder()
                                         .setPermissions(Manifest.permission.RECORD_AUDIO).build(), new AcpListener() {
                                     @Override
                                     public void onGranted() {
                                         if (recordState[0] == 0) {
                                             controlButton.setVisibility(View.VISIBLE);
                                             voiceManager.sessionRecord(true);
                                             recordState[0] = 1;
                                             recordButton.setImageResource(R.drawable.ok);
                                             voiceManager.sessionRecord(true);
                                         } else {
                                             controlButton.setVisibility(View.GONE);
                                             voiceManager.clickRecordFinish();
                                             recordState[0] = 0;
                                             timeText.setText("00:00:00");
                                             save_op();
                                             recordButton.setImageResource(R.drawable.start01);
                                         }
                                     }
                                     @Override
                                     public void onDenied(List<String> permissions) {
                                         ToastUtil.err("没有权限则无法正常使用此功能");
                                     }
                                 });
                             }else{
                                 ToastUtil.err("没有权限则无法正常使用此功能");
                             }
                             // Dismisses the tips dialog on both answers; the permission result
                             // arrives later through the AcpListener.
                             dialog.dismiss();
                         }
                     });
                 }else{
                     // Start shows the pause/resume button and begins a new session, which clears
                     // old segments and the summed time. Finish hides it, stops and merges the
                     // segments, resets the label and saves.
                     if (recordState[0] == 0) {
                         controlButton.setVisibility(View.VISIBLE);
                         voiceManager.sessionRecord(true);
                         recordState[0] = 1;
                         recordButton.setImageResource(R.drawable.ok);
                         voiceManager.sessionRecord(true);
                     } else {
                         controlButton.setVisibility(View.GONE);
                         voiceManager.clickRecordFinish();
                         recordState[0] = 0;
                         timeText.setText("00:00:00");
                         // Runs after clickRecordFinish so it sees the path the callback has just
                         // set. If the recording was too short, no callback fires and mRecPath
                         // keeps its earlier value.
                         save_op();
                         recordButton.setImageResource(R.drawable.start01);
                     }
                 }
            }
        });
        // Dragging works through the shared layoutParams, so the window position survives until
        // the next init.
        view.setOnTouchListener(new FloatingBallTouchListener());
        // The window type is an application overlay, so this needs the permission that hasOp
        // checks.
        windowManager.addView(view, layoutParams);
    }

    /**
     * Saves the current time, the path and a name derived from the path by
     * HandleData.Path_FileName as a FileData row, then shows a success toast. With no path yet it
     * only warns.
     */
    private static void save_op(){
            FileData data=new FileData();
            if(mRecPath.equals("")){
                ToastUtil.warning("还没有录制的音频！");
                return;
            }
            data.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            data.setPath(mRecPath);
            data.setName(HandleData.Path_FileName(mRecPath));
            VideoExtractionApplication.getInstance().insertData(data);
            ToastUtil.success("保存成功！");
    }

    /**
     * On DOWN it stores the window origin and the raw touch point. On each MOVE it sets the origin
     * to the stored one plus the finger's offset. Example: window at (0,100) and touch at
     * (50,300); the finger moves to (80,260), so the window moves to (30,60). Raw screen
     * coordinates keep the offset stable while the view moves under the finger.
     */
    private static class FloatingBallTouchListener implements View.OnTouchListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    // Consuming DOWN is what makes the following MOVE events arrive here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) (event.getRawX() - initialTouchX);
                    int moveY = (int) (event.getRawY() - initialTouchY);
                    layoutParams.x = initialX + moveX;
                    layoutParams.y = initialY + moveY;
                    windowManager.updateViewLayout(view, layoutParams);
                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
            }
            // Other actions, such as CANCEL, are not consumed.
            return false;
        }
    }

    /**
     * The flag is cleared before removal, so showlayout can run again even when removeView throws,
     * for example for a view that was never added. The exception is only logged.
     */
    public static void remove() {
        isShowing = false;
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
