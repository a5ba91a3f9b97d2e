/*
 * Shows one image full screen inside ImagePagerActivity. newInstance stores the url and type as
 * arguments, and onCreate reads them back. onCreateView builds the PhotoView, where a tap closes
 * the host and a long press offers to save the image. onActivityCreated then loads the image.
 * Strings starting with "http" go through ImageHeaderUtils.getGlideUrl, and any other string is
 * loaded as a local file path.
 */
package com.cydetec.anchang.photo;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.torneza.newlink.libbase.util.ImageHeaderUtils;
import com.torneza.newlink.libcore.view.MyAlertDialog;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.photoview.PhotoView;
import com.cydetec.anchang.photoview.PhotoViewAttacher;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageDetailFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mImageUrl;
    private PhotoView  mImageView;
	private MyAlertDialog mDialog;

	/**
	 * Values are passed through arguments rather than constructor fields so that the fragment
	 * framework restores them when it re-creates the fragment.
	 */
	public static ImageDetailFragment newInstance(String imageUrl,int type) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageUrl, new Integer(type)}, null, changeQuickRedirect, true, 5474, new Class[]{String.class, Integer.TYPE}, ImageDetailFragment.class);
		if (patchProxyResult.isSupported) {
			return (ImageDetailFragment) patchProxyResult.result;
		}
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putInt("type",type);
		f.setArguments(args);

		return f;
	}

	int type=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5475, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// With no arguments, the url is null and the type falls back to 0.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		type=getArguments()!=null?getArguments().getInt("type"):0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5476, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (patchProxyResult.isSupported) {
			return (View) patchProxyResult.result;
		}
		final View v = inflater.inflate(R.layout.uk_fragment_image_detail, container, false);
		mImageView = ((PhotoView) v.findViewById(R.id.image));
		mImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			// mContext is cast to ImagePagerActivity, so this fragment works only when that
			// activity hosts it; any other host makes the cast throw ClassCastException.
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				if (PatchProxy.proxy(new Object[]{arg0, new Float(arg1), new Float(arg2)}, this, changeQuickRedirect, false, 5479, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				((ImagePagerActivity) mContext).finish();
			}
		});
		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public boolean onLongClick(View v) {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5480, new Class[]{View.class}, Boolean.TYPE);
				if (patchProxyResult.isSupported) {
					return ((Boolean) patchProxyResult.result).booleanValue();
				}
				showSaveDialog();
				// Returning false leaves the long click unconsumed, so other handlers of the event
				// can still see it.
				return false;
			}
		});
		return v;
	}

	private void showSaveDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5477, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The dialog and its cancel button are built on the first long press only; later presses
		// reuse the same dialog.
		if(mDialog==null) {
			mDialog = new MyAlertDialog(getActivity());
			mDialog.setMessage("保存图片");
			mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// The analytics bridge sees the click first, and a result of 1 ends the
					// handler before the dialog is dismissed.
					if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
					if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5481, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
						return;
					}
					mDialog.dismiss();
				}
			});
		}
		// The save listener is set again on each long press, replacing the previous one on the
		// reused dialog.
		mDialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
				if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5482, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// Only the visible rectangle is saved, so after zooming in, the file holds the
				// zoomed region rather than the whole picture.
				ImageUtils.saveBitmap(getActivity(),mImageView.getVisibleRectangleBitmap());
				mDialog.dismiss();
			}
		});
		// Skips showing the dialog when the host activity is already finishing, for example after
		// a tap has closed it.
		if (!getActivity().isFinishing())
			mDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5478, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onActivityCreated(savedInstanceState);

		BitmapDisplayConfig config=new BitmapDisplayConfig();
		config.setLoadingDrawable(ContextCompat.getDrawable(mContext, R.drawable.picture_bg));
		config.setBitmapConfig(Bitmap.Config.ARGB_8888);
		config.setAutoRotation(true); //根据 ExifInterface 自动旋转
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(500);
		config.setAnimation(alphaAnimation);

		final BitmapUtils bitmapUtils = new BitmapUtils(getActivity(),getActivity().getFilesDir().getAbsolutePath());
		bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
		if(mImageUrl.startsWith("http")) {
			LJImageLoader.with(mContext).glideUrl(ImageHeaderUtils.getGlideUrl(mImageUrl)).into(mImageView);
		}else{
			LJImageLoader.with(mContext).file(mImageUrl).into(mImageView);
		}
	}

}
