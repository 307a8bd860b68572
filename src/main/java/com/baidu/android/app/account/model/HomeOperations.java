/*
 * Reads and writes the home-page login bubble config in the protocol buffer wire format by hand,
 * with CodedInputStream and CodedOutputStream and no generated classes. HomeOperationData is the
 * top message; each of its four places is a nested, length-delimited HomeOperationItem under field
 * numbers 1 to 4. An item carries five optional strings (fields 1 to 5) and two booleans (fields 6
 * and 7). Both message types are immutable and are made through their builders. Writing needs an
 * item's size before its bytes, so getSerializedSize and writeTo must encode exactly the same
 * fields. Both writeTo and parseFrom close the stream they are given.
 */
package com.baidu.android.app.account.model;

import com.baidu.searchbox.net.NetData;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The login bubbles of the home page ("accbubble" config), kept in home_operation.pb in the
 * protocol buffer wire format: a {@link HomeOperationData} holds at most one
 * {@link HomeOperationItem} for each place (home login, other login, nlogin, glogin).
 */
public final class HomeOperations {
    /**
     * Only nested types and static helpers live here, so no instance is ever made.
     */
    private HomeOperations() {
    }

    /** One bubble: where it shows, its text, when, the command it runs, and its dismiss state. */
    public static final class HomeOperationItem implements NetData.ResponseItem {
        /**
         * Wire field numbers of an item. writeTo, getSerializedSize and parse all use them, and
         * stored files depend on them, so changing one breaks reading files already written.
         */
        private static final int TYPE = 1;
        private static final int TITLE = 2;
        private static final int START_TIME = 3;
        private static final int END_TIME = 4;
        private static final int COMMAND = 5;
        private static final int CLEAR = 6;
        private static final int DISMISSED = 7;

        /**
         * A null string is left off the wire entirely, and parse leaves it null when its field is
         * absent, so null means "not set" both before and after a round trip.
         */
        private final String type;
        private final String title;
        private final String startTime;
        private final String endTime;
        private final String command;
        private final boolean clear;
        private final boolean dismissed;

        /**
         * Copies the builder's values, so later setter calls on the same builder do not change an
         * item already built.
         */
        HomeOperationItem(HomeOperationItemBuilder b) {
            type = b.type;
            title = b.title;
            startTime = b.startTime;
            endTime = b.endTime;
            command = b.command;
            clear = b.clear;
            dismissed = b.dismissed;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        /** Start of the showing time, seconds since 1970, as text. */
        public String getStartTime() {
            return startTime;
        }

        /** End of the showing time, seconds since 1970, as text. */
        public String getEndTime() {
            return endTime;
        }

        public String getCommand() {
            return command;
        }

        /** Whether a tap hides the bubble for good (config attribute is_clear). */
        public boolean isDismissOnClick() {
            return clear;
        }

        /** Whether the bubble was tapped away. */
        public boolean isDismissed() {
            return dismissed;
        }

        public static HomeOperationItemBuilder newBuilder() {
            return new HomeOperationItemBuilder();
        }

        public static HomeOperationItemBuilder newBuilder(HomeOperationItem prototype) {
            HomeOperationItemBuilder b = new HomeOperationItemBuilder();
            b.type = prototype.type;
            b.title = prototype.title;
            b.startTime = prototype.startTime;
            b.endTime = prototype.endTime;
            b.command = prototype.command;
            b.clear = prototype.clear;
            b.dismissed = prototype.dismissed;
            return b;
        }

        /**
         * Writes the set strings in field order 1 to 5 and skips nulls; the two booleans are
         * written every time, even when false. The caller writes the length prefix from
         * getSerializedSize before calling this, so the two must agree byte for byte.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            writeString(out, TYPE, type);
            writeString(out, TITLE, title);
            writeString(out, START_TIME, startTime);
            writeString(out, END_TIME, endTime);
            writeString(out, COMMAND, command);
            out.writeBool(CLEAR, clear);
            out.writeBool(DISMISSED, dismissed);
        }

        /**
         * Counts the bytes writeTo will produce. For example, an item with only type "a": tag 1
         * byte, length 1 byte, text 1 byte, which is 3, plus 2 bytes for each boolean, gives 7.
         */
        int getSerializedSize() {
            return stringSize(TYPE, type) + stringSize(TITLE, title) + stringSize(START_TIME, startTime)
                    + stringSize(END_TIME, endTime) + stringSize(COMMAND, command)
                    + CodedOutputStream.computeBoolSize(CLEAR, clear)
                    + CodedOutputStream.computeBoolSize(DISMISSED, dismissed);
        }

        /**
         * Reads fields until readTag returns 0, which happens at the end of the input or at the
         * limit the caller pushed for this item. A field that appears twice keeps its last value.
         */
        static HomeOperationItem parse(CodedInputStream in) throws IOException {
            HomeOperationItemBuilder b = new HomeOperationItemBuilder();
            while (true) {
                int tag = in.readTag();
                switch (WireFormat.getTagFieldNumber(tag)) {
                    // Tag 0 means there is nothing left within the current limit, so the item is
                    // complete.
                    case 0:
                        return b.build();
                    case TYPE:
                        b.type = in.readString();
                        break;
                    case TITLE:
                        b.title = in.readString();
                        break;
                    case START_TIME:
                        b.startTime = in.readString();
                        break;
                    case END_TIME:
                        b.endTime = in.readString();
                        break;
                    case COMMAND:
                        b.command = in.readString();
                        break;
                    case CLEAR:
                        b.clear = in.readBool();
                        break;
                    case DISMISSED:
                        b.dismissed = in.readBool();
                        break;
                    // Unknown field numbers are skipped. skipField returns false on an end-group
                    // tag, and parsing then stops with what has been read so far.
                    default:
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                }
            }
        }

        /**
         * Its fields are package-visible so that parse and newBuilder(prototype) can fill them
         * directly without the setters.
         */
        public static final class HomeOperationItemBuilder {
            String type;
            String title;
            String startTime;
            String endTime;
            String command;
            boolean clear;
            boolean dismissed;

            HomeOperationItemBuilder() {
            }

            public String getType() {
                return type;
            }

            public HomeOperationItemBuilder setType(String value) {
                type = value;
                return this;
            }

            public HomeOperationItemBuilder setTitle(String value) {
                title = value;
                return this;
            }

            public HomeOperationItemBuilder setStartTime(String value) {
                startTime = value;
                return this;
            }

            public HomeOperationItemBuilder setEndTime(String value) {
                endTime = value;
                return this;
            }

            public HomeOperationItemBuilder setCommand(String value) {
                command = value;
                return this;
            }

            public HomeOperationItemBuilder setClear(boolean value) {
                clear = value;
                return this;
            }

            public HomeOperationItemBuilder setDismissed(boolean value) {
                dismissed = value;
                return this;
            }

            public HomeOperationItem build() {
                return new HomeOperationItem(this);
            }
        }
    }

