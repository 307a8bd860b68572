/*
 * Protocol buffer lite message holding one repeated string field (field 1), with its builder and
 * wire parser. Parsing reads length-delimited entries into a private list and freezes it when
 * parsing ends. The builder uses bit 0 of bitField0_ to mark that it owns a private mutable list.
 * Lists are shared by reference between messages and builders, and copied only on the first write
 * after sharing. The serialized size is computed once and memoized.
 */
package com.baidu.searchbox.frame.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.List;

public final class NeighborProto {
    public static final class RecommendList extends GeneratedMessageLite implements RecommendListOrBuilder {
        /**
         * Used by parseFrom and by the builder's stream merge, so both go through the same parsing
         * path.
         */
        public static Parser<RecommendList> PARSER = new RecommendListParser();
        /**
         * Built with the constructor that skips field setup; the static block below gives it its
         * empty list, otherwise items would be null.
         */
        private static final RecommendList DEFAULT_INSTANCE = new RecommendList(true);
        /**
         * -1 means not yet checked and 1 means initialized; nothing in this class stores 0.
         */
        private byte memoizedIsInitialized;
        /**
         * -1 until getSerializedSize first runs; after that it is never reset.
         */
        private int memoizedSerializedSize;

        private LazyStringList items;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        /**
         * Fields are not set here; buildPartialInternal assigns items right after construction.
         */
        private RecommendList(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private RecommendList(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static RecommendList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public RecommendList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Reads tags until end of input (tag 0). Tag 10 is field 1 with the length-delimited wire
         * type ((1 << 3) | 2). Any other tag goes to parseUnknownField, and a false return from
         * that also ends the loop.
         */
        private RecommendList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // On the first item, the shared empty list is replaced with a fresh
                            // mutable one, so the EMPTY constant is never written to.
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.items = new LazyStringArrayList();
                                mutable_bitField0_ |= 1;
                            }
                            this.items.add(input.readBytes());
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception so callers can recover
                // what was read, as the builder's mergeFrom does.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Freeze the parsed list whether parsing finished or failed
                if ((mutable_bitField0_ & 1) == 1) {
                    this.items = new UnmodifiableLazyStringList(this.items);
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<RecommendList> getParserForType() {
            return PARSER;
        }

        public List<String> getItems() {
            return this.items;
        }

        private void initFields() {
            this.items = LazyStringArrayList.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            // The message has no required fields, so the first call always turns -1 into 1 and
            // returns true.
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
            // Called for its memoizing side effect before writing; the written bytes match what it
            // computed.
            getSerializedSize();
            for (int i = 0; i < this.items.size(); i++) {
                output.writeBytes(1, this.items.getByteString(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: items "ab" and "xyz" give 1+2 and 1+3 bytes (varint length plus data), so
            // dataSize is 7. One tag byte per item brings the total to 9.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int dataSize = 0;
            for (int i = 0; i < this.items.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.items.getByteString(i));
            }
            // The multiplier 1 is the size of the field-1 tag byte.
            int totalSize = 0 + dataSize + (getItems().size() * 1);
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RecommendList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static RecommendListBuilder newBuilder() {
            return RecommendListBuilder.create();
        }

        public RecommendListBuilder createBuilder() {
            return newBuilder();
        }

        /**
         * The new builder adopts the prototype's list by reference and copies it only when it is
         * first modified.
         */
        public static RecommendListBuilder builderFrom(RecommendList prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public RecommendListBuilder toBuilderInstance() {
            return builderFrom(this);
        }

        /**
         * Bit 0 of bitField0_ set means items is this builder's own mutable list. Cleared means
         * items is shared, either EMPTY or a list taken from a message, and must be copied before
         * any write.
         */
        public static final class RecommendListBuilder extends GeneratedMessageLite.Builder implements RecommendListOrBuilder {
            private int bitField0_;

            private LazyStringList items = LazyStringArrayList.EMPTY;

            private RecommendListBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static RecommendListBuilder create() {
                return new RecommendListBuilder();
            }

            @Override
            public RecommendListBuilder clear() {
                super.clear();
                this.items = LazyStringArrayList.EMPTY;
                // -2 has every bit but bit 0 set, so this clears only the "owns list" flag.
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public RecommendListBuilder clone() {
                // buildPartialInternal freezes this builder's list and shares it with the clone,
                // so either builder copies the list before its next write.
                return create().mergeFromMessage(buildPartialInternal());
            }

            @Override
            public RecommendList getDefaultInstanceForType() {
                return RecommendList.getDefaultInstance();
            }

            @Override
            public RecommendList build() {
                return buildChecked();
            }

            /**
             * Throws only if the result reports itself uninitialized, which the message's
             * isInitialized never does.
             */
            public RecommendList buildChecked() {
                RecommendList result = buildPartialInternal();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public RecommendList buildPartial() {
                return buildPartialInternal();
            }

            public RecommendList buildPartialInternal() {
                RecommendList result = new RecommendList(this);
                int i = this.bitField0_;
                // The list is frozen and the flag cleared, so the built message and this builder
                // share a read-only list. A later addItem on this builder copies it first, leaving
                // the built message unchanged.
                if ((this.bitField0_ & 1) == 1) {
                    this.items = new UnmodifiableLazyStringList(this.items);
                    this.bitField0_ &= -2;
                }
                result.items = this.items;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromMessage((RecommendList) other);
            }

            public RecommendListBuilder mergeFromMessage(RecommendList other) {
                // Merging the default instance or an empty message leaves the builder untouched.
                if (!(other == RecommendList.getDefaultInstance() || other.items.isEmpty())) {
                    if (this.items.isEmpty()) {
                        // An empty builder takes the other list by reference rather than copying
                        // it. The flag is cleared so the next write copies that list instead of
                        // changing the other message.
                        this.items = other.items;
                        this.bitField0_ &= -2;
                    } else {
                        // Otherwise the builder copies its list if it is still shared, then
                        // appends all of the other items after its own. For example, ["a"] merged
                        // with ["b","c"] gives ["a","b","c"].
                        ensureItemsMutable();
                        this.items.addAll(other.items);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public RecommendListBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RecommendList parsedMessage = null;
                try {
                    parsedMessage = RecommendList.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message is captured before rethrowing so the finally block still
                    // merges the items read so far.
                    parsedMessage = (RecommendList) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Merge whatever was read, even from a partially parsed message
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Copy-on-write: the shared list is duplicated once, and the flag stops repeat copies
             * until the next build or merge clears it.
             */
            private void ensureItemsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.items = new LazyStringArrayList(this.items);
                    this.bitField0_ |= 1;
                }
            }

            /**
             * A null value throws NullPointerException, and the list is left unchanged.
             */
            public RecommendListBuilder addItem(String value) {
                if (value != null) {
                    ensureItemsMutable();
                    this.items.add(value);
                    return this;
                }
                throw new NullPointerException();
            }
        }
    }

    /**
     * Declares no accessors of its own; it only ties the message and its builder to the
     * MessageLiteOrBuilder type.
     */
    public interface RecommendListOrBuilder extends MessageLiteOrBuilder {
    }
}
