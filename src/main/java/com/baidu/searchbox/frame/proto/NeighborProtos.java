/*
 * Defines three read-only protobuf-lite message types that nest as a tree: a page message holds a
 * string and a list of row messages, each row holds a list of icon messages, and each icon holds
 * strings, two ints and raw bytes. Each type reads its wire form in a private parsing constructor
 * that its PARSER calls, writes it back in writeTo after getSerializedSize has cached the sizes,
 * and can be put together in code through its builder. A singular field carries a presence bit in
 * bitField0; that bit decides both whether writeTo emits the field and whether a merge copies it.
 * Repeated fields are appended, both while parsing and while merging. No field changes once a
 * message is returned, so each cached size stays valid.
 */
package com.baidu.searchbox.frame.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lite protobuf messages of the nearby-services page: the server's answer is parsed into a
 * NeighborDataMessage, which is also cached as it is in the file neighbor_cache_data.pb.
 */
public final class NeighborProtos {

    /**
     * The constructor is private, so the class cannot be instantiated from outside; it only groups
     * the message types.
     */
    private NeighborProtos() {
    }

    /**
     * One service of the nearby grid: its name (shown as the title), target URL, icon URL,
     * text colours for day and night, and the downloaded icon bytes.
     */
    public static final class NeighborIconMessage extends GeneratedMessageLite {
        /** Reads a NeighborIconMessage from its wire form. */
        public static final Parser<NeighborIconMessage> PARSER = new AbstractParser<NeighborIconMessage>() {
            @Override
            public NeighborIconMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Every parse goes through the private parsing constructor below. AbstractParser's
                // parseFrom variants are built on this method.
                return new NeighborIconMessage(input, extensionRegistry);
            }
        };

        /**
         * This is the shared empty message: every field is at its default and no presence bit is
         * set. The builders' mergeFrom recognises it by identity and skips it.
         */
        private static final NeighborIconMessage DEFAULT_INSTANCE = new NeighborIconMessage();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        /**
         * Fields hold their defaults until parsing or buildPartial fills them. A getter on an
         * absent field returns "", 0 or ByteString.EMPTY, so callers cannot tell an absent field
         * from an empty one.
         */
        private String name = "";
        private String url = "";
        private String iconNormal = "";
        private int nameColor = 0;
        private int nameColorNight = 0;
        private ByteString iconData = ByteString.EMPTY;
        /**
         * Cached wire size, where -1 means it has not been computed yet. It stays correct for the
         * message's whole life, because no method changes a field after the message is returned.
         */
        private int memoizedSerializedSize = -1;

        /**
         * In the shown code this constructor builds only DEFAULT_INSTANCE.
         */
        private NeighborIconMessage() {
        }

