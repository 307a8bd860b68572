/*
 * Handles the confirm button of the quit dialog by calling the page's quitGroup, whichever button
 * id is passed.
 */
package com.baidu.searchbox.push.set;

import android.content.DialogInterface;

class QuitGroupClickListener implements DialogInterface.OnClickListener {
    final GroupSettingsPage page;

    QuitGroupClickListener(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.page.quitGroup();
    }
}
