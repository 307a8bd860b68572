/*
 * Caches the screen density in dpi, read once from the context's display metrics, with 160 used
 * when the platform is too old or reports zero.
 */
package com.baidu.platform.comapi.util.os;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.platform.comapi.ContextHolder;

public class DpiInfo implements Info {

	/**
	 * Default density value.
	 * {@link DisplayMetrics#densityDpi}
	 */
	public static final int DENSITY_DEFAULT = 160;
	
	
	/**
	 * -1 marks "not yet read", since the field is an int and cannot be empty like the string
	 * holders' fields.
	 */
	private int mDensityDpi = -1;

	@Override
	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// SDK levels 3 and below get the default.
		if (Build.VERSION.SDK_INT > 3) {
			mDensityDpi = dm.densityDpi;
		} else {
			mDensityDpi = DENSITY_DEFAULT;
		}

		// A reported density of zero is treated as unknown.
		if (mDensityDpi == 0) {
			mDensityDpi = DENSITY_DEFAULT;
		}
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @return 屏幕密度dpi
	 */
	public int getDensityDpi() {
		if (mDensityDpi == -1) {
			init(ContextHolder.getApplicationContext());
		}
		return mDensityDpi;
	}

}
