/*
 * Turns the "invoke_fragment" string extra of an incoming Intent into navigation. Names found in
 * fragmentClassMap open an ActivityState page through StateUtilActivity, carrying the intent's
 * extras. Three other names are handled by hand: they open the novel home, a plugin with a web
 * fallback, or the video home. classFragmentMap holds the same six pairs in reverse so a state
 * class can be turned back into its name, and handleInvoke returns true only when one of these
 * paths was taken.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.bainuosdk.nuomi.NuomiHomeState;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.personalcenter.PersonalCenterState;
import com.baidu.searchbox.plugins.utils.TargetActivatorProxy;
import com.baidu.searchbox.push.MessageStreamState;
import com.baidu.searchbox.push.MyMessageMainState;
import com.baidu.searchbox.push.home.MessageAggregateState;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.state.ActivityState;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.xsearch.SiteCollectionState;

import java.util.HashMap;

/**
 * 根据 intent 中的 invoke_fragment 参数切换到对应的 ActivityState 或页面。
 */
public final class HomeFragmentSwitchUtil {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Filled once in the static block; the shown code only reads it afterwards.
     */
    private static HashMap<String, Class<?>> fragmentClassMap = new HashMap<String, Class<?>>();
    /**
     * Inverse of fragmentClassMap; both maps must gain the same pair when a state is added, or
     * getStateName and switchState disagree.
     */
    private static HashMap<Class<? extends ActivityState>, String> classFragmentMap = new HashMap<Class<? extends ActivityState>, String>();

    static {
        fragmentClassMap.put("PushMsgCenterFragment", MyMessageMainState.class);
        fragmentClassMap.put("MyMsgCenterCategorySecState", MessageStreamState.class);
        fragmentClassMap.put("SiteCollectionState", SiteCollectionState.class);
        fragmentClassMap.put("SiteNuomiState", NuomiHomeState.class);
        fragmentClassMap.put("PersonalCenterState", PersonalCenterState.class);
        fragmentClassMap.put("MessageAggregateState", MessageAggregateState.class);

        classFragmentMap.put(MyMessageMainState.class, "PushMsgCenterFragment");
        classFragmentMap.put(MessageStreamState.class, "MyMsgCenterCategorySecState");
        classFragmentMap.put(SiteCollectionState.class, "SiteCollectionState");
        classFragmentMap.put(NuomiHomeState.class, "SiteNuomiState");
        classFragmentMap.put(PersonalCenterState.class, "PersonalCenterState");
        classFragmentMap.put(MessageAggregateState.class, "MessageAggregateState");
    }

    /**
     * Returns null for names that have no entry.
     */
    public static Class getStateClass(String fragmentClassName) {
        return fragmentClassMap.get(fragmentClassName);
    }

    public static String getStateName(Class<? extends ActivityState> fragmentClass) {
        return classFragmentMap.get(fragmentClass);
    }

    public static boolean hasInvokeFragment(Intent intent) {
        // A null intent, a missing extra and an empty extra all give false.
        if ((intent != null) && (!TextUtils.isEmpty(intent.getStringExtra("invoke_fragment")))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean handleInvoke(FragmentActivity activity, Intent intent) {

        if (hasInvokeFragment(intent)) {
            String fragmentName = intent.getStringExtra("invoke_fragment");

            // Mapped state names win; the hard-coded names below are reached only when the name
            // has no entry in fragmentClassMap.
            if (switchState(activity, fragmentName, intent)){
                return true;
            }

            // Clears every flag on the caller's own intent object before its extras are passed on.
            intent.setFlags(0);
            if (TextUtils.equals(fragmentName, "DiscoveryNovelHomeFragment")) {

                // The intent is already known to be non-null because hasInvokeFragment passed, so
                // only the component check matters here.
                if (intent != null && intent.getComponent() != null) {
                    // The statistics event is sent only when the intent targeted a component whose
                    // short class name is ".ReadNovels".
                    if (intent.getComponent().getShortClassName().equals(".ReadNovels")) {
                        StatisticsHelper.onEvent(activity, "017706");
                    }
                }

                NovelHomeActivity.start(activity, intent.getExtras());
                return true;
            } else if (TextUtils.equals(fragmentName, "PluginIntent")) {
                String jumpPackageName = intent.getStringExtra("package");
                String jumpUrl = intent.getStringExtra("url");
                Intent jumpIntent = new Intent();
                jumpIntent.setAction("com.baidu.searchbox.plugin.action.INVOKE");
                jumpIntent.putExtra("package_name", jumpPackageName);
                // The plugin intent carries only the package name; the "url" extra is used only
                // when the plugin cannot be opened.
                if (TargetActivatorProxy.checkOpenable(activity, jumpIntent)) {
                    activity.startActivity(jumpIntent);
                } else {
                    // 跳转本地失败则直接跳转H5
                    Utility.loadUrlWithLightBrowser(activity, jumpUrl, false, null);
                }
                // Reports the intent as handled whichever of the two branches ran.
                return true;
            } else if (TextUtils.equals(fragmentName, "VideoHomeFragment")) {
                Utility.startActivitySafely(activity, NavigationUtils.getVideoHomeIntent(activity));
                return true;
            }
        }

        // Unknown names, and intents without the extra, fall through to false so the caller can
        // handle the intent itself.
        return false;
    }

    /**
     * The Context is passed straight to StateUtilActivity.show together with the name string, not
     * the class, so the page is chosen by name there.
     */
    public static boolean switchState(Context fragment, String invokeFragment, Intent intent) {
        // A name with no entry, including null, gives null here and so false.
        Class clazz = fragmentClassMap.get(invokeFragment);

        if (clazz != null) {
            if (DEBUG) {
                Log.d("HomeFragmentSwitchUtil", "switchToState state class = " + clazz);
            }
            if(intent != null) {
                StateUtilActivity.show(fragment, invokeFragment, intent.getExtras());
            }else{
                StateUtilActivity.show(fragment, invokeFragment, null);
            }
            return true;
        }
        return false;
    }

}
