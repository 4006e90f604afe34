/*
 * Shows the settings screen: a list built from Custom_Enums.Set_Enity and a button that exits the
 * app. init() runs once the fragment is set up and makes one row per enum constant in declaration
 * order. Taps map a row position (0 to 6) to an action: feedback, go_new, a privacy or service web
 * page, two YYSDK share screens, or Set_main. That mapping holds only while the enum order matches
 * the cases. Jump_web opens WebViewActivity with the page title and URL as extras.
 */
package com.selvobex.videoextraction.Page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.oi.Enity.Chu_Recyle01;
import com.pelletro.oi.Utils01.DefaultItemDecoration;
import com.pelletro.oi.adapter.Chu_Recyle_Adapter01;
import com.selvobex.videoextraction.AD.ADSDK;
import com.selvobex.videoextraction.Enity.Custom_Enums;
import com.selvobex.videoextraction.Handle.HandleFunction01;
import com.selvobex.videoextraction.Page.Set_Page.Set_main;
import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.VideoExtractionApplication;
import com.selvobex.videoextraction.WebViewActivity;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Implements View.OnClickListener for the exit button registered in init().
 */
public class Set extends Fragment implements View.OnClickListener {
    private RecyclerView mSetItems;
    private Button mSetB1;
    private GridLayoutManager mLayoutManager;
    /**
     * Kept as a field so the long-press handler can pass the same list back to the adapter.
     */
    private List<Chu_Recyle01> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        mSetItems = getActivity().findViewById(R.id.set_items);
        mSetB1 = getActivity().findViewById(R.id.set_b1);
        mSetB1.setOnClickListener(this);

        mLayoutManager = new GridLayoutManager(getContext(), 1);
        mSetItems.setLayoutManager(mLayoutManager);
        // Unlike Home, the spacing values 5 and 20 are passed as raw numbers with no dp
        // conversion.
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(com.pelletro.oi.R.color.transform), 5, 20, 99);
        mSetItems.addItemDecoration(itemDecoration);

        // values() returns the constants in declaration order, so row positions follow the enum.
        // Each row gets the constant's image and text, the shared set_go drawable and an empty
        // fourth argument. With fewer than seven constants the higher cases are never reached;
        // with more, the extra rows match no case and do nothing.
        list = Arrays.stream(Custom_Enums.Set_Enity.values()).map(s -> new Chu_Recyle01(s.getImgs(), com.pelletro.oi.R.drawable.set_go, s.getT1(), "")).collect(Collectors.toList());
        Chu_Recyle_Adapter01 mAdapter = new Chu_Recyle_Adapter01(getContext(), list, true, R.drawable.bianhua01);
        mAdapter.set_linsize(45);
        mAdapter.textcolor(Color.parseColor("#daf9d8"),Color.parseColor("#daf9d8"));
        mSetItems.setAdapter(mAdapter);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                switch (position){
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        // The URL joins ADSDK.HOST, "/", ADSDK.appFlag and "/private.html"; for
                        // example, host "h" and flag "f" give "h/f/private.html".
                        Jump_web(getActivity(),"《隐私政策》", ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(),"《服务协议》", ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(getActivity());
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(getActivity());
                        break;
                    case 6:
                        HandleFunction01.Jump_Common(getActivity(), Set_main.class);
                        break;
                }
            }

            @Override
            public void longclick() {
                // A long press reloads the adapter with the same list and both flags false.
                mAdapter.setData(list,false,false);
            }

            @Override
            public void checkclick(boolean b, int position) {

            }
        });
        // Registers a listener with the same position-to-action mapping as above; its longclick
        // does nothing.
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                switch (position){
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        Jump_web(getActivity(),"《隐私政策》", ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(),"《服务协议》", ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(getActivity());
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(getActivity());
                        break;
                    case 6:
                        HandleFunction01.Jump_Common(getActivity(), Set_main.class);
                        break;
                }
            }

            @Override
            public void checkclick(boolean b, int position) {

            }

            @Override
            public void longclick() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only set_b1 is handled; clicks from any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.set_b1:
                VideoExtractionApplication.getInstance().exit();
                break;
        }
    }

    /**
     * @param title 标题
     * @param url   链接
     */
    private void Jump_web(Context context, String title, String url) {
        // The context only builds the Intent; the activity starts through this fragment's own
        // startActivity.
        Intent intent = new Intent(context, WebViewActivity.class);
        // The title and URL travel as extras under the keys "title" and "url".
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
