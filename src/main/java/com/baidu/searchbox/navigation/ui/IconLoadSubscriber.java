/*
 * Fresco bitmap subscriber for one navigation icon request. A delivered bitmap is copied and set
 * on the item's icon view. If no usable bitmap arrives, or the load fails or is cancelled, a first
 * attempt falls back by having the item view load fallbackUrl with hasFallback false. Because the
 * retry's subscriber has hasFallback false, it never triggers another retry.
 */
package com.baidu.searchbox.navigation.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class IconLoadSubscriber extends BaseBitmapDataSubscriber {
    /**
     * True only for the first, theme-icon attempt. When false, the empty-bitmap, failure and
     * cancel paths do nothing.
     */
    final boolean hasFallback;
    final String fallbackUrl;
    final String url;
    final NavigationItemView itemView;
    final boolean nightMode;

    IconLoadSubscriber(NavigationItemView itemView, boolean hasFallback, String fallbackUrl, String url, boolean nightMode) {
        this.itemView = itemView;
        this.hasFallback = hasFallback;
        this.fallbackUrl = fallbackUrl;
        this.url = url;
        this.nightMode = nightMode;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        Bitmap newBitmap = null;

        // The bitmap belongs to the pipeline's closeable reference, which the base subscriber
        // releases after this method returns, so a copy is kept.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // A bitmap with no known config is copied as ARGB_8888.
                if (bitmap.getConfig() == null) {
                    newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    newBitmap = bitmap.copy(bitmap.getConfig(), true);
                }
                itemView.iconView.setImageBitmap(newBitmap);
                return;
            } catch (OutOfMemoryError error) {
                // Running out of memory during the copy falls through to the fallback below, after
                // requesting a garbage collection.
                System.gc();
            }
        }
        if (hasFallback && !TextUtils.isEmpty(fallbackUrl)) {
            itemView.loadIcon(url, fallbackUrl, nightMode, false);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (hasFallback) {
            // The placeholder matches night mode and stays visible while the fallback loads, or
            // for good if there is no fallback URL.
            int resId = nightMode ? R.drawable.navigation_default_icon : R.drawable.navigation_default_icon_othertheme;
            itemView.iconView.setImageResource(resId);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                itemView.loadIcon(url, fallbackUrl, nightMode, false);
            }
        }
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Cancellation is handled exactly like failure.
        if (hasFallback) {
            int resId = nightMode ? R.drawable.navigation_default_icon : R.drawable.navigation_default_icon_othertheme;
            itemView.iconView.setImageResource(resId);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                itemView.loadIcon(url, fallbackUrl, nightMode, false);
            }
        }
    }
}
