/*
 * List model for a plain message. The constructor fixes type to 1, which is the value click and
 * swipe handlers pass to MessageOperation.create.
 */
package com.baidu.searchbox.push;

/*
 * 消息中心列表item模型：普通消息
 */
public class NormalMessageItem extends MyMessageItem {
    //分类ID
    public int categoryId = -1;     
    //二次消息跳转地址
    public String linkUrl = null;
    public NormalMessageItem() {
        type = 1;
    }    
}
