package com.google.zxing.searchbox.client.result;

/**
 * What a scanned code means: its type and the text to show for it.
 */
public abstract class ParsedResult {

    private ParsedResultType type;

    protected ParsedResult(ParsedResultType type) {
        this.type = type;
    }

    public ParsedResultType getType() {
        return type;
    }

    /** Changes the type, as when a URI turns out to point at a downloadable file. */
    public void setType(ParsedResultType type) {
        this.type = type;
    }

    public abstract String getDisplayResult();

    @Override
    public String toString() {
        return getDisplayResult();
    }
}
