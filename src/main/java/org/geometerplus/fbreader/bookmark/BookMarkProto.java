/*
 * Defines two protocol buffer lite messages: a list message whose only field, number 1, repeats a
 * nested bookmark message, and that bookmark message with six string fields and one int32 field,
 * numbered 1 to 7. Bytes enter through each type's static PARSER, whose parsePartialFrom runs a
 * private constructor that reads tags until input ends and fills the fields directly. Every static
 * parseFrom and parseDelimitedFrom overload delegates to that parser. Values assembled in code go
 * through the nested Builder classes, whose buildPartial hands their field references to a new
 * message. Each message caches its encoded size and its initialization check, and a presence
 * bitmask decides which fields are written.
 */
package org.geometerplus.fbreader.bookmark;

import com.baidu.android.readersdk.NoProGuard;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types; it keeps no fields of its own.
 */
public final class BookMarkProto implements NoProGuard {
    /**
     * Private, so code outside this class cannot create an instance.
     */
    private BookMarkProto() {
    }

    /**
     * Empty because no extensions are declared here, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both BookMarkList and its Builder, so callers can read the
     * repeated bookmarks from either one without caring which they hold.
     */
    public interface BookMarkListOrBuilder extends MessageLiteOrBuilder {
        List<BookMarkList.BookMark> getBookmarksList();

        BookMarkList.BookMark getBookmarks(int index);

        int getBookmarksCount();
    }

    /**
     * Immutable message holding the repeated bookmarks under field number 1. It is created only by
     * the parsing constructor, by the noInit constructor for the default instance, or by
     * Builder.buildPartial, and this class never changes its list after construction.
     */
    public static final class BookMarkList extends GeneratedMessageLite implements BookMarkListOrBuilder {
        /**
         * Cached encoded size; -1 means not yet computed. getSerializedSize fills it on the first
         * call and returns it on later calls.
         */
        private int memoizedSerializedSize;
        public static final int BOOKMARKS_FIELD_NUMBER = 1;
        /**
         * Shared parser assigned in the static block; every static parseFrom and
         * parseDelimitedFrom overload below goes through it.
         */
        public static Parser<BookMarkList> PARSER;
        private static final long serialVersionUID = 0L;
        /**
         * Empty instance with no bookmarks, returned by getDefaultInstance and used by reference
         * in Builder.mergeFrom to skip work.
         */
        private static final BookMarkList defaultInstance;
        /**
         * Holds either Collections.emptyList() or an unmodifiable list. The parser wraps its own
         * list in the finally block, and the builder wraps or shares only immutable lists, so no
         * mutable list ends up here.
         */
        private List<BookMark> bookmarks_;
        /**
         * Cache for isInitialized: -1 means not yet checked and 1 means initialized; isInitialized
         * returns true once it holds 1.
         */
        private byte memoizedIsInitialized;

