/*
 * Hosts a two-tab pager of ProjectMarketingDatabaseFragment pages for the project id passed in the
 * "projectId" extra, with a SlidingTabLayout bound to the pager. The adapter creates each page
 * with its position as the file type, so tab 0 requests type "0" and tab 1 type "1". A header
 * button reads the file list of a loaded fragment, keeps the entries whose forward_tag is "1" and
 * opens ProjectMarketPhotoChooseActivity with them as JSON. Selecting the first tab hides that
 * button and selecting the second shows it.
 */
package com.cydetec.anchang.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.view.SlidingTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ProjectMarketingDatabaseActivity extends BaseActivity {
    SectionsPagerAdapter mSectionsPagerAdapter;
    @ViewInject(R.id.activity_marketing_database_viewpager)
    ViewPager activity_marketing_database_viewpager;
    @ViewInject(R.id.activity_marketing_database_header)
    View activity_marketing_database_layout;
    @ViewInject(R.id.sliding_tabs)
    SlidingTabLayout slidingTabLayout;
    String mProjectId;

    int[] conut = {0, 0, 0, 0};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_database);
        ViewUtils.inject(this);
        // Read before the adapter is built, because getItem passes mProjectId to each new
        // fragment.
        mProjectId = getIntent().getStringExtra("projectId");
        ((TextView)(activity_marketing_database_layout.findViewById(R.id.tv_header_text))).setText("营销资料库");
        final TextView tv_header_share = ((TextView)(activity_marketing_database_layout.findViewById(R.id.header_submit)));
        tv_header_share.setText("分享");
        tv_header_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 1 of the support fragment manager's list is used as the picture page; the
                // cast requires that entry to be a ProjectMarketingDatabaseFragment.
                ProjectMarketingDatabaseFragment fragment = (ProjectMarketingDatabaseFragment) getSupportFragmentManager().getFragments().get(1);
                if (fragment != null) {
                    Intent intent = new Intent();
                    intent.setClass(ProjectMarketingDatabaseActivity.this, ProjectMarketPhotoChooseActivity.class);
                    List<MarketingFileListEntity.FileBean> list = new ArrayList<>();
                    for (MarketingFileListEntity.FileBean fileBean : fragment.getFileList()) {
                        // Clears the check flag on every file in the fragment's full list, not
                        // only the forwarded ones. These are the same objects the fragment holds,
                        // so its own flags are reset as well.
                        fileBean.setCheck(false);
                        if (fileBean.getForward_tag().equals("1")) {
                            list.add(fileBean);
                        }

                    }
                    // Only files whose forward_tag equals "1" are serialised; with none, an empty
                    // list is sent.
                    intent.putExtra("photofile", JsonUtil.toJSONString(list));
                    intent.putExtra("projectId", mProjectId);
                    startActivity(intent);
                }
            }
        });
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this, conut);
        activity_marketing_database_viewpager.setAdapter(mSectionsPagerAdapter);
        // Setting the offscreen limit to the page count (2) keeps both fragments alive, so
        // switching tabs does not recreate a page and reload its list.
        activity_marketing_database_viewpager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount());
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setTabTitleTextSize(14);
        slidingTabLayout.setTitleTextColor(ContextCompat.getColor(this, R.color.tab_press_green), ContextCompat.getColor(this, R.color.text_lbl));
        slidingTabLayout.setTabStripWidth(150);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.tab_press_green));
        slidingTabLayout.setDistributeEvenly(true);
        // Binds the tabs to the pager after the adapter is in place.
        slidingTabLayout.setViewPager(activity_marketing_database_viewpager);
        activity_marketing_database_viewpager.setCurrentItem(0);
        // Only positions 0 and 1 exist. Selecting tab 0 hides the header button and selecting tab
        // 1 shows it; before any selection the button keeps the state the layout gives it.
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_header_share.setVisibility(View.GONE);
                } else if (position == 1) {
                    tv_header_share.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Bound to the header back button through xUtils injection; it closes the activity.
     */
    @OnClick({R.id.header_back})
    public void back(View view) {
        finish();
    }

    /**
     * A non-static inner class, so getItem can read the activity's mProjectId.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        Context mContext;
        int[] conut;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public SectionsPagerAdapter(FragmentManager fm, Context context, int[] conut) {
            super(fm);
            mContext = context;
            this.conut = conut;
        }

        /**
         * The two titles fix the page count at 2, and their order matches the type index given to
         * each fragment.
         */
        String[] titles = {
                "文档", "图片"
        };

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so each page is created once with its position as the type.
            return ProjectMarketingDatabaseFragment.newInstance(mProjectId, position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
