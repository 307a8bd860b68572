/*
 * Title bar styles with integer codes 0 and 1, mapped back by convert.
 */
package com.baidu.searchbox.qrcode.config;

/**
 * title bar类型。
 *
 */
public enum ActionBarType {
    /** 标准actionbar。 */
    ACTION_BAR_BALANCE(0),
    /** 中间高亮actionbar。 */
    ACTION_BAR_CENTER_HIGHLIGHT(1),
    /**
     * The lone semicolon closes the constant list, so a new constant can be added above it after a
     * trailing comma.
     */
    ;
    
    private int value;
    
    ActionBarType(int value) {
        this.value = value;
    }
    
    /**
     * Any code other than 0 or 1, such as 5, falls back to ACTION_BAR_BALANCE.
     */
    public static ActionBarType convert(int value) {
        for (ActionBarType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        
        return ActionBarType.ACTION_BAR_BALANCE;
    }
    
    /**
     * 实例的Enum值。
     */
    public int getValue() {
        return value;
    }
}
