/*
 * Describes one rich-media fetch: a request type, a method, a query string and a body, plus public
 * details such as redirect handling, cancellation, cookie, ETag, save path and MD5. RequestFactory
 * builds instances. equals and hashCode compare session id, type, headers, method, params, body,
 * file headers and the cancelled flag. The public autoRedirect, cookie, etag, savePath and md5
 * fields play no part in either.
 */
package com.baidu.android.pushservice.richmedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /**
     * 请求类型
     */
    protected RequestType requestType;
    
    /**
     * Created eagerly and part of equals and hashCode, so two requests that differ only in headers
     * are unequal.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    
    /**
     * 会话ID
     */
    private String sessionId;
    
    /**
     * 请求方法
     * 
     */
    private String method;

    /**
     * 请求参数列表
     * 
     */
    private String params;
    
    /**
     * 真实的请求内容
     * 
     */
    private String body;
    
    public boolean autoRedirect = true;
    
    /**
     * Unlike the other public flags, this one takes part in equals and hashCode, so setting it
     * changes the request's hash code.
     */
    public boolean cancelled = false;
    
    public String cookie;
    
    public String etag;

    public String savePath;
    
    public String md5;
    
    /**
     * Compared in equals and hashed, unlike the cookie, etag, savePath and md5 fields above it.
     */
    public HashMap<String, String> fileHeaders = new HashMap<String, String>();
    
    public enum RequestType{
        REQ_TYPE_GET_ZIP, /**< 图文的zip */
    }

    /**
     * @return the requestType
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * @param requestType
     *            the requestType to set
     */
    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }



    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        // A null method reads as GET, but equals and hashCode use the raw field. A request with no
        // method and one set to "GET" therefore report the same method yet are unequal.
        if(method == null){
            return "GET";
        } else {
            return method;
        }
    }
    
    /**
     * @param params the params to set
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * @return the params
     */
    public String getParams() {
        // Passing params through a buffer turns null into the empty string. The result is written
        // back to the field, so after this call equals and hashCode see "" instead of null until
        // setParams runs again.
        StringBuffer sbuffer = new StringBuffer();
        if(this.params != null){
            sbuffer.append(this.params);
        }
        params = sbuffer.toString();
        
        // Drops one trailing ampersand from the returned value only: "a=1&b=2&" gives "a=1&b=2",
        // and "a=1&&" gives "a=1&". The field keeps the ampersand.
        if(params.endsWith("&")){
            
            return params.substring(0,params.length() - 1);
            
        }
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof Request) {
            Request other = (Request) o;
            // Each clause is a null-safe equality test: two nulls count as equal, and one null
            // against a value counts as unequal.
            return !(sessionId == null ? other.sessionId != null
                            : !sessionId.equals(other.sessionId))
                    &&!(requestType == null ?
                             other.requestType != null :
                                 !requestType.equals(other.requestType))
                     && !(headers == null ?
                            other.headers != null :
                                !headers.equals(other.headers))      
                     && !(method == null ?
                            other.method != null :
                                !method.equals(other.method))    
                     && !(params == null ?
                             other.params != null :
                                 !params.equals(other.params))    
                     && !(body == null ?
                                other.body != null :
                                    !body.equals(other.body))
                     && !(fileHeaders == null ?
                            other.fileHeaders != null :
                                !fileHeaders.equals(other.fileHeaders))   
                     && cancelled == other.cancelled;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, in a fixed order, through
        // List.hashCode, which accepts null elements.
        List<Object> list = new ArrayList<Object>();
        list.add(sessionId);
        list.add(requestType);
        list.add(headers);
        list.add(method);
        list.add(params);
        list.add(body);
        list.add(fileHeaders);
        list.add(cancelled);
        return list.hashCode();
    }

    
}
