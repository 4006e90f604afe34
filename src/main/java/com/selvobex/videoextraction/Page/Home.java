/*
 * Builds the home screen: two one-column tile lists and a switch for a floating recording window.
 * init() runs once the fragment is set up. It wires tile taps to the recording, audio-extraction
 * and history screens, and switch toggles to FloatManger. Three places use the "float01" flag in
 * VideoExtractionApplication: openFloat(), the switch-off branch and onResume(). onResume()
 * compares the flag with FloatManger.hasOp(), so a flag stored before the permission existed can
 * show the window later. A tap on the title bar menu shows an ad through ADSDK and then a
 * thank-you toast.
 */
package com.selvobex.videoextraction.Page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.oi.CustomView.MySwitchView;
import com.pelletro.oi.Enity.Recyle01;
import com.pelletro.oi.Utils01.DefaultItemDecoration;
import com.pelletro.oi.adapter.Recyle_Adapter01;
import com.selvobex.videoextraction.AD.ADSDK;
import com.selvobex.videoextraction.Handle.HandleData;
import com.selvobex.videoextraction.Handle.HandleFunction01;
import com.selvobex.videoextraction.Page.Record.B_Recoding;
import com.selvobex.videoextraction.Page.Record.ExtractMP;
import com.selvobex.videoextraction.Page.Record.His_Recods;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.FloatManger;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the title bar's item listener in init(); of its three callbacks only onMenuClick
 * does anything.
 */
public class Home extends Fragment implements TitleBarView.onItemClickListener {
    /**
     * These view fields stay null until init() runs; onResume() uses mHomeFloatswitch, and it runs
     * later in the fragment lifecycle.
     */
    private RecyclerView mHomeCustom01;
    private RecyclerView mHomeCustom02;
    private TitleBarView mHomeTitlebar;
    private MySwitchView mHomeFloatswitch;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and init() finds its views through the activity
        // rather than through this returned view.
        return inflater.inflate(R.layout.home, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated views exist when init() looks them up by id.
        init();
    }

    private void init() {
        // All lookups go through getActivity(), so these ids must be found in the activity's view
        // hierarchy.
        mHomeTitlebar = getActivity().findViewById(R.id.home_titlebar);
        mHomeTitlebar.setOnItemClickListener(this);
        mHomeFloatswitch = getActivity().findViewById(R.id.home_floatswitch);
        mHomeCustom01 = getActivity().findViewById(R.id.home_custom01);
        mHomeCustom02 = getActivity().findViewById(R.id.home_custom02);
        // 录音
        GridLayoutManager mlay01 = new GridLayoutManager(getActivity(), 1);
        mHomeCustom01.setLayoutManager(mlay01);
        // The 10 dp spacing values are converted to pixels by HandleData.dp before they reach the
        // decoration.
        DefaultItemDecoration itemDecoration01 = new DefaultItemDecoration(getResources().getColor(com.pelletro.oi.R.color.transform), HandleData.dp(10), HandleData.dp(10), 99);
        mHomeCustom01.addItemDecoration(itemDecoration01);
        // The adapter receives this list, and longclick later hands the same list object back to
        // it.
        List<Recyle01> list = new ArrayList<>();
        list.add(new Recyle01("录音",R.drawable.recording,0L));
        Recyle_Adapter01 mAdapter = new Recyle_Adapter01(getActivity(), list, true, R.drawable.bianhua02);
        mAdapter.set_linsize(180);
        mHomeCustom01.setAdapter(mAdapter);
        mAdapter.setColor(Color.parseColor("#ffffff"));

        mAdapter.setClick(new Recyle_Adapter01.onRecyle01Listner() {
            @Override
            public void click(int position) {
                // Position 0 is the only tile here, so any other position is ignored.
                switch (position) {
                    case 0:
                        HandleFunction01.Jump_Common(getActivity(), B_Recoding.class);
                        break;
                }
            }

            @Override
            public void longclick() {
                // A long press reloads the adapter with the same list and both flags set to false.
                mAdapter.setData(list, false,false);
            }

            @Override
            public void checkclick(boolean b, int postion) {
            }
        });

        // 音频提取、历史录音
        List<Recyle01> list01 = new ArrayList<Recyle01>();
        list01.add(new Recyle01("音频提取",R.drawable.extract_voice,0L));
        list01.add(new Recyle01("历史录音",R.drawable.his_recording,0L));
        GridLayoutManager mlay02 = new GridLayoutManager(getActivity(), 1);
        mHomeCustom02.setLayoutManager(mlay02);
        DefaultItemDecoration itemDecoration02 = new DefaultItemDecoration(getResources().getColor(com.pelletro.oi.R.color.transform), HandleData.dp(8), HandleData.dp(8), 99);
        mHomeCustom02.addItemDecoration(itemDecoration02);
        Recyle_Adapter01 mAdapter02 = new Recyle_Adapter01(getActivity(), list01, true, R.drawable.bianhua01);
        mHomeCustom02.setAdapter(mAdapter02);
        mAdapter02.set_linsize(86);
        mAdapter02.setColor(Color.parseColor("#ffffff"));

        mAdapter02.setClick(new Recyle_Adapter01.onRecyle01Listner() {

            @Override
            public void click(int position) {
                // The switch shifts the index by one, so the first tile (0 + 1 = 1) opens
                // extraction and the second (1 + 1 = 2) opens the history screen.
                switch ((position + 1)) {
                    case 1:
                        openExtract();
                        break;
                    case 2:
                        HandleFunction01.Jump_Common(getActivity(), His_Recods.class);
                        break;
                }
            }

            @Override
            public void longclick() {
                // As in the first list, a long press reloads the same list with both flags false.
                mAdapter02.setData(list01, false,false);
            }

            @Override
            public void checkclick(boolean b, int postion) {
            }
        });

        // The switch is the only path into openFloat(), and turning it off is the only place that
        // removes the window.
        mHomeFloatswitch.setOnItemClickListener(new MySwitchView.onItemClickListener(){

            @Override
            public void onChecked(boolean isChecked) {
                // Turning the switch off removes the window and stores "float01" as false. Turning
                // it on goes through openFloat(), which may first ask for the permission.
                if(isChecked){
                    openFloat();
                }else {
                    FloatManger.remove();
                    VideoExtractionApplication.getInstance().setBooleanData("float01",false);
                }
            }

            @Override
            public void onItemClick(View v) {

            }
        });

    }

