package com.google.zxing.searchbox.client.result;

/** Plain text, and the fallback for content of a kind that the scanner does not act on. */
public final class TextParsedResult extends ParsedResult {

    private final String text;

    public TextParsedResult(String text) {
        super(ParsedResultType.TEXT);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getDisplayResult() {
        return text;
    }
}
