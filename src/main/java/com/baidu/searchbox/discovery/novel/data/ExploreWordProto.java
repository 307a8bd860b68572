/*
 * Defines two protobuf-lite messages: ExploreWordList, which holds repeated WordItem entries in
 * field 1, and WordItem, which holds a bytes key in field 1 and a bytes value in field 2. Each
 * message has a constructor that parses tags from a CodedInputStream until the input ends, a
 * memoized serialized size used by writeTo, and a builder that produces immutable instances. The
 * list builder shares lists with the messages it builds or merges from and copies one only before
 * changing it, tracked by a bit in bitField0_. Parse errors come out as
 * InvalidProtocolBufferException carrying the partly read message, which each builder's mergeFrom
 * merges before rethrowing.
 */
package com.baidu.searchbox.discovery.novel.data;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExploreWordProto {
    /**
     * Marker interface with no accessors; both the message and its builder implement it.
     */
    public interface ExploreWordListOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class ExploreWordList extends GeneratedMessageLite implements ExploreWordListOrBuilder {
        /**
         * Empty instance shared by getDefaultInstance; the builders treat it as having nothing to
         * merge.
         */
        private static final ExploreWordList defaultInstance = new ExploreWordList(true);
        private List<WordItem> items;
        /**
         * Both memo fields use -1 for not yet computed.
         */
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        /**
         * Used by getParserForType and by the builder's mergeFrom to read a whole list from a
         * stream.
         */
        public static Parser<ExploreWordList> PARSER = new ExploreWordListParser();

        static {
            // The boolean constructor leaves items null, so this assignment of an empty list is
            // what lets getItemCount work on the default instance.
            defaultInstance.initFields();
        }

        /**
         * Used by buildUnchecked, which assigns items right after construction.
         */
        private ExploreWordList(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * The flag only tells this constructor apart; it is used solely for the default instance.
         */
        private ExploreWordList(boolean bl) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        public static ExploreWordList getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ExploreWordList getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parses one list: each tag 10 entry is read as a length-delimited WordItem and appended,
         * unknown fields are skipped, and the list is frozen on both normal and failing exits.
         */
        ExploreWordList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Tracks whether items has been switched from the shared empty list to a private
            // ArrayList.
            boolean mutable_ = false;
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // readTag returns 0 at the end of the input, which stops the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2, (1 << 3) | 2, the
                            // length-delimited form used for nested messages.
                            case 10:
                                if (!mutable_) {
                                    this.items = new ArrayList();
                                    mutable_ = true;
                                }
                                this.items.add(input.readMessage(WordItem.PARSER, extensionRegistry));
                                break;
                            default:
                                // A false result from parseUnknownField ends the message, as at an
                                // end-group tag.
                                if (parseUnknownField(input, extensionRegistry, tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching this message lets callers recover the items read before the
                        // error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // The partial message handed out with the exception must not expose a writable
                    // list, so it is frozen here too.
                    if (mutable_) {
                        this.items = Collections.unmodifiableList(this.items);
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if (mutable_) {
                this.items = Collections.unmodifiableList(this.items);
            }
            makeExtensionsImmutable();
        }

        @Override
        public Parser<ExploreWordList> getParserForType() {
            return PARSER;
        }

        public int getItemCount() {
            return this.items.size();
        }

        private void initFields() {
            this.items = Collections.emptyList();
        }

        /**
         * No field is required, so the first call records 1 and every call returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == -1) {
                this.memoizedIsInitialized = 1;
                return true;
            } else if (isInitialized == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoized sizes first, since each nested message is written behind its
            // length prefix.
            getSerializedSize();
            for (int i = 0; i < this.items.size(); i++) {
                output.writeMessage(1, this.items.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.items.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.items.get(i));
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            // Delegates Java serialization to the superclass replacement object.
            return super.writeReplace();
        }

        /**
         * Builds ExploreWordList instances, sharing its items list with built or merged messages
         * until it needs to change it.
         */
        public static final class ExploreWordListBuilder extends GeneratedMessageLite.Builder implements ExploreWordListOrBuilder {
            /**
             * Bit 1 set means items is a private ArrayList owned by this builder; clear means it
             * may be shared and must be copied before any change.
             */
            private int bitField0_;
            private List<WordItem> items = Collections.emptyList();

            @Override
            public MessageLite build() {
                // Delegates to buildChecked, which never throws here because isInitialized always
                // returns true.
                return buildChecked();
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                // Casts the argument, so passing any other message type throws ClassCastException.
                return mergeList((ExploreWordList) lite);
            }

            private ExploreWordListBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static ExploreWordListBuilder create() {
                return new ExploreWordListBuilder();
            }

            @Override
            public ExploreWordListBuilder clear() {
                // Returns to the shared empty list and clears the ownership bit, so the next
                // addItem starts a fresh copy.
                super.clear();
                this.items = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public ExploreWordListBuilder clone() {
                // Building the snapshot freezes this builder's list as a side effect, so its next
                // addItem makes its own copy instead of changing the clone's list.
                return create().mergeList(buildUnchecked());
            }

            @Override
            public ExploreWordList getDefaultInstanceForType() {
                return ExploreWordList.getDefaultInstance();
            }

            public ExploreWordList buildChecked() {
                ExploreWordList result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * Hands the current list to the message as an unmodifiable view and drops ownership.
             * After addItem(a), a build, then addItem(b), the bit is clear, so b goes into a new
             * copy [a, b] and the built message still holds [a].
             */
            public ExploreWordList buildUnchecked() {
                ExploreWordList result = new ExploreWordList(this);
                int from_bitField0_ = this.bitField0_;
                if ((this.bitField0_ & 1) == 1) {
                    this.items = Collections.unmodifiableList(this.items);
                    this.bitField0_ &= -2;
                }
                result.items = this.items;
                return result;
            }

            /**
             * The default instance and empty lists add nothing. An empty builder simply shares the
             * other list, which stays immutable; otherwise the builder takes ownership of a copy
             * and appends.
             */
            public ExploreWordListBuilder mergeList(ExploreWordList other) {
                if (other != ExploreWordList.getDefaultInstance()) {
                    if (!other.items.isEmpty()) {
                        if (this.items.isEmpty()) {
                            this.items = other.items;
                            this.bitField0_ &= -2;
                        } else {
                            ensureItemsMutable();
                            this.items.addAll(other.items);
                        }
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * On a parse error the partial list carried by the exception is merged before the
             * rethrow, so items read before the failure stay in the builder.
             */
            @Override
            public ExploreWordListBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ExploreWordList parsedList = null;
                try {
                    try {
                        ExploreWordList parsedList2 = ExploreWordList.PARSER.parsePartialFrom(input, extensionRegistry);
                        if (parsedList2 != null) {
                            mergeList(parsedList2);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        parsedList = (ExploreWordList) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable th) {
                    if (parsedList != null) {
                        mergeList(parsedList);
                    }
                    throw th;
                }
            }

            /**
             * Copy-on-write: the first change after sharing copies the list, and later changes
             * reuse that copy.
             */
            private void ensureItemsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField0_ |= 1;
                }
            }

            /**
             * Rejects null with a NullPointerException before touching the list.
             */
            public ExploreWordListBuilder addItem(WordItem value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemsMutable();
                this.items.add(value);
                return this;
            }
        }

        public static ExploreWordListBuilder newBuilder() {
            return ExploreWordListBuilder.create();
        }

        @Override
        public ExploreWordListBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The new builder shares the prototype's list until its first change.
         */
        public static ExploreWordListBuilder builderFrom(ExploreWordList prototype) {
            return newBuilder().mergeList(prototype);
        }

        @Override
        public ExploreWordListBuilder toBuilder() {
            return builderFrom(this);
        }

        /**
         * One key/value pair whose fields hold either a String set through the builder or a
         * ByteString read from the wire.
         */
        public static final class WordItem extends GeneratedMessageLite implements WordItemOrBuilder {
            private static final WordItem defaultInstance = new WordItem(true);
            /**
             * Bit 1 marks key as present and bit 2 marks value; only present fields are written.
             */
            private int bitField0_;
            private Object key;
            private byte memoizedIsInitialized;
            private int memoizedSerializedSize;
            private Object value;
            public static Parser<WordItem> PARSER = new WordItemParser();

            static {
                defaultInstance.initFields();
            }

            private WordItem(GeneratedMessageLite.Builder builder) {
                super(builder);
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
            }

            private WordItem(boolean bl) {
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
            }

            public static WordItem getDefaultInstance() {
                return defaultInstance;
            }

            @Override
            public WordItem getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Parses one pair; a field that appears more than once keeps its last occurrence, and
             * unknown tags are skipped.
             */
            WordItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
                initFields();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 (key) and tag 18 is field 2 (value), both
                                // length-delimited bytes.
                                case 10:
                                    this.bitField0_ |= 1;
                                    this.key = input.readBytes();
                                    break;
                                case 18:
                                    this.bitField0_ |= 2;
                                    this.value = input.readBytes();
                                    break;
                                default:
                                    if (parseUnknownField(input, extensionRegistry, tag)) {
                                        break;
                                    } else {
                                        done = true;
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                makeExtensionsImmutable();
            }

            @Override
            public Parser<WordItem> getParserForType() {
                return PARSER;
            }

            public boolean hasKey() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Encodes a String field as UTF-8 once and stores the ByteString back, so later calls
             * reuse it.
             */
            public ByteString getKeyBytes() {
                Object obj = this.key;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString b = ByteString.copyFromUtf8((String) obj);
                this.key = b;
                return b;
            }

            public boolean hasValue() {
                return (this.bitField0_ & 2) == 2;
            }

            public ByteString getValueBytes() {
                Object obj = this.value;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString b = ByteString.copyFromUtf8((String) obj);
                this.value = b;
                return b;
            }

            /**
             * Defaults to empty strings with no presence bits, so the default instance writes
             * nothing and sizes to 0.
             */
            private void initFields() {
                this.key = "";
                this.value = "";
            }

            /**
             * Nothing is required, so this always ends up true once computed.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == -1) {
                    this.memoizedIsInitialized = 1;
                    return true;
                } else if (isInitialized == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * Writes only fields whose presence bit is set, field 1 before field 2.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((this.bitField0_ & 1) == 1) {
                    output.writeBytes(1, getKeyBytes());
                }
                if ((this.bitField0_ & 2) == 2) {
                    output.writeBytes(2, getValueBytes());
                }
            }

            /**
             * Each present field costs a tag byte, a length varint and its bytes: a 2-byte key and
             * a 3-byte value give (1+1+2) + (1+1+3) = 9.
             */
            @Override
            public int getSerializedSize() {
                int i = this.memoizedSerializedSize;
                if (i != -1) {
                    return i;
                }
                int size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size = 0 + CodedOutputStream.computeBytesSize(1, getKeyBytes());
                }
                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, getValueBytes());
                }
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            protected Object writeReplace() throws ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Builds WordItem instances; presence bits follow setKey, setValue and mergeItem.
             */
            public static final class WordItemBuilder extends GeneratedMessageLite.Builder implements WordItemOrBuilder {
                private int bitField0_;
                private Object key = "";
                private Object value = "";

                @Override
                public MessageLite build() {
                    return buildChecked();
                }

                @Override
                public MessageLite buildPartial() {
                    return buildUnchecked();
                }

                @Override
                public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                    return mergeItem((WordItem) lite);
                }

                private WordItemBuilder() {
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static WordItemBuilder create() {
                    return new WordItemBuilder();
                }

                @Override
                public WordItemBuilder clear() {
                    // Mask -2 clears bit 1 (key) and -3 clears bit 2 (value), marking both absent
                    // again.
                    super.clear();
                    this.key = "";
                    this.bitField0_ &= -2;
                    this.value = "";
                    this.bitField0_ &= -3;
                    return this;
                }

                @Override
                public WordItemBuilder clone() {
                    return create().mergeItem(buildUnchecked());
                }

                @Override
                public WordItem getDefaultInstanceForType() {
                    return WordItem.getDefaultInstance();
                }

                public WordItem buildChecked() {
                    WordItem result = buildUnchecked();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result);
                }

                /**
                 * Both fields are copied as they are, but only the set bits are carried over, so
                 * an unset field stays absent on the wire even if it holds a string.
                 */
                public WordItem buildUnchecked() {
                    int to_bitField0_ = 0;
                    WordItem result = new WordItem(this);
                    int from_bitField0_ = this.bitField0_;
                    if ((this.bitField0_ & 1) == 1) {
                        to_bitField0_ = 0 | 1;
                    }
                    result.key = this.key;
                    if ((this.bitField0_ & 2) == 2) {
                        to_bitField0_ |= 2;
                    }
                    result.value = this.value;
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Copies only the fields present in the other item; the default instance is
                 * skipped, and fields absent there keep this builder's values.
                 */
                public WordItemBuilder mergeItem(WordItem other) {
                    if (other != WordItem.getDefaultInstance()) {
                        if (other.hasKey()) {
                            this.bitField0_ |= 1;
                            this.key = other.key;
                        }
                        if (other.hasValue()) {
                            this.bitField0_ |= 2;
                            this.value = other.value;
                        }
                    }
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * Like the list builder, merges any partial item carried by a parse error before
                 * rethrowing.
                 */
                @Override
                public WordItemBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    WordItem parsedItem = null;
                    try {
                        try {
                            WordItem parsedItem2 = WordItem.PARSER.parsePartialFrom(input, extensionRegistry);
                            if (parsedItem2 != null) {
                                mergeItem(parsedItem2);
                            }
                            return this;
                        } catch (InvalidProtocolBufferException e) {
                            parsedItem = (WordItem) e.getUnfinishedMessage();
                            throw e;
                        }
                    } catch (Throwable th) {
                        if (parsedItem != null) {
                            mergeItem(parsedItem);
                        }
                        throw th;
                    }
                }

                /**
                 * Rejects null, then marks the key present; the String is encoded only when bytes
                 * are first requested.
                 */
                public WordItemBuilder setKey(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.bitField0_ |= 1;
                    this.key = value;
                    return this;
                }

                public WordItemBuilder setValue(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.bitField0_ |= 2;
                    this.value = value;
                    return this;
                }
            }

            public static WordItemBuilder newBuilder() {
                return WordItemBuilder.create();
            }

            @Override
            public WordItemBuilder newBuilderForType() {
                return newBuilder();
            }

            public static WordItemBuilder builderFrom(WordItem prototype) {
                return newBuilder().mergeItem(prototype);
            }

            @Override
            public WordItemBuilder toBuilder() {
                return builderFrom(this);
            }
        }

        public interface WordItemOrBuilder extends MessageLiteOrBuilder {
        }
    }
}
