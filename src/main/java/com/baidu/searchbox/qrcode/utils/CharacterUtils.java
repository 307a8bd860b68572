package com.baidu.searchbox.qrcode.utils;

/**
 * Picks the character set that a QR code needs for a text.
 */
public final class CharacterUtils {

    private CharacterUtils() {
        super();
    }

    /**
     * null when every character fits ISO-8859-1, a QR code's default, so no character set needs
     * naming; "UTF-8" otherwise (Chinese text, for example).
     */
    public static String guessCharacterSet(String content) {
        if (content == null) {
            return null;
        }
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
