/*
 * Hosts the two project info tabs, key info and other info, as fragments in one container, and
 * owns the camera capture that both use. onCreate reads projectId and clicks the key tab, so
 * onSelect creates the first fragment. Each tab's fragment is built once and then hidden or shown.
 * Activity results are forwarded to the fragment named by mFrom, which is set through setFrom. The
 * back arrow and the back key both go through back(), which finishes directly unless a fragment
 * reports unsaved changes.
 */
package com.cydetec.anchang.activity.project.projectInfoUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.view.MyAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class ProjectInfoUpdateActivity extends BaseActivity {

    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_key_info)
    TextView tvKeyInfo;
    @ViewInject(R.id.tv_other_info)
    TextView tvOtherInfo;
    private FragmentManager mFragmentManager;
    String projectId;
    /**
     * Also used by ProjectInfoPresenter to decide which view to drive, and as the values of mFrom.
     */
    static final int FROM_KEY_INFO = 1;//from 项目信息
    static final int FROM_OTHER_INFO = 2;//from 项目信息
    ProjectKeyInfoFragment keyInfoFragment;
    ProjectOtherInfoFragment otherInfoFragment;
    /**
     * Selects which tab's fragment receives activity results; while it is 0, results stop after
     * the super call.
     */
    int mFrom = 0;

    // State is deliberately not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info_update);
        ViewUtils.inject(this);
        mFragmentManager = getSupportFragmentManager();

        // Read before the click below, because onSelect copies projectId into each new fragment's
        // arguments.
        projectId = getIntent().getStringExtra("projectId");
        // Runs onSelect for the key tab, so the key fragment is created and shown first;
        // ViewUtils.inject above must already have run or the view would be null.
        tvKeyInfo.performClick();
    }

    @OnClick(R.id.iv_back)
    public void back(View v) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held key triggers back(). Returning true consumes every
            // back event, so the system never finishes the activity on its own.
            if (event.getRepeatCount() == 0) {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {

        // Finishes at once when nothing could hold edits: there is no key fragment, or the key
        // data is unchanged and the other-info tab was never opened or reports isFinish. Any other
        // case prepares the confirmation dialog, whose positive button finishes.
        if (keyInfoFragment == null) {
            finish();

        } else if (!keyInfoFragment.isChangeData() && otherInfoFragment == null) {
            finish();
        } else if (!keyInfoFragment.isChangeData() && otherInfoFragment.isFinish) {
            finish();
        } else {
            final MyAlertDialog myAlertDialog = new MyAlertDialog(ProjectInfoUpdateActivity.this);
            myAlertDialog.setMessage("你有信息尚未保存,是否返回？返回后当前编辑的信息会为您保留24小时");
            myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                }
            });
            myAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                    finish();
                }
            });
        }
    }


    @OnClick({R.id.tv_key_info,R.id.tv_other_info})
    private void onSelect(View v) {
        int vId = v.getId();

        // Both tabs are reset to the default look and both fragments hidden first, so only the
        // selected one ends up highlighted and visible.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        //隐藏以前界面
        tvKeyInfo.setBackgroundResource(R.drawable.tab_left_bg_default);
        tvKeyInfo.setTextColor(ContextCompat.getColor(ProjectInfoUpdateActivity.this, R.color.white));

        tvOtherInfo.setBackgroundResource(R.drawable.tab_right_bg_default);
        tvOtherInfo.setTextColor(ContextCompat.getColor(ProjectInfoUpdateActivity.this, R.color.white));


        if (keyInfoFragment != null) {
            fragmentTransaction.hide(keyInfoFragment);
        }
        if (otherInfoFragment != null) {
            fragmentTransaction.hide(otherInfoFragment);
        }
        switch (vId) {
            case R.id.tv_key_info:
                // Created lazily on first selection and reused afterwards, so hide and show keep
                // the fragment and its entered data instead of rebuilding it.
                if (keyInfoFragment == null) {
                    keyInfoFragment = new ProjectKeyInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", projectId);
                    keyInfoFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.framelayout_info, keyInfoFragment);
                }
                fragmentTransaction.show(keyInfoFragment);
                tvKeyInfo.setTextColor(ContextCompat.getColor(ProjectInfoUpdateActivity.this, R.color.black));
                tvKeyInfo.setBackgroundResource(R.drawable.tab_left_bg_highlight);
                break;
            case R.id.tv_other_info:
                if (otherInfoFragment == null) {
                    otherInfoFragment = new ProjectOtherInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", projectId);
                    otherInfoFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.framelayout_info, otherInfoFragment);
                }
                fragmentTransaction.show(otherInfoFragment);
                tvOtherInfo.setTextColor(ContextCompat.getColor(ProjectInfoUpdateActivity.this, R.color.black));
                tvOtherInfo.setBackgroundResource(R.drawable.tab_right_bg_highlight);
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (mFrom) {
            case FROM_KEY_INFO:
                if (keyInfoFragment == null)return;
                // With EXTRA_OUTPUT set the camera may return no Intent, so one is created to
                // carry the path of the file chosen in getCamera. This relies on getCamera having
                // run earlier in this activity instance.
                if (requestCode == ProjectInfoUpdateActivity.CONSULT_DOC_CAMERA) {
                    if (data == null) data = new Intent();
                    data.putExtra("path", file.getPath());
                }
                keyInfoFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case FROM_OTHER_INFO:
                if (otherInfoFragment == null) return;
                if (requestCode == ProjectInfoUpdateActivity.CONSULT_DOC_CAMERA) {
                    if (data == null) data = new Intent();
                    data.putExtra("path", file.getPath());
                }
                otherInfoFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    private File file;

    @Override
    public void getCamera() {
        // Names the photo after the current time in whole seconds in the external storage root,
        // e.g. 1234567 ms gives 1234.jpg. Two captures within the same second share a name.
        file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() / 1000 + ".jpg");
        Uri mUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, CONSULT_DOC_CAMERA);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
