/*
 * A grabber request of type "xprompt" with version key "xprompt_v" that gathers three item
 * listeners, for wallet, privilege and subscription tips, into one request. appendData lets the
 * base class build the request data first, then adds the wallet's own post fields to the shared
 * "data" object.
 */
package com.baidu.searchbox.privilege;

import android.content.Context;

import com.baidu.searchbox.home.SubscribeNewTipListener;
import com.baidu.searchbox.net.GrabberRequest;
import com.baidu.searchbox.wallet.WalletManager;
import com.baidu.searchbox.wallet.data.WalletTipsGrabberListener;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * xPrompt请求体
 *
 */
public class PrivilegeXPromptRequest extends GrabberRequest {

    public PrivilegeXPromptRequest() {
        super("xprompt", "xprompt_v");
        // The listeners are registered in the constructor, so all three are in place before any
        // data is appended or any response is dispatched.
        init();
    }

    @Override
    public void appendData(Context context, String type, List<NameValuePair> params,
        HashMap<String, JSONObject> itemsJSON) throws JSONException {
        super.appendData(context, type, params, itemsJSON);
        // Uses the "data" entry that super.appendData put into itemsJSON, so the wallet fields end
        // up in the same object the other listeners filled.
        JSONObject json = itemsJSON.get("data");
        WalletManager.getInstance(context).addPostData(json);// 钱包的postData参数添加到xPrompt的params中
    }

    private void init() {
        registerListener("walletrp", new WalletTipsGrabberListener());
        registerListener("priv", new PrivilegeGrabberListener());
        registerListener("mysub", new SubscribeNewTipListener());
    }
}
