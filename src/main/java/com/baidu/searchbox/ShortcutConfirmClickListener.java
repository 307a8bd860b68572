/*
 * On a dialog click, whichever button it is, asks ShortcutHelper to create the shortcut.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

final class ShortcutConfirmClickListener implements
    DialogInterface.OnClickListener {
    ShortcutConfirmClickListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        ShortcutHelper.createShortcut();
    }
}
