package com.baidu.searchbox.qrcode.image.ui;

import android.view.View;

//引用的上层，回调set接口
	public  interface EditImageView$IEditImageViewCallbackClient{
		/**
		 * Implemented by the host; receives the view that triggered onRePhotograph.
		 */
		void onRePhotograph(View v);
	}
