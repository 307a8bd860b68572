/*
 * Turns a poster bitmap decoded by the Fresco image pipeline into a home-screen shortcut. The
 * bitmap is copied, given rounded corners by VideoAlbumShortcutHelper.toRoundedBitmap, and
 * installed through ShortcutUtils.addShortcut. The stored command goes into the extras bundle, so
 * tapping the icon starts VideoAlbumShortCutsActivity, which reads that same "command" key.
 * Failure and cancellation add no shortcut and show no tip.
 */
package com.baidu.searchbox.video.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.ShortcutUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

final class ShortcutBitmapCallback extends BaseBitmapDataSubscriber {
        final String command;
        final Context context;
        final String name;

        ShortcutBitmapCallback(String command, Context context, String name) {
            this.command = command;
            this.context = context;
            this.name = name;
        }

        @Override
        protected void onNewResultImpl(Bitmap srcBitmap) {
            // The pipeline can hand over a null or already recycled bitmap, and drawing from
            // either would fail, so nothing is added.
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                return;
            }

            Bundle bundle = new Bundle();
            // The key must stay "command", because VideoAlbumShortCutsActivity reads exactly this
            // extra.
            bundle.putString("command", command);
            // The pipeline owns srcBitmap and may release it once this callback returns, so a
            // mutable copy is made. When the config is unknown (null), ARGB_8888 is used for the
            // copy.
            Bitmap bitmap = srcBitmap.getConfig() == null ? srcBitmap.copy(Bitmap.Config.ARGB_8888, true) :
                    srcBitmap.copy(srcBitmap.getConfig(), true);
            Bitmap shortcutBitmap = VideoAlbumShortcutHelper.toRoundedBitmap(bitmap);

            ShortcutUtils.addShortcut(context, name, shortcutBitmap, "android.intent.action.MAIN",
                    VideoAlbumShortCutsActivity.class
                            .getName(),
                    bundle, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The tip is shown after every shortcut that is added, not only the first.
            String tip = context.getString(R.string.shortcuts_first_tip);
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>>
                                             dataSource) {
            // A failed poster download is dropped silently, so no shortcut is created and the user
            // gets no tip.
            return;
        }

        @Override
        public void onCancellation(DataSource<CloseableReference<CloseableImage>>
                                           dataSource) {
            super.onCancellation(dataSource);
        }
}
