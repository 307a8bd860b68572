/*
 * Robolectric test that puts a search box view into a bare activity and clicks its three entrance
 * views in turn, checking each click by the next intent the shadows recorded. The voice click is
 * read from the application's shadow after the main looper is idled. The two scanner clicks are
 * read from the activity's shadow, with no idling between the click and the read.
 */
package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.VoiceSearchShellActivity;
import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home search box's entrances: the mic opens the voice shell, the camera the picture
 * scanner and the scan icon the code scanner, both as "from home" (0).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBoxViewTest {

    @Test
    public void entrancesOpenVoiceAndScanners() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the plain activity through its lifecycle, so the box is placed into a
        // resumed activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBoxView box = new SearchBoxView(activity);
        activity.setContentView(box);

        box.findViewById(R.id.voice_entrance).performClick();
        // Idling runs any work the click posted to the main looper, so the voice start is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        // The voice intent is read from the application's shadow, not the activity's.
        Intent voice = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceSearchShellActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("api_mbaiducom_voice", voice.getStringExtra("voiceFrom"));

        box.findViewById(R.id.image_search_entrance).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // Two scanner classes share the simple name CodeScannerActivity, so both are written with
        // full package names to tell them apart.
        assertEquals(com.baidu.searchbox.CodeScannerActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("0", camera.getStringExtra("from"));

        box.findViewById(R.id.sao_entrance).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.baidu.searchbox.barcode.entry.CodeScannerActivity.class.getName(),
                scan.getComponent().getClassName());
    }
}
