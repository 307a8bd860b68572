/*
 * Runs when the decoded-image fetch started by HomeBuoyView.loadImage delivers a result. It makes
 * the root and image view visible, then attaches a drawee controller for the same URL with a
 * BuoyControllerListener. A failed fetch does nothing, so the root stays GONE as createView left
 * it.
 */
package com.baidu.searchbox.home;

import android.net.Uri;
import android.view.View;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

class BuoyImageSubscriber extends BaseDataSubscriber {
    final HomeBuoyView homeView;

    BuoyImageSubscriber(HomeBuoyView homeBuoyView) {
        super();
        homeView = homeBuoyView;
    }

    @Override
    protected void onNewResultImpl(DataSource dataSource) {
        homeView.mRootView.setVisibility(View.VISIBLE);
        homeView.contentImage.setVisibility(0);
        BuoyControllerListener buoyControllerListener = new BuoyControllerListener(this);
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setUri(Uri.parse(homeView.buoyInfo.getImageUrl())).setControllerListener(buoyControllerListener);
        // Animated playback starts on its own only when isgif is "1".
        if ("1".equals(homeView.buoyInfo.getIsGif())) {
            builder.setAutoPlayAnimations(true);
        }
        homeView.contentImage.setController(builder.build());
    }

    @Override
    protected void onFailureImpl(DataSource dataSource) {
    }
}
