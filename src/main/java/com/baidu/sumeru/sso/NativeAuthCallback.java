package com.baidu.sumeru.sso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 此类中封装获取native应用授权码回调
 *
 */
class NativeAuthCallback implements Callback {

    final NativeAuthUrlListener handler;
    final BaiduAppSSO.AuthorizeResponseHandler callback;
    
    NativeAuthCallback(NativeAuthUrlListener handler, BaiduAppSSO.AuthorizeResponseHandler callback){
        this.handler = handler;
        this.callback = callback;
    }
    
    @Override
    public void onFailure(Call request, final IOException e){
        // The Throwable is passed as null and only the message is kept. getLocalizedMessage may
        // return null. Answers reach the handler on its looper, as the SDK's client delivers them.
        callback.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(null, e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onResponse(Call request, Response response)
            throws IOException {
        // Every HTTP status reaches onSuccess, so the handler must recognise error bodies itself.
        // string() reads the whole body into memory.
        final String content = response.body().string();
        callback.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(content);
            }
        });
    }
}
