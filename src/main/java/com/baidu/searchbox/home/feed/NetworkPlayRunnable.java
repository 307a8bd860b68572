/*
 * Decides how the short video page starts playback from JavaScript-supplied params. Without a
 * network it only shows a toast; otherwise it fills in params, updates the activity's callbacks
 * and toast switch, and then picks between playing at once, showing a network tip dialog or
 * notifying the page of the network state. Every branch mutates the shared params map and fields
 * on holder.activity.
 */
package com.baidu.searchbox.home.feed;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.feed.util.prefetch.LandingPrefetchUtil;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkPlayRunnable implements Runnable {

    final ShortVideoDetailActivity.ShortVideoJsCallback holder;
    final HashMap params;
    final String url;

    NetworkPlayRunnable(ShortVideoDetailActivity.ShortVideoJsCallback holder, HashMap params, String url) {
        this.holder = holder;
        this.params = params;
        this.url = url;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkConnected(holder.activity)) {
            // Key 103 is overwritten with "3" on every connected run, before the image and
            // callback keys are read.
            params.put(103, "3");
            //判断cache的图片是否存在，存在则使用cache的图片
            String imageUrl = (String) params.get(107);
            String cacheImageUrl = LandingPrefetchUtil.getCachedImageUrl(holder.activity,
                    imageUrl, true);
            // Uses the prefetched image when one is cached; otherwise the original URL is written
            // back unchanged.
            if (!TextUtils.isEmpty(cacheImageUrl)) {
                params.put(107, cacheImageUrl);
            } else {
                params.put(107, imageUrl);
            }

            if (params.containsKey(104)) {
                try {
                    // A malformed JSON string leaves the previous mJSCallbacks in place.
                    holder.activity.mJSCallbacks = new JSONObject((String) params
                            .get(104));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (params.containsKey(109)) {
                CharSequence netToast = (CharSequence) params.get(109);
                // Any value other than "0", including an empty string, turns the switch on; when
                // key 109 is absent the previous switch value stays.
                holder.activity.mNetToastSwitch = !TextUtils.equals(netToast, "0");
            }
            // With the switch on, only a non-Wi-Fi connection with the plugin installed stops to
            // show tips; Wi-Fi, or a missing plugin, plays at once.
            if (holder.activity.mNetToastSwitch) {
                if (NetworkUtils.isWifiNetworkConnected(holder.activity)) {
                    holder.activity.playVideo(params, url);
                } else if (VideoPlayUtil.isPluginInstalled(holder.activity)) {
                    holder.activity.showNetWorkTips(params, url);
                } else {
                    holder.activity.playVideo(params, url);
                }
            } else {
                // The receiver is created once with the first params and URL, and later runs reuse
                // it without replacing them.
                if (null == holder.activity.mNetworkManager) {
                    holder.activity.mNetworkManager = holder.activity.new NetworkChangeReceiver(params,
                            url);
                }
                if (NetworkUtils.isWifiNetworkConnected(holder.activity)) {
                    holder.activity.playVideo(params, url);
                } else {
                    // Off Wi-Fi, playback starts only without the plugin or after the player was
                    // marked ready, as PlayVideoClickListener does; with the plugin the page also
                    // gets an "onnet_change" callback built from status 2.
                    if (!VideoPlayUtil.isPluginInstalled(holder.activity)
                            || VideoPlayerStateHelper.isPlayerReady()) {
                        holder.activity.playVideo(params, url);
                    }
                    if (VideoPlayUtil.isPluginInstalled(holder.activity)) {
                        String paramsTemp = holder.activity.mNetworkManager
                                .buildNetStatusJson(2);
                        holder.activity.loadJSCallback("onnet_change", paramsTemp);
                    }
                }
            }
        } else {
            Toast.makeText(holder.activity,
                    holder.activity.getString(R.string.login_portrait_no_network),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
