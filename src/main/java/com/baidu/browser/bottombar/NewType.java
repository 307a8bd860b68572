package com.baidu.browser.bottombar;

/**
 * The kind of "new" badge on a tool bar or menu item. STRING_TIP carries the text it shows.
 */
public enum NewType {
    NO_TIP,
    DOT_TIP,
    STRING_TIP,
    ING_TIP;

    private String tip;

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
