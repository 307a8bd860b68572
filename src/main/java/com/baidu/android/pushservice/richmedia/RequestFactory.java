package com.baidu.android.pushservice.richmedia;

import com.baidu.android.pushservice.log.Logger;

public class RequestFactory {

    public static Request2 createRequest(Request2.RequestType requestType,String params){
        
        Request2 request = new Request2();
        request.setRequestType(requestType);
        
        // A null requestType throws NullPointerException at this switch. Any other unhandled type
        // is only logged, and the request is returned with params and method unset.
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