        private NeighborIconMessage(NeighborIconBuilder builder) {
            // The superclass takes the builder. The fields themselves are filled in by
            // buildPartial after this constructor returns.
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private NeighborIconMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // A tag is the field number shifted left by three, ORed with the wire
                        // type. So 10 is (1 << 3) | 2, field 1 as a length-delimited string, and
                        // 18 and 26 are fields 2 and 3 in the same way.
                        case 10:
                            // Parsing a field sets its presence bit, so a message read from bytes
                            // writes the same fields back. A field that appears twice keeps its
                            // last value.
                            bitField0 |= 0x1;
                            name = input.readString();
                            break;
                        case 18:
                            bitField0 |= 0x2;
                            url = input.readString();
                            break;
                        case 26:
                            bitField0 |= 0x4;
                            iconNormal = input.readString();
                            break;
                        // 32 is (4 << 3) | 0, field 4 as a varint. 40 is field 5 as a varint, and
                        // 50 is field 6 as length-delimited bytes.
                        case 32:
                            bitField0 |= 0x8;
                            nameColor = input.readInt32();
                            break;
                        case 40:
                            bitField0 |= 0x10;
                            nameColorNight = input.readInt32();
                            break;
                        case 50:
                            bitField0 |= 0x20;
                            iconData = input.readBytes();
                            break;
                        default:
                            // Unknown fields are skipped and not kept, so writeTo cannot reproduce
                            // them. skipField returns false only for an end-group tag, which ends
                            // this message.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels on the exception, so a builder's mergeFrom can
                // keep what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures, such as a stream that breaks off, are rewrapped so that
                // callers only see InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on success and on failure alike.
                makeExtensionsImmutable();
            }
        }

        public static NeighborIconMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public NeighborIconMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<NeighborIconMessage> getParserForType() {
            return PARSER;
        }

        /**
         * Getter names differ from field names: the title is field 1 (name), the command URL is
         * field 2 (url), and the two colours are fields 4 and 5.
         */
        public String getTitle() {
            return name;
        }

        public String getCommandUrl() {
            return url;
        }

        public int getColor() {
            return nameColor;
        }

        public int getNightColor() {
            return nameColorNight;
        }

        /**
         * ByteString is immutable, so the returned bytes cannot be changed through it.
         */
        public ByteString getIconData() {
            return iconData;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so every message counts as initialized and build() does not
            // throw for missing fields.
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Called only to fill memoizedSerializedSize; the returned value is not needed here.
            getSerializedSize();
            // Only fields whose presence bit is set are written, in field-number order. A field
            // set to its default through a setter still has its bit and is therefore written.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, name);
            }
            if ((bitField0 & 0x2) != 0) {
                output.writeString(2, url);
            }
            if ((bitField0 & 0x4) != 0) {
                output.writeString(3, iconNormal);
            }
            if ((bitField0 & 0x8) != 0) {
                // writeInt32 writes a negative value as a 10-byte varint. A negative colour
                // therefore costs 11 bytes with its tag, against 2 bytes for a value from 0 to
                // 127.
                output.writeInt32(4, nameColor);
            }
            if ((bitField0 & 0x10) != 0) {
                output.writeInt32(5, nameColorNight);
            }
            if ((bitField0 & 0x20) != 0) {
                output.writeBytes(6, iconData);
            }
        }

        @Override
        public int getSerializedSize() {
            // After the first call the cached size is returned without recounting.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                // computeStringSize counts the tag, the length prefix and the UTF-8 bytes. A name
                // of "ab" gives 1 + 1 + 2 = 4, and a present empty name gives 2.
                size += CodedOutputStream.computeStringSize(1, name);
            }
            if ((bitField0 & 0x2) != 0) {
                size += CodedOutputStream.computeStringSize(2, url);
            }
            if ((bitField0 & 0x4) != 0) {
                size += CodedOutputStream.computeStringSize(3, iconNormal);
            }
            if ((bitField0 & 0x8) != 0) {
                size += CodedOutputStream.computeInt32Size(4, nameColor);
            }
            if ((bitField0 & 0x10) != 0) {
                size += CodedOutputStream.computeInt32Size(5, nameColorNight);
            }
            if ((bitField0 & 0x20) != 0) {
                size += CodedOutputStream.computeBytesSize(6, iconData);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads the whole stream as one message, not as a length-delimited one, and throws
         * InvalidProtocolBufferException on malformed bytes.
         */
        public static NeighborIconMessage parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NeighborIconMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NeighborIconBuilder newBuilder() {
            return new NeighborIconBuilder();
        }

        @Override
        public NeighborIconBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public NeighborIconBuilder toBuilder() {
            // Copies only the fields whose bits are set. For DEFAULT_INSTANCE the result is an
            // empty builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of NeighborIconMessage; build() copies its lists, so a built message never changes.
         */
        public static final class NeighborIconBuilder extends GeneratedMessageLite.Builder<NeighborIconMessage, NeighborIconBuilder> {
            /**
             * Same fields and presence bits as the message. Each built message receives their
             * current values.
             */
            private int bitField0;
            private String name = "";
            private String url = "";
            private String iconNormal = "";
            private int nameColor = 0;
            private int nameColorNight = 0;
            private ByteString iconData = ByteString.EMPTY;

            private NeighborIconBuilder() {
            }

            @Override
            public NeighborIconBuilder clear() {
                // Resets every field and presence bit, so the builder again builds a message equal
                // to the default one, though not the same object.
                super.clear();
                bitField0 = 0;
                name = "";
                url = "";
                iconNormal = "";
                nameColor = 0;
                nameColorNight = 0;
                iconData = ByteString.EMPTY;
                return this;
            }

            @Override
            public NeighborIconBuilder clone() {
                // Copies through a built message, so the clone and this builder share no mutable
                // state afterwards.
                return new NeighborIconBuilder().mergeFrom(buildPartial());
            }

            @Override
            public NeighborIconMessage getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public NeighborIconMessage build() {
                NeighborIconMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public NeighborIconMessage buildPartial() {
                // Strings, ints and the ByteString are immutable, so the message can share them
                // with the builder. Later setter calls replace the builder's own fields and leave
                // this message unchanged.
                NeighborIconMessage result = new NeighborIconMessage(this);
                // The presence bits travel with the values, and that is what makes writeTo emit
                // exactly the fields that were set.
                result.bitField0 = bitField0;
                result.name = name;
                result.url = url;
                result.iconNormal = iconNormal;
                result.nameColor = nameColor;
                result.nameColorNight = nameColorNight;
                result.iconData = iconData;
                return result;
            }

            @Override
            public NeighborIconBuilder mergeFrom(NeighborIconMessage other) {
                // The check is by identity only. An empty message that is a different object
                // passes through, but with no bits set it changes nothing.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // A field is overwritten only when it is set in other. For example, merging a
                // message that has only url set keeps this builder's name.
                if ((other.bitField0 & 0x1) != 0) {
                    name = other.name;
                    bitField0 |= 0x1;
                }
                if ((other.bitField0 & 0x2) != 0) {
                    url = other.url;
                    bitField0 |= 0x2;
                }
                if ((other.bitField0 & 0x4) != 0) {
                    iconNormal = other.iconNormal;
                    bitField0 |= 0x4;
                }
                if ((other.bitField0 & 0x8) != 0) {
                    nameColor = other.nameColor;
                    bitField0 |= 0x8;
                }
                if ((other.bitField0 & 0x10) != 0) {
                    nameColorNight = other.nameColorNight;
                    bitField0 |= 0x10;
                }
                if ((other.bitField0 & 0x20) != 0) {
                    iconData = other.iconData;
                    bitField0 |= 0x20;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public NeighborIconBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses one complete message and then merges it. Fields present in the input
                // overwrite the builder's values, and absent ones keep them.
                NeighborIconMessage parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the fields read so far are still merged in the finally
                    // block before the exception propagates.
                    parsed = (NeighborIconMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            /**
             * Null is rejected. Any non-null value, including "", sets the presence bit.
             */
            public NeighborIconBuilder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                name = value;
                bitField0 |= 0x1;
                return this;
            }

            public NeighborIconBuilder setUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                url = value;
                bitField0 |= 0x2;
                return this;
            }

            public NeighborIconBuilder setIconNormal(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                iconNormal = value;
                bitField0 |= 0x4;
                return this;
            }

            /**
             * There is no range check: any int is stored and its bit is set.
             */
            public NeighborIconBuilder setNameColor(int value) {
                nameColor = value;
                bitField0 |= 0x8;
                return this;
            }

            public NeighborIconBuilder setNameColorNight(int value) {
                nameColorNight = value;
                bitField0 |= 0x10;
                return this;
            }

            public NeighborIconBuilder setIconData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                iconData = value;
                bitField0 |= 0x20;
                return this;
            }
        }
    }

    /**
     * One row (section) of the nearby grid.
     */
    public static final class NeighborItemMessage extends GeneratedMessageLite {
        /** Reads a NeighborItemMessage from its wire form. */
        public static final Parser<NeighborItemMessage> PARSER = new AbstractParser<NeighborItemMessage>() {
            @Override
            public NeighborItemMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new NeighborItemMessage(input, extensionRegistry);
            }
        };

        /**
         * The empty row, with no icons.
         */
        private static final NeighborItemMessage DEFAULT_INSTANCE = new NeighborItemMessage();

        /**
         * Starts as the shared immutable empty list and is replaced by an ArrayList on the first
         * icon, so a row without icons allocates no list.
         */
        private List<NeighborIconMessage> icons = Collections.emptyList();
        private int memoizedSerializedSize = -1;

        private NeighborItemMessage() {
        }

        private NeighborItemMessage(NeighborItemBuilder builder) {
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private NeighborItemMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1, length-delimited. Each occurrence is one nested icon,
                        // appended in wire order, so a row of three icons is three field-1
                        // entries.
                        case 10:
                            if (icons.isEmpty()) {
                                icons = new ArrayList<NeighborIconMessage>();
                            }
                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with the icon parser. A failure inside one icon aborts the
                            // whole row.
                            icons.add(input.readMessage(NeighborIconMessage.PARSER, extensionRegistry));
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The row is handed out with the icons parsed so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // The list is wrapped read-only even on failure, so neither a finished nor an
                // unfinished row can be modified through getIconsList.
                icons = Collections.unmodifiableList(icons);
                makeExtensionsImmutable();
            }
        }

        public static NeighborItemMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public NeighborItemMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<NeighborItemMessage> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the read-only list; calling add on it throws UnsupportedOperationException.
         */
        public List<NeighborIconMessage> getIconsList() {
            return icons;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache of this row and, through computeMessageSize, of each icon.
            // writeMessage then writes each icon's length prefix from that cached size.
            getSerializedSize();
            // Each icon is written as its own field-1 entry. An empty list writes nothing, which
            // gives a zero-length row.
            for (int i = 0; i < icons.size(); i++) {
                output.writeMessage(1, icons.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < icons.size(); i++) {
                // Each icon costs its tag, its length varint and its own size. An icon of 4 bytes
                // adds 1 + 1 + 4 = 6.
                size += CodedOutputStream.computeMessageSize(1, icons.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static NeighborItemMessage parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NeighborItemMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NeighborItemBuilder newBuilder() {
            return new NeighborItemBuilder();
        }

        @Override
        public NeighborItemBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public NeighborItemBuilder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of NeighborItemMessage; build() copies its lists, so a built message never changes.
         */
        public static final class NeighborItemBuilder extends GeneratedMessageLite.Builder<NeighborItemMessage, NeighborItemBuilder> {
            /**
             * This is the builder's own mutable list. No built row holds it, because buildPartial
             * copies it.
             */
            private List<NeighborIconMessage> icons = new ArrayList<NeighborIconMessage>();

            private NeighborItemBuilder() {
            }

            @Override
            public NeighborItemBuilder clear() {
                super.clear();
                // Clearing this list leaves rows built earlier intact, since each of them holds
                // its own copy.
                icons.clear();
                return this;
            }

            @Override
            public NeighborItemBuilder clone() {
                return new NeighborItemBuilder().mergeFrom(buildPartial());
            }

            @Override
            public NeighborItemMessage getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public NeighborItemMessage build() {
                NeighborItemMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public NeighborItemMessage buildPartial() {
                NeighborItemMessage result = new NeighborItemMessage(this);
                // The list is copied and then wrapped, so icons added to this builder later do not
                // appear in a row that is already built.
                result.icons = Collections.unmodifiableList(new ArrayList<NeighborIconMessage>(icons));
                return result;
            }

            @Override
            public NeighborItemBuilder mergeFrom(NeighborItemMessage other) {
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Repeated fields append. Merging a row of 2 icons into a builder holding 3 leaves
                // 5, and merging the same row twice duplicates its icons.
                icons.addAll(other.icons);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public NeighborItemBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                NeighborItemMessage parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsed = (NeighborItemMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            /**
             * Null is rejected before anything is added.
             */
            public NeighborItemBuilder addIcon(NeighborIconMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                icons.add(value);
                return this;
            }

            public NeighborItemBuilder addAllIcons(Iterable<? extends NeighborIconMessage> values) {
                // A null element throws partway through the loop, and the elements before it stay
                // added.
                for (NeighborIconMessage value : values) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    icons.add(value);
                }
                return this;
            }
        }
    }

    /**
     * The whole nearby page: its rows and the "more" link.
     */
    public static final class NeighborDataMessage extends GeneratedMessageLite {
        /** Reads a NeighborDataMessage from its wire form. */
        public static final Parser<NeighborDataMessage> PARSER = new AbstractParser<NeighborDataMessage>() {
            @Override
            public NeighborDataMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new NeighborDataMessage(input, extensionRegistry);
            }
        };

        /**
         * The empty page: no rows, and "" for more.
         */
        private static final NeighborDataMessage DEFAULT_INSTANCE = new NeighborDataMessage();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        private String more = "";
        /**
         * Uses the same lazy list scheme as the icons of a row: the shared empty list until the
         * first row arrives.
         */
        private List<NeighborItemMessage> items = Collections.emptyList();
        private int memoizedSerializedSize = -1;

        private NeighborDataMessage() {
        }

        private NeighborDataMessage(NeighborDataBuilder builder) {
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private NeighborDataMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1, a string. A later occurrence replaces an earlier one
                        // and sets bit 0x1.
                        case 10:
                            bitField0 |= 0x1;
                            more = input.readString();
                            break;
                        // Tag 18 is (2 << 3) | 2. Each occurrence is one nested row, appended in
                        // wire order.
                        case 18:
                            if (items.isEmpty()) {
                                items = new ArrayList<NeighborItemMessage>();
                            }
                            items.add(input.readMessage(NeighborItemMessage.PARSER, extensionRegistry));
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // The list is made read-only even when parsing stopped on an error.
                items = Collections.unmodifiableList(items);
                makeExtensionsImmutable();
            }
        }

        public static NeighborDataMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public NeighborDataMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<NeighborDataMessage> getParserForType() {
            return PARSER;
        }

        /**
         * The returned list is read-only, and the rows keep the order in which they were read or
         * added.
         */
        public List<NeighborItemMessage> getItemsList() {
            return items;
        }

        /** The "more" link: the callers read what setMore set under this name. */
        public String getDataVersion() {
            return more;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size caches of the page, its rows and their icons before writing, so every
            // nested length prefix comes from a cached size.
            getSerializedSize();
            // The more string is written first, and only when it is set. The rows follow in list
            // order as field-2 entries.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, more);
            }
            for (int i = 0; i < items.size(); i++) {
                output.writeMessage(2, items.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                size += CodedOutputStream.computeStringSize(1, more);
            }
            for (int i = 0; i < items.size(); i++) {
                // For example, with more absent and a single row of 6 bytes, the page size is 1 +
                // 1 + 6 = 8.
                size += CodedOutputStream.computeMessageSize(2, items.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads the entire stream as one page. The bytes of two pages written back to back would
         * parse as a single page with the rows of both.
         */
        public static NeighborDataMessage parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Throws InvalidProtocolBufferException for malformed bytes. An empty array gives a page
         * equal to the default one: no rows, and "" for more.
         */
        public static NeighborDataMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NeighborDataBuilder newBuilder() {
            return new NeighborDataBuilder();
        }

        @Override
        public NeighborDataBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public NeighborDataBuilder toBuilder() {
            // Copies more only if it is set, and copies every row.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of NeighborDataMessage; build() copies its lists, so a built message never changes.
         */
        public static final class NeighborDataBuilder extends GeneratedMessageLite.Builder<NeighborDataMessage, NeighborDataBuilder> {
            private int bitField0;
            private String more = "";
            /**
             * This is the builder's own list, which buildPartial copies.
             */
            private List<NeighborItemMessage> items = new ArrayList<NeighborItemMessage>();

            private NeighborDataBuilder() {
            }

            @Override
            public NeighborDataBuilder clear() {
                super.clear();
                bitField0 = 0;
                more = "";
                // Resets more, its bit and the row list. Pages built earlier keep their rows.
                items.clear();
                return this;
            }

            @Override
            public NeighborDataBuilder clone() {
                // The clone's mergeFrom adds the rows to its own list, so the clone and this
                // builder do not share a list.
                return new NeighborDataBuilder().mergeFrom(buildPartial());
            }

            @Override
            public NeighborDataMessage getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public NeighborDataMessage build() {
                NeighborDataMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public NeighborDataMessage buildPartial() {
                NeighborDataMessage result = new NeighborDataMessage(this);
                // The value of more and its presence bit move together, so an unset more stays
                // unwritten.
                result.bitField0 = bitField0;
                result.more = more;
                // Copied and then wrapped, as with a row's icons, so rows added to the builder
                // later stay out of this page.
                result.items = Collections.unmodifiableList(new ArrayList<NeighborItemMessage>(items));
                return result;
            }

            @Override
            public NeighborDataBuilder mergeFrom(NeighborDataMessage other) {
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // more is overwritten only when it is set in other, while rows are always
                // appended.
                if ((other.bitField0 & 0x1) != 0) {
                    more = other.more;
                    bitField0 |= 0x1;
                }
                items.addAll(other.items);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public NeighborDataBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                NeighborDataMessage parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Rows and more read before the error are still merged into the builder by the
                    // finally block.
                    parsed = (NeighborDataMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            /**
             * Setting more to "" still marks it present, so it is written as 2 bytes.
             */
            public NeighborDataBuilder setMore(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                more = value;
                bitField0 |= 0x1;
                return this;
            }

            /**
             * Null is rejected. Rows are appended in call order, which is also the order in which
             * they are written.
             */
            public NeighborDataBuilder addItem(NeighborItemMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                items.add(value);
                return this;
            }
        }
    }
}
