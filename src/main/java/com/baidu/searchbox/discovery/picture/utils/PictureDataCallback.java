/*
 * Handles the response of a picture detail request. The body is parsed into an ArticleFeedItem,
 * the successful result is stored on the owning PictureDataLoader, and the browser callback is
 * told the data is ready. A failure calls onError instead.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.feed.model.ArticleFeedItem;
import com.baidu.searchbox.feed.parser.FeedPhotoModelParser;
import com.baidu.searchbox.http.callback.ResponseCallback;

import okhttp3.Response;

class PictureDataCallback extends ResponseCallback {
    final PictureDataLoader mRepository;
    final PictureBrowseActivity.PictureLoadCallback mCallback;

    PictureDataCallback(PictureDataLoader repository, PictureBrowseActivity.PictureLoadCallback cb) {
        mRepository = repository;
        mCallback = cb;
    }

    @Override
    public void onSuccess(Object result, int status) {
        handlePictureData((ArticleFeedItem) result, status);
    }


    @Override
    public ArticleFeedItem parseResponse(Response response, int statusCode) {
        return parsePictureData(response, statusCode);
    }

    public ArticleFeedItem parsePictureData(Response response, int statusCode) {
        if (response != null) {
            // Parses the body stream directly; a null response gives null, which handlePictureData
            // ignores.
            return new FeedPhotoModelParser().parse(response.body().byteStream());
        }
        return null;
    }

    public void handlePictureData(ArticleFeedItem info, int status) {
        // A null result neither overwrites earlier data nor calls either callback method.
        if (info != null) {
            mRepository.mPictureData = info;
            if (mCallback != null) mCallback.onPictureReady();

        }
    }

    @Override
    public void onFail(Exception e) {
        if (mCallback != null) mCallback.onError();
    }
}