    /** The bubbles of all places. */
    public static final class HomeOperationData {
        /**
         * Wire field numbers of the four places. parseFrom treats any number above G_LOGIN as
         * unknown.
         */
        private static final int HOME_LOGIN = 1;
        private static final int OTHER_LOGIN = 2;
        private static final int N_LOGIN = 3;
        private static final int G_LOGIN = 4;

        private final HomeOperationItem homeLogin;
        private final HomeOperationItem otherLogin;
        private final HomeOperationItem nLogin;
        private final HomeOperationItem gLogin;

        HomeOperationData(HomeOperationDataBuilder b) {
            homeLogin = b.homeLogin;
            otherLogin = b.otherLogin;
            nLogin = b.nLogin;
            gLogin = b.gLogin;
        }

        public boolean hasHomeLogin() {
            return homeLogin != null;
        }

        public HomeOperationItem getHomeLogin() {
            return homeLogin;
        }

        public boolean hasOtherLogin() {
            return otherLogin != null;
        }

        public HomeOperationItem getOtherLogin() {
            return otherLogin;
        }

        public boolean hasNLogin() {
            return nLogin != null;
        }

        public HomeOperationItem getNLogin() {
            return nLogin;
        }

        public boolean hasGLogin() {
            return gLogin != null;
        }

        public HomeOperationItem getGLogin() {
            return gLogin;
        }

        public static HomeOperationDataBuilder newBuilder() {
            return new HomeOperationDataBuilder();
        }

        /**
         * The new builder points at the same item objects. Items have only final fields, so the
         * two builders cannot change each other's items.
         */
        public HomeOperationDataBuilder toBuilder() {
            HomeOperationDataBuilder b = new HomeOperationDataBuilder();
            b.homeLogin = homeLogin;
            b.otherLogin = otherLogin;
            b.nLogin = nLogin;
            b.gLogin = gLogin;
            return b;
        }

        /**
         * Writes the message and closes output.
         */
        public void writeTo(OutputStream output) throws IOException {
            // CodedOutputStream buffers its bytes, so flush must come before close or the tail of
            // the message is lost. The finally closes output even when writing fails.
            try {
                CodedOutputStream out = CodedOutputStream.newInstance(output);
                writeItem(out, HOME_LOGIN, homeLogin);
                writeItem(out, OTHER_LOGIN, otherLogin);
                writeItem(out, N_LOGIN, nLogin);
                writeItem(out, G_LOGIN, gLogin);
                out.flush();
            } finally {
                output.close();
            }
        }

