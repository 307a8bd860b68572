/*
 * Sends explicit broadcasts to the two notification-bar receivers and checks which activity each
 * one starts and with what extras.
 */
package com.baidu.searchbox.fastsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.VoiceSearchShellActivity;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.util.FastSearchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The notification bar's quick search: its text button opens the search page as a fast search,
 * its mic button opens the voice shell.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSearchReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textButtonOpensFastSearchPage() {
        // The class set on the intent routes it straight to the receiver, and the search_source
        // value must arrive unchanged on the started page.
        app.sendBroadcast(new Intent().setClass(app, FastSearchTxtReceiver.class).putExtra("search_source", "bar"));
        ShadowLooper.idleMainLooper();

        // Idling the looper above lets the receiver run, and the recorded start is then read from
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isFastSearch", false));
        assertEquals("bar", started.getStringExtra("search_source"));
    }

    @Test
    public void micButtonOpensVoiceShell() {
        app.sendBroadcast(new Intent().setClass(app, FastSearchVoiceReceiver.class));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceSearchShellActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("app_notification_fastsearch_voice", started.getStringExtra("voiceFrom"));
        assertEquals("fastsearch_bar", started.getStringExtra("Referer"));
        // Fast-search mode is read through a static call, so it outlives this test. The next line
        // sets the voice-launch flag back to false, but only once the checks above have passed.
        assertTrue(FastSearchUtils.isFastSearchMode());
        FastSearchUtils.setVoiceSearchLaunch(false);
    }
}
