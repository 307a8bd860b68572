package com.baidu.searchbox.home.feed;

import android.os.Bundle;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.sociality.bdcomment.BDCommentJavascriptInterface;

/**
 * The comment page of a feed article (scheme "comments"): a light browser page whose comment
 * box (tool bar item 10) is shown at once, whose page opens the native comment input through
 * Bdbox_android_comment, and which closes with a swipe to the right.
 */
public class FeedCommentActivity extends LightBrowserActivity {

    private SlidingPaneHelper mSlideHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mToolBar != null) {
            mToolBar.post(new CommentToolbarRunnable(this));
        }
        mSlideHelper = new SlidingPaneHelper();
        mSlideHelper.wrapView(this, findViewById(android.R.id.content));
        mSlideHelper.setFadeColor(0);
        mSlideHelper.setPanelListener(new CommentPanelListener(this));
    }

    @Override
    protected void onInitLightBrowser() {
        super.onInitLightBrowser();
        BDCommentJavascriptInterface comment =
                new BDCommentJavascriptInterface(this, mLightBrowserView.getWebView());
        comment.setmCommentInitToolbarCallback(new CommentListener(this));
        mLightBrowserView.getWebView().addJavascriptInterface(comment,
                BDCommentJavascriptInterface.JAVASCRIPT_INTERFACE_NAME);
    }
}
