/*
 * Builds menu item lists from a fixed table of prototype items keyed by integer id, filled once
 * when the class loads. getMenuListByStyle maps a style level to a hard-coded sequence of keys,
 * and getMenuItemById looks up a single key. Both pass each entry through BdMenuItem.copy. The
 * debug-only entry 18 is added to the table and to style 3 under the same DEBUG flag, so the two
 * agree.
 */
package com.baidu.browser.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.baidu.searchbox.common.ui.R;
import com.baidu.searchbox.config.SearchBoxConfig;

public class MenuItemFactory {
    
    /**
     * Declared above the static block so it is already set when the block tests it, since static
     * initializers run in source order.
     */
    private static final boolean DEBUG = SearchBoxConfig.isDebug();   
    
    /**
     * Filled only by the static block below. Getters hand out BdMenuItem.copy of an entry, never
     * the stored entry itself.
     */
    private static HashMap<Integer, BdMenuItem> menuItems = new HashMap<>();     
    
    static {    
        // For every entry the key matches the first constructor argument, except entries 19 to 23,
        // which carry ids 1, 6, 13, 10 and 9. The last argument is true for every entry.
        menuItems.put(1, new BdMenuItem(1, R.string.common_menu_text_star, 
                R.string.common_menu_text_star, R.drawable.common_menu_item_star_bg, 
                R.drawable.common_menu_item_star_bg, true));
        
        menuItems.put(2, new BdMenuItem(2, R.string.common_menu_text_star_history, 
                R.string.common_menu_text_star_history, R.drawable.common_menu_item_star_history, 
                R.drawable.common_menu_item_star_history, true));
        
        menuItems.put(3, new BdMenuItem(3, R.string.common_menu_text_download, 
                R.string.common_menu_text_download, R.drawable.common_menu_item_download, 
                R.drawable.common_menu_item_download, true));
        
        // The order of insertion here has no effect. Lists take their order from
        // getMenuListByStyle, not from this HashMap.
        menuItems.put(10, new BdMenuItem(10, R.string.common_menu_text_copy_url, 
                R.string.common_menu_text_copy_url, R.drawable.common_menu_item_copy_url, 
                R.drawable.common_menu_item_copy_url, true));
        
        menuItems.put(13, new BdMenuItem(13, R.string.common_menu_text_refresh, 
                R.string.common_menu_text_refresh, R.drawable.common_menu_item_refresh, 
                R.drawable.common_menu_item_refresh, true));
        
        menuItems.put(4, new BdMenuItem(4, R.string.common_menu_text_share, 
                R.string.common_menu_text_share, R.drawable.common_menu_item_share, 
                R.drawable.common_menu_item_share, true));
        
        // Entry 5 is the only one whose two string resources differ (night/day mode texts) and
        // whose two drawables differ. In every other entry each pair repeats one resource.
        menuItems.put(5, new BdMenuItem(5, R.string.common_menu_text_night_mode, 
                R.string.common_menu_text_day_mode, R.drawable.common_menu_item_night_mode, 
                R.drawable.common_menu_item_day_mode, true));
        
        menuItems.put(6, new BdMenuItem(6, R.string.common_menu_text_font, 
                R.string.common_menu_text_font, R.drawable.common_menu_item_font, 
                R.drawable.common_menu_item_font, true));
        
        menuItems.put(7, new BdMenuItem(7, R.string.common_menu_text_multi_window, 
                R.string.common_menu_text_multi_window, R.drawable.common_menu_item_multiwindow, 
                R.drawable.common_menu_item_multiwindow, true));
        
        menuItems.put(8, new BdMenuItem(8, R.string.common_menu_text_settings, 
                R.string.common_menu_text_settings, R.drawable.common_menu_item_settings, 
                R.drawable.common_menu_item_settings, true));
        
        menuItems.put(9, new BdMenuItem(9, R.string.common_menu_text_feedback, 
                R.string.common_menu_text_feedback, R.drawable.common_menu_item_feedback, 
                R.drawable.common_menu_item_feedback, true));
        
        menuItems.put(11, new BdMenuItem(11, R.string.common_menu_text_picture_no, 
                R.string.common_menu_text_picture_no, R.drawable.common_menu_item_picture_no, 
                R.drawable.common_menu_item_picture_no, true));
        
        menuItems.put(12, new BdMenuItem(12, R.string.common_menu_text_private, 
                R.string.common_menu_text_private, R.drawable.common_menu_item_private, 
                R.drawable.common_menu_item_private, true));
        
        menuItems.put(14, new BdMenuItem(14, R.string.common_menu_text_full_screen, 
                R.string.common_menu_text_full_screen, R.drawable.common_menu_item_fullscreen, 
                R.drawable.common_menu_item_fullscreen, true));

        // There is no key 15. Asking for it gives null from the map, and that null goes to
        // BdMenuItem.copy.
        menuItems.put(16, new BdMenuItem(16, R.string.common_menu_text_exit, 
                R.string.common_menu_text_exit, R.drawable.common_menu_item_exit, 
                R.drawable.common_menu_item_exit, true));
        
        // Key 17 is read only by style 8.
        menuItems.put(17, new BdMenuItem(17, R.string.common_menu_text_close, 
                R.string.common_menu_text_close, R.drawable.common_menu_item_close, 
                R.drawable.common_menu_item_close, true));
        
        //Photos menu
        menuItems.put(19, new BdMenuItem(1, R.string.common_menu_text_star, 
                R.string.common_menu_text_star, R.drawable.photos_menu_item_star_bg, 
                R.drawable.photos_menu_item_star_bg, true));
        
        // Under key 20 the item carries id 6, the same as entry 6. In entries 19 to 23 the map key
        // selects the photos drawables, while the stored id repeats that of the standard item.
        menuItems.put(20, new BdMenuItem(6, R.string.common_menu_text_font, 
                R.string.common_menu_text_font, R.drawable.photos_menu_item_font, 
                R.drawable.photos_menu_item_font, true));
        
        menuItems.put(21, new BdMenuItem(13, R.string.common_menu_text_refresh, 
                R.string.common_menu_text_refresh, R.drawable.photos_menu_item_refresh, 
                R.drawable.photos_menu_item_refresh, true));
        
        menuItems.put(22, new BdMenuItem(10, R.string.common_menu_text_copy_url, 
                R.string.common_menu_text_copy_url, R.drawable.photos_menu_item_copy_url, 
                R.drawable.photos_menu_item_copy_url, true));
        
        menuItems.put(23, new BdMenuItem(9, R.string.common_menu_text_feedback, 
                R.string.common_menu_text_feedback, R.drawable.photos_menu_item_feedback, 
                R.drawable.photos_menu_item_feedback, true)); 
                
        // Entries 24 to 27 repeat the strings of 2, 3, 8 and 9 with their own ids and the _lp
        // drawables. Only style 9 reads them.
        menuItems.put(24, new BdMenuItem(24, R.string.common_menu_text_star_history, 
            R.string.common_menu_text_star_history, R.drawable.common_menu_item_star_history_lp,
            R.drawable.common_menu_item_star_history_lp, true));

        menuItems.put(25, new BdMenuItem(25, R.string.common_menu_text_download,
            R.string.common_menu_text_download, R.drawable.common_menu_item_download_lp,
            R.drawable.common_menu_item_download_lp, true));

        menuItems.put(26, new BdMenuItem(26, R.string.common_menu_text_settings,
            R.string.common_menu_text_settings, R.drawable.common_menu_item_settings_lp,
            R.drawable.common_menu_item_settings_lp, true));

        menuItems.put(27, new BdMenuItem(27, R.string.common_menu_text_feedback,
            R.string.common_menu_text_feedback, R.drawable.common_menu_item_feedback_lp,
            R.drawable.common_menu_item_feedback_lp, true));
        
        // Without DEBUG, key 18 is absent. Style 3 checks the same flag before asking for it.
        if (DEBUG) {
            menuItems.put(18, new BdMenuItem(18, R.string.common_menu_text_save_web, 
                    R.string.common_menu_text_save_web, R.drawable.common_menu_login_portait_login, 
                    R.drawable.common_menu_login_portait_login, true));       
        }
    }

