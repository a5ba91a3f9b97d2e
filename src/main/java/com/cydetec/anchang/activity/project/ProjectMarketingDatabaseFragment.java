/*
 * Shows one type of a project's marketing files in an XListView2 with pull-to-refresh and paging
 * done on the device. A refresh clears both lists and asks ProjectMarketingDataBasePresenter for
 * the full list. getMarketingFileSuccess stores that list in mFileList and copies up to six items
 * into mFileListShow, which backs the adapter; each load-more then copies the next six. The
 * isFinish flag lets only one refresh or load-more run at a time, and dismiss resets it. Tapping
 * an item opens ProjectMarketFilePreview with the full list, and a result code of 1004 triggers a
 * reload.
 */
package com.cydetec.anchang.activity.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.projectMarketingDataBase.ProjectMarketFilePreview;
import com.cydetec.anchang.adapter.ProjectMarketingDatabaseAdapter;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.cydetec.anchang.fragment.BaseFragment2;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目--营销资料库
 */
public class ProjectMarketingDatabaseFragment extends BaseFragment2 implements ProjectMarketingDataBaseContract.View {

    @ViewInject(R.id.fragment_files_list)
    XListView2 fragment_files_list;
    String mProjectId;
    ProjectMarketingDataBasePresenter mPresenter;
    /**
     * Set once the view is built; lazyLoad returns early before that.
     */
    private boolean isPrepared;
    /**
     * True when no refresh or load-more is running. onRefresh and onLoadMore set it false, and
     * dismiss sets it back.
     */
    private boolean isFinish = true;

    /**
     * Stores type and project_id in the arguments, which Android keeps across fragment
     * re-creation; onCreateView reads them back.
     */
    public static ProjectMarketingDatabaseFragment newInstance(String project_id, int type) {
        ProjectMarketingDatabaseFragment fragment = new ProjectMarketingDatabaseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("project_id", project_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void lazyLoad() {
        // Proceeds only when the view is built, the fragment is visible and the presenter exists.
        // isVisible comes from BaseFragment2, and loading starts through the list's autoRefresh
        // rather than a direct presenter call.
        if (!isPrepared || !isVisible || mPresenter == null) {
            return;
        }
        fragment_files_list.autoRefresh();
    }

    ProjectMarketingDatabaseAdapter mAdapter;
    int mType = 0;
    List<MarketingFileListEntity.FileBean> mFileListShow = new ArrayList<>();
    /**
     * Count of six-item blocks already copied into mFileListShow; getMarketingFileSuccess sets it
     * to 1.
     */
    int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_marketing_database, container, false);
        ViewUtils.inject(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            mProjectId = args.getString("project_id", "");
            mType = args.getInt("type", 0);
        }
        // Sets uicode from the type, 0 or 1; any other value leaves it unchanged.
        if (mType == 0) {
            uicode = "project/detail/sail";
        } else if (mType == 1) {
            uicode = "project/detail/photo";
        }
        mPresenter = new ProjectMarketingDataBasePresenter(this);
        mAdapter = new ProjectMarketingDatabaseAdapter(mContext, mFileListShow,mType);
        fragment_files_list.setAdapter(mAdapter);
        // Load-more starts disabled; getMarketingFileSuccess enables it only when more than six
        // files arrive.
        fragment_files_list.setPullLoadEnable(false);
        fragment_files_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (isFinish) {
                    isFinish = false;
                    // Clears the shown list and notifies the adapter before the request, so old
                    // rows disappear at once. mFileList is cleared too, so a load-more cannot page
                    // through old data.
                    mFileListShow.clear();
                    mAdapter.notifyDataSetChanged();
                    mFileList.clear();
                    fragment_files_list.setPullLoadEnable(false);
                    mPresenter.getMarketingFileList(mProjectId,mType + "");
                }
            }

