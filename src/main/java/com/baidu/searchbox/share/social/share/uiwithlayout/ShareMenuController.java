/*
 * Keeps at most one share popup per controller. show validates its arguments, builds and displays
 * a new ShareMenuPopup, and installs a ShareMenuDismissListener that clears the popup field once
 * the window closes. hide, setOrientation and isShowing act only on a popup that is present and
 * showing, so calling them before show or after dismissal does nothing or reports false.
 */
package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareHandler;
import com.baidu.searchbox.share.base.utils.Validator;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;

/**
 * Controller for  SocialShare.
 *
 */
public class ShareMenuController {

    private Context mContext;
    ShareMenuPopup popup;

    public ShareMenuController(Context context) {
        setContext(context);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void show(View anchor, ShareContent content, SocialShare.Theme theme, ShareCallback listener,
                     ShareHandler shareCallback, boolean isTextAndImage, boolean isShowBanner, int flag) {
        Validator.notNull(anchor, "parent");
        Validator.notNull(content, "content");
        Validator.notNull(theme, "theme");
        
		// The product id on the caller's content is set to "1" before the content is handed to the
		// popup.
		content.setProductId("1");

        // Every call builds a new popup, and the field now points at it in place of any earlier
        // one.
        popup = new ShareMenuPopup(mContext, theme, isTextAndImage, isShowBanner, flag);
        popup.show(anchor, content, listener, shareCallback);
        popup.setOnDismissListener(new ShareMenuDismissListener(this));
    }

    public void setOrientation(int orientation) {
        if (popup != null && popup.isShowing()) {
            popup.setOrientation(orientation);
        }
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
