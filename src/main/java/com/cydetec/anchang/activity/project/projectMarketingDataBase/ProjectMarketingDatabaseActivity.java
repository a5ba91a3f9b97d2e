/*
 * Hosts a two-tab pager of marketing files for one project, whose id arrives as the "projectId"
 * intent extra and is handed to each tab's fragment. The inner adapter builds one
 * ProjectMarketingDatabaseFragment per tab and passes the tab position as that fragment's type, so
 * tab 0 lists documents and tab 1 lists images. The sliding tab strip is bound to the pager once
 * the adapter is set. A header share button is hidden when the first tab is selected and shown
 * when the second is. Tapping it reads a fragment's file list and opens the photo chooser with the
 * forwardable files as JSON.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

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
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ProjectMarketingDatabaseActivity extends BaseActivity {
    /**
     * Hook read by every PatchProxy.proxy call in this class. When a call reports isSupported, a
     * patch has handled it and the method body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ViewInject(R.id.activity_marketing_database_viewpager)
    ViewPager activity_marketing_database_viewpager;

    @ViewInject(R.id.activity_marketing_database_header)
    View activity_marketing_database_layout;
    @ViewInject(R.id.sliding_tabs)
    SlidingTabLayout slidingTabLayout;

    String mProjectId;
    SectionsPagerAdapter mSectionsPagerAdapter;

    int[] conut = {0,0,0,0};

    @OnClick(R.id.back)
    public void back(View v){
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4217, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4218, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_database);
        ViewUtils.inject(this);
        // This can be null if the launching intent lacks the extra. It is forwarded unchanged to
        // both fragments and to the photo chooser.
        mProjectId = getIntent().getStringExtra("projectId");
        TextView tv_header_content = (TextView) activity_marketing_database_layout.findViewById(R.id.tv_header_text);
        tv_header_content.setText("营销资料库");
        final TextView tv_header_share = (TextView) activity_marketing_database_layout.findViewById(R.id.header_submit);
        tv_header_share.setText("分享");
        tv_header_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed here and no share is
                // started.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4219, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The item at index 1 of the fragment manager's list is taken to be the image tab.
                // The cast relies on whatever sits there being a ProjectMarketingDatabaseFragment.
                ProjectMarketingDatabaseFragment projectMarketingDatabaseFragment = (ProjectMarketingDatabaseFragment) getSupportFragmentManager().getFragments().get(1);
                if(projectMarketingDatabaseFragment != null){
                    Intent intent = new Intent();
                    intent.setClass(ProjectMarketingDatabaseActivity.this,ProjectMarketPhotoChooseActivity.class);
                    List<MarketingFileListEntity.FileBean> list = new ArrayList<MarketingFileListEntity.FileBean>();
                    // Each file's check flag is cleared before filtering, so the chooser opens
                    // with nothing selected. This changes the fragment's own list objects, because
                    // getFileList hands back its live list.
                    for(MarketingFileListEntity.FileBean fileBean : projectMarketingDatabaseFragment.getFileList()){
                        fileBean.setCheck(false);
                        // Only files whose forward tag equals "1" are passed on. For example, if
                        // three files have tags "1", "0" and "1", the chooser gets two of them.
                        if(fileBean.getForward_tag().equals("1")) {
                            list.add(fileBean);
                        }
                    }
                    intent.putExtra("photofile", JsonUtil.toJSONString(list));
                    intent.putExtra("projectId",mProjectId);
                    startActivity(intent);
                }
            }
        });
        // The adapter stores conut but does not read it in the code shown.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),
                ProjectMarketingDatabaseActivity.this, conut);

        activity_marketing_database_viewpager.setAdapter(mSectionsPagerAdapter);
        // There are only two pages, so a limit of 2 keeps both fragments alive once they are
        // created. Switching tabs then does not rebuild them or reload their lists.
        activity_marketing_database_viewpager.setOffscreenPageLimit(2);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setTabTitleTextSize(14);
        slidingTabLayout.setTitleTextColor(ContextCompat.getColor(this,R.color.tab_press_green),
                ContextCompat.getColor(this,R.color.text_lbl));
        slidingTabLayout.setTabStripWidth(150);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(ProjectMarketingDatabaseActivity.this, R.color.tab_press_green));
        slidingTabLayout.setDistributeEvenly(true);

        slidingTabLayout.setViewPager(activity_marketing_database_viewpager);
        // This starts on the document tab, where the share button is meant to be hidden.
        activity_marketing_database_viewpager.setCurrentItem(0);
        // The page listener is registered on the tab strip rather than directly on the pager.
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4220, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Any position other than 0 or 1 leaves the button as it is, but the adapter never
                // produces another position.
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
     * This adapter supplies exactly two pages. The position of each page is the only thing that
     * makes its fragment differ from the other.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        String [] titles = {"文档","图片"};
        Context mContext;
        int[] conut;
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public SectionsPagerAdapter(FragmentManager fm, Context context, int[] count) {
            super(fm);
            mContext = context;
            conut = count;
        }

        @Override
        public Fragment getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4221, new Class[]{Integer.TYPE}, Fragment.class);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
            // The position doubles as the fragment's type, so page 0 holds documents and page 1
            // holds images. mProjectId is read from the enclosing activity at the moment a page is
            // first created.
            return ProjectMarketingDatabaseFragment.newInstance(mProjectId, position);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There is no bounds check here. titles has two entries, which matches getCount, so 0
            // and 1 are the only valid positions.
            return titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
