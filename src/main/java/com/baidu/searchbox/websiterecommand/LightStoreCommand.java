/*
 * Serializable holder for one server command part: its name, version and raw text body.
 * WebappServerCommandListener fills it from XML and later selects it by name. toString joins the
 * three values with no separators between them.
 */
package com.baidu.searchbox.websiterecommand;

import com.baidu.searchbox.net.NetData;

import java.io.Serializable;

public class LightStoreCommand implements NetData.ResponseItem, Serializable {
    /**
     * Holds the element's text, which WebappServerCommandListener stores only when Utility.isUrl
     * accepts it.
     */
    private String jsonString;

    private String mName;
    private String mVersion;

    public LightStoreCommand() {

    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.mVersion = version;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "name:" + this.mName + "version:" + this.mVersion + "jsonString:" + this.jsonString;
    }
}
