/*
 * Shows a list of image URLs as swipeable full-screen pages, with a "current / total" indicator
 * and a back button that closes the screen. If the launching intent carries a per-image list of
 * type names, consecutive images with the same name are grouped into tappable tabs; tapping a tab
 * jumps to the first image of its group. If the intent carries a "frames" JSON array, the detail
 * bar is filled from the element at the current page index. onCreate builds the grouping and
 * initial details first, then wires the pager, whose page-change listener re-highlights tabs and
 * refreshes frame details on each page change.
 */
package com.cydetec.anchang.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.R;
import com.cydetec.anchang.photoview.HackyViewPager;
import com.cydetec.anchang.view.XCFlowLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * 图片展示
 */
public class ImagePagerActivity extends FragmentActivity {
	/**
	 * Passed to PatchProxy by every method here; when the returned result reports isSupported, the
	 * method returns at once and its own body does not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
   private HorizontalScrollView scrollview_activity_project_house_label;
    private ImageView iv_header_back;
	private XCFlowLayout flow_activity_project_house_label;
	private View layout_activity_project_house_label;
	private View layout_photo_menu;
	private LinearLayout layout_activity_project_house_type;
	TextView tv_activity_project_name;
	TextView tv_activity_project_name3;
	TextView tv_activity_project_house_layout;
	TextView tv_activity_project_house_area;
	TextView tv_activity_project_house_smallprice;

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Builds the intent with the URLs, start index and type only; the "type_name" and "frames"
     * extras are not set here, so a screen opened this way shows no tabs and no frame details.
     */
    public static void startImagePagerActivity(Context context, String[] imageUrls, int imagePosition,int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context,imageUrls, imagePosition,type}, null, changeQuickRedirect, true, 5494, new Class[]{Context.class, String[].class, int.class,int.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_IMAGE_INDEX, imagePosition);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
	
