/*
 * Sets up the title bar with this activity as its listener; a back tap closes the screen, while
 * title and menu taps do nothing.
 */
package com.selvobex.videoextraction.Page.Set_Page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvobex.videoextraction.R;
import com.selvobex.videoextraction.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Settings screen: shows the app name and its version.
 */
public class Set_main extends BaseActivity implements TitleBarView.onItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_main);
        TitleBarView mSetMainTitlebar = findViewById(R.id.set_main_titlebar);
        mSetMainTitlebar.setOnItemClickListener(this);
        TextView mTextView10 = findViewById(R.id.textView10);
        // App name and version string joined by one space.
        mTextView10.setText(getString(R.string.app_name) + " " + getString(R.string.bbh));
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Left empty because the interface requires it; a title tap has no action.
     */
    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onMenuClick(View v) {
    }
}
