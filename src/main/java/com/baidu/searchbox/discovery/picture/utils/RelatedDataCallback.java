/*
 * Handles the response of a related-gallery request. The body is parsed into a GalleryFeedItem, a
 * non-null result is stored on the owning PictureDataLoader, and the same onPictureReady listener
 * used for the detail request is notified.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.feed.model.GalleryFeedItem;
import com.baidu.searchbox.feed.parser.FeedPhotoListParser;
import com.baidu.searchbox.http.callback.ResponseCallback;

import okhttp3.Response;

class RelatedDataCallback extends ResponseCallback {
    final PictureDataLoader mRepository;
    final PictureBrowseActivity.PictureLoadCallback mCallback;

    RelatedDataCallback(PictureDataLoader repository, PictureBrowseActivity.PictureLoadCallback cb) {
        mRepository = repository;
        mCallback = cb;
    }

    @Override
    public void onSuccess(Object result, int status) {
        handleRelatedData((GalleryFeedItem) result, status);
    }

    /**
     * A failure reports nothing to the listener, unlike the detail request, which calls onError.
     */
    @Override
    public void onFail(Exception e) {
    }

    @Override
    public GalleryFeedItem parseResponse(Response response, int statusCode) {
        return parseRelatedData(response, statusCode);
    }

    public GalleryFeedItem parseRelatedData(Response response, int statusCode) {
        if (response != null) {
            return new FeedPhotoListParser().parse(response.body().byteStream());
        }
        return null;
    }

    public void handleRelatedData(GalleryFeedItem info, int status) {
        // A null parse result leaves the stored gallery unchanged and sends no notification.
        if (info != null) {
            mRepository.mRelatedData = info;
            if (mCallback != null) mCallback.onPictureReady();
        }

    }
}
