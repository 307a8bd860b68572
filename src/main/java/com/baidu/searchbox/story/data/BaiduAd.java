/*
 * Defines immutable message classes and builders for the protobuf lite wire format, built around a
 * slot message. The slot carries an id, optional display settings, a width and height, and
 * interaction kinds; the other top-level messages describe a device and a three-part version. Each
 * message is filled through its builder with setters, merges or `mergeFrom(CodedInputStream)`.
 * `build()` then returns a message, which is the object `writeTo` and `getSerializedSize` act on.
 * Presence of each singular field is tracked in an int bit mask, and every message caches its
 * initialization check and its encoded size. Nested messages are shared by reference between
 * builders and built messages, and repeated lists use copy-on-write ownership bits.
 */
package com.baidu.searchbox.story.data;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the nested message classes, builders and enums; it has no fields or methods of
 * its own.
 */
public final class BaiduAd {
    /**
     * The `*OrBuilder` interfaces declare no methods and only let a message and its builder share
     * one `MessageLiteOrBuilder` type.
     */
    public interface AdSlotOrBuilder extends MessageLiteOrBuilder {
    }

    public interface VersionOrBuilder extends MessageLiteOrBuilder {
    }

    public interface SizeOrBuilder extends MessageLiteOrBuilder {
    }

    public interface DeviceOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Built slot message. Its bit mask uses 1 for id, 2 for staticInfo and 4 for size, while
     * `interactionTypes_` is repeated and has no presence bit. `isInitialized` demands id and size
     * and checks nested messages, so `build()` rejects a slot lacking either.
     */
    public static final class AdSlot extends GeneratedMessageLite implements AdSlotOrBuilder {
        private static final AdSlot defaultInstance = new AdSlot(true);
        /**
         * Presence mask copied from the builder by `buildUnchecked`: bit 1 id, bit 2 staticInfo,
         * bit 4 size. No later code changes it, so the memoized values below stay valid.
         */
        private int bitField0_;
        private List<InteractionType> interactionTypes_;
        /**
         * Tri-state cache for `isInitialized`: -1 means not yet computed, 0 means false and 1
         * means true.
         */
        private byte memoizedIsInitialized;
        /**
         * Cached encoded size; -1 means not yet computed, and `getSerializedSize` fills it on
         * first call.
         */
        private int memoizedSerializedSize;
        /**
         * Holds either a `String` (set through the builder or after decoding) or a `ByteString`
         * (as parsed); `getId` and `getIdBytes` swap the cached form on demand.
         */
        private Object id_;
        private Size2 size_;
        private StaticInfo staticInfo_;

        static {
            // The static field initializer has already run, so defaultInstance exists here. The
            // nested defaults read in initFields load StaticInfo and Size2 first.
            defaultInstance.initFields();
        }

        /**
         * These three overrides route the `MessageLite` contract to the numbered helper methods
         * below, which return the default instance, a fresh builder and a builder preloaded with
         * this message.
         */
        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceSelf2();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderSelf2();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderSelf2();
        }

