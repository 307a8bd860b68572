/*
 * Shows a short Toast confirming that a shortcut was added, choosing the message string by
 * shortcut type. CloudShortcutSpUtil.showAddLauncherToast creates it and passes it to
 * Utility.runOnUiThread.
 */
package com.baidu.searchbox.shortcut;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil.ShortCutType;

final class ShortcutToastTask implements Runnable {

    final ShortCutType type;

    final Context context;

    ShortcutToastTask(ShortCutType type, Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public void run() {
        int id = 0;
        // Types are compared by their mType strings, which differ for each constant; a type with
        // no branch, such as BARCODE, returns without showing a Toast.
        if (TextUtils.equals(type.mType, ShortCutType.NOVEL.mType)) {
            id = R.string.novel_add_to_shelf_shortcut;
        } else if (TextUtils.equals(type.mType, ShortCutType.CAMERA.mType)) {
            id = R.string.barcode_add_launcher;
        } else if (TextUtils.equals(type.mType, ShortCutType.FILM.mType)) {
            id = R.string.video_add_launcher;
        } else if (TextUtils.equals(type.mType, ShortCutType.DISCOVERY.mType)) {
            id = R.string.discovery_add_launcher;
        } else if (TextUtils.equals(type.mType, ShortCutType.SPEECH.mType)) {
            id = R.string.speech_add_launcher;
        } else if (TextUtils.equals(type.mType, ShortCutType.GUARD.mType)) {
            id = R.string.guard_add_launcher;
        } else {
            return;
        }
        Toast toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        toast.show();
    }

}
