/*
 * Lets the user pick one or up to ten videos, copies the audio track of each into a file under the
 * app's files/temp folder, and lists the results for playback, saving or sharing. A button click
 * goes through askStorage, which gets storage access in a way that depends on
 * ADSDK.nowCheckVersion, then chooseVideos, which runs extractAudio for each pick on a background
 * thread. extractAudio writes the samples with MediaMuxer and adds a FileData for the new file to
 * datasList through save_op. Back on the UI thread, setlist rebuilds the row list from datasList
 * and hands it to the adapter. Row positions index datasList directly, so both lists must keep the
 * same order.
 */
package com.selvobex.videoextraction.Page.Record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.oi.Enity.Chu_Recyle01;
import com.pelletro.oi.Utils01.DefaultItemDecoration;
import com.pelletro.oi.Utils01.TimeUtils;
import com.pelletro.oi.adapter.Chu_Recyle_Adapter01;
import com.pelletro.oi.tools.FileUtils;
import com.pelletro.oi.tools.Pop_tools;
import com.selvobex.videoextraction.AD.ADSDK;
import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Handle.HandleData;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.BaseActivity;
import com.selvobex.videoextraction.Utils.utils.VoiceManager;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class ExtractMP extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener{

    private TitleBarView mExtractTitlebar;
    private Button mExtractOp01, mExtractOp02;
    private RecyclerView mExtractCustom;
    private Chu_Recyle_Adapter01 mAdapter;
    /**
     * One FileData per extracted file, in extraction order; list mirrors it row for row, and row
     * clicks index into it by position.
     */
    private List<FileData> datasList = new ArrayList<>();
    private List<Chu_Recyle01> list = new ArrayList<>();
    private VoiceManager voiceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_mp);
        init();
        voiceManager = new VoiceManager(this, "/record");
    }

    public void init() {
        mExtractTitlebar = findViewById(R.id.extract_titlebar);
        mExtractOp01 = findViewById(R.id.extract_op01);
        mExtractOp02 = findViewById(R.id.extract_op02);
        mExtractCustom = findViewById(R.id.extract_custom);

        mExtractOp01.setOnClickListener(this);
        mExtractTitlebar.setOnItemClickListener(this);

        // A single-column grid, so rows stack as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        mExtractCustom.setLayoutManager(layoutManager);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.ChuPop_Black_light), HandleData.dp(8), HandleData.dp(8), 99);
        mExtractCustom.addItemDecoration(itemDecoration);

        // datasList is still empty here, so the adapter starts with no rows.
        setlist();

        mAdapter = new Chu_Recyle_Adapter01(this, list, false, R.drawable.bac_jianbian_bianhua01);
        mExtractCustom.setAdapter(mAdapter);
        mAdapter.setpadding01(HandleData.dp(8),0,0,0);
        mAdapter.setpadding02(HandleData.dp(8),0,0,0);
        mAdapter.textcolor(Color.BLUE, Color.WHITE);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                // The position maps straight into datasList, which relies on setlist having built
                // list in the same order.
                voiceManager.sessionPlay(true, datasList.get(position).getPath());
            }

            @Override
            public void longclick() {
                mAdapter.setData(list, false, false);
            }

            @Override
            public void checkclick(boolean isChecked, int position) {

            }
        });
        mAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner02() {
            @Override
            public void click(int position, View view) {
                Pop_tools.showPopupMenu(ExtractMP.this, view, Arrays.asList("保存", "分享"), new Pop_tools.Onpoptener() {
                    @Override
                    public void result(boolean longclick, MenuItem menuItem) {
                        // Items are matched by their title text, so these case labels must stay
                        // equal to the strings passed to showPopupMenu above.
                        switch (menuItem.getTitle().toString()) {
                            case "保存":
                                // Moves the file from files/temp into files/record and, on
                                // success, stores its entry (see moveFile).
                                moveFile(position,datasList.get(position).getPath(), VideoExtractionApplication.getContext().getFilesDir() + "/record");
                                break;
                            case "分享":
                                VideoExtractionApplication.getInstance().shareFile(ExtractMP.this, datasList.get(position).getPath());
                                break;
                        }
                    }
                });
            }
        });


        mExtractOp02.setOnClickListener(this);

        // Clears files left in files/temp by earlier visits; only files that the save menu moved
        // into files/record are kept across visits.
        FileUtils.delete_File(VideoExtractionApplication.getContext().getFilesDir() + "/temp");


    }

    private void setlist() {
       // Builds a new list rather than changing the old one, so the adapter keeps showing the old
       // rows until setData receives the new list. Each row gets the same icon plus the name and
       // time from its FileData.
       list = datasList.stream().map(data -> new Chu_Recyle01(0, com.pelletro.oi.R.drawable.chu_more_three, data.getName(), data.getTime())).collect(Collectors.toList());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.extract_op01:
                // Button one picks at most 1 video, button two at most 10; the count is passed
                // through to the picker.
                askStorage(1);
                break;
            case R.id.extract_op02:
                askStorage(10);
                break;
            default:
                break;
        }
    }

    private void askStorage(int maxCount) {

        // "HW" / "HO" builds only check READ_EXTERNAL_STORAGE
        if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("HO")) {
            // On these builds, confirming the dialog goes straight to chooseVideos, and cancelling
            // only shows a warning.
            if (!YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                YYSDK.getInstance().showSure(this, "是否允许我们获取存储权限", "为了正常使用音频提取功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        chooseVideos(maxCount);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.warning("权限没开无法正常使用此功能！");
                    }
                });
            } else {
                chooseVideos(maxCount);
            }
        } else {
            // Other builds check YYPerUtils.hasSD rather than a single permission.
            if (!YYPerUtils.hasSD()) {
                YYSDK.getInstance().showSure(this, "是否允许我们获取存储权限", "为了正常使用音频提取功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Outside HW/HO builds the permission is requested through YYPerUtils.sd,
                        // and chooseVideos runs only when it is granted.
                        YYPerUtils.sd(new OnPerListener() {
                            @Override
                            public void result(boolean granted, String message) {
                                if (granted) {
                                    chooseVideos(maxCount);
                                } else {
                                    ToastUtil.warning("权限没开无法正常使用此功能！");
                                }
                            }
                        });
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ToastUtil.info("好吧");
                    }
                });
            } else {
                chooseVideos(maxCount);
            }
        }
    }

    /**
     * Opens the video with MediaExtractor, finds the audio track, measures one sample step, then
     * copies every sample of that track into a new MPEG-4 file and records it with save_op. A bad
     * source path shows an error, releases the extractor and rethrows. If no track is audio,
     * audioFormat stays null; the resulting failure from addTrack is caught below and rethrown as
     * an IOException after an error toast.
     */
    private void extractAudio(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("视频资源路径出错");
            extractor.release();
            throw e;
        }

        int trackCount = extractor.getTrackCount();
        MediaFormat audioFormat = null;
        int audioTrack = 0;
        long sampleDuration = 0;

        // If several tracks are audio, the last one wins, because each match overwrites
        // audioFormat and audioTrack.
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mimeType = format.getString(MediaFormat.KEY_MIME);

            if (mimeType.startsWith("audio")) {
                audioFormat = format;
                audioTrack = i;
                extractor.selectTrack(audioTrack);

                // The gap between the first two sample timestamps becomes a fixed step for every
                // output sample. Example: samples at 0 and 23220 µs give a step of 23220.
                long startTime = extractor.getSampleTime();
                extractor.advance();
                long endTime = extractor.getSampleTime();
                sampleDuration = Math.abs(endTime - startTime);
                extractor.unselectTrack(audioTrack);
            }
        }

        // The file is named "audio" plus the value from HandleData.count("audio") plus ".mp3",
        // inside files/temp.
        File audioFile = new File(VideoExtractionApplication.getContext().getFilesDir() + "/temp", "audio"+ HandleData.count("audio")+".mp3");

        // An existing file of that name is deleted; otherwise the folder and an empty file are
        // created. Either way MediaMuxer writes the file from its path.
        if (audioFile.exists()) {
            audioFile.delete();
        } else {
            File parentFile = new File(audioFile.getParent());
            parentFile.mkdirs();
            audioFile.createNewFile();
        }

        try {
            // The file holds an MPEG-4 container whatever its extension.
            MediaMuxer mediaMuxer = new MediaMuxer(audioFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer needs every track added before start, so addTrack must stay ahead of
            // start.
            int muxerTrack = mediaMuxer.addTrack(audioFormat);
            mediaMuxer.start();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Starts at 0, and each sample adds sampleDuration before it is written, so with a
            // 23220 µs step the stamps run 23220, 46440, 69660 and so on.
            bufferInfo.presentationTimeUs = 0;
            extractor.selectTrack(audioTrack);
            // Read once before the loop and reused for every sample written.
            int sampleFlags = extractor.getSampleFlags();
            // Each sample is read into this 100 KiB buffer at offset 0 and written out before the
            // next read reuses it.
            ByteBuffer sampleBuffer = ByteBuffer.allocate(100 * 1024);

            while (true) {
                int offset = 0;
                int sampleSize = extractor.readSampleData(sampleBuffer, offset);

                // readSampleData returns -1 once no samples remain, which ends the copy.
                if (sampleSize == -1) {
                    break;
                }

                bufferInfo.offset = offset;
                bufferInfo.size = sampleSize;
                bufferInfo.flags = sampleFlags;
                bufferInfo.presentationTimeUs += sampleDuration;
                mediaMuxer.writeSampleData(muxerTrack, sampleBuffer, bufferInfo);
                extractor.advance();
            }

            extractor.release();
            // The muxer is stopped before it is released so that the file is finalised.
            mediaMuxer.stop();
            mediaMuxer.release();

            // Only a file written all the way through is added to datasList.
            save_op(audioFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("音频生成失败");
            // Wrapped so that the caller's IOException catch counts this file as failed.
            throw new IOException(e);
        }


    }

    private void chooseVideos(int maxCount) {

        YYChoseSDK.getInstance(this).choseVideo(maxCount, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> pathList, boolean original) {
                if (pathList.size() != 0) {

                    LoadingDialog.show(ExtractMP.this, LoadingDialog.DialogType.CENTER, false, "加载中");

                    // Extraction runs off the UI thread. datasList is filled there, and setlist
                    // reads it only after the loop has ended, back on the UI thread.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            int failed = 0;
                            for (Photo photo : pathList) {
                                try {
                                    // An IOException on one file is logged and counted, and the
                                    // loop moves on to the next.
                                    extractAudio(photo.path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    failed++;
                                }
                            }
                            // Copied into a local that is never reassigned, because the anonymous
                            // Runnable below can only capture effectively final variables.
                            int failures = failed;


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Created inside runOnUiThread, so the Handler posts to the
                                    // main thread; after 1668 ms it hides the dialog and shows the
                                    // rebuilt list.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failed file has shown its own error already.
                                            if (failures == 0) ToastUtil.success("音频提取成功");
                                            LoadingDialog.hidden();
                                            setlist();
                                            mAdapter.setData(list, "");
                                        }
                                    }, 1668);
                                }
                            });

                        }
                    });

                } else {
                    ToastUtil.warning("没有选择文件路径");
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Only appends to datasList; the entry reaches the application's insertData later, through
     * moveFile, when the user saves it.
     */
    private void save_op(String filePath) {
        FileData data = new FileData();

        data.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        data.setPath(filePath);
        data.setName(HandleData.Path_FileName(filePath));
        datasList.add(data);

    }


    /**
     * The time of the last press handled by the first branch of onBackPressed; it starts at 0, so
     * the first press always takes that branch.
     */
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2000;

    @Override
    public void onBackPressed() {
        // Both branches call super.onBackPressed; the timeout only decides whether play_finish
        // runs first. Example: presses at 10000 and 11500 ms take the first branch (10000 − 0 >
        // 2000, stamping 10000) and then the second (1500 ≤ 2000, no play_finish). If play_finish
        // throws in the first branch, super is skipped and the screen stays open.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            try {
                voiceManager.play_finish();
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackClick(View view) {
        try {
            // super.onBackPressed sits inside the try, so a throwing play_finish leaves the screen
            // open.
            voiceManager.play_finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(View view) {

    }

    /**
     * Renames the file into targetDir under its own name, creating the folder first if needed. On
     * success it points the row's FileData at the new path and passes it to insertData. On failure
     * it only shows an error, and datasList is left unchanged.
     */
    private void moveFile(int position, String path, String targetDir) {

        File sourceFile = new File(path);
        File targetDirFile = new File(targetDir);
        File targetFile = new File(targetDirFile, sourceFile.getName()); // 新路径 + 文件名

        if (!targetDirFile.exists()) {
            if (!targetDirFile.mkdirs()) {
                ToastUtil.err("无法创建目标目录");
                return;
            }
        }

        if (sourceFile.renameTo(targetFile)) {
            ToastUtil.success("保存成功");
            // Updated before insertData so that the stored entry, and later play or share taps on
            // this row, use the files/record location.
            datasList.get(position).setPath(targetFile.getAbsolutePath());
            VideoExtractionApplication.getInstance().insertData(datasList.get(position));
        } else {
            ToastUtil.err("保存失败");
        }

    }

    @Override
    public void onTitleClick(View view) {

    }
}
