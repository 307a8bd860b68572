/*
 * Mutable description of one personal-center list entry: icon URL, title, command, tag, statistics
 * event, new-tip flag and style, and a badge that is either text or a count. Most setters return
 * this so an entry can be built in one chained expression; setPriority returns void and ends a
 * chain.
 */
package com.baidu.searchbox.personalcenter;

public class ItemInfo {
    private String tag;
    private String mIconUrl;
    private String mTitle;
    private String mText;
    private int tipCount;
    private String mCommand;
    private NewTipStyle newTipStyle;
    private String ubcEvent;
    private boolean newTipVisible;
    private ItemType itemType;
    private boolean hidden;
    private boolean selected;
    private int priority;

    public enum ItemType {
        UNKNOWN,
        WALLET,
        MESSAGE,
        DOWNLOAD_OFFLINE,
        BOOKMARK_HISTORY,
        HOME_THEME,
        SETTING,
        SCAN_LOGIN,
        MY_PRIVILEGE,
        MY_SUBSCRIBLE,
        MY_COUPON,
        MY_ORDER,
        MY_ROBOT,
        MY_POINT,
        MY_TICKET,
        MY_CLUBCARD,
        STAR,
        DEBUG;
    }

    public enum NewTipStyle {
        NEW_WORD_BG_STYLE,
        NEW_WORD_STYLE;
    }

    /**
     * Defaults an entry to the UNKNOWN type and the background new-word tip style, neither hidden
     * nor selected.
     */
    public ItemInfo() {

        this.itemType = ItemType.UNKNOWN;
        this.newTipStyle = NewTipStyle.NEW_WORD_BG_STYLE;
        this.hidden = false;
        this.selected = false;
    }

    public ItemInfo setIconUrl(String url) {
        this.mIconUrl = url;
        return this;
    }

    public String getIconUrl() {
        return this.mIconUrl;
    }

    public ItemInfo setTitleText(String title) {
        this.mTitle = title;
        return this;
    }

    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Text and count exclude each other: setting text resets the count to 0, so setText("new")
     * after setTipCount(5) leaves count 0 and text "new".
     */
    public ItemInfo setText(String text) {
        this.mText = text;
        this.tipCount = 0;
        return this;
    }

    /**
     * Clears any text to null, so a later getText returns null and only the count remains.
     */
    public ItemInfo setTipCount(int count) {
        this.tipCount = count;
        this.mText = null;
        return this;
    }

    public String getText() {
        return this.mText;
    }

    public int getTipCount() {
        return this.tipCount;
    }

    public ItemInfo setNewTipStyle(NewTipStyle style) {
        this.newTipStyle = style;
        return this;
    }

    public ItemInfo setCommand(String cmd) {
        this.mCommand = cmd;
        return this;
    }

    public String getCommand() {
        return this.mCommand;
    }

    public String getTag() {
        return this.tag;
    }

    public ItemInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ItemInfo setUbcEvent(String event) {
        this.ubcEvent = event;
        return this;
    }

    public String getUbcEvent() {
        return this.ubcEvent;
    }

    public ItemInfo setNewTipVisible(boolean visible) {
        this.newTipVisible = visible;
        return this;
    }

    public boolean isNewTipVisible() {
        return this.newTipVisible;
    }

    /**
     * Defaults to 0 until setPriority is called.
     */
    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
