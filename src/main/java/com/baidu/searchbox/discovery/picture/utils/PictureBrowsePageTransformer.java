/*
 * Fades, and slightly shifts against the swipe, the zoomable image inside each PictureBrowseView
 * page as a ViewPager scrolls; other page types are left untouched.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.searchbox.discovery.picture.widget.PictureBrowseView;

public class PictureBrowsePageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 0.39999998f;
    private static final float TRANSLATION_FACTOR = 0.089f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (view instanceof PictureBrowseView) {
            View target = ((PictureBrowseView) view).getZoomDraweeView();
            if (target != null) {
                // Pages more than one page width away get full alpha back.
                if (position < -1.0f) {
                    target.setAlpha(1.0f);
                } else if (position <= 0.0f) {
                    // The image moves opposite to the page and fades with distance, e.g. position
                    // -0.5 on a 1000px page gives translationX 44.5 and alpha 1 - 0.4 * 0.5 = 0.8.
                    target.setTranslationX(pageWidth * TRANSLATION_FACTOR * -position);
                    target.setAlpha(1.0f + (MAX_SCALE * position));
                } else if (position <= 1.0f) {
                    target.setTranslationX(pageWidth * TRANSLATION_FACTOR * -position);
                    target.setAlpha(1.0f - (MAX_SCALE * position));
                } else {
                    target.setAlpha(1.0f);
                }
            }
        }
    }
}
