/*
 * Shows two swipeable deposit pages under a tab strip: the online deposit fragment first and the
 * manual deposit fragment second. The titles array sets both the page count and the tab labels.
 * The back row closes the screen.
 */
package com.app.golden.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.golden.R;
import com.app.golden.fragments.InitialDepositFragment;
import com.app.golden.fragments.ManualDepositFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Online deposit and manual deposit in two tabs.
 */
public class DepositTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_tab);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order must match getItem: index 0 is the online tab and 1 the manual one, and the
        // array's length is the page count.
        final String[] titles = {getString(R.string.txt_online_deposit), getString(R.string.txt_manual_deposit)};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps ManualDepositFragment's setUserVisibleHint called.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the manual fragment, so adding a third title
                // also needs a new branch here.
                return position == 0 ? new InitialDepositFragment() : new ManualDepositFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Builds one tab per page from getPageTitle and keeps the selected tab and the selected
        // page in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