        /**
         * Used only by `AdSlotBuilder.buildUnchecked`, which assigns every field right after
         * construction; both caches start at -1 so they are computed from the final fields.
         */
        private AdSlot(AdSlotBuilder builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Used only for the shared default instance; its fields stay null until the static block
         * runs `initFields`.
         */
        private AdSlot(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        public static AdSlot getDefaultInstance2() {
            return defaultInstance;
        }

        public AdSlot getDefaultInstanceSelf2() {
            return defaultInstance;
        }

        public boolean hasId() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * A parsed id arrives as a `ByteString` and is decoded on each call. The decoded `String`
         * replaces the bytes only when they are valid UTF-8; invalid bytes stay stored, so
         * `writeTo` re-emits the exact original bytes rather than a lossy decode.
         */
        public String getId() {
            Object ref = this.id_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.id_ = s;
            }
            return s;
        }

        /**
         * Reverse of `getId`: a `String` id is UTF-8 encoded once and the bytes are cached in
         * `id_`. `getSerializedSize` and `writeTo` then reuse the same bytes instead of
         * re-encoding.
         */
        private ByteString getIdBytes() {
            ByteString byteString;
            Object ref = this.id_;
            if (ref instanceof String) {
                ByteString encoded = ByteString.copyFromUtf8((String) ref);
                this.id_ = encoded;
                byteString = encoded;
            } else {
                byteString = (ByteString) ref;
            }
            return byteString;
        }

        public boolean hasStaticInfo() {
            return (this.bitField0_ & 2) == 2;
        }

        public StaticInfo getStaticInfo() {
            return this.staticInfo_;
        }

        public boolean hasSize() {
            return (this.bitField0_ & 4) == 4;
        }

        public Size2 getSize() {
            return this.size_;
        }

        /**
         * Gives the default instance empty or default values with all presence bits still 0. The
         * `has*` methods therefore report false even though the getters return non-null defaults.
         */
        private void initFields() {
            this.id_ = "";
            this.staticInfo_ = StaticInfo.getDefaultInstance();
            this.size_ = Size2.getDefaultInstance();
            this.interactionTypes_ = Collections.emptyList();
        }

        /**
         * The rules are checked in this order: id present, size present, staticInfo valid if
         * present, size valid. For example, a slot with id and a size holding only a width fails
         * at the last check because `Size2` demands both width and height. The first result is
         * stored in `memoizedIsInitialized`.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            boolean initialized = true;
            if (b == -1) {
                if (!hasId()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!hasSize()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (hasStaticInfo() && !getStaticInfo().isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!getSize().isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else {
                    this.memoizedIsInitialized = 1;
                }
                return initialized;
            } else if (b != 1) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * The size is computed first and its value is discarded. The call fills
         * `memoizedSerializedSize` and converts `id_` to bytes before anything is written. Fields
         * go out in ascending field-number order, and only fields whose presence bit is set are
         * written.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, getIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeMessage(2, this.staticInfo_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.size_);
            }
            // Each interaction type is written unpacked, with its own field-4 tag per element.
            // `mergeFrom` also accepts the packed form under tag 34.
            for (int i = 0; i < this.interactionTypes_.size(); i++) {
                output.writeEnum(4, this.interactionTypes_.get(i).getNumber());
            }
        }

        /**
         * Worked size: id "s1" gives 1 tag + 1 length + 2 = 4. A 320x50 size gives 1 tag + 1
         * length + 5 body = 7. One SURFING entry gives 1 + 1 = 2. The total is 13, and later calls
         * return the cached value.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, getIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeMessageSize(2, this.staticInfo_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeMessageSize(3, this.size_);
            }
            int dataSize = 0;
            for (int i = 0; i < this.interactionTypes_.size(); i++) {
                dataSize += CodedOutputStream.computeEnumSizeNoTag(this.interactionTypes_.get(i).getNumber());
            }
            // Adds one tag byte per element, because the tag for field 4 as a varint is 32, which
            // fits in a single varint byte. Two entries, SURFING(1) and DOWNLOAD(2), add a
            // dataSize of 2 plus 2 tag bytes, so 4 in total.
            int size2 = size + dataSize + (this.interactionTypes_.size() * 1);
            this.memoizedSerializedSize = size2;
            return size2;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Display settings nested in a slot. Message presence bits are 1 for type, 2 for position
         * and 4 for closeable; `creativeTypes_` and `assets_` are repeated. Only type is demanded
         * by `isInitialized`.
         */
        public static final class StaticInfo extends GeneratedMessageLite implements StaticInfoOrBuilder {
            private static final StaticInfo defaultInstance = new StaticInfo(true);
            private List<Asset> assets_;
            private boolean closeable_;
            private List<CreativeType> creativeTypes_;
            private int bitField0_;
            private byte memoizedIsInitialized;
            private int memoizedSerializedSize;
            private Position position_;
            private Type type_;

            /**
             * The wire numbers are the second constructor argument (1 to 4), and `getNumber`
             * returns them; the first argument is not stored.
             */
            public enum Asset implements Internal.EnumLite {
                TITLE(0, 1),
                TEXT(1, 2),
                ICON_IMAGE(2, 3),
                MAIN_IMAGE(3, 4);
                
                public static final int ICON_IMAGE_VALUE = 3;
                public static final int MAIN_IMAGE_VALUE = 4;
                public static final int TEXT_VALUE = 2;
                public static final int TITLE_VALUE = 1;
                private static Internal.EnumLiteMap<Asset> internalValueMap = new AssetEnumMap();
                private final int value;

                @Override
                public final int getNumber() {
                    return this.value;
                }

                /**
                 * Maps a wire number back to a constant. It returns null for anything outside 1 to
                 * 4, and the parsers use that null to drop the entry silently.
                 */
                public static Asset valueOf(int value) {
                    if (value == 1) {
                        return TITLE;
                    }
                    if (value == 2) {
                        return TEXT;
                    }
                    if (value == 3) {
                        return ICON_IMAGE;
                    }
                    if (value != 4) {
                        return null;
                    }
                    return MAIN_IMAGE;
                }

                /**
                 * Returns the map object created once when the enum class loads.
                 */
                public static Internal.EnumLiteMap<Asset> internalGetValueMap() {
                    return internalValueMap;
                }

                /**
                 * Only the wire number is kept; the index argument is ignored.
                 */
                private Asset(int index, int value) {
                    this.value = value;
                }
            }

            /**
             * A type enum with the single wire number 1. Its `valueOf` returns null for any other
             * number, so parsing drops other values and leaves `type_` unset.
             */
            public enum Type implements Internal.EnumLite {
                BANNER(0, 1);
                
                public static final int BANNER_VALUE = 1;
                private static Internal.EnumLiteMap<Type> internalValueMap = new TypeEnumMap();
                private final int value;

                @Override
                public final int getNumber() {
                    return this.value;
                }

                public static Type valueOf(int value) {
                    if (value != 1) {
                        return null;
                    }
                    return BANNER;
                }

                public static Internal.EnumLiteMap<Type> internalGetValueMap() {
                    return internalValueMap;
                }

                private Type(int index, int value) {
                    this.value = value;
                }
            }

            /**
             * Position wire numbers run 1 to 5. `valueOf` below maps each one, and returns null
             * outside that range.
             */
            public enum Position implements Internal.EnumLite {
                TOP(0, 1),
                BOTTOM(1, 2),
                FLOW(2, 3),
                MIDDLE(3, 4),
                FULLSCREEN(4, 5);
                
                public static final int BOTTOM_VALUE = 2;
                public static final int FLOW_VALUE = 3;
                public static final int FULLSCREEN_VALUE = 5;
                public static final int MIDDLE_VALUE = 4;
                public static final int TOP_VALUE = 1;
                private static Internal.EnumLiteMap<Position> internalValueMap = new PositionEnumMap();
                private final int value;

                @Override
                public final int getNumber() {
                    return this.value;
                }

                /**
                 * The checks are made in sequence. For example, 4 passes the tests for 1, 2 and 3
                 * and returns MIDDLE, while 6 reaches the `value != 5` test and returns null.
                 */
                public static Position valueOf(int value) {
                    if (value == 1) {
                        return TOP;
                    }
                    if (value == 2) {
                        return BOTTOM;
                    }
                    if (value == 3) {
                        return FLOW;
                    }
                    if (value == 4) {
                        return MIDDLE;
                    }
                    if (value != 5) {
                        return null;
                    }
                    return FULLSCREEN;
                }

                public static Internal.EnumLiteMap<Position> internalGetValueMap() {
                    return internalValueMap;
                }

                private Position(int index, int value) {
                    this.value = value;
                }
            }

            static {
                // Runs after `defaultInstance` is assigned by its field initializer, so the
                // default gets BANNER, TOP and empty lists before any caller can obtain it.
                defaultInstance.initFields();
            }

            @Override
            public MessageLite getDefaultInstanceForType() {
                return getDefaultInstanceSelf();
            }

            @Override
            public MessageLite.Builder newBuilderForType() {
                return newBuilderSelf();
            }

            @Override
            public MessageLite.Builder toBuilder() {
                return toBuilderSelf();
            }

            /**
             * Called only by `StaticInfoBuilder.buildUnchecked`, which assigns all fields and the
             * presence mask afterwards.
             */
            private StaticInfo(StaticInfoBuilder builder) {
                super(builder);
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
            }

            /**
             * Only the default instance is built this way, and its fields are set by the static
             * block.
             */
            private StaticInfo(boolean noInit) {
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
            }

            public static StaticInfo getDefaultInstance() {
                return defaultInstance;
            }

            public StaticInfo getDefaultInstanceSelf() {
                return defaultInstance;
            }

            public boolean hasType() {
                return (this.bitField0_ & 1) == 1;
            }

            public Type getType() {
                return this.type_;
            }

            public boolean hasPosition() {
                return (this.bitField0_ & 2) == 2;
            }

            public Position getPosition() {
                return this.position_;
            }

            public boolean hasCloseable() {
                return (this.bitField0_ & 4) == 4;
            }

            public boolean isCloseable() {
                return this.closeable_;
            }

            /**
             * The defaults keep presence bits at 0. `getType` returns BANNER and `getPosition`
             * returns TOP even when nothing was set, so callers must use `hasType` and
             * `hasPosition` to tell a default from a chosen value.
             */
            private void initFields() {
                this.type_ = Type.BANNER;
                this.creativeTypes_ = Collections.emptyList();
                this.position_ = Position.TOP;
                this.closeable_ = false;
                this.assets_ = Collections.emptyList();
            }

            /**
             * Only the type is demanded. Position, closeable and the lists may be absent, and no
             * nested messages need checking, so the result is decided by one bit and then cached.
             */
            @Override
            public final boolean isInitialized() {
                byte b = this.memoizedIsInitialized;
                if (b == -1) {
                    if (!hasType()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                    this.memoizedIsInitialized = 1;
                    return true;
                } else if (b != 1) {
                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Fields are written in ascending field-number order: 1 type, 2 creative types, 3
             * position, 9 closeable, 10 assets. The repeated fields are written unpacked, one tag
             * per element.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((this.bitField0_ & 1) == 1) {
                    output.writeEnum(1, this.type_.getNumber());
                }
                // Creative types are written for every element regardless of any presence bit; an
                // empty list writes nothing.
                for (int i = 0; i < this.creativeTypes_.size(); i++) {
                    output.writeEnum(2, this.creativeTypes_.get(i).getNumber());
                }
                if ((this.bitField0_ & 2) == 2) {
                    output.writeEnum(3, this.position_.getNumber());
                }
                if ((this.bitField0_ & 4) == 4) {
                    output.writeBool(9, this.closeable_);
                }
                for (int i = 0; i < this.assets_.size(); i++) {
                    output.writeEnum(10, this.assets_.get(i).getNumber());
                }
            }

            /**
             * Worked size: type BANNER is 1 + 1 = 2, two IMAGE entries add 2 + 2 = 4, position
             * FLOW adds 2, closeable adds 1 + 1 = 2, and one TITLE asset adds 2. The total is 12
             * bytes, which is then cached.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size = 0 + CodedOutputStream.computeEnumSize(1, this.type_.getNumber());
                }
                int dataSize = 0;
                for (int i = 0; i < this.creativeTypes_.size(); i++) {
                    dataSize += CodedOutputStream.computeEnumSizeNoTag(this.creativeTypes_.get(i).getNumber());
                }
                // Each creative type costs one tag byte, since field 2's varint tag of 16 encodes
                // in one byte.
                int size2 = size + dataSize + (this.creativeTypes_.size() * 1);
                if ((this.bitField0_ & 2) == 2) {
                    size2 += CodedOutputStream.computeEnumSize(3, this.position_.getNumber());
                }
                if ((this.bitField0_ & 4) == 4) {
                    size2 += CodedOutputStream.computeBoolSize(9, this.closeable_);
                }
                int dataSize2 = 0;
                for (int i = 0; i < this.assets_.size(); i++) {
                    dataSize2 += CodedOutputStream.computeEnumSizeNoTag(this.assets_.get(i).getNumber());
                }
                // The field-10 varint tag is 80, still below 128, so each asset also adds exactly
                // one tag byte.
                int size3 = size2 + dataSize2 + (this.assets_.size() * 1);
                this.memoizedSerializedSize = size3;
                return size3;
            }

            @Override
            protected Object writeReplace() throws java.io.ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Builder for `StaticInfo`. Its mask differs from the message's: 1 is type, 2 means
             * `creativeTypes_` is a private mutable list, 4 is position, 8 is closeable, and 16
             * means `assets_` is a private mutable list. `buildUnchecked` remaps these to the
             * message layout.
             */
            public static final class StaticInfoBuilder extends GeneratedMessageLite.Builder implements StaticInfoOrBuilder {
                private List<Asset> assets_;
                private boolean closeable_;
                private List<CreativeType> creativeTypes_;
                private int bitField0_;
                private Position position_;
                private Type type_;

                /**
                 * Starts with the same defaults as `StaticInfo.initFields`, with all bits clear.
                 * Both lists start as the shared immutable empty list, which any add first
                 * replaces with an `ArrayList`.
                 */
                private StaticInfoBuilder() {
                    this.type_ = Type.BANNER;
                    this.creativeTypes_ = Collections.emptyList();
                    this.position_ = Position.TOP;
                    this.assets_ = Collections.emptyList();
                    maybeForceBuilderInitialization();
                }

                /**
                 * Empty hook; it performs no work.
                 */
                private void maybeForceBuilderInitialization() {
                }

                private static StaticInfoBuilder create() {
                    return new StaticInfoBuilder();
                }

                /**
                 * Each field is reset together with its bit. Clearing bits 2 and 16 drops list
                 * ownership, so a later add copies into a fresh list instead of mutating one a
                 * built message may share.
                 */
                @Override
                public StaticInfoBuilder clear() {
                    super.clear();
                    this.type_ = Type.BANNER;
                    this.bitField0_ &= -2;
                    this.creativeTypes_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    this.position_ = Position.TOP;
                    this.bitField0_ &= -5;
                    this.closeable_ = false;
                    this.bitField0_ &= -9;
                    this.assets_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                    return this;
                }

                /**
                 * Builds a snapshot of this builder and merges it into a new builder. A side
                 * effect is that this builder's owned lists are frozen and released, so both
                 * builders copy before their next add.
                 */
                @Override
                public StaticInfoBuilder clone() {
                    return create().mergeStaticInfo(buildUnchecked());
                }

                @Override
                public StaticInfo getDefaultInstanceForType() {
                    return StaticInfo.getDefaultInstance();
                }

                /**
                 * Delegates to `buildChecked`, which throws when type is unset; `buildPartial`
                 * skips that check.
                 */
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
                    return mergeStaticInfo((StaticInfo) lite);
                }

                /**
                 * `newUninitializedMessageException` only creates the exception, so it is thrown
                 * here explicitly; the partly built result is discarded.
                 */
                public StaticInfo buildChecked() {
                    StaticInfo result = buildUnchecked();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result);
                }

                /**
                 * Remaps presence bits. For example, a builder mask of 1|4|8 = 13 (type, position,
                 * closeable) becomes message mask 1|2|4 = 7. Owned lists are wrapped unmodifiable
                 * and their ownership bits cleared, so the built message and this builder share
                 * one list and the builder copies it before mutating.
                 */
                public StaticInfo buildUnchecked() {
                    StaticInfo result = new StaticInfo(this);
                    int from_bitField0_ = this.bitField0_;
                    int to_bitField0_ = 0;
                    if ((from_bitField0_ & 1) == 1) {
                        to_bitField0_ = 0 | 1;
                    }
                    result.type_ = this.type_;
                    if ((this.bitField0_ & 2) == 2) {
                        // Freezing here is needed because the message keeps this same list object.
                        // Without it, later `addCreativeType` calls would change an already built
                        // message and leave its cached size stale.
                        this.creativeTypes_ = Collections.unmodifiableList(this.creativeTypes_);
                        this.bitField0_ &= -3;
                    }
                    result.creativeTypes_ = this.creativeTypes_;
                    if ((from_bitField0_ & 4) == 4) {
                        to_bitField0_ |= 2;
                    }
                    result.position_ = this.position_;
                    if ((from_bitField0_ & 8) == 8) {
                        to_bitField0_ |= 4;
                    }
                    result.closeable_ = this.closeable_;
                    if ((this.bitField0_ & 16) == 16) {
                        this.assets_ = Collections.unmodifiableList(this.assets_);
                        this.bitField0_ &= -17;
                    }
                    result.assets_ = this.assets_;
                    // The result's mask holds only bits 1, 2 and 4. The builder's list-ownership
                    // bits never reach the message.
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Copies set fields from `other`. Scalars overwrite only when `other` has them,
                 * and lists are appended. Passing the default instance is detected by identity and
                 * changes nothing. For example, merging position BOTTOM into a builder with type
                 * BANNER keeps BANNER and sets BOTTOM.
                 */
                public StaticInfoBuilder mergeStaticInfo(StaticInfo other) {
                    if (other != StaticInfo.getDefaultInstance()) {
                        if (other.hasType()) {
                            setType(other.getType());
                        }
                        // An empty incoming list leaves this builder's list untouched rather than
                        // clearing it.
                        if (!other.creativeTypes_.isEmpty()) {
                            if (this.creativeTypes_.isEmpty()) {
                                // When this builder has nothing yet, it adopts `other`'s list
                                // object without copying. The ownership bit is cleared because
                                // that list belongs to a built message and must be copied before
                                // any add.
                                this.creativeTypes_ = other.creativeTypes_;
                                this.bitField0_ &= -3;
                            } else {
                                ensureCreativeTypesIsMutable();
                                this.creativeTypes_.addAll(other.creativeTypes_);
                            }
                        }
                        if (other.hasPosition()) {
                            setPosition(other.getPosition());
                        }
                        if (other.hasCloseable()) {
                            setCloseable(other.isCloseable());
                        }
                        if (!other.assets_.isEmpty()) {
                            if (this.assets_.isEmpty()) {
                                this.assets_ = other.assets_;
                                this.bitField0_ &= -17;
                            } else {
                                ensureAssetsIsMutable();
                                this.assets_.addAll(other.assets_);
                            }
                        }
                    }
                    return this;
                }

                /**
                 * Mirrors `StaticInfo.isInitialized`: only type must have been set.
                 */
                @Override
                public final boolean isInitialized() {
                    return hasType();
                }

                /**
                 * Reads tags until 0 (end of input) or until `parseUnknownField` returns false. A
                 * tag is field number shifted left by 3 plus wire type: 8 is field 1 varint, 16
                 * and 18 are field 2 unpacked and packed, 24 is field 3, 72 is field 9, and 80 and
                 * 82 are field 10 unpacked and packed.
                 */
                @Override
                public StaticInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    while (true) {
                        int tag = input.readTag();
                        // A tag of 0 means the input is exhausted, so parsing ends normally.
                        if (tag != 0) {
                            if (tag == 8) {
                                Type value = Type.valueOf(input.readEnum());
                                // An unknown enum number leaves both `type_` and its bit
                                // unchanged, so the value is lost rather than stored.
                                if (value != null) {
                                    this.bitField0_ |= 1;
                                    this.type_ = value;
                                }
                            } else if (tag == 16) {
                                CreativeType value = CreativeType.valueOf(input.readEnum());
                                if (value != null) {
                                    addCreativeType(value);
                                }
                            } else if (tag == 18) {
                                // The packed form is a byte length followed by varints.
                                // `pushLimit` confines reads to those bytes; for example, length 3
                                // followed by three 2s adds IMAGE three times. Unknown numbers
                                // inside the run are skipped individually.
                                int oldLimit = input.pushLimit(input.readRawVarint32());
                                while (input.getBytesUntilLimit() > 0) {
                                    CreativeType value = CreativeType.valueOf(input.readEnum());
                                    if (value != null) {
                                        addCreativeType(value);
                                    }
                                }
                                // Restores the enclosing limit so the following tags are read from
                                // the outer message again.
                                input.popLimit(oldLimit);
                            } else if (tag == 24) {
                                Position value = Position.valueOf(input.readEnum());
                                if (value != null) {
                                    this.bitField0_ |= 4;
                                    this.position_ = value;
                                }
                            } else if (tag == 72) {
                                // Bit 8 is this builder's closeable bit; `buildUnchecked` turns it
                                // into message bit 4. A later field-9 tag overwrites the earlier
                                // value.
                                this.bitField0_ |= 8;
                                this.closeable_ = input.readBool();
                            } else if (tag == 80) {
                                Asset value = Asset.valueOf(input.readEnum());
                                if (value != null) {
                                    addAsset(value);
                                }
                            } else if (tag != 82) {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    break;
                                }
                            } else {
                                int oldLimit = input.pushLimit(input.readRawVarint32());
                                while (input.getBytesUntilLimit() > 0) {
                                    Asset value = Asset.valueOf(input.readEnum());
                                    if (value != null) {
                                        addAsset(value);
                                    }
                                }
                                input.popLimit(oldLimit);
                            }
                        } else {
                            break;
                        }
                    }
                    return this;
                }

                public boolean hasType() {
                    return (this.bitField0_ & 1) == 1;
                }

                /**
                 * A null value throws `NullPointerException` instead of clearing the field; use
                 * `clear()` to reset.
                 */
                public StaticInfoBuilder setType(Type value) {
                    if (value != null) {
                        this.bitField0_ |= 1;
                        this.type_ = value;
                        return this;
                    }
                    throw new NullPointerException();
                }

                /**
                 * Copy-on-write: the first add after construction, adoption or build copies the
                 * current list into an `ArrayList` owned by this builder. Later adds reuse it
                 * until `buildUnchecked` releases it.
                 */
                private void ensureCreativeTypesIsMutable() {
                    if ((this.bitField0_ & 2) != 2) {
                        this.creativeTypes_ = new ArrayList<>(this.creativeTypes_);
                        this.bitField0_ |= 2;
                    }
                }

                /**
                 * Appends one entry; duplicates are kept, and each is written as a separate
                 * field-2 element.
                 */
                public StaticInfoBuilder addCreativeType(CreativeType value) {
                    if (value != null) {
                        ensureCreativeTypesIsMutable();
                        this.creativeTypes_.add(value);
                        return this;
                    }
                    throw new NullPointerException();
                }

                public StaticInfoBuilder setPosition(Position value) {
                    if (value != null) {
                        this.bitField0_ |= 4;
                        this.position_ = value;
                        return this;
                    }
                    throw new NullPointerException();
                }

                /**
                 * A primitive setter with no null case; it marks bit 8, so false is also recorded
                 * as explicitly set and is written.
                 */
                public StaticInfoBuilder setCloseable(boolean value) {
                    this.bitField0_ |= 8;
                    this.closeable_ = value;
                    return this;
                }

                private void ensureAssetsIsMutable() {
                    if ((this.bitField0_ & 16) != 16) {
                        this.assets_ = new ArrayList<>(this.assets_);
                        this.bitField0_ |= 16;
                    }
                }

                public StaticInfoBuilder addAsset(Asset value) {
                    if (value != null) {
                        ensureAssetsIsMutable();
                        this.assets_.add(value);
                        return this;
                    }
                    throw new NullPointerException();
                }
            }

            /**
             * `newBuilder` and `newBuilderSelf` both return an empty builder; `newBuilderFrom`
             * seeds one by merging a prototype.
             */
            public static StaticInfoBuilder newBuilder() {
                return StaticInfoBuilder.create();
            }

            public StaticInfoBuilder newBuilderSelf() {
                return newBuilder();
            }

            /**
             * Merging the default prototype is a no-op, so this yields an empty builder in that
             * case.
             */
            public static StaticInfoBuilder newBuilderFrom(StaticInfo prototype) {
                return newBuilder().mergeStaticInfo(prototype);
            }

            public StaticInfoBuilder toBuilderSelf() {
                return newBuilderFrom(this);
            }
        }

