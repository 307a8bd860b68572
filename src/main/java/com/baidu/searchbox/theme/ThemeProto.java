/*
 * Six lite protobuf message types, each with its own builder and parser; ThemeEntityProto is the
 * root and holds ten string settings plus four sub-messages (ThemeBackgroundProto,
 * ThemeExtraProto, ThemePreviewProto, ThemeStateProto), and ThemeExtraProto in turn holds a
 * repeated list of ThemeBgItemProto. A message is written by filling a builder, whose setters also
 * set a presence bit, then calling build(), and its bytes come from writeTo, which emits only
 * fields whose bit is set, in field-number order. Reading goes through each type's static PARSER,
 * whose private constructor walks the wire tags and fills fields and bits. Sizes are computed once
 * and cached in each message, which is sound because a message's fields are not reassigned after
 * it is handed out.
 */
package com.baidu.searchbox.theme;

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
 * Lite protobuf messages of a stored theme. ThemeDataEntity writes one ThemeEntityProto a theme
 * to its own file, with the image bytes of the logo, search-box preview and camera button inside,
 * so a theme shows without unpacking its zip again.
 */
public final class ThemeProto {

    /**
     * Holder of the nested message classes only; the private constructor keeps it from being
     * instantiated.
     */
    private ThemeProto() {
    }

    /**
     * The home logo: its file in the theme folder, the command a click runs and the image bytes.
     */
    public static final class ThemeBackgroundProto extends GeneratedMessageLite {
        /** Reads a ThemeBackgroundProto from its wire form. */
        public static final Parser<ThemeBackgroundProto> PARSER = new AbstractParser<ThemeBackgroundProto>() {
            // The parse methods the library gives PARSER (parseFrom of bytes, streams and so on)
            // call this to do the actual reading. Partial parsing means isInitialized is not
            // checked here, which makes no difference for this message because it always answers
            // true.
            @Override
            public ThemeBackgroundProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // All parsing work happens in the private stream constructor below, so PARSER
                // carries no state and one instance serves every thread.
                return new ThemeBackgroundProto(input, extensionRegistry);
            }
        };

        /**
         * Made by the no-arg constructor, so it has no presence bit set and every field at its
         * empty default; ThemeEntityProto hands it out in place of a missing logo, and mergeFrom
         * recognises it by identity.
         */
        private static final ThemeBackgroundProto DEFAULT_INSTANCE = new ThemeBackgroundProto();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        /**
         * Starts as "" rather than null, so getFile returns "" when the field was never read or
         * set; whether it was present is known only from bit 0x1.
         */
        private String file = "";
        /**
         * Presence bit 0x2; "" when absent.
         */
        private String command = "";
        /**
         * Presence bit 0x4; ByteString.EMPTY when absent, so getImage never returns null.
         */
        private ByteString bytes = ByteString.EMPTY;
        /**
         * -1 marks the size as not yet computed; getSerializedSize stores its result here on first
         * call, which stays right because the fields are not reassigned once the message has been
         * built or parsed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used only for DEFAULT_INSTANCE, so it leaves every field at its declared default.
         */
        private ThemeBackgroundProto() {
        }

