/*
 * Creates a Request of the given type. For the zip type it stores the params and sets the method
 * to GET. Any other type is logged as illegal and returned with only its type set.
 */
package com.baidu.android.pushservice.richmedia;

import com.baidu.android.pushservice.log.Logger;

public class RequestFactory {

    public static Request createRequest(Request.RequestType requestType,String params){
        
        Request request = new Request();
        request.setRequestType(requestType);
        
        switch (requestType) {
            case REQ_TYPE_GET_ZIP:
                request.setParams(params);
                request.setMethod("GET");
                break;
            default:
                Logger.e("RequestFactory",
                        "illegal request type " + requestType);
                break;
        }
        
        return request;
    }
    
}
