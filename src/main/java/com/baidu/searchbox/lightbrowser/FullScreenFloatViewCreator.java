/*
 * Builds the full-screen float view and attaches it to a given container. If the context or
 * container is null, it returns null and adds nothing.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.searchbox.R;

public class FullScreenFloatViewCreator {
    public static FullScreenFloatView createFullScreenFloatView(Context context, ViewGroup viewGroup){
        if (context == null || viewGroup == null) {
            return null;
        }
        FullScreenFloatView floatView = inflateFloatView(context);
        // The view is inflated with no parent. Its root layout attributes from XML are therefore
        // dropped, and the container's default layout params are used when it is added.
        viewGroup.addView(floatView);
        return floatView;
    }

    private static FullScreenFloatView inflateFloatView(Context context){
        if(context == null){
            return null;
        }
        // Inflating with the application context gives the view that context rather than the
        // activity's.
        Context applicationContext = context.getApplicationContext();
        LayoutInflater layoutInflater = LayoutInflater.from(applicationContext);
        return (FullScreenFloatView) layoutInflater.inflate(R.layout.fullscreen_floatview, null);
    }
}
