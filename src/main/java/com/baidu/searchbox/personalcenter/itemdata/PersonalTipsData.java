/*
 * Tip version string with its tip list; the manager stores the version and passes the list to
 * PersonalItemObservable.
 */
package com.baidu.searchbox.personalcenter.itemdata;

import java.util.List;

/**
 *返回 new tips数据
 * 
 */
public class PersonalTipsData {
    private String mVersion;
    private List<PersonalTipItem> tipList;
    public void setVersion(String version) {
        this.mVersion = version;
    }
    public String getVersion() {
        return mVersion;
    }
    public void setTipList(List<PersonalTipItem> tipList) {
        this.tipList = tipList;
    }
    public List<PersonalTipItem> getTipList() {
        return tipList;
    }
}
