/*
 * Lets the user pick images from a grid built over the ImageItem list passed under "imagelist".
 * The adapter shares that list, gets the "max" limit (default 9) and mHandler, and reports the
 * selection count through TextCallback to update the button label. The finish button returns every
 * item marked isSelected under "urls" with result code 3. The back key returns the same code with
 * an empty list.
 */
package com.cydetec.anchang.photo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

	public class ImageGridActivity extends BaseActivity {
		public static ChangeQuickRedirect changeQuickRedirect;

		// Intent传递的值
	public static final String EXTRA_IMAGE_LIST="imagelist";
	/**
	 * The same list objects the adapter shows, so their isSelected flags are what the finish
	 * button reads.
	 */
	private List<ImageItem> mDataList;
	private ImageGridAdapter mAdapter;
	private AlbumHelper mHelper;
	private GridView mGridView;
	private Button mBt;
	int max;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5483, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Boolean) patchProxyResult.result).booleanValue();
		}
		// Back still finishes with result code 3, but with an empty "urls" list, so the caller
		// sees no selection rather than a cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent=getIntent();
			List<ImageItem> urlList=new ArrayList<>();
			intent.putExtra("urls", (Serializable) urlList);
			setResult(3,intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler mHandler=new Handler(){
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5486, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			// Only messages with what 0 are handled; they show the select_photo_hint string
			// formatted with max, such as 9 by default.
			if(msg.what==0)
			ToastUtils.ToastView(getString(R.string.select_photo_hint, max),getApplicationContext());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5484, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_image_grid);
		max=getIntent().getIntExtra("max",9);
		mHelper=AlbumHelper.getHelper();
		mHelper.init(getApplicationContext());

		mDataList=(List<ImageItem>)getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);

		initView();

		mBt=(Button) findViewById(R.id.bt);
		mBt.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5487, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				// The launching intent is reused as the result data.
				Intent intent=getIntent();

				List<ImageItem> urlList=new ArrayList<>();
				System.out.println(JSON.toJSON(mDataList));
				// Selected items keep list order: if items 1 and 3 of five are selected, "urls"
				// holds them in that order.
				for(int i=0;i<mDataList.size();i++){
					if(mDataList.get(i).isSelected==true){
						urlList.add(mDataList.get(i));
					}
				}
				intent.putExtra("urls", (Serializable) urlList);
				setResult(3,intent);
				finish();
			}
		});
	}


	private void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5485, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mGridView=(GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImageGridAdapter(ImageGridActivity.this, mDataList,mHandler);
		mAdapter.setMax(max);
		mGridView.setAdapter(mAdapter);
		mAdapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onListen(int count) {
				if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 5488, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// The label is the finish string followed by the count in parentheses, for example
				// "(2)" after two picks.
				mBt.setText(getApplication().getString(R.string.finish) + "(" + count + ")");
			}});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
				if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5489, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// An item click only redraws the grid; it does not change any item's selection
				// here.
				mAdapter.notifyDataSetChanged();
			}

		});

	}

}
