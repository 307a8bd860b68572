package com.baidu.searchbox.aps.center.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The plugin centre lists the plugins it knows: installed ones under "Installed", the ones the
 * server offers under "Not installed".
 */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterActivityTest {

    /** The host's UI callback with nothing of its own to add. */
    public static class TestUiCallback extends UICallback {
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        ApsSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        PluginManager.init(app);
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("aps.plugin.callback.ui", TestUiCallback.class.getName());
    }

    private static Plugin plugin(String packageName, String name, long version) {
        Plugin plugin = new Plugin(packageName);
        plugin.name = name;
        plugin.version = version;
        plugin.visible = true;
        return plugin;
    }

    @Test
    public void listsInstalledAndOfferedPlugins() throws Exception {
        PluginDBManager.getInstance(app).handleImport(plugin("com.example.reader", "Reader", 3));
        PluginDBManager.getInstance(app).handleNet(plugin("com.example.player", "Player", 5));
        PluginInitManager.getInstance(app).doInit("com.example.reader");
        PluginInitManager.getInstance(app).doInit("com.example.player");

        PluginCenterActivity activity = Robolectric.buildActivity(PluginCenterActivity.class).setup().get();
        ViewGroup zone = (ViewGroup) activity.findViewById(ResourceUtils.getHostIdId("aps_center_item_zone"));
        for (int i = 0; i < 100 && zone.getChildCount() < 4; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> texts = new ArrayList<String>();
        collectTexts(zone, texts);
        assertEquals(4, zone.getChildCount());
        assertEquals("Installed", texts.get(0));
        assertTrue(texts.toString(), texts.indexOf("Reader") < texts.indexOf("Not installed"));
        assertTrue(texts.toString(), texts.indexOf("Not installed") < texts.indexOf("Player"));
        PluginCenterListItemView offered = (PluginCenterListItemView) zone.getChildAt(3);
        assertEquals(PluginItemState.INSTALL, offered.getState());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && !(view instanceof android.widget.Button)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
