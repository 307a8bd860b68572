/*
 * On the positive button, shows a long toast telling the user the switch takes effect only after
 * leaving and reopening the app; the choice itself was already saved on each tap.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;
import android.widget.Toast;

class AbTestConfirmListener implements DialogInterface.OnClickListener {
    final AbTestClickListener parentListener;

    AbTestConfirmListener(AbTestClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(parentListener.activity.getBaseContext(), "开关生效需要退出手百重新进入", Toast.LENGTH_LONG).show();
    }
}
