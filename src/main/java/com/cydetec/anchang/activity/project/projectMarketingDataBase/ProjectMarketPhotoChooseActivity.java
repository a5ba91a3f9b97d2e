/*
 * Lets the user pick up to nine of a project's marketing photos, which arrive as JSON in the
 * launching intent, then downloads the picked ones and hands them to an external app's multi-image
 * share screen. Taps on list rows flip each photo's check flag in mPhotoList and update the count
 * label, and the two share buttons call initShare with flag 1 or 2. initShare starts one download
 * per checked photo, and the shareCount and shareNow counters let the last download callback to
 * finish launch the share. Once the share intent starts, postSharecount reports the shared ids and
 * the project id to the server, and on success closes the screen with result 1004.
 */
package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjectMarketingDatabaseAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMarketPhotoChooseActivity extends BaseActivity {
    /**
     * Passed to the PatchProxy.proxy calls at the top of this class's own methods; when such a
     * call reports isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @ViewInject(R.id.activity_marketing_photo_choose_header)
    View activity_marketing_photo_choose_header;
    @ViewInject(R.id.tv_choose_count)
    TextView tv_choose_count;
    @ViewInject(R.id.fragment_files_list)
    ListView fragment_files_list;
    @ViewInject(R.id.lay_weixin)
    LinearLayout lay_weixin;
    @ViewInject(R.id.lay_friend)
    LinearLayout lay_friend;
    ProjectMarketingDatabaseAdapter mAdapter;
    String mProjectId;
    /**
     * Files gathered by the download callbacks of an initShare run; cleared at its start and
     * passed whole to the share method.
     */
    List<File> mFileList = new ArrayList<>();
    /**
     * Photo entries parsed from the intent; each entry's check flag is the selection state read by
     * the row click handler and by initShare.
     */
    List<MarketingFileListEntity.FileBean> mPhotoList = new ArrayList<>();
    /**
     * shareCount counts downloads started and shareNow counts download callbacks finished; when
     * the two match, the current callback shares. shareIds gets each queued photo id followed by a
     * comma, so ids 12 and 15 give "12,15,".
     */
    int shareCount = 0;
    int shareNow  = 0 ;
    String shareIds = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4201, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_photo_choose);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The title text goes into the header view's own TextView, not a field of the activity.
        TextView tv = activity_marketing_photo_choose_header.findViewById(R.id.tv_header_text);
        tv.setText("选择图片对外分享");
        mProjectId = intent.getStringExtra("projectId");
        String filestr = intent.getStringExtra("photofile");
        // With no photofile extra, or an empty one, the list stays empty and no rows are shown.
        if (!TextUtils.isEmpty(filestr)) {
            mPhotoList = JsonUtil.parseArray(filestr, MarketingFileListEntity.FileBean.class);
        }

        mAdapter = new ProjectMarketingDatabaseAdapter(this, mPhotoList, 3, tv_choose_count);
        fragment_files_list.setAdapter(mAdapter);
        fragment_files_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return of 1 from the analytics bridge ends the handler before any selection
                // change.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4207, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is read before counting so the label can be worked out from the total
                // as it stood before this tap.
                Boolean ischeck = mPhotoList.get(position).getCheck();
                int count = 0;
                for (MarketingFileListEntity.FileBean fileBean : mPhotoList) {
                    if (fileBean.getCheck()) {
                        count++;
                    }
                }
                // count is the number checked before this tap. At nine or more, the tapped photo
                // is forced unchecked, a toast is shown and the handler returns before the label
                // update, so a tenth photo can't be added.
                if (count > 8) {
                    mPhotoList.get(position).setCheck(false);
                    ToastUtils.showShort(ProjectMarketPhotoChooseActivity.this, "最多可选择9张图片");
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // The label shows the total after the toggle: with 4 checked, tapping a checked
                // photo shows 3 and tapping an unchecked one shows 5.
                tv_choose_count.setText("已选" + (ischeck ? count - 1 : count + 1) + "张");
                mPhotoList.get(position).setCheck(!ischeck);
                mAdapter.notifyDataSetChanged();
            }
        });
        // lay_friend passes 1, which initShare maps to shareMultiplePictureToTimeLine; lay_weixin
        // passes 2, which maps to shareMultiplePictureToFriend.
        lay_friend.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4208, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                initShare(1);
            }
        });
        lay_weixin.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4209, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                initShare(2);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.back})
    public void back(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4202, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Downloads every checked photo and, once all started downloads have called back, shares the
     * collected files through the method picked by shareFlag. With no photo checked, nothing is
     * downloaded and no share starts.
     */
    public void initShare(int shareFlag) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareFlag)}, this, changeQuickRedirect, false, 4203, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mFileList.clear();
        for (MarketingFileListEntity.FileBean fileBean : mPhotoList) {
            if(fileBean.getCheck()){
                // Each photo is saved as name.ext under the anchang folder of the SD root, e.g.
                // name "a" and ext "jpg" give <root>/anchang/a.jpg.
                File target = resolveInside(FileUtils.getSdRootPath() + "/anchang", fileBean.getName()+"."+fileBean.getExt_name());
                // A name that resolves outside the anchang folder is skipped, and it is not
                // counted in shareCount or shareIds.
                if (target == null) {
                    continue;
                }
                // The id and count are added only after the path is accepted, so shareCount
                // matches the number of downloads started here.
                shareIds = shareIds+fileBean.getId()+",";
                shareCount++;
                HttpUtils httpUtils = new HttpUtils();
                // Downloads run asynchronously; this loop only queues them, and the share happens
                // inside whichever callback finishes last.
                httpUtils.download(fileBean.getFile_url(), target.getPath(), true, true, new RequestCallBack<File>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4210, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Every success counts toward shareNow, and its file goes into mFileList
                        // before the completion check.
                        shareNow ++;
                        File file = new File(responseInfo.result.getPath());
                        mFileList.add(file);
                        // With three photos queued, shareCount is 3 and the third callback to
                        // finish, success or failure, starts the share.
                        if(shareCount == shareNow){
                            switch (shareFlag){
                                case 1:
                                    try {
                                        shareMultiplePictureToTimeLine(ProjectMarketPhotoChooseActivity.this,mFileList,"");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    try {
                                        shareMultiplePictureToFriend(ProjectMarketPhotoChooseActivity.this,mFileList,"");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String s) {
                        if (PatchProxy.proxy(new Object[]{error, s}, this, changeQuickRedirect, false, 4211, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A "Not Found" failure shows a toast and adds no file, but still counts as
                        // finished so it does not block sharing the other photos.
                        if(s.equals("Not Found")){
                            ToastUtils.ToastNoShare("抱歉，图片走丢了！",ProjectMarketPhotoChooseActivity.this);
                        }else {
                            // Any failure other than "Not Found" still adds a file under
                            // /sdcard/anchang named from the photo's name and extension, so that
                            // photo is still included in the share.
                            File file = new File("/sdcard/anchang/"+fileBean.getName()+"."+fileBean.getExt_name());
                            mFileList.add(file);
                        }
                        shareNow ++;
                        // The isEmpty check means that when nothing was added, for example when
                        // every download failed with "Not Found", no share screen opens and
                        // postSharecount is not called.
                        if(shareCount == shareNow && !mFileList.isEmpty()){
                            switch (shareFlag){
                                case 1:
                                    try {
                                        shareMultiplePictureToTimeLine(ProjectMarketPhotoChooseActivity.this,mFileList,"");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    try {
                                        shareMultiplePictureToFriend(ProjectMarketPhotoChooseActivity.this,mFileList,"");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    break;
                            }
                        }

                    }
                });
            }
        }
    }


    /**
     * Returns the file for fileName inside baseDir only if its canonical path lies under the
     * canonical base; otherwise, or on an IOException, returns null. The returned File is built
     * from the raw baseDir, not the canonical one.
     */
    private static File resolveInside(String baseDir, String fileName) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(baseDir, fileName);
            // Adding the separator stops a sibling such as base "anchang" and a target in
            // "anchang2" from matching; "a.jpg" passes, while "../x.jpg" resolves outside and
            // gives null.
            if (target.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends all files in one ACTION_SEND_MULTIPLE intent to a fixed external component, with the
     * files as EXTRA_STREAM and content as EXTRA_TEXT, then reports the share.
     */
    public void shareMultiplePictureToFriend(Context mContext, List<File> photoUri, String content) throws Exception {
        if (PatchProxy.proxy(new Object[]{mContext, photoUri, content}, this, changeQuickRedirect, false, 4204, new Class[]{Context.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        // An explicit component skips the system chooser; if that app is missing, startActivity
        // throws, and the caller's catch prints the exception.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File file : photoUri
                ) {
            Uri imageUri = Uri.fromFile(file);
            imageUris.add(imageUri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        mContext.startActivity(intent);
        // Reached only when startActivity returned without throwing, so the server count is posted
        // only after the share screen was opened.
        postSharecount("0");
    }

    /**
     * Same steps as shareMultiplePictureToFriend, except that the intent goes to a different
     * component of the same external app.
     */
    public void shareMultiplePictureToTimeLine(Context mContext, List<File> photoUri, String content) throws Exception {
        if (PatchProxy.proxy(new Object[]{mContext, photoUri, content}, this, changeQuickRedirect, false, 4205, new Class[]{Context.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File file : photoUri
                ) {
            Uri imageUri = Uri.fromFile(file);
            imageUris.add(imageUri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        mContext.startActivity(intent);
        postSharecount("0");
    }

    /**
     * Posts the collected shareIds, ord_user_id and mProjectId to the server's share count and, on
     * an errno of "0", shows a toast, sets result 1004 and closes the activity.
     */
    public void postSharecount(String ord_user_id) {
        if (PatchProxy.proxy(new Object[]{ord_user_id}, this, changeQuickRedirect, false, 4206, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The progress bar shown here is dismissed in both callbacks, so it never stays up after
        // the request ends.
        setProgressbar();
        ApiClient.newBuild().postSharecount(shareIds, ord_user_id, mProjectId).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException error, String msg) {
                if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 4212, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                LogUtils.e(msg);
                ToastUtils.ToastView("获取数据失败，请检查网络", ProjectMarketPhotoChooseActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4213, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                LogUtils.e(result.result);
                try {
                    JSONObject object = new JSONObject(result.result);
                    JsonUtil.isTokenInvalid(ProjectMarketPhotoChooseActivity.this, result.result);
                    // Only errno "0" closes the screen; any other value just leaves it open, and a
                    // reply without errno throws a JSONException that is caught and printed.
                    if (object.getString("errno").equals("0")) {
                        JSON.parseObject(object.getString("data"));
                        ToastUtils.ToastView("分享成功",ProjectMarketPhotoChooseActivity.this);
                        setResult(1004);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
