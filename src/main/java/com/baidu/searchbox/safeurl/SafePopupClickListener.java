/*
 * Click handler for the safe popup's single button. It holds the same type value that chose the
 * popup's text, so the action matches the label.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;
import android.view.View;

class SafePopupClickListener implements View.OnClickListener {
    final SafeUrlManager host;
    final int buttonType;

    SafePopupClickListener(SafeUrlManager self, int type) {
        host = self;
        buttonType = type;
    }

    @Override
    public void onClick(View view) {
        // Types 0 and 1 both request the download; any other value skips the action but is still
        // logged and still closes the popup.
        switch (buttonType) {
            case 0:
            case 1:
                host.downloadWeishi();
                break;
            case 2:
                host.gotoOpenClaims();
                break;
            case 3:
                host.gotoClaims();
                break;
            default:
        }
        host.logStat(host.mContext, "010350",
                String.valueOf(buttonType));
        if (SafeUrlManager.DEBUG) {
            Log.d("SafeUrlStat", "UB_BROWSER_SAFE_URL_SAFE_BUTTON_CLICK "
                    + buttonType);
        }
        host.dismissPopup();
    }
}
