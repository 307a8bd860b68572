/*
 * Starts a favorite status request for one video. The url is passed through the UrlProcessor, the
 * video id is sent as the single video_id parameter, and the client parses the reply with
 * FavoriteResponseParser and delivers it to the handler through a callback wrapper.
 */
package com.baidu.searchbox.video.favorite;

import android.content.Context;

import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStatusRequester {
    public static void requestFavoriteStatus(Context context, String url, String videoId, ResponseCallback.ResponseHandler2<FavoriteRequestResult> handler){
        // The processed url replaces the argument and is the one stored in the request.
        url = UrlProcessor.getInstance(context).processUrl(url);

        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>();
        params.add(new RequestParam("video_id",videoId));

        final RequestInfo request = new RequestInfo(url, (byte) 1,  5000);
        NetClient<FavoriteRequestResult> client = new NetClient<FavoriteRequestResult>(context);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper<FavoriteRequestResult>(request, handler);

        client.enqueue(request, params, new FavoriteResponseParser(),callbackWrapper);
    }
}
