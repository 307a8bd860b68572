/*
 * Caches the absolute path of the app's internal files directory, resolving it from a context on
 * first read.
 */
package com.baidu.platform.comapi.util.os;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platform.comapi.ContextHolder;

/**
 * 路径信息
 */

public class PathInfo implements Info{
	
	private String mOutputDirPath;

	@Override
	public void init(Context context) {
		mOutputDirPath = context.getFilesDir().getAbsolutePath();
	}
	
	 /**
     * 获取App的输出路径
     *
     * @return App的输出路径
     */
	public String getOutputDirPath() {
		// When init was never called, the path is resolved with the context from ContextHolder.
		if (TextUtils.isEmpty(mOutputDirPath)) {
			init(ContextHolder.getApplicationContext());
		}
		return mOutputDirPath;
	}

}
