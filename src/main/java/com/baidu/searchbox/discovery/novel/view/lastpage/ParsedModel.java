package com.baidu.searchbox.discovery.novel.view.lastpage;

import org.json.JSONObject;

/**
 * Starts invalid; each subclass's parse sets mValid to true only after its required fields have
 * been read.
 */
abstract class ParsedModel {
    protected boolean mValid = false;
    public boolean isValid() {
        return mValid;
    }

    /**
     * Reads the model from its JSON; returns whether the required fields were found.
     */
    public abstract boolean parse(JSONObject json);
}
