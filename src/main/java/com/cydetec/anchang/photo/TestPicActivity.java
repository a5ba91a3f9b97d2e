/*
 * Lists photo albums obtained from AlbumHelper in a grid for picking pictures. Tapping an album
 * opens ImageGridActivity with that album's image list and the "max" limit from this screen's
 * intent. When that screen returns a non-empty "urls" list, the list is copied into this
 * activity's own launch intent, returned with RESULT_OK, and this screen closes.
 */
package com.cydetec.anchang.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * 这个是显示所有相册列表的界面（选择照片）
 *
 */
public class TestPicActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    // UI
    private GridView mGridView;

    // 适配器
    private ImageBucketAdapter mAdapter;
    // 相册列表
    private List<ImageBucket> mDataList;

    public static final String EXTRA_IMAGE_LIST = "imagelist";

    // 图像处理类的实例化
    private AlbumHelper mHelper;
    /**
     * Placeholder bitmap decoded in initData and kept in a public static field, so it outlives
     * this activity instance and can be reached from other classes.
     */
    public static Bitmap mBimap;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5513, new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_image_bucket);

        // 实例化辅助类
        mHelper = AlbumHelper.getHelper();
        // initData reads from this helper and initView builds the adapter from mDataList filled by
        // initData, so these three calls must keep this order.
        mHelper.init(TestPicActivity.this);

        initData();
        initView();
    }

    /**
     * 获取相册数据
     */
        private void initData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5514, new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // 获得相册列表数据
        mDataList = mHelper.getImagesBucketList(true);

        System.out.println(JSON.toJSON(mDataList));
        // 加载图片显示控件
        mBimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

    }

    /**
     * 初始化View
     */
        private void initView() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5515, new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new ImageBucketAdapter( TestPicActivity.this,mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                 if (1 == AnalyticsEventsBridge.onItemClick(arg0, arg1, arg2, arg3)) {
                    return;
                }
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arg0,arg1,arg2,arg3}, this, changeQuickRedirect, false, 5517, new Class[]{AdapterView.class,View.class,int.class,long.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }

                Intent intent = new Intent( TestPicActivity.this,
                        ImageGridActivity.class);
                System.out.println(JSONObject.toJSON(mDataList.get(arg2).imageList));
                // Forwards the selection limit given to this screen, defaulting to 9 when the
                // caller set none.
                intent.putExtra("max", TestPicActivity.this.getIntent().getIntExtra("max", 9));
                intent.putExtra(EXTRA_IMAGE_LIST,
                        (Serializable) mDataList.get(arg2).imageList);
                // Request code 4 must match the check in onActivityResult, which ignores any other
                // code.
                startActivityForResult(intent, 4);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestCode,resultCode,data}, this, changeQuickRedirect, false, 5516, new Class[]{int.class,int.class,Intent.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Missing result data, such as after the user backs out without choosing, leaves this
        // screen open.
        if (requestCode == 4 && data != null) {
           
            	List urls = (List) data.getSerializableExtra("urls");
            	Intent intent = getIntent();
            	if(urls!=null&&urls.size()!=0){
            		// Reuses the intent that started this activity as the result intent, so the
            		// caller receives its own extras plus "urls".
            		intent.putExtra("urls", (Serializable) urls);
            		System.out.println(JSON.toJSON(urls));
            		// Nothing is returned for an empty or missing list; the user stays on the
            		// album grid to pick again.
            		setResult(RESULT_OK,intent);
            		finish();
            	}
            	
        }
    }

}
