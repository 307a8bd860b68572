/*
 * Binds a feed ad row that shows an app name and a progress button, and drives that app's download
 * through a small status machine stored on the item's AdDownload record. Each bind attaches a
 * FeedAdDownloadClickListener for the current item, and the holder carries an ActionHandler whose
 * default version reads the status and then starts, pauses, resumes, installs or restarts the
 * download. Every change refreshes the button and is reported through sendAdRequest.
 * DownloadCallback receives events from AdDownloadUtils and writes them back into the same
 * AdDownload record. That record is the state shared by click handling, download callbacks and the
 * button, and the callbacks do nothing once the holder has been collected.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.util.AdDownloadUtils;
import com.baidu.searchbox.feed.ad.util.DownloadListener;
import com.baidu.searchbox.feed.ad.util.StopStatus;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.util.FeedToast;

import java.lang.ref.WeakReference;

class FeedAdOperateDownloadViewHolder extends FeedTemplateBase {

    /**
     * Gates every IllegalStateException thrown for impossible states; when it is false those paths
     * fall through quietly and the click or event is ignored.
     */
    protected static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private final TextView appNameView;
    private final FeedAdProgressButton progressButton;

    /**
     * Package-visible and non-final, so it can be replaced after construction; the constructor
     * installs a DefaultActionHandler.
     */
    ActionHandler actionHandler;

    FeedAdOperateDownloadViewHolder(int viewType, View itemView) {
        super(viewType, itemView);
        appNameView = (TextView) findView(FeedResources.IdRes.feed_ad_operate_download_app_name);
        progressButton = (FeedAdProgressButton) findView(FeedResources.IdRes.feed_ad_operate_progress_button);
        itemView.setBackgroundColor(getResources().getColor(FeedResources.Color2.feed_ad_download_bar_bg));
        actionHandler = new DefaultActionHandler();
    }

    @Override
    protected void onBind(final FeedItem data, boolean nightMode) {
        // The button's listener is set at every bind, in bindIfNeeded.
    }

    @Override
    public void bindIfNeeded(FeedItem data, boolean nightMode) {
        super.bindIfNeeded(data, nightMode);
        // onBind runs for the row's first item only; the button acts on the item bound now.
        progressButton.setOnClickListener(new FeedAdDownloadClickListener(this, data));
        // The name and colour change only when ad info and operate.desc are present; otherwise a
        // recycled row keeps the text set by an earlier item.
        if (hasAdInfo(data) && (data.itemData.operate.desc != null)) {
            appNameView.setText(data.itemData.operate.desc.text);
            updateTitleColor(data, nightMode);
        }
    }

    /**
     * Chooses one of four colours from night mode and read state; for example nightMode true with
     * read false gives feed_title_txt_color_cu.
     */
    private void updateTitleColor(FeedItem data, boolean nightMode) {
        int titleColor;
        if (nightMode) {
            titleColor = data.read ? FeedResources.Color2.feed_title_txt_color_cr : FeedResources.Color2.feed_title_txt_color_cu;
        } else {
            titleColor = data.read ? FeedResources.Color2.feed_title_txt_color_nr : FeedResources.Color2.feed_title_txt_color_nu;
        }
        appNameView.setTextColor(getResources().getColor(titleColor));
        // Runs after the read colour has been set, so a liked item with a non-zero shownCount is
        // shown highlighted whatever its read state.
        if (data.isLiked() && (data.shownCount != 0)) {
            appNameView.setTextColor(getResources().getColor(FeedResources.Color2.feed_title_tts_high_light));
        }
    }

    /**
     * Reports whether AdDownloadUtils.installApk succeeded, using the application context;
     * handleSuccessState treats false as a cue to download again.
     */
    private static boolean installPackage(final Context context, final String packageName, Uri uri) {
        return AdDownloadUtils.installApk(FeedRuntime.getAppContext(), packageName, uri);
    }

    /**
     * Null-safe walk down to the package name; an empty name counts as missing, so dispatchAction
     * ignores the click.
     */
    private static boolean hasPackageName(FeedItem data) {
        return hasAdInfo(data) && (data.itemData.extraData != null) && (data.itemData.extraData.adDownload != null)
            && !TextUtils.isEmpty(data.itemData.extraData.adDownload.packageName);
    }

    /**
     * While downloading, the button shows the percent, which setProgress renders as "N%"; every
     * other status shows a label, and setText also resets the fill to zero.
     */
    private static void updateDownloadButton(final FeedAdOperateDownloadViewHolder holder, final FeedItemData.AdDownload adDownload) {
        if (adDownload.status == FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING) {
            holder.progressButton.setProgress(adDownload.percent);
        } else {
            String text = holder.getResources().getString(getButtonTextRes(adDownload.status));
            holder.progressButton.setText(text);
        }
    }

    /**
     * Label shown for a status: NONE shows download, PAUSED shows continue and SUCCESS shows
     * install, and any unexpected value falls back to download.
     */
    private static int getButtonTextRes(FeedItemData.AdDownload.STATUS status) {
        int res;
        switch (status) {
            case STATUS_NONE:
                res = FeedResources.StringRes.feed_ad_button_download;
                break;
            case STATUS_DOWNLOADING:
                res = FeedResources.StringRes.feed_ad_button_pause;
                break;
            case STATUS_PAUSED:
                res = FeedResources.StringRes.feed_ad_button_continue;
                break;
            case STATUS_SUCCESS:
                res = FeedResources.StringRes.feed_ad_button_install;
                break;
            default:
                res = FeedResources.StringRes.feed_ad_button_download;
                break;
        }
        return res;
    }

    /**
     * The cycle a click moves through: NONE to DOWNLOADING, DOWNLOADING to PAUSED, PAUSED back to
     * DOWNLOADING, and SUCCESS to NONE. It feeds getTransitionLog, and pauseDownload also uses it
     * to set the new status.
     */
    static FeedItemData.AdDownload.STATUS getNextStatus(FeedItemData.AdDownload.STATUS current) {
        FeedItemData.AdDownload.STATUS next;
        switch (current) {
            case STATUS_NONE:
                next = FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING;
                break;
            case STATUS_DOWNLOADING:
                next = FeedItemData.AdDownload.STATUS.STATUS_PAUSED;
                break;
            case STATUS_PAUSED:
                next = FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING;
                break;
            case STATUS_SUCCESS:
                next = FeedItemData.AdDownload.STATUS.STATUS_NONE;
                break;
            default:
                next = FeedItemData.AdDownload.STATUS.STATUS_NONE;
                break;
        }
        return next;
    }

    /**
     * Checks a (current, next) pair before it is reported. In debug builds, a move into NONE must
     * come from SUCCESS and a move into DOWNLOADING must come from NONE or PAUSED, or it throws;
     * any status may move into PAUSED or SUCCESS. Release builds never throw.
     */
    static String getTransitionLog(final FeedItemData.AdDownload.STATUS currentStatus,
                                                    final FeedItemData.AdDownload.STATUS nextStatus) {
        String log;
        switch (nextStatus) {
            case STATUS_NONE:
                if (currentStatus == FeedItemData.AdDownload.STATUS.STATUS_SUCCESS) {
                    log = "";
                } else {
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid (current, next) status pair ("
                                + currentStatus + ", " + nextStatus + ")");
                    }
                    log = "";
                }
                break;
            case STATUS_DOWNLOADING:
                if (currentStatus == FeedItemData.AdDownload.STATUS.STATUS_NONE) {
                    log = "";
                } else if (currentStatus == FeedItemData.AdDownload.STATUS.STATUS_PAUSED) {
                    log = "";
                } else {
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid (current, next) status pair ("
                                + currentStatus + ", " + nextStatus + ")");
                    }
                    log = "";
                }
                break;
            case STATUS_PAUSED:
                log = "";
                break;
            case STATUS_SUCCESS:
                log = "";
                break;
            default:
                if (DEBUG) {
                    throw new IllegalStateException("Invalid (current, next) status pair ("
                            + currentStatus + ", " + nextStatus + ")");
                }
                log = "";
                break;
        }
        return log;
    }

    /**
     * Area tags passed to sendAdRequest to name the clicked region; only DOWNLOAD_BUTTON is used
     * by this holder.
     */
    enum DaArea {

        IMAGE("image"),
        OPEN_BUTTON("openbtn"),
        DOWNLOAD_BUTTON("");

        public final String area;

        DaArea(String area) {
            this.area = area;
        }

    }

    /**
     * Receives the bound holder, typed as FeedTemplateBase, together with the item it was bound
     * to.
     */
    interface ActionHandler {

        void dispatchAction(FeedTemplateBase bar, FeedItem itemData);

    }

    static final class DefaultActionHandler implements ActionHandler {

        @Override
        public void dispatchAction(FeedTemplateBase bar, final FeedItem itemData) {
            // Any other holder type is a programming error, which throws only in debug builds;
            // items without ad info or a package name are ignored.
            if (!(bar instanceof FeedAdOperateDownloadViewHolder)) {
                if (DEBUG) {
                    throw new IllegalStateException("Bar instance invalid");
                }
            } else if (hasAdInfo(itemData) && hasPackageName(itemData)) {
                handleStatus((FeedAdOperateDownloadViewHolder) bar, itemData);
            }
        }

        /**
         * NONE and PAUSED both go through startDownload, so the network check runs before any
         * start or resume; SUCCESS either installs or downloads again.
         */
        private void handleStatus(FeedAdOperateDownloadViewHolder bar, final FeedItem itemData) {
            final FeedItemData.AdDownload adDownload = itemData.itemData.extraData.adDownload;
            switch (adDownload.status) {
                case STATUS_NONE:
                    startDownload(bar, itemData);
                    break;
                case STATUS_DOWNLOADING:
                    pauseDownload(bar, itemData);
                    break;
                case STATUS_PAUSED:
                    startDownload(bar, itemData);
                    break;
                case STATUS_SUCCESS:
                    handleSuccessState(bar, itemData);
                    break;
                default:
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid status, add more test");
                    }
                    break;
            }
        }

        /**
         * Handles three network cases. On Wi-Fi it starts at once and reports the change. With no
         * connection it only shows a toast and leaves the status alone. On any other connection it
         * asks first, and the confirm listener receives the status read before the dialog.
         */
        private void startDownload(final FeedAdOperateDownloadViewHolder bar, final FeedItem itemData) {
            String log;
            final Context context = bar.getContext();
            // Read before startOrResumeDownload switches the status to DOWNLOADING, so the report
            // names the real pair, for example PAUSED to DOWNLOADING.
            final FeedItemData.AdDownload.STATUS currentStatus = itemData.itemData.extraData.adDownload.status;
            if (NetworkUtils.isWifiNetworkConnected(context)) {
                startOrResumeDownload(bar, itemData);
                log = getTransitionLog(currentStatus, getNextStatus(currentStatus));
                sendAdRequest(log, DaArea.DOWNLOAD_BUTTON.area, itemData);
            } else if (!NetworkUtils.isNetworkConnected(context)) {
                FeedToast.showToast(FeedResources.StringRes.feed_toast_bad_net, 0);
            } else {
                // Not on Wi-Fi: ask the user before downloading over mobile data
                AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(context);
                builder.setTitle(FeedResources.StringRes.feed_ad_download_warn_not_wifi_title);
                builder.setMessage(FeedResources.StringRes.feed_ad_download_warn_not_wifi_message);
                builder.setPositiveButton(FeedResources.StringRes.feed_ad_button_continue,
                          new DownloadConfirmClickListener(this, bar, itemData, currentStatus));
                builder.setNegativeButton(FeedResources.StringRes.feed_ad_button_cancel, new NoOpDialogClickListener(this));
                builder.show();
            }
        }

        /**
         * A missing uri or a failed install resets the status to NONE and starts a fresh download,
         * reported as NONE to DOWNLOADING.
         */
        private void handleSuccessState(final FeedAdOperateDownloadViewHolder bar, final FeedItem itemData) {
            String log;
            final FeedItemData.AdDownload adDownload = itemData.itemData.extraData.adDownload;
            if (adDownload.uri == null) {
                adDownload.status = FeedItemData.AdDownload.STATUS.STATUS_NONE;
                startOrResumeDownload(bar, itemData);
                log = getTransitionLog(FeedItemData.AdDownload.STATUS.STATUS_NONE,
                                       getNextStatus(FeedItemData.AdDownload.STATUS.STATUS_NONE));
                sendAdRequest(log, DaArea.DOWNLOAD_BUTTON.area, itemData);
            } else if (!installPackage(bar.getContext(), adDownload.packageName, adDownload.uri)) {
                adDownload.status = FeedItemData.AdDownload.STATUS.STATUS_NONE;
                startOrResumeDownload(bar, itemData);
                log = getTransitionLog(FeedItemData.AdDownload.STATUS.STATUS_NONE,
                                       getNextStatus(FeedItemData.AdDownload.STATUS.STATUS_NONE));
                sendAdRequest(log, DaArea.DOWNLOAD_BUTTON.area, itemData);
            } else {
                log = getTransitionLog(FeedItemData.AdDownload.STATUS.STATUS_SUCCESS,
                                       FeedItemData.AdDownload.STATUS.STATUS_NONE);
                sendAdRequest(log, DaArea.DOWNLOAD_BUTTON.area, itemData);
            }
        }

        /**
         * A PAUSED download with a uri is resumed in place. Any other status, and PAUSED without a
         * uri, starts a new download: the percent goes back to 0 and the returned uri is stored.
         * Every path ends in DOWNLOADING and redraws the button.
         */
        final void startOrResumeDownload(FeedAdOperateDownloadViewHolder bar, final FeedItem itemData) {
            FeedItemData.AdDownload adDownload = itemData.itemData.extraData.adDownload;
            if (adDownload.status == FeedItemData.AdDownload.STATUS.STATUS_PAUSED) {
                if (adDownload.uri == null) {
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid status");
                    }
                    adDownload.percent = 0;
                    adDownload.uri = AdDownloadUtils.startDownload(adDownload.downloadUrl,
                            new DownloadCallback(this, bar, itemData));
                } else {
                    AdDownloadUtils.resumeDownload(adDownload.uri);
                }
            } else {
                adDownload.percent = 0;
                adDownload.uri = AdDownloadUtils.startDownload(adDownload.downloadUrl, new DownloadCallback(this, bar, itemData));
            }
            adDownload.status = FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING;
            updateDownloadButton(bar, adDownload);
        }

        /**
         * Returns at once when the download is already PAUSED, so repeated stop or state events
         * leave it alone.
         */
        private void pauseDownload(final FeedAdOperateDownloadViewHolder bar, final FeedItem itemData) {
            FeedItemData.AdDownload adDownload = itemData.itemData.extraData.adDownload;
            FeedItemData.AdDownload.STATUS currentStatus = adDownload.status;
            if (currentStatus == FeedItemData.AdDownload.STATUS.STATUS_PAUSED) {
                return;
            }
            String log;
            if (adDownload.uri != null) {
                // Coming from DOWNLOADING, this sets PAUSED before the download is paused, so
                // progress events that arrive late are dropped by onProgress.
                adDownload.status = FeedAdOperateDownloadViewHolder.getNextStatus(adDownload.status);
                AdDownloadUtils.pauseDownload(adDownload.uri);
                log = getTransitionLog(currentStatus, getNextStatus(currentStatus));
                sendAdRequest(log, DaArea.DOWNLOAD_BUTTON.area, itemData);
                updateDownloadButton(bar, adDownload);
            } else if (DEBUG) {
                throw new IllegalStateException("Invalid status, missing uri ");
            }
        }

    }

    /**
     * Holds the holder and handler weakly and the item strongly. The AdDownload record is captured
     * when the download starts, so events update that record.
     */
    private static final class DownloadCallback implements DownloadListener {

        /**
         * Weak reference to the handler that started the download; stop and state events need it
         * to call pauseDownload.
         */
        private final WeakReference<DefaultActionHandler> barRef;
        private final WeakReference<FeedAdOperateDownloadViewHolder> holderRef;
        private final FeedItem itemData;
        private final FeedItemData.AdDownload adDownload;

        public DownloadCallback(final DefaultActionHandler actionHandler,
                                final FeedAdOperateDownloadViewHolder holder,
                                final FeedItem itemData) {
            this.barRef = new WeakReference<>(actionHandler);
            this.holderRef = new WeakReference<>(holder);
            this.itemData = itemData;
            this.adDownload = itemData.itemData.extraData.adDownload;
        }

        @Override
        public void onProgress(Uri uri, int percent) {
            FeedAdOperateDownloadViewHolder holder = holderRef.get();
            if (holder != null) {
                DefaultActionHandler actionHandler = barRef.get();
                if (actionHandler == null) {
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid listener?");
                    }
                } else if (adDownload.status != FeedItemData.AdDownload.STATUS.STATUS_PAUSED) {
                    adDownload.uri = uri;
                    adDownload.status = FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING;
                    adDownload.percent = percent;
                    updateDownloadButton(holder, adDownload);
                }
            }
        }

        @Override
        public void onStopped(StopStatus stopStatus) {
            FeedAdOperateDownloadViewHolder holder = holderRef.get();
            if (holder != null) {
                DefaultActionHandler actionHandler = barRef.get();
                if (actionHandler == null) {
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid listener?");
                    }
                } else {
                    actionHandler.pauseDownload(holder, itemData);
                }
            }
        }

        @Override
        public void onStateChanged(Uri uri, int which) {
            FeedAdOperateDownloadViewHolder holder = holderRef.get();
            if (holder != null) {
                DefaultActionHandler actionHandler = barRef.get();
                if (actionHandler == null) {
                    if (DEBUG) {
                        throw new IllegalStateException("Invalid listener?");
                    }
                } else {
                    actionHandler.pauseDownload(holder, itemData);
                }
            }
        }

        @Override
        public void onFinished(Uri uri) {
            FeedAdOperateDownloadViewHolder holder = holderRef.get();
            if (holder != null) {
                installPackage(holder.getContext(), adDownload.packageName, uri);
                adDownload.status = FeedItemData.AdDownload.STATUS.STATUS_SUCCESS;
                updateDownloadButton(holder, adDownload);
                String log = getTransitionLog(FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING,
                        FeedItemData.AdDownload.STATUS.STATUS_SUCCESS);
                sendAdRequest(log, DaArea.DOWNLOAD_BUTTON.area, itemData);
            }
        }

    }

}
