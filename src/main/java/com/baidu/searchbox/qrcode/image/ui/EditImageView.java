/*
 * Shows a picture so the user can rotate and crop it. onResume calls loadImage when no live bitmap
 * is held; loadImage replaces all children with a loading view and asks ImageFetcher for the image
 * from imageUri or, failing that, from the static imageData, reporting to loadObserver.
 * displaySrcBitmap inflates the edit layout, wires its buttons to one shared click listener,
 * copies the bitmap into currentBitmap and passes it to the CropContainerView. Confirm saves the
 * crop as a JPEG in the cache directory and returns its Uri through mCallbackClient before
 * finishing the activity. Detaching recycles currentBitmap and clears imageData.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.image.util.ImageFetcher;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.FragmentView;
import com.baidu.searchbox.qrcode.ui.ViewArgument;
import com.baidu.searchbox.qrcode.ui.widget.BarcodeLoadingView;
import com.baidu.searchbox.qrcode.ui.widget.RotateObserver;
import com.baidu.searchbox.qrcode.utils.ActivityUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.baidu.searchbox.qrcode.utils.StorageUtils;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.baidu.searchbox.qrcode.utils.image.ImageUtils;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 图像编辑界面。
 * 图片拿到后，经过图片旋转，裁剪，拉伸。
 */
public class EditImageView extends FragmentView {
	/**
	 * True only when BarcodeView.GLOBAL_DEBUG is true, and every Log call in this class is guarded
	 * by it.
	 */
	public static final boolean DEBUG = true & BarcodeView.GLOBAL_DEBUG;
	
	public static final boolean FORTEST = false;
	public static final int RESULT_OK = 200;
	public static final int RESULT_ERROR_FAIL = 204;
	
	
	
	public static final String TESTFILEPATH = "sdcard/test.jpg";;
	
	/**
	 * Static, so every instance shares it. It is set through setData before loading, read by
	 * loadImage only when imageUri is null, and cleared when any instance detaches from its
	 * window.
	 */
	private static byte[] imageData;
	
	/** 标记是否开启拉伸框固定比例，缺省是关闭的 */
	protected boolean mFixedAspectRatio;

	/**
	 * Set to true by onBackPressed and onPause, and to false at the start of onResume.
	 */
	private boolean isExit;
	
	// 图片key字符串
	protected String mImagekey;
	// 图片url路径
	String imageUrl;
	//图片path路径
	private String imagePath;
	// 图片uri路径
	Uri imageUri;
	// 图片referer路径
	private String imageReferer;
	
	private ViewGroup bottomBar;
	
	//保存拉伸框比例
	private int aspectRatioX = 1;
	/**
	 * A zero in the config is replaced with 1 by setArguments before initViews passes both parts
	 * to the crop view.
	 */
	private int aspectRatioY = 1;
	boolean firstIn = false;
	
	/**
	 * Stays null until displaySrcBitmap builds it, which is why onPause and onResume check it for
	 * null.
	 */
	protected BarcodeOrientationListener mOrientationEventListener;
	
	/**
	 * The bitmap this view owns. displaySrcBitmap recycles the old one when replacing it, and
	 * detaching recycles and nulls it. onResume reloads only when it is null or recycled.
	 */
	Bitmap currentBitmap;

	protected ViewGroup mActionBar;
	protected ViewGroup mIdentifyContainer;//识别图片
	EditImageHelpView helpView;//提示layout

	public BarcodeLoadingView mLoadingView;

	public TextView mTipTextView;
	public ImageView mLanguageChoiceArrow;
	public CustomLinearLayout mLanguageChoiceLayout;
	public TextView mLanguageCurrentTextView;
	public ScanlineRendererView mScanLineView;
	public ViewGroup mLanguageRotateLayout;

	/**
	 * Set by initViews after the layout is inflated; onRotateClick and setCropResult do nothing
	 * while it is null.
	 */
	public CropContainerView mCropImageView;
	
	private ImageView helpImageView;
	private Button confirmButton;//确认按钮
	private Button cancelButton;//取消按钮
	
	@Deprecated
	private final Handler handler = new EditImageHandler(this);

	public boolean getIsExit() {
		return isExit;
	}
	public void setIsExit(boolean isExit) {
		this.isExit = isExit;
	}
	public EditImageView(Context context) {
		super(context);
	}

	private ImageFetcher.Observer loadObserver = new EditImageLoadObserver(this);