        /**
         * Used by Builder.buildPartial, which assigns bookmarks_ right after this call, so no
         * field setup happens here.
         */
        private BookMarkList(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Only the default instance is made this way; bookmarks_ stays null until the static block
         * calls initFields.
         */
        private BookMarkList(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static BookMarkList getDefaultInstance() {
            return defaultInstance;
        }

        public BookMarkList getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor behind PARSER. It starts from the empty default, reads tags until
         * the input ends, and appends one BookMark per field-1 entry; on failure the partly filled
         * message is attached to the exception.
         */
        private BookMarkList(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            // Records whether this constructor replaced the shared empty list with its own
            // ArrayList, which the finally block must then make unmodifiable.
            boolean mutable_bitField0_ = false;

            try {
                boolean done = false;

                while (!done) {
                    // readTag returns 0 at the end of the input, and case 0 then ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2, since 1 << 3 | 2 = 10, a
                        // length-delimited nested message. Each occurrence appends, so bookmarks
                        // keep their encoded order and duplicates are kept.
                        case 10:
                            // The first field-1 entry swaps the immutable empty list for a fresh
                            // ArrayList; adding to Collections.emptyList() would throw
                            // UnsupportedOperationException.
                            if (!(mutable_bitField0_ & true)) {
                                this.bookmarks_ = new ArrayList<BookMark>();
                                mutable_bitField0_ |= true;
                            }

                            // readMessage reads the length prefix and parses the nested bytes with
                            // BookMark.PARSER, limited to that length.
                            this.bookmarks_.add(input.readMessage(BookMark.PARSER, extensionRegistry));
                            break;
                        // Any other tag, including fields this class does not know, is handed to
                        // parseUnknownField; a false result stops parsing as if the input had
                        // ended.
                        default:
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets Builder.mergeFrom(CodedInputStream,
                // ...) keep the bookmarks read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped in InvalidProtocolBufferException, so callers deal
                // with a single exception type that also carries the partial message.
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                // Runs after a failure as well, so the partial message attached to the exception
                // also holds an unmodifiable list.
                if (mutable_bitField0_ & true) {
                    this.bookmarks_ = Collections.unmodifiableList(this.bookmarks_);
                }

                this.makeExtensionsImmutable();
            }

        }

        public Parser<BookMarkList> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the stored list itself, not a copy; it is unmodifiable, so callers cannot change
         * this message through it.
         */
        public List<BookMark> getBookmarksList() {
            return this.bookmarks_;
        }

        /**
         * Same list, typed as the read-only interface; each element is a built BookMark.
         */
        public List<? extends BookMarkOrBuilder> getBookmarksOrBuilderList() {
            return this.bookmarks_;
        }

        public int getBookmarksCount() {
            return this.bookmarks_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getBookmarksCount() - 1.
         */
        public BookMark getBookmarks(int index) {
            return this.bookmarks_.get(index);
        }

        public BookMarkOrBuilder getBookmarksOrBuilder(int index) {
            return this.bookmarks_.get(index);
        }

        /**
         * Sets the empty default. The parsing constructor and the default instance both call it
         * before anything else reads the list.
         */
        private void initFields() {
            this.bookmarks_ = Collections.emptyList();
        }

        /**
         * The message has no required fields, so the first call stores 1 and every call returns
         * true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Calling getSerializedSize first caches this message's size and, through
         * computeMessageSize, each bookmark's size, so writeMessage finds the lengths for its
         * prefixes already computed.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();

            for (int i = 0; i < this.bookmarks_.size(); ++i) {
                // Each bookmark is written as field 1 with a length prefix, in list order; an
                // empty list writes zero bytes.
                output.writeMessage(1, this.bookmarks_.get(i));
            }

        }

        /**
         * Sums one length-delimited entry per bookmark and caches the total. Example: two
         * bookmarks of 12 and 20 encoded bytes each cost 1 tag byte, 1 length byte and their body,
         * so 14 + 22 = 36.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                for (int i = 0; i < this.bookmarks_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.bookmarks_.get(i));
                }

                // The cached value stays valid because the list cannot change after construction.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Hands Java serialization replacement to GeneratedMessageLite.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses one complete message from the bytes through PARSER; malformed input throws
         * InvalidProtocolBufferException.
         */
        public static BookMarkList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BookMarkList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BookMarkList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BookMarkList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end and treats all of it as one message.
         */
        public static BookMarkList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static BookMarkList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then parses exactly that many bytes, so several messages
         * can be read one after another from one stream; returns null if the stream is already at
         * its end.
         */
        public static BookMarkList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BookMarkList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BookMarkList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static BookMarkList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder; build() then produces a new immutable list message.
         */
        public static BookMarkList.Builder newBuilder() {
            return BookMarkList.Builder.create();
        }

        public BookMarkList.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Builder seeded from prototype; mergeFrom shares the prototype's immutable list until the
         * builder is first changed.
         */
        public static BookMarkList.Builder newBuilder(BookMarkList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Copies this message into a new builder; this message itself is not affected by later
         * builder changes.
         */
        public BookMarkList.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Each parse creates a new message through the private stream constructor;
            // AbstractParser supplies the other parse entry points on top of this method.
            PARSER = new AbstractParser<BookMarkList>() {
                public BookMarkList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new BookMarkList(input, extensionRegistry);
                }
            };
            // Built with the noInit constructor and then given its empty list; Builder.mergeFrom
            // compares against this exact instance by reference.
            defaultInstance = new BookMarkList(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable builder for BookMarkList. buildPartial passes its list to the result without
         * copying, and bit 1 of bitField0_ tells the builder whether it must copy again before its
         * next change.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<BookMarkList, BookMarkList.Builder> implements BookMarkListOrBuilder {
            /**
             * Bit 1 set means bookmarks_ is an ArrayList owned by this builder that may be changed
             * in place; when it is clear, the list is shared or immutable and must be copied
             * first.
             */
            private int bitField0_;
            /**
             * Starts as the immutable empty list; ensureBookmarksIsMutable replaces it with an
             * ArrayList on the first change.
             */
            private List<BookMark> bookmarks_ = Collections.emptyList();

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static BookMarkList.Builder create() {
                return new BookMarkList.Builder();
            }

            /**
             * -2 is ~1, so this clears bit 1 to match the immutable empty list just installed.
             */
            public BookMarkList.Builder clear() {
                super.clear();
                this.bookmarks_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Goes through buildPartial, so afterwards this builder and the clone share one
             * unmodifiable list; the next change on either side copies it first.
             */
            public BookMarkList.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public BookMarkList getDefaultInstanceForType() {
                return BookMarkList.getDefaultInstance();
            }

            /**
             * BookMarkList.isInitialized always returns true, so build() returns the buildPartial
             * result without throwing.
             */
            public BookMarkList build() {
                BookMarkList result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Hands the builder's list to the new message. If this builder owned a mutable
             * ArrayList, the list is first wrapped as unmodifiable and the ownership bit cleared,
             * so later builder edits copy it instead of changing the built message.
             */
            public BookMarkList buildPartial() {
                BookMarkList result = new BookMarkList(this);
                int from_bitField0_ = this.bitField0_;
                if ((this.bitField0_ & 1) == 1) {
                    this.bookmarks_ = Collections.unmodifiableList(this.bookmarks_);
                    this.bitField0_ &= -2;
                }

                result.bookmarks_ = this.bookmarks_;
                return result;
            }

            /**
             * Appends other's bookmarks after this builder's. An empty builder adopts other's
             * immutable list without copying and clears bit 1, while a non-empty builder copies to
             * its own ArrayList and adds all. Example: a builder holding [a] merged with [b, c]
             * ends with [a, b, c].
             */
            public BookMarkList.Builder mergeFrom(BookMarkList other) {
                // Reference comparison; a different but empty BookMarkList still goes down the
                // isEmpty path and changes nothing.
                if (other != BookMarkList.getDefaultInstance()) {
                    if (!other.bookmarks_.isEmpty()) {
                        if (this.bookmarks_.isEmpty()) {
                            this.bookmarks_ = other.bookmarks_;
                            this.bitField0_ &= -2;
                        } else {
                            this.ensureBookmarksIsMutable();
                            this.bookmarks_.addAll(other.bookmarks_);
                        }
                    }

                    return this;
                } else {
                    return this;
                }
            }

            /**
             * Always true, since no field of this message is required.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses from the stream and merges the result. On a parse failure the partial message
             * carried by the exception is still merged in the finally block before the exception
             * propagates, so the builder keeps every bookmark read before the error.
             */
            public BookMarkList.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                BookMarkList parsedMessage = null;

                try {
                    parsedMessage = BookMarkList.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (BookMarkList) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Copy-on-write step run before every in-place change. It copies the current list,
             * whether empty, shared or made unmodifiable, into a new ArrayList and sets bit 1, so
             * the copy happens only once until the next buildPartial, clear or clearBookmarks.
             */
            private void ensureBookmarksIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.bookmarks_ = new ArrayList<BookMark>(this.bookmarks_);
                    this.bitField0_ |= 1;
                }

            }

            /**
             * Wraps the current list so callers cannot modify the builder through the returned
             * list.
             */
            public List<BookMark> getBookmarksList() {
                return Collections.unmodifiableList(this.bookmarks_);
            }

            public int getBookmarksCount() {
                return this.bookmarks_.size();
            }

            public BookMark getBookmarks(int index) {
                return this.bookmarks_.get(index);
            }

            /**
             * Null is refused with NullPointerException before any copy is made; an index outside
             * the list throws IndexOutOfBoundsException from the ArrayList.
             */
            public BookMarkList.Builder setBookmarks(int index, BookMark value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureBookmarksIsMutable();
                    this.bookmarks_.set(index, value);
                    return this;
                }
            }

            /**
             * Stores builderForValue.build(), a finished message, so later changes to that builder
             * do not reach this list.
             */
            public BookMarkList.Builder setBookmarks(int index, BookMark.Builder builderForValue) {
                this.ensureBookmarksIsMutable();
                this.bookmarks_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Appends at the end; null is refused before the list is copied, so a rejected call
             * leaves the builder untouched.
             */
            public BookMarkList.Builder addBookmarks(BookMark value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureBookmarksIsMutable();
                    this.bookmarks_.add(value);
                    return this;
                }
            }

            /**
             * Inserts at index and shifts later bookmarks right; an index equal to the count
             * appends.
             */
            public BookMarkList.Builder addBookmarks(int index, BookMark value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureBookmarksIsMutable();
                    this.bookmarks_.add(index, value);
                    return this;
                }
            }

            public BookMarkList.Builder addBookmarks(BookMark.Builder builderForValue) {
                this.ensureBookmarksIsMutable();
                this.bookmarks_.add(builderForValue.build());
                return this;
            }

            public BookMarkList.Builder addBookmarks(int index, BookMark.Builder builderForValue) {
                this.ensureBookmarksIsMutable();
                this.bookmarks_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Copies the list first, then the inherited addAll helper appends each value in
             * iteration order.
             */
            public BookMarkList.Builder addAllBookmarks(Iterable<? extends BookMark> values) {
                this.ensureBookmarksIsMutable();
                addAll(values, this.bookmarks_);
                return this;
            }

            /**
             * Replaces the list instead of emptying it in place, since the old list may be shared
             * with a built message; -2 clears bit 1.
             */
            public BookMarkList.Builder clearBookmarks() {
                this.bookmarks_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Removes the entry at index and shifts later ones left; it works on a private copy,
             * so a built message sharing the old list is unaffected.
             */
            public BookMarkList.Builder removeBookmarks(int index) {
                this.ensureBookmarksIsMutable();
                this.bookmarks_.remove(index);
                return this;
            }
        }

        /**
         * Immutable message for one bookmark: six string fields and one int32, each with a
         * presence bit in bitField0_ (date 1, progress 2, chapter 4, summary 8, chapterId 16,
         * chapterIndex 32, chapterOffset 64). Only fields whose bit is set are written or counted
         * in the size.
         */
        public static final class BookMark extends GeneratedMessageLite implements BookMarkOrBuilder {
            private int memoizedSerializedSize;
            /**
             * Presence mask; a field whose bit is clear still reads as its default, an empty
             * string or 0, but is left out when serialized.
             */
            private int bitField0_;
            public static final int DATE_FIELD_NUMBER = 1;
            /**
             * Holds either a String or a ByteString with the same content; the getters switch
             * between the two forms and cache the one last asked for. The other Object fields
             * below work the same way.
             */
            private Object date_;
            public static final int PROGRESS_FIELD_NUMBER = 2;
            private Object progress_;
            public static final int CHAPTER_FIELD_NUMBER = 3;
            private Object chapter_;
            public static final int SUMMARY_FIELD_NUMBER = 4;
            private Object summary_;
            public static final int CHAPTERID_FIELD_NUMBER = 5;
            private Object chapterId_;
            public static final int CHAPTERINDEX_FIELD_NUMBER = 6;
            /**
             * Plain int; presence is tracked by bit 32, since 0 is also the default.
             */
            private int chapterIndex_;
            public static final int CHAPTEROFFSET_FIELD_NUMBER = 7;
            private Object chapterOffset_;
            private byte memoizedIsInitialized;
            public static Parser<BookMark> PARSER;
            private static final long serialVersionUID = 0L;
            private static final BookMark defaultInstance;

            /**
             * Used by Builder.buildPartial, which then copies each field and the presence mask
             * into the new message.
             */
            private BookMark(GeneratedMessageLite.Builder builder) {
                super(builder);
                this.memoizedIsInitialized = -1;
                this.memoizedSerializedSize = -1;
            }

            /**
             * For the default instance only; its fields stay null until the static block calls
             * initFields.
             */
            private BookMark(boolean noInit) {
                this.memoizedIsInitialized = -1;
                this.memoizedSerializedSize = -1;
            }

            public static BookMark getDefaultInstance() {
                return defaultInstance;
            }

            public BookMark getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Parsing constructor behind PARSER. Each known tag sets its presence bit and stores
             * the value, so a field seen twice keeps the last value. Strings are kept as raw
             * ByteString and decoded only when a getter asks for them.
             */
            private BookMark(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                this.memoizedIsInitialized = -1;
                this.memoizedSerializedSize = -1;
                this.initFields();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // A tag is field number << 3 | wire type. Wire type 2,
                            // length-delimited, gives 10, 18, 26, 34, 42 and 58 for fields 1 to 5
                            // and 7.
                            case 10:
                                this.bitField0_ |= 1;
                                this.date_ = input.readBytes();
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.progress_ = input.readBytes();
                                break;
                            case 26:
                                this.bitField0_ |= 4;
                                this.chapter_ = input.readBytes();
                                break;
                            case 34:
                                this.bitField0_ |= 8;
                                this.summary_ = input.readBytes();
                                break;
                            case 42:
                                this.bitField0_ |= 16;
                                this.chapterId_ = input.readBytes();
                                break;
                            // Field 6 uses wire type 0, a varint: 6 << 3 | 0 = 48. readInt32 reads
                            // a varint, so a negative index takes ten bytes on the wire.
                            case 48:
                                this.bitField0_ |= 32;
                                this.chapterIndex_ = input.readInt32();
                                break;
                            case 58:
                                this.bitField0_ |= 64;
                                this.chapterOffset_ = input.readBytes();
                                break;
                            // Unknown tags are handed to parseUnknownField; a false result ends
                            // the loop like the end of input.
                            default:
                                if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled bookmark travels on the exception so a builder can merge
                    // what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                } finally {
                    this.makeExtensionsImmutable();
                }

            }

            public Parser<BookMark> getParserForType() {
                return PARSER;
            }

            /**
             * True only if the field was read from input or copied from a builder that set it; the
             * default empty value does not count.
             */
            public boolean hasDate() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Decodes stored bytes as UTF-8. The decoded String replaces the bytes only when they
             * are valid UTF-8; otherwise the original bytes stay, so re-serialization writes them
             * unchanged and each call decodes again.
             */
            public String getDate() {
                Object ref = this.date_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.date_ = s;
                    }

                    return s;
                }
            }

            /**
             * Encodes a String value to UTF-8 once and keeps the ByteString, so repeated
             * getSerializedSize and writeTo calls reuse it. Stored bytes are returned as they are.
             */
            public ByteString getDateBytes() {
                Object ref = this.date_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.date_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public boolean hasProgress() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * After this returns with valid UTF-8, the field holds a String, and a following
             * getProgressBytes call turns it back into a ByteString, so alternating calls convert
             * each time.
             */
            public String getProgress() {
                Object ref = this.progress_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.progress_ = s;
                    }

                    return s;
                }
            }

            public ByteString getProgressBytes() {
                Object ref = this.progress_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.progress_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public boolean hasChapter() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getChapter() {
                Object ref = this.chapter_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.chapter_ = s;
                    }

                    return s;
                }
            }

            public ByteString getChapterBytes() {
                Object ref = this.chapter_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.chapter_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * An empty summary read from input is present: bit 8 is set even though getSummary
             * returns "" just as it does when the field is absent.
             */
            public boolean hasSummary() {
                return (this.bitField0_ & 8) == 8;
            }

            public String getSummary() {
                Object ref = this.summary_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.summary_ = s;
                    }

                    return s;
                }
            }

            public ByteString getSummaryBytes() {
                Object ref = this.summary_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.summary_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Bit 16; buildPartial and mergeFrom carry this bit along with the value.
             */
            public boolean hasChapterId() {
                return (this.bitField0_ & 16) == 16;
            }

            public String getChapterId() {
                Object ref = this.chapterId_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.chapterId_ = s;
                    }

                    return s;
                }
            }

            public ByteString getChapterIdBytes() {
                Object ref = this.chapterId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.chapterId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Tells an explicit 0 from no value, since getChapterIndex returns 0 in both cases.
             */
            public boolean hasChapterIndex() {
                return (this.bitField0_ & 32) == 32;
            }

            public int getChapterIndex() {
                return this.chapterIndex_;
            }

            public boolean hasChapterOffset() {
                return (this.bitField0_ & 64) == 64;
            }

            public String getChapterOffset() {
                Object ref = this.chapterOffset_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.chapterOffset_ = s;
                    }

                    return s;
                }
            }

