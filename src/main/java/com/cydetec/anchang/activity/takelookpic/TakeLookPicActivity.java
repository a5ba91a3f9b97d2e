/*
 * Shows a visit's picture groups. The static starter puts a visit id and type into the intent, and
 * initView reads them back, asks TakeLookPicViewModel for a LiveData list and observes it. Each
 * time the list changes, initPicView rebuilds the container with one section per entity that has
 * URLs, each section a four-column grid backed by TakeLookPicAdapter. Tapping a cell opens
 * ImagePagerActivity with all URLs of that cell's adapter. Each guarded method first passes its
 * arguments to PatchProxy and returns early when the result is marked supported.
 */
package com.cydetec.anchang.activity.takelookpic;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.photo.ImagePagerActivity;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.recycleview.AbsRecycleViewHolder;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;

import java.util.List;

public class TakeLookPicActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTitleTextView;
    private LinearLayout mPicLayout;
    /**
     * Intent extra keys, written by startTakeLookPicActivity and read by initView, so the two must
     * stay in step.
     */
    private static final String VISIT_ID = "visit_id";
    private static final String VISIT_TYPE = "visit_type";

    /**
     * Both strings are stored as given, null included; the view model later always sends the id
     * and drops an empty type.
     */
    public static void startTakeLookPicActivity(Context context, String id, String type){
        if(PatchProxy.proxy(new Object[]{context,id,type},null,changeQuickRedirect,true,4837,new Class[]{Context.class,String.class,String.class},Void.TYPE).isSupported) return;
        Intent intent = new Intent(context,TakeLookPicActivity.class);
        intent.putExtra(VISIT_ID,id);
        intent.putExtra(VISIT_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,4838,new Class[]{Bundle.class},Void.TYPE).isSupported) return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takelook_pic);
        initView();
    }

    private void initView(){
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,4839,new Class[0],Void.TYPE).isSupported) return;
        mPicLayout = findViewById(R.id.ll_pic_list);
        mTitleTextView = (TextView) findViewById(R.id.tv_header_text);
        mTitleTextView.setText("带看凭证");
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before finish()
                // runs.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,4841,new Class[]{View.class},Void.TYPE).isSupported) return;
                finish();
            }
        });
        // Header setup comes before this check, so the title and back button work even when the
        // data load is skipped.
        if(getIntent() == null) return;
        Intent intent = getIntent();
        String id = intent.getStringExtra(VISIT_ID);
        String type = intent.getStringExtra(VISIT_TYPE);
        // The view model is scoped to this activity, so a recreated activity gets the same
        // instance and its LiveData; getPicList still sends a new request each time.
        TakeLookPicViewModel picViewModel = ViewModelProviders.of(this).get(TakeLookPicViewModel.class);
        LiveData<List<TakeLookPicEntity>> liveData = picViewModel.getPicList(id,type);
        // With the activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed on destroy.
        liveData.observe(TakeLookPicActivity.this,new Observer<List<TakeLookPicEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(@Nullable List<TakeLookPicEntity> list) {
                if(PatchProxy.proxy(new Object[]{list},this,changeQuickRedirect,false,4842,new Class[]{List.class},Void.TYPE).isSupported) return;
                initPicView(list);
            }
        });
    }

    /**
     * Rebuilds the picture area from scratch; with three entities where the second has an empty
     * URL list, two sections result.
     */
    private void initPicView(List<TakeLookPicEntity> list){
        if(PatchProxy.proxy(new Object[]{list},this,changeQuickRedirect,false,4840,new Class[]{List.class},Void.TYPE).isSupported) return;
        // Clearing first keeps repeated deliveries from stacking duplicate sections.
        mPicLayout.removeAllViews();
        for(TakeLookPicEntity entity:list){
            if(CollectionUtil.isEmpty(entity.urls)) continue;
            View contentView = View.inflate(TakeLookPicActivity.this, R.layout.item_takelook_pic, null);
            ((TextView)contentView.findViewById(R.id.tv_title)).setText(entity.text);
            RecyclerView mPicRecyclerView = contentView.findViewById(R.id.rv_pic);
            // Four columns per row, so nine URLs give rows of 4, 4 and 1.
            GridLayoutManager manager = new GridLayoutManager(TakeLookPicActivity.this,4);
            mPicRecyclerView.setLayoutManager(manager);
            TakeLookPicAdapter mPicAdapter  = new TakeLookPicAdapter(TakeLookPicActivity.this);
            // ViewHolder later reads this URL list back through getAdapter().getList() to build
            // the pager's array.
            mPicAdapter.initList(entity.urls);
            mPicRecyclerView.setAdapter(mPicAdapter);
            mPicLayout.addView(contentView);
        }
    }

    /**
     * Non-static inner class, so each adapter keeps a reference to the activity.
     */
    public class TakeLookPicAdapter extends AbsRecyclerViewAdapter<String>{
        public static ChangeQuickRedirect changeQuickRedirect;

        public TakeLookPicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<String>>> list) {
            if(PatchProxy.proxy(new Object[]{list},this,changeQuickRedirect,false,4843,new Class[]{List.class},Void.TYPE).isSupported) return;
            list.add(ViewHolder.class);
        }
    }

    static class ViewHolder extends AbsRecycleViewHolder<String> {

        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void bindView(final String data, final int position, Context context) {
            if(PatchProxy.proxy(new Object[]{data,new Integer(position),context},this,changeQuickRedirect,false,4844,new Class[]{String.class,int.class,Context.class},Void.TYPE).isSupported) return;
            LJImageLoader.with(context).glideUrl(ImageHeaderUtils.getGlideUrl(data)).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,4845,new Class[]{View.class},Void.TYPE).isSupported) return;
                    // The whole section is passed, not only this URL: tapping the third of five
                    // pictures opens the pager at position 2 with five URLs.
                    List<String> picUrlList = (List<String>) getAdapter().getList();
                    String[] picUrls = picUrlList.toArray(new String[picUrlList.size()]);
                    // 启动图片浏览器
                    ImagePagerActivity.startImagePagerActivity(getContext(), picUrls, position, 0);
                }
            });
        }

        @Override
        public int requestLayoutId() {
            // This layout must hold an ImageView with id image, which the constructor casts.
            return R.layout.item_pic_view;
        }
    }
}
