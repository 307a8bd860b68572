package com.baidu.searchbox.aps.center.ui.detail;

import static com.baidu.searchbox.config.Taps.tap;
import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.ui.PluginActivityDialog;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.ui.center.PluginCenterActivityTest;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.PluginNetData;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.callback.NetDataCallback;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A plugin's detail page shows what the server says of it, offers to install an offered one and
 * asks before it uninstalls an installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDetailActivityTest {

    /** The host's answer for a package the page asks about: a plugin named "Fetched". */
    public static class FetchNetDataCallback implements NetDataCallback {
        @Override
        public boolean getNetDataInHost(String packageName, IResponseHandler.ResponseCallback<PluginList> callback) {
            PluginNetData data = new PluginNetData(packageName);
            data.name = "Fetched";
            data.version = 2;
            data.visible = true;
            PluginList list = new PluginList();
            list.setPluginList(Collections.<Plugin>singletonList(data));
            callback.handleResponse(0, null, list);
            return true;
        }

        @Override
        public boolean getNetDataListInHost(IResponseHandler.ResponseCallback<PluginList> callback) {
            return false;
        }

        @Override
        public boolean getMultiSourceIPList(String host, IResponseHandler.ResponseCallback<List<String>> callback) {
            return false;
        }

        @Override
        public List<String> getCacheMultiSourceIPList(String host) {
            return null;
        }
    }

    /** The host's answer when the server cannot be reached. */
    public static class OfflineNetDataCallback extends FetchNetDataCallback {
        @Override
        public boolean getNetDataInHost(String packageName, IResponseHandler.ResponseCallback<PluginList> callback) {
            callback.handleNetException(-1);
            return true;
        }
    }

    private Application app;
    private ApplicationInfo info;

    @Before
    public void setUp() throws Exception {
        ApsSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        PluginManager.init(app);
        info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("aps.plugin.callback.ui", PluginCenterActivityTest.TestUiCallback.class.getName());
        info.metaData.putString("aps.plugin.callback.net", FetchNetDataCallback.class.getName());
    }

    @Test
    public void aPluginWithoutARecordIsFetchedFromTheServerAndShown() {
        PluginDetailActivity activity = openDetail("com.example.fetched");

        assertEquals("Fetched", ((TextView) activity.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_name"))).getText().toString());
    }

    @Test
    public void showsAnOfferedPluginWithItsInstallButton() {
        Plugin plugin = new Plugin("com.example.player");
        plugin.name = "Player";
        plugin.description = "Plays videos";
        plugin.version = 5;
        plugin.visible = true;
        PluginDBManager.getInstance(app).handleNet(plugin);
        PluginDetailActivity activity = openDetail("com.example.player");

        assertEquals("Player", ((TextView) activity.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_name"))).getText().toString());
        assertEquals("Plays videos", ((TextView) activity.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_discription"))).getText().toString());
        assertEquals("Install", ((Button) activity.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn"))).getText().toString());
    }

    @Test
    public void uninstallAsksWithCancelAndUninstallOnly() {
        Plugin plugin = new Plugin("com.example.reader");
        plugin.removable = true;
        PluginDBManager.getInstance(app).handleImport(plugin);
        PluginDetailActivity activity = openDetail("com.example.reader");

        tap(activity.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_btn_uninstall")));
        Intent asked = Shadows.shadowOf(app).getNextStartedActivity();
        PluginActivityDialog dialog = Robolectric.buildActivity(PluginActivityDialog.class, asked).setup().get();
        assertNotNull(findShown(dialog.getWindow().getDecorView(), "Cancel"));
        assertNotNull(findShown(dialog.getWindow().getDecorView(), "Uninstall"));
        View neutral = dialog.findViewById(ResourceUtils.getHostIdId("aps_base_neutral_button"));
        assertEquals(View.GONE, neutral.getVisibility());
    }

    @Test
    public void aSecondPluginThatCannotBeFetchedShowsTheNetworkErrorToo() {
        info.metaData.putString("aps.plugin.callback.net", OfflineNetDataCallback.class.getName());
        PluginInitManager.getInstance(app).doInit("com.example.offline");
        ActivityController<PluginDetailActivity> page = Robolectric.buildActivity(PluginDetailActivity.class,
                new Intent(app, PluginDetailActivity.class).putExtra("package_name", "com.example.offline")).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findShown(page.get().getWindow().getDecorView(), "Network error"));

        PluginInitManager.getInstance(app).doInit("com.example.offline2");
        page.newIntent(new Intent(app, PluginDetailActivity.class).putExtra("package_name", "com.example.offline2"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(findShown(page.get().getWindow().getDecorView(), "Network error"));
    }

    /** Opens the detail page of the package as the plugin centre does. */
    private PluginDetailActivity openDetail(String packageName) {
        PluginInitManager.getInstance(app).doInit(packageName);
        Intent intent = new Intent(app, PluginDetailActivity.class).putExtra("package_name", packageName);
        PluginDetailActivity activity = Robolectric.buildActivity(PluginDetailActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