	/**
	 * One listener instance serves every button wired in initViews and tells them apart by view
	 * id.
	 */
	private OnClickListener clickListener = new EditImageClickListener(this);

	public EditImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * When mBarcodeConfig is present, copies the image source, key and crop-ratio settings from
	 * it, then lets parseParams override the key. Example: aspectRatioX 0 and aspectRatioY 3 in
	 * the config give a 1:3 ratio.
	 */
	@Override
	public void setArguments(ViewArgument argument) {
		super.setArguments(argument);
		if (mBarcodeConfig != null) {
			mImagekey = mBarcodeConfig.getImageKey();
			imageUrl = mBarcodeConfig.getImageUrl();
			imagePath = mBarcodeConfig.getImagePath();
			imageUri = mBarcodeConfig.getImageUri();
			imageReferer = mBarcodeConfig.getImageReferer();
			
			mFixedAspectRatio = mBarcodeConfig.isFixedAspectRatio();
			aspectRatioX = (mBarcodeConfig.getAspectRatioX() == 0 ? 1: mBarcodeConfig.getAspectRatioX());
			aspectRatioY = (mBarcodeConfig.getAspectRatioY() == 0 ? 1: mBarcodeConfig.getAspectRatioY());
		}
		parseParams(argument);
	}

	public void parseParams(ViewArgument argument){
		// The argument's retKey replaces the key only when it is non-empty and different; a null
		// or empty retKey keeps the key taken from the config.
		if(!TextUtils.equals(mImagekey, argument.retKey) && !TextUtils.isEmpty(argument.retKey)){
			mImagekey = argument.retKey;
		}
	}
	
	/**
	 * Builds the help overlay once and adds it as a child of this view, with a listener that
	 * dismisses it. Later calls only make it visible again.
	 */
	private void showHelpView(View v) {
		if (helpView == null) {
			helpView = new EditImageHelpView(getContext());
			helpView.onCreate(null);
			helpView.setOnClickListener(new ExtraViewDismissClickListener(this));
			addView(helpView);
		}
		helpView.setVisibility(View.VISIBLE);
	}

	/**
	 * 供同包的点击监听器显示帮助界面
	 */
	static void showHelpViewFor(EditImageView view, View v) {
		view.showHelpView(v);
	}
	
	public void showExtraView() {
	}
	
	/**
	 * Only direct children are checked, so RotateObservers nested deeper are not registered.
	 */
	private void registerRotateObservers(ViewGroup container) {
		int childCount = container.getChildCount();
		for ( int i = 0; i < childCount; i++ ) {
			View child = container.getChildAt(i);
			if (child instanceof RotateObserver) {
				mOrientationEventListener.registerOberserver((RotateObserver)child);
			}
		}
	}
	
	/**
	 * 是否第一次来图像编辑界面（当前总是返回false）
	 */
	private boolean isFirstIn() {
		boolean isFirstin = getContext().getSharedPreferences("settings",
				Context.MODE_PRIVATE).getBoolean("edit_image_first_in", true);
		firstIn = false;
		return false;
	}
	
