/*
 * Placeholder shown in the video holder while the player plugin is missing, switching between a
 * progress bar with text during installation and a button for installing or restarting.
 * BdVideoPlayerProxy inflates it from a layout, pushes state with setInstallStatus and registers a
 * button callback. setInstallStatus relies on the child views found in onFinishInflate, so the
 * view must come from that layout before any state is set.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.SmoothProgressBar;

public class PagePlayPluginInstallView extends RelativeLayout {

    /**
     * NONE is only the starting value, so the first real state always differs from it and updates
     * the children.
     */
    public static final int INSTALL_STATUS_NONE = -1;
    public static final int INSTALL_STATUS_START_INSTALLING = 1;
    public static final int INSTALL_STATUS_WAIT_USER_START = 2;
    public static final int INSTALL_STATUS_NEED_RESTART = 3;

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    int installStatus = INSTALL_STATUS_NONE;

    private SmoothProgressBar progressBar;

    private TextView progressText;

    private TextView installButton;

    /**
     * Set by the proxy; clicks anywhere on the view go through InstallViewClickListener.
     */
    InstallButtonClickCallback installButtonClickCallback;

    public interface InstallButtonClickCallback {
        void onInstallButtonClick();
    }

    public PagePlayPluginInstallView(Context context) {
        super(context);
    }

    public PagePlayPluginInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagePlayPluginInstallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.progressBar = (SmoothProgressBar) findViewById(R.id.video_page_play_install_progress);
        this.progressText = (TextView) findViewById(R.id.video_page_play_install_progress_text);
        this.installButton = (TextView) findViewById(R.id.video_page_play_start_install_button);
        // The click listener is attached to the whole view, not only to installButton.
        this.setOnClickListener(new InstallViewClickListener(this));
    }

    public void setInstallStatus(int status) {
        // Repeating the current state does nothing; an unknown value such as -1 is stored but
        // leaves the children as they were.
        if (this.installStatus != status) {
            installStatus = status;
            switch (installStatus) {
                case INSTALL_STATUS_START_INSTALLING:
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    installButton.setVisibility(View.GONE);
                    break;
                case INSTALL_STATUS_WAIT_USER_START:
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    installButton.setVisibility(View.VISIBLE);
                    installButton.setText(R.string.video_page_play_start_install_text);
                    break;
                case INSTALL_STATUS_NEED_RESTART:
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    installButton.setVisibility(View.VISIBLE);
                    installButton.setText(R.string.video_page_play_install_need_restart);
                    break;
            }
        }
    }

    public void setOnInstallButtonClickCallback(InstallButtonClickCallback callback) {
        installButtonClickCallback = callback;
    }

}
