/*
 * A dialog click listener whose onClick ignores its arguments and does nothing.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
