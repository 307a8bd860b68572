/*
 * Holds one navigation entry: name, type, icon strings, command, new flag, id, visibility, scheme
 * URL and tag text. Apart from the two public fields, only the new flag can change after
 * construction, through its setter. The editor and the pager read the other values through
 * getters.
 */
package com.baidu.searchbox.navigation.newnavigation;

/**
 * bean of navigation item
 */
public class NavigationItem {

    private String mName;
    private String mType;
    private String icon;
    private String highlightIcon;
    private String mCommand;
    /**
     * The editor sets positive values to -1 on exit; the pager passes the value to each item view.
     */
    private int newFlag;
    private int itemId;
    /**
     * The editor treats the string "0" as hidden: it takes the item out of the grid and puts it
     * back at its old index when saving.
     */
    private String visibility;
    public String schemeUrl;
    public String tagText;

    public NavigationItem(String name, String type, String base64, String highlightBase64
            , String command, int isNew, int localId, String isHidden,
            String schemeUrl,String tagText) {
        this.mName = name;
        this.mType = type;
        this.icon = base64;
        this.highlightIcon = highlightBase64;
        this.mCommand = command;
        this.newFlag = isNew;
        this.itemId = localId;
        this.visibility = isHidden;
        this.schemeUrl = schemeUrl;
        this.tagText = tagText;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getIcon() {
        return icon;
    }

    public String getHighlightIcon() {
        return highlightIcon;
    }

    public String getCommand() {
        return mCommand;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public int getItemId() {
        return itemId;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getTagText() {
        return tagText;
    }
}
