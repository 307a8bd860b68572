/*
 * Receives the network result of requestProvinceCity: a parsed reply has its JSON stored through
 * ProvinceCityManager.updateProvinceCityData and its info sent to the callback. Every path reports
 * errNo 0; a missing reply, a network error or no response is signaled only by null info.
 */
package com.baidu.searchbox.account.userinfo;

import java.util.List;

import org.json.JSONObject;

import com.baidu.searchbox.account.userinfo.profile.ResponseWrapper;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

class ProvinceCityResponseHandler extends ResponseHandler2 {

    final ProvinceCityManager.ProvinceCityCallback callback;
    final ProvinceCityManager owner;

    ProvinceCityResponseHandler(ProvinceCityManager owner, ProvinceCityManager.ProvinceCityCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }



    public void handleProvinceCityResponse(int statusCode, List<RequestParam<String>> params, ResponseWrapper wrapper) { 
        if (wrapper != null) {            
            JSONObject json = wrapper.getJson();
            // The update ignores null JSON and versions not newer than the stored one, and the
            // callback is still called in those cases.
            owner.updateProvinceCityData(json);
            if (callback != null) {
                callback.onResult(0, wrapper.getResponse());
            }
        } else {
            if (callback != null) {
                callback.onResult(0, null);
            }
        }
    }

    @Override
    public void handleResponse(int statusCode,  List rawParams, Object newWrapper) {
        // The parsed result arrives as Object and is cast back to ResponseWrapper here.
        ResponseWrapper wrapper = (ResponseWrapper)newWrapper;
        handleProvinceCityResponse(statusCode, rawParams, wrapper);
    }

    @Override
    public void handleNetException(int statusCode) {
        if (callback != null) {
            callback.onResult(0, null);
        }
    }

    @Override
    public void handleNoResponse(int statusCode,  List params) {
        if (callback != null) {
            callback.onResult(0, null);
        }
    }

}
