/*
 * Builds CommonToolBar instances of numbered styles directly on the application context. Each bar
 * gets a listener that appends the item id of every click to the shared clicked list. Tests press
 * item views found by resource id, then read back the recorded ids, the visibility, the badges and
 * the enabled flags. The list is an instance field, and JUnit creates a new instance for each
 * test, so each test starts with an empty list.
 */
package com.baidu.browser.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.baidu.searchbox.common.res.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bottom tool bar: taps on its items reach the click listener as item ids, and its badges
 * and item states follow what the pages set.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonToolBarTest {

    /**
     * Holds the ids in tap order, and the tests read it by index, so the order matters.
     */
    private final List<Integer> clicked = new ArrayList<>();

    private CommonToolBar newBar(int style) {
        CommonToolBar bar = new CommonToolBar(RuntimeEnvironment.getApplication(), style);
        // The listener returns true for every click it receives.
        bar.setItemClickListener(new CommonToolItemClickListener() {
            @Override
            public boolean onItemClick(View view, CommonToolItem item) {
                clicked.add(item.getItemId());
                return true;
            }
        });
        return bar;
    }

    @Test
    public void tapsReachListenerAsItemIds() {
        CommonToolBar bar = newBar(2);
        // Traced below: back records 1, the menu view records 6 and refresh records 5, so the list
        // reads [1, 6, 5].
        bar.findViewById(R.id.common_tool_item_back).performClick();
        bar.getMenuView().performClick();
        bar.findViewById(R.id.common_tool_item_refresh).performClick();
        assertEquals(3, clicked.size());
        assertEquals(1, (int) clicked.get(0));
        assertEquals(6, (int) clicked.get(1));
        assertEquals(5, (int) clicked.get(2));
    }

    @Test
    public void refreshAndCancelAreShownAsOpposites() {
        CommonToolBar bar = newBar(2);
        // Hiding refresh makes the cancel item visible in its place.
        bar.setRefreshVisible(false);
        assertEquals(View.GONE, bar.findViewById(R.id.common_tool_item_refresh).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.common_tool_item_cancel).getVisibility());
    }

    @Test
    public void commentBadgeFollowsText() {
        CommonToolBar bar = newBar(5);
        RedTipImageView comments = (RedTipImageView) bar.findViewById(R.id.common_tool_item_comments);
        // A non-blank string gives a STRING_TIP badge that carries that text, here "12".
        bar.setCommentsTipText("12");
        assertEquals(NewType.STRING_TIP, comments.getNewTip());
        assertEquals("12", comments.getNewTip().getTip());
        assertTrue(bar.hasCommentsTip());
        // A single space gives only a dot badge, with no text.
        bar.setCommentsTipText(" ");
        assertEquals(NewType.DOT_TIP, comments.getNewTip());
        // Null removes the badge, so hasCommentsTip turns false.
        bar.setCommentsTipText(null);
        assertFalse(bar.hasCommentsTip());
    }

    @Test
    public void itemsCanBeDisabledByItemId() {
        CommonToolBar bar = newBar(6);
        // In style 6, item id 9 belongs to the share view; other items, such as star, stay
        // enabled.
        bar.setItemEnabled(9, false);
        assertFalse(bar.findViewById(R.id.common_tool_item_share).isEnabled());
        assertTrue(bar.findViewById(R.id.common_tool_item_star).isEnabled());
    }

    @Test
    public void styleWithoutMenuHasNoMenuView() {
        // Style 7 has no menu item, so getMenuView returns null instead of a view.
        assertNull(newBar(7).getMenuView());
    }

    @Test
    public void commentInputSlidesInOnStyleWithoutCommentsButton() {
        CommonToolBar bar = newBar(7);
        // The visible flag is checked right after the call, with no idling of the looper.
        bar.animateCommentInputIn();
        assertTrue(bar.isCommentInputVisible());
    }
}
