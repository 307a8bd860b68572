/*
 * Defers sharing of a Base64 image. When run, it passes the container's activity, the image data
 * and name, and a source tag of "lightapp_" followed by the container's app id to ShareUtils.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.searchbox.lib.ShareUtils;

class ShareBase64ImageRunnable implements Runnable {
    final WebappAblityContainer webappContainer;

    final String base64Image;
    final String imageName;

    ShareBase64ImageRunnable(final WebappAblityContainer webappContainer, final String base64Image, final String imageName) {
        this.webappContainer = webappContainer;
        this.base64Image = base64Image;
        this.imageName = imageName;
    }

    @Override
    public void run() {
        ShareUtils.shareBase64Image(webappContainer.getActivity(), base64Image, imageName, "lightapp_" + webappContainer.mAppId);
    }
}