	/**
	 * Screen width in pixels, filled by setScreens; used as the horizontal scroll step per tab
	 * index.
	 */
	int width; 
	private void setScreens(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5495, new Class[]{}, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}
		//得到屏幕的宽高度
     	DisplayMetrics outMetrics = new DisplayMetrics();
     	this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
     	width = outMetrics.widthPixels;
	}
	int type =0;
	/**
	 * One type name per image, in page order; when present it must be at least as long as the URL
	 * array, because onPageSelected indexes it by page position.
	 */
	ArrayList<String> type_name;
	/**
	 * Type names after collapsing runs of equal neighbours; child i of
	 * layout_activity_project_house_type shows entry i.
	 */
	ArrayList<String> type_names_t = new ArrayList<String>();
	/**
	 * For each entry of type_names_t, the page index of the first image in that run.
	 */
	ArrayList<Integer> type_names_t_num= new ArrayList<Integer>();
	/**
	 * Last name seen while grouping.
	 */
	String type_name_t = "";


	@Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5496, new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_image_detail_pager);
        
        setScreens();
    
        layout_photo_menu=findViewById(R.id.layout_photo_menu);
        tv_activity_project_name=(TextView) findViewById(R.id.tv_activity_project_name);
        	tv_activity_project_name3=(TextView) findViewById(R.id.tv_activity_project_name3);
        	layout_activity_project_house_label=findViewById(R.id.layout_activity_project_house_label);
        	tv_activity_project_house_layout=(TextView) findViewById(R.id.tv_activity_project_house_layout);
        tv_activity_project_house_area=(TextView) findViewById(R.id.tv_activity_project_house_area);
        	tv_activity_project_house_smallprice=(TextView) findViewById(R.id.tv_activity_project_house_smallprice);
        flow_activity_project_house_label=(XCFlowLayout) findViewById(R.id.flow_activity_project_house_label);
        scrollview_activity_project_house_label=(HorizontalScrollView) findViewById(R.id.scrollview_activity_project_house_label);
		layout_activity_project_house_type=(LinearLayout) findViewById(R.id.layout_activity_project_house_type);//户型
       
	iv_header_back=(ImageView) findViewById(R.id.iv_header_back);
		iv_header_back.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

            @Override
			public void onClick(View v) {
				 // When the analytics bridge returns 1 the click is consumed and the screen stays
				 // open.
				 if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5499, new Class[]{View.class}, Void.TYPE);
				if (proxyResult.isSupported) {
					return;
				}

				finish();
				
			}
		});
		
		// Start page, defaulting to 0; a saved position later replaces it.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        final String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);  
        type = getIntent().getIntExtra("type",0);
        type_name = getIntent().getStringArrayListExtra("type_name");
       
        // Tabs and their containers are shown only when type names were supplied; otherwise they
        // keep their layout visibility.
        if(type_name!=null){
        layout_photo_menu.setVisibility(View.VISIBLE);
        scrollview_activity_project_house_label.setVisibility(View.VISIBLE);
        layout_activity_project_house_type.setVisibility(View.VISIBLE);
        
		int i = 0;
		// Only adjacent duplicates merge. Example: ["A","A","B","A"] gives type_names_t
		// ["A","B","A"] and type_names_t_num [0,2,3], so "A" gets two tabs.
		for (String str : type_name) {
			if(!type_name_t.equals(str)){
				type_name_t = str;
				type_names_t.add(type_name_t);
				type_names_t_num.add(i);
			}
			i++;
		}
        for (int j = 0; j < type_names_t.size(); j++) {			
        	TextView Textview = new TextView(this);
			Textview.setText(type_names_t.get(j));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.leftMargin = 50;
			layoutParams.rightMargin = 50;
			Textview.setLayoutParams(layoutParams);
			Textview.setClickable(true);
			// The tag holds the tab index, which the click handler uses to look up the first page
			// of the group and the scroll offset.
			Textview.setTag(j);
			Textview.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

            @Override
				public void onClick(View v) {
            	 if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5500, new Class[]{View.class}, Void.TYPE);
				if (proxyResult.isSupported) {
					return;
				}

            	// Jumps to the first image of the tapped group; with the example above, tapping
            	// tab 1 ("B") selects page 2, which also fires onPageSelected.
            	mPager.setCurrentItem(type_names_t_num.get((Integer) v.getTag()).intValue());
            	// Scrolls the label scroller by whole screen widths: tab 2 scrolls to 2 × width.
            	scrollview_activity_project_house_label.scrollTo(width*(Integer) v.getTag(), 0);
            }
			});
			// Tab 0 starts highlighted regardless of the start page; onPageSelected corrects this
			// when the pager moves to another page.
			if(j==0){
				Textview.setTextColor(ContextCompat.getColor(this, R.color.deep_green));
				Textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}else{
				Textview.setTextColor(ContextCompat.getColor(this, R.color.white));
				Textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			
			layout_activity_project_house_type.addView(Textview);
		}
        
}
        
		 // Optional JSON array of frame details, one object per page; it is parsed and shown for
		 // the start page before the pager exists, since setframes touches only the detail views.
		 frames =getIntent().getStringExtra("frames");
		if(frames!=null){
			array = JSON.parseArray(frames);
			setframes(pagerPosition);
		}
		
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        // Starts at 1 of count; if the pager later moves to a different start page, the listener
        // rewrites it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
			public void onPageScrollStateChanged(int arg0) {
            }

            @Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
			public void onPageSelected(int arg0) {
            	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 5501, new Class[]{int.class}, Void.TYPE);
            	if (proxyResult.isSupported) {
            		return;
            	}

                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                
                if(type_name!=null){
                	// Current page's type name; tabs whose text equals it are highlighted and the
                	// rest reset, so a name split into two runs lights both tabs and the scroll
                	// goes to the later one.
                	String type_name_type = type_name.get(arg0);//当前展示的图片类型
                	
                	for (int i = 0; i < type_names_t.size(); i++) {
        				TextView textview=(TextView) layout_activity_project_house_type.getChildAt(i);
        				
        				if(type_name_type.equals(type_names_t.get(i))){
        					textview.setTextColor(ContextCompat.getColor(ImagePagerActivity.this, R.color.deep_green));
        					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        					 scrollview_activity_project_house_label.scrollTo(width*i, 0);
        				}else{
        					textview.setTextColor(ContextCompat.getColor(ImagePagerActivity.this, R.color.white));
        					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        				}
        			}
                	
                }
                // The frames string is parsed again on each page change before the details for the
                // new page are shown.
                if(frames!=null){
        			array = JSON.parseArray(frames);
        			setframes(arg0);
        		}
            }

        });
        // A saved position, written by onSaveInstanceState, wins over the intent's start index.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // Called after the listener is registered so that moving away from page 0 triggers
        // onPageSelected and updates the indicator, tabs and details.
        mPager.setCurrentItem(pagerPosition);
    }

	/**
	 * Fills the detail bar from element position of array; expects array to have an element for
	 * every page index whenever it is non-empty. Fields missing from the object clear their text;
	 * layout_photo_menu is only ever made visible here, never hidden.
	 */
	private void setframes(int position){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5497, new Class[]{int.class}, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}

		if(array.size()>0){
		JSONObject jsonObject = array.getJSONObject(position);

		if(jsonObject.getString("frame_name")!=null){
			layout_photo_menu.setVisibility(View.VISIBLE);
			tv_activity_project_name.setVisibility(View.VISIBLE);
			// The name gets a "-" suffix so it reads as a prefix to the sale status shown next to
			// it.
			tv_activity_project_name.setText(jsonObject.getString("frame_name")+"-");
		}else{
			tv_activity_project_name.setVisibility(View.GONE);
			tv_activity_project_name.setText("");
		}
		
		if(jsonObject.getString("sell_status")!=null){
			layout_photo_menu.setVisibility(View.VISIBLE);
			tv_activity_project_name3.setVisibility(View.VISIBLE);
			tv_activity_project_name3.setText(jsonObject.getString("sell_status"));
		}else{
			tv_activity_project_name3.setVisibility(View.GONE);
			tv_activity_project_name3.setText("");
		}
		//layout
		if(jsonObject.getString("layout")!=null){
			layout_photo_menu.setVisibility(View.VISIBLE);
			layout_activity_project_house_label.setVisibility(View.VISIBLE);
			tv_activity_project_house_layout.setText(jsonObject.getString("layout"));
		}else{
			tv_activity_project_house_layout.setText("");
		}
		
		//面积
		if(jsonObject.getString("building_area")!=null){
			layout_photo_menu.setVisibility(View.VISIBLE);
			layout_activity_project_house_label.setVisibility(View.VISIBLE);
			// Example: building_area "89" is shown as "89m²".
			tv_activity_project_house_area.setText(jsonObject.getString("building_area")+"m²");
		}else{
			tv_activity_project_house_area.setText("");
		}
		
		if(jsonObject.getString("price")!=null){
			layout_photo_menu.setVisibility(View.VISIBLE);
			layout_activity_project_house_label.setVisibility(View.VISIBLE);
			tv_activity_project_house_smallprice.setText(jsonObject.getString("price"));
		}else{
			tv_activity_project_house_smallprice.setText("");
		}
		
		// Tags come as a JSON array string inside the object; the null and size checks below hide
		// the label row when there are none.
		JSONArray array_label = JSON.parseArray(jsonObject.getString("frame_tags"));
		
		if(array_label!=null && array_label.size()>0){
			
			flow_activity_project_house_label.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams
					(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin=10;
			layoutParams.rightMargin=10;
			layoutParams.topMargin=5;
			layoutParams.bottomMargin=5;
			// Clears tags from the previous page, since this runs on every page change.
			flow_activity_project_house_label.removeAllViews();
			// 最多显示三个标签
			int j=0;
			// Caps tags at three: five tags give j = 3, two give j = 2.
			if(array_label.size()<3){
				j=array_label.size();
			}else{
				j=3;
			}
			for (int i = 0; i < j; i++) {
				 JSONObject obj_json = array_label.getJSONObject(i);
				 View inflate = LayoutInflater.from(this).inflate(R.layout.activity_project_detail_label_item, null);
				 TextView tv_activity_project_detail_label_item =(TextView) inflate.findViewById(R.id.label_name);
					tv_activity_project_detail_label_item.setText(obj_json.getString("name"));
				 flow_activity_project_house_label.addView(inflate, layoutParams);
			}
			
		}else{
			flow_activity_project_house_label.setVisibility(View.GONE);	
		}
		}
	}

	/**
	 * Raw "frames" extra; null means no frame details are shown.
	 */
	String frames;
	/**
	 * Parsed frames, re-parsed from frames on each page change.
	 */
	JSONArray array;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 5498, new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Stores the current page so onCreate can restore it after recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }


    /**
     * One ImageDetailFragment per URL; FragmentStatePagerAdapter may destroy off-screen fragments
     * and recreate them through getItem.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
    	public static ChangeQuickRedirect changeQuickRedirect;

        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing URL extra yields an empty pager rather than a crash.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
        	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5502, new Class[]{int.class}, Fragment.class);
        	if (proxyResult.isSupported) {
        		return (Fragment) proxyResult.result;
        	}

            String url = fileList[position];
            // Reads the activity's type field at call time, so every page receives the value taken
            // from the intent.
            return ImageDetailFragment.newInstance(url,type);
        }

    }
}
