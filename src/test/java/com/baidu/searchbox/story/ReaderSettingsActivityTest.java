package com.baidu.searchbox.story;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The reader's "more settings" page, opened by the reader plug-in's intent, shows its settings
 * list under the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsActivityTest {

    @Test
    public void readerIntentOpensTheSettingsList() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ReaderManager.ACTION_MORE_PREFERENCE).putExtra("gid", "42");
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ReaderSettingsActivity activity = Robolectric.buildActivity(ReaderSettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        assertTrue(String.valueOf(settings), settings instanceof ReaderSettingsActivity.SettingsFragment
                && settings.isVisible());
        ListView list = ((ReaderSettingsActivity.SettingsFragment) settings).getListView();
        String slide = app.getResources().getStringArray(R.array.reader_flip_ani_entries)[1];
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount() && !shown; i++) {
            shown = find(list.getAdapter().getView(i, null, list), slide) != null;
        }
        assertTrue("no page-turning choices", shown);
        assertNotNull(find(activity.findViewById(R.id.title_bar), app.getString(R.string.more_settings)));
    }
}
