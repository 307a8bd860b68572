/*
 * Caches the device identifier from DeviceId.getCUID, fetching it on first read if init has not
 * already run.
 */
package com.baidu.platform.comapi.util.os;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.platform.comapi.ContextHolder;

public class CuidInfo implements Info {
	
	private String cuid;

	@Override
	public void init(Context context) {
		cuid = DeviceId.getCUID(context);
	}

	public String getCuid() {
		// An empty or null identifier is fetched again on every call.
		if (TextUtils.isEmpty(cuid)) {
			init(ContextHolder.getApplicationContext());
		}
		return cuid;
	}

}
