/*
 * Records audio through a VoiceManager session, plays the last recording back, and saves it as a
 * FileData entry through the application's insertData. The record button first makes sure
 * RECORD_AUDIO is granted, asking through a confirm dialog and Acp when it is not, then shows the
 * record layout and starts a session. VoiceManager reports back through the VoiceCallBack:
 * recFinish shows the play button and sets recordFinished, and voicePath stores the path and saves
 * it at once. mRecPath and recordFinished are shared by these callbacks, the two buttons and the
 * title-bar menu, which calls the same save again on demand.
 */
package com.selvobex.videoextraction.Page.Record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelletro.oi.Utils01.TimeUtils;
import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Handle.HandleData;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.BaseActivity;
import com.selvobex.videoextraction.Utils.utils.VoiceCallBack;
import com.selvobex.videoextraction.Utils.utils.VoiceManager;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yypermissionlibrary.core.Acp;
import com.youyi.yypermissionlibrary.core.AcpListener;
import com.youyi.yypermissionlibrary.core.AcpOptions;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.Date;
import java.util.List;

public class B_Recoding extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener{

    private TitleBarView mBrecorfTitlebar;
    private Button mButtonRec, mButtonPlay;
    private LinearLayout mLayoutRecord;
    private RelativeLayout mLayoutPlay;

    private VoiceManager voiceManager;
    /**
     * Empty until VoiceManager calls voicePath; save_op treats the empty string as nothing
     * recorded, and the play button passes it to sessionPlay as it is.
     */
    private String mRecPath = "";

    /**
     * Cleared whenever a session starts and set by recFinish; save_op reads it to decide whether
     * the running session still has to be ended.
     */
    private boolean recordFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brecoding);
        init();

        // Built after init because the callbacks below touch mButtonPlay and mButtonRec, which
        // init has already looked up.
        voiceManager = new VoiceManager(this, "/record");

        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void voicePath(String path) {
                // Stored before save_op runs because save_op reads mRecPath rather than taking the
                // path as a parameter.
                mRecPath = path;
                save_op();
            }

            @Override
            public void recFinish() {
                mButtonPlay.setVisibility(View.VISIBLE);
                mButtonRec.setText("点击录音");
                recordFinished = true;
            }
        });
    }


    public void init() {

        mButtonRec = findViewById(R.id.button_rec);
        mButtonPlay = findViewById(R.id.button_play);
        mLayoutRecord = findViewById(R.id.layout_record);
        mLayoutPlay = findViewById(R.id.layout_play);

        mButtonRec.setOnClickListener(this);
        mButtonPlay.setOnClickListener(this);

        mBrecorfTitlebar = findViewById(R.id.brecorf_titlebar);
        mBrecorfTitlebar.setOnItemClickListener(this);

    }



    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_rec:
                // onGranted repeats the same steps as the direct path below, so any change to how
                // a recording starts has to be made in both places.
                if (!YYPerUtils.checkHasPermission(Manifest.permission.RECORD_AUDIO)) {
                    YYSDK.getInstance().showSure(this, "获取录音权限", "是否获取录音权限？为了正常使用录音功能，我们需要录音权限。", "取消", "确定", true, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Acp.getInstance(B_Recoding.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO).build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            ToastUtil.success("权限开启成功！");
                                            mLayoutRecord.setVisibility(View.VISIBLE);
                                            mLayoutPlay.setVisibility(View.GONE);
                                            voiceManager.sessionRecord(true);
                                            mButtonRec.setText("正在录音");
                                            recordFinished = false;
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {

                                            ToastUtil.err("没有权限则无法正常使用此功能");
                                        }
                                    });
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });
                    // Returning here keeps a recording from starting before the permission result
                    // arrives; onGranted starts it instead.
                    return;
                }

                mLayoutRecord.setVisibility(View.VISIBLE);
                mLayoutPlay.setVisibility(View.GONE);
                voiceManager.sessionRecord(true);

                mButtonRec.setText("正在录音");
                recordFinished = false;

                break;
            case R.id.button_play:
                mLayoutRecord.setVisibility(View.GONE);
                mLayoutPlay.setVisibility(View.VISIBLE);


                // Plays whatever path voicePath stored last; before any recording has finished
                // this is the empty string.
                voiceManager.sessionPlay(true, mRecPath);

                break;
        }
    }

    /**
     * With no path yet it warns and hides the play button; otherwise it ends a session that is
     * still running, then fills a FileData with the current time, the path and the name HandleData
     * derives from it. It is called both from voicePath and from the menu, so each call hands a
     * new FileData for the same path to insertData.
     */
    private void save_op() {
        FileData data = new FileData();

        if (mRecPath.equals("")) {
            ToastUtil.warning("还没有录制的音频！");
            mButtonPlay.setVisibility(View.GONE);
            return;
        }

        // The session is ended first, and only while it is still running.
        if (!recordFinished) voiceManager.clickRecordFinish();



        data.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        data.setPath(mRecPath);
        data.setName(HandleData.Path_FileName(mRecPath));
        VideoExtractionApplication.getInstance().insertData(data);

        ToastUtil.success("保存成功！");

    }



    @Override
    public void onBackClick(View view) {
        try {
            // A failure in play_finish is only logged, so the screen still closes.
            voiceManager.play_finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        save_op();
    }

    /**
     * Moves the file into targetDir under its own name with File.renameTo, creating targetDir
     * first if it is missing. It returns the new file's name, or null after an error toast if the
     * folder can't be made or the rename fails. Example: path /a/b/x and targetDir /c give /c/x
     * and return "x".
     */
    private String moveFile(String path, String targetDir) {

        File sourceFile = new File(path);
        File targetDirFile = new File(targetDir);
        File targetFile = new File(targetDirFile, sourceFile.getName()); // 新路径 + 文件名

        if (!targetDirFile.exists()) {
            if (!targetDirFile.mkdirs()) {
                ToastUtil.err("无法创建目标目录");
                return null;
            }
        }

        if (sourceFile.renameTo(targetFile)) {
            return targetFile.getName();
        } else {
            ToastUtil.err("保存失败");
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        try {
            // Playback is stopped before leaving, and as with the title-bar back, an exception
            // here is only logged.
            voiceManager.play_finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        super.onBackPressed();
    }



    @Override
    public void onTitleClick(View view) {

    }
}
