/*
 * Encodes and decodes the history cache by hand with protobuf's coded streams, without generated
 * message classes. HistoryList.toByteArray encodes each entry into its own buffer and writes it as
 * a length-delimited field 1. parseFrom reads each field 1, limits the stream to that entry's
 * length and lets HistoryEntry.readFrom read up to the limit. Builders collect values, and build()
 * copies them into the messages.
 */
package com.baidu.searchbox.search;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The synced history cache in protobuf wire format (files nethiscachefile, freqhiscachefile):
 * <pre>
 * message HistoryEntry { int32 type = 1; string word = 2; string title = 3; string icon = 4; string command = 5; }
 * message HistoryList  { repeated HistoryEntry entry = 1; }
 * </pre>
 * Messages are immutable; builders make changed copies.
 */
public final class HistoryProto {
    private HistoryProto() {
    }

    /** One history item: a searched word (type 2000) or a direct-access site (type 2016). */
    public static final class HistoryEntry {
        private final int type;
        private final String word;
        private final String title;
        private final String icon;
        private final String command;

        /**
         * Copies the builder's values, so later setter calls on the builder do not change this
         * entry.
         */
        private HistoryEntry(Builder b) {
            type = b.type;
            word = b.word;
            title = b.title;
            icon = b.icon;
            command = b.command;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getType() {
            return type;
        }

        public String getWord() {
            return word;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getCommand() {
            return command;
        }

        /**
         * The type is written even when it is 0, while writeString leaves out empty strings; on
         * reading, an absent string falls back to the builder's "".
         */
        void writeTo(CodedOutputStream out) throws IOException {
            out.writeInt32(1, type);
            writeString(out, 2, word);
            writeString(out, 3, title);
            writeString(out, 4, icon);
            writeString(out, 5, command);
        }

        /**
         * Loops until readTag returns 0, which happens at end of input or at the limit parseFrom
         * pushed for this entry. A field that appears twice keeps its last value.
         */
        static HistoryEntry readFrom(CodedInputStream in) throws IOException {
            Builder b = newBuilder();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return b.build();
                    // A tag is the field number times 8 plus the wire type: 8 is field 1 as a
                    // varint, 18 is field 2 as length-delimited (2*8+2), and so on up to 42 for
                    // field 5.
                    case 8:
                        b.setType(in.readInt32());
                        break;
                    case 18:
                        b.setWord(in.readString());
                        break;
                    case 26:
                        b.setTitle(in.readString());
                        break;
                    case 34:
                        b.setIcon(in.readString());
                        break;
                    case 42:
                        b.setCommand(in.readString());
                        break;
                    default:
                        // Unknown fields are skipped; skipField returns false on an end-group tag,
                        // and the entry then ends with what was read.
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                        break;
                }
            }
        }

        public static final class Builder {
            private int type;
            /**
             * Strings start as "" and every setter maps null to "", so the getters never return
             * null.
             */
            private String word = "";
            private String title = "";
            private String icon = "";
            private String command = "";

            private Builder() {
            }

            public Builder setType(int type) {
                this.type = type;
                return this;
            }

            public Builder setWord(String word) {
                this.word = word == null ? "" : word;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title == null ? "" : title;
                return this;
            }

            public Builder setIcon(String icon) {
                this.icon = icon == null ? "" : icon;
                return this;
            }

            public Builder setCommand(String command) {
                this.command = command == null ? "" : command;
                return this;
            }

            public HistoryEntry build() {
                return new HistoryEntry(this);
            }
        }
    }

    /** An ordered list of history entries. */
    public static final class HistoryList {
        private final List<HistoryEntry> entries;

        private HistoryList(List<HistoryEntry> entries) {
            // The copy keeps later add or remove calls on the builder away from this list, and the
            // unmodifiable wrapper rejects changes made through it.
            this.entries = Collections.unmodifiableList(new ArrayList<HistoryEntry>(entries));
        }

        public static Builder newBuilder() {
            return new Builder(new ArrayList<HistoryEntry>());
        }

        public Builder toBuilder() {
            // The builder works on a fresh copy, so edits to it leave this list unchanged.
            return new Builder(new ArrayList<HistoryEntry>(entries));
        }

        public int size() {
            return entries.size();
        }

        public HistoryEntry get(int index) {
            return entries.get(index);
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                for (HistoryEntry entry : entries) {
                    // Each entry is encoded on its own first because a length-delimited field
                    // needs its byte count before its bytes.
                    ByteArrayOutputStream one = new ByteArrayOutputStream();
                    CodedOutputStream entryOut = CodedOutputStream.newInstance(one);
                    entry.writeTo(entryOut);
                    entryOut.flush();
                    // Example: type 2000 and word "ab" encode as tag 8 plus a two-byte varint (3
                    // bytes) and tag 18, length 2, "ab" (4 bytes); the list then writes tag 10,
                    // length 7 and those 7 bytes, 9 bytes in all.
                    out.writeBytes(1, com.google.protobuf.ByteString.copyFrom(one.toByteArray()));
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // All writes go to in-memory buffers, so an IOException is not expected; it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }

        public static HistoryList parseFrom(InputStream input) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(input);
            Builder b = newBuilder();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return b.build();
                } else if (tag == 10) {
                    // pushLimit makes readTag return 0 at the entry's end; popLimit restores the
                    // outer limit so the next entry can be read.
                    int limit = in.pushLimit(in.readRawVarint32());
                    b.add(HistoryEntry.readFrom(in));
                    in.popLimit(limit);
                } else if (!in.skipField(tag)) {
                    return b.build();
                }
            }
        }

        public static final class Builder {
            private final List<HistoryEntry> entries;

            private Builder(List<HistoryEntry> entries) {
                // The builder edits this list in place; build() copies it, so one builder can
                // build several lists.
                this.entries = entries;
            }

            public Builder add(HistoryEntry entry) {
                entries.add(entry);
                return this;
            }

            /**
             * Indices follow List rules: add takes 0 to size, remove takes 0 to size-1, and
             * anything else throws IndexOutOfBoundsException.
             */
            public Builder add(int index, HistoryEntry entry) {
                entries.add(index, entry);
                return this;
            }

            public Builder remove(int index) {
                entries.remove(index);
                return this;
            }

            public HistoryList build() {
                return new HistoryList(entries);
            }
        }
    }

    /**
     * Null and empty strings are left out entirely, which matches how protobuf leaves out default
     * string values.
     */
    private static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && value.length() > 0) {
            out.writeString(field, value);
        }
    }
}