            public ByteString getChapterOffsetBytes() {
                Object ref = this.chapterOffset_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.chapterOffset_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Resets all values to their defaults, empty strings and 0; bitField0_ is not touched
             * and stays 0 from construction, so nothing is marked present.
             */
            private void initFields() {
                this.date_ = "";
                this.progress_ = "";
                this.chapter_ = "";
                this.summary_ = "";
                this.chapterId_ = "";
                this.chapterIndex_ = 0;
                this.chapterOffset_ = "";
            }

            /**
             * No field is required, so this always ends up true; the stored byte only spares the
             * check on later calls.
             */
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized != -1) {
                    return isInitialized == 1;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            }

            /**
             * Writes present fields in field-number order 1 to 7. getSerializedSize runs first,
             * which calls each getXBytes and so caches the ByteString forms before writing.
             */
            public void writeTo(CodedOutputStream output) throws IOException {
                this.getSerializedSize();
                if ((this.bitField0_ & 1) == 1) {
                    output.writeBytes(1, this.getDateBytes());
                }

                if ((this.bitField0_ & 2) == 2) {
                    output.writeBytes(2, this.getProgressBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    output.writeBytes(3, this.getChapterBytes());
                }

                if ((this.bitField0_ & 8) == 8) {
                    output.writeBytes(4, this.getSummaryBytes());
                }

                if ((this.bitField0_ & 16) == 16) {
                    output.writeBytes(5, this.getChapterIdBytes());
                }

                if ((this.bitField0_ & 32) == 32) {
                    // Written as a varint without a length prefix, matching the wire type read
                    // under tag 48.
                    output.writeInt32(6, this.chapterIndex_);
                }

                if ((this.bitField0_ & 64) == 64) {
                    output.writeBytes(7, this.getChapterOffsetBytes());
                }

            }

            /**
             * Adds tag, length and body for each present string, and tag plus varint for
             * chapterIndex. Example: a date of 10 UTF-8 bytes costs 1 + 1 + 10 = 12 bytes and
             * chapterIndex 5 costs 1 + 1 = 2, so a bookmark with only those two fields measures
             * 14.
             */
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                } else {
                    size = 0;
                    if ((this.bitField0_ & 1) == 1) {
                        size += CodedOutputStream.computeBytesSize(1, this.getDateBytes());
                    }

                    if ((this.bitField0_ & 2) == 2) {
                        size += CodedOutputStream.computeBytesSize(2, this.getProgressBytes());
                    }

                    if ((this.bitField0_ & 4) == 4) {
                        size += CodedOutputStream.computeBytesSize(3, this.getChapterBytes());
                    }

                    if ((this.bitField0_ & 8) == 8) {
                        size += CodedOutputStream.computeBytesSize(4, this.getSummaryBytes());
                    }

                    if ((this.bitField0_ & 16) == 16) {
                        size += CodedOutputStream.computeBytesSize(5, this.getChapterIdBytes());
                    }

                    if ((this.bitField0_ & 32) == 32) {
                        size += CodedOutputStream.computeInt32Size(6, this.chapterIndex_);
                    }

                    if ((this.bitField0_ & 64) == 64) {
                        size += CodedOutputStream.computeBytesSize(7, this.getChapterOffsetBytes());
                    }

                    // The cache stays valid because field contents never change after
                    // construction; only their String or ByteString form does.
                    this.memoizedSerializedSize = size;
                    return size;
                }
            }

