/*
 * Defines two immutable protobuf-lite messages: a book record, and the chapter record that the
 * book repeats. Each has its own parser and its own mutable builder. Bytes come in through PARSER,
 * whose parsePartialFrom calls a private constructor that reads tagged fields until end of input
 * and sets one presence bit for each field it sees. Bytes go out through getSerializedSize and
 * writeTo, which emit only the fields whose bit is set, in ascending field-number order. Builders
 * collect values, buildUnchecked copies those values and their bits into a new message, and
 * mergeBook or mergeChapter copies over only the fields the other message has.
 */
package com.baidu.searchbox.story.data;

import com.google.protobuf.AbstractParser;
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
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only nested types; every member reachable from outside is a static nested class or
 * interface of Book.
 */
public final class BookProto {
    /**
     * Declares no accessors, so code typed against this interface can call only the base
     * MessageLiteOrBuilder methods.
     */
    public interface BookOrBuilder
            extends MessageLiteOrBuilder {

    }

    /**
     * Immutable once its constructor returns: the parsing constructor and buildUnchecked are the
     * only places that assign its fields, and the other members only read them or swap a string
     * field between String and ByteString form.
     */
    public   static final class Book extends
            GeneratedMessageLite implements BookOrBuilder {
        // Use Book.newBuilder() to construct.
        private Book(GeneratedMessageLite.Builder builder) {
            // Leaves every field at its Java default; buildUnchecked assigns each field and the
            // bit mask right after this call returns, before the message escapes.
            super(builder);

        }
        /**
         * Used only for the shared default instance; reference fields stay null until the static
         * block below runs initFields.
         */
        private Book(boolean noInit) {

        }

        /**
         * Built through the no-init constructor, so it has no presence bits set and holds the
         * empty defaults once the static block has run.
         */
        private static final Book defaultInstance = new Book(true);

        static {
            // Must run before any getter is used on the default instance, or getChaptersCount
            // would dereference a null list and the string getters would cast null.
            defaultInstance.initFields();
        }

        /**
         * Returns one shared singleton; mergeBook compares against it by identity to skip merging
         * an empty message.
         */
        public static Book getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Instance-side route to the same singleton, used by getDefaultInstanceForType.
         */
        public Book getDefault() {
            return defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefault();
        }

        /**
         * Reads fields until end of input. A field number that appears more than once keeps its
         * last value, except chapters, which appends each occurrence.
         */
        private Book(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the defaults so that any field missing from the input reads as an empty
            // string, zero, false or an empty list.
            initFields();
            // Local bit 0x20 here only records that chapters_ has been replaced with a growable
            // ArrayList; it is separate from bitField0_, where bit 0x20 means sequence is present.
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    // A tag packs (field number << 3) | wire type, and readTag yields 0 at end of
                    // input, which the case below turns into the loop exit.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Skips any tag not listed below, including a known field number sent
                            // with an unexpected wire type; for example field 3 sent
                            // length-delimited arrives as tag 26 and is skipped here. A false
                            // result (end-group tag) also stops the loop.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 10 = (1 << 3) | 2, meaning field 1 as length-delimited bytes; the raw
                        // ByteString is stored and decoded to a String only when getId is first
                        // called.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            title_ = input.readBytes();
                            break;
                        }
                        // 24 = (3 << 3) | 0, meaning field 3 as a varint read into a 32-bit int.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            count_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            description_ = input.readBytes();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            // 40 = (5 << 3) | 0; any nonzero varint reads as true.
                            stable_ = input.readBool();
                            break;
                        }
                        case 50: {
                            // The first chapter swaps the shared immutable empty list for a
                            // private ArrayList; later chapters append to that same list.
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                chapters_ = new ArrayList<Chapter2>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            // Reads a length prefix, then parses exactly that many bytes as one
                            // nested chapter through Chapter2.PARSER.
                            chapters_.add(input.readMessage(Chapter2.PARSER, extensionRegistry));
                            break;
                        }
                        case 56: {
                            // Field 7 (tag 56 = (7 << 3) | 0) takes message bit 0x20, because
                            // chapters has no presence bit and the bits stay packed.
                            bitField0_ |= 0x00000020;
                            sequence_ = input.readInt32();
                            break;
                        }
                        case 66: {
                            // Field 8 (tag 66 = (8 << 3) | 2) takes message bit 0x40.
                            bitField0_ |= 0x00000040;
                            remark_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message so a caller such as BookBuilder.mergeFrom
                // can still recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps any other I/O failure in the protobuf exception type and attaches the same
                // partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so every message that leaves this
                // constructor, even a partial one, holds an unmodifiable chapter list.
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    chapters_ = Collections.unmodifiableList(chapters_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser used by parseFrom, BookBuilder.mergeFrom and getParserForType.
         */
        public static Parser<Book> PARSER = new BookParser();

        /** Reads a Book from the wire format through the parsing constructor. */
        static final class BookParser extends AbstractParser<Book> {
            /**
             * Performs no initialization check; AbstractParser's parseFrom variants call this and
             * then check isInitialized, which always passes for this type.
             */
            @Override
            public Book parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Book(input, extensionRegistry);
            }
        }

        @Override
        public Parser<Book> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 id, 0x02 title, 0x04 count, 0x08 description, 0x10 stable, 0x20
         * sequence, 0x40 remark. writeTo and getSerializedSize consult these bits rather than the
         * field values.
         */
        private int bitField0_;
        private Object id_;
        /**
         * True only if field 1 was parsed or set on the builder; a value equal to the default ""
         * still counts as present if its bit was set.
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns the cached String if there is one; otherwise decodes the stored bytes as UTF-8.
         */
        public String getId() {
            Object ref = id_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caches the String only when the bytes are valid UTF-8. Invalid bytes keep their
                // ByteString form, so writeTo re-emits the exact original bytes, while each call
                // here decodes again with replacement characters.
                if (bs.isValidUtf8()) {
                    id_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a String value once and caches the ByteString, so repeated getSerializedSize and
         * writeTo calls do not re-encode; the field may later flip back to String through getId.
         */
        public ByteString getIdBytes() {
            Object ref = id_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private Object title_;
        public boolean hasTitle() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Title is exposed only as bytes here; the conversion and caching work the same way as
         * getIdBytes.
         */
        public ByteString getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private int count_;
        public boolean hasCount() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * Returns 0 when field 3 is absent; hasCount is the only way to tell an absent value from
         * an explicit 0.
         */
        public int getCount() {
            return count_;
        }

        private Object description_;
        public boolean hasDescription() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * Same lazy String-to-ByteString caching as getIdBytes, for field 4.
         */
        public ByteString getDescriptionBytes() {
            Object ref = description_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                description_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private boolean stable_;
        public boolean hasStable() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * Returns false when field 5 is absent; check hasStable to tell an absent value from an
         * explicit false.
         */
        public boolean getStable() {
            return stable_;
        }

        /**
         * Has no presence bit, so an empty list means that no field-6 entries exist. After parsing
         * or building, the list is unmodifiable, and callers get that same list back.
         */
        private List<Chapter2> chapters_;
        public List<Chapter2> getChaptersList() {
            return chapters_;
        }
        public int getChaptersCount() {
            // Counts the list held by this message, which is 0 for the default instance.
            return chapters_.size();
        }

        private int sequence_;
        public boolean hasSequence() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * Reads the value guarded by message bit 0x20, which carries builder bit 0x40.
         */
        public int getSequence() {
            return sequence_;
        }

        private Object remark_;
        public boolean hasRemark() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * Same decode-and-cache rule as getId: the decoded String is kept only when the stored
         * bytes are valid UTF-8.
         */
        public String getRemark() {
            Object ref = remark_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    remark_ = s;
                }
                return s;
            }
        }
        /**
         * Same lazy String-to-ByteString caching as getIdBytes, for field 8.
         */
        public ByteString getRemarkBytes() {
            Object ref = remark_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                remark_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Gives every field its empty default without touching bitField0_, so all fields still
         * read as absent afterwards.
         */
        private void initFields() {
            id_ = "";
            title_ = "";
            count_ = 0;
            description_ = "";
            stable_ = false;
            // Uses the shared immutable empty list; the parsing constructor and the builder
            // replace it rather than add to it.
            chapters_ = Collections.emptyList();
            sequence_ = 0;
            remark_ = "";
        }
        /**
         * -1 means not yet computed, 1 means initialized; 0 is never stored because there are no
         * required fields.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // Answers from the cache after the first call.
            if (isInitialized != -1) return isInitialized == 1;

            // With no required fields to check, the first call stores 1 and the result is always
            // true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computes and memoizes the total size first, so nested chapter sizes are cached
            // before writeMessage writes their length prefixes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes fields in ascending field-number order, each only if its presence bit is
                // set, matching the order summed in getSerializedSize.
                output.writeBytes(1, getIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getTitleBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, count_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBool(5, stable_);
            }
            // Writes each chapter as its own field-6 entry with a length prefix; an empty list
            // writes nothing.
            for (int i = 0; i < chapters_.size(); i++) {
                output.writeMessage(6, chapters_.get(i));
            }
            // Tests message bit 0x20 for sequence, not the builder bit 0x40.
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(7, sequence_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(8, getRemarkBytes());
            }
        }

        /**
         * -1 means not yet computed; once set it is never cleared, since the message does not
         * change after construction.
         */
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached size on later calls; this is sound only because no field value
            // changes after construction.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Tag byte plus length varint plus payload; for example, id "abc" gives 1 + 1 + 3
                // = 5 bytes.
                size += CodedOutputStream
                        .computeBytesSize(1, getIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getTitleBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Tag byte plus varint; for example, count 300 gives 1 + 2 = 3 bytes, while a
                // negative count such as -1 is sign-extended to 10 varint bytes, giving 11.
                size += CodedOutputStream
                        .computeInt32Size(3, count_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // Always 2 bytes when present: one tag byte and one byte for the value.
                size += CodedOutputStream
                        .computeBoolSize(5, stable_);
            }
            for (int i = 0; i < chapters_.size(); i++) {
                // Each chapter adds its tag, its length varint and its own memoized serialized
                // size.
                size += CodedOutputStream
                        .computeMessageSize(6, chapters_.get(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(7, sequence_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getRemarkBytes());
            }
            // Cached so that the call at the start of writeTo, and any later calls, reuse this
            // sum.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Delegates Java serialization to the base class's replacement object.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Reads the whole stream as one message through PARSER; both malformed bytes and I/O
         * failures surface as InvalidProtocolBufferException.
         */
        public static Book parseFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        /**
         * Collects field values and presence bits before buildUnchecked turns them into an
         * immutable Book; not safe to share across threads, since setters and merges mutate its
         * fields in place.
         */
        public static final class BookBuilder extends
                GeneratedMessageLite.Builder
                implements BookOrBuilder {
            /**
             * Builder bits: 0x01 id, 0x02 title, 0x04 count, 0x08 description, 0x10 stable, 0x20
             * chapter list privately mutable, 0x40 sequence, 0x80 remark.
             */
            private int bitField0_;
            private int count_;
            private int sequence_;
            private boolean stable_;
            private Object id_ = "";
            private Object title_ = "";
            private Object description_ = "";
            /**
             * Starts as the shared immutable empty list; ensureChaptersIsMutable copies it before
             * the first add.
             */
            private List<Chapter2> chapters_ = Collections.emptyList();
            private Object remark_ = "";

            /**
             * Same result as buildChecked.
             */
            @Override
            public Book build() {
                Book result = buildUnchecked();
                // isInitialized on Book always returns true, so this throw is never reached with
                // the shown message code.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Skips the initialization check entirely and returns the same kind of message as
             * build.
             */
            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            /**
             * The argument is cast to Book, so passing any other message type throws
             * ClassCastException.
             */
            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeBook((Book) other);
            }

            // Construct using Book.newBuilder()
            private BookBuilder() {
                // The method it calls has an empty body, so construction leaves every field at its
                // declared initializer.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static BookBuilder create() {
                return new BookBuilder();
            }

            /**
             * Resets every value to the same default the message uses, and clears the matching
             * builder bit, including 0x80 for remark.
             */
            @Override
            public BookBuilder clear() {
                super.clear();
                id_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                title_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                count_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                description_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                stable_ = false;
                bitField0_ = (bitField0_ & ~0x00000010);
                // Clearing 0x20 here marks the empty list as shared, so the next add copies it
                // instead of writing into Collections.emptyList.
                chapters_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);
                sequence_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                remark_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            /**
             * Builds a snapshot and merges it into a fresh builder. As a side effect, this
             * builder's chapter list is frozen and shared, so its next add copies it first.
             */
            @Override
            public BookBuilder clone() {
                return create().mergeBook(buildUnchecked());
            }

            @Override
            public Book getDefaultInstanceForType() {
                return Book.getDefaultInstance();
            }

            /**
             * Identical to build; kept as a separately named entry point.
             */
            public Book buildChecked() {
                Book result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Copies values and translated bits into a new Book. Value fields are copied whether
             * or not their bit is set, so an unset field carries its builder default.
             */
            public Book buildUnchecked() {
                Book result = new Book(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Copies the raw String or ByteString reference without converting it.
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.title_ = title_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.count_ = count_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.description_ = description_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.stable_ = stable_;
                // Freezes the builder's list and drops its mutable bit, so the built message and
                // this builder can share one list; any later addChapters call then copies it
                // first.
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    chapters_ = Collections.unmodifiableList(chapters_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.chapters_ = chapters_;
                // builder bits 0x40 and 0x80 map to message bits 0x20 and 0x40
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    // The shift exists because builder bit 0x20 is taken by the chapter-list
                    // mutability flag, so each field after chapters sits one bit higher in the
                    // builder than in the message.
                    to_bitField0_ |= 0x00000020;
                }
                // Sequence is copied whether or not its bit is set, like the other value fields.
                result.sequence_ = sequence_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.remark_ = remark_;
                // The message bits are written in one step after all fields are copied, and the
                // message leaves this method already complete.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites each field that other has present and appends other's chapters; fields
             * absent in other keep this builder's values. For example, with count 5 here and count
             * 7 with no title in other, the result has count 7 and an unchanged title.
             */
            public BookBuilder mergeBook(Book other) {
                // Identity check against the shared empty instance; a different message that
                // happens to be empty is still walked field by field, with the same net effect.
                if (other == Book.getDefaultInstance()) return this;
                if (other.hasId()) {
                    bitField0_ |= 0x00000001;
                    // Takes other's raw String or ByteString reference directly, avoiding any
                    // UTF-8 conversion.
                    id_ = other.id_;

                }
                if (other.hasTitle()) {
                    bitField0_ |= 0x00000002;
                    title_ = other.title_;

                }
                if (other.hasCount()) {
                    // Goes through the setter, which sets builder bit 0x04.
                    setCount(other.getCount());
                }
                if (other.hasDescription()) {
                    bitField0_ |= 0x00000008;
                    description_ = other.description_;

                }
                if (other.hasStable()) {
                    setStable(other.getStable());
                }
                // Merges chapters only when other has some; an empty list in other leaves this
                // builder's list untouched.
                if (!other.chapters_.isEmpty()) {
                    if (chapters_.isEmpty()) {
                        // Adopts other's unmodifiable list without copying, and clears the mutable
                        // bit so that a later add copies it rather than writing into it.
                        chapters_ = other.chapters_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        // Otherwise appends to a private copy; for example, 2 existing chapters
                        // plus 3 from other gives 5, in that order.
                        ensureChaptersIsMutable();
                        chapters_.addAll(other.chapters_);
                    }

                }
                if (other.hasSequence()) {
                    // setSequence sets builder bit 0x40, which buildUnchecked maps to message bit
                    // 0x20.
                    setSequence(other.getSequence());
                }
                if (other.hasRemark()) {
                    // Remark uses builder bit 0x80, one position above its message bit 0x40.
                    bitField0_ |= 0x00000080;
                    remark_ = other.remark_;

                }
                return this;
            }

            /**
             * Parses one Book from the stream and merges it into this builder.
             */
            @Override
            public BookBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Book parsedMessage = null;
                try {
                    parsedMessage = Book.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the fields read so far are still merged in by the finally
                    // block before the exception propagates.
                    parsedMessage = (Book) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        // Runs on both success and failure whenever any message was obtained, so a
                        // partial parse still updates this builder.
                        mergeBook(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Always true, because the message type has no required fields.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Sets builder bit 0x04, so the value is written even when it is 0.
             */
            public BookBuilder setCount(int value) {
                bitField0_ |= 0x00000004;
                count_ = value;

                return this;
            }

            /**
             * Sets builder bit 0x10, so an explicit false still counts as present.
             */
            public BookBuilder setStable(boolean value) {
                bitField0_ |= 0x00000010;
                stable_ = value;

                return this;
            }

            /**
             * Copy-on-write step: while bit 0x20 is clear, the list may be shared with a built
             * message or be the immutable empty list, so it is copied into a fresh ArrayList
             * before any change.
             */
            private void ensureChaptersIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    chapters_ = new ArrayList<Chapter2>(chapters_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * Counts the builder's current list, whether it is still shared or already a private
             * copy.
             */
            public int getChaptersCount() {
                return chapters_.size();
            }
            /**
             * Rejects null before copying, so a null argument leaves the list unchanged.
             */
            public BookBuilder addChapters(Chapter2 value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureChaptersIsMutable();
                chapters_.add(value);

                return this;
            }
            public BookBuilder addAllChapters(
                    Iterable<? extends Chapter2> values) {
                // Makes the list private before the library helper appends the given values to it.
                ensureChaptersIsMutable();
                GeneratedMessageLite.Builder.addAll(values, chapters_);

                return this;
            }

            public BookBuilder setSequence(int value) {
                // Uses builder bit 0x40; the message carries this as bit 0x20 once built.
                bitField0_ |= 0x00000040;
                sequence_ = value;

                return this;
            }

            /**
             * Stores the String as given; conversion to bytes happens only when the built message
             * is serialized.
             */
            public BookBuilder setRemark(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                remark_ = value;

                return this;
            }
        }

        /**
         * Every new builder starts from the declared field initializers, which match initFields.
         */
        public static BookBuilder newBuilder() { return BookBuilder.create(); }

        /**
         * Pre-fills a builder with every present field of prototype; the prototype's chapter list
         * is adopted rather than copied.
         */
        public static BookBuilder newBuilder(Book prototype) {
            return newBuilder().mergeBook(prototype);
        }

        @Override
        public BookBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a new builder holding this message's present fields, leaving this message
         * unchanged.
         */
        @Override
        public BookBuilder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Declares no accessors of its own, so it only ties the chapter message and its builder to
         * the base interface.
         */
        public interface ChapterOrBuilder
                extends MessageLiteOrBuilder {

        }

        /**
         * Holds one chapter's fields, each with a presence bit. It is immutable in the same way as
         * Book, and is parsed on its own or as a field-6 entry inside Book.
         */
        public   static final class Chapter2 extends
                GeneratedMessageLite
                implements ChapterOrBuilder {
            // Use Chapter2.newBuilder() to construct.
            private Chapter2(GeneratedMessageLite.Builder builder) {
                // Fields stay at Java defaults until ChapterBuilder.buildUnchecked assigns them
                // right after this call.
                super(builder);

            }
            /**
             * Used only for the shared default instance, whose fields are filled by the static
             * block below.
             */
            private Chapter2(boolean noInit) {

            }

            /**
             * The shared empty chapter, with no presence bits set and mergeChapter's
             * identity-check target.
             */
            private static final Chapter2 defaultInstance = new Chapter2(true);

            static {
                // Fills the default instance's fields so that its getters return the defaults
                // instead of failing on null references.
                defaultInstance.initFields();
            }

            public static Chapter2 getDefaultInstance() {
                return defaultInstance;
            }

            public Chapter2 getDefault() {
                return defaultInstance;
            }

            @Override
            public MessageLite getDefaultInstanceForType() {
                return getDefault();
            }

            /**
             * Reads fields until end of input; a repeated field number keeps the last value.
             */
            private Chapter2(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Presets the defaults, including "1" for free and "0" for price, so a chapter
                // without those fields still reads them.
                initFields();
                boolean done = false;
                try {
                    while (!done) {
                        // Field numbers here start at 2, so a field-1 entry (for example tag 10)
                        // falls to the default branch and is skipped.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 18 = (2 << 3) | 2, meaning field 2 as length-delimited bytes, kept
                            // raw until getChapterId decodes it.
                            case 18: {
                                bitField0_ |= 0x00000001;
                                chapterId_ = input.readBytes();
                                break;
                            }
                            case 26: {
                                bitField0_ |= 0x00000002;
                                chapterName_ = input.readBytes();
                                break;
                            }
                            case 34: {
                                bitField0_ |= 0x00000004;
                                url_ = input.readBytes();
                                break;
                            }
                            // 40 = (5 << 3) | 0, meaning field 5 as a varint.
                            case 40: {
                                bitField0_ |= 0x00000008;
                                index_ = input.readInt32();
                                break;
                            }
                            case 48: {
                                bitField0_ |= 0x00000010;
                                volume_ = input.readInt32();
                                break;
                            }
                            case 58: {
                                bitField0_ |= 0x00000020;
                                displayName_ = input.readBytes();
                                break;
                            }
                            case 64: {
                                bitField0_ |= 0x00000040;
                                chapterType_ = input.readInt32();
                                break;
                            }
                            // Field 9 is read as raw bytes and decoded only by getFree, even
                            // though its default is set as a String.
                            case 74: {
                                bitField0_ |= 0x00000080;
                                free_ = input.readBytes();
                                break;
                            }
                            case 82: {
                                bitField0_ |= 0x00000100;
                                price_ = input.readBytes();
                                break;
                            }
                            // 88 = (11 << 3) | 0; read as a 64-bit varint, unlike the 32-bit
                            // integer fields.
                            case 88: {
                                bitField0_ |= 0x00000200;
                                updateTime_ = input.readInt64();
                                break;
                            }
                            // 96 = (12 << 3) | 0, the highest field this message reads; all its
                            // tags still fit in one byte.
                            case 96: {
                                bitField0_ |= 0x00000400;
                                purchase_ = input.readInt32();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partial chapter for ChapterBuilder.mergeFrom, which merges it
                    // before rethrowing.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    // There is no repeated field to freeze, so only the extension step runs here.
                    makeExtensionsImmutable();
                }
            }

            /**
             * Shared parser, also used by Book's parsing constructor for each nested chapter.
             */
            public static Parser<Chapter2> PARSER = new ChapterParser();

            /** Reads a Chapter2 from the wire format through the parsing constructor. */
            static final class ChapterParser extends AbstractParser<Chapter2> {
                /**
                 * Performs no initialization check; isInitialized always passes for this type
                 * anyway.
                 */
                @Override
                public Chapter2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Chapter2(input, extensionRegistry);
                }
            }

            @Override
            public Parser<Chapter2> getParserForType() {
                return PARSER;
            }

            /**
             * Eleven presence bits, 0x001 through 0x400, in field order from chapterId up to
             * purchase.
             */
            private int bitField0_;
            private Object chapterId_;
            public boolean hasChapterId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Decodes stored bytes and caches the String only when they are valid UTF-8, so
             * invalid input is re-serialized byte for byte.
             */
            public String getChapterId() {
                Object ref = chapterId_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        chapterId_ = s;
                    }
                    return s;
                }
            }
            /**
             * Caches the encoded bytes so that sizing and writing encode the String only once.
             */
            public ByteString getChapterIdBytes() {
                Object ref = chapterId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    chapterId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            private Object chapterName_;
            public boolean hasChapterName() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public String getChapterName() {
                Object ref = chapterName_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        chapterName_ = s;
                    }
                    return s;
                }
            }
            public ByteString getChapterNameBytes() {
                Object ref = chapterName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    chapterName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            private Object url_;
            public boolean hasUrl() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public String getUrl() {
                Object ref = url_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        url_ = s;
                    }
                    return s;
                }
            }
            public ByteString getUrlBytes() {
                Object ref = url_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    url_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            private int index_;
            public boolean hasIndex() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * Returns 0 when field 5 is absent; use hasIndex to tell that apart from an explicit
             * 0.
             */
            public int getIndex() {
                return index_;
            }

            private int volume_;
            public boolean hasVolume() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * Returns 0 when field 6 is absent; hasVolume tells the two apart.
             */
            public int getVolume() {
                return volume_;
            }

            private Object displayName_;
            public boolean hasDisplayName() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public String getDisplayName() {
                Object ref = displayName_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        displayName_ = s;
                    }
                    return s;
                }
            }
            public ByteString getDisplayNameBytes() {
                Object ref = displayName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    displayName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            private int chapterType_;
            public boolean hasChapterType() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * Returns 0 when field 8 is absent.
             */
            public int getChapterType() {
                return chapterType_;
            }

            private Object free_;
            public boolean hasFree() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            /**
             * A chapter without field 9 returns the default "1" here, while hasFree stays false
             * and writeTo omits the field.
             */
            public String getFree() {
                Object ref = free_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        free_ = s;
                    }
                    return s;
                }
            }
            public ByteString getFreeBytes() {
                Object ref = free_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    free_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            private Object price_;
            public boolean hasPrice() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            /**
             * A chapter without field 10 returns the default "0", with hasPrice false.
             */
            public String getPrice() {
                Object ref = price_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        price_ = s;
                    }
                    return s;
                }
            }
            public ByteString getPriceBytes() {
                Object ref = price_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    price_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Stored as a 64-bit value because field 11 is read with readInt64.
             */
            private long updateTime_;
            public boolean hasUpdateTime() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            public long getUpdateTime() {
                return updateTime_;
            }

            private int purchase_;
            public boolean hasPurchase() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            public int getPurchase() {
                return purchase_;
            }

            /**
             * Sets value defaults without touching bitField0_, so every field still reads as
             * absent.
             */
            private void initFields() {
                chapterId_ = "";
                chapterName_ = "";
                url_ = "";
                index_ = 0;
                volume_ = 0;
                displayName_ = "";
                chapterType_ = 0;
                // The nonempty string defaults for free and price are matched by the builder's
                // initializers and by clear.
                free_ = "1";
                price_ = "0";
                updateTime_ = 0L;
                purchase_ = 0;
            }
            /**
             * -1 means not yet computed, 1 means initialized; there are no required fields to
             * fail.
             */
            private byte memoizedIsInitialized = -1;
            @Override
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) return isInitialized == 1;

                // Stores 1 on the first call and returns true; later calls read the cache.
                memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                // Memoizes the size first, so Book's computeMessageSize and writeMessage calls
                // reuse it.
                getSerializedSize();
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // Field numbers written here are 2 through 12, the same numbers the parsing
                    // constructor reads.
                    output.writeBytes(2, getChapterIdBytes());
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeBytes(3, getChapterNameBytes());
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeBytes(4, getUrlBytes());
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    output.writeInt32(5, index_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeInt32(6, volume_);
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    output.writeBytes(7, getDisplayNameBytes());
                }
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    output.writeInt32(8, chapterType_);
                }
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    output.writeBytes(9, getFreeBytes());
                }
                if (((bitField0_ & 0x00000100) == 0x00000100)) {
                    output.writeBytes(10, getPriceBytes());
                }
                if (((bitField0_ & 0x00000200) == 0x00000200)) {
                    // Written with the int64 encoding, matching readInt64 on the read side.
                    output.writeInt64(11, updateTime_);
                }
                if (((bitField0_ & 0x00000400) == 0x00000400)) {
                    output.writeInt32(12, purchase_);
                }
            }

            /**
             * Cached once; correct only because the chapter's values do not change after
             * construction.
             */
            private int memoizedSerializedSize = -1;
            @Override
            public int getSerializedSize() {
                int size = memoizedSerializedSize;
                // The first call sums the fields; later calls return the cache, including the
                // calls Book makes while sizing and writing.
                if (size != -1) return size;

                size = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // For example, a 4-byte chapterId gives 1 tag byte + 1 length byte + 4 = 6
                    // bytes.
                    size += CodedOutputStream
                            .computeBytesSize(2, getChapterIdBytes());
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    size += CodedOutputStream
                            .computeBytesSize(3, getChapterNameBytes());
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    size += CodedOutputStream
                            .computeBytesSize(4, getUrlBytes());
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    size += CodedOutputStream
                            .computeInt32Size(5, index_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    size += CodedOutputStream
                            .computeInt32Size(6, volume_);
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    size += CodedOutputStream
                            .computeBytesSize(7, getDisplayNameBytes());
                }
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    size += CodedOutputStream
                            .computeInt32Size(8, chapterType_);
                }
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    size += CodedOutputStream
                            .computeBytesSize(9, getFreeBytes());
                }
                if (((bitField0_ & 0x00000100) == 0x00000100)) {
                    size += CodedOutputStream
                            .computeBytesSize(10, getPriceBytes());
                }
                if (((bitField0_ & 0x00000200) == 0x00000200)) {
                    // For example, updateTime 1 gives 1 + 1 = 2 bytes; larger values take up to 10
                    // varint bytes.
                    size += CodedOutputStream
                            .computeInt64Size(11, updateTime_);
                }
                if (((bitField0_ & 0x00000400) == 0x00000400)) {
                    size += CodedOutputStream
                            .computeInt32Size(12, purchase_);
                }
                // Cached for reuse by writeTo and by the enclosing Book's size sum.
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Delegates Java serialization to the base class's replacement object.
             */
            @Override
            protected Object writeReplace()
                    throws ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Returns a new, empty chapter builder; it does not copy this message's fields.
             */
            @Override
            public ChapterBuilder newBuilderForType() { return newBuilder(); }

            public static ChapterBuilder newBuilder() { return ChapterBuilder.create(); }


            /**
             * Pre-fills a builder with every present field of prototype.
             */
            public static ChapterBuilder newBuilder(Chapter2 prototype) {
                return newBuilder().mergeChapter(prototype);
            }
            /**
             * Returns a new builder holding this chapter's present fields; the chapter itself is
             * unchanged.
             */
            @Override
            public ChapterBuilder toBuilder() { return newBuilder(this); }


            /**
             * Collects chapter values and presence bits. Its bits use the same positions as the
             * message, so buildUnchecked copies each bit without remapping.
             */
            public static final class ChapterBuilder extends
                    GeneratedMessageLite.Builder
                    implements ChapterOrBuilder {
                private long updateTime_;
                private int purchase_;
                private int bitField0_;
                private int index_;
                private int volume_;
                private int chapterType_;
                /**
                 * String fields start as Strings and may hold a ByteString after a merge from a
                 * parsed chapter.
                 */
                private Object chapterId_ = "";
                private Object chapterName_ = "";
                private Object url_ = "";
                private Object displayName_ = "";
                /**
                 * These defaults match the message's initFields, so an unset field builds to the
                 * same value a parsed chapter would show.
                 */
                private Object free_ = "1";
                private Object price_ = "0";

                /**
                 * Same result as buildChecked; the check always passes because isInitialized
                 * returns true.
                 */
                @Override
                public Chapter2 build() {
                    Chapter2 result = buildUnchecked();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Returns the same kind of chapter as build, but skips the initialization check.
                 */
                @Override
                public MessageLite buildPartial() {
                    return buildUnchecked();
                }

                /**
                 * The argument is cast to Chapter2, so any other message type throws
                 * ClassCastException.
                 */
                @Override
                public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                    return mergeChapter((Chapter2) other);
                }

                // Construct using Book.Chapter2.newBuilder()
                private ChapterBuilder() {
                    // The method it calls has an empty body, so fields keep their declared
                    // initializers.
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static ChapterBuilder create() {
                    return new ChapterBuilder();
                }

                /**
                 * Restores each value to its message default and clears the matching bit, covering
                 * all eleven bits.
                 */
                @Override
                public ChapterBuilder clear() {
                    super.clear();
                    chapterId_ = "";
                    bitField0_ = (bitField0_ & ~0x00000001);
                    chapterName_ = "";
                    bitField0_ = (bitField0_ & ~0x00000002);
                    url_ = "";
                    bitField0_ = (bitField0_ & ~0x00000004);
                    index_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000008);
                    volume_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000010);
                    displayName_ = "";
                    bitField0_ = (bitField0_ & ~0x00000020);
                    chapterType_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000040);
                    // Clear restores the nonempty defaults "1" and "0", not empty strings.
                    free_ = "1";
                    bitField0_ = (bitField0_ & ~0x00000080);
                    price_ = "0";
                    bitField0_ = (bitField0_ & ~0x00000100);
                    updateTime_ = 0L;
                    bitField0_ = (bitField0_ & ~0x00000200);
                    purchase_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000400);
                    return this;
                }

                /**
                 * Builds a snapshot of this builder and merges it into a fresh builder; with no
                 * list fields, nothing here is shared mutably.
                 */
                @Override
                public ChapterBuilder clone() {
                    return create().mergeChapter(buildUnchecked());
                }

                @Override
                public Chapter2 getDefaultInstanceForType() {
                    return Chapter2.getDefaultInstance();
                }

                /**
                 * Identical to build; kept as a separately named entry point.
                 */
                public Chapter2 buildChecked() {
                    Chapter2 result = buildUnchecked();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(
                                result);
                    }
                    return result;
                }

                /**
                 * Copies every value, set or not, into a new chapter, along with a bit mask equal
                 * to this builder's bits.
                 */
                public Chapter2 buildUnchecked() {
                    Chapter2 result = new Chapter2(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    // Copies the raw String or ByteString reference without converting it.
                    result.chapterId_ = chapterId_;
                    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.chapterName_ = chapterName_;
                    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                        to_bitField0_ |= 0x00000004;
                    }
                    result.url_ = url_;
                    if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                        to_bitField0_ |= 0x00000008;
                    }
                    result.index_ = index_;
                    if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                        to_bitField0_ |= 0x00000010;
                    }
                    result.volume_ = volume_;
                    if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                        to_bitField0_ |= 0x00000020;
                    }
                    result.displayName_ = displayName_;
                    if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                        to_bitField0_ |= 0x00000040;
                    }
                    result.chapterType_ = chapterType_;
                    if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                        to_bitField0_ |= 0x00000080;
                    }
                    result.free_ = free_;
                    if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                        to_bitField0_ |= 0x00000100;
                    }
                    result.price_ = price_;
                    if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                        to_bitField0_ |= 0x00000200;
                    }
                    result.updateTime_ = updateTime_;
                    if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                        to_bitField0_ |= 0x00000400;
                    }
                    result.purchase_ = purchase_;
                    // Writes the bits last; the chapter is complete before it is returned.
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Overwrites each field that other has present and leaves the rest as they are.
                 */
                public ChapterBuilder mergeChapter(Chapter2 other) {
                    // Identity check against the empty default; any other empty chapter still
                    // merges with no effect.
                    if (other == Chapter2.getDefaultInstance()) return this;
                    if (other.hasChapterId()) {
                        bitField0_ |= 0x00000001;
                        // Takes other's raw reference, so a chapter that was parsed but never read
                        // passes its bytes through unconverted.
                        chapterId_ = other.chapterId_;

                    }
                    if (other.hasChapterName()) {
                        bitField0_ |= 0x00000002;
                        chapterName_ = other.chapterName_;

                    }
                    if (other.hasUrl()) {
                        bitField0_ |= 0x00000004;
                        url_ = other.url_;

                    }
                    if (other.hasIndex()) {
                        // Goes through the setter, which sets bit 0x008.
                        setIndex(other.getIndex());
                    }
                    if (other.hasVolume()) {
                        setVolume(other.getVolume());
                    }
                    if (other.hasDisplayName()) {
                        bitField0_ |= 0x00000020;
                        displayName_ = other.displayName_;

                    }
                    if (other.hasChapterType()) {
                        setChapterType(other.getChapterType());
                    }
                    // Copies the value only when other marks it present, so other's default "1"
                    // never overrides a value set here.
                    if (other.hasFree()) {
                        bitField0_ |= 0x00000080;
                        free_ = other.free_;

                    }
                    if (other.hasPrice()) {
                        bitField0_ |= 0x00000100;
                        price_ = other.price_;

                    }
                    if (other.hasUpdateTime()) {
                        setUpdateTime(other.getUpdateTime());
                    }
                    if (other.hasPurchase()) {
                        setPurchase(other.getPurchase());
                    }
                    return this;
                }

                /**
                 * Parses one chapter from the stream and merges it into this builder.
                 */
                @Override
                public ChapterBuilder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    Chapter2 parsedMessage = null;
                    try {
                        parsedMessage = Chapter2.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // Takes the partial chapter from the exception so the fields read before
                        // the failure are still merged.
                        parsedMessage = (Chapter2) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            // Runs on success and on failure whenever a chapter was obtained.
                            mergeChapter(parsedMessage);
                        }
                    }
                    return this;
                }

                /**
                 * Always true, because the chapter has no required fields.
                 */
                @Override
                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * Unlike the message getter, this caches the decoded String even when the bytes
                 * are not valid UTF-8, so replacement characters become the stored value from then
                 * on.
                 */
                public String getChapterId() {
                    Object ref = chapterId_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        chapterId_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * Rejects null before changing any state; the value is stored as a String and
                 * encoded only during serialization.
                 */
                public ChapterBuilder setChapterId(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000001;
                    chapterId_ = value;

                    return this;
                }

                /**
                 * Same null check and bit pattern as setChapterId, using bit 0x002.
                 */
                public ChapterBuilder setChapterName(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    chapterName_ = value;

                    return this;
                }

                /**
                 * Stores the given String under bit 0x004 after the null check.
                 */
                public ChapterBuilder setUrl(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000004;
                    url_ = value;

                    return this;
                }

                /**
                 * Returns the builder's current value, which is 0 if it was never set.
                 */
                public int getIndex() {
                    return index_;
                }
                /**
                 * Sets bit 0x008, so an explicit 0 is still written.
                 */
                public ChapterBuilder setIndex(int value) {
                    bitField0_ |= 0x00000008;
                    index_ = value;

                    return this;
                }

                public int getVolume() {
                    return volume_;
                }
                /**
                 * Sets bit 0x010, so an explicit 0 is still written.
                 */
                public ChapterBuilder setVolume(int value) {
                    bitField0_ |= 0x00000010;
                    volume_ = value;

                    return this;
                }

                /**
                 * Null-checked like the other string setters; uses bit 0x020.
                 */
                public ChapterBuilder setDisplayName(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000020;
                    displayName_ = value;

                    return this;
                }

                /**
                 * Sets bit 0x040, so an explicit 0 is still written.
                 */
                public ChapterBuilder setChapterType(int value) {
                    bitField0_ |= 0x00000040;
                    chapterType_ = value;

                    return this;
                }

                /**
                 * Returns "1" when free was never set or merged, and caches any decoded bytes
                 * unconditionally, like getChapterId here.
                 */
                public String getFree() {
                    Object ref = free_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        free_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * Marks free present with bit 0x080; once the bit is set, even the value "1" is
                 * written.
                 */
                public ChapterBuilder setFree(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000080;
                    free_ = value;

                    return this;
                }

                /**
                 * Marks price present with bit 0x100; once the bit is set, even the value "0" is
                 * written.
                 */
                public ChapterBuilder setPrice(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000100;
                    price_ = value;

                    return this;
                }

                /**
                 * Sets bit 0x200; the value is written later with the 64-bit encoding.
                 */
                public ChapterBuilder setUpdateTime(long value) {
                    bitField0_ |= 0x00000200;
                    updateTime_ = value;

                    return this;
                }

                /**
                 * Returns the builder's current value, which is 0 if it was never set.
                 */
                public int getPurchase() {
                    return purchase_;
                }
                /**
                 * Sets bit 0x400, so an explicit 0 is still written.
                 */
                public ChapterBuilder setPurchase(int value) {
                    bitField0_ |= 0x00000400;
                    purchase_ = value;

                    return this;
                }
            }
        }
    }

}