        /**
         * Builder for `AdSlot`. Mask bits are 1 id, 2 staticInfo, 4 size and 8 for ownership of
         * `interactionTypes_`. The nested fields start as their default instances and are replaced
         * or merged as data arrives.
         */
        public static final class AdSlotBuilder extends GeneratedMessageLite.Builder implements AdSlotOrBuilder {
            private int bitField0_;
            private List<InteractionType> interactionTypes_;
            private Object id_;
            private Size2 size_;
            private StaticInfo staticInfo_;

            /**
             * Defaults match `AdSlot.initFields`. Presence bits start at 0, so `build()` fails
             * until id and size are set.
             */
            private AdSlotBuilder() {
                this.id_ = "";
                this.staticInfo_ = StaticInfo.getDefaultInstance();
                this.size_ = Size2.getDefaultInstance();
                this.interactionTypes_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static AdSlotBuilder create() {
                return new AdSlotBuilder();
            }

            /**
             * Resets every field and its bit. It also drops list ownership (bit 8), so the next
             * interaction type added starts from a copied list.
             */
            @Override
            public AdSlotBuilder clear() {
                super.clear();
                this.id_ = "";
                this.bitField0_ &= -2;
                this.staticInfo_ = StaticInfo.getDefaultInstance();
                this.bitField0_ &= -3;
                this.size_ = Size2.getDefaultInstance();
                this.bitField0_ &= -5;
                this.interactionTypes_ = Collections.emptyList();
                this.bitField0_ &= -9;
                return this;
            }

            /**
             * Snapshot-and-merge copy. The nested `StaticInfo` and `Size2` messages are shared
             * with the clone by reference, since built messages are not mutated after build.
             */
            @Override
            public AdSlotBuilder clone() {
                return create().mergeSlot(buildUnchecked());
            }

            @Override
            public AdSlot getDefaultInstanceForType() {
                return AdSlot.getDefaultInstance2();
            }

            /**
             * Goes through `buildChecked`, which throws when id or size is missing or a nested
             * message fails its own check.
             */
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
                return mergeSlot((AdSlot) lite);
            }

