/*
 * Checks the personal centre's item list two ways, both built from PersonalItemInfoManager's
 * preset groups. The first test runs each item's command through Utility.invokeCommand and checks
 * that the started activity matches the command's "class" and is declared in the manifest. It also
 * checks that the grouped items add up to getAllItems. The second test opens the centre as
 * HomeFragmentSwitchUtil does and compares each group's grid against its group. The manager is a
 * singleton, so it is released after every test and the next one loads it again.
 */
package com.baidu.searchbox.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.PersonalCenterActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The personal centre's items on a fresh install come from the preset asset; a tap on an item
 * runs its command as PersonalCenterState.onChildItemClickListener does and opens its screen.
 * The personal centre shows every item of each group.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalItemInfoManagerTest {

    @After
    public void tearDown() {
        // Drops the singleton so cached groups and their state do not carry over into the next
        // test.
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
                // The command must be accepted (true); the item's tag is the failure message.
                assertTrue(item.getTag(), Utility.invokeCommand(app, item.getCommand()));
                Intent started = Shadows.shadowOf(app).getNextStartedActivity();
                assertNotNull(item.getTag() + " started nothing", started);
                // Each preset command is a JSON object whose "class" names the target activity; a
                // command without it throws here.
                String expected = new JSONObject(item.getCommand()).getString("class");
                assertEquals(expected, started.getComponent().getClassName());
                // A null result means the intent names a class the package manager cannot resolve,
                // so it would fail on a device.
                assertNotNull(expected + " is in the manifest",
                        app.getPackageManager().resolveActivity(started, 0));
                opened++;
            }
        }
        // Items reached through the groups must equal getAllItems; an item held outside any group,
        // or listed twice, changes one count but not the other.
        assertEquals(PersonalItemInfoManager.getInstance().getAllItems().size(), opened);
    }

    @Test
    public void personalCentreShowsEveryItemOfEachGroup() {
        Application app = RuntimeEnvironment.getApplication();
        // The switch only queues an intent; its target is checked first, then built by hand below.
        HomeFragmentSwitchUtil.switchState(app, "PersonalCenterState", null);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PersonalCenterActivity> controller =
                Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup();
        Activity centre = controller.get();
        ShadowLooper.idleMainLooper();

        ListView groups = centre.findViewById(R.id.personal_list);
        List<ItemGroup> expected = PersonalItemInfoManager.getInstance().getItemGroups(app, false);
        int shown = 0;
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            GridView grid = row.findViewById(R.id.personal_item_gridview);
            // Rows without a grid, such as list headers, are skipped and not counted.
            if (grid != null) {
                // Maps a child index to an adapter position and then to a group. For example, with
                // the first visible position 0 and one header, child 1 is group 0.
                ItemGroup group = expected.get(groups.getFirstVisiblePosition() + i - groups.getHeaderViewsCount());
                assertEquals(group.getTitle(), group.getItemList().size(), countItems(grid));
                shown++;
            }
        }
        // Every group must have a grid row among the laid-out children, so this also fails if a
        // group falls outside the visible window.
        assertEquals(expected.size(), shown);
        // Takes the activity through its shutdown so its observers and handlers do not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    /** The grid's cells that show an item; padding cells to fill the last row are left out. */
    private static int countItems(GridView grid) {
        int items = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The adapter marks real item cells with view type 1; any other type is filler. Adding
            // the first visible position keeps the index right if the grid has scrolled.
            if (grid.getAdapter().getItemViewType(grid.getFirstVisiblePosition() + i) == 1) {
                items++;
            }
        }
        return items;
    }
}