            @Override
            public void onLoadMore() {
                if (isFinish) {
                    isFinish = false;
                    // show the next page of six items
                    for (int i = 0; i < 6; i++) {
                        // page*6+i walks the next block. With 14 files and page 1, indices 6 to 11
                        // are added. With page 2, indices 12 and 13 are added, then index 14 is
                        // past the end, so load-more is disabled and the loop stops.
                        if (mFileList.size() > page * 6 + i) {
                            mFileListShow.add(mFileList.get(page * 6 + i));
                        } else {
                            fragment_files_list.setPullLoadEnable(false);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    page++;
                    // After the increment, load-more is re-enabled while the list holds at least
                    // page*6 items. With 14 files, page 2 gives 14 >= 12, so it stays on; page 3
                    // gives 14 < 18, so it stays off. With exactly 12 files, 12 >= 12 re-enables
                    // it after page 2, and the next load-more adds nothing.
                    if (mFileList.size() >= page * 6) {
                        fragment_files_list.setPullLoadEnable(true);
                    }
                    // Resets isFinish and stops the list's load-more state, even though no request
                    // was made.
                    dismiss();
                }
            }
        });
        fragment_files_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 maps the clicked row to a list index, treating row 0 as a header.
                // mFileListShow holds mFileList's first items in the same order, so the same index
                // finds the tapped file in mFileList.
                if (mFileListShow.size() != 0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ProjectMarketFilePreview.class);
                    JsonUtil.toJSONString(mFileListShow.get(position - 1));
                    mFileList.get(position - 1).setCheck(true);
                    // The whole list is serialised, and the tapped file is the entry whose check
                    // flag was just set to true.
                    intent.putExtra("filelist", JsonUtil.toJSONString(mFileList));
                    intent.putExtra("type", mType);
                    startActivityForResult(intent, 1004);
                }
            }
        });
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode, not requestCode, with 1004. That result clears both lists and
        // reloads from the server; any other result only clears the check flags on the shown
        // files.
        if (resultCode == 1004) {
            mFileListShow.clear();
            mFileList.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.getMarketingFileList(mProjectId,mType + "");
        } else {
            initList();
        }
    }

    /**
     * Undoes the setCheck(true) made when the preview was opened, for files currently shown.
     */
    private void initList() {
        for (MarketingFileListEntity.FileBean bean : mFileListShow) {
            bean.setCheck(false);
        }
    }
    List<MarketingFileListEntity.FileBean> mFileList = new ArrayList<>();
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(ProjectMarketingDataBaseContract.Presenter presenter) {

    }

    @Override
    public void show() {
        // Skips the progress dialog when the host activity is finishing; this requires mContext to
        // be an Activity.
        if (!((Activity) mContext).isFinishing()) {
            setProgressbar();
        }
    }

    @Override
    public void dismiss() {
        // Resets isFinish first, so a new refresh or load-more is allowed even when no progress
        // dialog is showing.
        isFinish = true;
        if (progressbar != null && progressbar.isShowing())
            progressbar.dismiss();
        fragment_files_list.stopRefresh();
        fragment_files_list.stopLoadMore();
    }


    @Override
    public void error(String result) {
        ToastUtils.ToastView(result, mContext);
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(mContext);
    }


    @Override
    public void getMarketingFileSuccess(List<MarketingFileListEntity.FileBean> fileList) {
        // Copies the items instead of keeping the passed list object.
        mFileList.clear();
        mFileList.addAll(fileList);
        mFileListShow.clear();
        int i = 0;
        // page is set to 1 inside the loop, so an empty result leaves page as it was. After each
        // added item, load-more is enabled while fewer files are shown than were received. 14
        // files show 6 and enable it; 4 files show 4 and leave it disabled.
        for (MarketingFileListEntity.FileBean file : mFileList) {
            page = 1;
            if (i >= 6) {
                break;
            }
            mFileListShow.add(file);
            i++;
            if (mFileListShow.size() < mFileList.size()) {
                fragment_files_list.setPullLoadEnable(true);
            } else {
                fragment_files_list.setPullLoadEnable(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPullLoadEnable(boolean enable){
        fragment_files_list.setPullLoadEnable(enable);
    }
    /**
     * Returns the full fetched list, not just the shown part; the activity's header button reads
     * it and clears its check flags.
     */
    public List<MarketingFileListEntity.FileBean>  getFileList(){
        return mFileList;
    }

}
