/*
 * Hosts the city-selection fragment and, when the user leaves, hands control back to the caller.
 * The intent's "paramStr" extra holds a plugin schema and "from" identifies the caller. On back, a
 * "native" caller is notified through LoadingStateNotifier, and a non-empty schema is invoked
 * through PluginInvoker with the chosen city name added. Before that invocation, handleBack writes
 * a fallback selection when neither a selected nor a located city name exists.
 */
package com.baidu.bainuosdk.local;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.city.CitySelectFragment;
import com.baidu.bainuosdk.local.city.LoadingStateNotifier;
import com.baidu.bainuosdk.local.util.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CityActivity extends FragmentActivity implements com.facebook.react.modules.core.DefaultHardwareBackBtnHandler {


    private String schema = null;
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Opened without the SDK initialized: constructing with the application context sets
        // NuomiApplication's static context, and onCreate then runs the one-time initialization.
        if (NuomiApplication.getContext() == null) {
            new NuomiApplication(getBaseContext().getApplicationContext()).onCreate();
        }
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            CitySelectFragment fragment = new CitySelectFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }

        Intent data = getIntent();
        if(data !=null ){
            schema = data.getStringExtra("paramStr");
            from = data.getStringExtra("from");
        }

    }



    @Override
    public void onBackPressed() {
        handleBack(false);
    }

    public void handleBack(boolean cityChange){
        // Runs the default back behavior first, then notifies and invokes the plugin; cityChange
        // is passed only to the notifier.
        super.onBackPressed();
        if("native".equals(from)) {
            LoadingStateNotifier.getInstance().notifyStateChanged(cityChange);
        }
        if (!TextUtils.isEmpty(schema)) {
            String cityname = CityPrefs.getInstance(this).getSelectedCityName();
            // Uses the selected name, or else the located name; the fallback city JSON is stored
            // only when both are empty.
            if (TextUtils.isEmpty(TextUtils.isEmpty(cityname) ? AppUtils.getLocationCityName() : cityname)) {
                CityPrefs.getInstance(this).setSelectedCityInfo("{\"cityname\":\"北京\",\"citycode\":\"131\",\"cityid\":\"100010000\"}");
            }
            invokeSchemaPlugin();
        }
    }


    private void invokeSchemaPlugin() {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(schema)) {


            String cityname = CityPrefs.getInstance(this).getSelectedCityName();
            if (TextUtils.isEmpty(cityname)) {
                cityname = AppUtils.getLocationCityName();
            }

            // A schema carrying URL-encoded JSON after "paramJSONStr=" gets cityName merged into
            // that JSON; any other schema gets a cityName query parameter.
            String[] split = schema.split("paramJSONStr=");
            if (split != null && split.length >= 2) {
                String jsonPart = split[1];
                String restParams = "";
                // The JSON value ends at the first '&', and the remainder, including that '&', is
                // re-appended after re-encoding. Example: "...paramJSONStr=%7B%7D&a=1" gives
                // jsonPart "%7B%7D" and restParams "&a=1", and the result is the encoded
                // {"cityName":"..."} followed by "&a=1".
                int ampIndex = jsonPart.indexOf('&');
                if (ampIndex >= 0) {
                    restParams = jsonPart.substring(ampIndex);
                    jsonPart = jsonPart.substring(0, ampIndex);
                }
                String paramJsonString = URLDecoder.decode(jsonPart);

                JSONObject paramJson = null;
                try{
                    paramJson = new JSONObject(paramJsonString);
                    paramJson.put("cityName",cityname);
                }catch (Exception e){
                }

                // If the value is not valid JSON, the original schema is invoked unchanged.
                if(paramJson != null){
                    stringBuffer.append(split[0]).append("paramJSONStr=").append(URLEncoder.encode(paramJson.toString())).append(restParams);

                    PluginInvoker.invoke(this, stringBuffer.toString(), stringBuffer.toString(), null);
                }else{
                    PluginInvoker.invoke(this, schema, schema, null);
                }
            } else {
                try {
                    // cityName is appended only when the URI already has a query, and a schema
                    // without one is invoked as is. The trailing-'&' check avoids producing "&&".
                    Uri uri = Uri.parse(schema);

                    // 判断有没有参数
                    if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
                        // 加cityname
                        if(schema.endsWith("&")){
                            schema = schema + "cityName=" + Uri.encode(cityname);
                        }else {
                            schema = schema + "&cityName=" + Uri.encode(cityname);
                        }
                    }
                    PluginInvoker.invoke(this, schema, schema, null);
                } catch (Exception e) {

                }
            }
        }
        // Logs the final schema and the rebuilt string; the buffer stays empty on the non-JSON
        // path.
        Logger.info("aa", "60, paramStr=" + schema);
        Logger.info("aa", "61, stringBuffer=" + stringBuffer.toString());
    }

    /**
     * React Native calls this when JavaScript does not handle back. It bypasses handleBack, so
     * neither the notification nor the plugin invocation happens.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