        /**
         * Only registers the builder with the base class; buildPartial copies the field values and
         * bits in right after this returns.
         */
        private ThemeBackgroundProto(ThemeBackgroundProtoBuilder builder) {
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private ThemeBackgroundProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Any exception escaping the loop leaves this half-filled object attached to the
            // thrown exception, so a builder can still keep what was read before the failure.
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is used up, which is how the loop normally
                    // ends; otherwise the tag is the field number shifted left by three, OR'd with
                    // the wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 =
                        // 10. If field 1 appears twice, the later value replaces the earlier one.
                        case 10:
                            bitField0 |= 0x1;
                            file = input.readString();
                            break;
                        // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18, read as the
                        // click command string.
                        case 18:
                            bitField0 |= 0x2;
                            command = input.readString();
                            break;
                        // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26, kept as raw
                        // bytes with no decoding, so the stored image data comes back byte for
                        // byte.
                        case 26:
                            bitField0 |= 0x4;
                            bytes = input.readBytes();
                            break;
                        // Unknown field numbers, or a known number arriving with a different wire
                        // type, land here and are skipped without being kept, so re-serializing
                        // such a message drops them; skipField returns false for an end-group tag,
                        // which ends the loop.
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this object lets
                // ThemeBackgroundProtoBuilder.mergeFrom(CodedInputStream) recover the fields read
                // before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures from the stream are re-thrown as
                // InvalidProtocolBufferException so that callers of the parser deal with one
                // exception type, again carrying the partly read message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing ends normally or by exception, so the message is finished
                // off the same way in both cases.
                makeExtensionsImmutable();
            }
        }

        /**
         * The shared empty message; it is never changed, so returning the same object each time is
         * fine.
         */
        public static ThemeBackgroundProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ThemeBackgroundProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<ThemeBackgroundProto> getParserForType() {
            return PARSER;
        }

        public String getFile() {
            return file;
        }

        public String getCommand() {
            return command;
        }

        /**
         * Returns the field stored under bit 0x4 (set by the builder's setBytes); ByteString.EMPTY
         * when no image was stored.
         */
        public ByteString getImage() {
            return bytes;
        }

        /**
         * No field of this message is marked required, so any combination of set and unset fields
         * counts as complete, and build() and the parser accept it.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoized size before writing; the write itself does not depend on it, but
            // a later getSerializedSize then returns at once.
            getSerializedSize();
            // The bit, not the value, decides what is written: a file explicitly set to "" is
            // written as an empty field-1 entry, while a file never set is left out, so a reader
            // sees the two cases differently through its presence bit.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, file);
            }
            if ((bitField0 & 0x2) != 0) {
                output.writeString(2, command);
            }
            // The image bytes go last because fields are written in field-number order 1, 2, 3.
            if ((bitField0 & 0x4) != 0) {
                output.writeBytes(3, bytes);
            }
        }

        @Override
        public int getSerializedSize() {
            // A cached size other than -1 is returned directly; every call after the first costs
            // nothing.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                // computeStringSize counts the one-byte tag, the length varint and the UTF-8
                // bytes; for file "bg.png" that is 1 + 1 + 6 = 8.
                size += CodedOutputStream.computeStringSize(1, file);
            }
            if ((bitField0 & 0x2) != 0) {
                size += CodedOutputStream.computeStringSize(2, command);
            }
            if ((bitField0 & 0x4) != 0) {
                // For a 300-byte image this adds 1 tag byte, 2 length bytes (300 needs two varint
                // bytes since it is at least 128) and 300 data bytes, 303 in all.
                size += CodedOutputStream.computeBytesSize(3, bytes);
            }
            // Safe to store because getSerializedSize only reads fields that no longer change
            // after building or parsing.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Treats the whole stream, up to its end, as one message; it does not read a length
         * prefix, so a stream holding more data after the message cannot be parsed this way.
         */
        public static ThemeBackgroundProto parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Throws InvalidProtocolBufferException on malformed or truncated data instead of
         * returning a partial logo.
         */
        public static ThemeBackgroundProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * A fresh builder with no bits set; each call gives an independent builder.
         */
        public static ThemeBackgroundProtoBuilder newBuilder() {
            return new ThemeBackgroundProtoBuilder();
        }

        @Override
        public ThemeBackgroundProtoBuilder newBuilderForType() {
            // Lets library code that only holds a message of this type make a matching builder.
            return newBuilder();
        }

        @Override
        public ThemeBackgroundProtoBuilder toBuilder() {
            // Copies only the set fields into the new builder; strings and ByteString are
            // immutable, so the builder and this message can share them without one changing the
            // other.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of ThemeBackgroundProto; build() copies its lists, so a built message never changes.
         */
        public static final class ThemeBackgroundProtoBuilder extends GeneratedMessageLite.Builder<ThemeBackgroundProto, ThemeBackgroundProtoBuilder> {
            /**
             * Builder-side presence bits, using the same bit per field as the message, so
             * buildPartial can copy them straight across.
             */
            private int bitField0;
            private String file = "";
            private String command = "";
            private ByteString bytes = ByteString.EMPTY;

            private ThemeBackgroundProtoBuilder() {
            }

            @Override
            public ThemeBackgroundProtoBuilder clear() {
                // After clear the builder is as new: all bits off and every field back to its
                // empty default.
                super.clear();
                bitField0 = 0;
                file = "";
                command = "";
                bytes = ByteString.EMPTY;
                return this;
            }

            @Override
            public ThemeBackgroundProtoBuilder clone() {
                // Takes a snapshot through buildPartial and merges it into a new builder;
                // mergeFrom copies only set fields, so the clone ends up with exactly the same
                // bits and values.
                return new ThemeBackgroundProtoBuilder().mergeFrom(buildPartial());
            }

            @Override
            public ThemeBackgroundProto getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public ThemeBackgroundProto build() {
                // buildPartial does the copying; the isInitialized check that follows is the
                // library's usual guard before returning the message.
                ThemeBackgroundProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ThemeBackgroundProto buildPartial() {
                // Each call makes a new message, so the builder can keep being changed and reused
                // without affecting messages it already produced.
                ThemeBackgroundProto result = new ThemeBackgroundProto(this);
                result.bitField0 = bitField0;
                result.file = file;
                result.command = command;
                result.bytes = bytes;
                return result;
            }

            @Override
            public ThemeBackgroundProtoBuilder mergeFrom(ThemeBackgroundProto other) {
                // The default instance has no bits set, so merging it would change nothing; the
                // identity check just returns early.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Merging lets set fields of other overwrite the builder's and leaves the rest
                // alone; builder file "a.png" merged with an other holding only command "open"
                // keeps file "a.png" and gains command "open".
                if ((other.bitField0 & 0x1) != 0) {
                    file = other.file;
                    bitField0 |= 0x1;
                }
                if ((other.bitField0 & 0x2) != 0) {
                    command = other.command;
                    bitField0 |= 0x2;
                }
                if ((other.bitField0 & 0x4) != 0) {
                    bytes = other.bytes;
                    bitField0 |= 0x4;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ThemeBackgroundProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole message from the stream and then merges it field by field, so
                // fields already in the builder that the stream does not carry stay as they were.
                ThemeBackgroundProto parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the partly read message attached to the exception is taken,
                    // merged by the finally block and the exception is then re-thrown, so the
                    // builder keeps everything read before the failure.
                    parsed = (ThemeBackgroundProto) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // parsed stays null only when parsing failed with an exception other than
                    // InvalidProtocolBufferException; then nothing is merged.
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            public ThemeBackgroundProtoBuilder setFile(String value) {
                // Null is rejected with NullPointerException rather than stored, which is what
                // lets the message getters promise non-null values.
                if (value == null) {
                    throw new NullPointerException();
                }
                file = value;
                // Setting a field also sets its presence bit, so even an empty string set here is
                // written out by writeTo.
                bitField0 |= 0x1;
                return this;
            }

            /**
             * Reads back the builder's current value; "" when setFile was never called and nothing
             * was merged in.
             */
            public String getFile() {
                return file;
            }

            public ThemeBackgroundProtoBuilder setCommand(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                command = value;
                bitField0 |= 0x2;
                return this;
            }

            /**
             * Fills the field that ThemeBackgroundProto exposes as getImage; ByteString is
             * immutable, so later use of the passed value cannot change this builder.
             */
            public ThemeBackgroundProtoBuilder setBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bytes = value;
                bitField0 |= 0x4;
                return this;
            }
        }
    }

    /**
     * The search box image: its file and bytes.
     */
    public static final class ThemePreviewProto extends GeneratedMessageLite {
        /** Reads a ThemePreviewProto from its wire form. */
        public static final Parser<ThemePreviewProto> PARSER = new AbstractParser<ThemePreviewProto>() {
            // Called by PARSER's library parse methods to read one preview message; the stream
            // constructor does all the work.
            @Override
            public ThemePreviewProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // PARSER itself keeps no state, so it can be shared freely between threads.
                return new ThemePreviewProto(input, extensionRegistry);
            }
        };

        /**
         * Empty preview with no bits set; ThemeEntityProto.getPreview returns it when no preview
         * was stored.
         */
        private static final ThemePreviewProto DEFAULT_INSTANCE = new ThemePreviewProto();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        /**
         * Bit 0x1; "" when absent.
         */
        private String file = "";
        /**
         * Bit 0x2; unlike ThemeBackgroundProto, field 2 here is the image bytes, not a command
         * string.
         */
        private ByteString bytes = ByteString.EMPTY;
        /**
         * -1 until getSerializedSize has computed and cached the size.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only used to make DEFAULT_INSTANCE.
         */
        private ThemePreviewProto() {
        }

        private ThemePreviewProto(ThemePreviewProtoBuilder builder) {
            // Only registers the builder; ThemePreviewProtoBuilder.buildPartial copies the values
            // in afterwards.
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private ThemePreviewProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // A failure inside the loop leaves the fields read so far on this object, which is
            // then attached to the exception.
            try {
                boolean done = false;
                while (!done) {
                    // 0 means the input is used up; any other tag combines field number and wire
                    // type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = (1 << 3) | 2: field 1, length-delimited, read as the image's
                        // file name.
                        case 10:
                            bitField0 |= 0x1;
                            file = input.readString();
                            break;
                        // Tag 18 = (2 << 3) | 2: field 2, length-delimited, kept as raw image
                        // bytes.
                        case 18:
                            bitField0 |= 0x2;
                            bytes = input.readBytes();
                            break;
                        default:
                            // Fields this message does not know, including a field 3, are skipped
                            // and dropped; an end-group tag stops the loop.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled preview travels with the exception for builders that merge
                // what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are turned into InvalidProtocolBufferException, still carrying
                // the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both normal end and failure.
                makeExtensionsImmutable();
            }
        }

        /**
         * Same shared empty object on every call.
         */
        public static ThemePreviewProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ThemePreviewProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<ThemePreviewProto> getParserForType() {
            return PARSER;
        }

        public String getFile() {
            return file;
        }

        /**
         * The image bytes stored under bit 0x2; ByteString.EMPTY when no preview image was
         * written.
         */
        public ByteString getImage() {
            return bytes;
        }

        /**
         * Every field is optional, so any preview counts as complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size first; the writes below do not read it.
            getSerializedSize();
            // Only fields with their bit set are written; a preview with neither bit set writes
            // zero bytes.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, file);
            }
            if ((bitField0 & 0x2) != 0) {
                // Field 2 follows field 1, keeping field-number order on the wire.
                output.writeBytes(2, bytes);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when one has been computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                // For file "sb.png" this adds 1 tag byte + 1 length byte + 6 bytes = 8.
                size += CodedOutputStream.computeStringSize(1, file);
            }
            if ((bitField0 & 0x2) != 0) {
                // For a 100-byte image: 1 tag byte + 1 length byte (100 is below 128) + 100 = 102,
                // so the two fields together give 110.
                size += CodedOutputStream.computeBytesSize(2, bytes);
            }
            // Kept for later calls; the fields no longer change.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads the stream to its end as one preview message, with no length prefix.
         */
        public static ThemePreviewProto parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Throws on malformed bytes instead of returning a partial preview.
         */
        public static ThemePreviewProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * New empty builder, independent of any other.
         */
        public static ThemePreviewProtoBuilder newBuilder() {
            return new ThemePreviewProtoBuilder();
        }

        @Override
        public ThemePreviewProtoBuilder newBuilderForType() {
            // Lets generic library code create a builder from a message instance.
            return newBuilder();
        }

        @Override
        public ThemePreviewProtoBuilder toBuilder() {
            // A builder holding this preview's set fields, sharing the immutable values.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of ThemePreviewProto; build() copies its lists, so a built message never changes.
         */
        public static final class ThemePreviewProtoBuilder extends GeneratedMessageLite.Builder<ThemePreviewProto, ThemePreviewProtoBuilder> {
            /**
             * Same bit layout as ThemePreviewProto: 0x1 file, 0x2 bytes.
             */
            private int bitField0;
            private String file = "";
            private ByteString bytes = ByteString.EMPTY;

            private ThemePreviewProtoBuilder() {
            }

            @Override
            public ThemePreviewProtoBuilder clear() {
                // Returns the builder to its just-created state.
                super.clear();
                bitField0 = 0;
                file = "";
                bytes = ByteString.EMPTY;
                return this;
            }

            @Override
            public ThemePreviewProtoBuilder clone() {
                // Snapshot and merge into a new builder, keeping exactly the set fields.
                return new ThemePreviewProtoBuilder().mergeFrom(buildPartial());
            }

            @Override
            public ThemePreviewProto getDefaultInstanceForType() {
                // The empty preview, for library code that asks the builder for its type's
                // default.
                return DEFAULT_INSTANCE;
            }

            @Override
            public ThemePreviewProto build() {
                // buildPartial makes the message; the following check never fails for this message
                // type.
                ThemePreviewProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ThemePreviewProto buildPartial() {
                // A new message per call; later changes to the builder don't reach it.
                ThemePreviewProto result = new ThemePreviewProto(this);
                result.bitField0 = bitField0;
                result.file = file;
                result.bytes = bytes;
                return result;
            }

            @Override
            public ThemePreviewProtoBuilder mergeFrom(ThemePreviewProto other) {
                // Merging the empty preview is a no-op, so it is skipped by identity.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Only set fields of other overwrite; an other with only bytes set keeps the
                // builder's file.
                if ((other.bitField0 & 0x1) != 0) {
                    file = other.file;
                    bitField0 |= 0x1;
                }
                if ((other.bitField0 & 0x2) != 0) {
                    // The whole ByteString replaces the old one; bytes are not appended.
                    bytes = other.bytes;
                    bitField0 |= 0x2;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Any state of the builder can be built.
                return true;
            }

            @Override
            public ThemePreviewProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parse then merge; fields the stream lacks keep their builder values.
                ThemePreviewProto parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On failure the partial message is merged in the finally block before the
                    // exception continues.
                    parsed = (ThemePreviewProto) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Skipped when no message, partial or whole, came back.
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            public ThemePreviewProtoBuilder setFile(String value) {
                // Null is refused so the message never holds a null file.
                if (value == null) {
                    throw new NullPointerException();
                }
                file = value;
                // The bit is set even for "", so an empty file name is still written.
                bitField0 |= 0x1;
                return this;
            }

            public ThemePreviewProtoBuilder setBytes(ByteString value) {
                // Null is refused; pass ByteString.EMPTY with a set bit, or leave the field unset,
                // to store no image.
                if (value == null) {
                    throw new NullPointerException();
                }
                bytes = value;
                bitField0 |= 0x2;
                return this;
            }
        }
    }

    /**
     * The camera button: files and bytes of its normal and pressed (highlight) images.
     */
    public static final class ThemeStateProto extends GeneratedMessageLite {
        /** Reads a ThemeStateProto from its wire form. */
        public static final Parser<ThemeStateProto> PARSER = new AbstractParser<ThemeStateProto>() {
            // The library's parse methods on PARSER read a state message through this.
            @Override
            public ThemeStateProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // All decoding happens in the stream constructor.
                return new ThemeStateProto(input, extensionRegistry);
            }
        };

        /**
         * The empty button state; ThemeEntityProto.getState falls back to it when no state was
         * stored.
         */
        private static final ThemeStateProto DEFAULT_INSTANCE = new ThemeStateProto();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        /**
         * "" when absent, like the other string fields.
         */
        private String normalFile = "";
        private String highlightFile = "";
        /**
         * ByteString.EMPTY when absent.
         */
        private ByteString normalBytes = ByteString.EMPTY;
        /**
         * The pressed image's bytes; the message getter for it is getPressedImage.
         */
        private ByteString highlightBytes = ByteString.EMPTY;
        /**
         * -1 until the first getSerializedSize call.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only for DEFAULT_INSTANCE.
         */
        private ThemeStateProto() {
        }

        private ThemeStateProto(ThemeStateProtoBuilder builder) {
            // Field values are filled in by ThemeStateProtoBuilder.buildPartial after this.
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private ThemeStateProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Fields read before a failure stay on this object for the exception to carry.
            try {
                boolean done = false;
                while (!done) {
                    // A tag of 0 signals the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = (1 << 3) | 2: field 1, the normal image's file name.
                        case 10:
                            bitField0 |= 0x1;
                            normalFile = input.readString();
                            break;
                        // Tag 18 = (2 << 3) | 2: field 2, the highlight image's file name.
                        case 18:
                            bitField0 |= 0x2;
                            highlightFile = input.readString();
                            break;
                        // Tag 26 = (3 << 3) | 2: field 3, the normal image bytes.
                        case 26:
                            bitField0 |= 0x4;
                            normalBytes = input.readBytes();
                            break;
                        // Tag 34 = (4 << 3) | 2: field 4, the highlight image bytes.
                        case 34:
                            bitField0 |= 0x8;
                            highlightBytes = input.readBytes();
                            break;
                        default:
                            // Any other field is skipped and not kept; an end-group tag stops
                            // parsing.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial state to the parse error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps other read failures the same way.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs however the loop ends.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared empty state, never modified.
         */
        public static ThemeStateProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ThemeStateProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<ThemeStateProto> getParserForType() {
            return PARSER;
        }

        public String getNormalFile() {
            return normalFile;
        }

        public String getHighlightFile() {
            return highlightFile;
        }

        /**
         * Normal-state bytes from field 3; empty when none were stored.
         */
        public ByteString getNormalImage() {
            return normalBytes;
        }

        /**
         * Returns the field-4 bytes, the same data the builder fills through setHighlightBytes.
         */
        public ByteString getPressedImage() {
            return highlightBytes;
        }

        /**
         * Every field optional; any state counts as complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size before the writes.
            getSerializedSize();
            // Written in field order 1 to 4, each only when its bit is set; a state carrying only
            // the two images writes fields 3 and 4 alone.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, normalFile);
            }
            if ((bitField0 & 0x2) != 0) {
                output.writeString(2, highlightFile);
            }
            if ((bitField0 & 0x4) != 0) {
                output.writeBytes(3, normalBytes);
            }
            // The highlight bytes come last as field 4.
            if ((bitField0 & 0x8) != 0) {
                output.writeBytes(4, highlightBytes);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size short-cut.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                // For normalFile "cam.png": 1 + 1 + 7 = 9 bytes.
                size += CodedOutputStream.computeStringSize(1, normalFile);
            }
            if ((bitField0 & 0x2) != 0) {
                size += CodedOutputStream.computeStringSize(2, highlightFile);
            }
            if ((bitField0 & 0x4) != 0) {
                // Each image costs one tag byte, its length varint and its data; a 200-byte normal
                // image adds 1 + 2 + 200 = 203.
                size += CodedOutputStream.computeBytesSize(3, normalBytes);
            }
            if ((bitField0 & 0x8) != 0) {
                size += CodedOutputStream.computeBytesSize(4, highlightBytes);
            }
            // Kept for every later call.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads the stream to its end as a single state message.
         */
        public static ThemeStateProto parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Rejects malformed bytes with InvalidProtocolBufferException.
         */
        public static ThemeStateProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Fresh builder with all four bits clear.
         */
        public static ThemeStateProtoBuilder newBuilder() {
            return new ThemeStateProtoBuilder();
        }

        @Override
        public ThemeStateProtoBuilder newBuilderForType() {
            // Builder for library code holding only a message.
            return newBuilder();
        }

        @Override
        public ThemeStateProtoBuilder toBuilder() {
            // New builder with this state's set fields.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of ThemeStateProto; build() copies its lists, so a built message never changes.
         */
        public static final class ThemeStateProtoBuilder extends GeneratedMessageLite.Builder<ThemeStateProto, ThemeStateProtoBuilder> {
            /**
             * Same four-bit layout as ThemeStateProto.
             */
            private int bitField0;
            private String normalFile = "";
            private String highlightFile = "";
            private ByteString normalBytes = ByteString.EMPTY;
            private ByteString highlightBytes = ByteString.EMPTY;

            private ThemeStateProtoBuilder() {
            }

            @Override
            public ThemeStateProtoBuilder clear() {
                // Back to all-empty with no bits.
                super.clear();
                bitField0 = 0;
                normalFile = "";
                highlightFile = "";
                normalBytes = ByteString.EMPTY;
                highlightBytes = ByteString.EMPTY;
                return this;
            }

            @Override
            public ThemeStateProtoBuilder clone() {
                // Copy through a snapshot so that the clone has the same bits.
                return new ThemeStateProtoBuilder().mergeFrom(buildPartial());
            }

            @Override
            public ThemeStateProto getDefaultInstanceForType() {
                // The empty state for library use.
                return DEFAULT_INSTANCE;
            }

            @Override
            public ThemeStateProto build() {
                // The completeness check after buildPartial cannot fail for this type.
                ThemeStateProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ThemeStateProto buildPartial() {
                // New message per call, independent of later builder changes.
                ThemeStateProto result = new ThemeStateProto(this);
                result.bitField0 = bitField0;
                result.normalFile = normalFile;
                result.highlightFile = highlightFile;
                result.normalBytes = normalBytes;
                result.highlightBytes = highlightBytes;
                return result;
            }

            @Override
            public ThemeStateProtoBuilder mergeFrom(ThemeStateProto other) {
                // Merging the empty state changes nothing, so return at once.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Each set field of other replaces the builder's one; merging an other with only
                // highlightBytes replaces just the pressed image and keeps both file names.
                if ((other.bitField0 & 0x1) != 0) {
                    normalFile = other.normalFile;
                    bitField0 |= 0x1;
                }
                if ((other.bitField0 & 0x2) != 0) {
                    highlightFile = other.highlightFile;
                    bitField0 |= 0x2;
                }
                if ((other.bitField0 & 0x4) != 0) {
                    normalBytes = other.normalBytes;
                    bitField0 |= 0x4;
                }
                if ((other.bitField0 & 0x8) != 0) {
                    highlightBytes = other.highlightBytes;
                    bitField0 |= 0x8;
                }
                return this;
            }

            /**
             * Any builder state is buildable.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ThemeStateProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parse the whole stream, then merge only the fields it carried.
                ThemeStateProto parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // A partly read state is still merged before the error is passed on.
                    parsed = (ThemeStateProto) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Nothing to merge when no message came back.
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            public ThemeStateProtoBuilder setNormalFile(String value) {
                // Refuses null so getNormalFile never returns null.
                if (value == null) {
                    throw new NullPointerException();
                }
                normalFile = value;
                bitField0 |= 0x1;
                return this;
            }

            public ThemeStateProtoBuilder setHighlightFile(String value) {
                // Refuses null; the bit is set even for "".
                if (value == null) {
                    throw new NullPointerException();
                }
                highlightFile = value;
                bitField0 |= 0x2;
                return this;
            }

            public ThemeStateProtoBuilder setNormalBytes(ByteString value) {
                // Refuses null; ByteString is immutable, so the value cannot change later.
                if (value == null) {
                    throw new NullPointerException();
                }
                normalBytes = value;
                bitField0 |= 0x4;
                return this;
            }

            public ThemeStateProtoBuilder setHighlightBytes(ByteString value) {
                // Stores the pressed image read back by getPressedImage.
                if (value == null) {
                    throw new NullPointerException();
                }
                highlightBytes = value;
                bitField0 |= 0x8;
                return this;
            }
        }
    }

    /**
     * One background image and the time span (start, end) in which it shows.
     */
    public static final class ThemeBgItemProto extends GeneratedMessageLite {
        /** Reads a ThemeBgItemProto from its wire form. */
        public static final Parser<ThemeBgItemProto> PARSER = new AbstractParser<ThemeBgItemProto>() {
            // The library's parse methods read one background image entry through this;
            // ThemeExtraProto's parser also uses PARSER for each nested item.
            @Override
            public ThemeBgItemProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The stream constructor does all the decoding.
                return new ThemeBgItemProto(input, extensionRegistry);
            }
        };

        /**
         * Empty item with no bits set.
         */
        private static final ThemeBgItemProto DEFAULT_INSTANCE = new ThemeBgItemProto();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        private String file = "";
        /**
         * Start and end are kept as the strings they arrived as; nothing here parses or checks
         * them as times, nor that start comes before end.
         */
        private String start = "";
        private String end = "";
        /**
         * -1 until computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only for DEFAULT_INSTANCE.
         */
        private ThemeBgItemProto() {
        }

        private ThemeBgItemProto(ThemeBgItemProtoBuilder builder) {
            // ThemeBgItemProtoBuilder.buildPartial fills in the values afterwards.
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private ThemeBgItemProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Fields read before a failure remain for the exception.
            try {
                boolean done = false;
                while (!done) {
                    // 0 marks the end; inside a nested item, the end is the limit set from its
                    // length prefix.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = (1 << 3) | 2: field 1, the image file.
                        case 10:
                            bitField0 |= 0x1;
                            file = input.readString();
                            break;
                        // Tag 18 = (2 << 3) | 2: field 2, the start string.
                        case 18:
                            bitField0 |= 0x2;
                            start = input.readString();
                            break;
                        // Tag 26 = (3 << 3) | 2: field 3, the end string.
                        case 26:
                            bitField0 |= 0x4;
                            end = input.readString();
                            break;
                        default:
                            // Unknown fields are skipped and dropped; an end-group tag stops the
                            // loop.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial item attached to the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read errors wrapped as InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both outcomes.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared, never-changing empty item.
         */
        public static ThemeBgItemProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ThemeBgItemProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<ThemeBgItemProto> getParserForType() {
            return PARSER;
        }

        public String getFile() {
            return file;
        }

        /**
         * "" when the start field was absent, which callers cannot tell from an explicitly empty
         * start.
         */
        public String getStart() {
            return start;
        }

        /**
         * "" when absent, the same as an empty end.
         */
        public String getEnd() {
            return end;
        }

        /**
         * No required fields, so any item is complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size; ThemeExtraProto's size and write of its items read each item's size
            // again through the library.
            getSerializedSize();
            // Fields 1 to 3 in order, each only if its bit is set.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, file);
            }
            if ((bitField0 & 0x2) != 0) {
                output.writeString(2, start);
            }
            if ((bitField0 & 0x4) != 0) {
                output.writeString(3, end);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size short-cut; it matters here because an enclosing ThemeExtraProto asks for
            // it both when sizing and when writing.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                // For file "a.png": 1 + 1 + 5 = 7 bytes.
                size += CodedOutputStream.computeStringSize(1, file);
            }
            if ((bitField0 & 0x2) != 0) {
                // For start "8": 1 + 1 + 1 = 3 bytes, so an item with only file "a.png" and start
                // "8" has size 10.
                size += CodedOutputStream.computeStringSize(2, start);
            }
            if ((bitField0 & 0x4) != 0) {
                size += CodedOutputStream.computeStringSize(3, end);
            }
            // Stored for all later calls.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Whole stream as one item; items inside a ThemeExtraProto are read by that message's
         * parser instead.
         */
        public static ThemeBgItemProto parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Throws on malformed bytes.
         */
        public static ThemeBgItemProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * New empty builder.
         */
        public static ThemeBgItemProtoBuilder newBuilder() {
            return new ThemeBgItemProtoBuilder();
        }

        @Override
        public ThemeBgItemProtoBuilder newBuilderForType() {
            // Builder for library code holding a message.
            return newBuilder();
        }

        @Override
        public ThemeBgItemProtoBuilder toBuilder() {
            // New builder with this item's set fields.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of ThemeBgItemProto; build() copies its lists, so a built message never changes.
         */
        public static final class ThemeBgItemProtoBuilder extends GeneratedMessageLite.Builder<ThemeBgItemProto, ThemeBgItemProtoBuilder> {
            /**
             * Same three bits as ThemeBgItemProto.
             */
            private int bitField0;
            private String file = "";
            private String start = "";
            private String end = "";

            private ThemeBgItemProtoBuilder() {
            }

            @Override
            public ThemeBgItemProtoBuilder clear() {
                // Resets to all-empty with no bits.
                super.clear();
                bitField0 = 0;
                file = "";
                start = "";
                end = "";
                return this;
            }

            @Override
            public ThemeBgItemProtoBuilder clone() {
                // Snapshot and merge keep the same set fields.
                return new ThemeBgItemProtoBuilder().mergeFrom(buildPartial());
            }

            @Override
            public ThemeBgItemProto getDefaultInstanceForType() {
                // The empty item.
                return DEFAULT_INSTANCE;
            }

            @Override
            public ThemeBgItemProto build() {
                // The check after buildPartial never fails here.
                ThemeBgItemProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ThemeBgItemProto buildPartial() {
                // A new item per call; later builder changes don't reach it.
                ThemeBgItemProto result = new ThemeBgItemProto(this);
                result.bitField0 = bitField0;
                result.file = file;
                result.start = start;
                result.end = end;
                return result;
            }

            @Override
            public ThemeBgItemProtoBuilder mergeFrom(ThemeBgItemProto other) {
                // Merging the empty item is skipped.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Only set fields of other overwrite; merging an item with only end set keeps file
                // and start.
                if ((other.bitField0 & 0x1) != 0) {
                    file = other.file;
                    bitField0 |= 0x1;
                }
                if ((other.bitField0 & 0x2) != 0) {
                    start = other.start;
                    bitField0 |= 0x2;
                }
                if ((other.bitField0 & 0x4) != 0) {
                    end = other.end;
                    bitField0 |= 0x4;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Any state is buildable.
                return true;
            }

            @Override
            public ThemeBgItemProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parse then merge the fields present in the stream.
                ThemeBgItemProto parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // A partially read item is still merged before the error continues.
                    parsed = (ThemeBgItemProto) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Skipped when nothing came back.
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            public ThemeBgItemProtoBuilder setFile(String value) {
                // Null refused so the message never holds a null file.
                if (value == null) {
                    throw new NullPointerException();
                }
                file = value;
                bitField0 |= 0x1;
                return this;
            }

            public ThemeBgItemProtoBuilder setStart(String value) {
                // Null refused; any string, including one that is not a time, is accepted.
                if (value == null) {
                    throw new NullPointerException();
                }
                start = value;
                bitField0 |= 0x2;
                return this;
            }

            public ThemeBgItemProtoBuilder setEnd(String value) {
                // Null refused; the bit is set even for "".
                if (value == null) {
                    throw new NullPointerException();
                }
                end = value;
                bitField0 |= 0x4;
                return this;
            }
        }
    }

    /**
     * The home background: its timed images and the command a click runs.
     */
    public static final class ThemeExtraProto extends GeneratedMessageLite {
        /** Reads a ThemeExtraProto from its wire form. */
        public static final Parser<ThemeExtraProto> PARSER = new AbstractParser<ThemeExtraProto>() {
            // The library's parse methods read one home background through this.
            @Override
            public ThemeExtraProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Decoding is done by the stream constructor.
                return new ThemeExtraProto(input, extensionRegistry);
            }
        };

        /**
         * Empty background: no items and no command.
         */
        private static final ThemeExtraProto DEFAULT_INSTANCE = new ThemeExtraProto();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        /**
         * Starts as the shared immutable empty list, so a message without items allocates nothing;
         * the parser swaps in its own list on the first item.
         */
        private List<ThemeBgItemProto> item = Collections.emptyList();
        private String command = "";
        /**
         * -1 until computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only for DEFAULT_INSTANCE.
         */
        private ThemeExtraProto() {
        }

        private ThemeExtraProto(ThemeExtraProtoBuilder builder) {
            // ThemeExtraProtoBuilder.buildPartial sets the item list and command afterwards.
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private ThemeExtraProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // On failure the items and command read so far stay on this object for the exception.
            try {
                boolean done = false;
                while (!done) {
                    // 0 marks the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = (1 << 3) | 2: field 1, one background item; every occurrence
                        // adds an item, in the order read.
                        case 10:
                            // The first item replaces the immutable shared empty list with a
                            // mutable one; from then on the list is no longer empty, so it is
                            // replaced only once.
                            if (item.isEmpty()) {
                                item = new ArrayList<ThemeBgItemProto>();
                            }
                            // readMessage reads the item's length prefix, then parses exactly that
                            // many bytes with ThemeBgItemProto.PARSER.
                            item.add(input.readMessage(ThemeBgItemProto.PARSER, extensionRegistry));
                            break;
                        // Tag 18 = (2 << 3) | 2: field 2, the click command; a later one replaces
                        // an earlier one.
                        case 18:
                            bitField0 |= 0x1;
                            command = input.readString();
                            break;
                        default:
                            // Unknown fields are skipped and dropped; an end-group tag stops
                            // parsing.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message, with the items read so far, attached to the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read errors wrapped the same way.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs even when parsing fails, so a partial message taken from the exception also
                // has a read-only item list and callers cannot add to it.
                item = Collections.unmodifiableList(item);
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared empty background.
         */
        public static ThemeExtraProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ThemeExtraProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<ThemeExtraProto> getParserForType() {
            return PARSER;
        }

        /**
         * 0 when no items were stored.
         */
        public int getItemCount() {
            return item.size();
        }

        /**
         * Items keep the order they were read or added; an index outside 0 to getItemCount() - 1
         * throws from List.get.
         */
        public ThemeBgItemProto getItem(int index) {
            return item.get(index);
        }

        /**
         * "" when no command was stored.
         */
        public String getCommand() {
            return command;
        }

        /**
         * No required fields, so any background is complete, and nested items are always complete
         * as well.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size; the nested item sizes are cached inside each item too.
            getSerializedSize();
            // Each item is written as its own field-1 entry, in list order, before the command, so
            // reading the bytes back gives the items in the same order.
            for (int i = 0; i < item.size(); i++) {
                output.writeMessage(1, item.get(i));
            }
            if ((bitField0 & 0x1) != 0) {
                output.writeString(2, command);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size short-cut.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < item.size(); i++) {
                // computeMessageSize adds the tag byte, the item's length varint and the item's
                // own size; the 10-byte item of file "a.png" and start "8" costs 1 + 1 + 10 = 12.
                size += CodedOutputStream.computeMessageSize(1, item.get(i));
            }
            if ((bitField0 & 0x1) != 0) {
                // For command "open": 1 + 1 + 4 = 6, so one such item plus this command totals 18.
                size += CodedOutputStream.computeStringSize(2, command);
            }
            // Stored; neither the list nor the command changes after building or parsing.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Whole stream as one home background.
         */
        public static ThemeExtraProto parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Throws on malformed bytes, including a malformed nested item.
         */
        public static ThemeExtraProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * New builder with an empty item list.
         */
        public static ThemeExtraProtoBuilder newBuilder() {
            return new ThemeExtraProtoBuilder();
        }

        @Override
        public ThemeExtraProtoBuilder newBuilderForType() {
            // Builder for library code holding a message.
            return newBuilder();
        }

        @Override
        public ThemeExtraProtoBuilder toBuilder() {
            // New builder holding this message's items and command; the item messages themselves
            // are shared, which is fine since they are immutable.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of ThemeExtraProto; build() copies its lists, so a built message never changes.
         */
        public static final class ThemeExtraProtoBuilder extends GeneratedMessageLite.Builder<ThemeExtraProto, ThemeExtraProtoBuilder> {
            /**
             * Only bit 0x1 for the command, as in the message.
             */
            private int bitField0;
            /**
             * A mutable list owned by this builder; buildPartial copies it, so built messages
             * never see later changes.
             */
            private List<ThemeBgItemProto> item = new ArrayList<ThemeBgItemProto>();
            private String command = "";

            private ThemeExtraProtoBuilder() {
            }

            @Override
            public ThemeExtraProtoBuilder clear() {
                // Empties the list in place and clears the command and its bit.
                super.clear();
                bitField0 = 0;
                item.clear();
                command = "";
                return this;
            }

            @Override
            public ThemeExtraProtoBuilder clone() {
                // The snapshot copies the list, and merging appends those items to the new
                // builder's empty list, so the clone has the same items in the same order.
                return new ThemeExtraProtoBuilder().mergeFrom(buildPartial());
            }

            @Override
            public ThemeExtraProto getDefaultInstanceForType() {
                // The empty background.
                return DEFAULT_INSTANCE;
            }

            @Override
            public ThemeExtraProto build() {
                // The check after buildPartial never fails for this type.
                ThemeExtraProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ThemeExtraProto buildPartial() {
                // New message per call.
                ThemeExtraProto result = new ThemeExtraProto(this);
                result.bitField0 = bitField0;
                // The copy into a new list, wrapped as read-only, is what keeps a built message
                // unchanged when the builder later adds or clears items.
                result.item = Collections.unmodifiableList(new ArrayList<ThemeBgItemProto>(item));
                result.command = command;
                return result;
            }

            @Override
            public ThemeExtraProtoBuilder mergeFrom(ThemeExtraProto other) {
                // The empty background has no items and no command, so merging it is skipped.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Items are appended, not replaced: a builder with 2 items merged with a message
                // of 3 items ends up with 5, the builder's first.
                item.addAll(other.item);
                // The command, by contrast, is replaced only when other has one.
                if ((other.bitField0 & 0x1) != 0) {
                    command = other.command;
                    bitField0 |= 0x1;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Any builder state is buildable.
                return true;
            }

            @Override
            public ThemeExtraProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parse the whole stream, then merge: the parsed items are appended and a parsed
                // command replaces the current one.
                ThemeExtraProto parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Items read before a failure are still appended before the error continues.
                    parsed = (ThemeExtraProto) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Nothing merged when no message came back.
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            public ThemeExtraProtoBuilder addItem(ThemeBgItemProto value) {
                // Null refused, so the item list never holds null.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Appended at the end; duplicates are allowed and kept.
                item.add(value);
                return this;
            }

            public ThemeExtraProtoBuilder addItem(ThemeBgItemProto.ThemeBgItemProtoBuilder builderForValue) {
                // Builds the item right away, so later changes to builderForValue do not affect
                // the added item; a null builder throws NullPointerException on this call.
                item.add(builderForValue.build());
                return this;
            }

            public ThemeExtraProtoBuilder setCommand(String value) {
                // Null refused; the bit is set even for "".
                if (value == null) {
                    throw new NullPointerException();
                }
                command = value;
                bitField0 |= 0x1;
                return this;
            }
        }
    }

    /**
     * A whole stored theme: its settings as the server sent them and its four parts.
     */
    public static final class ThemeEntityProto extends GeneratedMessageLite {
        /** Reads a ThemeEntityProto from its wire form. */
        public static final Parser<ThemeEntityProto> PARSER = new AbstractParser<ThemeEntityProto>() {
            // The library's parse methods read a whole stored theme through this.
            @Override
            public ThemeEntityProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The stream constructor parses the theme and, through the sub-parsers, its four
                // parts.
                return new ThemeEntityProto(input, extensionRegistry);
            }
        };

        /**
         * Empty theme: every string "", no parts, no bits.
         */
        private static final ThemeEntityProto DEFAULT_INSTANCE = new ThemeEntityProto();

        /** One bit a singular field, set when the field is present. */
        private int bitField0;
        /**
         * Like the other nine strings, "" when absent and set from the server's theme settings.
         */
        private String startTime = "";
        private String endTime = "";
        private String title = "";
        private String forceFlag = "";
        private String checksum = "";
        private String packetName = "";
        private String version = "";
        private String realTjFlag = "";
        private String key = "";
        private String classicFlag = "";
        /**
         * The four parts stay null when absent; the message getters swap null for the matching
         * default instance, so callers never see null.
         */
        private ThemeBackgroundProto background = null;
        private ThemeExtraProto extra = null;
        private ThemePreviewProto preview = null;
        private ThemeStateProto state = null;
        /**
         * -1 until computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only for DEFAULT_INSTANCE.
         */
        private ThemeEntityProto() {
        }

        private ThemeEntityProto(ThemeEntityProtoBuilder builder) {
            // ThemeEntityProtoBuilder.buildPartial fills in all fourteen fields afterwards.
            super(builder);
        }

        /**
         * Parses fields until the end of input; unknown fields are skipped.
         */
        private ThemeEntityProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Fields and parts read before a failure stay on this object for the exception.
            try {
                boolean done = false;
                while (!done) {
                    // 0 marks the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Fields 1 to 14 are all length-delimited, so their tags are (n << 3) | 2
                        // and run from 10 in steps of 8: 10 is field 1, the start time.
                        case 10:
                            bitField0 |= 0x1;
                            startTime = input.readString();
                            break;
                        // 18 is field 2, the end time.
                        case 18:
                            bitField0 |= 0x2;
                            endTime = input.readString();
                            break;
                        // 26 is field 3, the title.
                        case 26:
                            bitField0 |= 0x4;
                            title = input.readString();
                            break;
                        // 34 is field 4.
                        case 34:
                            bitField0 |= 0x8;
                            forceFlag = input.readString();
                            break;
                        // 42 is field 5, the checksum string, kept as read and not checked here.
                        case 42:
                            bitField0 |= 0x10;
                            checksum = input.readString();
                            break;
                        // 50 is field 6.
                        case 50:
                            bitField0 |= 0x20;
                            packetName = input.readString();
                            break;
                        // 58 is field 7.
                        case 58:
                            bitField0 |= 0x40;
                            version = input.readString();
                            break;
                        // 66 is field 8.
                        case 66:
                            bitField0 |= 0x80;
                            realTjFlag = input.readString();
                            break;
                        // 74 is field 9.
                        case 74:
                            bitField0 |= 0x100;
                            key = input.readString();
                            break;
                        // 82 is field 10.
                        case 82:
                            bitField0 |= 0x200;
                            classicFlag = input.readString();
                            break;
                        // 90 = (11 << 3) | 2, field 11, the logo; a second field 11 replaces the
                        // first part rather than merging into it.
                        case 90:
                            bitField0 |= 0x400;
                            background = input.readMessage(ThemeBackgroundProto.PARSER, extensionRegistry);
                            break;
                        // 98 = (12 << 3) | 2, field 12, the home background with its timed images.
                        case 98:
                            bitField0 |= 0x800;
                            extra = input.readMessage(ThemeExtraProto.PARSER, extensionRegistry);
                            break;
                        // 106 = (13 << 3) | 2, field 13, the search box image.
                        case 106:
                            bitField0 |= 0x1000;
                            preview = input.readMessage(ThemePreviewProto.PARSER, extensionRegistry);
                            break;
                        // 114 = (14 << 3) | 2, field 14, the camera button; every tag up to here
                        // fits in one varint byte because it stays below 128.
                        case 114:
                            bitField0 |= 0x2000;
                            state = input.readMessage(ThemeStateProto.PARSER, extensionRegistry);
                            break;
                        default:
                            // Unknown fields are skipped and dropped; an end-group tag stops
                            // parsing.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial theme, with whatever parts were read, is attached to the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read errors are wrapped the same way.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs however parsing ends.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared empty theme.
         */
        public static ThemeEntityProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ThemeEntityProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<ThemeEntityProto> getParserForType() {
            return PARSER;
        }

        /**
         * This and the other string getters return "" when the field was absent; only the four
         * parts have has-methods here.
         */
        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public String getForceFlag() {
            return forceFlag;
        }

        public String getChecksum() {
            return checksum;
        }

        public String getPacketName() {
            return packetName;
        }

        public String getVersion() {
            return version;
        }

        public String getRealTjFlag() {
            return realTjFlag;
        }

        public String getKey() {
            return key;
        }

        public String getClassicFlag() {
            return classicFlag;
        }

        /**
         * Tells a stored logo from an absent one, which getBackground alone cannot do since it
         * returns an empty logo in both cases.
         */
        public boolean hasBackground() {
            return (bitField0 & 0x400) != 0;
        }

        public ThemeBackgroundProto getBackground() {
            // Never null: an absent logo comes back as ThemeBackgroundProto's default instance,
            // whose getters give "" and empty bytes.
            return background == null ? ThemeBackgroundProto.getDefaultInstance() : background;
        }

        public ThemeExtraProto getExtra() {
            // Never null: an absent background comes back as the default, with getItemCount() 0.
            return extra == null ? ThemeExtraProto.getDefaultInstance() : extra;
        }

        /**
         * Whether a search box image was stored (bit 0x1000).
         */
        public boolean hasPreview() {
            return (bitField0 & 0x1000) != 0;
        }

        public ThemePreviewProto getPreview() {
            // Never null: an absent preview is the empty default.
            return preview == null ? ThemePreviewProto.getDefaultInstance() : preview;
        }

        /**
         * Whether a camera button was stored (bit 0x2000).
         */
        public boolean hasState() {
            return (bitField0 & 0x2000) != 0;
        }

        public ThemeStateProto getState() {
            // Never null: an absent state is the empty default.
            return state == null ? ThemeStateProto.getDefaultInstance() : state;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size; each part also caches its own size when asked.
            getSerializedSize();
            // Fields go out in number order 1 to 14, strings first and parts last, each only when
            // its bit is set.
            if ((bitField0 & 0x1) != 0) {
                output.writeString(1, startTime);
            }
            if ((bitField0 & 0x2) != 0) {
                output.writeString(2, endTime);
            }
            if ((bitField0 & 0x4) != 0) {
                output.writeString(3, title);
            }
            if ((bitField0 & 0x8) != 0) {
                output.writeString(4, forceFlag);
            }
            if ((bitField0 & 0x10) != 0) {
                output.writeString(5, checksum);
            }
            if ((bitField0 & 0x20) != 0) {
                output.writeString(6, packetName);
            }
            if ((bitField0 & 0x40) != 0) {
                output.writeString(7, version);
            }
            if ((bitField0 & 0x80) != 0) {
                output.writeString(8, realTjFlag);
            }
            if ((bitField0 & 0x100) != 0) {
                output.writeString(9, key);
            }
            if ((bitField0 & 0x200) != 0) {
                output.writeString(10, classicFlag);
            }
            if ((bitField0 & 0x400) != 0) {
                // writeMessage writes tag 90, then the logo's size as a varint, then the logo's
                // own fields.
                output.writeMessage(11, background);
            }
            if ((bitField0 & 0x800) != 0) {
                // The home background is written as one field-12 entry holding all its items.
                output.writeMessage(12, extra);
            }
            if ((bitField0 & 0x1000) != 0) {
                // Field 13, the search box image.
                output.writeMessage(13, preview);
            }
            if ((bitField0 & 0x2000) != 0) {
                // Field 14, the camera button, last in the theme.
                output.writeMessage(14, state);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size short-cut; the image parts make the size costly to recompute.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x1) != 0) {
                size += CodedOutputStream.computeStringSize(1, startTime);
            }
            if ((bitField0 & 0x2) != 0) {
                size += CodedOutputStream.computeStringSize(2, endTime);
            }
            if ((bitField0 & 0x4) != 0) {
                // For title "Spring": 1 tag byte + 1 length byte + 6 bytes = 8.
                size += CodedOutputStream.computeStringSize(3, title);
            }
            if ((bitField0 & 0x8) != 0) {
                size += CodedOutputStream.computeStringSize(4, forceFlag);
            }
            if ((bitField0 & 0x10) != 0) {
                size += CodedOutputStream.computeStringSize(5, checksum);
            }
            if ((bitField0 & 0x20) != 0) {
                size += CodedOutputStream.computeStringSize(6, packetName);
            }
            if ((bitField0 & 0x40) != 0) {
                size += CodedOutputStream.computeStringSize(7, version);
            }
            if ((bitField0 & 0x80) != 0) {
                size += CodedOutputStream.computeStringSize(8, realTjFlag);
            }
            if ((bitField0 & 0x100) != 0) {
                size += CodedOutputStream.computeStringSize(9, key);
            }
            if ((bitField0 & 0x200) != 0) {
                size += CodedOutputStream.computeStringSize(10, classicFlag);
            }
            if ((bitField0 & 0x400) != 0) {
                // Tag byte, length varint and the logo's own size; the logo's size is itself
                // cached inside it.
                size += CodedOutputStream.computeMessageSize(11, background);
            }
            if ((bitField0 & 0x800) != 0) {
                // The home background including all its items, e.g. 1 + 1 + 18 = 20 for the
                // 18-byte background of one item and a command.
                size += CodedOutputStream.computeMessageSize(12, extra);
            }
            if ((bitField0 & 0x1000) != 0) {
                // Preview part size including its image bytes.
                size += CodedOutputStream.computeMessageSize(13, preview);
            }
            if ((bitField0 & 0x2000) != 0) {
                // The camera button, both images included.
                size += CodedOutputStream.computeMessageSize(14, state);
            }
            // Stored; the theme's fields and parts do not change after building or parsing.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads the stream to its end as one theme, as needed when a whole theme file is read; no
         * length prefix is expected.
         */
        public static ThemeEntityProto parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        /**
         * Throws on malformed bytes anywhere in the theme or its parts.
         */
        public static ThemeEntityProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * New builder with no fields and no parts.
         */
        public static ThemeEntityProtoBuilder newBuilder() {
            return new ThemeEntityProtoBuilder();
        }

        @Override
        public ThemeEntityProtoBuilder newBuilderForType() {
            // Builder for library code holding a message.
            return newBuilder();
        }

        @Override
        public ThemeEntityProtoBuilder toBuilder() {
            // New builder with this theme's set fields; the parts are shared, which is fine since
            // they are immutable.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder of ThemeEntityProto; build() copies its lists, so a built message never changes.
         */
        public static final class ThemeEntityProtoBuilder extends GeneratedMessageLite.Builder<ThemeEntityProto, ThemeEntityProtoBuilder> {
            /**
             * Same fourteen-bit layout as ThemeEntityProto.
             */
            private int bitField0;
            private String startTime = "";
            private String endTime = "";
            private String title = "";
            private String forceFlag = "";
            private String checksum = "";
            private String packetName = "";
            private String version = "";
            private String realTjFlag = "";
            private String key = "";
            private String classicFlag = "";
            /**
             * Null until a part is set or merged in; mergeFrom relies on null to tell that no part
             * is there yet.
             */
            private ThemeBackgroundProto background = null;
            private ThemeExtraProto extra = null;
            private ThemePreviewProto preview = null;
            private ThemeStateProto state = null;

            private ThemeEntityProtoBuilder() {
            }

            @Override
            public ThemeEntityProtoBuilder clear() {
                // Clears all ten strings, drops all four parts and clears every bit.
                super.clear();
                bitField0 = 0;
                startTime = "";
                endTime = "";
                title = "";
                forceFlag = "";
                checksum = "";
                packetName = "";
                version = "";
                realTjFlag = "";
                key = "";
                classicFlag = "";
                background = null;
                extra = null;
                preview = null;
                state = null;
                return this;
            }

            @Override
            public ThemeEntityProtoBuilder clone() {
                // The snapshot shares the parts and mergeFrom takes them over directly while the
                // new builder's parts are null, so the clone holds the same parts.
                return new ThemeEntityProtoBuilder().mergeFrom(buildPartial());
            }

            @Override
            public ThemeEntityProto getDefaultInstanceForType() {
                // The empty theme.
                return DEFAULT_INSTANCE;
            }

            @Override
            public ThemeEntityProto build() {
                // The check after buildPartial never fails for this type.
                ThemeEntityProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ThemeEntityProto buildPartial() {
                // A new theme per call; the parts are shared with the builder but immutable.
                ThemeEntityProto result = new ThemeEntityProto(this);
                result.bitField0 = bitField0;
                result.startTime = startTime;
                result.endTime = endTime;
                result.title = title;
                result.forceFlag = forceFlag;
                result.checksum = checksum;
                result.packetName = packetName;
                result.version = version;
                result.realTjFlag = realTjFlag;
                result.key = key;
                result.classicFlag = classicFlag;
                result.background = background;
                result.extra = extra;
                result.preview = preview;
                result.state = state;
                return result;
            }

            @Override
            public ThemeEntityProtoBuilder mergeFrom(ThemeEntityProto other) {
                // Merging the empty theme is a no-op, so it is skipped.
                if (other == DEFAULT_INSTANCE) {
                    return this;
                }
                // Each of the ten strings is replaced only when other has it set; a theme with
                // only title set changes just the title.
                if ((other.bitField0 & 0x1) != 0) {
                    startTime = other.startTime;
                    bitField0 |= 0x1;
                }
                if ((other.bitField0 & 0x2) != 0) {
                    endTime = other.endTime;
                    bitField0 |= 0x2;
                }
                if ((other.bitField0 & 0x4) != 0) {
                    title = other.title;
                    bitField0 |= 0x4;
                }
                if ((other.bitField0 & 0x8) != 0) {
                    forceFlag = other.forceFlag;
                    bitField0 |= 0x8;
                }
                if ((other.bitField0 & 0x10) != 0) {
                    checksum = other.checksum;
                    bitField0 |= 0x10;
                }
                if ((other.bitField0 & 0x20) != 0) {
                    packetName = other.packetName;
                    bitField0 |= 0x20;
                }
                if ((other.bitField0 & 0x40) != 0) {
                    version = other.version;
                    bitField0 |= 0x40;
                }
                if ((other.bitField0 & 0x80) != 0) {
                    realTjFlag = other.realTjFlag;
                    bitField0 |= 0x80;
                }
                if ((other.bitField0 & 0x100) != 0) {
                    key = other.key;
                    bitField0 |= 0x100;
                }
                if ((other.bitField0 & 0x200) != 0) {
                    classicFlag = other.classicFlag;
                    bitField0 |= 0x200;
                }
                if ((other.bitField0 & 0x400) != 0) {
                    // Parts merge field by field rather than being replaced: a builder logo with
                    // file "a.png" merged with an other logo holding only command "open" yields a
                    // logo with both; with no logo yet, other's is taken as it is.
                    background = background == null ? other.background
                            : ThemeBackgroundProto.newBuilder().mergeFrom(background).mergeFrom(other.background).buildPartial();
                    bitField0 |= 0x400;
                }
                if ((other.bitField0 & 0x800) != 0) {
                    // The home background merges the same way, so other's items are appended after
                    // the builder's.
                    extra = extra == null ? other.extra
                            : ThemeExtraProto.newBuilder().mergeFrom(extra).mergeFrom(other.extra).buildPartial();
                    bitField0 |= 0x800;
                }
                if ((other.bitField0 & 0x1000) != 0) {
                    // Preview parts merge field by field; other's image bytes replace the
                    // builder's when set.
                    preview = preview == null ? other.preview
                            : ThemePreviewProto.newBuilder().mergeFrom(preview).mergeFrom(other.preview).buildPartial();
                    bitField0 |= 0x1000;
                }
                if ((other.bitField0 & 0x2000) != 0) {
                    // Camera parts merge field by field, each of the four fields on its own.
                    state = state == null ? other.state
                            : ThemeStateProto.newBuilder().mergeFrom(state).mergeFrom(other.state).buildPartial();
                    bitField0 |= 0x2000;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Any builder state is buildable.
                return true;
            }

            @Override
            public ThemeEntityProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parse the whole stream, then merge: set strings replace, parts merge field by
                // field.
                ThemeEntityProto parsed = null;
                try {
                    parsed = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On failure, the partial theme is merged before the error continues, so parts
                    // read before the failure are kept.
                    parsed = (ThemeEntityProto) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Nothing merged when no message came back.
                    if (parsed != null) {
                        mergeFrom(parsed);
                    }
                }
                return this;
            }

            public ThemeEntityProtoBuilder setStartTime(String value) {
                // Null refused; the bit is set even for "".
                if (value == null) {
                    throw new NullPointerException();
                }
                startTime = value;
                bitField0 |= 0x1;
                return this;
            }

            public ThemeEntityProtoBuilder setEndTime(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                endTime = value;
                bitField0 |= 0x2;
                return this;
            }

            public ThemeEntityProtoBuilder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                title = value;
                bitField0 |= 0x4;
                return this;
            }

            public ThemeEntityProtoBuilder setForceFlag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                forceFlag = value;
                bitField0 |= 0x8;
                return this;
            }

            public ThemeEntityProtoBuilder setChecksum(String value) {
                // Null refused; the checksum is stored as given and not checked here.
                if (value == null) {
                    throw new NullPointerException();
                }
                checksum = value;
                bitField0 |= 0x10;
                return this;
            }

            public ThemeEntityProtoBuilder setPacketName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                packetName = value;
                bitField0 |= 0x20;
                return this;
            }

            public ThemeEntityProtoBuilder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                version = value;
                bitField0 |= 0x40;
                return this;
            }

            public ThemeEntityProtoBuilder setRealTjFlag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                realTjFlag = value;
                bitField0 |= 0x80;
                return this;
            }

            public ThemeEntityProtoBuilder setKey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                key = value;
                bitField0 |= 0x100;
                return this;
            }

            public ThemeEntityProtoBuilder setClassicFlag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                classicFlag = value;
                bitField0 |= 0x200;
                return this;
            }

            public ThemeEntityProtoBuilder setBackground(ThemeBackgroundProto value) {
                // Replaces any logo already in the builder entirely; only mergeFrom combines two
                // logos.
                if (value == null) {
                    throw new NullPointerException();
                }
                background = value;
                bitField0 |= 0x400;
                return this;
            }

            public ThemeEntityProtoBuilder setBackground(ThemeBackgroundProto.ThemeBackgroundProtoBuilder builderForValue) {
                // Builds the logo right away, so later changes to builderForValue do not reach it;
                // a null builder throws NullPointerException on this call.
                background = builderForValue.build();
                bitField0 |= 0x400;
                return this;
            }

            public ThemeEntityProtoBuilder setExtra(ThemeExtraProto value) {
                // Replaces the whole home background, items included.
                if (value == null) {
                    throw new NullPointerException();
                }
                extra = value;
                bitField0 |= 0x800;
                return this;
            }

            public ThemeEntityProtoBuilder setExtra(ThemeExtraProto.ThemeExtraProtoBuilder builderForValue) {
                // Built at once; later builder changes don't affect it.
                extra = builderForValue.build();
                bitField0 |= 0x800;
                return this;
            }

            public ThemeEntityProtoBuilder setPreview(ThemePreviewProto value) {
                // Replaces the whole preview.
                if (value == null) {
                    throw new NullPointerException();
                }
                preview = value;
                bitField0 |= 0x1000;
                return this;
            }

            public ThemeEntityProtoBuilder setPreview(ThemePreviewProto.ThemePreviewProtoBuilder builderForValue) {
                // Built at once from the given builder.
                preview = builderForValue.build();
                bitField0 |= 0x1000;
                return this;
            }

            public ThemeEntityProtoBuilder setState(ThemeStateProto value) {
                // Replaces the whole camera button state.
                if (value == null) {
                    throw new NullPointerException();
                }
                state = value;
                bitField0 |= 0x2000;
                return this;
            }

            public ThemeEntityProtoBuilder setState(ThemeStateProto.ThemeStateProtoBuilder builderForValue) {
                // Built at once; later changes to builderForValue do not reach this theme.
                state = builderForValue.build();
                bitField0 |= 0x2000;
                return this;
            }
        }
    }
}
