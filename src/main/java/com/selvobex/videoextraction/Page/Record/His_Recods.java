/*
 * Shows the stored FileData recordings in a one-column list and lets the user play, select,
 * rename, convert, share, save to a folder and delete them. init loads every FileData record into
 * datasList, and setlist turns it into the adapter's rows. Rename, convert and delete each end by
 * rebuilding or requerying the data, rebuilding list and handing it to the adapter with setData.
 * Row checkboxes, the select-all box, the popup delete and back presses all edit selectedIds, and
 * the bottom buttons read it. Copying and deleting run on BackgroundExecutor from a snapshot of
 * selectedIds, then post their refresh and dialog dismissal back to the UI thread after a short
 * delay.
 */
package com.selvobex.videoextraction.Page.Record;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.oi.Enity.Chu_Recyle01;
import com.pelletro.oi.Utils01.DefaultItemDecoration;
import com.pelletro.oi.Utils01.TimeUtils;
import com.pelletro.oi.adapter.Chu_Recyle_Adapter01;
import com.pelletro.oi.tools.Pop_tools;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Handle.HandleData;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.BaseActivity;
import com.selvobex.videoextraction.Utils.utils.FileUtils;
import com.selvobex.videoextraction.Utils.utils.VoiceManager;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Screen listing saved recordings. The datasList and list fields are parallel, in the same order,
 * so adapter positions index straight into datasList. The selectedIds field holds the ids of the
 * checked rows and drives save, share and delete.
 */
