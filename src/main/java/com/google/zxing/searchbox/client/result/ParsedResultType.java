package com.google.zxing.searchbox.client.result;

/**
 * The kinds of content a scanned code can hold. Besides the kinds that zxing's parsers find, a
 * code can be a light app (LIGHTAPP) or a link to a downloadable file (WEB_FILE). The value is
 * stored in the scan history and sent with the scan statistics.
 */
public enum ParsedResultType {
    ADDRESSBOOK(0),
    EMAIL_ADDRESS(1),
    PRODUCT(2),
    URI(3),
    TEXT(4),
    GEO(5),
    TEL(6),
    SMS(7),
    CALENDAR(8),
    WIFI(9),
    ISBN(10),
    VIN(11),
    LIGHTAPP(12),
    WEB_FILE(13);

    private final int value;

    ParsedResultType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type stored under value; TEXT for a value that names none. */
    public static ParsedResultType convert(int value) {
        for (ParsedResultType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TEXT;
    }
}
