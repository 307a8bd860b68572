/*
 * Handles a tap on the order context menu. Item id 0 opens a confirmation dialog built from the
 * four strings given to the constructor. Its positive button hands off to DeleteConfirmListener,
 * which removes the order at the fragment's selected position. The negative button has no
 * listener, so it only closes the dialog.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.menu.ContextMenuItem;

/**
 * Click listener responsible for showing a dialog to confirm order delete.
 * Called after user taps on the menu item in the context menu.
 */
class DeleteOrderMenuListener implements ContextMenuItem.MenuItemClickListener {
    final OrderCenterActivity.OrderListFragment category;
    final String title;
    final String message;
    final String positiveText;
    final String negativeText;

    DeleteOrderMenuListener(OrderCenterActivity.OrderListFragment category, String title, String message, String positiveText,
            String negativeText) {
        this.category = category;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        switch (item.getItemId()) {
        case 0: /* Delete */
            new AlertDialogView.AlertDialogBuilder(category.mContext).setTitle(title).setMessage(message)
                    .setPositiveButton(positiveText, new DeleteConfirmListener(this))
                    .setNegativeButton(negativeText, null).show();
            break;
        // Any other item id is ignored.
        default:
            break;
        }
    }
}
