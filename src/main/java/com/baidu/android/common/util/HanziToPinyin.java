package com.baidu.android.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits text into tokens for sorting and searching names: runs of Latin letters and digits,
 * single Chinese characters with their pinyin (from the platform's Han-to-Latin
 * transliteration, tone marks removed), and any other single character.
 */
public class HanziToPinyin {

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private volatile Object mTransliterator;
    private volatile boolean mTransliteratorTried;

    /** One piece of the text. */
    public static class Token {
        /** A run of Latin letters and digits; target is the run itself. */
        public static final int LATIN = 1;
        /** A Chinese character; target is its pinyin in lower case. */
        public static final int PINYIN = 2;
        /** Any other character, or a Chinese one without known pinyin; target is the character. */
        public static final int UNKNOWN = 3;

        /** One of {@link #LATIN}, {@link #PINYIN} and {@link #UNKNOWN}. */
        public int type;
        /** The piece of the text. */
        public String source;
        /** What the piece sorts and searches as. */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    /** The one instance. */
    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /** True for a-z and A-Z. */
    public static boolean isEnglishLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** True for 0-9. */
    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** True for a Chinese character, which has a pinyin reading. */
    public static boolean isDefined(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The tokens of the text, in order; spaces separate tokens and are dropped. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (TextUtils.isEmpty(input)) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isEnglishLetter(c) || isDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            String source = String.valueOf(c);
            String pinyin = isDefined(c) ? pinyin(source) : null;
            if (!TextUtils.isEmpty(pinyin)) {
                tokens.add(new Token(Token.PINYIN, source, pinyin));
            } else {
                tokens.add(new Token(Token.UNKNOWN, source, source));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private String pinyin(String hanzi) {
        Object t = transliterator();
        if (t == null) {
            return null;
        }
        String latin = ((android.icu.text.Transliterator) t).transliterate(hanzi);
        if (latin == null || latin.equals(hanzi)) {
            return null;
        }
        String plain = java.text.Normalizer.normalize(latin, java.text.Normalizer.Form.NFD)
                .replaceAll("[^A-Za-z]", "");
        return plain.isEmpty() ? null : plain.toLowerCase(Locale.US);
    }

    private Object transliterator() {
        if (!mTransliteratorTried) {
            synchronized (this) {
                if (!mTransliteratorTried) {
                    try {
                        mTransliterator = android.icu.text.Transliterator.getInstance("Han-Latin");
                    } catch (RuntimeException | LinkageError e) {
                        mTransliterator = null;
                    }
                    mTransliteratorTried = true;
                }
            }
        }
        return mTransliterator;
    }
}
