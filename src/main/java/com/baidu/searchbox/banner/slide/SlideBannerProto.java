/*
 * Defines two Protocol Buffers lite messages for slide banner data: a store that holds a repeated
 * list of banner items, and the item itself with fifteen optional fields. Each message keeps its
 * values once built and is produced by its nested builder. The builder collects field values and a
 * presence bit mask, then copies them into a new message in buildInternal. Parsing starts at
 * BannerStore.parseFrom and runs through the store builder's tag loop, which parses each embedded
 * item with an item builder and appends it. Serializing calls getSerializedSize first so sizes are
 * memoized, then writes only the item fields that are present, in field-number order.
 */
package com.baidu.searchbox.banner.slide;

import com.baidu.searchbox.net.NetData.ResponseItem;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 轮播横幅数据的 Protocol Buffers 消息类
 */
public final class SlideBannerProto {

    /**
     * A message with one repeated field, items (field 1), where each entry is an embedded
     * BannerItem. A built store gets its list from BannerStoreBuilder.buildInternal as an
     * unmodifiable or shared list. The static default instance gets an empty list instead. Either
     * way, callers cannot add to the list that getItemList returns.
     */
    public static final class BannerStore extends
            GeneratedMessageLite implements BannerStoreOrBuilder, ResponseItem {

        /**
         * Shared empty store, returned by getDefaultInstance. mergeFrom compares against it by
         * identity to skip merging.
         */
        private static final BannerStore DEFAULT_INSTANCE;

        static {
            // The no-init constructor leaves items null, so initFields must run next. Without it,
            // getItemCount on the default instance would throw NullPointerException.
            DEFAULT_INSTANCE = new BannerStore(true);
            DEFAULT_INSTANCE.initFields();
        }

        /**
         * Delegates to defaultInstance, so every store reports the same shared empty instance.
         */
        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        /**
         * Returns a fresh empty builder, not one preloaded with this message's items; toBuilder
         * does that.
         */
        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        /**
         * Preloads a builder with this message's items through newBuilder(prototype). The builder
         * shares the item list until its first write copies it.
         */
        @Override
        public BannerStoreBuilder toBuilder() {
            return toBuilderInstance();
        }

        // Use BannerStore.newBuilder() to construct.
        private BannerStore(BannerStoreBuilder builder) {
            // Leaves items unset; buildInternal assigns it right after construction.
            super(builder);
        }

        /**
         * Called only when creating the default instance, whose fields initFields fills
         * afterwards.
         */
        private BannerStore(boolean noInit) {
        }

        public static BannerStore getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Instance-level alias of getDefaultInstance, used by getDefaultInstanceForType.
         */
        public BannerStore defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        // repeated BannerItem items = 1;
        private List<BannerItem> items;

        /**
         * Returns the stored list itself, not a copy. That list is unmodifiable or empty, so
         * writes through it throw UnsupportedOperationException.
         */
        public List<BannerItem> getItemList() {
            return items;
        }

        public int getItemCount() {
            return items.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1.
         */
        public BannerItem getItem(int index) {
            return items.get(index);
        }

        /**
         * Only the default instance calls this; built stores take their list from the builder.
         */
        private void initFields() {
            items = Collections.emptyList();
        }

        /**
         * Cache for isInitialized: -1 means not yet checked and 1 means initialized. No field is
         * required, so 0 is never stored.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // There is nothing to check, so the first call records true and later calls return the
            // cached answer.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoized size of this store and, through computeMessageSize, of every
            // item. writeMessage can then take each length prefix from the cache instead of
            // recomputing it.
            getSerializedSize();
            for (int i = 0; i < items.size(); i++) {
                // Each item is written as field 1, wire type 2: a length prefix followed by the
                // item's bytes, in list order.
                output.writeMessage(1, items.get(i));
            }
        }

        /**
         * -1 marks the size as not yet computed. The cached value stays valid because a built
         * store's item list cannot change.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < items.size(); i++) {
                // computeMessageSize adds the tag byte, the varint length prefix and the item's
                // own size. Example: an item of 5 bytes costs 1 + 1 + 5 = 7, so a store holding
                // two such items is 14 bytes.
                size += CodedOutputStream.computeMessageSize(1, items.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Delegates Java serialization replacement to the superclass.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static BannerStore parseFrom(InputStream input)
                throws IOException {
            // mergeFrom(InputStream) reads the whole stream into the builder through the tag loop
            // below. The cast is needed because the inherited method returns the base builder
            // type. buildCheckedForParse reports an uninitialized message as
            // InvalidProtocolBufferException, which cannot happen here because isInitialized
            // always returns true.
            return ((BannerStoreBuilder) newBuilder().mergeFrom(input)).buildCheckedForParse();
        }

        /**
         * Accumulates items before a BannerStore is built. Bit 0x1 of bitField0_ records that
         * items is a private ArrayList this builder may change. When the bit is clear, the list
         * may be the shared empty list, a list frozen by an earlier build, or another message's
         * list. In those cases ensureItemsIsMutable copies it before any write.
         */
        public static final class BannerStoreBuilder extends
                GeneratedMessageLite.Builder implements BannerStoreOrBuilder {

            /**
             * Only bit 0x1 is used, as the ownership flag for items.
             */
            private int bitField0_;

            @Override
            public BannerStore build() {
                // Same as buildChecked. The check never fails, because BannerStore.isInitialized
                // always returns true.
                return buildChecked();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                // Routes the library's generic merge to the typed overload. Passing a message of
                // another type throws ClassCastException.
                return mergeFrom((BannerStore) lite);
            }

            private BannerStoreBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Private factory used by newBuilder and clone.
             */
            private static BannerStoreBuilder create() {
                return new BannerStoreBuilder();
            }

            @Override
            public BannerStoreBuilder clear() {
                // Resets to the shared empty list and clears bit 0x1. The next add then copies
                // into a new ArrayList instead of writing to the immutable empty list.
                super.clear();
                items = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public BannerStoreBuilder clone() {
                // buildInternal freezes this builder's list and clears its ownership bit. The
                // clone, which starts empty, shares that frozen list through mergeFrom. Each of
                // the two builders then copies the list before its next write, so they never
                // change a common list.
                return create().mergeFrom(buildInternal());
            }

            @Override
            public BannerStore getDefaultInstanceForType() {
                return BannerStore.getDefaultInstance();
            }

            /**
             * Builds and then checks initialization, throwing the library's uninitialized-message
             * exception on failure.
             */
            public BannerStore buildChecked() {
                BannerStore result = buildInternal();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used only by parseFrom, so a failed check surfaces as a parse error rather than an
             * unchecked exception.
             */
            private BannerStore buildCheckedForParse() throws InvalidProtocolBufferException {
                BannerStore result = buildInternal();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public BannerStore buildPartial() {
                // Builds with no initialization check.
                return buildInternal();
            }

            /**
             * Hands the current list to the new message. If this builder owned a mutable list, the
             * list is wrapped unmodifiable and the ownership bit is cleared, so later builder
             * writes copy it first and the built message stays unchanged. Two builds with no
             * change in between give two messages that share one list.
             */
            public BannerStore buildInternal() {
                BannerStore result = new BannerStore(this);
                int from_bitField0_ = bitField0_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    items = Collections.unmodifiableList(items);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.items = items;
                return result;
            }

            public BannerStoreBuilder mergeFrom(BannerStore other) {
                // Merging the default instance adds nothing, so it returns at once.
                if (other == BannerStore.getDefaultInstance()) {
                    return this;
                }
                if (!other.items.isEmpty()) {
                    // An empty builder takes other's list as is, avoiding a copy. The bit is
                    // cleared so that the next write copies the list rather than changing other's.
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // Otherwise the builder copies into an owned list first, then appends
                        // other's items after its own. Order is kept and duplicates are not
                        // removed.
                        ensureItemsIsMutable();
                        items.addAll(other.items);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // The item has no required fields, so a builder is always complete.
                return true;
            }

            @Override
            public BannerStoreBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                // Reads tags until the input ends; readTag returns 0 at end of input.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // Any unrecognized tag goes to the library's unknown-field handling. A
                            // false return, as for an end-group tag, stops parsing and keeps what
                            // was read so far.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). The embedded item is
                        // read into a new item builder, built without the initialization check and
                        // appended, so items keep their stream order.
                        case 10: {
                            BannerItem.SlideItemBuilder subBuilder = BannerItem.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addBanner(subBuilder.buildInternal());
                            break;
                        }
                    }
                }
            }

            // repeated BannerItem items = 1;
            private List<BannerItem> items = Collections.emptyList();

            /**
             * Copies the list into a new ArrayList and sets bit 0x1, but only if this builder does
             * not already own a mutable list. Every write path calls this first.
             */
            private void ensureItemsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    items = new ArrayList<>(items);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Counts the builder's current list, including items added since the last build.
             */
            public int getItemCount() {
                return items.size();
            }

            public BannerItem getItem(int index) {
                return items.get(index);
            }

            /**
             * Replaces the item at index, which must be in 0 to getItemCount() - 1 or
             * ArrayList.set throws IndexOutOfBoundsException. The given builder is built at call
             * time, so later changes to it do not reach this list.
             */
            public BannerStoreBuilder setItem(int index, BannerItem.SlideItemBuilder builderForValue) {
                ensureItemsIsMutable();
                items.set(index, builderForValue.buildChecked());
                return this;
            }

            /**
             * Rejects null before touching the list, then appends at the end. Parsing uses this
             * method for each item read.
             */
            public BannerStoreBuilder addBanner(BannerItem value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemsIsMutable();
                items.add(value);
                return this;
            }

            /**
             * Inserts at index and shifts later items right. The index may range from 0 to
             * getItemCount(); anything else throws IndexOutOfBoundsException.
             */
            public BannerStoreBuilder addItem(
                    int index, BannerItem.SlideItemBuilder builderForValue) {
                ensureItemsIsMutable();
                items.add(index, builderForValue.buildChecked());
                return this;
            }
        }

        /**
         * Returns a new empty builder whose list is the shared empty list.
         */
        public static BannerStoreBuilder newBuilder() {
            return BannerStoreBuilder.create();
        }

        /**
         * Instance form of newBuilder, used by newBuilderForType.
         */
        public BannerStoreBuilder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Merges prototype into a fresh builder. For the default instance this yields an empty
         * builder, because mergeFrom skips it.
         */
        public static BannerStoreBuilder newBuilder(BannerStore prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Used by toBuilder to start a builder from this message.
         */
        public BannerStoreBuilder toBuilderInstance() {
            return newBuilder(this);
        }

    }

    /**
     * Common type of BannerStore and its builder; it adds no methods of its own.
     */
    public interface BannerStoreOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * One banner entry with fifteen optional fields, numbered 1 to 15. The bit for field n in
     * bitField0_ marks it present, so hasX reports whether the field was set or parsed, while getX
     * returns a default when the field is absent. String fields are held as Object. Parsed values
     * arrive as ByteString and turn into String on first read, and String values turn into
     * ByteString when serialized; each conversion is cached in the field.
     */
    public static final class BannerItem extends
            GeneratedMessageLite implements BannerItemOrBuilder, ResponseItem {

        /**
         * Shared item with every field absent. SlideItemBuilder.mergeFrom compares against it by
         * identity.
         */
        private static final BannerItem DEFAULT_INSTANCE;

        static {
            // The no-init constructor leaves every field null, so initFields must run to give
            // getters their defaults.
            DEFAULT_INSTANCE = new BannerItem(true);
            DEFAULT_INSTANCE.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            // Delegates to defaultInstance, so every item reports the same shared default.
            return defaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            // Returns a fresh empty builder, not one preloaded with this item's fields.
            return newBuilderInstance();
        }

        @Override
        public SlideItemBuilder toBuilder() {
            // Preloads a builder with this item's present fields through newBuilder(prototype).
            return toBuilderInstance();
        }

        // Use BannerItem.newBuilder() to construct.
        private BannerItem(SlideItemBuilder builder) {
            // Fields are left unset here; SlideItemBuilder.buildInternal copies them in right
            // after construction.
            super(builder);
        }

        /**
         * Called only when creating the default instance.
         */
        private BannerItem(boolean noInit) {
        }

        public static BannerItem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public BannerItem defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence bits: field n uses 1 << (n - 1), so type is 0x1, pos is 0x4 and duration is
         * 0x4000. Only buildInternal assigns this field.
         */
        private int bitField0_;
        // optional string type = 1;
        private Object type;

        /**
         * Bit 0x1 is set by setType or by parsing tag 10.
         */
        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the cached String if there is one. Otherwise it decodes the parsed ByteString as
         * UTF-8 and keeps the String only when the bytes are valid UTF-8. Invalid bytes are
         * decoded again on every call, and the raw bytes stay in place so writeTo emits them
         * unchanged.
         */
        public String getType() {
            Object ref = type;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    type = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String value as UTF-8 and caches the ByteString in the field, so
         * getSerializedSize and writeTo share one encode. A later getType decodes again. Only
         * getSerializedSize and writeTo call this.
         */
        private ByteString typeBytes() {
            Object ref = type;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                type = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string version = 2 [default = "0"];
        private Object version;

        /**
         * Bit 0x2. It is true for any version that was set or parsed, including one equal to "0".
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Same lazy decode as getType. An absent version reads as "0", because builders start from
         * that value.
         */
        public String getVersion() {
            Object ref = version;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    version = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, for field 2.
         */
        private ByteString versionBytes() {
            Object ref = version;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                version = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int32 pos = 3;
        private int pos;

        /**
         * Tells an explicit 0 apart from an absent pos, since getPos returns 0 in both cases.
         */
        public boolean hasPos() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getPos() {
            return pos;
        }

        // optional string imgUrl = 4;
        private Object imgUrl;

        /**
         * Bit 0x8, field 4.
         */
        public boolean hasImgUrl() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Same lazy decode as getType; an absent value reads as the empty string.
         */
        public String getImgUrl() {
            Object ref = imgUrl;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    imgUrl = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, for field 4.
         */
        private ByteString imgUrlBytes() {
            Object ref = imgUrl;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                imgUrl = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string command = 5;
        private Object command;

        /**
         * Bit 0x10, field 5.
         */
        public boolean hasCommand() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Same lazy decode as getType; an absent value reads as the empty string.
         */
        public String getCommand() {
            Object ref = command;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    command = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, for field 5.
         */
        private ByteString commandBytes() {
            Object ref = command;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                command = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional bytes pic = 6;
        private ByteString pic;

        /**
         * Bit 0x20, field 6.
         */
        public boolean hasPic() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Raw bytes with no UTF-8 step, so there is nothing to decode or cache. An absent pic
         * reads as ByteString.EMPTY.
         */
        public ByteString getPic() {
            return pic;
        }

        // optional bool closed = 7;
        private boolean closed;

        /**
         * An explicit false and an absent value both make getClosed return false; only this bit
         * tells them apart.
         */
        public boolean hasClosed() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public boolean getClosed() {
            return closed;
        }

        // optional string id = 8;
        private Object id;

        /**
         * Bit 0x80, field 8.
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * Same lazy decode as getType.
         */
        public String getId() {
            Object ref = id;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    id = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, for field 8.
         */
        private ByteString idBytes() {
            Object ref = id;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                id = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string animateType = 9;
        private Object animateType;

        /**
         * Bit 0x100, field 9.
         */
        public boolean hasAnimateType() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Same lazy decode as getType.
         */
        public String getAnimateType() {
            Object ref = animateType;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    animateType = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, for field 9.
         */
        private ByteString animateTypeBytes() {
            Object ref = animateType;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                animateType = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int32 animateTimes = 10;
        private int animateTimes;

        /**
         * Bit 0x200. An absent count reads as 0 through getAnimateTimes.
         */
        public boolean hasAnimateTimes() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        public int getAnimateTimes() {
            return animateTimes;
        }

        // optional string startTime = 11;
        private Object startTime;

        /**
         * Bit 0x400, field 11.
         */
        public boolean hasStartTime() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * Returns the stored text as is; no date or number parsing is done here.
         */
        public String getStartTime() {
            Object ref = startTime;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    startTime = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, for field 11.
         */
        private ByteString startTimeBytes() {
            Object ref = startTime;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                startTime = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string endTime = 12;
        private Object endTime;

        /**
         * Bit 0x800, field 12.
         */
        public boolean hasEndTime() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Same lazy decode as getType; the text is not parsed here either.
         */
        public String getEndTime() {
            Object ref = endTime;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    endTime = s;
                }
                return s;
            }
        }

        private ByteString endTimeBytes() {
            Object ref = endTime;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                endTime = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional bool realtj = 13 [default = true];
        private boolean realtj;

        /**
         * getRealtj returns true when the field is absent, so only this bit tells an explicit true
         * from an absent one.
         */
        public boolean hasRealtj() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public boolean getRealtj() {
            return realtj;
        }

        // optional string key = 14;
        private Object keyValue;

        /**
         * Field 14 is held in keyValue under bit 0x2000.
         */
        public boolean hasKey() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * Same lazy decode as getType, reading keyValue.
         */
        public String getKey() {
            Object ref = keyValue;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    keyValue = s;
                }
                return s;
            }
        }

        /**
         * Same String-to-bytes caching as typeBytes, writing back into keyValue.
         */
        private ByteString keyBytes() {
            Object ref = keyValue;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                keyValue = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int32 duration = 15;
        private int duration;

        /**
         * Bit 0x4000, the highest presence bit in use.
         */
        public boolean hasDuration() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        public int getDuration() {
            return duration;
        }

        /**
         * Only the default instance calls this. Built items take every value, defaults included,
         * from the builder.
         */
        private void initFields() {
            type = "";
            // version starts as "0" and realtj as true, not as the type's zero value. hasVersion
            // and hasRealtj stay false until a value is set, and writeTo leaves out unset fields,
            // so these defaults are never written.
            version = "0";
            pos = 0;
            imgUrl = "";
            command = "";
            pic = ByteString.EMPTY;
            closed = false;
            id = "";
            animateType = "";
            animateTimes = 0;
            startTime = "";
            endTime = "";
            realtj = true;
            keyValue = "";
            duration = 0;
        }

        /**
         * Cache for isInitialized: -1 means not yet checked. Only 1 is ever stored, since no field
         * is required.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // There is nothing to check, so the first call records true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Besides memoizing the size, this converts every present string field to its cached
            // ByteString. The xBytes calls below then just return those bytes.
            getSerializedSize();
            // Each field is written only if its presence bit is set, in ascending field-number
            // order.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, typeBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, versionBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, pos);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, imgUrlBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, commandBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // pic is already bytes and is written without conversion.
                output.writeBytes(6, pic);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBool(7, closed);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, idBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, animateTypeBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(10, animateTimes);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, startTimeBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, endTimeBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                // realtj is written whenever its bit is set, even when the value is true; presence
                // decides, not the value.
                output.writeBool(13, realtj);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, keyBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeInt32(15, duration);
            }
        }

        /**
         * -1 marks the size as not yet computed. The cache holds because a built item's values do
         * not change.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only fields whose presence bit is set are counted. Example: closed, when set, costs 2
         * bytes (tag 56 and one value byte). pos = -1 costs 11 bytes, because a negative int32 is
         * written as a 10-byte varint.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeBytesSize counts the tag, a varint length and the bytes. Example: a type
                // of "abc" costs 1 + 1 + 3 = 5 bytes.
                size += CodedOutputStream
                        .computeBytesSize(1, typeBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, versionBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, pos);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, imgUrlBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, commandBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, pic);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBoolSize(7, closed);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(8, idBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(9, animateTypeBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt32Size(10, animateTimes);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeBytesSize(11, startTimeBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeBytesSize(12, endTimeBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeBoolSize(13, realtj);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, keyBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                // Field 15 still has a one-byte tag, since 15 << 3 = 120 is below 128. A duration
                // of 300 therefore costs 1 + 2 = 3 bytes.
                size += CodedOutputStream
                        .computeInt32Size(15, duration);
            }
            // Only the total is cached; field-level conversions were already cached by the xBytes
            // calls.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Collects item field values and presence bits before a BannerItem is built. Its string
         * fields are Object like the message's: setters store String, while parsing stores the raw
         * ByteString, which buildInternal passes on to the message unchanged. Defaults match the
         * message's initFields, so a fresh or cleared builder builds an item with the same field
         * values as the default instance.
         */
        public static final class SlideItemBuilder extends
                GeneratedMessageLite.Builder implements BannerItemOrBuilder {

            /**
             * Same bit layout as BannerItem.bitField0_.
             */
            private int bitField0_;

            @Override
            public BannerItem build() {
                // Same as buildChecked; the check never fails, because BannerItem.isInitialized
                // always returns true.
                return buildChecked();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite lite) {
                // Routes the library's generic merge to the typed overload. A message of another
                // type throws ClassCastException.
                return mergeFrom((BannerItem) lite);
            }

            private SlideItemBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Private factory used by newBuilder and clone.
             */
            private static SlideItemBuilder create() {
                return new SlideItemBuilder();
            }

            @Override
            public SlideItemBuilder clear() {
                // Restores each field to the default used by initFields and clears its presence
                // bit. version goes back to "0" and realtj to true.
                super.clear();
                type = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                version = "0";
                bitField0_ = (bitField0_ & ~0x00000002);
                pos = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                imgUrl = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                command = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                pic = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                closed = false;
                bitField0_ = (bitField0_ & ~0x00000040);
                id = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                animateType = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                animateTimes = 0;
                bitField0_ = (bitField0_ & ~0x00000200);
                startTime = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                endTime = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                realtj = true;
                bitField0_ = (bitField0_ & ~0x00001000);
                keyValue = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                duration = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }

            @Override
            public SlideItemBuilder clone() {
                // Builds a snapshot and merges it into a fresh builder. mergeFrom copies through
                // the getters, so the clone's string fields hold decoded String values rather than
                // raw bytes.
                return create().mergeFrom(buildInternal());
            }

            @Override
            public BannerItem getDefaultInstanceForType() {
                return BannerItem.getDefaultInstance();
            }

            /**
             * Builds and then checks initialization. addItem and setItem in the store builder use
             * this.
             */
            public BannerItem buildChecked() {
                BannerItem result = buildInternal();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public BannerItem buildPartial() {
                // Builds with no initialization check.
                return buildInternal();
            }

            /**
             * Copies every field value into the new message and rebuilds the presence mask one bit
             * at a time. Values are copied whether present or not, so an unset field carries the
             * builder's default. String and ByteString values are shared, not copied.
             */
            public BannerItem buildInternal() {
                BannerItem result = new BannerItem(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type = type;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.version = version;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.pos = pos;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.imgUrl = imgUrl;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.command = command;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.pic = pic;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.closed = closed;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.id = id;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.animateType = animateType;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.animateTimes = animateTimes;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.startTime = startTime;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.endTime = endTime;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.realtj = realtj;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.keyValue = keyValue;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.duration = duration;
                // Assigned last, so the message's has-methods reflect the builder's bits at build
                // time.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public SlideItemBuilder mergeFrom(BannerItem other) {
                // Merging the default instance changes nothing, so it returns at once.
                if (other == BannerItem.getDefaultInstance()) {
                    return this;
                }
                // Only fields present in other are copied, and they overwrite this builder's
                // values. Absent fields leave the builder unchanged.
                if (other.hasType()) {
                    // other.getType returns decoded text here, so the builder stores a String
                    // rather than other's raw bytes.
                    setType(other.getType());
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasPos()) {
                    setPos(other.getPos());
                }
                if (other.hasImgUrl()) {
                    setImgUrl(other.getImgUrl());
                }
                if (other.hasCommand()) {
                    setCommand(other.getCommand());
                }
                if (other.hasPic()) {
                    setPic(other.getPic());
                }
                if (other.hasClosed()) {
                    setClosed(other.getClosed());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasAnimateType()) {
                    setAnimateType(other.getAnimateType());
                }
                if (other.hasAnimateTimes()) {
                    setAnimateTimes(other.getAnimateTimes());
                }
                if (other.hasStartTime()) {
                    setStartTime(other.getStartTime());
                }
                if (other.hasEndTime()) {
                    setEndTime(other.getEndTime());
                }
                if (other.hasRealtj()) {
                    setRealtj(other.getRealtj());
                }
                if (other.hasKey()) {
                    setKey(other.getKey());
                }
                if (other.hasDuration()) {
                    setDuration(other.getDuration());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // The item has no required fields, so a builder is always complete.
                return true;
            }

            @Override
            public SlideItemBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                // Reads tags until the input ends; readTag returns 0 at end of input.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // Unrecognized tags go to the library's unknown-field handling. A
                            // false return stops parsing and keeps the fields read so far.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // A tag is field number << 3 | wire type, so 10 is field 1,
                        // length-delimited. Strings are kept as raw ByteString with no UTF-8
                        // check; the message getters decode them later.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            type = input.readBytes();
                            break;
                        }
                        // 18 is field 2. A field number that repeats overwrites the earlier value,
                        // so the last occurrence wins; this holds for every case here.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            version = input.readBytes();
                            break;
                        }
                        // 24 is field 3 with wire type 0, a varint read as int32.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            pos = input.readInt32();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            imgUrl = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            command = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            pic = input.readBytes();
                            break;
                        }
                        // 56 is field 7 as a varint; readBool treats any nonzero value as true.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            closed = input.readBool();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            id = input.readBytes();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000100;
                            animateType = input.readBytes();
                            break;
                        }
                        // 80 is field 10, a varint read as int32.
                        case 80: {
                            bitField0_ |= 0x00000200;
                            animateTimes = input.readInt32();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            startTime = input.readBytes();
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000800;
                            endTime = input.readBytes();
                            break;
                        }
                        // 104 is field 13 (13 << 3). A parsed false overrides the builder's
                        // default of true.
                        case 104: {
                            bitField0_ |= 0x00001000;
                            realtj = input.readBool();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00002000;
                            keyValue = input.readBytes();
                            break;
                        }
                        // 120 is field 15, the last case handled.
                        case 120: {
                            bitField0_ |= 0x00004000;
                            duration = input.readInt32();
                            break;
                        }
                    }
                }
            }

            // optional string type = 1;
            private Object type = "";

            /**
             * Rejects null. Any other value, even the empty default, sets bit 0x1 and is then
             * written: an empty type costs 2 bytes (tag 10 and length 0).
             */
            public SlideItemBuilder setType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                type = value;

                return this;
            }

            // optional string version = 2 [default = "0"];
            private Object version = "0";

            /**
             * Rejects null. Setting "0" still marks the field present, so it gets written even
             * though it equals the default.
             */
            public SlideItemBuilder setVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                version = value;

                return this;
            }

            // optional int32 pos = 3;
            private int pos;

            /**
             * Marks pos present even for 0. A present 0 is written as 2 bytes (tag 24 and value
             * 0).
             */
            public SlideItemBuilder setPos(int value) {
                bitField0_ |= 0x00000004;
                pos = value;

                return this;
            }

            // optional string imgUrl = 4;
            private Object imgUrl = "";

            /**
             * Decodes a parsed ByteString and caches the String without the UTF-8 validity check
             * the message getter makes. The builder then holds decoded text in place of the raw
             * bytes.
             */
            public String getImgUrl() {
                Object ref = imgUrl;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    imgUrl = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x8.
             */
            public SlideItemBuilder setImgUrl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                imgUrl = value;

                return this;
            }

            // optional string command = 5;
            private Object command = "";

            /**
             * Rejects null, then sets bit 0x10.
             */
            public SlideItemBuilder setCommand(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                command = value;

                return this;
            }

            // optional bytes pic = 6;
            private ByteString pic = ByteString.EMPTY;

            /**
             * Stores the ByteString as given after rejecting null.
             */
            public SlideItemBuilder setPic(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                pic = value;

                return this;
            }

            // optional bool closed = 7;
            private boolean closed;

            /**
             * Marks closed present for either value, so an explicit false is written as tag 56
             * with value 0.
             */
            public SlideItemBuilder setClosed(boolean value) {
                bitField0_ |= 0x00000040;
                closed = value;

                return this;
            }

            // optional string id = 8;
            private Object id = "";

            /**
             * Same decode-and-cache as the builder's getImgUrl, with no validity check.
             */
            public String getId() {
                Object ref = id;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    id = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null, then sets bit 0x80.
             */
            public SlideItemBuilder setId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                id = value;

                return this;
            }

            // optional string animateType = 9;
            private Object animateType = "";

            /**
             * Rejects null, then sets bit 0x100.
             */
            public SlideItemBuilder setAnimateType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                animateType = value;

                return this;
            }

            // optional int32 animateTimes = 10;
            private int animateTimes;

            /**
             * Marks the field present for any value, 0 included.
             */
            public SlideItemBuilder setAnimateTimes(int value) {
                bitField0_ |= 0x00000200;
                animateTimes = value;

                return this;
            }

            // optional string startTime = 11;
            private Object startTime = "";

            /**
             * Rejects null, then sets bit 0x400. The text is stored as is, with no format check.
             */
            public SlideItemBuilder setStartTime(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                startTime = value;

                return this;
            }

            // optional string endTime = 12;
            private Object endTime = "";

            /**
             * Rejects null, then sets bit 0x800. The text is stored as is, with no format check.
             */
            public SlideItemBuilder setEndTime(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                endTime = value;

                return this;
            }

            // optional bool realtj = 13 [default = true];
            private boolean realtj = true;

            /**
             * Setting true still marks the field present and writes it, even though getRealtj
             * returned true before.
             */
            public SlideItemBuilder setRealtj(boolean value) {
                bitField0_ |= 0x00001000;
                realtj = value;

                return this;
            }

            // optional string key = 14;
            private Object keyValue = "";

            /**
             * Stores into keyValue and sets bit 0x2000 for field 14; null is rejected.
             */
            public SlideItemBuilder setKey(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                keyValue = value;

                return this;
            }

            // optional int32 duration = 15;
            private int duration;

            /**
             * Marks duration present for any value. A negative duration is written as a 10-byte
             * varint.
             */
            public SlideItemBuilder setDuration(int value) {
                bitField0_ |= 0x00004000;
                duration = value;

                return this;
            }

        }

        /**
         * Returns a builder holding every default with no presence bits set.
         */
        public static SlideItemBuilder newBuilder() {
            return SlideItemBuilder.create();
        }

        /**
         * Instance form of newBuilder, used by newBuilderForType.
         */
        public SlideItemBuilder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Merges prototype's present fields into a fresh builder. For the default instance the
         * result stays empty.
         */
        public static SlideItemBuilder newBuilder(BannerItem prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Used by toBuilder to start a builder from this item.
         */
        public SlideItemBuilder toBuilderInstance() {
            return newBuilder(this);
        }

    }

    /**
     * Common type of BannerItem and its builder; it adds no methods of its own.
     */
    public interface BannerItemOrBuilder extends MessageLiteOrBuilder {

    }

}
