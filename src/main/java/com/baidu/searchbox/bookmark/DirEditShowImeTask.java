/*
 * Runnable that opens the soft keyboard for the directory name field, passing the application
 * context and the row's EditText.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.util.Utility;

class DirEditShowImeTask implements Runnable {

    final BookmarkDirEditActivity activity;

    DirEditShowImeTask(BookmarkDirEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utility.showInputMethod(activity.getApplication(),
                activity.nameEdit.getEditText());
    }
}
