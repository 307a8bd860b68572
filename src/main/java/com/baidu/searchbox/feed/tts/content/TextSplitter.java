/*
 * Splits text into pieces for speech, each aimed at fewer than 300 characters. splitByLength cuts
 * at fixed offsets, and splitSentences cuts at sentence boundaries for the Chinese locale.
 * mergeChunks joins small consecutive pieces, such as sentences, back into chunks below the limit.
 */
package com.baidu.searchbox.feed.tts.content;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextSplitter {

    private static final int CHUNK_LENGTH = 300;

    public static List<String> splitByLength(String text) {
        List<String> chunks = new ArrayList<>();
        // For example, 650 characters give pieces of 300, 300 and 50; empty text gives an empty
        // list.
        for (int i = 0; i < text.length(); i += CHUNK_LENGTH) {
            chunks.add(text.substring(i, Math.min(i + CHUNK_LENGTH, text.length())));
        }
        return chunks;
    }

    public static List<String> splitSentences(String text){
        List<String> chunks = new ArrayList<>();
        BreakIterator boundary = BreakIterator.getSentenceInstance(Locale.CHINA);
        boundary.setText(text);
        int start = boundary.first();
        // Each piece runs from one boundary to the next, so the pieces together cover the whole
        // text in order.
        for (int end = boundary.next();end != BreakIterator.DONE; start = end, end = boundary.next()) {
            chunks.add(text.substring(start, end));
        }
        return chunks;
    }

    public static List<String> mergeChunks(List<String> chunks) {
        List<String> result = new ArrayList<>();
        if (chunks == null || chunks.isEmpty()) {
            return result;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chunks.size(); i++) {
            String chunk = chunks.get(i);
            // Appending only while the sum stays under 300 keeps merged text below the limit; for
            // example, 200 then 150 sums to 350, so the 200 is flushed and the 150 starts a new
            // builder.
            if (builder.length() + chunk.length() < CHUNK_LENGTH) {
                builder.append(chunk);
            } else if (builder.length() > 0) {
                result.add(builder.toString());
                builder = new StringBuilder();
                builder.append(chunk);
            } else {
                // Reached only with an empty builder, which means the chunk alone is 300 or
                // longer, so it is emitted whole and unsplit.
                result.add(chunk);
            }
        }
        if (builder.length() > 0) {
            result.add(builder.toString());
        }
        return result;
    }

}
