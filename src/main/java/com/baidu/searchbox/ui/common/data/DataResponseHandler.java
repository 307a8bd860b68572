/*
 * Maps a network response for a DataRequest to one listener notification. A network exception
 * reports NET_ERROR, and a missing body reports DATA_NULL. A body whose envelope can't be parsed,
 * or whose error code is non-zero, reports LOC_ERROR for code 1 and DATA_ERROR otherwise. After
 * that, the action response is looked up by the source's action name and type, and the first JSON
 * object in its data list is delivered through notifyData. A missing or empty list reports
 * DATA_ERROR.
 */
package com.baidu.searchbox.ui.common.data;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.DebugLog;

import java.util.List;

import org.json.JSONObject;

class DataResponseHandler extends ResponseCallback.ResponseHandler2{

	final DataRequest request;

	DataResponseHandler(DataRequest request)
	{
		this.request = request;
	}

	@Override
	public void handleResponse(int statusCode, List headers, Object obj)
	{
		// The cast assumes the parser produced a JSONObject or null.
		parseResponse(statusCode, headers, (JSONObject)obj);
	}

	@Override
	public void handleNetException(int statusCode)
	{
		String str= "DataRequest";
		DebugLog.warn(str, "request handleNetException:" + "status = "
				+ statusCode);
		request.notifyStatus(NetRequest.Status.NET_ERROR);
	}

	@Override
	public void handleNoResponse(int statusCode, List headers)
	{
		DebugLog.warn("DataRequest", "request handleNoResponse:" + "status = "
				+ statusCode);
		request.notifyStatus(NetRequest.Status.DATA_NULL);
	}

	public void parseResponse(int statusCode, List<RequestParam<String>> headers,
			JSONObject obj)
	{
		final String tag = "DataRequest";

		if (obj == null)
		{
			DebugLog.error(tag, "Response: response data is null!");
			request.notifyStatus(NetRequest.Status.DATA_NULL);
			return;
		} else
		{
			NetRequest.dumpJson(tag, "Response data:", obj);
		}

		String[] errorMessage = new String[1];
		ResponseEnvelope resp2;
		// The error branch is taken when the envelope can't be built or when its error code is
		// anything but 0.
		if ((resp2 = ResponseEnvelope.fromJson(obj)) == null || resp2.getErrorCode() != 0)
		{
			DebugLog.error(
					tag,
					resp2 == null ? "Illformatted JSON!" + obj : "errno: "
							+ resp2.getErrorCode());
			if (resp2 != null && errorMessage != null && errorMessage.length > 0)
				errorMessage[0] = resp2.getErrorMessage();
			// Together these tests reduce to an error code of exactly 1, which is the only case
			// that maps to LOC_ERROR.
			if (resp2 != null
					&& resp2.getErrorCode() != -1
					&& resp2.getErrorCode() != -2
					&& resp2.getErrorCode() == 1)
				request.notifyStatus(NetRequest.Status.LOC_ERROR);
			else
				request.notifyStatus(NetRequest.Status.DATA_ERROR);
			return;
		}

		resp2.getErrorCode();
		// Selects the section of the envelope that belongs to this request's action and type.
		NetResponse resp = resp2.getActionResponse(request.source.getActionName(),
				request.source.getType());
		if (resp == null
				|| resp.getDataList() == null
				|| resp.getDataList().isEmpty())
		{

			DebugLog.error(tag, "actionData wrong ");
			request.notifyStatus(NetRequest.Status.DATA_ERROR);
			return;
		}
		List<JSONObject> dataList = resp.getDataList();
		if (dataList == null || dataList.size() <= 0)
		{
			request.notifyStatus(NetRequest.Status.DATA_NULL);
			return;
		}
		try {
			// Only the first item of the data list reaches the listener; any further items are
			// dropped.
			JSONObject json = dataList.get(0);
			request.notifyData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
