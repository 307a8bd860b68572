/*
 * Tool buttons with integer codes 0 to 10, plus a process-wide table of display labels. convert
 * maps a code back to its constant and falls back to PICK, so convert(10) gives PAYMENT while
 * convert(11) gives PICK.
 */
package com.baidu.searchbox.qrcode.config;

import java.util.HashMap;

/**
 * 工具按钮。
 *
 */
public enum ToolType {
    /** 选择。 */
    PICK(0),
    /** 录入。 */
    INPUT(1),
    /** 历史。  */
    HISTORY(2),
    /** 生成。 */
    CREATE(3),
    /** 更多提示。 */
    HELP(4),
    /** 手电筒。 */
    TORCH(5),
    /** 切换摄像头。 */
    SWITCH_CAMERA(6),
    /** 拍照。 */
    TAKE_PICTURE(7),
    /** 理想拍照/反馈。 */
    GOOD_CASE(8),
    /** 其他。 */
    MORE(9),
    /** 支付。 */
    PAYMENT(10),
    ;
    
    /**
     * Static and shared by every caller. getToolTypeText returns null for a type that was never
     * given a label, and a later setToolTypeText for the same type replaces the earlier text.
     */
    private static HashMap sToolTextMap = new HashMap();
    private int value;
    
    ToolType(int value) {
        this.value = value;
    }
    
    public static ToolType convert(int value) {
        for (ToolType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        
        return ToolType.PICK;
    }
    
    public static String getToolTypeText(ToolType type) {
        return (String) sToolTextMap.get(type);
    }

    public static void setToolTypeText(ToolType type, String text) {
        sToolTextMap.put(type, text);
    }
    
    /**
     * 实例的Enum值。
     */
    public int getValue() {
        return value;
    }
}
