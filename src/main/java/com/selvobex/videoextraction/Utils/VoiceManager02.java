/*
 * Records microphone audio as a sequence of AAC ADTS segment files and joins them into one .aac
 * file when a session ends. sessionRecord starts a segment, clearing earlier ones for a new
 * session. The button installed by init stops the current segment or starts another.
 * clickRecordFinish stops recording, concatenates the segments and reports the result through
 * VoiceCallBack. mDeviceState is 220 while recording, 230 after a pause and 210 after finishing;
 * the Handler counts time only in state 220.
 */
package com.selvobex.videoextraction.Utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.utils.FileUtils;
import com.selvobex.videoextraction.Utils.utils.TimeMethod;
import com.selvobex.videoextraction.Utils.utils.VoiceCallBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceManager02 {

    /**
     * Segment files of the current session in recording order; the merge concatenates them in this
     * order.
     */
    private ArrayList<File> mRecList = new ArrayList<>();
    private int mDeviceState = 200;
    private TextView mTVRecTime;
    private ImageView mIVRecOperate;
    private MediaRecorder mMediaRecorder = null;
    /**
     * Seconds recorded in this session, summed across segments; pauses add nothing because the
     * Handler only ticks in state 220.
     */
    private long mRecTimeSum = 0;
    /**
     * Time string of the last tick, the base for the next elapsed-time step.
     */
    private String mRecTimePrev;
    private String filePath = "";
    private VoiceCallBack voiceCallBack;

    public VoiceManager02(String filePath) {
        this.filePath = filePath;
    }

    public void setVoiceListener(VoiceCallBack voiceCallBack) {
        this.voiceCallBack = voiceCallBack;
    }

    /**
     * The button's listener pauses while recording, and otherwise resumes with a new segment in
     * the same session. Resuming keeps the summed time and earlier segments.
     */
    public void init(ImageView op, TextView textView) {
        mTVRecTime = textView;
        mIVRecOperate = op;
        if (mIVRecOperate != null) {
            mIVRecOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 录音操作
                    if (mDeviceState == 220) {
                        // Leaving 220 first makes the Handler loop stop at its next tick, freezing
                        // the label.
                        mDeviceState = 230;
                        // 结束
                        stopRecorder(mMediaRecorder, true);
                        mMediaRecorder = null;

                        mIVRecOperate.setImageResource(R.drawable.start);

                    } else {
                        // 开始
                        sessionRecord(false);
                    }
                }
            });
        }

    }

    /**
     * Stops any running recorder, then creates one on a fresh segment file. Only when preparing
     * succeeds does it enter 220, reset the tick base to now and start the label loop. A failed
     * start leaves state and ticking unchanged.
     */
    public void sessionRecord(boolean isNewSession) {
        // 新的录音会话：清空累计时间和已录片段
        if (isNewSession) {
            mRecTimeSum = 0;
            cleanFileArrayList(mRecList);
        }

        // Releasing the old recorder first means a single MediaRecorder holds the microphone.
        stopRecorder(mMediaRecorder, true);
        mMediaRecorder = null;

        mIVRecOperate.setImageResource(R.drawable.stop);

        mMediaRecorder = new MediaRecorder();
        File recFile = prepareRecorder(mMediaRecorder, true);
        if (recFile != null) {
            mDeviceState = 220;
            mRecTimePrev = TimeMethod.getTimeStrFromMillis(System.currentTimeMillis());
            mRecList.add(recFile);
            // 每隔1S刷新一次录音时间
            mHandler.removeMessages(100);
            mHandler.sendEmptyMessage(100);
        }

    }


    /**
     * Stops ticking and the recorder, then warns if the summed time is zero seconds. Otherwise it
     * merges the segments; when the merged file is non-empty, it deletes the segments and calls
     * recFinish, then voicePath with the absolute path. Any exception is swallowed, so the
     * callback then hears nothing.
     */
    public void clickRecordFinish() {
        try {
            mHandler.removeMessages(100);
            mDeviceState = 210;
            stopRecorder(mMediaRecorder, true);
            mMediaRecorder = null;

            TimeMethod timeMethod = TimeMethod.timeSpanSecond(mRecTimeSum);
            // Example: a sum of 0 seconds only warns; the segments stay in mRecList until the next
            // new session clears them.
            if (timeMethod.mSpanHour == 0 && timeMethod.mSpanMinute == 0 && timeMethod.mSpanSecond == 0) {
                ToastUtil.warning("时间过短");
            } else {
                File audio = getOutputVoiceFile(mRecList);
                if (audio != null && audio.length() > 0) {
                    cleanFileArrayList(mRecList);
                    voiceCallBack.recFinish();
                    voiceCallBack.voicePath(audio.getAbsolutePath());
                }
            }


        } catch (Exception e) {
        }

    }

    /**
     * Names the output by TimeMethod.getTime() in the recording directory and creates it if
     * missing. It then appends each segment's bytes in list order; a segment that fails to open or
     * read is skipped after its stack trace is logged.
     */
    private File getOutputVoiceFile(ArrayList<File> recList) throws IOException {
        String name = TimeMethod.getTime();
        String parentPath = FileUtils.recAudioPath(filePath);
        File parentDir = FileUtils.recAudioDir(parentPath);
        File audioFile = new File(parentDir, name + ".aac");
        if (!audioFile.exists()) {
            new File(audioFile.getParent()).mkdirs();
            audioFile.createNewFile();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(audioFile);
        } catch (IOException e1) {
        }
        int length = recList.size();
        for (int i = 0; i < length; i++) {
            File file = recList.get(i);
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                // The buffer is sized by available() on the freshly opened segment.
                byte[] buf = new byte[fis.available()];
                // ADTS 片段由完整的帧组成，每个片段都完整写入；空片段不写
                while (fis.read(buf) > 0) {
                    fos.write(buf, 0, buf.length);
                }

                fos.flush();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            fos.close();
        } catch (IOException e) {

        }
        return audioFile;
    }

    /**
     * Deletes each file on disk, then empties the list; delete failures are ignored.
     */
    private void cleanFileArrayList(ArrayList<File> list) {
        for (File file : list) {
            file.delete();
        }
        list.clear();

    }

    /**
     * On each message 100 it adds the seconds since mRecTimePrev to mRecTimeSum, moves
     * mRecTimePrev to now and shows the sum as HH:MM:SS. It then schedules the next tick a second
     * later. The loop ends once mDeviceState leaves 220.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                if (msg.what == 100 && mDeviceState == 220) {
                    TimeMethod timeMethod = TimeMethod.timeSpanToNow(mRecTimePrev);
                    mRecTimeSum += timeMethod.mDiffSecond;
                    mRecTimePrev = TimeMethod.getTimeStrFromMillis(timeMethod.mNowTime);

                    // 录音的时间
                    TimeMethod timeMethodSum = TimeMethod.timeSpanSecond(mRecTimeSum);
                    mTVRecTime.setText(String.format("%02d:%02d:%02d", timeMethodSum.mSpanHour,
                            timeMethodSum.mSpanMinute, timeMethodSum.mSpanSecond));
                    mHandler.sendEmptyMessageDelayed(100, 1000);
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * 停止录音
     */
    private boolean stopRecorder(MediaRecorder mediaRecorder, boolean release) {

        // Returns true only when stop succeeded; with release set, the recorder is released even
        // when stop fails.
        boolean stopped = false;
        if (mediaRecorder != null) {
            try {
                // stop throws when the recorder captured no valid data; that failure only makes
                // the method return false.
                mediaRecorder.stop();
                stopped = true;
            } catch (Exception exception) {
            }
            if (release) {
                mediaRecorder.release();
            }
        }

        return stopped;
    }

    /**
     * 准备录音，设置路径，参数
     */
    private File prepareRecorder(MediaRecorder recorder, boolean isStart) {

        File tempRecFile = null;

        // Null is what sessionRecord treats as a failed start.
        if (recorder == null) {
            return tempRecFile;
        }

        try {

            String parentPath = FileUtils.recAudioPath(filePath);
            // The segment goes under the same FileUtils path that the merged output is built from,
            // named by the current time.
            tempRecFile = new File(parentPath, TimeMethod.getTime() + ".aac");

            // 指定音频源 （麦克风）
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 指定音频输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            // 指定音频编码方式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 指定录音文件保存路径
            recorder.setOutputFile(tempRecFile.getAbsolutePath());
            // 准备录音
            recorder.prepare();

            // 开始录音
            if (isStart) {
                recorder.start();
            }

        } catch (Exception exception) {
            // Null tells sessionRecord not to enter state 220 or start ticking.
            tempRecFile = null;
            ToastUtil.err("录音失败");
        }

        return tempRecFile;
    }
}
