package com.baidu.baidumaps.searchbox.plugin.nearby.controller;

import static org.junit.Assert.assertTrue;

import com.baidu.baidumaps.searchbox.plugin.ComponentName;
import com.baidu.baidumaps.searchbox.plugin.LPInitiator;
import com.baidu.baidumaps.searchbox.plugin.LbsWebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nearby-service page URLs that PluginInvokeActivity asks the map plugin for (action
 * LBS_ENTER): each page gets the city id (1 while no location is known), its channel and the
 * client parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyRecommendControllerTest {

    @Test
    public void nearbyPagesCarryCityAndChannel() throws Exception {
        // PluginInvokeActivity.buildLbsUrl starts the map plugin first.
        LPInitiator.initInAppOnCreate(RuntimeEnvironment.getApplication());
        LbsWebManager lbs = LbsWebManager.getLbsWebManager();

        String group = lbs.getComponentUrl(ComponentName.GROUP);
        assertTrue(group, group.startsWith("http://m.nuomi.com/?") && group.contains("c=1")
                && group.contains("cid=baiduboxapp_find") && group.contains("app_from=search"));
        String movie = lbs.getComponentUrl(ComponentName.MOVIE);
        assertTrue(movie, movie.startsWith("http://m.dianying.baidu.com/info/movie/hot?")
                && movie.contains("&c=1&crt=m"));

        String site = lbs.buildUrlParams("http://shop.example/list?id=3");
        assertTrue(site, site.startsWith("http://shop.example/list?id=3&c=1&")
                && site.contains("nearbypg_icons") && site.contains("app_from=search"));
    }
}