	/**
	 * Must run after displaySrcBitmap has inflated the edit layout, because every lookup here
	 * searches that layout; it also needs a non-null mBarcodeConfig. The crop-picture UI hides the
	 * help icon and bottom bar and shows the confirm button; every other UI type shows the bottom
	 * bar and hides confirm.
	 */
	private void initViews() {
		mCropImageView = (CropContainerView) findViewById(ResUtils.getIdResId(getContext(), "edit_image_cropimageview"));
		mCropImageView.setFixedAspectRatio(mFixedAspectRatio);
		mCropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
		mActionBar = (ViewGroup) findViewById(ResUtils.getIdResId(getContext(), "edit_image_titlebar"));
		// Shown only for a second edit. onPause clears that flag, so a layout built after a pause
		// no longer shows it.
		if (null != mActionBar && mBarcodeConfig.isSecondEdit()) {
			mCropImageView.setActionBarVisible();
			mActionBar.setVisibility(VISIBLE);
		}
		
		bottomBar = (ViewGroup) findViewById(ResUtils.getIdResId(getContext(), "edit_image_bottombar_search"));
		mIdentifyContainer = (ViewGroup) findViewById(ResUtils.getIdResId(getContext(), "edit_image_identify_container"));
		helpImageView = (ImageView) findViewById(ResUtils.getIdResId(getContext(), "edit_image_help"));
        helpImageView.setOnClickListener(clickListener);
		if (mBarcodeConfig.getUIType() == UIType.UI_CROP_PICTURE) {
			helpImageView.setVisibility(View.GONE);
		}
		
		
        findViewById(ResUtils.getIdResId(getContext(), "edit_image_rotate")).setOnClickListener(clickListener);
        findViewById(ResUtils.getIdResId(getContext(), "edit_image_close")).setOnClickListener(clickListener);
        findViewById(ResUtils.getIdResId(getContext(), "edit_image_identify")).setOnClickListener(clickListener);
        findViewById(ResUtils.getIdResId(getContext(), "edit_image_retake")).setOnClickListener(clickListener);
        
        confirmButton = (Button) findViewById(ResUtils.getIdResId(getContext(), "edit_confirm_btn"));
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (Button) findViewById(ResUtils.getIdResId(getContext(), "edit_image_cancel"));
        cancelButton.setOnClickListener(clickListener);
        mScanLineView = (ScanlineRendererView) findViewById(ResUtils.getIdResId(getContext(), "edit_image_scan_line"));
        
        if (mBarcodeConfig.getUIType() == UIType.UI_CROP_PICTURE) {
        	bottomBar.setVisibility(View.GONE);
        	confirmButton.setVisibility(View.VISIBLE);
        }else{
        	bottomBar.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
        
        initTipTextView();
        initLanguaeChoiceView();
	}
	
	/**
	 * Each tap turns the image a further 90 degrees inside the crop view.
	 */
	final void onRotateClick(View v) {
		if (mCropImageView != null) {
			mCropImageView.rotateBitmap(90);
		}
	}

    /**
     * removeAllViews drops any inflated edit layout, so only the loading view remains until the
     * image arrives. The loading view is first taken from any earlier parent, because a view that
     * already has a parent cannot be added again. A Uri is preferred over byte data; with neither,
     * a toast is shown and the screen finishes.
     */
    final void loadImage() {
        if (mLoadingView == null) {
            mLoadingView = new BarcodeLoadingView(getContext());
	    }
        ViewGroup parent = (ViewGroup) mLoadingView.getParent();
        if (parent != null) {
        	parent.removeView(mLoadingView);
        }
        removeAllViews();
        
        addView(mLoadingView);
        
        mLoadingView.show();
        
        Context context = getContext();
    	if (imageUri != null) {
        	if (DEBUG) {
        		Log.d("EditImageView", "image edit page starting +++++++++++++++++mImageUri = "+imageUri.getPath());
        	}
    		ImageFetcher.fetch(context, imageUri, loadObserver);
    	} else if (imageData != null) {
    		ImageFetcher.fetch(context, imageData, loadObserver);
    	} else {
    		int resId = ResUtils.getStringResId(context, "edit_image_src_error");
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
			finish();
    	}
    }

	
	/**
	 * Must be called before loadImage runs. Detaching any instance resets it to null.
	 */
	public static void setData(byte[] val) {
		EditImageView.imageData = val;
	}
	
	private void setFirstInFlag(boolean inOrOut) {
		SharedPreferences.Editor editor = getContext().getSharedPreferences("settings",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("edit_image_first_in", false);
		editor.commit();
	}
	

	/**
	 * 初始化相关操作，设置源图像、设置拉伸框等
	 *
	 * @param bitmap
	 *            源图像
	 */
	final void setSrcImageView(Bitmap bitmap) {
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			if (DEBUG) {
				Log.d("EditImageView", "src bitmap width = " + bitmapWidth + ", height = " + bitmapHeight);
			}
			mCropImageView.setImageBitmap(bitmap);
			rotateBitmapAuto();
			setCropImageViewParams();
		}
	}

	public void rotateBitmapAuto() {
	}
	
	public void setScanLineView() {
		mScanLineView.setVisibility(View.VISIBLE);
	}

	public void setCropImageViewParams() {
		mCropImageView.setBitmapSize(0, 0);
		mCropImageView.setDefaultRect(null);
	}
	
	/**
	 * 关闭EditImageView界面
	 */
	public void closeEditView(View v) {
		ActivityUtils.finish(getContext());
	}
	
	/**
	 * Inflation attaches the edit layout to this view, so initViews and initOrientationListener
	 * must come after it. The fetched bitmap is then drawn into a new ARGB_8888 bitmap of the same
	 * size at four bytes per pixel; for example, 400 x 300 needs 480,000 bytes. If that allocation
	 * runs out of memory, the fetched bitmap itself becomes currentBitmap.
	 */
	protected void displaySrcBitmap(Bitmap bitmap) {
		Context context = getContext();
		final int layoutResId = ResUtils.getLayoutResId(context, "edit_image_container");
		LayoutInflater.from(context).inflate(layoutResId, this, true);
    	
	
		initViews();
		initOrientationListener();
		
		try {
			Bitmap srcBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(srcBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (currentBitmap != srcBitmap) {
                // The previous bitmap is recycled only while it is still live, so a second call
                // does not keep two copies.
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    currentBitmap.recycle();
                }
                
				if (DEBUG) {
					Log.d("EditImageView", "create a new bitmap from the bitmap that returned by getImageAsync");
				}
				
				currentBitmap = srcBitmap;
			}
		} catch (OutOfMemoryError e) {
			if (DEBUG) {
				e.printStackTrace();
			}
			currentBitmap = bitmap;
		}
		
		setSrcImageView(currentBitmap);
		if (isFirstIn() && mBarcodeConfig.getUIType() != UIType.UI_CROP_PICTURE) {
			showHelpView(null);
			setFirstInFlag(false);
		} else {
			showExtraView();
		}
	}
	
	public void initTipTextView() {
		mTipTextView = (TextView) findViewById(ResUtils.getIdResId(getContext(), "editqustion_tiptext"));
	}
	
	public void initLanguaeChoiceView() {
		mLanguageChoiceLayout = (CustomLinearLayout) findViewById(ResUtils.getIdResId(getContext(), "edit_image_choice_language_layout"));
		mLanguageCurrentTextView = (TextView) findViewById(ResUtils.getIdResId(getContext(), "edit_image_language_current"));
		mLanguageChoiceArrow = (ImageView) findViewById(ResUtils.getIdResId(getContext(), "edit_image_language_choice_arrow"));
		mLanguageRotateLayout = (ViewGroup) findViewById(ResUtils.getIdResId(getContext(), "edit_image_rotateLayout"));
	}
	
	/**
	 * The crop is saved as a .jpg file in the cache directory. RESULT_OK with the file Uri is set
	 * only when the directory name is non-empty and the save returns a Uri. Once the crop view
	 * exists, the activity finishes in every case, so a failed save closes the screen without a
	 * result.
	 */
	protected void setCropResult() {
		if (mCropImageView == null) {
			return;
		}
		Bitmap cropedBitmap = mCropImageView.getCroppedImage();		
		Intent intent = new Intent();
		String cacheDir = StorageUtils.getCacheDir(getContext());
		if (!TextUtils.isEmpty(cacheDir)) {
			String finishedFileName = Utility.createFileName("jpg");
			Uri uri = ImageUtils.saveBitmap(cropedBitmap, cacheDir, finishedFileName);
			
			if (uri != null) {
				intent.setData(uri);
				mCallbackClient.setResult(Activity.RESULT_OK, intent);
			}
		}
		ActivityUtils.finish(getContext());
	}

	/**
	 * Observers are registered only outside the crop-picture UI and only when the identify
	 * container exists. The listener is enabled at once rather than waiting for onResume.
	 */
	protected void initOrientationListener() {
		mOrientationEventListener= new BarcodeOrientationListener(getContext(), 2);
		if ( null != mIdentifyContainer && mBarcodeConfig.getUIType() != UIType.UI_CROP_PICTURE ) {
			registerRotateObservers(mIdentifyContainer);
		}
		mOrientationEventListener.enable();
	}
	
	/**
	 * A visible help overlay is hidden and the press is consumed; otherwise the parent decides.
	 * isExit is set in both cases.
	 */
	@Override
	public boolean onBackPressed() {
		isExit = true;
		if (helpView != null && helpView.getVisibility() == View.VISIBLE) {
		    helpView.setVisibility(View.GONE);
		    return true;
		}
		return super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( DEBUG ) Log.d("EditImageView","image edit page onCreate ++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		Context context = getContext();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		isExit = true;
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
		
		// Clearing the second-edit flag means a later initViews leaves the title bar hidden.
		if ( mBarcodeConfig != null && mBarcodeConfig.isSecondEdit() ) {
			mBarcodeConfig.setIsSecondEdit(false);
		}
	}
	
	@Override
	public void onResume() {
		isExit = false;
		super.onResume();
		if (DEBUG) Log.d("EditImageView", "image edit page onResume ++++++++++++++++++++++++++++++++++++++++++++++++++++++");

		// After onDetachedFromWindow the bitmap is null, so a later resume triggers a fresh load.
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			if (DEBUG) {
				Log.d("EditImageView", "&&&&&& Directly set the bitmap, do not fetch");
			}
		} else {
			if (DEBUG) {
				Log.d("EditImageView", "&&&&&& fetch image bitmap");
			}
			//流程进入
			loadImage();
		}
		
		// Before the first image is displayed the listener is null, so this only re-enables one
		// created by an earlier display.
		if ( null != mOrientationEventListener && mOrientationEventListener.canDetectOrientation() ) {
			mOrientationEventListener.enable();
		}
		
	}
	
	public void recycledBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * Hides the tip and language views, recycles the owned bitmap and clears the static image
	 * data. A later load therefore needs imageUri or a new setData call.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if ( DEBUG ) Log.d("EditImageView","onDetachedFromWindow");
		if(null != mTipTextView){
		    mTipTextView.setVisibility(View.GONE);
		}
		if ( null != mLanguageChoiceLayout ) {
			mLanguageChoiceLayout.setVisibility(View.GONE);
		}
		recycledBitmap(currentBitmap);
		currentBitmap = null;
		imageData = null;
	}
	
