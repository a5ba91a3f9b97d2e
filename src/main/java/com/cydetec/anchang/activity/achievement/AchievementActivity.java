package com.cydetec.anchang.activity.achievement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;

/**
 * 我的业绩: four AchievementFragment tabs, 待审核 / 已驳回 / 已通过 / 已结算 (fragment types 1 to 4). Each tab's
 * refresh asks for the statistics, which come back through {@link #setTitles(int[])} as the four counts.
 */
public class AchievementActivity extends BaseActivity {
    private static final String[] TITLES = {"待审核", "已驳回", "已通过", "已结算"};
    private static final int[] TAB_IDS = {R.id.tv_achievement_tab0, R.id.tv_achievement_tab1, R.id.tv_achievement_tab2, R.id.tv_achievement_tab3};
    private final TextView[] mTabs = new TextView[TITLES.length];
    private ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header_text)).setText("我的业绩");
        mPager = (ViewPager) findViewById(R.id.vp_achievement);
        mPager.setOffscreenPageLimit(TITLES.length - 1);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AchievementFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
            mTabs[i].setText(TITLES[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    /** The counts of the four tabs, in tab order: waiting, rejected, approved, settled. */
    public void setTitles(int[] counts) {
        for (int i = 0; i < mTabs.length && i < counts.length; i++) {
            mTabs[i].setText(TITLES[i] + "(" + counts[i] + ")");
        }
    }
}
