/*
 * JSON request that accepts HTTP 204 responses. For a 204, the body is decoded with the charset
 * from the headers and parsed if it is non-empty; an empty body yields a success holding null. Any
 * other status goes to the parent parser. Charset and JSON errors are turned into ParseError
 * results instead of being thrown.
 */
package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 针对返回204进行重写
 */
public class JsonNoContentRequest extends HeaderJsonObjectRequest {
	/**
	 * 构造方法.
	 *
	 * @param method 请求方法
	 * @param url 请求地址
	 * @param jsonRequest 请求 json
	 * @param listener 正确回调 listener
	 * @param errorListener 错误回调 listener
	 */
	public JsonNoContentRequest(final int method, final String url, final JSONObject jsonRequest,
	    final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
	    super(method, url, jsonRequest, listener, errorListener);
	  }

	@Override
	protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
		try {
			final Response<JSONObject> parsed;

			// Example: a 204 with zero-length data decodes to "", so respJson is null and the
			// listener gets null instead of a parse error.
			if (response.statusCode == 204) {
			    final String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			    final JSONObject respJson = jsonString.length() > 0 ? new JSONObject(
					jsonString) : null;
			    parsed = Response.success(respJson, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				// Non-204 statuses, such as 200, are parsed by HeaderJsonObjectRequest unchanged.
				parsed = super.parseNetworkResponse(response);
			}

			return parsed;
		} catch (final UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (final JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
