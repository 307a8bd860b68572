/*
 * Serializes the search box's tab list to and from protobuf wire format using the
 * CodedOutputStream and CodedInputStream streams directly. Each item is written as its own small
 * message, and the provider wraps each one as a length-delimited field 1. Parsing reverses this:
 * the provider reads each item's length and limits the stream to it, then NaviItem.readFrom reads
 * fields until the stream reports the end. Fields with unknown numbers are skipped, so data with
 * extra fields still parses.
 */
package com.baidu.searchbox.nbdsearch.navigation;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search box's vertical tabs as cached in se_navigation_data.pb, in protobuf wire format:
 * <pre>
 * message NaviItem         { string title = 1; string command = 2; }
 * message NaviDataProvider { repeated NaviItem items = 1; }
 * </pre>
 */
public final class NaviDataContract {
    private NaviDataContract() {
    }

    /** One tab: its name and the command (JSON) that it runs with the query. */
    public static final class NaviItem {
        private final String title;
        private final String command;

        /**
         * The builder never holds null, so title and command are never null here and toByteArray
         * can call length() on them.
         */
        private NaviItem(Builder b) {
            title = b.title;
            command = b.command;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** The tab's name, stored as its title. */
        public String getName() {
            return title;
        }

        public String getCommand() {
            return command;
        }

        byte[] toByteArray() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            // Empty strings are left out of the output; on reading, a missing field stays ""
            // because that is the builder's default, so the value comes back unchanged.
            if (title.length() > 0) {
                out.writeString(1, title);
            }
            if (command.length() > 0) {
                out.writeString(2, command);
            }
            out.flush();
            return bytes.toByteArray();
        }

        static NaviItem readFrom(CodedInputStream in) throws IOException {
            Builder b = newBuilder();
            while (true) {
                // readTag returns 0 at the end of the input or at a limit pushed by the caller,
                // which ends the item.
                int tag = in.readTag();
                if (tag == 0) {
                    return b.build();
                } else if (tag == 10) {
                    b.setTitle(in.readString());
                } else if (tag == 18) {
                    b.setCommand(in.readString());
                } else if (!in.skipField(tag)) {
                    return b.build();
                }
            }
        }

        public static final class Builder {
            private String title = "";
            private String command = "";

            private Builder() {
            }

            public Builder setTitle(String title) {
                // Turning null into "" keeps the getters from returning null and keeps
                // toByteArray's length checks from failing.
                this.title = title == null ? "" : title;
                return this;
            }

            public Builder setCommand(String command) {
                this.command = command == null ? "" : command;
                return this;
            }

            public NaviItem build() {
                return new NaviItem(this);
            }
        }
    }

    /** All tabs in display order. */
    public static final class NaviDataProvider {
        private final List<NaviItem> items;

        private NaviDataProvider(List<NaviItem> items) {
            // The builder's list is copied, so items added to the builder after build() do not
            // reach this provider, and callers cannot change the list.
            this.items = Collections.unmodifiableList(new ArrayList<NaviItem>(items));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getItemCount() {
            return items.size();
        }

        public List<NaviItem> getNaviItems() {
            return items;
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                for (NaviItem item : items) {
                    // Each item goes out as field 1 with wire type 2: a tag byte of 10, then the
                    // item's byte length, then its bytes.
                    out.writeBytes(1, ByteString.copyFrom(item.toByteArray()));
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // Writing into a ByteArrayOutputStream does not fail on I/O, so the checked
                // exception is wrapped here and callers need no try block.
                throw new IllegalStateException(e);
            }
        }

        public static NaviDataProvider parseFrom(InputStream input) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(input);
            Builder b = newBuilder();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return b.build();
                } else if (tag == 10) {
                    // The varint is the item's byte length. With a length of 5, pushLimit makes
                    // readTag in NaviItem.readFrom return 0 after those 5 bytes, and popLimit then
                    // restores the outer limit for the next tag.
                    int limit = in.pushLimit(in.readRawVarint32());
                    b.addItem(NaviItem.readFrom(in));
                    in.popLimit(limit);
                } else if (!in.skipField(tag)) {
                    return b.build();
                }
            }
        }

        public static final class Builder {
            private final List<NaviItem> items = new ArrayList<NaviItem>();

            private Builder() {
            }

            public Builder addItem(NaviItem item) {
                items.add(item);
                return this;
            }

            public Builder addAllItems(Iterable<NaviItem> all) {
                for (NaviItem item : all) {
                    items.add(item);
                }
                return this;
            }

            public NaviDataProvider build() {
                return new NaviDataProvider(items);
            }
        }
    }
}
