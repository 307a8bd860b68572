package com.baidu.searchbox.aps.net.base;

import java.util.List;

/**
 * The ways a request to the plugin server can end.
 */
public interface IResponseHandler {

    /** Hears how one request ended; statusCode {@link NetErrCode#RESULT_SUCCESS} is an answer. */
    interface ResponseCallback<T> {

        void handleResponse(int statusCode, List<NetResponseItem<String>> headers, T content);

        void handleNetException(int errorCode);

        void handleNoResponse(int statusCode, List<NetResponseItem<String>> headers);
    }
}
