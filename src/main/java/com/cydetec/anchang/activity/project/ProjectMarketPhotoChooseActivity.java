/*
 * Lets the user tick up to nine photos from a list passed in as JSON, then shares them through the
 * com.tencent.mm app, either to the timeline screen or to the friend screen. Each tap on a share
 * button goes to initShare, which starts one download per ticked photo into an anchang folder on
 * external storage. The download callbacks collect files into mFileList and count them in
 * shareNow. The callback that brings shareNow up to shareCount launches an explicit
 * ACTION_SEND_MULTIPLE intent. postSharecount then reports the shared ids to the server and, on
 * errno "0", sets result 1004 and closes the screen.
 */
package com.cydetec.anchang.activity.project;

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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMarketPhotoChooseActivity extends BaseActivity {
    /**
     * Header layout whose tv_header_text child receives the screen title in onCreate; the field is
     * used only for that lookup.
     */
    @ViewInject(R.id.activity_marketing_photo_choose_header)
    View activity_marketing_photo_choose_header;
    @ViewInject(R.id.fragment_files_list)
    ListView fragment_files_list;
    @ViewInject(R.id.tv_choose_count)
    TextView tv_choose_count;
    @ViewInject(R.id.lay_weixin)
    LinearLayout lay_weixin;
    @ViewInject(R.id.lay_friend)
    LinearLayout lay_friend;

    /**
     * Built in onCreate over mPhotoList and tv_choose_count, so it draws the same FileBean objects
     * whose check flags the click listener toggles; notifyDataSetChanged is needed after each
     * toggle for the rows to update.
     */
    ProjectMarketingDatabaseAdapter mAdapter;
    /**
     * Files gathered for the current share tap. It is cleared at the start of initShare and filled
     * by the download callbacks in the order they complete, which is the order the share intent
     * lists them.
     */
    List<File> mFileList = new ArrayList<>();
    /**
     * Selectable photos. The list stays empty unless the photofile extra holds a non-empty JSON
     * array, so with no extra the list shows nothing and a share tap does nothing.
     */
    List<MarketingFileListEntity.FileBean> mPhotoList = new ArrayList<>();
    /**
     * shareCount counts downloads started and shareNow counts files ready; the share intent fires
     * only when the two are equal. Both are reset at the start of each share tap.
     */
    String mProjectId; int shareCount=0;
    int shareNow=0;
    /**
     * Comma-terminated ids of the photos that passed the path check, e.g. ids 5 and 7 give "5,7,";
     * postSharecount sends it as the first argument.
     */
    String shareIds="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_photo_choose);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        ((TextView) activity_marketing_photo_choose_header.findViewById(R.id.tv_header_text)).setText("选择图片对外分享");
        // Sent together with shareIds in postSharecount.
        mProjectId = intent.getStringExtra("projectId");
        String fileStr = intent.getStringExtra("photofile");
        if(!TextUtils.isEmpty(fileStr)){
            mPhotoList = JsonUtil.parseArray(fileStr,MarketingFileListEntity.FileBean.class);
        }
        mAdapter = new ProjectMarketingDatabaseAdapter(this,mPhotoList,3,tv_choose_count);
        fragment_files_list.setAdapter(mAdapter);
        fragment_files_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // count is the number of photos ticked before this tap takes effect. With nine
                // already ticked (9 > 8), a tap on an unticked photo leaves it unticked and shows
                // the limit toast, while a tap on a ticked photo clears it. Otherwise the flag is
                // flipped, and the label shows count as measured before the flip.
                Boolean check = mPhotoList.get(position).getCheck();
                int count = 0;
                for (MarketingFileListEntity.FileBean fileBean : mPhotoList) {
                    if (fileBean.getCheck()) count++;
                }
                if (count > 8){
                    mPhotoList.get(position).setCheck(false);
                    ToastUtils.showShort(ProjectMarketPhotoChooseActivity.this, "最多可选择9张图片");
                    mAdapter.notifyDataSetChanged();
                }else{
                    tv_choose_count.setText("已选" + count + "张");
                    mPhotoList.get(position).setCheck(check?false:true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // lay_friend passes type 1, which initShare maps to the timeline share; lay_weixin passes
        // type 2, the friend share.
        lay_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(1);
            }
        });
        lay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(2);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_back)
    public void back(View view) {
        finish();
    }
    /**
     * The loop only starts requests; the share is fired later from whichever callback makes
     * shareNow equal to shareCount. If nothing is ticked, or every ticked photo is rejected by
     * resolveInDir, no download starts and no share happens.
     */
    public void initShare(final int type){
        mFileList.clear();
        shareCount=0;
        shareNow=0;
        for (final MarketingFileListEntity.FileBean fileBean : mPhotoList) {
            if (fileBean.getCheck()) {
                String saveDir = FileUtils.getSdRootPath()+"/anchang/";
                String saveName = fileBean.getName()+"."+fileBean.getExt_name();
                // Skips a photo whose name plus extension would resolve outside saveDir (for
                // example a name starting with "../"). Such a photo is neither counted nor added
                // to shareIds.
                if (resolveInDir(saveDir, saveName) == null) {
                    continue;
                }
                shareIds = shareIds +fileBean.getId()+",";
                // Counted before its request starts, so shareCount is the batch size the callbacks
                // must reach.
                shareCount++;
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.download(fileBean.getFile_url(), saveDir + saveName, true, true, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Counting each ready file against shareCount means only the callback that
                        // completes the batch triggers the share; with three ticked photos it
                        // fires on the third success.
                        shareNow++;
                        File file = new File(responseInfo.result.getPath());
                        mFileList.add(file);
                        if(shareCount==shareNow) {
                            switch (type) {
                                case 1:
                                    try {
                                        shareMultiplePictureToTimeLine(ProjectMarketPhotoChooseActivity.this, mFileList, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    try {
                                        shareMultiplePictureToFriend(ProjectMarketPhotoChooseActivity.this, mFileList, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a "Not Found" failure shareNow is not incremented, so in that batch
                        // shareCount never equals shareNow and no share is sent.
                        if (msg.equals("Not Found")) {
                            ToastUtils.ToastNoShare("抱歉，图片走丢了！", ProjectMarketPhotoChooseActivity.this);
                        } else {
                            // Any other failure falls back to a copy left at /sdcard/anchang/ by
                            // an earlier download. If that copy exists it counts toward the batch
                            // like a success; if not, the error message is shown and the batch
                            // stays incomplete.
                            File file = resolveInDir("/sdcard/anchang/", fileBean.getName()+"."+fileBean.getExt_name());
                            if (file != null && file.exists()) {
                                shareNow++;
                                mFileList.add(file);
                                if(shareCount==shareNow) {
                                    switch (type) {
                                        case 1:
                                            try {
                                                shareMultiplePictureToTimeLine(ProjectMarketPhotoChooseActivity.this, mFileList, "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 2:
                                            try {
                                                shareMultiplePictureToFriend(ProjectMarketPhotoChooseActivity.this, mFileList, "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }
                            }else{
                                ToastUtils.showLong(ProjectMarketPhotoChooseActivity.this, msg);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Both paths are made canonical, so ".", ".." and links are resolved before the comparison.
     * For example, dir "/sdcard/anchang/" with name "a.jpg" gives ".../anchang/a.jpg", which
     * starts with the base plus separator and is returned; name "../a.jpg" lands beside the folder
     * and yields null. Requiring the separator also rejects the base itself and a sibling such as
     * "anchang2". An IOException also yields null.
     */
    private File resolveInDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            if (target.getPath().startsWith(base.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 微信分享多张图片给微信好友
     */
    public void shareMultiplePictureToFriend(Context context, List<File> files, String description) throws Exception {
        // The explicit component ShareImgUI in package com.tencent.mm means no chooser is shown.
        // If that package is missing, startActivity throws, and the callers' catch only prints the
        // error.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File f : files) {
            imageUris.add(Uri.fromFile(f));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, description);
        context.startActivity(intent);
        // The count is posted as soon as the other app is launched, without waiting for any result
        // from it; on server success this screen closes.
        postSharecount("0");
    }


    /**
     * 微信分享多张图片给微信朋友圈
     */
    public void shareMultiplePictureToTimeLine(Context context, List<File> files, String description) throws Exception {
        Intent intent = new Intent();
        // Same intent as the friend share but aimed at ShareToTimeLineUI; both share methods must
        // keep the same extras and follow-up call.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File f : files) {
            imageUris.add(Uri.fromFile(f));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, description);
        context.startActivity(intent);
        postSharecount("0");
    }

    public void postSharecount(String type_id){
        // Both callbacks below dismiss the progress bar prepared here.
        setProgressbar();
        ApiClient.newBuild().postSharecount(shareIds,type_id,mProjectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressbar.dismiss();
                LogUtils.e(arg1);
                ToastUtils.ToastView("获取数据失败，请检查网络", ProjectMarketPhotoChooseActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                LogUtils.e(responseInfo.result);
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    // The token check runs on every parsed response. Only errno "0" leads to the
                    // success toast, result code 1004 and finish; any other errno leaves the
                    // screen open with nothing shown from here.
                    JsonUtil.isTokenInvalid(ProjectMarketPhotoChooseActivity.this, responseInfo.result);
                    if(jsonObject.getString("errno").equals("0")){
                        // The parsed data object is not used.
                        JSON.parseObject(jsonObject.getString("data"));
                        ToastUtils.ToastView("分享成功", ProjectMarketPhotoChooseActivity.this);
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
