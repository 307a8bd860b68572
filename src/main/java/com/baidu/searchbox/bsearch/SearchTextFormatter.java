/*
 * Marks and unmarks runs of English letters in search text with a two-character MARKER, and offers
 * two static tests on trimmed text. format reuses charBuffer and removeMarkers reuses textBuilder,
 * so calls on one instance from two threads would share those buffers.
 */
package com.baidu.searchbox.bsearch;

import com.baidu.android.common.util.HanziToPinyin;

public final class SearchTextFormatter {
    private static final String MARKER = "\u2605\u25a0";
    private char[] charBuffer;
    private StringBuilder textBuilder;

    public SearchTextFormatter() {
        this.charBuffer = new char[1024];
        this.textBuilder = new StringBuilder();
    }

    // Surrounds every run of English letters with MARKER.
    public String format(String text) {
        if (text == null) {
            return null;
        }
        char[] marker = MARKER.toCharArray();
        int markerLen = marker.length;
        int textLen = text.length();
        // Each character can start or end a run, plus one closing marker, so at most textLen+1
        // markers are added. For 3 characters and a 2-character marker that is 2*4+3 = 11 chars,
        // and the buffer only ever grows.
        int cbLen = (markerLen * (textLen + 1)) + textLen;
        if (cbLen > this.charBuffer.length) {
            this.charBuffer = null;
            this.charBuffer = new char[cbLen];
        }
        char[] destBuffer = this.charBuffer;
        text.getChars(0, textLen, destBuffer, 0);
        boolean insert = false;
        for (int i = 0; i < textLen; i++) {
            boolean s = HanziToPinyin.isEnglishLetter(destBuffer[i]);
            if ((!insert && s) || (insert && !s)) {
                insert = !insert;
                // Shifts the rest of the text right by markerLen and writes the marker into the
                // gap. Moving i past the marker and the shifted character avoids testing it twice.
                // For L L N, with L a letter and N not, the result is MARKER L L MARKER N.
                System.arraycopy(destBuffer, i, destBuffer, markerLen + i, textLen - i);
                System.arraycopy(marker, 0, destBuffer, i, markerLen);
                textLen += markerLen;
                i += markerLen;
            }
        }
        if (insert) {
            System.arraycopy(marker, 0, destBuffer, textLen, markerLen);
            textLen += markerLen;
        }
        return String.valueOf(destBuffer, 0, textLen);
    }

    // Removes each MARKER that touches an English letter on either side.
    public String removeMarkers(String text) {
        if (text == null) {
            return null;
        }
        this.textBuilder.replace(0, this.textBuilder.length(), text);
        int markerLen = MARKER.length();
        int lastIndex = this.textBuilder.length();
        while (true) {
            // Scans for markers from the end, each search starting before the previous marker's
            // start. Once that index falls below zero, lastIndexOf returns -1, so empty text comes
            // back unchanged.
            int i = this.textBuilder.lastIndexOf(MARKER, lastIndex - markerLen);
            if (i < 0) {
                return this.textBuilder.toString();
            }
            i += markerLen;
            // The character after the marker is checked only when it lies before the previous
            // marker. A marker between two non-letters stays in place.
            if (i <= lastIndex && ((i > markerLen && HanziToPinyin.isEnglishLetter(this.textBuilder.charAt(i - markerLen - 1))) || (i < lastIndex && HanziToPinyin.isEnglishLetter(this.textBuilder.charAt(i))))) {
                this.textBuilder.delete(i - markerLen, i);
            }
            lastIndex = i - markerLen;
        }
    }

    public static boolean hasSearchableChar(String text) {
        if (text == null) {
            return false;
        }
        String str = text.trim();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (HanziToPinyin.isDigit(c) || HanziToPinyin.isEnglishLetter(c) || HanziToPinyin.isDefined(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllEnglish(String text) {
        if (text == null) {
            return false;
        }
        String str = text.trim();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!HanziToPinyin.isEnglishLetter(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
