/*
 * Handles JSON-object responses. It reads the body text with the base parser, parses it with
 * JSONTokener and returns "updateforce" when errno is -1000, which makes the base class send
 * update-force. Any other nonzero errno becomes an ApiException, and otherwise getResult's value
 * is delivered. A read failure, an empty body, invalid JSON or a top-level value that is not an
 * object also becomes an ApiException.
 */
package com.baidu.http;

import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseHandler extends AsyncResponseHandler{

	@Override
	protected Object parseResponse(HttpResponse response) throws ApiException {
		Object result = null;

		Object response_data = "";
        try{
            response_data = super.parseResponse(response);
        }catch(Exception e){
        	// The empty message leaves the code at -1.
        	throw new ApiException("");
        }

        if(null == response_data || TextUtils.isEmpty(response_data.toString())){
            throw new ApiException("服务器出现了点问题，请稍后再试");
        }

        try{
            result = this.parseJson(response_data);
        } catch (Exception e) {
        	throw new ApiException("");
    	}
        
        // Rejects valid JSON that is not an object, e.g. "[1]" or "42".
        if(null == result || !(result instanceof JSONObject)){
			throw new ApiException("");
        }

        JSONObject mJson = (JSONObject) result;

		if(this.isForceUpdate(mJson)){
            return "updateforce";
        }

		// Runs after the force-update check; any other nonzero errno throws here.
		this.checkError(mJson);
		
        return this.getResult(mJson);

	}

	private Object parseJson(Object response_data) throws JSONException{
        JSONTokener jsonParser = new JSONTokener(response_data.toString());

        return jsonParser.nextValue();
	}

	protected void checkError(JSONObject json) throws ApiException {
        // A missing errno counts as 0. For {"errno":5,"errmsg":"x","msg":"y"} the exception has
        // code 5, message "x" and extra message "y".
        int err_no = json.optInt("errno", 0);

        if (err_no != 0) {
            String err_msg = json.optString("errmsg");
            String msg = json.optString("msg");
			ApiException ex = new ApiException(err_no, err_msg);
			if (ex != null) {
				ex.setExtraMessage(msg);
			}
            throw ex;
        }
	}

	protected boolean isForceUpdate(JSONObject json){
		int err_no = json.optInt("errno", 0);

	    if (err_no == -1000) {
	        return true;
	    }
	    
	    return false;
	}

	/**
	 * Returns the whole object; subclasses override this to deliver a part of it instead.
	 */
	protected Object getResult(JSONObject json){
	    return json;
	}
	
	@Override
	public void onUpdateForce(){
	    
	}
}
