/*
 * Receives the network response for one album page and reports the outcome on the shared
 * PictureAlbumLoader by writing its state field. A successful response is cast to BeautyResult and
 * handed back to the loader with the page index, the caller's picture list and that page's cache
 * file name. A network exception only sets an error state.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

import java.util.List;

class AlbumPageCallback extends ResponseHandler2 {
    final PictureAlbumLoader mLoader;
    final int index;
    final List mPictures;

    AlbumPageCallback(PictureAlbumLoader loader, int index, List pictures) {
        mLoader = loader;
        this.index = index;
        mPictures = pictures;
    }

    @Override
    public void handleResponse(int statusCode, List headers, Object rawData) {
        handleAlbumPage(statusCode, headers, (BeautyResponseParser.BeautyResult) rawData);
    }

    @Override
    public void handleNetException(int e) {
        // An error code of -1 is reported as a network error; any other code counts as a server
        // error.
        if (-1 == e) {
            mLoader.state = PictureAlbumLoader.State.STATE_NETWORK_ERROR;
        } else {
            mLoader.state = PictureAlbumLoader.State.STATE_SERVER_ERROR;
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List headers) {
    }

    public void handleAlbumPage(int statusCode, List<RequestParam<String>> headers,
                                BeautyResponseParser.BeautyResult result) {
        String key = mLoader.getCacheFileName(index);
        mLoader.handleResponse(result, index, mPictures, true, key);
        mLoader.state = PictureAlbumLoader.State.STATE_SUCCEED;
    }
}
