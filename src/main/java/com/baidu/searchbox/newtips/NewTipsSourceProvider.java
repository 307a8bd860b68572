package com.baidu.searchbox.newtips;

/**
 * 红点图标数据源
 * 
 */

public interface NewTipsSourceProvider {
    /**
     * 数字型的数值
     * 
     * @return 数量
     */
    int getCount();
    
    /**
     * 文本型的文本
     * @return 文本，如果不需要则返回null
     */
    String getText();
}
