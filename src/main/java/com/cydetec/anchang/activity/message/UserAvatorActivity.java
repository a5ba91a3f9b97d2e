/*
 * Shows an agent's avatar full screen: the view grows out of a thumbnail rectangle passed by the
 * caller and shrinks back into it on exit. goToAvatorActivity packs the rectangle, a point offset,
 * the avatar URL, name, id and an own-profile flag into the Intent. onCreate unpacks them, and the
 * first pre-draw pass runs the enter animation and loads the image. Its scale is kept for
 * runExitAnimator. For the user's own avatar, a gallery pick goes to ModifyAvatorAcitiviy, and a
 * successful result reloads the profile and broadcasts the new URL. Any viewer can save the shown
 * bitmap as a JPEG.
 */
package com.cydetec.anchang.activity.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.photo.FileUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.torneza.newlink.libcore.view.MyAlertDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatorActivity extends BaseActivity implements
		View.OnClickListener {

    /**
     * Static hook read by every PatchProxy.proxy call in this class. When a call reports
     * isSupported, the method returns at once (with the proxy's result where it has one) and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length in milliseconds of both the enter and the exit AnimatorSet.
     */
    private static final long DURATION = 200;
	/**
	 * Extra keys written by goToAvatorActivity and read back by initIntentData, with POINT read in
	 * runEnterAnimation.
	 */
	private static final String POINT = "POINT";
	private static final String RECT = "RECT";
	private static final String URL = "URL";
	private static final String NAME = "NAME";
	private static final String ID = "ID";
	private static final String ISSELF = "ISSELF";
	/**
	 * Request code passed to ModifyAvatorAcitiviy and matched in onActivityResult; the gallery
	 * pick uses the literal 2.
	 */
	private static final int REQUEST_CODE_SAVE_AVATOR = 3;
	private ImageView mAvator;
	private TextView mChangePicText;
	private TextView mImageNotice;
	private TextView mSaveText;
	/**
	 * Thumbnail rectangle from the Intent. calculateScale widens or heightens it in place, so the
	 * exit animation returns to the adjusted corner, not the raw one.
	 */
	private Rect startBounds;
	AppConfig appConfig;
	private boolean isSelf;
	private String mAvatorURL;
	private String mImageName;
	private String mAgentId;
	/**
	 * Start scale computed in runEnterAnimation and reused by runExitAnimator as the end scale; it
	 * stays 0 until the enter animation has run.
	 */
	private float scale;
	/**
	 * Set that is currently running, or null once an enter or exit set has ended.
	 */
	private AnimatorSet animatorSet;
	
	/**
	 * The caller supplies startBounds and point in matching coordinates; both travel as Parcelable
	 * extras.
	 */
	public static void goToAvatorActivity(Activity context, Rect startBounds,
			Point point, Broker broker) {
        if (PatchProxy.proxy(new Object[]{context, startBounds, point, broker}, null, changeQuickRedirect, true, 3611, new Class[]{Activity.class, Rect.class, Point.class, Broker.class}, Void.TYPE).isSupported) {
            return;
        }
    	String agentId = MyApplication.getInstance().getProperty("agent_id");
    	// Own profile when the broker's agent id equals the stored agent_id property; only then
    	// are the change-photo controls kept visible.
    	boolean isSelf = broker.getAgentId().equals(agentId);
    	Intent intent = new Intent(context, UserAvatorActivity.class);
    	intent.putExtra(RECT, startBounds).putExtra(POINT,point).putExtra(URL, broker.getAvatar())
    	.putExtra(NAME, broker.getName()).putExtra(ID, broker.getAgentId()).putExtra(ISSELF, isSelf);
    	context.startActivity(intent);
	}
	
	/**
	 * Returns the factor that maps imageRect onto deskRect along the axis where the image is
	 * relatively narrower. It pads deskRect on the other axis so both share the image's aspect
	 * ratio. Example: desk 100x100, image 400x800 gives scale 100/400 = 0.25; 0.25*800 - 100 = 100
	 * extra height, so top moves up 50 and bottom down 50.
	 */
	public static float calculateScale(Rect deskRect, Rect imageRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{deskRect, imageRect}, null, changeQuickRedirect, true, 3612, new Class[]{Rect.class, Rect.class}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        float scaleX;
        // Compares aspect ratios: a wider image fits the desk's height and spills horizontally, so
        // the left and right edges are pushed out.
        if ((float) imageRect.width() / imageRect.height() > (float) deskRect.width() / deskRect.height()) {
            scaleX = (float) deskRect.height() / (float) imageRect.height();
            float extraW = scaleX * imageRect.width() - deskRect.width();
            float d1w = extraW / 2;
            // Compound assignment on an int field truncates the float, so a half-pixel offset such
            // as 12.5 moves the edge by 12.
            deskRect.left -= d1w;
            deskRect.right += d1w;
        } else {
            // Taller or equal aspect: the image fits the desk's width, and the top and bottom
            // edges are pushed out by half the overflow each.
            scaleX = (float) deskRect.width() / (float) imageRect.width();
            float extraH = scaleX * imageRect.height() - deskRect.height();
            float d1h = extraH / 2;
            deskRect.top-= d1h;
            deskRect.bottom += d1h;
        }
        return scaleX;
    }

	@OnClick(R.id.back)
	public void back(View v){
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3613, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3614, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portrait);
		// Injection wires the @OnClick back handler, so it must follow setContentView.
		ViewUtils.inject(this);
		appConfig = AppConfig.getAppConfig(this);
		// Must come before initView, because setAvatorFunction reads isSelf and the enter
		// animation reads startBounds.
		initIntentData(getIntent().getExtras());
		initView(savedInstanceState);
		
	}

	private void initIntentData(Bundle intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3615, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
		// Unboxed straight from the Bundle, so the ISSELF extra must be present.
		isSelf = (Boolean) intent.get(ISSELF);
		startBounds = intent.getParcelable(RECT);
		mAvatorURL = intent.getString(URL);
		mImageName = intent.getString(NAME);
		mAgentId = intent.getString(ID);
	}

	private void initView(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3616, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
		mAvator = (ImageView) findViewById(R.id.hero_layout_square_iv);
		mChangePicText = (TextView) findViewById(R.id.tv_change_portrait);
		mChangePicText.setOnClickListener(this);
		mSaveText = (TextView) findViewById(R.id.btn_save);
		mSaveText.setOnClickListener(this);
		mImageNotice = (TextView) findViewById(R.id.tv_image_style_notice);
		//点击空白区域，退出头像
		findViewById(R.id.rl_content).setOnClickListener(this);
		// Enter animation and image load run only on a fresh start, not when the activity is
		// rebuilt from saved state.
		if (savedInstanceState == null) {
			mAvator.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public boolean onPreDraw() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3627, new Class[0], Boolean.TYPE);
                            if (result.isSupported) {
                                return ((Boolean) result.result).booleanValue();
                            }
							// Removed first so the animation starts once; pre-draw comes after
							// layout, so getGlobalVisibleRect sees the final size.
							mAvator.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							// Returning true lets this first frame draw.
							runEnterAnimation(getIntent().getExtras());
							return true;
						}
					});
		}
		setAvatorFunction(isSelf);
	}
	
	private void setAvatorFunction(boolean isSelf) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3617, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		// Other agents' avatars hide the change link and its notice; the save button stays visible
		// for everyone.
		if(!isSelf){
			mChangePicText.setVisibility(View.GONE);
			mImageNotice.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 动画结束并推出
	 */
	public void runExitAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels a running enter or exit set before replacing the field, so only one set drives
        // the view.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Hardware layer for the length of the animation; it is cleared again in onAnimationEnd.
        mAvator.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet = new AnimatorSet();
        // Moves the top-left corner back to startBounds and scales to the stored factor. With
        // pivot 0,0 set on entry, the scaled image covers the adjusted start rectangle.
        animatorSet.play(
                ObjectAnimator.ofFloat(mAvator, View.X, startBounds.left))
                .with(ObjectAnimator.ofFloat(mAvator, View.Y, startBounds.top))
                .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_Y, scale));

        animatorSet.setDuration(DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3628, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clears the set and the layer before finishing the activity.
                animatorSet = null;
                mAvator.setLayerType(View.LAYER_TYPE_NONE, null);
                UserAvatorActivity.this.finish();
            }
        });
        animatorSet.start();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Zero animations suppress the window transition, so the scale animation is the only
        // visible exit.
        overridePendingTransition(0, 0);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3620, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
		// Repeat count 0 means only the first back event of a held key starts the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			runExitAnimator();
		}
		// Returns false for every key, without calling super.
		return false;
	}
	 /**
     * 初始化头像展开
     */
	private void runEnterAnimation(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3621, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // POINT is read from the Intent again, not from a field.
        Point point = bundle.getParcelable(POINT);
        Rect finalBounds = new Rect();
        mAvator.getGlobalVisibleRect(finalBounds);

        // Shifts the global rect by the caller's point before comparing it with startBounds.
        finalBounds.offset(-point.x, -point.y);

        // Also rewrites startBounds, which the animation below and the exit animation then use.
        scale = calculateScale(startBounds, finalBounds);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAvator.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Pivot at the top-left, so X and Y animate the corner while scale grows from it.
        ViewCompat.setPivotX(mAvator, 0);
        ViewCompat.setPivotY(mAvator, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorSet = new AnimatorSet();
            // The animation runs only on Ice Cream Sandwich and later; older levels skip straight
            // to the image load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            	animatorSet.play(ObjectAnimator.ofFloat(mAvator, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(mAvator, View.Y, startBounds.top,finalBounds.top))
                .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_X, scale, 1))
                .with(ObjectAnimator.ofFloat(mAvator, View.SCALE_Y, scale, 1));
            animatorSet.setDuration(DURATION);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
            	
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3629, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Always true inside this branch; it drops the hardware layer and clears the
                    // set once the view sits at full size.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mAvator.setLayerType(View.LAYER_TYPE_NONE, null);
                        animatorSet = null;
                    }
                }
            });
            animatorSet.start();
            }
        }
      /*使用LianJiaImageLoader代理图片的加载*/
        if(mAvatorURL != null && !mAvatorURL.trim().isEmpty()){
        	// Same substring swap as refreshAvator before loading.
        	mAvatorURL = mAvatorURL.replace("300x400","400x400");
        	CydetecImageLoader.loadCenterCrop(getApplication(),mAvatorURL, UserProfileDetailActivity.mDefaultAvator, UserProfileDetailActivity.mDefaultAvator, mAvator);
        }else{
	        	mAvator.setImageResource(UserProfileDetailActivity.mDefaultAvator);
	        }
	    }

    @Override
    public void onClick(View v) {
        // The analytics bridge may consume the click; a return of 1 stops all further handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3622, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
		switch (v.getId()) {
		case R.id.tv_change_portrait:
			//如果是自己，那么可以进入修改页面。
			startActivityForResult(GalleryActivity.buildStartIntent(this,1), 2);
			break;
		case R.id.btn_save:
			MyAlertDialog myAlertDialog = new MyAlertDialog(this);
			myAlertDialog.setIcon(R.drawable.icon_alert_prompt)
					.setMessage("是否保存头像到本地")
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                return;
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3630, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            BitmapDrawable bd;
                            // Chooses the bitmap to save. Only the positive button saves; cancel
                            // just closes the dialog.
                            if (!StringUtil.isEmpty(mAvatorURL))//有头像地址时保存当前显示的头像，否则保存默认头像
                                bd = (BitmapDrawable) mAvator.getDrawable();
                            else
                                bd = (BitmapDrawable) ContextCompat.getDrawable(UserAvatorActivity.this, UserProfileDetailActivity.mDefaultAvator);
                            // 保存位图
                            saveBitmap(bd.getBitmap());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            break;
		// Taps on the background close the viewer through the exit animation, the same as back.
		case R.id.rl_content:
			runExitAnimator();
			break;
		}
	}

	public void saveBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3623, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
		// File comes from FileUtils.saveBitmap2 with the agent's name; the bitmap is then written
		// into it here.
		File file = FileUtils.saveBitmap2(bitmap,mImageName);
		try {
			FileOutputStream out = new FileOutputStream(file);          
		    // JPEG at quality 100; a failure anywhere in the block shows the failure toast instead
		    // of the success one.
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		    	out.flush();
		    	out.close();
		    	// Runs only after the stream is flushed and closed, before the success toast.
		    	updatePhoto(file.getPath());
		    	ToastUtil.toast(this, "保存成功");
		}catch (Exception e) {
			e.printStackTrace();
			ToastUtil.toast(this, "保存失败");
		}
	}
	
	//重新获取头像并刷新显示
	private void refreshAvator(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		// The progress indicator is dismissed in both the failure and success callbacks.
		progressbar.show();
		ApiClient.newBuild()
				.getAgentProfile(mAgentId)
				.callBack(
						new ApiClient.RequestCallBack2<String>() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
                    public void onFailure(HttpException e, String err) {
                        if (PatchProxy.proxy(new Object[]{e, err}, this, changeQuickRedirect, false, 3631, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        progressbar.dismiss();
                        LogUtils.e(err);
                    }

							@Override
                    public void onSuccess(ResponseInfo<String> rsp) {
                        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 3632, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        progressbar.dismiss();
                        LogUtils.e(rsp.result);
                        try {
                            // Parsing into a JSONObject only checks that the body is JSON; a
                            // JSONException stops here before the token check result is used.
                            new JSONObject(rsp.result);
                            JsonUtil.isTokenInvalid(UserAvatorActivity.this, rsp.result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        BrokerEntity profile = JSON.parseObject(rsp.result, BrokerEntity.class);
                        // Errno must be exactly the string 0, or nothing is updated.
                        if (profile == null || !profile.getErrno().equals("0"))
                            return;

                        Broker broker = profile.getBroker();
                        // URL with the size segment swapped is only for display; the event and the
                        // cache get the URL as returned.
                        String avatorURL = broker.getAvatar().replace("300x400", "400x400");
						/*使用LianJiaImageLoader代理图片的加载*/
                        CydetecImageLoader.loadCenterCrop(getApplication(), avatorURL,
                                UserProfileDetailActivity.mDefaultAvator,
                                UserProfileDetailActivity.mDefaultAvator, mAvator);

                        //发送消息通知更新头像
                        FirstEvent firstEvent = new FirstEvent("刷新头像");
                        // The event carries the unmodified avatar URL so subscribers can refresh
                        // their own copies.
                        firstEvent.setMsg2(broker.getAvatar());//没做处理的头像原图地址
                        EventBus.getDefault().post(firstEvent);

                        //更新缓存
                        appConfig.set("agent_headimg", broker.getAvatar());
                    }
                });
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3625, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2://选择图片
			// A cancelled pick or missing extras ends quietly; only the first selected item is
			// used, and its file must exist on disk.
			if (resultCode == RESULT_OK){
				Bundle extras = data.getExtras();
				if (extras == null)
					return;
				// Unchecked cast: the gallery result is expected to hold a serializable List of
				// ImageItem under the data key.
				List<ImageItem> imageItems = (List<ImageItem>) extras.getSerializable("data");
				if (imageItems == null || imageItems.size() <= 0)
					return;
				ImageItem imageItem = imageItems.get(0);
				// Null item, null path or a path with no file stops the flow before the edit
				// screen is opened.
				if (imageItem == null || imageItem.getImagePath() == null
						|| !new File(imageItem.getImagePath()).exists()) {
	
					return;
				}
				// 进入修改头像页面
				ModifyAvatorAcitiviy.startActivityForResult(this, imageItem.getImagePath(), REQUEST_CODE_SAVE_AVATOR);
			}
			break;
		// Returned by ModifyAvatorAcitiviy under REQUEST_CODE_SAVE_AVATOR. On RESULT_OK
		// the profile is fetched again to show the new avatar.
		case REQUEST_CODE_SAVE_AVATOR://保存图片
			if(resultCode == RESULT_OK){
				refreshAvator();
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3626, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		// Nothing beyond the base teardown; the animator fields are not touched here.
		super.onDestroy();
	}

	

}
