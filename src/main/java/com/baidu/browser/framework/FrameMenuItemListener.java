/*
 * Maps a context-menu item id to an action on the current window, its frame view or an image URI.
 * The same id can mean different things depending on which menu it came from. Items from the
 * window pop menu act on the anchor URL directly. Items from the anchor-image menu build a browser
 * message and pass it to the window's requestFocusNodeHref. Image actions read the frame view's
 * mPathUri, and most branches log a statistics event after acting.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.browser.Browser;
import com.baidu.browser.abblock.AdBlockInfo;
import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity;
import com.baidu.searchbox.discovery.picture.PictureWallpaperActivity;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;
import com.baidu.searchbox.discovery.picture.utils.PictureEnvUtils;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.enhancement.SchemaMenuManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.DeviceUtils;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Handles clicks on the items of the frame view's context menus.
class FrameMenuItemListener implements ContextMenuItem.MenuItemClickListener {

    /**
     * The frame view that owns both menus; its menus, window wrapper, browser and image URI are
     * read afresh on each click.
     */
    final BdFrameView frameView;

    FrameMenuItemListener(BdFrameView view) {
        frameView = view;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        // The menu is compared by identity with the frame view's menus to tell which popup the
        // item came from. A menu matching neither makes ids 1, 2 and 3 do nothing.
        MenuBuilder menu = item.getMenu();
        switch (item.getItemId()) {
            case 1: { // open
                if (menu == frameView.mWindowPopMenu) {
                    if(frameView.mWindowWrapper.getCurrentWindow() != null){
                        frameView.mWindowWrapper.getCurrentWindow().openSelectedUrl();
                    }
                } else if (menu == frameView.mAnchorImagePopMenu) {
                    // The message may be null, and then nothing happens. Otherwise the current
                    // window is stored in message.obj before the message is passed to
                    // requestFocusNodeHref.
                    Message message = frameView.mBrowser.createMessage104();
                    if (message != null && frameView.mWindowWrapper.getCurrentWindow() != null) {
                        message.obj = frameView.mWindowWrapper.getCurrentWindow();
                        frameView.mWindowWrapper.getCurrentWindow().requestFocusNodeHref(message);
                    }
                }
                break;
            }

            case 2: { // open in a new window
                if(frameView.mWindowWrapper.getCurrentWindow() != null) {
                    if (menu == frameView.mWindowPopMenu) {
                        if( frameView.mWindowWrapper.getCurrentWindow() != null ) {
                            // Enhancement-scheme anchors open a scheme menu built from the anchor
                            // URL, the page URL and the tab id instead of a new window.
                            if ( SchemaMenuManager.isEnhancementScheme(frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl(),
                                                                       frameView.getContext()) ) {
                                SchemaMenuManager.showMenuFrom(frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl(),
                                                               frameView.mWindowWrapper.getCurrentWindow().getCurrentUrl(),
                                                               frameView.getContext(),
                                                               frameView.mWindowWrapper.getCurrentWindow().getWindowTabId());

                            } else {
                                // The logged value is the window count minus one, floored at zero.
                                // With 3 open windows it logs "2", and with 0 windows it logs "0"
                                // rather than "-1".
                                StatisticsHelper.onEventWithValue(frameView.mContext, "010318",
                                                                   Integer.toString(Math.max(frameView.mWindowWrapper.getWindowSize() - 1, 0)));
                                frameView.mWindowWrapper.createNewWindowOpenUrl(frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl(),
                                                                               frameView.mWindowWrapper.getCurrentWindow(), false);

                            }
                        }
                    } else if (menu == frameView.mAnchorImagePopMenu) {
                        // Here the event is logged only after the href request is made, so a null
                        // message or a missing window records nothing.
                        Message message = frameView.mBrowser.createMessage105();
                        if (message != null && frameView.mWindowWrapper.getCurrentWindow() != null) {
                            message.obj = frameView.mWindowWrapper.getCurrentWindow();
                            frameView.mWindowWrapper.getCurrentWindow().requestFocusNodeHref(message);
                            StatisticsHelper.onEventWithValue(frameView.mContext, "010318",
                                                               Integer.toString(Math.max(frameView.mWindowWrapper.getWindowSize() - 1, 0)));
                        }
                    }
                }
                break;
            }

            case 3: { // copy link url
                if (menu == frameView.mWindowPopMenu) {
                    if(frameView.mWindowWrapper.getCurrentWindow() != null) {
                        frameView.mBrowser.copyToClipboard(frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl());
                    }
                } else if (menu == frameView.mAnchorImagePopMenu) {
                    // Unlike ids 1 and 2, this message does not get the window in message.obj
                    // before the href request.
                    Message message = frameView.mBrowser.createMessage103();
                    if (message != null && frameView.mWindowWrapper.getCurrentWindow() != null) {
                        frameView.mWindowWrapper.getCurrentWindow().requestFocusNodeHref(message);
                    }
                }
                break;
            }

            case 4: {
                // The URL depends on the menu: the anchor URL for the window pop menu, the page
                // URL for any other menu, and null when there is no current window.
                final String url;
                if (frameView.mWindowWrapper.getCurrentWindow() == null) {
                    url = null;
                } else if (menu == frameView.mWindowPopMenu) {
                    url = frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl();
                } else {
                    url = frameView.mWindowWrapper.getCurrentWindow().getUrl();
                }
                if(frameView.mWindowWrapper.getCurrentWindow() != null) {
                    Browser.openBookmarkHistory(frameView.mContext, url, frameView.mWindowWrapper.getCurrentWindow().getTitle());
                }
                // The event is logged even when there is no window and nothing was opened.
                StatisticsHelper.onEvent(frameView.mContext, "010323");
                break;
            }

            case 6: { // download image
                if (frameView.mPathUri != null) {
                    // Local file images go through the picture download trigger, which casts the
                    // context to an Activity. Any other scheme goes to the frame view's download
                    // path with null headers and a length of -1.
                    if (TextUtils.equals(frameView.mPathUri.getScheme(), "file")) {
                        PictureEnvUtils.triggerDownload((Activity) frameView.getContext(), frameView.mPathUri.toString());
                    } else {
                        frameView.onDownloadStartNoStream(frameView.mPathUri.toString(), null, null, null, -1L);
                    }
                    StatisticsHelper.onEventWithValue(frameView.mContext, "014507", "main");
                }
                break;
            }
            case 7: // view image
                if (frameView.mPathUri != null) {
                   String url = frameView.mPathUri.toString();
                   // The viewer gets a one-item list holding just this image, opened at index 0.
                   List<String> list = new ArrayList<>();
                   list.add(url);
                   LightPictureBrowseActivity.startFromParams(frameView.mContext, new PictureBrowseParams()
                           .setUrls(list).setIndex(0).setSource("menu_main"));
                }
                break;

            case 8: { // set image as wallpaper
                if(frameView.mPathUri != null){
                    String url = frameView.mPathUri.toString();
                    if (BdFrameView.DEBUG) {
                        Log.d("BdFrameView",
                                "BdFrameView#onClick " + " set wallpaper, image url = " + url);
                    }

                    PictureWallpaperActivity.start(frameView.mWindowWrapper.getContext(), url, "2", false);
                    // The transition is set right after starting the wallpaper screen, using the
                    // slide-in and slide-out animations from the resources.
                    BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
                }
                break;
            }
            case 9: // text selection mode
                if(frameView.mWindowWrapper.getCurrentWindow() != null) {
                    frameView.mWindowWrapper.getCurrentWindow().setUpSelect();
                }
                break;

            case 10: {
                // Leaving early here also skips the statistics event below.
                if (frameView.mWindowWrapper.getCurrentWindow() == null) {
                    break;
                }
                final String url = frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl();
                // The anchor URL is read here and passed to the listener together with this
                // handler.
                DeviceUtils.checkAndRun(frameView.mContext, new CloudSaveListener(this, url));
                StatisticsHelper.onEventWithValue(frameView.mContext, "014517", "main");
                break;
            }

            case 11: // search similar pictures
                // Both a current window and a non-null anchor URL are required; otherwise nothing
                // is searched or logged.
                if(frameView.mWindowWrapper.getCurrentWindow() != null
                   && frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl() != null){
                    SearchManager.searchByImage(
                                            frameView.mContext,
                                            frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl(),
                                            frameView.mWindowWrapper.getCurrentWindow().getCurrentUrl(),
                                            SearchManager.ImageSource.BROWSER);
                    StatisticsHelper.onEventWithValue(frameView.mContext, "014518", "main");
                }
                break;
            case 12: {
                // Unlike most ids, this one checks no window or URI before delegating.
                frameView.handleBarcode();
                break;
            }
            case 13: { // block url
                if(frameView.mWindowWrapper.getCurrentWindow() != null
                            && frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl() != null){
                    if (BdFrameView.DEBUG) {
                        Log.d("BdFrameView", "url=" + frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl());
                    }
                    AdBlockInfo adBlockInfo = new AdBlockInfo();
                    // The blocked host comes from the frame view's page URL, while the recorded
                    // URL is the anchor's. Blocking a link on page a.example/x stores host
                    // a.example together with the link URL.
                    Uri uri = Uri.parse(frameView.getCurrentUrl());
                    adBlockInfo.setHost(uri.getHost());
                    adBlockInfo.setTimestamp(System.currentTimeMillis());
                    adBlockInfo.setUrl(frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl());
                    AdBlockManager.recordVisit(frameView.mContext, adBlockInfo,
                            new AdBlockResultListener(this));

                    // The same host and anchor URL are reported as a click event, marked as coming
                    // from the tool menu.
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("from", "tool");
                    ext.put("type", "click");
                    ext.put("value", uri.getHost());
                    ext.put("page", frameView.mWindowWrapper.getCurrentWindow().getAnchorUrl());
                    UbcStatistics.onEvent("429", ext);
                }
                break;
            }
           // Ids without a case, such as 5, do nothing.
           default: {
                break;
            }
        }
    }
}
