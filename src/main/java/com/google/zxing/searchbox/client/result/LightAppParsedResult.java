package com.google.zxing.searchbox.client.result;

/** A light app's code: the page to open in the light-app container, and the code's URI. */
public final class LightAppParsedResult extends ParsedResult {

    private final String uri;
    private final String pageId;

    public LightAppParsedResult(String uri, String pageId) {
        super(ParsedResultType.LIGHTAPP);
        this.uri = uri;
        this.pageId = pageId;
    }

    public String getUri() {
        return uri;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public String getDisplayResult() {
        return uri;
    }
}
