/*
 * Request for the city list endpoint whose parser turns each JSON response into a CityBaseBean
 * with Gson. The request sends the stored version_md5 from CityPrefs and a fixed logpage value,
 * and CityListParser hands every response object to parseCityList.
 */
package com.baidu.bainuosdk.local.city;

import android.content.Context;

import org.json.JSONObject;

import com.baidu.bainuosdk.local.app.BaseRequest;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

/**
 * 拉取城市列表
 *
 */
public class CityListRequest extends BaseRequest{ 
	public CityListRequest(Context context) {
		super(context);
		url = "/naserver/common/citylist";
	}

	public void addCommonParams() {
	    // When no digest has been saved yet, CityPrefs returns "1".
	    params.put("version_md5",CityPrefs.getInstance(context).getVersionMd5());
	    params.put("logpage", "CitySelect");
	}

	private static  CityBaseBean parseCityList(JSONObject obj) {
		
	    CityBaseBean bean = new CityBaseBean();
	      
	    Gson gson = new Gson();
	    bean = gson.fromJson(obj.toString(), CityBaseBean.class);
	       
	    return bean;
	}

	public static class CityListParser extends JsonResponseHandler {

		@Override
		protected Object getResult(JSONObject obj) {
			// The parsed bean is returned as a plain Object, so callers must cast it to
			// CityBaseBean.
			return parseCityList(obj);
		}
		
	}
	
}
