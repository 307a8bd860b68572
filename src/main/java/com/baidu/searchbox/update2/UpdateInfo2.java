/*
 * Response item holding an update's name, type, prompt and version as plain strings; name has only
 * a setter here.
 */
package com.baidu.searchbox.update2;

import com.baidu.searchbox.net.NetData;

public class UpdateInfo2 implements NetData.ResponseItem {
    private String mName = null;
    private String mType = null;
    private String prompt = null;

    /**
     * Defaults to "0" while no version is set; the other fields default to null.
     */
    private String mVersion = "0";
    
    public void setName(String mName) {
        this.mName = mName;
    }
    
    public String getType() {
        return mType;
    }
    
    public void setType(String mType) {
        this.mType = mType;
    }

    public String getPrompt() {
        return prompt;
    }
    
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
    
    public String getVersion() {
        return mVersion;
    }
    
    public void setVersion(String version) {
        this.mVersion = version;
    }
}
