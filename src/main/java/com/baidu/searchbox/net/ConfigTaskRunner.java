/*
 * Runs one remote configuration update on a background-priority thread. It builds an UpdateRequest
 * with the application context, registers a handler for each configuration key it handles, copies
 * its force flag into the static UpdateRequest.forceUpdate and then executes the request. The
 * runner is meant to be submitted as a Runnable. setForceUpdate must be called before run for the
 * flag to take effect, because run copies the value only once, just before execute.
 */
package com.baidu.searchbox.net;

import android.os.Process;

import com.baidu.browser.abblock.AdBlockCommandListener;
import com.baidu.browser.framework.NewWindowUrlListener;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.barcode.support.CloudConfigHandler;
import com.baidu.searchbox.caption.TimeCaptionListener;
import com.baidu.searchbox.caption.VersionCaptionListener;
import com.baidu.searchbox.discovery.novel.data.NovelGrabberListener;
import com.baidu.searchbox.growth.GrowthCommandListener;
import com.baidu.searchbox.home.HomeBuoyParser;
import com.baidu.searchbox.home.HomeTextLinkRequestListener;
import com.baidu.searchbox.home.feed.HybridTemplateLoader;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataListener;
import com.baidu.searchbox.banner.slide.SlideBannerDataParser;
import com.baidu.searchbox.introduction.SplashDataListener;
import com.baidu.searchbox.introduction.manager.IntroductionConfigHandler;
import com.baidu.searchbox.navigation.NavigationDataListener;
import com.baidu.searchbox.navigation.newnavigation.NavigationNewListener;
import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.NavigationRecSyncPlugin;
import com.baidu.searchbox.nbdsearch.navigation.SeNavigationDataListener;
import com.baidu.searchbox.net.config.ExtraCommandListener;
import com.baidu.searchbox.net.config.PluginVersionListener;
import com.baidu.searchbox.net.config.WhiteBlackListListener;
import com.baidu.searchbox.privilege.PrivilegeXPromptRequest;
import com.baidu.searchbox.shortcut.CloudShortcutListener;
import com.baidu.searchbox.statistics2.XciaCommandListener;
import com.baidu.searchbox.theme.AutoSkinHandler;
import com.baidu.searchbox.theme.ThemeDataListener;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;
import com.baidu.searchbox.video.history.OldVideoHistoryMigrator;
import com.baidu.searchbox.voice.imagesearch.ImageSearchListener;
import com.baidu.searchbox.websiterecommand.WebappServerCommandListener;
import com.baidu.searchbox.abtest.AbTestListener;
import com.baidu.android.app.account.c.HomeOperationListener;
import com.baidu.ubc.UbcCommandListener;

public class ConfigTaskRunner implements Runnable {
    /**
     * Per-runner choice; it only reaches UpdateRequest when run copies it into the shared static
     * field.
     */
    private boolean forceUpdate = false;

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs this, so the update does not compete with
        // foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        UpdateRequest task = new UpdateRequest(AppRuntime.getAppContext());
        registerTasks(task);
        // The flag is static on UpdateRequest, so every UpdateRequest sees this value, and it
        // stays set after this run until something assigns it again.
        UpdateRequest.forceUpdate = forceUpdate;
        // Handlers are registered before execute, so every key is known when the request runs.
        task.execute();
    }

    /**
     * Binds each configuration key string to the object that handles that section of the response;
     * each run creates fresh handler instances.
     */
    private void registerTasks(NetConfigStore task) {
        task.addListener("home_logo", new ThemeDataListener());
        task.addListener("code", new CloudConfigHandler());
        task.addListener("extra", new ExtraCommandListener());
        task.addListener("captionv", new VersionCaptionListener());
        task.addListener("captiont", new TimeCaptionListener());
        task.addListener("hometab", new NavigationDataListener());
        task.addListener("promotion", new SlideBannerDataParser());
        task.addListener("novel", new NovelGrabberListener());
        task.addListener("webapp", new WebappServerCommandListener());
        task.addListener("xcia", new XciaCommandListener());
        task.addListener("xprompt", new PrivilegeXPromptRequest());
        task.addListener("picture_search", new ImageSearchListener());
        task.addListener("launchericon", new CloudShortcutListener());
        task.addListener("wblist", new WhiteBlackListListener());
        task.addListener("mig", new OldVideoHistoryMigrator());
        task.addListener("accbubble", new HomeOperationListener());
        task.addListener("splash", new SplashDataListener());
        // The emo_theme handler is registered only when auto-skin is allowed at the moment of this
        // run; otherwise that key has no handler for this update.
        if (ThemeStrategyUtils.isAutoSkinAllowed()) {
            task.addListener("emo_theme", new AutoSkinHandler());
        }
        task.addListener("feedtab", new MultiTabItemDataListener());
        task.addListener("hometab_se", new SeNavigationDataListener());
        task.addListener("hongbao", new HomeBuoyParser());
        task.addListener("textlink", new HomeTextLinkRequestListener());
        task.addListener("ubc", new UbcCommandListener());
        task.addListener("abtest", new AbTestListener());
        task.addListener("hybridTpl", new HybridTemplateLoader());
        task.addListener("hometab_newicon", new NavigationNewListener());
        task.addListener("guide", new IntroductionConfigHandler());
        task.addListener("navadd", new NavigationRecSyncPlugin());
        task.addListener("newtab", new NewWindowUrlListener());
        task.addListener("badblock", new AdBlockCommandListener());
        task.addListener("strategy", new GrowthCommandListener());
        task.addListener("plugin_version", new PluginVersionListener());
    }
}
