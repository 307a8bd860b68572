/*
 * Reload button listener for PictureBrowseFragment, run in the order attached check, connectivity
 * check, error view hiding, then loadImage.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;

/**
 * Does nothing when detached or offline. Otherwise it hides the error container's first child and
 * loads again.
 */
class FragmentReloadClickListener implements View.OnClickListener {
    final PictureBrowseFragment fragment;
    FragmentReloadClickListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Checked first because the connectivity test below needs the fragment's activity as its
        // context.
        if (!fragment.hasActivity()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            return; //网络不可用的时候，不再重新发起请求刷新数据
        }
        if (fragment.networkErrorContainer != null) {
            View errorView = fragment.networkErrorContainer.getChildAt(0);
            // Only the container's first child is hidden; the container itself stays as it is.
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
            }
        }
        fragment.loadImage();
    }
}
