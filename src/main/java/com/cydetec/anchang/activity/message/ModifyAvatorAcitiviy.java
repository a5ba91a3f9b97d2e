/*
 * Lets the user choose a circular part of an image file and uploads that part as the new avatar.
 * startActivityForResult passes the file path in the intent. onCreate checks the path, sets up the
 * header and the save button, and waits for the mask view's first layout to draw the mask, decode
 * the image and create a PicMatrixHandler. onTouchEvent turns drags and pinches into translate and
 * scale calls on that handler. The save click inverts the handler's matrix to find the bitmap
 * pixels under the circle's square, writes them to a file and posts them as base64 through
 * ApiClient.
 */
package com.cydetec.anchang.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.photo.FileUtils;
import com.cydetec.anchang.util.ImageUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAvatorAcitiviy extends BaseActivity {
	/**
	 * Patch redirect checked at the top of each method and callback below; while it stays null,
	 * every method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private ImageView mImageView;
    private ImageView mMaskView;
    
    /**
     * Intent extra key for the path of the image to crop, read back in onCreate.
     */
    private static final String KEY_IMAGE_PATH = "image_path";
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.header_submit)
    TextView header_submit;
    /**
     * Touch modes: idle, one-finger drag (translate) and two-finger pinch (scale).
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_TRANSLATE = 1;
    private static final int MODE_SCALE = 2;
    private int mMode = MODE_IDLE;
    private PicMatrixHandler mPicMatrixHandler;
    private MyApplication appContext = MyApplication.getInstance();
    /**
     * Total pinch scale built from mDistanceAccumulate; the matrix receives only the ratio between
     * successive values.
     */
    private double mScale = 1.0;
    /**
     * Last known pointer positions; the temporaries hold the previous values so each MOVE can
     * apply a delta.
     */
    private float mFirstX, mFirstY, mSecondX, mSecondY, mTempFloat1, mTempFloat2;
    /**
     * Pointer indices recorded at ACTION_DOWN and ACTION_POINTER_DOWN and reused to read positions
     * during a pinch.
     */
    private int mFirstIndex, mSecondIndex;
    /**
     * mPointerDistance is the current finger spacing, and mDistanceAccumulate sums the spacing
     * changes over every pinch, since nothing resets it.
     */
    private double mPointerDistance, mDistanceAccumulate, mTempDouble;
    /**
     * Square around the mask circle in view coordinates; set on the first layout and mapped back
     * to bitmap pixels on save.
     */
    private RectF mSelectedArea;
    /**
     * Decoded image, possibly downsampled, shown in mImageView and used as the crop source.
     */
    private Bitmap srcBitmap;
    
    /**
     * The caller gets RESULT_OK only after an upload whose response makes JsonUtil.isTokenInvalid2
     * return true.
     */
    public static void startActivityForResult(Activity activity, String imagePath, int requestCode) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, imagePath, new Integer(requestCode)}, null, changeQuickRedirect, true, 3580, new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatchVoid(new Object[]{activity, imagePath, new Integer(requestCode)}, null, changeQuickRedirect, true, 3580, new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
        Intent intent = new Intent(activity, ModifyAvatorAcitiviy.class);
        intent.putExtra(KEY_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }
    
	@OnClick(R.id.iv_header_back) 
	public void back(View v) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3581, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 3581, new Class[]{View.class}, Void.TYPE);
			return;
		}
		this.finish();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3582, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3582, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
        super.onCreate(savedInstanceState);
        // A missing extra or a missing file ends the screen before the layout is inflated, so no
        // other setup runs.
        final String imagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        if (imagePath == null) {
            finish();
            return;
        }

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            finish();
            return;
        }
        setContentView(R.layout.modify_avator_layout);
        // Fills the @ViewInject fields; it must come after setContentView and before
        // tv_header_text and header_submit are used.
        ViewUtils.inject(this);
        tv_header_text.setText("修改头像");
        header_submit.setVisibility(View.VISIBLE);
        header_submit.setText("保存");
        header_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the analytics hook returns 1, the click is dropped.
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3584, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 3584, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// The handler is null until the mask view's first layout, so a tap before then
				// does nothing.
				if (mPicMatrixHandler != null) {
	                Matrix imageMatrix = new Matrix();
	                // Inverting the view matrix maps the selection square from screen coordinates
	                // to bitmap pixels. Example: scale 2 with translation (100,50) maps the screen
	                // square (300,250)-(500,450) to (100,100)-(200,200). A matrix that cannot be
	                // inverted skips the save.
	                if (mPicMatrixHandler.getMatrix().invert(imageMatrix)) {
	                    RectF imageRect = new RectF();
	                    imageMatrix.mapRect(imageRect, mSelectedArea);
	                    // The casts cut the mapped edges down to whole pixels, giving the square
	                    // of source pixels under the mask.
	                    Bitmap bitmap = Bitmap.createBitmap(srcBitmap, (int) imageRect.left, (int) imageRect.top, (int) imageRect.width(), (int) imageRect.height());
	                    // The file is named from the current time in milliseconds, and a null
	                    // result is reported as a failed save.
	                    File file = FileUtils.saveBitmap(bitmap, System.currentTimeMillis() + "");
	                    if (file == null) {
	            			ToastUtils.showShort(ModifyAvatorAcitiviy.this, "头像保存失败");
	            		} else {
	            			String fileName = file.getName();
	            			// The upload type is the text after the last dot of the saved file
	            			// name.
	            			String type = fileName.substring(fileName.lastIndexOf(".")+1);
	            			FileOutputStream stream = null;
							try {
								// Rewrites the saved file as JPEG at quality 100 before it is read
								// back. Write errors are only printed, and the upload still goes
								// ahead.
								stream = new FileOutputStream(file);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								stream.flush();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (stream != null) {
									try {
										stream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
		            		String base64 = ImageUtils.getBase64StringByFilePath(file.getPath());
		            		// The progress bar shown here is dismissed in both callbacks.
		            		progressbar.show();
		            		ApiClient.newBuild()
		            					.postAvatar(base64,type)
		            					.callBack(new ApiClient.RequestCallBack2<String>() {

										@Override
										public void onFailure(HttpException error,
												String msg) {
											if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{error,msg}, this, changeQuickRedirect, false, 3585, new Class[]{HttpException.class,String.class}, Void.TYPE)) {
												PatchProxy.accessDispatchVoid(new Object[]{error,msg}, this, changeQuickRedirect, false, 3585, new Class[]{HttpException.class,String.class}, Void.TYPE);
												return;
											}
											// On a network failure the screen stays open, so the
											// user can press save again.
											ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
											progressbar.dismiss();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3586, new Class[]{ResponseInfo.class}, Void.TYPE)) {
												PatchProxy.accessDispatchVoid(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3586, new Class[]{ResponseInfo.class}, Void.TYPE);
												return;
											}
											progressbar.dismiss();
											System.out.println(responseInfo.result);
											try {
												// Parsing here only sends a malformed body to the
												// catch below, which shows the data_error toast.
												JSONObject mJsonObject = new JSONObject(responseInfo.result);
												// When this returns true the caller receives
												// RESULT_OK and the screen closes; when it returns
												// false the screen stays open.
												if(JsonUtil.isTokenInvalid2(ModifyAvatorAcitiviy.this, responseInfo.result)) {
													setResult(RESULT_OK);
													finish();
												}
											} catch (JSONException e) {
												ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
												e.printStackTrace();
											}
										}
									});
	            		}
	                }
	            }
			}
        	
        });
        mImageView = (ImageView) findViewById(R.id.image);
        mMaskView = (ImageView) findViewById(R.id.mask);
        // View sizes are known only after layout. The null check below makes the setup run only
        // once, even though later layouts call this listener again.
        mMaskView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v,new Integer(left),new Integer(top),new Integer(right),new Integer(bottom),new Integer(oldLeft),new Integer(oldTop),new Integer(oldRight),new Integer(oldBottom)}, this, changeQuickRedirect, false, 3587, new Class[]{View.class,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatchVoid(new Object[]{v,new Integer(left),new Integer(top),new Integer(right),new Integer(bottom),new Integer(oldLeft),new Integer(oldTop),new Integer(oldRight),new Integer(oldBottom)}, this, changeQuickRedirect, false, 3587, new Class[]{View.class,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE}, Void.TYPE);
					return;
				}
                if (mPicMatrixHandler == null) {
                    int maskWidth = mMaskView.getWidth();
                    int maskHeight = mMaskView.getHeight();
                    // The circle radius is 35% of the mask's shorter side. Example: a 1080x1920
                    // mask gives a radius of 378 and a diameter of 756.
                    float maskSideLength = Math.min((float) maskWidth, (float) maskHeight) * 0.35f;
                    Bitmap maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(maskBitmap);
                    Paint paint = new Paint();
                    // The filled circle uses the default opaque black paint. The SRC_OUT fill
                    // below then keeps its overlay only where the bitmap is still transparent, so
                    // the circle becomes a hole.
                    canvas.drawCircle((float) maskWidth * 0.5f, (float) maskHeight * 0.5f, maskSideLength, paint);
                    paint.setColor(0xffffffff);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2f);
                    paint.setAntiAlias(true);
                    canvas.drawCircle((float) maskWidth * 0.5f, (float) maskHeight * 0.5f, maskSideLength, paint);
                    // Fill everything outside the drawn circle with a translucent overlay
                    canvas.drawColor(0x77777777, PorterDuff.Mode.SRC_OUT);
                    mMaskView.setImageBitmap(maskBitmap);
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // This bounds-only pass reads outWidth and outHeight without allocating
                    // pixels.
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, option);
                    // Either side over 4096 makes the decode use a power-of-two
                    // inSampleSize that halves the longer side until it is at most 4096. Example:
                    // 10000 becomes 5000, then 2500, so be is 4. Cropping then happens in the
                    // downsampled pixels.
                    if(option.outWidth > 4096 || option.outHeight > 4096) {
        				int width = option.outWidth;
        				int height = option.outHeight;
        				int n = Math.max(width, height);
        				int be = 1;
        				while(n > 4096) {
        					n /= 2;
        					be *= 2;
        				}
        				option.inSampleSize = be;
                    }
                    // The second pass decodes the pixels using any sample size chosen above.
                    option.inJustDecodeBounds = false;
                    srcBitmap = BitmapFactory.decodeFile(imagePath, option);
                    // An image that cannot be decoded, or one with a zero side, closes the screen.
                    if(srcBitmap == null || srcBitmap.getWidth() == 0 || srcBitmap.getHeight() == 0) {
                    	finish();
                    	return;
                    }
                    mImageView.setImageBitmap(srcBitmap);
                    // The mask's size is used as the view size for the image matrix, so the circle
                    // sits at the centre of that coordinate space.
                    mPicMatrixHandler = new PicMatrixHandler(maskWidth, maskHeight, srcBitmap.getWidth(), srcBitmap.getHeight(), maskSideLength);
                    mImageView.setImageMatrix(mPicMatrixHandler.initMatrix());
                    // The same square the handler stores as mCircleRange, kept here for the save
                    // click.
                    mSelectedArea = new RectF((float) maskWidth * 0.5f - maskSideLength, (float) maskHeight * 0.5f - maskSideLength, (float) maskWidth * 0.5f + maskSideLength, (float) maskHeight * 0.5f + maskSideLength);
                }
            }
        });
    }
    
    /**
     * Touches on the activity drive the image matrix: one pointer drags and a second pointer
     * switches to pinching. It returns true for every event, so the whole gesture is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3583, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3583, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
        // Masking removes the pointer index bits, so the POINTER_DOWN and POINTER_UP cases match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_TRANSLATE;
                mFirstX = event.getX();
                mFirstY = event.getY();
                // For ACTION_DOWN the action index is 0.
                mFirstIndex = event.getActionIndex();
                break;
            case MotionEvent.ACTION_MOVE:
                switch (mMode) {
                    case MODE_TRANSLATE:
                        // Applies the movement since the previous MOVE; translate may shorten it
                        // to keep the circle covered.
                        mTempFloat1 = mFirstX;
                        mTempFloat2 = mFirstY;
                        mFirstX = event.getX();
                        mFirstY = event.getY();
                        mImageView.setImageMatrix(mPicMatrixHandler.translate(mFirstX - mTempFloat1, mFirstY - mTempFloat2));
                        break;
                    case MODE_SCALE:
                        // Positions are read through the indices recorded when each finger went
                        // down.
                        mFirstX = event.getX(mFirstIndex);
                        mFirstY = event.getY(mFirstIndex);
                        mSecondX = event.getX(mSecondIndex);
                        mSecondY = event.getY(mSecondIndex);
                        // The change in finger spacing is added to the accumulator. Example:
                        // spacing going from 300 to 320 adds 20.
                        mTempDouble = mPointerDistance;
                        mPointerDistance = Math.sqrt(Math.pow(mSecondX - mFirstX, 2) + Math.pow(mSecondY - mFirstY, 2));
                        mDistanceAccumulate += mPointerDistance - mTempDouble;
                        mTempDouble = mScale;
                        // Total scale grows by a factor of 1.5 per 200px of accumulated pinch distance
                        mScale = Math.pow(1.5, mDistanceAccumulate / 200);
                        // Passes the ratio of the new total to the old one, so the matrix gets
                        // only this step. Example: an accumulator going from 180 to 200 moves
                        // mScale from about 1.440 to 1.5, a step of about 1.041.
                        mImageView.setImageMatrix(mPicMatrixHandler.scale((float) mScale / (float) mTempDouble));
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_IDLE;
                break;
            // Lifting one finger goes back to dragging. If the first finger lifts, the second
            // finger's last position becomes the reference, so the next drag delta does not jump.
            case MotionEvent.ACTION_POINTER_UP:
                mMode = MODE_TRANSLATE;
                if (event.getActionIndex() == mFirstIndex) {
                    mFirstX = mSecondX;
                    mFirstY = mSecondY;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Storing the starting spacing lets the first pinch MOVE measure its change from
                // here.
                mMode = MODE_SCALE;
                mSecondIndex = event.getActionIndex();
                mFirstX = event.getX(mFirstIndex);
                mFirstY = event.getY(mFirstIndex);
                mSecondX = event.getX(mSecondIndex);
                mSecondY = event.getY(mSecondIndex);
                mPointerDistance = Math.sqrt(Math.pow(mSecondX - mFirstX, 2) + Math.pow(mSecondY - mFirstY, 2));
                break;
        }
        return true;
    }

    /**
     * Holds the image-to-view matrix and limits changes to it. translate and any zoom-out keep the
     * mapped image bounds over mCircleRange, and zoom-in is capped so the total scale stays at or
     * below mMaxScale.
     */
    private static class PicMatrixHandler {
    	public static ChangeQuickRedirect changeQuickRedirect;
        private Matrix mMatrix = new Matrix();
        /**
         * The initial scale is chosen in initMatrix, and mMaxScale caps the mapped width at
         * mMaxScale times the bitmap width.
         */
        private float mScale = 1;
        private float mMaxScale;
        private float mCircleRadius;
        private int mViewWidth, mViewHeight, mPicWidth, mPicHeight;
        private float mViewWidthHalf, mViewHeightHalf;
        /**
         * mRectFSrc holds the bitmap bounds in its own pixels, mRectFDes is reused to hold those
         * bounds after mapping, and mCircleRange is the circle's square in view coordinates.
         */
        private RectF mRectFSrc, mRectFDes = new RectF(), mCircleRange;

        public PicMatrixHandler(int vWidth, int vHeight, int picWidth, int picHeight, float circleRadius) {
            mViewWidth = vWidth;
            mViewHeight = vHeight;
            mPicWidth = picWidth;
            mPicHeight = picHeight;
            mCircleRadius = circleRadius;
            mRectFSrc = new RectF(0, 0, mPicWidth, mPicHeight);
            mViewWidthHalf = (float) mViewWidth * 0.5f;
            mViewHeightHalf = (float) mViewHeight * 0.5f;
            mCircleRange = new RectF((float) mViewWidth * 0.5f - circleRadius, (float) mViewHeight * 0.5f - circleRadius, (float) mViewWidth * 0.5f + circleRadius, (float) mViewHeight * 0.5f + circleRadius);
        }

        /**
         * Centres the bitmap on the origin, scales it and moves it to the view centre. Each step
         * is post-concatenated onto mMatrix, so calling this again would compound the transform.
         */
        private Matrix initMatrix() {
        	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3588, new Class[]{}, Matrix.class)) {
				return (Matrix)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3588, new Class[]{}, Matrix.class);
			}
            mMatrix.postTranslate(-mPicWidth * 0.5f, -mPicHeight * 0.5f);
            int shortEdge = Math.min(mPicWidth, mPicHeight);
            // When the shorter side is less than the circle diameter, the image is scaled up to
            // span it. Example: a short edge of 500 with radius 378 gives 756/500, about 1.512.
            if ((float) shortEdge < mCircleRadius * 2) {
                mScale = mCircleRadius * 2 / (float) shortEdge;
            } else if (mViewHeight < mPicHeight && mViewWidth < mPicWidth) {
                // When both sides exceed the view, the relatively taller image is scaled to the
                // view width and any other to the height, so the image covers the view. Example: a
                // 2000x4000 image in a 1000x1500 view gives 4,000,000 > 3,000,000 and a scale of
                // 0.5.
                if (mPicHeight * mViewWidth > mPicWidth * mViewHeight) {
                    mScale = (float) mViewWidth / (float) mPicWidth;
                } else {
                    mScale = (float) mViewHeight / (float) mPicHeight;
                }
            } else {
                mScale = 1;
            }
            // Example: a short edge of 2000 with radius 378 gives a cap of about 10.58; the cap is
            // never below the initial scale.
            mMaxScale = Math.max(shortEdge * 2 / mCircleRadius, mScale);
            mMatrix.postScale(mScale, mScale);
            mMatrix.postTranslate(mViewWidthHalf, mViewHeightHalf);
            return mMatrix;
        }

        public Matrix translate(float dX, float dY) {
        	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Float(dX),new Float(dY)}, this, changeQuickRedirect, false, 3589, new Class[]{Float.TYPE,Float.TYPE}, Matrix.class)) {
				return (Matrix)PatchProxy.accessDispatch(new Object[]{new Float(dX),new Float(dY)}, this, changeQuickRedirect, false, 3589, new Class[]{Float.TYPE,Float.TYPE}, Matrix.class);
			}
            // Each side's delta is cut so that the image edge in the direction of travel stops at
            // the circle's square. Example: a right edge at 1000, a circle right at 918 and dX of
            // -120 would reach 880, so dX becomes -82.
            mMatrix.mapRect(mRectFDes, mRectFSrc);
            if (dX < 0) {
                if (mRectFDes.right + dX < mCircleRange.right) {
                    dX = mCircleRange.right - mRectFDes.right;
                }
            } else {
                if (mRectFDes.left + dX > mCircleRange.left) {
                    dX = mCircleRange.left - mRectFDes.left;
                }
            }
            if (dY < 0) {
                if (mRectFDes.bottom + dY < mCircleRange.bottom) {
                    dY = mCircleRange.bottom - mRectFDes.bottom;
                }
            } else {
                if (mRectFDes.top + dY > mCircleRange.top) {
                    dY = mCircleRange.top - mRectFDes.top;
                }
            }
            mMatrix.postTranslate(dX, dY);
            return mMatrix;
        }

        /**
         * Scales about the view centre using the step factor from onTouchEvent and returns the
         * live matrix.
         */
        public Matrix scale(float scale) {
        	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 3590, new Class[]{Float.TYPE}, Matrix.class)) {
				return (Matrix)PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 3590, new Class[]{Float.TYPE}, Matrix.class);
			}
            mMatrix.mapRect(mRectFDes, mRectFSrc);
            float dX, dY;
            if (scale < 1) {
                // Shrinking stops once either mapped side would be smaller than the circle's
                // square. Example: a mapped width of 1000, a square of 756 and a factor of 0.7
                // give 0.756.
                scale = Math.max(scale, mCircleRange.width() / mRectFDes.width());
                scale = Math.max(scale, mCircleRange.height() / mRectFDes.height());
                mMatrix.postScale(scale, scale, mViewWidthHalf, mViewHeightHalf);
                mMatrix.mapRect(mRectFDes, mRectFSrc);
                // Zooming out about the centre can pull an edge inside the square, so the image is
                // shifted back until that edge lies on the square.
                if (mRectFDes.left > mCircleRange.left) {
                    dX = mCircleRange.left - mRectFDes.left;
                } else if (mRectFDes.right < mCircleRange.right) {
                    dX = mCircleRange.right - mRectFDes.right;
                } else {
                    dX = 0;
                }
                if (mRectFDes.top > mCircleRange.top) {
                    dY = mCircleRange.top - mRectFDes.top;
                } else if (mRectFDes.bottom < mCircleRange.bottom) {
                    dY = mCircleRange.bottom - mRectFDes.bottom;
                } else {
                    dY = 0;
                }
                if (dX != 0 || dY != 0) {
                    mMatrix.postTranslate(dX, dY);
                }
            } else if (mRectFDes.width() * scale > mMaxScale * (float) mPicWidth) {
                scale = mMaxScale * (float) mPicWidth / mRectFDes.width();
                mMatrix.postScale(scale, scale, mViewWidthHalf, mViewHeightHalf);
            } else {
                mMatrix.postScale(scale, scale, mViewWidthHalf, mViewHeightHalf);
            }
            return mMatrix;
        }

        /**
         * Returns the handler's own matrix; the save click inverts it into a separate Matrix
         * rather than changing it.
         */
        public Matrix getMatrix() {
            return mMatrix;
        }
    }
}
