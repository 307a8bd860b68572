/*
 * Shows a list-button dialog whose content area holds a message and a safety badge for a download
 * URL. When the dialog is created, the parent class inflates the content through
 * createContentView, which caches the views and starts the badge icon spinning. onCreate then
 * fills in the message and, if a URL was set, asks SafeUrlManager for the URL's level, passing a
 * UrlLevelCallback. The answer comes back through UrlLevelUpdateRunnable, which stores it in
 * checkResult and restyles the badge with updateLevelView. Clicking the badge or the unsafe tip
 * calls launchScan, which does nothing until checkResult has been stored.
 */
package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.safeurl.CheckUrlResult;
import com.baidu.searchbox.safeurl.SafeUrlManager;

/**
 * 在普通点击下载的情况下，弹窗给出安全等级提示
 */
public class DownloadUrlCheckDialog extends ListButtonDialogView {

    private TextView messageText;

    private CharSequence message;

    private LinearLayout messageContainer;

    private LinearLayout safeLevelContainer;

    ImageView safeIcon;

    private TextView safeLevelText;

    TextView unsafeTip;

    /**
     * Loaded and started in createContentView and kept here so UrlLevelUpdateRunnable can cancel
     * it once the level is known.
     */
    Animation mAnimation = null;

    private String mUrl;

    /**
     * Null until the level query answers, so launchScan ignores clicks made while the check is
     * still running.
     */
    CheckUrlResult checkResult;

    public DownloadUrlCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the parent's onCreate builds the views and calls
        // createContentView; messageText and messageContainer are null until it returns.
        super.onCreate(savedInstanceState);
        messageText.setText(message);
        messageContainer.setVisibility(View.VISIBLE);
        initUrlCheck();
    }

    private void initUrlCheck() {
        // The URL is read only here, so setUrl has to be called before onCreate runs. With an
        // empty or null URL, the badge and the tip are hidden and no query or click handler is set
        // up.
        if (!TextUtils.isEmpty(mUrl)) {
            safeLevelContainer.setOnClickListener(new SafeLevelClickListener(this));
            SafeUrlManager.getInstance().queryLevelWithType(mUrl, 1, new UrlLevelCallback(this));
        } else {
            safeLevelContainer.setVisibility(View.GONE);
            unsafeTip.setVisibility(View.GONE);
        }
    }

    /**
     * All four arguments are resource ids. textColor is a color resource resolved through the
     * container's resources, not a color value.
     */
    final void updateLevelView(int textString, int textColor, int bgResId, int imgResId) {
        if (safeLevelContainer != null && safeLevelText != null) {
            safeLevelText.setText(textString);
            safeLevelText.setTextColor(safeLevelContainer.getContext().getResources().getColor(textColor));
            safeLevelContainer.setBackgroundResource(bgResId);
            safeIcon.setBackgroundResource(imgResId);
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.download_url_check_dialog_content_view, null);
        messageContainer = (LinearLayout) view.findViewById(R.id.download_url_check_dialog_message_content);
        messageText = (TextView) view.findViewById(R.id.download_url_check_dialog_message);
        safeLevelContainer = (LinearLayout) view.findViewById(R.id.download_url_safe_level_container);
        safeIcon = (ImageView) view.findViewById(R.id.download_url_safe_icon);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_safe_url_check_icon);
        // The icon spins while the level query is pending, and UrlLevelUpdateRunnable clears the
        // animation when the answer arrives.
        safeIcon.startAnimation(mAnimation);

        safeLevelText = (TextView) view.findViewById(R.id.download_url_safe_level);
        unsafeTip = (TextView) view.findViewById(R.id.download_url_unsafeurl_tip);
        unsafeTip.setOnClickListener(new UnsafeTipClickListener(this));

        return view;
    }

    final void launchScan() {
        if (checkResult != null) {
            SafeUrlManager.getInstance().launchDownloadScan(checkResult, new ScanResultCallback(this));
        }
    }

    /**
     * 设置弹窗中的文字内容
     *
     * @param message
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        // Before onCreate the view is not built yet, so the text is only stored here and applied
        // later in onCreate.
        if (messageText != null) {
            messageText.setText(this.message);
            messageContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public static class DownloadUrlCheckDialogBuilder extends ListButtonDialogBuilder {

        private CharSequence message;
        private String mUrl;

        public DownloadUrlCheckDialogBuilder(Context context) {
            super(context);
        }

        public DownloadUrlCheckDialogBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new DownloadUrlCheckDialog(context);
        }

        public DownloadUrlCheckDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public AlertDialogBuilder setMessageText(CharSequence message) {
            return setMessage(message);
        }

        @Override
        public AlertDialogView create() {
            // The message and URL are pushed onto the dialog after it is built. The URL only takes
            // effect if it is set before the dialog's onCreate runs, since initUrlCheck reads it
            // there.
            DownloadUrlCheckDialog dialog = (DownloadUrlCheckDialog) super.create();
            dialog.setMessage(message);
            dialog.setUrl(mUrl);
            return dialog;
        }

    }

}