	public void setBarcodeLoadingView(BarcodeLoadingView loadingView) {
  	}
	public BarcodeConfig getBarcodeConfig() {
		return mBarcodeConfig;
	}

	/**
	 * Listens to device orientation. When the angle settles near a new quarter turn, it tells
	 * every registered RotateObserver the new rotation and animates those that ask for it from the
	 * old angle back to rest.
	 */
	public static class BarcodeOrientationListener extends OrientationEventListener {

		/**
		 * A set, so registering the same observer twice keeps only one entry.
		 */
		HashSet observers;
		
		/**
		 * Starts at 0 and holds the last rotation sent to observers, which is always -90, 0 or 90.
		 */
		int lastRotation;
		
		public BarcodeOrientationListener(Context context) {
			super(context);
			initObservers();
		}

		public BarcodeOrientationListener(Context context, int rate) {
			super(context, rate);
			initObservers();
		}

		private RotateAnimation createRotateAnimation(float from, float to) {
			RotateAnimation rotate = new RotateAnimation(from, to,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
					0.5F);
			rotate.setDuration(200L);
			rotate.setFillAfter(true);
			return rotate;
		}

		private void initObservers() {
			observers = new HashSet();
		}

		public int getmLastRotation() {
			return lastRotation;
		}

		@Override
		public void onOrientationChanged(int angle) {
			
			// -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when no angle can be
			// read.
			if (angle == -1) {
				return;
			}
			// Angles whose remainder mod 90 is 31 to 59 are dropped, so rotation changes only when
			// the device is clearly near a quarter turn. For example, 100 (remainder 10) passes,
			// but 130 (remainder 40) does not.
			int remainder = angle % 90;
			if (remainder <= 30 || remainder >= 60) {
			} else {
				return;
			}
			
			// Rounds to the nearest quarter turn and maps it to -90, 0 or 90. For example, 100
			// gives round 1 and (90-180)%180 = -90; 270 gives round 3 and 90; 0, 180 and 350 all
			// give 0.
			int round = (angle + 45) / 90;
			int rotation = (round*90-180)%180;
			
		    if ( lastRotation != rotation) {
		    	// Observers animate from the difference to 0; going from 0 to -90, for example,
		    	// animates from 90 down to 0 degrees.
		    	float fromDegrees = lastRotation - rotation;
		    	float toDegrees = 0;
		    	Iterator iter = observers.iterator();
		    	while ( iter.hasNext() ) {
		    		RotateObserver o = (RotateObserver)iter.next();
					o.onRotationChanged(rotation);
					if ( o.needAnimation() && o instanceof View ) {
						View v =(View)o;
						RotateAnimation rotateAnimation = createRotateAnimation(
								fromDegrees, toDegrees);
						v.startAnimation(rotateAnimation);
					}
		    	}
		    	lastRotation = rotation;
		    }
		}
		
		/**
		 * A null observer is ignored.
		 */
		public void registerOberserver(RotateObserver o) {
			if ( null != o ) {
				observers.add(o);
			}
		}
	}

	//引用的上层，回调set接口
	public  interface IEditImageViewCallbackClient{
		void onRePhotograph(View v);
	}
}