public class His_Recods extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener {
    private TitleBarView mHisTitlebar;
    private RecyclerView mHisCustom;
    private CheckBox mHisAll;
    private Button mHisLocal;
    private Button mHisDelete;
    private LinearLayout mHisLin01;
    private Button mHisShare;
    private List<Chu_Recyle01> list = new ArrayList<>();
    private Chu_Recyle_Adapter01 mAdapter;
    private List<FileData> datasList;
    /**
     * Window in milliseconds for the double-press exit in onBackPressed.
     */
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Time of the last back press counted as a first press. It starts at 0, so the very first
     * press is always more than EXIT_TIMEOUT after it.
     */
    private long backPressedTime;
    private VoiceManager voiceManager;
    /**
     * Stores record ids rather than adapter positions, so a selection refers to records rather
     * than rows. The select-all listener replaces this set with a new one instead of filling the
     * existing one.
     */
    private Set<Long> selectedIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_recods);
        init();
        // Created after init, which registers the row click handler that calls voiceManager. Both
        // run inside onCreate, so it is set before any click can reach that handler.
        voiceManager = new VoiceManager(this, "/record");
    }


    //    初始化方法
    public void init() {
        mHisTitlebar = findViewById(R.id.his_titlebar);
        mHisCustom = findViewById(R.id.his_custom);
        mHisAll = findViewById(R.id.his_all);
        mHisLocal = findViewById(R.id.his_local);
        mHisDelete = findViewById(R.id.his_delete);
        mHisLin01 = findViewById(R.id.his_lin01);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        mHisCustom.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.line), HandleData.dp(8), HandleData.dp(8), 99);

        mHisCustom.addItemDecoration(defaultItemDecoration);
        // Loaded before setlist, which reads datasList to build the rows. The adapter is then
        // built from that list, so adapter positions line up with datasList.
        datasList = VideoExtractionApplication.getInstance().queryAll(FileData.class);


        setlist();
        mAdapter = new Chu_Recyle_Adapter01(this, list, false, R.drawable.bianhua02);
        mHisCustom.setAdapter(mAdapter);
        mAdapter.textcolor(Color.WHITE, Color.WHITE);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                // position is an adapter index used directly on datasList. This holds only while
                // list was built by setlist from the current datasList.
                voiceManager.sessionPlay(true, datasList.get(position).getPath());
            }

            @Override
            public void checkclick(boolean isStatus, int position) {
                // A checked row adds its record id and an unchecked one removes it. Adding an id
                // already present, or removing one that is absent, leaves the set as it was.
                if (isStatus) {
                    selectedIds.add(datasList.get(position).getId());
                } else {
                    selectedIds.remove(datasList.get(position).getId());
                }
            }

            @Override
            public void longclick() {
                // Slides the action panel up from one panel height below its place, with Y going
                // from 1.0 to 0.0 of its own height, over 400 ms. It starts 188 ms after the long
                // press, and the panel is made visible just before the animation starts.
                TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                ctrlAnimation.setDuration(400);
                mHisLin01.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHisLin01.setVisibility(View.VISIBLE);
                        mHisLin01.startAnimation(ctrlAnimation);
                    }
                }, 188);

            }
        });

        mHisTitlebar.setOnItemClickListener(this);
        mHisLocal.setOnClickListener(this);
        mHisDelete.setOnClickListener(this);
        mHisAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking clears the selection and redraws every row unchecked. Checking
                // selects every loaded record and redraws every row checked: records with ids 3, 7
                // and 9 give the set {3, 7, 9}.
                if (!isChecked) {
                    selectedIds.clear();
                    mHisAll.setText("全选");
                    mAdapter.setData(list, false);
                } else {
                    mHisAll.setText("取消全选");
                    selectedIds = datasList.stream().map(data -> data.getId()).collect(Collectors.toSet());
                    mAdapter.setData(list, true);
                }
            }
        });
        mAdapter.setpadding01(HandleData.dp(8), 0, 0, 0);
        mAdapter.setpadding02(HandleData.dp(8), 0, 0, 0);

        mAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner02() {
            @Override
            public void click(int position, View view) {

                // The popup offers four actions for the tapped row. The switch picks one by
                // comparing the chosen item's title text with the same four strings, so the titles
                // and the case labels must match exactly.
                Pop_tools.showPopupMenu(His_Recods.this, view, Arrays.asList("分享", "重命名", "删除", "转换格式"), new Pop_tools.Onpoptener() {
                    @Override
                    public void result(boolean isTrue, MenuItem item) {
                        switch (item.getTitle().toString()) {
                            case "转换格式":
                                // The chosen format name becomes the output file's extension in
                                // convertAllAudio, and the extension also decides between the raw
                                // copy and the transcoder.
                                YYSDK.getInstance().showBottomListMenu(His_Recods.this, "转换格式", new String[]{"mp3", "wav", "flac", "pcm"}, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int which, String text) {
                                        try {
                                            convertAllAudio(text, datasList.get(position).getPath());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            LoadingDialog.hidden();
                                            ToastUtil.warning("出错了：" + e.getMessage());
                                        }
                                    }
                                });
                                break;
                            case "重命名":
                                // The edit box is prefilled with HandleData.handle_name of the
                                // current name.
                                YYSDK.getInstance().showEdit(His_Recods.this, "标题重命名", "请输入标题名", HandleData.handle_name(datasList.get(position).getName()), new OnInputConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        // The part HandleData.handle_format returns from the old
                                        // name is appended to the typed text. Only the stored
                                        // record's name changes; its path and the file on disk
                                        // stay as they were.
                                        String format = HandleData.handle_format(datasList.get(position).getName());
                                        datasList.get(position).setName(text + format);
                                        // insertData is given the existing record with its id. The
                                        // rows are then rebuilt from the edited datasList without
                                        // requerying the store.
                                        VideoExtractionApplication.getInstance().insertData(datasList.get(position));
                                        setlist();
                                        mAdapter.setData(list, "");
                                        ToastUtil.success("更改成功");
                                    }
                                });
//                                    弹出一个输入框重命名
                                break;
                            case "删除":
                                // Adds to the current selection, so any rows already checked are
                                // deleted together with this one. Cancelling takes it out again
                                // unless it was checked.
                                Long id = datasList.get(position).getId();
                                delete_op(selectedIds.add(id) ? id : null);
                                break;
                            case "分享":
                                // Shares only the tapped row's file, whatever else is selected.
                                VideoExtractionApplication.getInstance().shareFile(His_Recods.this, datasList.get(position).getPath());
                                break;

                        }
                    }
                });
            }
        });

        // The share button is looked up here, after the other views, and routed to onClick like
        // the save and delete buttons.
        mHisShare = findViewById(R.id.his_share);
        mHisShare.setOnClickListener(this);

    }

    /**
     * Builds a new list object on each call, with one row per record in datasList order, a fixed
     * icon and the record's name and time. Callers then pass the new list to mAdapter with
     * setData.
     */
    private void setlist() {
        list = datasList.stream().map(data ->
                new Chu_Recyle01(0, com.pelletro.oi.R.drawable.chu_more_three
                        , data.getName(),
                        data.getTime())
        ).collect(Collectors.toList());
    }

    private void renameop(int position, String path, String text) {
        // 构造原始文件的路径
        Path sourcePath = Paths.get(path);

        // 构造目标文件的路径，这里改为在同一目录下，只更改文件名
        Path targetPath = Paths.get(new File(path).getParent() + "/" + text + HandleData.Path_FileFormat(path));

        try {
            // 使用 Files.move 方法重命名文件
            Files.move(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
            System.out.println("文件已成功重命名为: " + targetPath.toString());
            datasList.get(position).setPath(new File(path).getParent() + "/" + text + HandleData.Path_FileFormat(path));
            datasList.get(position).setName(text + HandleData.Path_FileFormat(path));
            VideoExtractionApplication.getInstance().insertData(datasList.get(position));
            setlist();
            mAdapter.setData(list, false);
            ToastUtil.success("更改成功");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("更改失败");
        }
    }

    @Override
    public void onMenuClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        try {
            voiceManager.play_finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.his_local:
                // The save and share buttons both refuse an empty selection with a warning before
                // doing anything else.
                if (selectedIds.size() == 0) {
                    ToastUtil.warning("没有要保存本地的音频");
                    return;
                }
                saveToLocal();
//                保存本地
                break;
            case R.id.his_delete:
                // Passing null means cancelling the confirm dialog removes nothing, since this
                // selection was built by the user's own checks.
                delete_op(null);
                break;
            case R.id.his_share:
                if (selectedIds.size() == 0) {
                    ToastUtil.warning("没有要保存本地的音频");
                    return;
                }
                // Paths come out in datasList order, keeping only records whose id is selected. An
                // id with no matching record in datasList adds nothing.
                List<String> paths = datasList.stream().filter(data -> selectedIds.contains(data.getId())).map(data -> data.getPath()).collect(Collectors.toList());
                VideoExtractionApplication.getInstance().shareaudio(His_Recods.this, paths);
                break;

        }
    }

    /**
     * Names the output after the current time in milliseconds plus the chosen extension, inside
     * the record folder, so a clock reading of 5000 with "wav" gives 5000.wav. The FileData built
     * here is stored only once the conversion succeeds.
     */
    private void convertAllAudio(String newFileType, String fileUrl) throws IOException {
        FileData fileData = new FileData();
        String fileName = System.currentTimeMillis() + "";
        File recordDir = FileUtils.recAudioDir(FileUtils.recAudioPath("/record"));
        File outputFile = new File(recordDir, fileName + "." + newFileType);
        fileData.setPath(outputFile.getAbsolutePath());
        fileData.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        // The display name is a fixed prefix followed by HandleData.Path_FileName of the output
        // path.
        fileData.setName("转格式" + HandleData.Path_FileName(outputFile.getAbsolutePath()));
        transformAudio(fileData, fileUrl, outputFile.getAbsolutePath());


    }


    private void transformAudio(FileData fileData, String originFilePath,
                                      String targetFilePath) throws IOException {
        // The dialog is shown before either branch. Each success, failure and cancel path below
        // ends by hiding it, and an exception from topcm leaves that to the caller's catch.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, false, "正在转换");
        // The choice rests on the target's extension alone: a target ending in .pcm goes to topcm,
        // and any other goes to HAEAudioExpansion.transformAudio.
        if (targetFilePath.endsWith(".pcm")) {
            topcm(fileData, originFilePath, targetFilePath);
        } else {
            //Transcode audio.
            HAEAudioExpansion.getInstance().transformAudio(getBaseContext(),
                    originFilePath, targetFilePath, new OnTransformCallBack() {
                        @Override
                        public void onSuccess(String outputPath) {
                            // The record is stored as soon as the transcoder reports success. The
                            // list reload and the reset of the selection, select-all box and panel
                            // follow through a new Handler 288 ms later.
                            VideoExtractionApplication.getInstance().insertData(fileData);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.success("转换成功");
                                    datasList = VideoExtractionApplication.getInstance().queryAll(FileData.class);
                                    setlist();
                                    mAdapter.setData(list, false, false);
                                    // Also resets the select-all box. If it was checked, its
                                    // listener clears selectedIds.
                                    mHisAll.setChecked(false);
                                    selectedIds.clear();
                                    mHisLin01.setVisibility(View.GONE);
                                    LoadingDialog.hidden();
                                }
                            }, 288);
                        }

                        @Override
                        public void onFail(int errCode, String errorMsg) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Two error codes get their own warnings, and any other code
                                    // shows the transcoder's message. Every case hides the dialog
                                    // 288 ms after the failure, and no record is stored.
                                    if (errCode == 2006) {
                                        ToastUtil.warning("不支持这个格式的编码！");
                                    } else if (errCode == 1006) {
                                        ToastUtil.warning("文件已存在");
                                    } else {
                                        ToastUtil.warning("出错了：" + errorMsg);
                                    }
                                    LoadingDialog.hidden();
                                }
                            }, 288);

                        }

                        @Override
                        public void onProgress(int i) {

                        }

                        @Override
                        public void onCancel() {
                            // Cancel hides the dialog at once, with no delay and no record stored.
                            ToastUtil.warning("取消了");
                            LoadingDialog.hidden();
                        }
                    });

        }
    }

    /**
     * Writes the source file's bytes unchanged into the target, in reads of up to 1 MB. Each write
     * wraps only the bytesRead bytes just read, so a short final read never writes stale bytes
     * left over from the previous one.
     */
    private void topcm(FileData fileData, String sourcePath, String targetPath) throws IOException {
        // try-with-resources closes the channel, the output and the input before the record is
        // stored. An exception while opening, reading or writing skips the rest of the method and
        // reaches the caller, leaving no record.
        try (FileInputStream inputStream = new FileInputStream(sourcePath);
             FileOutputStream outputStream = new FileOutputStream(targetPath);
             FileChannel outChannel = outputStream.getChannel()) {

            int bufferSize = 1024 * 1024; // 1 MB
            byte[] raw = new byte[bufferSize];

            while (true) {
                int bytesRead = inputStream.read(raw);
                if (bytesRead == -1) {
                    break;
                }
                outChannel.write(ByteBuffer.wrap(raw, 0, bytesRead));
            }
        }
//        成功-------
        VideoExtractionApplication.getInstance().insertData(fileData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same refresh as the transcoder's success path, except that here the dialog is
                // hidden first.
                LoadingDialog.hidden();
                ToastUtil.success("转换成功");
                datasList = VideoExtractionApplication.getInstance().queryAll(FileData.class);
                setlist();
                mAdapter.setData(list, false, false);
                mHisAll.setChecked(false);
                selectedIds.clear();
                mHisLin01.setVisibility(View.GONE);
            }
        }, 288);
    }

    private void saveToLocal() {
        // When storage access is already available, the folder picker opens at once. Otherwise the
        // user first confirms an explanation dialog, then the permission request runs, and the
        // picker opens only if access is granted.
        if (YYPerUtils.hasSD()) {
            copyToFolder();
        } else {
            YYSDK.getInstance().showSure(this, "是否允许我们获取存储权限", "为了正常使用保存本地功能，我们需要获取存储权限", "取消", "确定", true, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    YYPerUtils.sd(new OnPerListener() {
                        @Override
                        public void result(boolean granted, String text) {
                            if (granted) {
                                copyToFolder();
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
        }
    }

    private void copyToFolder() {
        // The filePath chosen in the picker is the destination directory for each copy.
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isTrue, String fileName, String filePath) {

                LoadingDialog.show(His_Recods.this, LoadingDialog.DialogType.CENTER, false, "加载中");

                // Copies run on a background executor, reading datasList and a copy of selectedIds
                // from that thread.
                Set<Long> ids = new HashSet<>(selectedIds);
                BackgroundExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Records are matched by id against the snapshot, so a later
                                // change to selectedIds on the UI thread does not alter this
                                // batch.
                                List<String> paths = datasList.stream().filter(data -> ids.contains(data.getId())).map(data -> data.getPath()).collect(Collectors.toList());
                                int failed = 0;

                                for (String path : paths) {
                                    try {
                                        // A failed copy is logged and counted, and the remaining
                                        // files are still copied.
                                        copyFile(path, filePath);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        failed++;
                                    }
                                }

                                // Once every copy has been tried, the dialog is hidden after 368
                                // ms, and success is reported only when no copy failed.
                                int failures = failed;
                                // The result toast and the dialog dismissal are handed back to the
                                // UI thread, where a Handler created there delays them.
                                His_Recods.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadingDialog.hidden();
                                                if (failures == 0) {
                                                    ToastUtil.success("保存本地成功！");
                                                } else {
                                                    ToastUtil.err(failures + "个音频保存失败");
                                                }
                                            }
                                        }, 368);
                                    }
                                });
                            }
                        }
                );
            }
        });
    }

    /**
     * The copy keeps the source file's name, so copying /a/5000.wav into /b gives /b/5000.wav, and
     * the directory is created when missing. Files.copy without options throws
     * FileAlreadyExistsException, an IOException, if that name already exists in the directory,
     * and the caller counts that as a failure.
     */
    private void copyFile(String sourcePath, String targetDir) throws IOException {

        File sourceFile = new File(sourcePath);
        File destinationDir = new File(targetDir);
//        创建目标文件
        File destinationFile = new File(destinationDir, sourceFile.getName());


        // 确保目标目录存在
        if (!destinationDir.exists() && !destinationDir.mkdirs()) {
            ToastUtil.err("无法创建目标目录");

            return;
        }


        Files.copy(Paths.get(sourceFile.getAbsolutePath()), Paths.get(destinationFile.getAbsolutePath()));
    }

    /**
     * addedId is the id the popup delete added to the selection, or null when nothing was added,
     * and only the cancel path uses it. Removing null from the set changes nothing. From the popup
     * the set is never empty here, because that caller puts its id in first.
     */
    private void delete_op(Long addedId) {
        if (selectedIds.size() == 0) {
            ToastUtil.warning("没有要删除的音频");
            return;
        }
        YYSDK.getInstance().showSure(this, "是否删除这些音频", "音频删除后，无法找回，请谨慎删除！", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                LoadingDialog.show(His_Recods.this, LoadingDialog.DialogType.CENTER, true, "删除中");
                // The snapshot is taken on confirm, so rows checked or unchecked while the
                // deletion runs do not change what is deleted.
                Set<Long> ids = new HashSet<>(selectedIds);
                BackgroundExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {

//                                删除文件
                                List<String> paths = datasList.stream().filter(data -> ids.contains(data.getId())).map(data -> data.getPath()).collect(Collectors.toList());
                                for (String path : paths) {
                                    try {
                                        // A file that fails to delete is printed and skipped, and
                                        // the remaining files are still tried.
                                        com.pelletro.oi.tools.FileUtils.delete_File(path);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Every snapshot id is removed from the store after the file loop,
                                // including ids whose file deletion threw.
                                VideoExtractionApplication.getInstance().deleteById(ids);
                                His_Recods.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The list is requeried rather than edited in place,
                                                // so positions match the store again before the
                                                // selection and panel are reset.
                                                datasList = VideoExtractionApplication.getInstance().queryAll(FileData.class);
                                                setlist();
                                                mAdapter.setData(list, false, false);
                                                selectedIds.clear();
                                                mHisLin01.setVisibility(View.GONE);
                                                LoadingDialog.hidden();
                                            }
                                        }, 188);
                                    }
                                });

                            }
                        }
                );

            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                selectedIds.remove(addedId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the previous one counts as a first press. With the
        // selection panel open, it leaves selection mode. Otherwise it stops playback and exits.
        // Pressing again within 2000 ms, e.g. at 0 ms then 1500 ms, stops playback and exits
        // straight away.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            if (mHisLin01.getVisibility() == View.VISIBLE) {
                mAdapter.setData(list, false, false);
                selectedIds.clear();
                mHisLin01.setVisibility(View.GONE);
                // Reset after the selection is cleared. If the box was checked, its listener
                // clears the set again and redraws the rows unchecked; if it was already
                // unchecked, no listener runs.
                mHisAll.setChecked(false);
            } else {
                try {
                    voiceManager.play_finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calls the base handling, not this override, so the press finishes the screen
                // like a normal back press.
                super.onBackPressed();
            }
        } else {
            try {
                voiceManager.play_finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }
}
