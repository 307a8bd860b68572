/*
 * Turns a response stream into a JSONObject by reading it fully into a string. Any read or parse
 * failure is logged and yields null, which DataResponseHandler then reports as DATA_NULL.
 */
package com.baidu.searchbox.ui.common.data;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.DebugLog;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONObject;

class ResponseParser implements StreamParser{

	final NetRequest request;

	ResponseParser(NetRequest request)
	{
		this.request = request;
	}

	@Override
	public Object parse2(Object data)
	{
		// The cast assumes NetClient passes an InputStream; any other type throws
		// ClassCastException.
		return parseStream((InputStream)data);
	}

	public JSONObject parseStream(InputStream in)
	{
		JSONObject json=null;
		try {
			json = new JSONObject(Utility.getStringFromInput(in));
		} catch (Exception e) {
			DebugLog.errorWithThrowable("NetRequest", "parseResponse", e);
		}
		return json;
	}

}
