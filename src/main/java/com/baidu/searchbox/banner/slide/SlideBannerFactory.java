/*
 * Maps a numeric banner type to a BannerSlideView implementation.
 */
package com.baidu.searchbox.banner.slide;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

public final class SlideBannerFactory {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = SlideBannerFactory.class.getSimpleName();

    /**
     * create Slide Banner View
     *
     * @param bannerType 横幅广告的视图类型
     * @return 具体类型的视图包装
     */
    public static BannerSlideView createBanner(int bannerType) {
        // Type 1 gives a new SlideBannerProvider on every call. Any other value returns null, so
        // callers must check.
        BannerSlideView bannerView = null;
        switch (bannerType) {
            case 1:
                bannerView = new SlideBannerProvider();
                if (DEBUG) {
                    Log.d(TAG, "create HomeSlideBanner!");
                }
                break;
            default:
                break;
        }
        return bannerView;
    }

}
