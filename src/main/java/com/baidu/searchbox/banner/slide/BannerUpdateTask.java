/*
 * Runnable that passes a server-supplied store builder to updateBannersBatch.
 * requestUpdateIfChanged schedules it so the merge, image downloads and file write run as a
 * separate task.
 */
package com.baidu.searchbox.banner.slide;

import com.baidu.searchbox.banner.slide.SlideBannerProto.BannerStore.BannerStoreBuilder;

class BannerUpdateTask implements Runnable {

    final HomeSlideBannerManager manager;
    final BannerStoreBuilder banner;

    BannerUpdateTask(HomeSlideBannerManager manager, BannerStoreBuilder banner) {
        this.manager = manager;
        this.banner = banner;
    }

    @Override
    public void run() {
        this.manager.updateBannersBatch(this.banner);
    }

}
