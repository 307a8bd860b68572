package com.baidu.browser.bottombar;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of each tool bar style, in the order in which the style's layout shows them.
 */
final class ToolBarItemFactory {

    private ToolBarItemFactory() {
    }

    /**
     * A style without items of its own (below 1 or above 9) gets style 3's items, as it gets its
     * layout.
     */
    static List<CommonToolItem> getItems(int style) {
        int[] ids;
        switch (style) {
            case 1:
                ids = new int[] {1, 2, 4, 5, 6};
                break;
            case 2:
                ids = new int[] {1, 2, 4, 5, 11, 6};
                break;
            case 4:
                ids = new int[] {1, 3, 6};
                break;
            case 5:
            case 6:
            case 8:
                ids = new int[] {1, 10, 7, 8, 9, 6};
                break;
            case 7:
                ids = new int[] {1, 10};
                break;
            case 9:
                ids = new int[] {1, 7, 9, 6};
                break;
            default:
                ids = new int[] {1, 2, 6};
                break;
        }
        List<CommonToolItem> items = new ArrayList<CommonToolItem>(ids.length);
        for (int id : ids) {
            items.add(new CommonToolItem(id));
        }
        return items;
    }
}