            /**
             * Checks the built result rather than the builder, using the message's cached
             * `isInitialized`.
             */
            public AdSlot buildChecked() {
                AdSlot result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * Bits 1, 2 and 4 pass straight through, and nested messages are assigned by
             * reference. Bit 8 is not copied; instead the list is frozen and shared, so a later
             * `addInteractionType` on this builder copies first.
             */
            public AdSlot buildUnchecked() {
                AdSlot result = new AdSlot(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.id_ = this.id_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.staticInfo_ = this.staticInfo_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.size_ = this.size_;
                if ((this.bitField0_ & 8) == 8) {
                    this.interactionTypes_ = Collections.unmodifiableList(this.interactionTypes_);
                    this.bitField0_ &= -9;
                }
                result.interactionTypes_ = this.interactionTypes_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Id is overwritten when set in `other`. StaticInfo and size are merged field by field
             * through `mergeStaticInfo` and `mergeSize`, and interaction types are appended. The
             * default instance is skipped by identity.
             */
            public AdSlotBuilder mergeSlot(AdSlot other) {
                if (other != AdSlot.getDefaultInstance2()) {
                    if (other.hasId()) {
                        setId(other.getId());
                    }
                    if (other.hasStaticInfo()) {
                        mergeStaticInfo(other.getStaticInfo());
                    }
                    if (other.hasSize()) {
                        mergeSize(other.getSize());
                    }
                    if (!other.interactionTypes_.isEmpty()) {
                        if (this.interactionTypes_.isEmpty()) {
                            this.interactionTypes_ = other.interactionTypes_;
                            this.bitField0_ &= -9;
                        } else {
                            ensureInteractionTypesIsMutable();
                            this.interactionTypes_.addAll(other.interactionTypes_);
                        }
                    }
                }
                return this;
            }

            /**
             * Same rule as `AdSlot.isInitialized`, evaluated without caching. StaticInfo is
             * checked only when bit 2 is set, since the unset default would fail on its missing
             * type.
             */
            @Override
            public final boolean isInitialized() {
                return hasId() && hasSize() && (!hasStaticInfo() || getStaticInfo().isInitialized()) && getSize().isInitialized();
            }

            /**
             * Tags: 10 is field 1 bytes (id), 18 is field 2 message, 26 is field 3 message, and 32
             * and 34 are field 4 unpacked and packed. A repeated occurrence of a nested-message
             * field merges into the earlier value instead of replacing it.
             */
            @Override
            public AdSlotBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.bitField0_ |= 1;
                            // The raw bytes are stored undecoded; `getId` on the built message
                            // decodes them later.
                            this.id_ = input.readBytes();
                        } else if (tag == 18) {
                            // A fresh sub-builder is seeded with any staticInfo already present,
                            // so a second field-2 record adds to the first. It is then built
                            // unchecked, so a missing type surfaces only at the outer `build()`.
                            StaticInfo.StaticInfoBuilder subBuilder = StaticInfo.newBuilder();
                            if (hasStaticInfo()) {
                                subBuilder.mergeStaticInfo(getStaticInfo());
                            }
                            // `readMessage` reads the length prefix and runs the sub-builder's
                            // `mergeFrom` within that many bytes.
                            input.readMessage(subBuilder, extensionRegistry);
                            setStaticInfo(subBuilder.buildUnchecked());
                        } else if (tag == 26) {
                            Size2.SizeBuilder subBuilder = Size2.newBuilder();
                            if (hasSize()) {
                                subBuilder.mergeSize(getSize());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setSize(subBuilder.buildUnchecked());
                        } else if (tag == 32) {
                            InteractionType value = InteractionType.valueOf(input.readEnum());
                            if (value != null) {
                                addInteractionType(value);
                            }
                        } else if (tag == 34) {
                            // Packed interaction types: a length prefix bounds a run of varints,
                            // and numbers other than 1 and 2 are dropped.
                            int oldLimit = input.pushLimit(input.readRawVarint32());
                            while (input.getBytesUntilLimit() > 0) {
                                InteractionType value = InteractionType.valueOf(input.readEnum());
                                if (value != null) {
                                    addInteractionType(value);
                                }
                            }
                            input.popLimit(oldLimit);
                        } else if (!parseUnknownField(input, extensionRegistry, tag)) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                return this;
            }

            public boolean hasId() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Stores the `String` form. It is encoded to bytes only when the built message is
             * sized or written.
             */
            public AdSlotBuilder setId(String value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.id_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean hasStaticInfo() {
                return (this.bitField0_ & 2) == 2;
            }

            public StaticInfo getStaticInfo() {
                return this.staticInfo_;
            }

            public AdSlotBuilder setStaticInfo(StaticInfo value) {
                if (value != null) {
                    this.staticInfo_ = value;
                    this.bitField0_ |= 2;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Replaces the value outright when nothing is set or the current value is the default
             * instance. Otherwise it rebuilds through a new builder: for example, current type
             * BANNER and position TOP merged with incoming position BOTTOM and closeable true
             * gives BANNER, BOTTOM, closeable.
             */
            public AdSlotBuilder mergeStaticInfo(StaticInfo value) {
                if ((this.bitField0_ & 2) != 2 || this.staticInfo_ == StaticInfo.getDefaultInstance()) {
                    this.staticInfo_ = value;
                } else {
                    this.staticInfo_ = StaticInfo.newBuilderFrom(this.staticInfo_).mergeStaticInfo(value).buildUnchecked();
                }
                this.bitField0_ |= 2;
                return this;
            }

            public boolean hasSize() {
                return (this.bitField0_ & 4) == 4;
            }

            public Size2 getSize() {
                return this.size_;
            }

            public AdSlotBuilder setSize(Size2 value) {
                if (value != null) {
                    this.size_ = value;
                    this.bitField0_ |= 4;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Same replace-or-merge rule as for staticInfo. For example, a current 320x50 merged
             * with a size holding only width 300 yields 300x50, because height has no bit in the
             * incoming message.
             */
            public AdSlotBuilder mergeSize(Size2 value) {
                if ((this.bitField0_ & 4) != 4 || this.size_ == Size2.getDefaultInstance()) {
                    this.size_ = value;
                } else {
                    this.size_ = Size2.newBuilderFrom(this.size_).mergeSize(value).buildUnchecked();
                }
                this.bitField0_ |= 4;
                return this;
            }

            /**
             * Copy-on-write for interaction types, guarded by ownership bit 8.
             */
            private void ensureInteractionTypesIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.interactionTypes_ = new ArrayList<>(this.interactionTypes_);
                    this.bitField0_ |= 8;
                }
            }

            public AdSlotBuilder addInteractionType(InteractionType value) {
                if (value != null) {
                    ensureInteractionTypesIsMutable();
                    this.interactionTypes_.add(value);
                    return this;
                }
                throw new NullPointerException();
            }
        }

        /**
         * The numbered factory methods create an empty `AdSlotBuilder` or one seeded from a
         * prototype.
         */
        public static AdSlotBuilder newBuilder2() {
            return AdSlotBuilder.create();
        }

        public AdSlotBuilder newBuilderSelf2() {
            return newBuilder2();
        }

        /**
         * Seeds a builder by merging, so the prototype's own lists and nested messages end up
         * shared rather than copied.
         */
        public static AdSlotBuilder newBuilderFrom(AdSlot prototype) {
            return newBuilder2().mergeSlot(prototype);
        }

        public AdSlotBuilder toBuilderSelf2() {
            return newBuilderFrom(this);
        }

        public interface StaticInfoOrBuilder extends MessageLiteOrBuilder {
        }
    }

    /**
     * Width and height message with presence bits 1 and 2. Both are demanded by `isInitialized`,
     * so a slot whose size lacks either one cannot be built with `build()`.
     */
    public static final class Size2 extends GeneratedMessageLite implements SizeOrBuilder {
        private static final Size2 defaultInstance = new Size2(true);
        private int bitField0_;
        private int height_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private int width_;

        static {
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceSelf();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderSelf();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderSelf();
        }

        private Size2(SizeBuilder builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Reserved for the default instance, whose two ints are zeroed by `initFields`.
         */
        private Size2(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        public static Size2 getDefaultInstance() {
            return defaultInstance;
        }

        public Size2 getDefaultInstanceSelf() {
            return defaultInstance;
        }

        public boolean hasWidth() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getWidth() {
            return this.width_;
        }

        public boolean hasHeight() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getHeight() {
            return this.height_;
        }

        /**
         * Zero values with no presence bits, so the default reports `hasWidth()` and `hasHeight()`
         * as false.
         */
        private void initFields() {
            this.width_ = 0;
            this.height_ = 0;
        }

        /**
         * Checks width first, then height; the first missing field decides, and the result is
         * cached.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == -1) {
                if (!hasWidth()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasHeight()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            } else if (b != 1) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Both values use field numbers 1 and 2 with uint32 varint encoding, and each is written
         * only when its bit is set.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.width_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.height_);
            }
        }

        /**
         * Worked size: width 320 needs a two-byte varint plus one tag byte, giving 3; height 50
         * needs 1 + 1, giving 2. The total is 5, which is also the body length counted when a slot
         * nests this message.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.width_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.height_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Builder with only the width and height bits. Its int fields already start at 0, so the
         * constructor sets nothing.
         */
        public static final class SizeBuilder extends GeneratedMessageLite.Builder implements SizeOrBuilder {
            private int bitField0_;
            private int height_;
            private int width_;

            private SizeBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static SizeBuilder create() {
                return new SizeBuilder();
            }

            /**
             * Zeros both values and clears both bits, making the builder equivalent to a new one.
             */
            @Override
            public SizeBuilder clear() {
                super.clear();
                this.width_ = 0;
                this.bitField0_ &= -2;
                this.height_ = 0;
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Copy via snapshot and merge; there are no lists or nested messages, so the copy is
             * fully independent.
             */
            @Override
            public SizeBuilder clone() {
                return create().mergeSize(buildUnchecked());
            }

            @Override
            public Size2 getDefaultInstanceForType() {
                return Size2.getDefaultInstance();
            }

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
                return mergeSize((Size2) lite);
            }

            public Size2 buildChecked() {
                Size2 result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * Bits map one to one: builder bit 1 to message bit 1, and builder bit 2 to message
             * bit 2.
             */
            public Size2 buildUnchecked() {
                Size2 result = new Size2(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.width_ = this.width_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.height_ = this.height_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Takes each of width and height from `other` only when `other` has it set. The
             * default instance is ignored by identity.
             */
            public SizeBuilder mergeSize(Size2 other) {
                if (other != Size2.getDefaultInstance()) {
                    if (other.hasWidth()) {
                        setWidth(other.getWidth());
                    }
                    if (other.hasHeight()) {
                        setHeight(other.getHeight());
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return hasWidth() && hasHeight();
            }

            /**
             * Tag 8 is width and tag 16 is height; a repeated tag overwrites the earlier value.
             * Everything else goes to `parseUnknownField`.
             */
            @Override
            public SizeBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.width_ = input.readUInt32();
                        } else if (tag != 16) {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                        } else {
                            this.bitField0_ |= 2;
                            this.height_ = input.readUInt32();
                        }
                    } else {
                        break;
                    }
                }
                return this;
            }

            public boolean hasWidth() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * The value is stored as given with no range check; negative ints are passed on to the
             * uint32 writer unchanged.
             */
            public SizeBuilder setWidth(int value) {
                this.bitField0_ |= 1;
                this.width_ = value;
                return this;
            }

            public boolean hasHeight() {
                return (this.bitField0_ & 2) == 2;
            }

            public SizeBuilder setHeight(int value) {
                this.bitField0_ |= 2;
                this.height_ = value;
                return this;
            }
        }

        public static SizeBuilder newBuilder() {
            return SizeBuilder.create();
        }

        public SizeBuilder newBuilderSelf() {
            return newBuilder();
        }

        public static SizeBuilder newBuilderFrom(Size2 prototype) {
            return newBuilder().mergeSize(prototype);
        }

        public SizeBuilder toBuilderSelf() {
            return newBuilderFrom(this);
        }
    }

    /**
     * Three-part version message. Only major (bit 1) is demanded by `isInitialized`, while minor
     * (bit 2) and micro (bit 4) are optional.
     */
    public static final class Version extends GeneratedMessageLite implements VersionOrBuilder {
        private static final Version defaultInstance = new Version(true);
        private int bitField0_;
        private int major_;
        private int micro_;
        private int minor_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        static {
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceSelf();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderSelf();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderSelf();
        }

        private Version(VersionBuilder builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        private Version(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        public static Version getDefaultInstance() {
            return defaultInstance;
        }

        public Version getDefaultInstanceSelf() {
            return defaultInstance;
        }

        public boolean hasMajor() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getMajor() {
            return this.major_;
        }

        public boolean hasMinor() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getMinor() {
            return this.minor_;
        }

        public boolean hasMicro() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getMicro() {
            return this.micro_;
        }

        /**
         * Zero defaults with no bits set, so `getMajor()` returning 0 does not by itself mean
         * major was given.
         */
        private void initFields() {
            this.major_ = 0;
            this.minor_ = 0;
            this.micro_ = 0;
        }

        /**
         * Only bit 1 decides. A version with minor and micro but no major fails, and any version
         * with major passes.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == -1) {
                if (!hasMajor()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            } else if (b != 1) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Fields 1 to 3 are written in order as uint32 varints, skipping unset ones.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.major_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.minor_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeUInt32(3, this.micro_);
            }
        }

        /**
         * Worked size for major 1, minor 2, micro 3: each field takes one tag byte plus one value
         * byte, so the total is 6.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.major_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.minor_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.micro_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Builder with setters for all three parts but a `has` query only for major, which is all
         * that `isInitialized` needs.
         */
        public static final class VersionBuilder extends GeneratedMessageLite.Builder implements VersionOrBuilder {
            private int bitField0_;
            private int major_;
            private int micro_;
            private int minor_;

            private VersionBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static VersionBuilder create() {
                return new VersionBuilder();
            }

            @Override
            public VersionBuilder clear() {
                super.clear();
                this.major_ = 0;
                this.bitField0_ &= -2;
                this.minor_ = 0;
                this.bitField0_ &= -3;
                this.micro_ = 0;
                this.bitField0_ &= -5;
                return this;
            }

            @Override
            public VersionBuilder clone() {
                return create().mergeVersion(buildUnchecked());
            }

            @Override
            public Version getDefaultInstanceForType() {
                return Version.getDefaultInstance();
            }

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
                return mergeVersion((Version) lite);
            }

            public Version buildChecked() {
                Version result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * Bits 1, 2 and 4 map unchanged, and all three ints are copied by value.
             */
            public Version buildUnchecked() {
                Version result = new Version(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.major_ = this.major_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.minor_ = this.minor_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.micro_ = this.micro_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies only the parts set in `other`. For example, a builder holding 1.0 merged with
             * a version that has only minor 5 becomes 1.5, keeping major 1.
             */
            public VersionBuilder mergeVersion(Version other) {
                if (other != Version.getDefaultInstance()) {
                    if (other.hasMajor()) {
                        setMajor(other.getMajor());
                    }
                    if (other.hasMinor()) {
                        setMinor(other.getMinor());
                    }
                    if (other.hasMicro()) {
                        setMicro(other.getMicro());
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return hasMajor();
            }

            /**
             * Tags 8, 16 and 24 carry major, minor and micro; later duplicates overwrite earlier
             * ones.
             */
            @Override
            public VersionBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.major_ = input.readUInt32();
                        } else if (tag == 16) {
                            this.bitField0_ |= 2;
                            this.minor_ = input.readUInt32();
                        } else if (tag != 24) {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                        } else {
                            this.bitField0_ |= 4;
                            this.micro_ = input.readUInt32();
                        }
                    } else {
                        break;
                    }
                }
                return this;
            }

            public boolean hasMajor() {
                return (this.bitField0_ & 1) == 1;
            }

            public VersionBuilder setMajor(int value) {
                this.bitField0_ |= 1;
                this.major_ = value;
                return this;
            }

            public VersionBuilder setMinor(int value) {
                this.bitField0_ |= 2;
                this.minor_ = value;
                return this;
            }

            public VersionBuilder setMicro(int value) {
                this.bitField0_ |= 4;
                this.micro_ = value;
                return this;
            }
        }

        /**
         * Both static helpers start from a new builder; `newBuilderFrom` then merges the
         * prototype.
         */
        public static VersionBuilder newBuilder() {
            return VersionBuilder.create();
        }

        public VersionBuilder newBuilderSelf() {
            return newBuilder();
        }

        /**
         * A default prototype leaves the builder empty, because `mergeVersion` skips it by
         * identity.
         */
        public static VersionBuilder newBuilderFrom(Version prototype) {
            return newBuilder().mergeVersion(prototype);
        }

        public VersionBuilder toBuilderSelf() {
            return newBuilderFrom(this);
        }
    }

    /**
     * Device message with six fields and presence bits 1 type, 2 os, 4 version, 8 vendor, 16 model
     * and 32 imei. `isInitialized` demands all six plus a valid version.
     */
    public static final class Device extends GeneratedMessageLite implements DeviceOrBuilder {
        private static final Device defaultInstance = new Device(true);
        private int bitField0_;
        private DeviceImei imei_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        /**
         * Like `vendor_`, holds a `String` or a `ByteString` and switches form lazily in its
         * getters.
         */
        private Object model_;
        private Os os_;
        private Type type_;
        private Object vendor_;
        private Version version_;

        /**
         * Single-constant enum with wire number 1; `valueOf` returns null for any other number.
         */
        public enum Os implements Internal.EnumLite {
            ANDROID(0, 1);
            
            public static final int ANDROID_VALUE = 1;
            private static Internal.EnumLiteMap<Os> internalValueMap = new OsEnumMap();
            private final int value;

            @Override
            public final int getNumber() {
                return this.value;
            }

            /**
             * Parsing discards any number other than 1, leaving os unset.
             */
            public static Os valueOf(int value) {
                if (value != 1) {
                    return null;
                }
                return ANDROID;
            }

            public static Internal.EnumLiteMap<Os> internalGetValueMap() {
                return internalValueMap;
            }

            private Os(int index, int value) {
                this.value = value;
            }
        }

        /**
         * A separate `Type` enum from the one inside `StaticInfo`, with the single wire number 1.
         */
        public enum Type implements Internal.EnumLite {
            PHONE(0, 1);
            
            public static final int PHONE_VALUE = 1;
            private static Internal.EnumLiteMap<Type> internalValueMap = new DeviceTypeEnumMap();
            private final int value;

            @Override
            public final int getNumber() {
                return this.value;
            }

            public static Type valueOf(int value) {
                if (value != 1) {
                    return null;
                }
                return PHONE;
            }

            public static Internal.EnumLiteMap<Type> internalGetValueMap() {
                return internalValueMap;
            }

            private Type(int index, int value) {
                this.value = value;
            }
        }

        static {
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceSelf3();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderSelf3();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderSelf3();
        }

        private Device(DeviceBuilder builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        private Device(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
        }

        public static Device getDefaultInstance3() {
            return defaultInstance;
        }

        public Device getDefaultInstanceSelf3() {
            return defaultInstance;
        }

        public boolean hasType() {
            return (this.bitField0_ & 1) == 1;
        }

        public Type getType() {
            return this.type_;
        }

        public boolean hasOs() {
            return (this.bitField0_ & 2) == 2;
        }

        public Os getOs() {
            return this.os_;
        }

        public boolean hasVersion() {
            return (this.bitField0_ & 4) == 4;
        }

        public Version getVersion() {
            return this.version_;
        }

        public boolean hasVendor() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Same lazy decode as `getId`: the bytes are replaced by the decoded `String` only when
         * they are valid UTF-8.
         */
        public String getVendor() {
            Object ref = this.vendor_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            // Invalid bytes stay cached as bytes, so the value written back matches what was
            // parsed.
            if (Internal.isValidUtf8(bs)) {
                this.vendor_ = s;
            }
            return s;
        }

        /**
         * Encodes a `String` vendor once and caches the bytes for sizing and writing.
         */
        private ByteString getVendorBytes() {
            ByteString byteString;
            Object ref = this.vendor_;
            if (ref instanceof String) {
                ByteString encoded = ByteString.copyFromUtf8((String) ref);
                this.vendor_ = encoded;
                byteString = encoded;
            } else {
                byteString = (ByteString) ref;
            }
            return byteString;
        }

        public boolean hasModel() {
            return (this.bitField0_ & 16) == 16;
        }

        public String getModel() {
            Object ref = this.model_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.model_ = s;
            }
            return s;
        }

        private ByteString getModelBytes() {
            ByteString byteString;
            Object ref = this.model_;
            if (ref instanceof String) {
                ByteString encoded = ByteString.copyFromUtf8((String) ref);
                this.model_ = encoded;
                byteString = encoded;
            } else {
                byteString = (ByteString) ref;
            }
            return byteString;
        }

        public boolean hasImei() {
            return (this.bitField0_ & 32) == 32;
        }

        public DeviceImei getImei2() {
            return this.imei_;
        }

        /**
         * Non-null defaults for every field, with presence bits left at 0.
         */
        private void initFields() {
            this.type_ = Type.PHONE;
            this.os_ = Os.ANDROID;
            this.version_ = Version.getDefaultInstance();
            this.vendor_ = "";
            this.model_ = "";
            this.imei_ = DeviceImei.getDefaultInstance();
        }

        /**
         * Presence is checked in field order, then the version's own rule, which needs major. The
         * nested imei message is not validated because its `isInitialized` never returns false.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            boolean initialized = true;
            if (b == -1) {
                if (!hasType()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!hasOs()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!hasVersion()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!hasVendor()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!hasModel()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!hasImei()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else if (!getVersion().isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                } else {
                    this.memoizedIsInitialized = 1;
                }
                return initialized;
            } else if (b != 1) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Fields 1 to 6 are written in ascending order: two enums, the version message, vendor and
         * model bytes, and the imei message.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeEnum(1, this.type_.getNumber());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeEnum(2, this.os_.getNumber());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.version_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, getVendorBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, getModelBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeMessage(6, this.imei_);
            }
        }

        /**
         * Worked size: type and os take 2 each; version with major 1 is 1 + 1 + 2 = 4; vendor
         * "abc" is 1 + 1 + 3 = 5; model "xy" is 1 + 1 + 2 = 4; an imei message with nothing set is
         * 1 + 1 + 0 = 2. The total is 19.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.type_.getNumber());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.os_.getNumber());
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeMessageSize(3, this.version_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getVendorBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, getModelBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeMessageSize(6, this.imei_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Nested message with one optional string, carried at field number 2. Field 1 is not
         * handled, and no fields are demanded.
         */
        public static final class DeviceImei extends GeneratedMessageLite implements DeviceImeiOrBuilder {
            private static final DeviceImei defaultInstance = new DeviceImei(true);
            private int bitField0_;
            private byte memoizedIsInitialized;
            private int memoizedSerializedSize;
            private Object imei_;

            static {
                defaultInstance.initFields();
            }

            @Override
            public MessageLite getDefaultInstanceForType() {
                return getDefaultInstanceSelf();
            }

            @Override
            public MessageLite.Builder newBuilderForType() {
                return newBuilderSelf();
            }

            @Override
            public MessageLite.Builder toBuilder() {
                return toBuilderSelf();
            }

            private DeviceImei(DeviceImeiBuilder builder) {
                super(builder);
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
            }

            private DeviceImei(boolean noInit) {
                this.memoizedIsInitialized = (byte) -1;
                this.memoizedSerializedSize = -1;
            }

            public static DeviceImei getDefaultInstance() {
                return defaultInstance;
            }

            public DeviceImei getDefaultInstanceSelf() {
                return defaultInstance;
            }

            public boolean hasImei() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Lazy decode as in the other string getters, caching the `String` only for valid
             * UTF-8.
             */
            public String getImei() {
                Object ref = this.imei_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.imei_ = s;
                }
                return s;
            }

            private ByteString getImeiBytes() {
                ByteString byteString;
                Object ref = this.imei_;
                if (ref instanceof String) {
                    ByteString encoded = ByteString.copyFromUtf8((String) ref);
                    this.imei_ = encoded;
                    byteString = encoded;
                } else {
                    byteString = (ByteString) ref;
                }
                return byteString;
            }

            private void initFields() {
                this.imei_ = "";
            }

            /**
             * Returns true on every call: the cache is set to 1 at once and nothing sets it to 0.
             */
            @Override
            public final boolean isInitialized() {
                byte b = this.memoizedIsInitialized;
                if (b == -1) {
                    this.memoizedIsInitialized = 1;
                    return true;
                } else if (b != 1) {
                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Writes the string under field 2 (tag 18), and only when bit 1 is set.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((this.bitField0_ & 1) == 1) {
                    output.writeBytes(2, getImeiBytes());
                }
            }

            /**
             * For a 10-byte value the size is 1 tag + 1 length + 10 = 12; when the value is unset
             * it is 0.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size = 0 + CodedOutputStream.computeBytesSize(2, getImeiBytes());
                }
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            protected Object writeReplace() throws java.io.ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Builder for `DeviceImei`. Its single bit 1 marks the string as set.
             */
            public static final class DeviceImeiBuilder extends GeneratedMessageLite.Builder implements DeviceImeiOrBuilder {
                private int bitField0_;
                private Object imei_;

                private DeviceImeiBuilder() {
                    this.imei_ = "";
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static DeviceImeiBuilder create() {
                    return new DeviceImeiBuilder();
                }

                @Override
                public DeviceImeiBuilder clear() {
                    super.clear();
                    this.imei_ = "";
                    this.bitField0_ &= -2;
                    return this;
                }

                @Override
                public DeviceImeiBuilder clone() {
                    return create().mergeImei(buildUnchecked());
                }

                @Override
                public DeviceImei getDefaultInstanceForType() {
                    return DeviceImei.getDefaultInstance();
                }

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
                    return mergeImei((DeviceImei) lite);
                }

                public DeviceImei buildChecked() {
                    DeviceImei result = buildUnchecked();
                    if (result.isInitialized()) {
                        return result;
                    }
                    throw newUninitializedMessageException(result);
                }

                /**
                 * One bit and one reference are copied, and the string form (`String` or bytes) is
                 * shared as is.
                 */
                public DeviceImei buildUnchecked() {
                    DeviceImei result = new DeviceImei(this);
                    int from_bitField0_ = this.bitField0_;
                    int to_bitField0_ = 0;
                    if ((from_bitField0_ & 1) == 1) {
                        to_bitField0_ = 0 | 1;
                    }
                    result.imei_ = this.imei_;
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Copies the value only when `other` is not the default instance and has it set.
                 */
                public DeviceImeiBuilder mergeImei(DeviceImei other) {
                    if (other != DeviceImei.getDefaultInstance() && other.hasImei()) {
                        setImei(other.getImei());
                    }
                    return this;
                }

                /**
                 * Always true, matching the message, so `build()` never throws for this type.
                 */
                @Override
                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * Only tag 18 (field 2, length-delimited) is read. Any other tag, including field
                 * 1, is passed to `parseUnknownField`.
                 */
                @Override
                public DeviceImeiBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    while (true) {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 18) {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    break;
                                }
                            } else {
                                this.bitField0_ |= 1;
                                this.imei_ = input.readBytes();
                            }
                        } else {
                            break;
                        }
                    }
                    return this;
                }

                public DeviceImeiBuilder setImei(String value) {
                    if (value != null) {
                        this.bitField0_ |= 1;
                        this.imei_ = value;
                        return this;
                    }
                    throw new NullPointerException();
                }
            }

            public static DeviceImeiBuilder newBuilder() {
                return DeviceImeiBuilder.create();
            }

            public DeviceImeiBuilder newBuilderSelf() {
                return newBuilder();
            }

            public static DeviceImeiBuilder newBuilderFrom(DeviceImei prototype) {
                return newBuilder().mergeImei(prototype);
            }

            public DeviceImeiBuilder toBuilderSelf() {
                return newBuilderFrom(this);
            }
        }

        public interface DeviceImeiOrBuilder extends MessageLiteOrBuilder {
        }

        /**
         * Builder for `Device`. Its bits match the message's 1 through 32 with no list bits, and
         * the version and imei fields start as default instances.
         */
        public static final class DeviceBuilder extends GeneratedMessageLite.Builder implements DeviceOrBuilder {
            private int bitField0_;
            private DeviceImei imei_;
            private Type type_;
            private Object model_;
            private Os os_;
            private Object vendor_;
            private Version version_;

            private DeviceBuilder() {
                this.type_ = Type.PHONE;
                this.os_ = Os.ANDROID;
                this.version_ = Version.getDefaultInstance();
                this.vendor_ = "";
                this.model_ = "";
                this.imei_ = DeviceImei.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static DeviceBuilder create() {
                return new DeviceBuilder();
            }

            /**
             * Resets all six fields to their defaults and clears bits 1 through 32.
             */
            @Override
            public DeviceBuilder clear() {
                super.clear();
                this.type_ = Type.PHONE;
                this.bitField0_ &= -2;
                this.os_ = Os.ANDROID;
                this.bitField0_ &= -3;
                this.version_ = Version.getDefaultInstance();
                this.bitField0_ &= -5;
                this.vendor_ = "";
                this.bitField0_ &= -9;
                this.model_ = "";
                this.bitField0_ &= -17;
                this.imei_ = DeviceImei.getDefaultInstance();
                this.bitField0_ &= -33;
                return this;
            }

            /**
             * Snapshot-and-merge copy; the version and imei messages are shared by reference.
             */
            @Override
            public DeviceBuilder clone() {
                return create().mergeDevice(buildUnchecked());
            }

            @Override
            public Device getDefaultInstanceForType() {
                return Device.getDefaultInstance3();
            }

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
                return mergeDevice((Device) lite);
            }

            public Device buildChecked() {
                Device result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            /**
             * All six bits pass through unchanged, and nested messages and string forms are
             * assigned by reference.
             */
            public Device buildUnchecked() {
                Device result = new Device(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.type_ = this.type_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.os_ = this.os_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.version_ = this.version_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.vendor_ = this.vendor_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.model_ = this.model_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.imei_ = this.imei_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Type, os, vendor and model are overwritten when set in `other`, while version and
             * imei are merged field by field. `getVendor()` and `getModel()` decode any parsed
             * bytes before they are copied.
             */
            public DeviceBuilder mergeDevice(Device other) {
                if (other != Device.getDefaultInstance3()) {
                    if (other.hasType()) {
                        setType(other.getType());
                    }
                    if (other.hasOs()) {
                        setOs(other.getOs());
                    }
                    if (other.hasVersion()) {
                        mergeVersion(other.getVersion());
                    }
                    if (other.hasVendor()) {
                        setVendor(other.getVendor());
                    }
                    if (other.hasModel()) {
                        setModel(other.getModel());
                    }
                    if (other.hasImei()) {
                        mergeImei(other.getImei2());
                    }
                }
                return this;
            }

            /**
             * Same rule as `Device.isInitialized`, but evaluated fresh on each call without a
             * cache.
             */
            @Override
            public final boolean isInitialized() {
                return hasType() && hasOs() && hasVersion() && hasVendor() && hasModel() && hasImei() && getVersion().isInitialized();
            }

            /**
             * Tags 8 and 16 are the type and os enums, 26 is the version message, 34 and 42 are
             * vendor and model bytes, and 50 is the imei message. Unknown enum numbers are dropped
             * without setting a bit.
             */
            @Override
            public DeviceBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 8) {
                            Type type = Type.valueOf(input.readEnum());
                            if (type != null) {
                                this.bitField0_ |= 1;
                                this.type_ = type;
                            }
                        } else if (tag == 16) {
                            Os value = Os.valueOf(input.readEnum());
                            if (value != null) {
                                this.bitField0_ |= 2;
                                this.os_ = value;
                            }
                        } else if (tag == 26) {
                            // Seeds the sub-builder with the current version so repeated field-3
                            // records merge. It builds unchecked, so a missing major is reported
                            // only by the outer `build()`.
                            Version.VersionBuilder subBuilder = Version.newBuilder();
                            if (hasVersion()) {
                                subBuilder.mergeVersion(getVersion());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setVersion(subBuilder.buildUnchecked());
                        } else if (tag == 34) {
                            // Vendor and model keep their raw bytes; decoding waits until
                            // `getVendor` or `getModel` is called on the built message.
                            this.bitField0_ |= 8;
                            this.vendor_ = input.readBytes();
                        } else if (tag == 42) {
                            this.bitField0_ |= 16;
                            this.model_ = input.readBytes();
                        } else if (tag != 50) {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                        } else {
                            // Same merge-on-repeat handling for the imei message under field 6.
                            DeviceImei.DeviceImeiBuilder subBuilder = DeviceImei.newBuilder();
                            if (hasImei()) {
                                subBuilder.mergeImei(getImei3());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setImei(subBuilder.buildUnchecked());
                        }
                    } else {
                        break;
                    }
                }
                return this;
            }

            public boolean hasType() {
                return (this.bitField0_ & 1) == 1;
            }

            public DeviceBuilder setType(Type value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.type_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean hasOs() {
                return (this.bitField0_ & 2) == 2;
            }

            public DeviceBuilder setOs(Os value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.os_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean hasVersion() {
                return (this.bitField0_ & 4) == 4;
            }

            public Version getVersion() {
                return this.version_;
            }

            public DeviceBuilder setVersion(Version value) {
                if (value != null) {
                    this.version_ = value;
                    this.bitField0_ |= 4;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Replaces the value when version is unset or still the default instance, and
             * otherwise merges. For example, a current 1.0 merged with an incoming version holding
             * only minor 5 gives 1.5.
             */
            public DeviceBuilder mergeVersion(Version value) {
                if ((this.bitField0_ & 4) != 4 || this.version_ == Version.getDefaultInstance()) {
                    this.version_ = value;
                } else {
                    this.version_ = Version.newBuilderFrom(this.version_).mergeVersion(value).buildUnchecked();
                }
                this.bitField0_ |= 4;
                return this;
            }

            public boolean hasVendor() {
                return (this.bitField0_ & 8) == 8;
            }

            public DeviceBuilder setVendor(String value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.vendor_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean hasModel() {
                return (this.bitField0_ & 16) == 16;
            }

            public DeviceBuilder setModel(String value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.model_ = value;
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean hasImei() {
                return (this.bitField0_ & 32) == 32;
            }

            public DeviceImei getImei3() {
                return this.imei_;
            }

            public DeviceBuilder setImei(DeviceImei value) {
                if (value != null) {
                    this.imei_ = value;
                    this.bitField0_ |= 32;
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Replace-or-merge for the imei message. When both sides have a value set, the
             * incoming one wins.
             */
            public DeviceBuilder mergeImei(DeviceImei value) {
                if ((this.bitField0_ & 32) != 32 || this.imei_ == DeviceImei.getDefaultInstance()) {
                    this.imei_ = value;
                } else {
                    this.imei_ = DeviceImei.newBuilderFrom(this.imei_).mergeImei(value).buildUnchecked();
                }
                this.bitField0_ |= 32;
                return this;
            }
        }

        /**
         * The numbered factory methods return an empty `DeviceBuilder`, or one seeded from a
         * prototype.
         */
        public static DeviceBuilder newBuilder3() {
            return DeviceBuilder.create();
        }

        public DeviceBuilder newBuilderSelf3() {
            return newBuilder3();
        }

        /**
         * Merging the default prototype changes nothing, so the result is then an empty builder.
         */
        public static DeviceBuilder newBuilderFrom(Device prototype) {
            return newBuilder3().mergeDevice(prototype);
        }

        public DeviceBuilder toBuilderSelf3() {
            return newBuilderFrom(this);
        }
    }

    /**
     * Creative types have only one valid wire number, 2. `valueOf(1)` and every other number
     * return null, and parsing drops those entries.
     */
    public enum CreativeType implements Internal.EnumLite {
        IMAGE(0, 2);
        
        public static final int IMAGE_VALUE = 2;
        private static Internal.EnumLiteMap<CreativeType> internalValueMap = new CreativeTypeEnumMap();
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Only 2 maps to IMAGE; any other number, including 0 and 1, returns null.
         */
        public static CreativeType valueOf(int value) {
            if (value != 2) {
                return null;
            }
            return IMAGE;
        }

        public static Internal.EnumLiteMap<CreativeType> internalGetValueMap() {
            return internalValueMap;
        }

        private CreativeType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Interaction kinds with wire numbers 1 and 2, used by the slot's repeated field 4.
     */
    public enum InteractionType implements Internal.EnumLite {
        SURFING(0, 1),
        DOWNLOAD(1, 2);
        
        public static final int DOWNLOAD_VALUE = 2;
        public static final int SURFING_VALUE = 1;
        private static Internal.EnumLiteMap<InteractionType> internalValueMap = new InteractionTypeEnumMap();
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns SURFING for 1, DOWNLOAD for 2 and null otherwise; the slot parser skips the null
         * entries.
         */
        public static InteractionType valueOf(int value) {
            if (value == 1) {
                return SURFING;
            }
            if (value != 2) {
                return null;
            }
            return DOWNLOAD;
        }

        public static Internal.EnumLiteMap<InteractionType> internalGetValueMap() {
            return internalValueMap;
        }

        private InteractionType(int index, int value) {
            this.value = value;
        }
    }
}
