/*
 * Sets up the edit-image help screen when it is created. It forces the host activity into portrait
 * if one is found, fills itself with the layout resource named by a string, and paints its
 * background with a colour resource looked up by name.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.FragmentView;
import com.baidu.searchbox.qrcode.utils.ActivityUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

public class EditImageHelpView extends FragmentView{
	public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;
	public EditImageHelpView(Context context) {
		super(context);
	}

	public EditImageHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditImageHelpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * The colour resource ID is resolved by name at run time and then turned into a colour value.
	 */
	private void applyBackground() {
		int drawableId = ResUtils.getColorResId(getContext(), "edit_image_help_bg");
		setBackgroundColor(getContext().getResources().getColor(drawableId));
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
        final Context context = getContext();
        Activity activity = ActivityUtils.getActivity(context);
    	// When no activity is found for this context, the orientation is left as it is.
    	if (null != activity)
    		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		int layoutId = ResUtils.getLayoutResId(context, "edit_image_helper");
		
		// With attachToRoot set to true, the inflated views become children of this view.
		LayoutInflater.from(context).inflate(layoutId, this,true);
        applyBackground();
	}
}