    /**
     * Each call builds a new ArrayList, and each case appends keys in display order. An unknown
     * level, such as 0 or 10, falls to default and yields an empty list, not null.
     */
    public static List<BdMenuItem> getMenuListByStyle(int styleLevel) {
        List<BdMenuItem> menuAsList = new ArrayList<BdMenuItem>();
        
        switch (styleLevel) {
            // Five items, keys 2, 3, 6, 8 and 9. Style 5 is the same list without 6.
            case 1:
                menuAsList.add(BdMenuItem.copy(menuItems.get(2)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(3)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(6)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(8)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
                break;
            // The same keys and order as style 7 (1, 6, 13, 10, 9), but with the standard
            // drawables instead of the photos ones.
            case 2:
                menuAsList.add(BdMenuItem.copy(menuItems.get(1)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(6)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(13)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(10)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
                break;

            // The largest list: 14 items, or 15 in debug builds, where entry 18 is appended last.
            case 3:
                menuAsList.add(BdMenuItem.copy(menuItems.get(1)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(2)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(3)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(4)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(5)));
                
                menuAsList.add(BdMenuItem.copy(menuItems.get(6)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(7)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(16)));
                
                menuAsList.add(BdMenuItem.copy(menuItems.get(8)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
                
                menuAsList.add(BdMenuItem.copy(menuItems.get(14)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(10)));
                
                menuAsList.add(BdMenuItem.copy(menuItems.get(11)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(12)));
                
                if (DEBUG) {
                    menuAsList.add(BdMenuItem.copy(menuItems.get(18)));
                }
                
                break;
            // Style 3's items minus keys 2 and 7, with 9 moved up before 14, 16 and 8. That gives
            // 12 items and no debug entry.
            case 4:
                menuAsList.add(BdMenuItem.copy(menuItems.get(1)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(3)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(4)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(5)));

                menuAsList.add(BdMenuItem.copy(menuItems.get(6)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
                
                menuAsList.add(BdMenuItem.copy(menuItems.get(14)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(16)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(8)));
                
                menuAsList.add(BdMenuItem.copy(menuItems.get(10)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(11)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(12)));
                break;
            // Four items, the shortest standard list. Style 9 mirrors it with the _lp entries.
            case 5:
                menuAsList.add(BdMenuItem.copy(menuItems.get(2)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(3)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(8)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
                break;
                
            // Seven items: style 3's run 1, 2, 3 with 13 inserted before 4, then 8 and 9.
            case 6:
            {
                menuAsList.add(BdMenuItem.copy(menuItems.get(1)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(2)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(3)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(13)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(4)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(8)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
            }
                break;
            // The only style that reads keys 19 to 23. MenuItemView also gives styles 7 and 9 a
            // fixed photos look.
            case 7:
            {
                menuAsList.add(BdMenuItem.copy(menuItems.get(19)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(20)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(21)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(22)));                
                menuAsList.add(BdMenuItem.copy(menuItems.get(23)));
            }
                break;
            // Style 6 with key 1 dropped and key 17 appended, giving 7 items.
            case 8:
            {
                menuAsList.add(BdMenuItem.copy(menuItems.get(2)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(3)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(13)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(4)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(8)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(9)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(17)));
            }
                break;
            // Four _lp entries carrying the strings of style 5's keys 2, 3, 8 and 9, in the same
            // order.
            case 9:
                menuAsList.add(BdMenuItem.copy(menuItems.get(24)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(25)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(26)));
                menuAsList.add(BdMenuItem.copy(menuItems.get(27)));
                break;
            default:
                break;
        }
        return menuAsList;
    }
    
    /**
     * An id with no entry, such as 15, or 18 outside debug builds, passes null to BdMenuItem.copy.
     */
    public static BdMenuItem getMenuItemById(int id) {
        return BdMenuItem.copy(menuItems.get(id));
    }
}
