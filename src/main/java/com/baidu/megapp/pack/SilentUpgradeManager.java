/*
 * Keeps a fixed list of four view class names and a reflective handle on LayoutInflater's static
 * constructor cache, and lets callers null out the cached constructors for those names.
 */
package com.baidu.megapp.pack;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.megapp.pack.Reflector;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class SilentUpgradeManager {
    private static ArrayList<String> viewClassNames = new ArrayList<String>();
    private static HashMap<String,Constructor<? extends View>> constructorMap;
    static {
        viewClassNames.add("com.facebook.drawee.view.DraweeView");
        viewClassNames.add("com.facebook.drawee.view.GenericDraweeView");
        viewClassNames.add("com.facebook.drawee.view.SimpleDraweeView");
        viewClassNames.add("com.facebook.drawee.view.ZoomableDraweeView");
        try {
            // Any reflection failure is swallowed, which leaves constructorMap null and makes
            // clearDraweeConstructors do nothing.
            constructorMap = (HashMap) Reflector.on(LayoutInflater.class).getField("sConstructorMap");
        }catch(Exception e){}
    }

    public static void clearDraweeConstructors() {
        if(constructorMap != null){
            for(String clsName : viewClassNames){
                // LayoutInflater looks a constructor up again when the cached one is null, so the
                // next inflation of these views does not reuse a stored constructor.
                constructorMap.put(clsName, null);
            }
        }
    }
}
