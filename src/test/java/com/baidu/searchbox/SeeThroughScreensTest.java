package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.TypedArray;

import com.baidu.searchbox.introduction.ui.IntroductionMaskActivity;
import com.baidu.searchbox.plugins.PluginAlertActivity;
import com.baidu.searchbox.plugins.PluginShareActivity;
import com.baidu.searchbox.schemedispatch.SchemeNotSupportDialogActivity;
import com.baidu.searchbox.story.DownloadSpeechLibDialogActivity;
import com.baidu.searchbox.story.NovelAddToShelfDialogActivity;
import com.baidu.searchbox.story.PayDownloadStoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that are only a dialog, a mask or a loading view over another page: their window is
 * see-through, so the page beneath them stays in sight.
 */
@RunWith(RobolectricTestRunner.class)
public class SeeThroughScreensTest {

    @Test
    public void dialogAndMaskScreensShowThePageBeneath() {
        Class<?>[] screens = {SchemeNotSupportDialogActivity.class, IntroductionMaskActivity.class,
                NovelAddToShelfDialogActivity.class, DownloadSpeechLibDialogActivity.class,
                PayDownloadStoryActivity.class, PluginAlertActivity.class, PluginShareActivity.class};
        List<String> opaque = new ArrayList<String>();
        for (Class<?> screen : screens) {
            // the window's theme as the system resolves it from the manifest when it starts the screen
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).get();
            TypedArray window = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            if (!window.getBoolean(0, false)) {
                opaque.add(screen.getSimpleName());
            }
            window.recycle();
        }
        assertEquals("[]", opaque.toString());
    }
}
