package com.google.zxing.searchbox.client.result;

/** A link. Its type becomes WEB_FILE when the link points at a downloadable file. */
public final class URIParsedResult extends ParsedResult {

    private final String uri;
    private final String title;

    public URIParsedResult(String uri, String title) {
        super(ParsedResultType.URI);
        this.uri = uri;
        this.title = title;
    }

    public String getURI() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getDisplayResult() {
        return title == null ? uri : title + '\n' + uri;
    }
}