            protected Object writeReplace() throws ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Every static parse method goes through PARSER and the private parsing constructor;
             * malformed bytes throw InvalidProtocolBufferException.
             */
            public static BookMark parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static BookMark parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static BookMark parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static BookMark parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static BookMark parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(input);
            }

            public static BookMark parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            /**
             * Expects a varint length before the message, as writeDelimitedTo writes it, and then
             * reads exactly that many bytes.
             */
            public static BookMark parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return PARSER.parseDelimitedFrom(input);
            }

            public static BookMark parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseDelimitedFrom(input, extensionRegistry);
            }

            public static BookMark parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(input);
            }

            public static BookMark parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            public static BookMark.Builder newBuilder() {
                return BookMark.Builder.create();
            }

            public BookMark.Builder newBuilderForType() {
                return newBuilder();
            }

            /**
             * Builder preloaded with the prototype's present fields; absent ones keep the
             * builder's defaults.
             */
            public static BookMark.Builder newBuilder(BookMark prototype) {
                return newBuilder().mergeFrom(prototype);
            }

            public BookMark.Builder toBuilder() {
                return newBuilder(this);
            }

            static {
                // A new BookMark per parse; AbstractParser adds the other parse entry points on
                // top of this method.
                PARSER = new AbstractParser<BookMark>() {
                    public BookMark parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new BookMark(input, extensionRegistry);
                    }
                };
                // Default instance: all fields are empty or 0 and no presence bit is set. The
                // builder's clear methods copy their empty values from it.
                defaultInstance = new BookMark(true);
                defaultInstance.initFields();
            }

            /**
             * Mutable builder for BookMark with the same fields and presence bits as the message.
             * buildPartial copies references into a new message, so the builder stays usable and
             * later setters do not affect messages already built.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<BookMark, Builder> implements BookMarkOrBuilder {
                /**
                 * Same bit layout as the message's bitField0_, one bit per field.
                 */
                private int bitField0_;
                private Object date_;
                private Object progress_;
                private Object chapter_;
                private Object summary_;
                private Object chapterId_;
                private int chapterIndex_;
                private Object chapterOffset_;

                /**
                 * String fields start as empty strings so getters never see null; chapterIndex_
                 * and bitField0_ start at 0.
                 */
                private Builder() {
                    this.date_ = "";
                    this.progress_ = "";
                    this.chapter_ = "";
                    this.summary_ = "";
                    this.chapterId_ = "";
                    this.chapterOffset_ = "";
                    this.maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static BookMark.Builder create() {
                    return new BookMark.Builder();
                }

                /**
                 * Each negative mask is the complement of one presence bit: -2 = ~1, -3 = ~2, -5 =
                 * ~4, -9 = ~8, -17 = ~16, -33 = ~32, -65 = ~64. Afterwards every value is back at
                 * its default and no field is present.
                 */
                public BookMark.Builder clear() {
                    super.clear();
                    this.date_ = "";
                    this.bitField0_ &= -2;
                    this.progress_ = "";
                    this.bitField0_ &= -3;
                    this.chapter_ = "";
                    this.bitField0_ &= -5;
                    this.summary_ = "";
                    this.bitField0_ &= -9;
                    this.chapterId_ = "";
                    this.bitField0_ &= -17;
                    this.chapterIndex_ = 0;
                    this.bitField0_ &= -33;
                    this.chapterOffset_ = "";
                    this.bitField0_ &= -65;
                    return this;
                }

                /**
                 * The round trip through buildPartial and mergeFrom copies only present fields;
                 * absent ones keep the new builder's defaults, which hold the same empty values.
                 */
                public BookMark.Builder clone() {
                    return create().mergeFrom(this.buildPartial());
                }

                public BookMark getDefaultInstanceForType() {
                    return BookMark.getDefaultInstance();
                }

                /**
                 * BookMark.isInitialized always returns true, so no exception is thrown here.
                 */
                public BookMark build() {
                    BookMark result = this.buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    } else {
                        return result;
                    }
                }

                /**
                 * Copies every value and rebuilds the mask bit by bit; since all seven bits are
                 * checked, to_bitField0_ equals the builder's bitField0_ limited to bits 1 through
                 * 64.
                 */
                public BookMark buildPartial() {
                    BookMark result = new BookMark(this);
                    int from_bitField0_ = this.bitField0_;
                    int to_bitField0_ = 0;
                    if ((from_bitField0_ & 1) == 1) {
                        to_bitField0_ |= 1;
                    }

                    result.date_ = this.date_;
                    if ((from_bitField0_ & 2) == 2) {
                        to_bitField0_ |= 2;
                    }

                    result.progress_ = this.progress_;
                    if ((from_bitField0_ & 4) == 4) {
                        to_bitField0_ |= 4;
                    }

                    result.chapter_ = this.chapter_;
                    if ((from_bitField0_ & 8) == 8) {
                        to_bitField0_ |= 8;
                    }

                    result.summary_ = this.summary_;
                    if ((from_bitField0_ & 16) == 16) {
                        to_bitField0_ |= 16;
                    }

                    result.chapterId_ = this.chapterId_;
                    if ((from_bitField0_ & 32) == 32) {
                        to_bitField0_ |= 32;
                    }

                    result.chapterIndex_ = this.chapterIndex_;
                    if ((from_bitField0_ & 64) == 64) {
                        to_bitField0_ |= 64;
                    }

                    result.chapterOffset_ = this.chapterOffset_;
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Overwrites each field that other has present and keeps the rest; a present empty
                 * string still overwrites. Example: a builder with only date set, merged with a
                 * message that has only progress set, ends with both present. chapterIndex goes
                 * through setChapterIndex, which sets bit 32.
                 */
                public BookMark.Builder mergeFrom(BookMark other) {
                    // Reference check against the default instance, which has no present fields
                    // and so would change nothing.
                    if (other == BookMark.getDefaultInstance()) {
                        return this;
                    } else {
                        if (other.hasDate()) {
                            this.bitField0_ |= 1;
                            this.date_ = other.date_;
                        }

                        if (other.hasProgress()) {
                            this.bitField0_ |= 2;
                            this.progress_ = other.progress_;
                        }

                        if (other.hasChapter()) {
                            this.bitField0_ |= 4;
                            this.chapter_ = other.chapter_;
                        }

                        if (other.hasSummary()) {
                            this.bitField0_ |= 8;
                            this.summary_ = other.summary_;
                        }

                        if (other.hasChapterId()) {
                            this.bitField0_ |= 16;
                            this.chapterId_ = other.chapterId_;
                        }

                        if (other.hasChapterIndex()) {
                            this.setChapterIndex(other.getChapterIndex());
                        }

                        if (other.hasChapterOffset()) {
                            this.bitField0_ |= 64;
                            this.chapterOffset_ = other.chapterOffset_;
                        }

                        return this;
                    }
                }

                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * On a parse error the partial bookmark from the exception is merged before the
                 * exception propagates, so fields read before the error stay in the builder.
                 */
                public BookMark.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    BookMark parsedMessage = null;

                    try {
                        parsedMessage = BookMark.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (BookMark) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            this.mergeFrom(parsedMessage);
                        }

                    }

                    return this;
                }

                public boolean hasDate() {
                    return (this.bitField0_ & 1) == 1;
                }

                /**
                 * Stores the decoded String back without a UTF-8 check, unlike the message getter,
                 * so a later getDateBytes encodes that String instead of returning the original
                 * bytes.
                 */
                public String getDate() {
                    Object ref = this.date_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        this.date_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                /**
                 * After this call the field holds the ByteString form, and the next buildPartial
                 * passes that form to the message.
                 */
                public ByteString getDateBytes() {
                    Object ref = this.date_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        this.date_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                /**
                 * Null is refused; any other string, including "", marks the field present with
                 * bit 1.
                 */
                public BookMark.Builder setDate(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 1;
                        this.date_ = value;
                        return this;
                    }
                }

                /**
                 * Clears bit 1 and restores the default instance's value, the empty string, so the
                 * field is left out on output.
                 */
                public BookMark.Builder clearDate() {
                    this.bitField0_ &= -2;
                    this.date_ = getDefaultInstance().getDate();
                    return this;
                }

                /**
                 * Stores raw bytes without UTF-8 validation; getDate decodes them on demand.
                 */
                public BookMark.Builder setDateBytes(ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 1;
                        this.date_ = value;
                        return this;
                    }
                }

                public boolean hasProgress() {
                    return (this.bitField0_ & 2) == 2;
                }

                public String getProgress() {
                    Object ref = this.progress_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        this.progress_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getProgressBytes() {
                    Object ref = this.progress_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        this.progress_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                /**
                 * Marks progress present with bit 2; the stored String is encoded only when the
                 * bytes are needed.
                 */
                public BookMark.Builder setProgress(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 2;
                        this.progress_ = value;
                        return this;
                    }
                }

                /**
                 * -3 is ~2, so only the progress bit is cleared.
                 */
                public BookMark.Builder clearProgress() {
                    this.bitField0_ &= -3;
                    this.progress_ = getDefaultInstance().getProgress();
                    return this;
                }

                public BookMark.Builder setProgressBytes(ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 2;
                        this.progress_ = value;
                        return this;
                    }
                }

                public boolean hasChapter() {
                    return (this.bitField0_ & 4) == 4;
                }

                public String getChapter() {
                    Object ref = this.chapter_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        this.chapter_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getChapterBytes() {
                    Object ref = this.chapter_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        this.chapter_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                /**
                 * Marks chapter present with bit 4; null is refused before anything changes.
                 */
                public BookMark.Builder setChapter(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 4;
                        this.chapter_ = value;
                        return this;
                    }
                }

                /**
                 * -5 is ~4, clearing only the chapter bit before the empty default is restored.
                 */
                public BookMark.Builder clearChapter() {
                    this.bitField0_ &= -5;
                    this.chapter_ = getDefaultInstance().getChapter();
                    return this;
                }

                public BookMark.Builder setChapterBytes(ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 4;
                        this.chapter_ = value;
                        return this;
                    }
                }

                public boolean hasSummary() {
                    return (this.bitField0_ & 8) == 8;
                }

                public String getSummary() {
                    Object ref = this.summary_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        this.summary_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getSummaryBytes() {
                    Object ref = this.summary_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        this.summary_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                /**
                 * Marks summary present with bit 8, even for an empty string.
                 */
                public BookMark.Builder setSummary(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 8;
                        this.summary_ = value;
                        return this;
                    }
                }

                /**
                 * -9 is ~8; the summary is then omitted from output.
                 */
                public BookMark.Builder clearSummary() {
                    this.bitField0_ &= -9;
                    this.summary_ = getDefaultInstance().getSummary();
                    return this;
                }

                public BookMark.Builder setSummaryBytes(ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 8;
                        this.summary_ = value;
                        return this;
                    }
                }

                public boolean hasChapterId() {
                    return (this.bitField0_ & 16) == 16;
                }

                public String getChapterId() {
                    Object ref = this.chapterId_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        this.chapterId_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getChapterIdBytes() {
                    Object ref = this.chapterId_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        this.chapterId_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                /**
                 * Marks chapterId present with bit 16.
                 */
                public BookMark.Builder setChapterId(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 16;
                        this.chapterId_ = value;
                        return this;
                    }
                }

                /**
                 * -17 is ~16, clearing only the chapterId bit.
                 */
                public BookMark.Builder clearChapterId() {
                    this.bitField0_ &= -17;
                    this.chapterId_ = getDefaultInstance().getChapterId();
                    return this;
                }

                public BookMark.Builder setChapterIdBytes(ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 16;
                        this.chapterId_ = value;
                        return this;
                    }
                }

                public boolean hasChapterIndex() {
                    return (this.bitField0_ & 32) == 32;
                }

                public int getChapterIndex() {
                    return this.chapterIndex_;
                }

                /**
                 * Any int, including 0 and negatives, marks the field present with bit 32;
                 * mergeFrom uses this setter as well.
                 */
                public BookMark.Builder setChapterIndex(int value) {
                    this.bitField0_ |= 32;
                    this.chapterIndex_ = value;
                    return this;
                }

                /**
                 * Resets to 0 and clears bit 32, since -33 is ~32, so the 0 is then not written.
                 */
                public BookMark.Builder clearChapterIndex() {
                    this.bitField0_ &= -33;
                    this.chapterIndex_ = 0;
                    return this;
                }

                public boolean hasChapterOffset() {
                    return (this.bitField0_ & 64) == 64;
                }

                public String getChapterOffset() {
                    Object ref = this.chapterOffset_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        this.chapterOffset_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getChapterOffsetBytes() {
                    Object ref = this.chapterOffset_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        this.chapterOffset_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                /**
                 * Marks chapterOffset present with bit 64; null is refused.
                 */
                public BookMark.Builder setChapterOffset(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 64;
                        this.chapterOffset_ = value;
                        return this;
                    }
                }

                /**
                 * -65 is ~64, clearing the highest presence bit used here.
                 */
                public BookMark.Builder clearChapterOffset() {
                    this.bitField0_ &= -65;
                    this.chapterOffset_ = getDefaultInstance().getChapterOffset();
                    return this;
                }

                /**
                 * Stores raw bytes without UTF-8 validation and marks the field present with bit
                 * 64.
                 */
                public BookMark.Builder setChapterOffsetBytes(ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        this.bitField0_ |= 64;
                        this.chapterOffset_ = value;
                        return this;
                    }
                }
            }
        }

        /**
         * Read-only view implemented by both BookMark and its Builder; each string field has a
         * has-method for presence, a String getter and a ByteString getter, and chapterIndex has a
         * has-method and an int getter.
         */
        public interface BookMarkOrBuilder extends MessageLiteOrBuilder {
            boolean hasDate();

            String getDate();

            ByteString getDateBytes();

            boolean hasProgress();

            String getProgress();

            ByteString getProgressBytes();

            boolean hasChapter();

            String getChapter();

            ByteString getChapterBytes();

            boolean hasSummary();

            String getSummary();

            ByteString getSummaryBytes();

            boolean hasChapterId();

            String getChapterId();

            ByteString getChapterIdBytes();

            boolean hasChapterIndex();

            int getChapterIndex();

            boolean hasChapterOffset();

            String getChapterOffset();

            ByteString getChapterOffsetBytes();
        }
    }
}
