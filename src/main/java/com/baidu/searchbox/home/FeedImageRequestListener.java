package com.baidu.searchbox.home;

import android.net.Uri;
import android.util.LruCache;
import android.util.Pair;

import com.baidu.fresco.FrescoLogRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Names the business ("feed_list", "feed_picture") that an image request was made for, so that
 * FrescoLogRequestListener files its timing log under it. The feed and the picture browser tag
 * an image's Uri through setBusiness before they submit its request.
 */
public class FeedImageRequestListener implements FrescoLogRequestListener.BusinessProvider {

    /** The key under which the business name is logged. */
    static final String KEY_BUSINESS = "from";

    private static final LruCache<Uri, String> BUSINESS = new LruCache<Uri, String>(300);

    /** Tags the requests for uri with the business that makes them. */
    public static void setBusiness(Uri uri, String business) {
        if (uri != null && business != null) {
            BUSINESS.put(uri, business);
        }
    }

    private static Pair<String, Object> businessOf(ImageRequest request) {
        String business = request != null && request.getSourceUri() != null
                ? BUSINESS.get(request.getSourceUri()) : null;
        return business != null ? Pair.<String, Object>create(KEY_BUSINESS, business) : null;
    }

    @Override
    public Pair<String, Object> getStartBusiness(ImageRequest request) {
        return businessOf(request);
    }

    @Override
    public Pair<String, Object> getSuccessBusiness(ImageRequest request) {
        return businessOf(request);
    }

    @Override
    public Pair<String, Object> getFailureBusiness(ImageRequest request) {
        return businessOf(request);
    }
}
