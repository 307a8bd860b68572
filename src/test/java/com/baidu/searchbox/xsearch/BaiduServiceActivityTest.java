/*
 * Saves two message-enabled sites through SiteManager, one with display 1 and one with display 0,
 * then opens BaiduServiceActivity. It checks that only the displayed site is listed, checked and
 * under its title. Clicking that row must then turn off the message flag on the stored site that
 * SiteManager returns.
 */
package com.baidu.searchbox.xsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.CheckedTextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The service-message settings: the followed sites that are shown are listed with their titles,
 * hidden ones are not, and tapping a row switches receiving its messages in the site table.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduServiceActivityTest {

    private static CuidSiteInfo site(String id, String title, int display) {
        CuidSiteInfo site = new CuidSiteInfo();
        site.setAppId(id);
        site.setTitle(title);
        site.setUrl("http://sites.example/" + id);
        site.setDisplay(display);
        site.setMessageEnabled(true);
        return site;
    }

    @Test
    public void shownSitesAreListedAndTapSwitchesTheirMessages() throws Exception {
        assertTrue(SiteManager.getInstance().saveSite(site("site7", "City Weather", 1)));
        assertTrue(SiteManager.getInstance().saveSite(site("site8", "Hidden Shop", 0)));

        BaiduServiceActivity page = Robolectric.buildActivity(BaiduServiceActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.switch_list);
        // The list fills asynchronously, so this tries up to 100 times, 20 ms apart, idling the
        // looper until the adapter has rows.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
        CheckedTextView row = (CheckedTextView) list.getAdapter().getView(0, null, list);
        assertEquals("City Weather", row.getText().toString());
        assertTrue(row.isChecked());

        assertTrue(SiteManager.getInstance().getSite("site7").isMessageEnabled());
        list.performItemClick(null, 0, 0);
        assertFalse(SiteManager.getInstance().getSite("site7").isMessageEnabled());
    }
}