    /**
     * With the permission missing, confirming stores "float01" as true but shows no window.
     * onResume() shows the window once the permission exists, and clears the flag if it still does
     * not. Cancelling leaves the flag as it was and turns the switch back off.
     */
    private void openFloat(){
        if(!FloatManger.hasOp()){
            YYSDK.getInstance().showSure(getActivity(), "是否打开悬浮球权限", "为了正常使用悬浮录音功能，我们需要获取悬浮球权限。", "取消", "确定", false, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    FloatManger.openOp();
                    VideoExtractionApplication.getInstance().setBooleanData("float01",true);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    ToastUtil.warning("好吧");
                    mHomeFloatswitch.setChecked(false);
                }
            });
        }else {
            // The flag is stored before the window is shown, so a later onResume() shows the
            // window again and keeps the switch on.
            VideoExtractionApplication.getInstance().setBooleanData("float01",true);
            FloatManger.showlayout(R.layout.float_record);
        }
    }

    // 音频提取
    private void openExtract(){
        HandleFunction01.Jump_Common(getActivity(), ExtractMP.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This acts only while the flag is true. Example: the user confirms the dialog and grants
        // the permission in system settings, then returns, so hasOp() is true, the window appears
        // and the switch is checked. Without the grant, the flag is cleared and the switch turns
        // off.
        if(VideoExtractionApplication.getInstance().getBooleanData("float01")){
            if(FloatManger.hasOp()){
                FloatManger.showlayout(R.layout.float_record);
                mHomeFloatswitch.setChecked(true);
            }else {
                VideoExtractionApplication.getInstance().setBooleanData("float01",false);
                mHomeFloatswitch.setChecked(false);
            }
        }
    }

    @Override
    public void onMenuClick(View v) {
        // The ad result is ignored; the thank-you toast appears whether result is true or false.
        ADSDK.getInstance().showAD(getActivity(),false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean result) {
                ToastUtil.info("感谢支持！");
            }
        });
    }

    @Override
    public void onBackClick(View v) {

    }


    @Override
    public void onTitleClick(View v) {
    }
}
