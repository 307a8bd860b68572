package com.baidu.searchbox.sociality.bdcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The comment/praise message page as the push part's service message opens it: a light browser
 * screen on the redirect message page of that public account.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Test
    public void messagePageOpensTheAccountsRedirectPage() {
        Application app = RuntimeEnvironment.getApplication();
        CommentListActivity.startLightBrowserActivity(app, "17");

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CommentListActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("bdsb_light_start_url");
        assertTrue(url, url.contains("type=redirect&action=message&pa=17"));
        assertNotNull("the page is in the manifest", app.getPackageManager().resolveActivity(started, 0));
    }
}
