/*
 * Runnable that shows the share bubble on the bottom toolbar activity, using the content, colour
 * and image URL from a toolbar event. It does nothing in four cases: there is no toolbar, the
 * toolbar menu is showing, the social share panel is showing, or the gift manager does not allow a
 * bubble.
 */
package com.baidu.searchbox.lightbrowser;

import android.text.TextUtils;

import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.socialshare.sharegift.GiftManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ShareBubbleTask implements Runnable {
    final ToolBarEvent info;
    final BottomToolBarActivity activity;

    ShareBubbleTask(BottomToolBarActivity activity,ToolBarEvent info) {
        this.activity = activity;
        this.info=info;
    }

    @Override
    public void run() {
        if(activity.mToolBar!=null){
            // info.data must be non-null here; fromJson leaves it null when the JSON has no data
            // object.
            String content=info.data.content;
            String imageUrl=info.data.imageUrl;
            String contentColor=info.data.contentColor;
            if (!TextUtils.isEmpty(contentColor)) {
                try {
                    // The colour arrives URL-encoded. If decoding fails, the encoded text is kept.
                    contentColor=URLDecoder.decode(contentColor,"UTF-8");
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (activity.mToolBarMenu!=null&&activity.mToolBarMenu.isShowing()
                    ||SocialShare.getInstance(activity.getBaseContext()).isShowing()
                    ||!GiftManager.getInstance().canShowBubble()) {
                return;
            }
            activity.showShareBubble(content,contentColor,imageUrl);
        }
    }
}
