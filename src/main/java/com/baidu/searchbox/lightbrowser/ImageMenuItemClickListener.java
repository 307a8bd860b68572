/*
 * Handles the image context menu in the light browser view, acting on the view's current image
 * URL. The menu is closed first. The item id then selects one of five actions: a download, the
 * in-app picture browser, a wallpaper screen, a login-gated save to cloud storage, or a search by
 * image. Unknown ids do nothing. The save path hands off to SaveToYunCallback and then
 * SaveToYunTask, which reads mImageUrl again when it runs.
 */
package com.baidu.searchbox.lightbrowser;

import android.text.TextUtils;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity;
import com.baidu.searchbox.discovery.picture.PictureWallpaperActivity;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

class ImageMenuItemClickListener implements ContextMenuItem.OnItemClickListener {
    final LightBrowserView lightBrowserView;

    ImageMenuItemClickListener(LightBrowserView lightBrowserView) {
        this.lightBrowserView = lightBrowserView;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        // Closing happens before the switch, so the menu goes away even for ids that do nothing.
        item.closeMenu();
        switch (item.getItemId()) {
            case 6:
                if (!TextUtils.isEmpty(lightBrowserView.mImageUrl)) {
                    SearchBoxDownloadManager.getInstance(lightBrowserView.getContext())
                            .doDownload(lightBrowserView.mImageUrl, lightBrowserView.mImageUrl, null, null, "image/*", -1L);
                    StatisticsHelper.onEvent(lightBrowserView.getContext(), "014507", "light");
                }
                break;
            case 7:
                if (!TextUtils.isEmpty(lightBrowserView.mImageUrl)) {
                    // The picture browser takes a list, so the single URL is wrapped and shown at
                    // index 0.
                    List<String> urls = new ArrayList<>();
                    urls.add(lightBrowserView.mImageUrl);
                    LightPictureBrowseActivity.startFromParams(lightBrowserView.getContext(),
                            new PictureBrowseParams().setUrls(urls).setIndex(0).setSource("menu_light"));
                }
                break;
            case 8:
                if (!TextUtils.isEmpty(lightBrowserView.mImageUrl)) {
                    PictureWallpaperActivity.start(lightBrowserView.getContext(), lightBrowserView.mImageUrl, "5", false);
                    // Sets the activity transition animations for the wallpaper screen: it slides
                    // in from the bottom and out to the bottom.
                    BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold,
                            R.anim.slide_out_to_bottom);
                }
                break;
            case 10:
                // The statistics event is logged before the login check, so it is counted even if
                // the user never logs in.
                StatisticsHelper.onEvent(lightBrowserView.getContext(), "014517", "light");
                DeviceUtils.checkLogin(lightBrowserView.getContext(), new SaveToYunCallback(this));
                break;
            case 11:
                // Unlike the other image items, this checks only for null, so an empty URL still
                // starts a search.
                if (lightBrowserView.mImageUrl != null) {
                    SearchManager.searchByImage(lightBrowserView.getContext(), lightBrowserView.mImageUrl,
                            lightBrowserView.mUrl, SearchManager.ImageSource.LIGHTAPP);
                    StatisticsHelper.onEvent(lightBrowserView.getContext(), "014518", "light");
                }
                break;
            default:
                break;
        }
    }
}
