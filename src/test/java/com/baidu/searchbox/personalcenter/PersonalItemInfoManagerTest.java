package com.baidu.searchbox.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The personal centre's items on a fresh install come from the preset asset; a tap on an item
 * runs its command as PersonalCenterState.onChildItemClickListener does and opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalItemInfoManagerTest {

    @After
    public void tearDown() {
        PersonalItemInfoManager.release();
    }

    @Test
    public void presetItemsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ItemGroup> groups = PersonalItemInfoManager.getInstance().getItemGroups(app, false);
        assertNotNull(groups);
        assertFalse(groups.isEmpty());

        int opened = 0;
        for (ItemGroup group : groups) {
            for (ItemInfo item : group.getItemList()) {
                assertTrue(item.getTag(), Utility.invokeCommand(app, item.getCommand()));
                Intent started = Shadows.shadowOf(app).getNextStartedActivity();
                assertNotNull(item.getTag() + " started nothing", started);
                String expected = new JSONObject(item.getCommand()).getString("class");
                assertEquals(expected, started.getComponent().getClassName());
                assertNotNull(expected + " is in the manifest",
                        app.getPackageManager().resolveActivity(started, 0));
                opened++;
            }
        }
        assertEquals(PersonalItemInfoManager.getInstance().getAllItems().size(), opened);
    }
}
