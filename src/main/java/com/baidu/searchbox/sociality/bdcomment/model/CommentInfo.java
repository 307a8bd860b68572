/*
 * Mutable holder for one comment's content, attachments, quote, URL info and codes, with public
 * fields alongside a few accessors; only baseType is private.
 */
package com.baidu.searchbox.sociality.bdcomment.model;

public class CommentInfo {
    public String content = "";
    public CommentPicInfo picInfo = null;
    public CommentLinkInfo linkInfo = null;
    public CommentQuote quote = null;
    public CommentUrlInfo urlInfo = null;
    /**
     * Defaults to -1, as does type; the two are separate fields and nothing here links them.
     */
    private int baseType = -1;
    public int type = -1;
    /**
     * Starts at 0; CommentResultRunnable sets it to -1, and VerifyErrorRunnable tests for -1.
     */
    public int mCode = 0;
    public String source = "";

    public CommentUrlInfo getUrlInfo() {
        return this.urlInfo;
    }

    public void setUrlInfo(CommentUrlInfo urlInfo) {
        this.urlInfo = urlInfo;
    }

    public void setQuote(CommentQuote quote) {
        this.quote = quote;
    }

    public CommentLinkInfo getLinkInfo() {
        return this.linkInfo;
    }

    public void setLinkInfo(CommentLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public CommentPicInfo getPicInfo() {
        return this.picInfo;
    }

    public void setPicInfo(CommentPicInfo picInfo) {
        this.picInfo = picInfo;
    }

    public int getBaseType() {
        return this.baseType;
    }

    public void setBaseType(int type) {
        this.baseType = type;
    }
}
