/*
 * One recommended channel as parsed from JSON, plus a selection flag that starts true, so every
 * item is checked when first shown.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

public class NavigationRecItem {

    // 频道的icon
    public String mIconUrl;

    // 频道的类型
    public String mType;

    // 栏目名称
    public String mName;

    /**
     * 当前项是否已经选中
     */
    public boolean selected = true;
}
