/*
 * Handles a pay deep link by taking the URI fragment, stripping a fixed prefix and decoding the
 * rest with SilentUpgradeManager into JSON. It parses that JSON as a SchemeOrder and passes the
 * order string to the wallet plugin's dopay entry. The activity has no UI: every path through
 * handleSchemeIntent ends in finish(), and onResume finishes it again, so it closes right after
 * dispatching.
 */
package com.baidu.wallet.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.wallet.hometab.util.SilentUpgradeManager;
import com.baidu.wallet.hometab.util.ToolBarItemFactory;
import com.baidu.wallet.hometab.datamodel.NoProguard;

import java.io.Serializable;

import org.json.JSONObject;

public class WalletSchemePluginActivity extends Activity {

    public static final String PARAMS_ORDERINFO = "order_info";

    /**
     * Nested shape read from the decoded fragment; kBWParameters.kBWPayInfoOrder holds the order
     * string sent to the plugin.
     */
    public static class SchemeOrder implements NoProguard, Serializable {
        public Orderinfo kBWParameters;

        public static class Orderinfo implements NoProguard, Serializable {
            public String kBWPayInfoOrder;
        }
    }


    private void handleSchemeIntent(Intent intent) {
        if(intent == null) {
            this.finish();
        } else {
            Uri data = intent.getData();
            if(data == null) {
                this.finish();
            } else {
                // Only the fragment carries the order, so a link without one is closed unhandled.
                String subStr = data.getFragment();
                if (subStr == null) {
                    this.finish();
                    return;
                }
                // Every occurrence of the prefix is removed, and if nothing is left the link is
                // dropped.
                String encoded = subStr.replace("www.baifubao.com/pay#", "");
                if(TextUtils.isEmpty(encoded)) {
                    this.finish();
                } else {
                    try {
                        byte[] decodedBytes = SilentUpgradeManager.decode(encoded);
                        String decoded = new String(decodedBytes);
                        if(TextUtils.isEmpty(decoded)) {
                            this.finish();
                            return;
                        }
                        SchemeOrder order = (SchemeOrder) ToolBarItemFactory.fromJson(decoded, SchemeOrder.class);
                        // A parse result without kBWParameters sends nothing and falls through to
                        // the finish below.
                        if (order != null && order.kBWParameters != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(PARAMS_ORDERINFO, order.kBWParameters.kBWPayInfoOrder);
                            InvokeListener[] params = null;
                            // No callback or listeners are passed, so the outcome of dopay is not
                            // reported back here.
                            PluginInvoker.invokePlugin(this, "com.baidu.wallet",
                                    "dopay", "com.baidu.searchbox",
                                    jsonObject.toString(), null, params);
                            this.finish();
                        }
                    } catch (Throwable e) {
                        if(e != null) {
                            e.printStackTrace();
                        }
                    }
                    this.finish();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSchemeIntent(getIntent());
    }

    /**
     * A reused instance handles the new link the same way as a fresh launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSchemeIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
