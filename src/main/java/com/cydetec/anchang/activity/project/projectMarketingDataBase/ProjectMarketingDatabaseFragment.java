/*
 * Shows one type of a project's marketing files (type 0 or 1, taken from the fragment's arguments)
 * in a pull-to-refresh list that pages on the client side. A refresh clears both lists and asks
 * ProjectMarketingDataBasePresenter for the full file list. getMarketingFileSuccess stores that
 * list in mFileList and copies its first six entries into mFileListShow, which is the list the
 * adapter draws. Each load-more then appends the next six. The isFinish flag lets only one refresh
 * or load-more run at a time and is set back only in dismiss. Tapping a row opens a preview, and
 * its result either reloads everything or clears the shown check flags.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseLazyFragment;
import com.cydetec.anchang.adapter.ProjectMarketingDatabaseAdapter;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectMarketingDatabaseFragment extends BaseLazyFragment implements ProjectMarketingDataBaseContract.View{
    public static ChangeQuickRedirect changeQuickRedirect;


    @ViewInject(R.id.fragment_files_list)
    XListView2 fragment_files_list;


    String mProjectId;
    /**
     * This becomes true at the end of onCreateView, so lazyLoad does nothing until the list view
     * and presenter exist.
     */
    private boolean isPrepared;
    ProjectMarketingDatabaseAdapter mAdapter;

    ProjectMarketingDataBasePresenter mPresenter;
    int mType = 0;
    /**
     * This is the subset that is actually displayed. It is the same list object given to the
     * adapter, and it holds the same entry objects as mFileList.
     */
    List<MarketingFileListEntity.FileBean> mFileListShow = new ArrayList<>();
    /**
     * This counts how many blocks of six have been shown. getMarketingFileSuccess sets it to 1,
     * and each load-more increases it by one.
     */
    int page = 0;
    /**
     * This holds the full result of the last fetch. It is what the preview and the activity's
     * share action read.
     */
    List<MarketingFileListEntity.FileBean> mFileList = new ArrayList<>();
    /**
     * This is false while a refresh or load-more is running. Any further pull in that time is
     * ignored until dismiss sets it back to true.
     */
    private boolean isFinish = true;

    /**
     * The type and project id travel in the arguments bundle, so they are read back in
     * onCreateView rather than stored in fields here.
     */
    public static ProjectMarketingDatabaseFragment newInstance(String projectId, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId, new Integer(type)}, null, changeQuickRedirect, true, 4222, new Class[]{String.class, Integer.TYPE}, ProjectMarketingDatabaseFragment.class);
        if (result.isSupported) {
            return (ProjectMarketingDatabaseFragment) result.result;
        }
        ProjectMarketingDatabaseFragment fragment = new ProjectMarketingDatabaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("project_id", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This is left empty because the fragment creates its own presenter in onCreateView.
     */
    @Override
    public void setPresenter(ProjectMarketingDataBaseContract.Presenter presenter) {

    }


    @Override
    public void lazyLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading starts only when the view exists and the fragment is visible. The fetch goes
        // through the list's autoRefresh rather than a direct presenter call.
        if (isPrepared && isVisible) {
            if (mPresenter != null) {
                fragment_files_list.autoRefresh();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4224, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View root = inflater.inflate(R.layout.fragment_marketing_database, container, false);
        ViewUtils.inject(this, root);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or missing key leaves the project id empty and the type at 0, which
            // is the document list.
            mProjectId = bundle.getString("project_id", "");
            mType = bundle.getInt("type", 0);
        }
        // uicode is a base-class field that gets one value per type. Any other type leaves it
        // unchanged.
        if (mType == 0) {
            uicode = "project/detail/sail";
        } else if (mType == 1) {
            //图片
            uicode = "project/detail/photo";
        }
        mPresenter = new ProjectMarketingDataBasePresenter(this);
        // The adapter is given mFileListShow itself, so every change to that list needs
        // notifyDataSetChanged before it shows on screen.
        mAdapter = new ProjectMarketingDatabaseAdapter(mContext, mFileListShow, mType);
        fragment_files_list.setAdapter(mAdapter);
        // Load-more stays off until a fetch shows that more than six files exist.
        fragment_files_list.setPullLoadEnable(false);
        fragment_files_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4234, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isFinish) {
                    isFinish = false;
                    // The display list is cleared and the adapter notified before the request goes
                    // out, so stale rows disappear immediately.
                    mFileListShow.clear();
                    mAdapter.notifyDataSetChanged();
                    mFileList.clear();
                    fragment_files_list.setPullLoadEnable(false);
                    mPresenter.getMarketingFileList(mProjectId, mType + "");
                }
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4235, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isFinish) {
                    isFinish = false;
                    // This appends up to six entries starting at index page*6. With 14 files and
                    // page 1, indices 6 to 11 are added. On the next pull, indices 12 and 13 are
                    // added, then index 14 is missing, so load-more is turned off.
                    for (int i = 0; i < 6; i++) {
                        if (mFileList.size() > page * 6 + i) {
                            mFileListShow.add(mFileList.get(page * 6 + i));
                        } else {
                            fragment_files_list.setPullLoadEnable(false);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    page++;
                    // This turns load-more back on only if the full list reaches the end of the
                    // block just shown. With exactly 12 files, it stays on after the second block,
                    // and the next pull adds nothing and turns it off.
                    if (mFileList.size() >= page * 6) {
                        fragment_files_list.setPullLoadEnable(true);
                    }
                    // Load-more needs no network call, so it ends here. dismiss releases isFinish
                    // and stops the list's indicators.
                    dismiss();
                }
            }
        });
        fragment_files_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4236, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // With nothing shown, for example during a refresh, a tap does nothing.
                if (mFileListShow.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), ProjectMarketFilePreview.class);
                // The clicked row is looked up one index lower in mFileList and marked as checked.
                // The preview receives the whole list as JSON with that entry flagged.
                mFileList.get(position - 1).setCheck(true);
                intent.putExtra("filelist", JsonUtil.toJSONString(mFileList));
                intent.putExtra("type", mType);
                // The outcome comes back in onActivityResult, which checks only the result code.
                startActivityForResult(intent, 1004);
            }
        });
        isPrepared = true;
        lazyLoad();
        return root;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4225, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1004 from any activity clears both lists and fetches them again. Every
        // other result only resets the selection flags.
        if (resultCode == 1004) {
            mFileListShow.clear();
            mFileList.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.getMarketingFileList(mProjectId, mType + "");
        } else {
            initList();
        }
    }

    /**
     * Function: 重置已显示文件的选中状态
     */
    private void initList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the shown entries are reset. Entries in mFileList beyond the shown pages keep
        // whatever check flag they had.
        for (MarketingFileListEntity.FileBean fileBean : mFileListShow) {
            fileBean.setCheck(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires mContext to be an Activity. No progress bar is shown once that
        // activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            setProgressbar();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is the only place outside the pull handlers where isFinish changes. If dismiss is
        // never reached after a refresh, every later pull is ignored.
        isFinish = true;
        if (progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
        fragment_files_list.stopRefresh();
        fragment_files_list.stopLoadMore();
    }

    @Override
    public void error(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4230, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter's error text is shown as a toast, and the list state is left unchanged.
        ToastUtils.ToastView(s, mContext);
    }

    @Override
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JsonUtil.showExitDialog(mContext);
    }

    @Override
    public void getMarketingFileSuccess(List<MarketingFileListEntity.FileBean> fileBeens) {
        if (PatchProxy.proxy(new Object[]{fileBeens}, this, changeQuickRedirect, false, 4232, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new list replaces the old one completely, and only the first six entries are shown.
        // For example, with 10 files, entries 0 to 5 are shown, page becomes 1 and load-more is
        // on.
        mFileList.clear();
        mFileList.addAll(fileBeens);
        mFileListShow.clear();
        int count = 0;
        for (MarketingFileListEntity.FileBean fileBean : mFileList) {
            // page is set inside the loop, so an empty result leaves it at its previous value. In
            // that case load-more also keeps the state that the refresh set.
            page = 1;
            if (count >= 6) {
                break;
            }
            mFileListShow.add(fileBean);
            count++;
            // This is re-evaluated after each added entry. The last evaluation decides the state:
            // on while any file stays hidden, off when all fit in six or fewer.
            if (mFileListShow.size() < mFileList.size()) {
                fragment_files_list.setPullLoadEnable(true);
            } else {
                fragment_files_list.setPullLoadEnable(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4233, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        fragment_files_list.setPullLoadEnable(enable);
    }

    /**
     * This returns the live list, not a copy. The activity's share action clears the check flags
     * on these very objects.
     */
    public List<MarketingFileListEntity.FileBean> getFileList() {
        return mFileList;
    }

}
