/*
 * Calls SocialShare.share directly with a small content and a Recorder that keeps the last JSON
 * success and the last error. One test shares to "copylink" and checks the clipboard and the
 * mediatype in the success JSON. The other uses a channel name with no meaning and expects an
 * error with no success. tearDown releases the shared instance so the next test gets a new one.
 */
package com.baidu.searchbox.share.social.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing a content straight to a channel, as SocialShareHelper.shareToChannel does. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

    /**
     * Keeps only the success JSON and the error; the other callbacks do nothing.
     */
    private static class Recorder implements ShareCallback {
        JSONObject json;
        ShareException error;

        @Override
        public void onArraySuccess(JSONArray array) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(ShareException e) {
            error = e;
        }

        @Override
        public void onJsonSuccess(JSONObject object) {
            json = object;
        }

        @Override
        public void onShareDone() {
        }
    }

    @After
    public void tearDown() {
        SocialShare.release();
    }

    private static ShareContent content() {
        ShareContent content = new ShareContent();
        content.setTitle("t");
        content.setContent("c");
        content.setLinkUrl("http://example.com/page");
        return content;
    }

    @Test
    public void copyLinkCopiesTheLinkAndMarksTheShareDone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        ShareContent content = content();

        // The checks follow right after share() with no looper idling, so the copy and the
        // callback are expected to happen during the call.
        SocialShare.getInstance(app).share(content, "copylink", recorder, true);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the content's link URL.
        assertEquals("http://example.com/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(recorder.json);
        assertEquals("copylink", recorder.json.getString("mediatype"));
    }

    @Test
    public void unknownChannelReportsAnError() {
        Recorder recorder = new Recorder();
        ShareContent content = content();

        SocialShare.getInstance(RuntimeEnvironment.getApplication()).share(content, "nochannel", recorder, false);

        assertNotNull(recorder.error);
        // An unknown channel must report only the error and never call onJsonSuccess.
        assertTrue(recorder.json == null);
    }
}
