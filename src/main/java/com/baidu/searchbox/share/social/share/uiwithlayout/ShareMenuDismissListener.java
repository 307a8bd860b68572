package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.widget.PopupWindow.OnDismissListener;

/**
 * <p>Listener that clears the controller's popup when it is dismissed.</p>
 *
 */
class ShareMenuDismissListener implements OnDismissListener {

	final ShareMenuController controller;

	ShareMenuDismissListener(ShareMenuController controller) {
		this.controller = controller;
	}

	@Override
	public void onDismiss() {
		controller.popup = null;
	}

}
