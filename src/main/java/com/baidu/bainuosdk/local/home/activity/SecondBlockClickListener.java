/*
 * Handles a tap on the second user block. It reads entry 1 of the owning UserBlockView's list at
 * click time, reports position 2 with that entry's banner id, then opens its cont and h5url target
 * through PluginInvoker.
 */
package com.baidu.bainuosdk.local.home.activity;

import android.view.View;

import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class SecondBlockClickListener implements View.OnClickListener{
	
	final UserBlockView blockView;
	
	SecondBlockClickListener(UserBlockView value) {
		blockView = value;
	}

	@Override
	public void onClick(View v) {
		// The list must hold at least two entries, or get(1) throws IndexOutOfBoundsException.
		String params = StatReporter.buildParams("userblock", String.valueOf(2), blockView.userBlock.get(1).bannerId);
		StatReporter.getInstance().reportPosition(blockView.mContext, "Home", "home_userblock_click", 2, blockView.userBlock.get(1).bannerId);
		
		PluginInvoker.invoke(blockView.mContext, blockView.userBlock.get(1).cont, blockView.userBlock.get(1).h5url, params);
	}
	
}
