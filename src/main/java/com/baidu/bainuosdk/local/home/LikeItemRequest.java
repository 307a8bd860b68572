/*
 * Requests the likeitem search endpoint with default size, sort and log-page parameters. Its
 * parser does two things. Before normal parsing, it scans Set-Cookie headers for BAIDUID and
 * stores the value in HomeCatalogRequest.baiduId for later requests. On the JSON result, it caches
 * the "data" object through CityRepository and maps it into GrouponData with Gson.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.util.Logger;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class LikeItemRequest extends BaseRequest {

	public LikeItemRequest(Context context) {
		super(context);
		url = "/naserver/search/likeitem";
	}

	public void addDefaultParams() {
	    // All values are strings: 25 items per request, sort type 0, and "Home" as the logging
	    // page.
	    params.put("tuan_size", "25");
	    params.put("sort_type", "0");
	    params.put("logpage", "Home");
	}

	private static GrouponData parseGrouponData(JSONObject response) {
		GrouponData gData = null;
		// Any exception here, including a Gson mapping failure, is swallowed and the method
		// returns null.
		try {
			JSONObject data = response.optJSONObject("data");
	           // A response without "data" clears the cached groupon data instead of leaving an
	           // older copy in place.
	           if(data != null) {
	        	   CityRepository.saveGrouponData(NuomiApplication.getContext(), data.toString());
	        	   Gson gson = new Gson(); 
	        	   gData = gson.fromJson(data.toString(), GrouponData.class);
	           } else {
	        	   CityRepository.clearGrouponData(NuomiApplication.getContext());
	           }
		} catch (Exception e) {
		}
		return gData;
	}
	
	public static class LikeItemParser extends JsonResponseHandler {
		@Override
		protected Object getResult(JSONObject response) {
			return LikeItemRequest.parseGrouponData(response);
		}

        @Override
        protected Object parseResponse(HttpResponse respose) throws com.baidu.http.ApiException {
            // 解析 Cookie 中的 BAIDUID 字段
            try {
                // Set-Cookie headers are inspected until one carrying BAIDUID is found.
                boolean found = false;
                // Only the first BAIDUID found is kept, because the found flag breaks out of both
                // loops.
                for (Header header : respose.getAllHeaders()) {
                    if (header.getName().startsWith("Set-Cookie")) {
                        for (HeaderElement element : header.getElements()) {
                            if ("BAIDUID".equals(element.getName())) {
                                HomeCatalogRequest.baiduId = element.getValue();
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            } catch(Exception e) {
                // Cookie parsing errors are only logged, so the body is still parsed by
                // super.parseResponse.
                Logger.logThrowable(e);
            }
            return super.parseResponse(respose);
        }
	}
}
