package com.baidu.searchbox.discovery.novel.view.lastpage;

/**
 * Starts invalid; each subclass's parse sets mValid to true only after its required fields have
 * been read.
 */
abstract class ParsedModel {
    protected boolean mValid = false;
    public boolean isValid() {
        return mValid;
    }
}
