/*
 * Player view for live video. It holds the video container and a loading indicator with an
 * optional backdrop, all looked up once from the root passed in. setLoading shows the indicator,
 * and the backdrop only on a soft reboot; hideLoading hides both.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.liveshow.callback.LiveVideoCallbacks;

public class VideoDataLoadingView implements LiveVideoCallbacks.PlayerView {

    private FrameLayout container;

    private View loadingBack;
    private View mLoadingView;

    public VideoDataLoadingView(View root) {
        // The root must contain these ids; a missing loading view leaves a null field that fails
        // on the first loading call.
        container = (FrameLayout) root.findViewById(R.id.video_data_container);

        loadingBack = root.findViewById(R.id.video_data_loading_back);

        mLoadingView = root.findViewById(R.id.video_data_loading);
    }

    @Override
    public void setLoading(boolean isSoftReboot) {
        mLoadingView.setVisibility(View.VISIBLE);
        // A normal load hides the backdrop explicitly, in case an earlier soft reboot left it
        // visible.
        if (isSoftReboot) {
            loadingBack.setVisibility(View.VISIBLE);
        } else {
            loadingBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        loadingBack.setVisibility(View.GONE);
    }

    @Override
    public FrameLayout getVideoHolder() {
        return container;
    }
}
