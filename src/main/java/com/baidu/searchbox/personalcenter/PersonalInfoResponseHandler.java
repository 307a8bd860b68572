/*
 * Receives the server response for personal-center items and hands it to the item manager.
 * handleResponse casts the raw result to PersonalResultData and routes it through
 * applyItemResponse, which first runs the base handler and then, when data is present, stores the
 * returned item data and tip data. Network exceptions and empty responses only go to the base
 * class.
 */
package com.baidu.searchbox.personalcenter;

import java.util.List;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.personalcenter.itemdata.PersonalResultData;

class PersonalInfoResponseHandler extends ResponseHandler2 {
    final PersonalItemInfoManager itemInfoManager;

    PersonalInfoResponseHandler(PersonalItemInfoManager manager) {
        itemInfoManager = manager;
    }

    @Override
    public void handleResponse(int instanceId,
                               List requestParams,
                               Object result) {
        // The cast throws ClassCastException for any other result type, while a null result passes
        // the cast and is skipped in applyItemResponse.
        applyItemResponse(instanceId, requestParams, (PersonalResultData) result);
    }

    @Override
    public void handleNetException(int instanceId) {
        super.handleNetException(instanceId);
    }

    @Override
    public void handleNoResponse(int instanceId, List requestParams) {
        super.handleNoResponse(instanceId, requestParams);
    }

    /**
     * 匹配服务器返回的item数据进行处理
     *
     * @param instanceId     实例标识
     * @param requestParams  请求参数数组
     * @param personalResult 服务器返回数据
     */
    public void applyItemResponse(int instanceId,
                                  List<RequestParam<String>> requestParams,
                                  PersonalResultData personalResult) {
        // The base handler runs before the null check, so it sees every response, including a null
        // result.
        super.handleResponse(instanceId, requestParams, personalResult);
        // A null result leaves the stored items and tips untouched, so the list keeps its previous
        // data.
        if (personalResult != null) {
            /* 更新item数据 */
            itemInfoManager.saveItemData(personalResult.getItemData());
            /* 更新tip数据 */
            itemInfoManager.saveNewTips(personalResult.getTips());
        }
    }
}
