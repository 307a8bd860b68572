/*
 * Opens the video channel screen under Robolectric and drives it from the page's side, through the
 * CapiVideoJSInterface registered as Bdbox_android_capi_video. openChannel fakes the active
 * network, launches VideoHomeActivity through its static launcher and builds the screen from the
 * intent that launch started. selectVideo also opens the upload page and calls selectVideo on the
 * bridge. The tests check the download screen's intent, the video picker and the mobile-data
 * warning shown after a pick, and the recorder screen with its fragment. Reflection clears three
 * video singletons before and after each test, so no test inherits another test's context or
 * database.
 */
package com.baidu.searchbox.video;

import static com.baidu.searchbox.config.WebViews.webView;
import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.R;
import com.baidu.searchbox.video.download.VDownloadDetailActivity;
import com.baidu.searchbox.video.webjs.CapiVideoJSInterface;
import com.baidu.searchbox.videocapture.VideoCaptureActivity;
import com.baidu.searchbox.videocapture.VideoCaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The video channel: its page is loaded with the JS object "Bdbox_android_capi_video", through
 * which the page opens a video's download screen, picks a video to upload or records one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameJobsTest {

    /** The video singletons keep the first test's context and database; each test starts and ends without them. */
    @org.junit.Before
    @org.junit.After
    public void dropVideoSingletons() throws Exception {
        // Each pair names a class and its static singleton field.
        String[][] fields = {{"com.baidu.searchbox.video.history.VideoPlayHistoryManager", "instance"},
                {"com.baidu.searchbox.video.history.VideoPlayHistoryDBControl", "sInstance"},
                {"com.baidu.searchbox.video.favorite.VideoFavoriteDBControl", "sInstance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // Passing null as the target object is how reflection sets a static field.
            field.set(null, null);
        }
    }

    @Test
    public void channelLoadsItsPageAndThePageOpensTheDownloadScreen() {
        Application app = RuntimeEnvironment.getApplication();
        VideoHomeActivity activity = openChannel(app, "http://v.example/channel", ConnectivityManager.TYPE_WIFI);
        // webView is expected to return the page's WebView from the activity's view tree.
        WebView web = webView(activity.getWindow().getDecorView());
        // startsWith accepts anything the frame appends to the given url.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://v.example/channel"));

        CapiVideoJSInterface js = (CapiVideoJSInterface) shadowOf(web).getJavascriptInterface("Bdbox_android_capi_video");
        // The bridge takes a JSON string whose vid and site values come out as the video_id and
        // site extras.
        js.downloadPage("{\"vid\":\"v31\",\"site\":\"tv.example\"}");
        // openChannel cleared the intents the activity had already started, so the next one is the
        // download screen's.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(VDownloadDetailActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("v31", download.getStringExtra("video_id"));
        assertEquals("tv.example", download.getStringExtra("site"));
    }

    @Test
    public void pickedVideoOnMobileDataAsksBeforeUploading() {
        Application app = RuntimeEnvironment.getApplication();
        // The mobile network type is what the upload path must warn about.
        VideoHomeActivity activity = selectVideo(app, ConnectivityManager.TYPE_MOBILE, "pickVideo");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no video picker was opened", pick);
        // A content picker for any video type.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        // Clears the application's queue so that the next intent taken from it is the warning.
        shadowOf(app).clearNextStartedActivities();
        // Delivers a media content uri as the picker's result, matched to the intent the activity
        // started, as if the user had chosen a video.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertNotNull("no mobile-data warning", ask);
        // The warning is its own activity, and building it from the captured intent renders the
        // dialog so that its texts can be found.
        BoxActivityDialog dialog = Robolectric.buildActivity(BoxActivityDialog.class, ask).setup().get();
        // Both the data-use message and the confirm button's text must be on screen.
        assertNotNull(find(dialog.getWindow().getDecorView(), app.getString(R.string.video_upload_dataflow)));
        assertNotNull(find(dialog.getWindow().getDecorView(), app.getString(R.string.video_upload_positive)));
    }

    /** The page's record action opens the recorder screen, which shows the recorder in its container. */
    @Test
    public void recordActionOpensTheRecorder() {
        Application app = RuntimeEnvironment.getApplication();
        VideoHomeActivity activity = selectVideo(app, ConnectivityManager.TYPE_WIFI, "record");
        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no recorder was opened", record);
        assertEquals(1002, record.requestCode);
        ActivityController<VideoCaptureActivity> capture =
                Robolectric.buildActivity(VideoCaptureActivity.class, record.intent).setup();
        // Fragment transactions commit through the main looper, so idling lets the recorder attach
        // before the lookup.
        ShadowLooper.idleMainLooper();
        Fragment recorder = capture.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(recorder), recorder instanceof VideoCaptureFragment && recorder.isVisible());
        assertNotNull(recorder.getView().findViewById(R.id.start_record_layout));
        // The recorder releases the camera when its screen closes.
        capture.pause().stop().destroy();
    }

    /**
     * Returns the channel screen, created and started from the launcher's intent, with its
     * started-activity queue empty.
     */
    private static VideoHomeActivity openChannel(Application app, String url, int network) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes a connected active network of the given type for the screens to read.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));
        Bundle extras = new Bundle();
        // The url reaches the channel screen through this extra.
        extras.putString("bdsb_light_start_url", url);
        VideoHomeActivity.launchVideoHomeActivity(app, extras);
        // The launcher only starts an intent; the activity is then built from that intent so that
        // Robolectric drives its lifecycle.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), intent.getComponent().getClassName());
        // Created and started, not resumed: on resume the frame runs a javascript: url, which
        // Robolectric's web view (unlike a device's) then reports as the page's url.
        VideoHomeActivity activity = Robolectric.buildActivity(VideoHomeActivity.class, intent)
                .create().start().postCreate(null).get();
        ShadowLooper.idleMainLooper();
        // Drops intents raised while the screen opened, so each test sees only those its own
        // actions cause.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Opens the upload page on that network, whose script then asks for a video by that action. */
    private static VideoHomeActivity selectVideo(Application app, int network, String action) {
        // selectVideo always uses this upload page, whatever the action.
        VideoHomeActivity activity = openChannel(app, "https://v.baidu.com/upload", network);
        WebView web = webView(activity.getWindow().getDecorView());
        CapiVideoJSInterface js = (CapiVideoJSInterface) shadowOf(web).getJavascriptInterface("Bdbox_android_capi_video");
        // The arguments are the action name, an empty JSON options object and the callback name
        // onUpload.
        js.selectVideo(action, "{}", "onUpload");
        // Lets the work the bridge call posted run, so the picker or recorder start is recorded.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
