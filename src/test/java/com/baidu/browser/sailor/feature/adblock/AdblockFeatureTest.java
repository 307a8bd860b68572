package com.baidu.browser.sailor.feature.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.platform.BdSailorPlatform;
import com.baidu.browser.sailor.platform.eventcenter.args.BdPageStartedEventArgs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Ad blocking: the rules file that the loader finds in the app's files decides which resources
 * of a page are blocked, and the feature counts the blocks per page until the page loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class AdblockFeatureTest {

    private static final String RULES = "{\"data\":{"
            + "\"whitelist\":[\"trusted\\\\.example\"],"
            + "\"blacklist\":{\"top_level_domains_pattern\":\"\\\\.com$\",\"domains\":[\"ads-site.com\"]},"
            + "\"rules_exclude_patterns\":[\"keep\\\\.js\"],"
            + "\"domainlist\":[{\"domain\":\"news.example\",\"rules\":[\"/ads/\"]}],"
            + "\"forced\":[\"tracker\\\\.js\"],"
            + "\"default\":[\"banner\"]}}";

    private AdblockFeature feature;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BdSailor.getInstance().init(app, "test");
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "adblock_rules.json"));
        out.write(RULES.getBytes("UTF-8"));
        out.close();
        feature = new AdblockFeature(app);
    }

    @Test
    public void rulesDecideAndBlocksAreCountedPerPage() {
        String page = "http://news.example/a.html";
        assertEquals(AdblockFilter.Decision.BLOCK, feature.shouldBlock("http://cdn.example/ads/1.png", page, true));
        assertEquals(AdblockFilter.Decision.FORCE_BLOCK, feature.shouldBlock("http://t.example/tracker.js", page, true));
        assertEquals(2, feature.getBlockCount(page));

        // A new load of the page starts its count again.
        BdSailorPlatform.getEventCenter().sendEvent(5, new BdPageStartedEventArgs(null, page, null));
        assertEquals(0, feature.getBlockCount(page));
    }

    @Test
    public void domainRulesOverrideDefaultsAndExceptionsWin() {
        // news.example has rules of its own, so the default pattern does not apply there.
        assertEquals(AdblockFilter.Decision.NOT_BLOCK,
                feature.shouldBlock("http://cdn.example/banner.png", "http://news.example/", true));
        assertEquals(AdblockFilter.Decision.BLOCK,
                feature.shouldBlock("http://cdn.example/banner.png", "http://other.example/", true));
        assertEquals(AdblockFilter.Decision.NOT_BLOCK,
                feature.shouldBlock("http://cdn.example/banner/keep.js", "http://other.example/", true));
        assertEquals(AdblockFilter.Decision.NOT_BLOCK,
                feature.shouldBlock("http://cdn.example/banner.png", "http://trusted.example/", true));
        // Forced patterns apply even on white-listed pages, but only main pages are never blocked
        // by the other rules.
        assertEquals(AdblockFilter.Decision.FORCE_BLOCK,
                feature.shouldBlock("http://t.example/tracker.js", "http://trusted.example/", false));
        assertEquals(AdblockFilter.Decision.NOT_BLOCK,
                feature.shouldBlock("http://cdn.example/banner.png", "http://other.example/", false));
    }

    @Test
    public void blockedDomainsMatchAnySubdomain() throws Exception {
        assertTrue(feature.isDomainBlocked("http://m.www.ads-site.com/page"));
        assertFalse(feature.isDomainBlocked("http://www.good-site.com/"));
    }
}
