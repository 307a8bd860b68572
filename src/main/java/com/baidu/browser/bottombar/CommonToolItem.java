package com.baidu.browser.bottombar;

/**
 * One item of the bottom tool bar, known by its item id: back 1, home 2, tts 3, voice 4,
 * refresh 5, menu 6, comments 7, star 8, share 9, input 10, cancel 11.
 */
public class CommonToolItem {

    private final int itemId;

    public CommonToolItem(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        return "CommonToolItem{itemId=" + itemId + "}";
    }
}
