/*
 * Pairs the item data and tip data from one server reply; either may be null.
 */
package com.baidu.searchbox.personalcenter.itemdata;

/**
 *个人中心列表项 及 new Tips 数据
 * 
 */
public class PersonalResultData {
    private PersonalItemData itemData;
    private PersonalTipsData tips;
    
    public void setTips(PersonalTipsData resultData) {
        this.tips = resultData;
    }
    public PersonalTipsData getTips() {
        return tips;
    }
    public void setItemData(PersonalItemData resultData) {
        this.itemData = resultData;
    }    
    public PersonalItemData getItemData() {
        return itemData;
    }

    
}