        /**
         * A null item is left out, so hasX reports false after reading it back. Otherwise the item
         * is written as tag, varint length, then body. For example, the 7-byte item in field 1
         * becomes 1 tag byte (1<<3|2 = 10), 1 length byte, and 7 body bytes, 9 in all.
         */
        private static void writeItem(CodedOutputStream out, int field, HomeOperationItem item)
                throws IOException {
            if (item != null) {
                out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                out.writeRawVarint32(item.getSerializedSize());
                item.writeTo(out);
            }
        }

        /**
         * Reads a message written by {@link #writeTo} and closes input.
         */
        public static HomeOperationData parseFrom(InputStream input) throws IOException {
            // The loop runs until readTag returns 0 at the end of input. The finally closes input
            // even when parsing throws.
            try {
                CodedInputStream in = CodedInputStream.newInstance(input);
                HomeOperationDataBuilder b = new HomeOperationDataBuilder();
                while (true) {
                    int tag = in.readTag();
                    int field = WireFormat.getTagFieldNumber(tag);
                    if (field == 0) {
                        return b.build();
                    }
                    // tag & 7 is the wire type. A field above 4, or one that is not
                    // length-delimited, cannot be an item and is skipped, as is any later field
                    // after skipField returns false.
                    if (field > G_LOGIN || (tag & 7) != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                        if (!in.skipField(tag)) {
                            return b.build();
                        }
                        continue;
                    }
                    // pushLimit makes the item's readTag return 0 at the end of its own bytes, and
                    // popLimit restores the outer limit. A place that appears twice keeps the
                    // later item.
                    int limit = in.pushLimit(in.readRawVarint32());
                    HomeOperationItem item = HomeOperationItem.parse(in);
                    in.popLimit(limit);
                    if (field == HOME_LOGIN) {
                        b.homeLogin = item;
                    } else if (field == OTHER_LOGIN) {
                        b.otherLogin = item;
                    } else if (field == N_LOGIN) {
                        b.nLogin = item;
                    } else {
                        b.gLogin = item;
                    }
                }
            } finally {
                input.close();
            }
        }

        /**
         * Mutable counterpart of HomeOperationData; a place with no item stays null and is not
         * written.
         */
        public static final class HomeOperationDataBuilder {
            HomeOperationItem homeLogin;
            HomeOperationItem otherLogin;
            HomeOperationItem nLogin;
            HomeOperationItem gLogin;

            HomeOperationDataBuilder() {
            }

            public boolean hasHomeLogin() {
                return homeLogin != null;
            }

            public boolean hasOtherLogin() {
                return otherLogin != null;
            }

            public boolean hasNLogin() {
                return nLogin != null;
            }

            public boolean hasGLogin() {
                return gLogin != null;
            }

            public HomeOperationDataBuilder setHomeLogin(HomeOperationItem item) {
                homeLogin = item;
                return this;
            }

            public HomeOperationDataBuilder setOtherLogin(HomeOperationItem item) {
                otherLogin = item;
                return this;
            }

            public HomeOperationDataBuilder setNLogin(HomeOperationItem item) {
                nLogin = item;
                return this;
            }

            public HomeOperationDataBuilder setGLogin(HomeOperationItem item) {
                gLogin = item;
                return this;
            }

            /** Puts the item of builder in its place, replacing the one there. */
            public HomeOperationDataBuilder addHomeLogin(HomeOperationItem.HomeOperationItemBuilder builder) {
                return setHomeLogin(builder.build());
            }

            public HomeOperationDataBuilder addOtherLogin(HomeOperationItem.HomeOperationItemBuilder builder) {
                return setOtherLogin(builder.build());
            }

            public HomeOperationDataBuilder addNLogin(HomeOperationItem.HomeOperationItemBuilder builder) {
                return setNLogin(builder.build());
            }

            public HomeOperationDataBuilder addGLogin(HomeOperationItem.HomeOperationItemBuilder builder) {
                return setGLogin(builder.build());
            }

            public HomeOperationData build() {
                return new HomeOperationData(this);
            }
        }
    }

    /**
     * Null strings are not written, which keeps them unset when read back.
     */
    static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null) {
            out.writeString(field, value);
        }
    }

    /**
     * Must match writeString: 0 for null, so the length prefix counts only the bytes actually
     * written.
     */
    static int stringSize(int field, String value) {
        return value == null ? 0 : CodedOutputStream.computeStringSize(field, value);
    }
}
