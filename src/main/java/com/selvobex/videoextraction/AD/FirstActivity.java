/*
 * Shows a full-screen consent dialog on first launch, then runs application init and shows an ad
 * before opening MainActivity. showTip reads the consent flag through getFirstVersionData. If the
 * flag is unset, it builds the dialog, and only the sure button writes the flag via
 * setFirstVersionData before calling startInit and showAd. Cancel finishes the activity without
 * storing anything, so the dialog returns on the next launch. showAd's callback calls jumpMain,
 * which starts MainActivity and finishes this screen.
 */
package com.selvobex.videoextraction.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelletro.oi.CustomView.MyTexttview01;
import com.selvobex.videoextraction.Utils.LayoutDialogUtil;
import com.selvobex.videoextraction.Handle.HandleFunction01;
import com.selvobex.videoextraction.MainActivity;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.utils.FileUtils;
import com.selvobex.videoextraction.Utils.utils.TimeMethod;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FirstActivity extends Activity {
    //隐私协议对话
    private static final String TAG = "SplashActivity00";
    /**
     * The consent dialog; showTip dismisses any earlier instance before creating a new one.
     */
    private Dialog mDialog;
    /**
     * linkClicked lets a tap on a policy link skip the checkbox toggle in the msg click handler,
     * and accepted makes repeated taps on sure do nothing.
     */
    private boolean linkClicked, accepted;
    private Intent mIntent;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set on the window, so it comes
        // first after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这句就是设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showTip();
    }

    private void showTip() {

        // The stored flag defaults to false, so a fresh install or cleared data takes this branch
        // and shows the dialog.
        if (!FirstActivity.this.getFirstVersionData(FirstActivity.this)) {
            // Dismissing an earlier dialog first keeps two consent dialogs from stacking on
            // screen.
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
            }
            this.mDialog = LayoutDialogUtil.createDialog(FirstActivity.this, R.layout.dialog_xy_agreement);
            // Non-cancelable, so back or an outside touch cannot close the dialog; the user must
            // pick sure or cancel.
            this.mDialog.setCancelable(false);
            TextView id_content = this.mDialog.findViewById(R.id.id_content);
            MyTexttview01 msg = this.mDialog.findViewById(R.id.msg);
            final TextView cancel = this.mDialog.findViewById(R.id.tv_cancel);
            TextView sure = this.mDialog.findViewById(R.id.tv_sure);
            final CheckBox checkBox = this.mDialog.findViewById(R.id.start_dialog01_check01);


            msg.setT_start(14, 20);
            msg.setT_color(Color.GREEN);

            id_content.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
            // A link whose text contains 服务协议 opens HOST/appFlag/server.html, and any other link
            // opens HOST/appFlag/private.html, each with the matching title.
            msg.setNewclick(new MyTexttview01.OnclickColorTextListner() {
                @Override
                public void newTextClick(String text) {
                    linkClicked = true;
                    if (text.contains("服务协议")) {
                        HandleFunction01.Jump_web(FirstActivity.this, "《服务协议》", ADSDK.HOST + "/" + ADSDK.appFlag + "/server.html");
                    } else {
                        HandleFunction01.Jump_web(FirstActivity.this, "《隐私政策》", ADSDK.HOST + "/" + ADSDK.appFlag + "/private.html");
                    }
                }

                @Override
                public void newTextClick02(String text) {

                }
            });
            // A set linkClicked means this click came with a link tap, so the flag is cleared and
            // the checkbox left as is; any other tap on the text flips the checkbox.
            msg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FirstActivity.this.linkClicked) {
                        FirstActivity.this.linkClicked = false;
                        return;
                    }
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            // Only the dialog is closed and the activity finished, so the flag stays false.
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FirstActivity.this.mDialog.dismiss();
                    FirstActivity.this.finish();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Consent needs the checkbox; an unchecked box only shows a warning toast.
                    if (checkBox.isChecked()) {
                        if (FirstActivity.this.accepted) return;
                        FirstActivity.this.accepted = true;
                        // With an empty list, getOutputVoiceFile writes nothing and returns a new
                        // empty .aac file, which is then deleted. An IOException is only printed.
                        BackgroundExecutor.execute(new Runnable() {
                            public void run() {
                                try {
                                    FirstActivity.this.getOutputVoiceFile(new ArrayList<File>()).delete();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The flag is written with a synchronous commit before init and the ad, so
                        // later launches take the else branch.
                        FirstActivity.this.setFirstVersionData(FirstActivity.this, true);
                        VideoExtractionApplication.getInstance().startInit();
                        FirstActivity.this.mDialog.dismiss();
                        FirstActivity.this.showAd();
                    } else {
                        ToastUtil.warning("请先同意隐私政策！");
                    }
                }
            });
        } else {
            // Returning users skip the dialog but still run startInit before the ad, in the same
            // order as on the accept path.
            VideoExtractionApplication.getInstance().startInit();
            showAd();
        }
    }

    private void showAd() {
        // The result flag is ignored; jumpMain runs whether or not an ad was shown.
        ADSDK.getInstance().showAD(FirstActivity.this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isAD) {
                jumpMain();
            }
        });
    }

    /**
     * Finishing here means back from MainActivity does not return to this screen.
     */
    private void jumpMain() {
        startActivity(new Intent(FirstActivity.this, MainActivity.class));
        finish();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are both consumed, so back cannot leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        if (keyCode == KeyEvent.KEYCODE_HOME) return true;
        return super.onKeyDown(keyCode, event);
    }

    private void setFirstVersionData(Context context, boolean flag) {
        // getFirstVersionData must read the same file and key.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("data", flag).commit();
    }

    /**
     * Reads the same file and key that setFirstVersionData writes, with false when nothing is
     * stored.
     */
    private boolean getFirstVersionData(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("data", false);
    }

    /**
     * Joins the given files into one new file named from TimeMethod.getTime with an .aac suffix in
     * the record directory. The first file is copied whole, and each later file loses 6 bytes at
     * the start of each buffer it reads. For example, with files of 100 and 50 bytes, each read in
     * one pass, the output has 100 + 44 = 144 bytes.
     */
    private File getOutputVoiceFile(ArrayList<File> files) throws IOException {
        FileOutputStream os = null;
        String time = TimeMethod.getTime();
        File parent = FileUtils.recAudioDir(FileUtils.recAudioPath("/record"));
        File outPutFile = new File(parent, time + ".aac");
        // Missing parent directories are created before the empty file, so createNewFile has a
        // folder to write into.
        if (!outPutFile.exists()) {
            new File(outPutFile.getParent()).mkdirs();
            outPutFile.createNewFile();
        }
        try {
            os = new FileOutputStream(outPutFile);
        } catch (IOException e1) {
        }
        /*文件组合*/
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            try {
                InputStream is = new FileInputStream(file);
                // The buffer is sized to the stream's available count, so a small file usually
                // goes through the loop in a single read.
                int available = is.available();
                byte[] bytes = new byte[available];
                if (i == 0) {
                    while (is.read(bytes) != -1) {
                        os.write(bytes, 0, available);
                    }
                } else {
                    while (is.read(bytes) != -1) {
                        os.write(bytes, 6, available - 6);
                    }
                }
                os.flush();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            os.close();
        } catch (IOException e) {
        }
        return outPutFile;
    }

}
