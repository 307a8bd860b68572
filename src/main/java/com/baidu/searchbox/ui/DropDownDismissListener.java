/*
 * Dismiss listener for the suggestion popup; it holds the click listener that built the popup and
 * takes no action on dismissal.
 */
package com.baidu.searchbox.ui;

import com.baidu.android.ext.widget.PopupWindow;

class DropDownDismissListener implements PopupWindow.OnDismissListener {

    final DropDownPopupClickListener owner;
    
    DropDownDismissListener(final DropDownPopupClickListener outer) {
        owner = outer;
    }
    
    @Override
    public void onDismiss() {
    }

}
