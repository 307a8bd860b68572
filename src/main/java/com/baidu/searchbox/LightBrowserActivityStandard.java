/*
 * Light-browser activity that, once created, registers a comic scheme handler on the main scheme
 * dispatcher. On resume it can call a JavaScript function in the page, named by
 * mComicDetailRefresh, before the base resume runs.
 */
package com.baidu.searchbox;

import android.os.Bundle;

import com.baidu.searchbox.comic.utils.ComicSchemeHandler;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.schemedispatch.dispatch.SchemeDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public  class LightBrowserActivityStandard extends LightBrowserActivity   {

    String mComicDetailRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addScheme();

    }
    private void addScheme(){
        // The dispatcher is created here only if the base class has not made one, so registration
        // never hits a null dispatcher.
        if (mMainDispatcher == null) {
            mMainDispatcher = new SchemeDispatcher();
        }

            ComicSchemeHandler c = new ComicSchemeHandler();
            c.setComicHandler(new ComicDetailCallbackHandler(this));

            mMainDispatcher.register("comic", c);
    }


    @Override
    protected void onResume() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a callback name "refresh" this loads javascript:refresh('{"status":"0"}'); with no
        // name nothing is sent.
        if (mComicDetailRefresh != null) {
            mLightBrowserView.loadUrl("javascript:" + mComicDetailRefresh + "('" + jo + "')");
        }
        super.onResume();
    }
}
