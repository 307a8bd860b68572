/*
 * Receives the ad-block flow layout's open-click callback on behalf of a frame view and
 * deliberately takes no action.
 */
package com.baidu.browser.framework;

import com.baidu.browser.abblock.AdBlockFlowLayout;

/* package */class AdBlockLayoutListener implements AdBlockFlowLayout.OpenClickListener {
	final BdFrameView frameView;

	AdBlockLayoutListener(final BdFrameView host) {
		frameView = host;
	}

	@Override
	public void onOpenClicked() {
		// intentionally does nothing
	}
}
