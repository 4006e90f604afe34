/*
 * Hosts two fragments, Home and Set, in one frame layout that a bottom navigation bar switches
 * between. Exiting takes two back presses within two seconds. onCreate sets the layout, then init
 * looks up the views, then setMenu builds both fragments and installs the listener. init must run
 * before setMenu, which uses mNavigation.
 */
package com.selvobex.videoextraction;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvobex.videoextraction.Page.Home;
import com.selvobex.videoextraction.Page.Set;
import com.selvobex.videoextraction.Utils.BaseActivity;

public class MainActivity extends BaseActivity {
    private FrameLayout mIdMainFramelayout;
    private BottomNavigationView mNavigation;
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2000;
    /**
     * Both fragments are created once in setMenu, and each tab switch reuses the same instance.
     */
    private Home home;
    private Set set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        setMenu();
    }

    private void setMenu() {
        home = new Home();
        set= new Set();
        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.id_menu_home:
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity state has been saved.
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, home).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_mine:
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, set).commitAllowingStateLoss();
                        break;
                }
                // Returning true marks the tapped item as selected, even for an ID neither case
                // matches.
                return true;
            }
        });
        // Selecting the item fires the listener above, which loads Home into the frame on start.
        mNavigation.setSelectedItemId(R.id.id_menu_home);//默认选择首页
    }

    public void init() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }

    @Override
    public void onBackPressed() {
        // backPressedTime starts at 0, so the first press only records the time. A second press
        // 1500 ms later exits, while one at 2500 ms just restarts the window.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }
}
