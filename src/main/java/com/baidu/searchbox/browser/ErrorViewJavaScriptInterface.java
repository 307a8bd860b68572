/*
 * Gives page JavaScript two calls on the error page, reload and go back. Each call is logged with
 * this object's log context and then passed to the listener when one is set.
 */
package com.baidu.searchbox.browser;

import android.webkit.JavascriptInterface;

import com.baidu.browser.explore.BdErrorView;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.common.log.CommonLogBuilder;

public class ErrorViewJavaScriptInterface implements NoProGuard{
	public static final String JAVASCRIPT_INTERFACE_NAME = "flyflow_webkit_js";
	private CommonLogBuilder.LogContext mLogContext;
	private BdErrorView.EventListener mListener;
	
	/**
	 * Returns this so it can be chained at creation; calls log with whatever context is set when
	 * they arrive.
	 */
	public ErrorViewJavaScriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner logContextOwner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(logContextOwner, "ErrorViewJavaScriptInterface");
        return this;
    }
	
	public void setListener(BdErrorView.EventListener listener){
		this.mListener = listener;
	}
	
	@JavascriptInterface
    public void onReload() {
    	new CommonLogBuilder(mLogContext).methodName("onReload").log();
    	// With no listener the call is only logged.
    	if (mListener != null)
    		mListener.onErrorPageRefresh();
    }
	
	@JavascriptInterface
	public void onGoBack(){
		new CommonLogBuilder(mLogContext).methodName("onGoBack").log();
		if (mListener != null)
			mListener.onErrorPageGoBack();
	}
}
