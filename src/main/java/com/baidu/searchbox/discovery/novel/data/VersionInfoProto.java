/*
 * Defines two protocol-buffer lite message types. An ItemList holds a repeated Item under field 1,
 * and each Item holds an optional string key (field 1) and repeated string values (field 2).
 * Messages are immutable once built, and they cache their serialized size and initialization
 * check. Builders collect fields and share lists with messages by reference until a write forces a
 * copy; bit flags record which lists a builder owns. Parsing goes through a constructor that reads
 * wire tags and can attach a partially read message to a failure, so a builder's mergeFrom can
 * keep what was read.
 */
package com.baidu.searchbox.discovery.novel.data;

import com.google.protobuf.ByteString;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VersionInfoProto
{

    public VersionInfoProto()
    {
    }

    /**
     * Immutable list of Item messages, produced by Builder.buildUnchecked or by the parsing
     * constructor.
     */
    public static final class ItemList extends GeneratedMessageLite
        implements ItemListOrBuilder
    {

        /**
         * Parser instance returned by getParserForType and used by parseFrom and
         * Builder.mergeFrom.
         */
        public static Parser<ItemList> PARSER = new ItemListParser();
        /**
         * Built through the boolean constructor, so its list stays null until the static block
         * below runs initFields. mergeItemList compares against it by identity to skip merging an
         * empty message.
         */
        private static final ItemList defaultInstance = new ItemList(true);
        /**
         * Both caches use -1 to mean "not computed yet"; this is sound because a message's fields
         * do not change after it is built.
         */
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        /**
         * Either the shared empty list or an unmodifiable list set by parsing or by
         * buildUnchecked.
         */
        private List<Item> items;

        static
        {
            defaultInstance.initFields();
        }

        public static Builder newBuilderFrom(ItemList itemlist)
        {
            return newBuilder().mergeItemList(itemlist);
        }

        public static Builder newBuilder()
        {
            return Builder.create();
        }

        public ItemList getDefaultInstanceRef()
        {
            return defaultInstance;
        }

        public static ItemList getDefaultInstance()
        {
            return defaultInstance;
        }

        /**
         * Throws IndexOutOfBoundsException outside 0..getItemCount()-1, as List.get does.
         */
        public Item getItem(int i)
        {
            return items.get(i);
        }

        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public Parser<ItemList> getParserForType()
        {
            return PARSER;
        }

        /**
         * Each entry counts its field-1 tag byte, its length prefix and the item's own size. For
         * example, items of 4 and 11 bytes give (1+1+4)+(1+1+11)=19. An empty list gives 0.
         */
        @Override
        public int getSerializedSize()
        {
            int i = memoizedSerializedSize;
            if(i != -1)
                return i;
            i = 0;
            for(int j = 0; j < items.size(); j++)
                i += CodedOutputStream.computeMessageSize(1, items.get(j));

            memoizedSerializedSize = i;
            return i;
        }

        @Override
        public void writeTo(CodedOutputStream codedoutputstream)
            throws IOException
        {
            // Fills the size cache before writing; items are written as field 1 in list order.
            getSerializedSize();
            for(int i = 0; i < items.size(); i++)
                codedoutputstream.writeMessage(1, items.get(i));

        }

        private void initFields()
        {
            items = Collections.emptyList();
        }

        /**
         * No field is required, and the cache only ever holds -1 or 1, so the result is true in
         * every case.
         */
        @Override
        public final boolean isInitialized()
        {
            byte byte0 = memoizedIsInitialized;
            if(byte0 != -1)
                if(byte0 == 1)
                    return true;
                else
                    return false;
            else
            {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public MessageLite getDefaultInstanceForType()
        {
            return getDefaultInstanceRef();
        }

        @Override
        public MessageLite.Builder toBuilder()
        {
            return toBuilderImpl();
        }

        @Override
        public MessageLite.Builder newBuilderForType()
        {
            return newBuilderImpl();
        }

        public Builder newBuilderImpl()
        {
            return newBuilder();
        }

        /**
         * The new builder is empty, so mergeItemList takes this message's list by reference and
         * copies it only on the first addItem.
         */
        public Builder toBuilderImpl()
        {
            return newBuilderFrom(this);
        }

        @Override
        protected Object writeReplace()
            throws ObjectStreamException
        {
            return super.writeReplace();
        }

        public static ItemList parseFrom(InputStream inputstream)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(inputstream);
        }

        /**
         * Resets both caches so the new message computes its own size; buildUnchecked sets items
         * after this returns.
         */
        private ItemList(GeneratedMessageLite.Builder builder)
        {
            super(builder);
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
        }

        /**
         * Used only for defaultInstance. Leaves items null until initFields runs.
         */
        private ItemList(boolean flag)
        {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
        }

        // Reads the message from the wire format; field 1 holds the repeated items.
        ItemList(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
        {
            try
            {
                boolean done = false;
                memoizedIsInitialized = -1;
                memoizedSerializedSize = -1;
                // Starts from an empty list so that input with no field 1 still yields a usable
                // message.
                initFields();
                // Bit 0 records that this parse created its own ArrayList, which must be made
                // unmodifiable before the message is exposed.
                int mutableBits = 0;
                while(!done)
                {
                    try
                    {
                        try
                        {
                            int tag = codedinputstream.readTag();
                            // Tag 10 is field 1 with length-delimited wire type, (1<<3)|2; tag 0
                            // is returned at end of input.
                            switch(tag)
                            {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // The first item creates the list and later items append to it, so
                                // the items keep their wire order.
                                if((mutableBits & 1) != 1)
                                {
                                    items = new ArrayList<>();
                                    mutableBits |= 1;
                                }
                                items.add(codedinputstream.readMessage(Item.PARSER, extensionregistrylite));
                                break;
                            default:
                                // Unknown fields are skipped; a false result means an end-group
                                // tag was reached, which ends this message.
                                if(!parseUnknownField(codedinputstream, extensionregistrylite, tag))
                                    done = true;
                                break;
                            }
                        }
                        catch(InvalidProtocolBufferException invalidprotocolbufferexception)
                        {
                            // Attaches the partly filled message so a builder's mergeFrom can
                            // still merge what was read.
                            throw invalidprotocolbufferexception.setUnfinishedMessage(this);
                        }
                        catch(IOException ioexception)
                        {
                            throw new InvalidProtocolBufferException(ioexception.getMessage()).setUnfinishedMessage(this);
                        }
                    }
                    catch(Throwable throwable)
                    {
                        // Freezes the list on failure as well, so the unfinished message attached
                        // to the exception is immutable too.
                        if((mutableBits & 1) == 1)
                            items = Collections.unmodifiableList(items);
                        makeExtensionsImmutable();
                        throw throwable;
                    }
                }
                if((mutableBits & 1) == 1)
                    items = Collections.unmodifiableList(items);
                makeExtensionsImmutable();
            }
            catch(Throwable throwable)
            {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
            throws T
        {
            throw (T)throwable;
        }

        /**
         * Bit 0 of bitField0_ set means items is a mutable ArrayList that this builder owns. When
         * it is clear, the list may be shared with a message and must be copied before any change.
         */
        public static final class Builder extends GeneratedMessageLite.Builder
            implements ItemListOrBuilder
        {
   
            /**
             * For example, if the builder holds [A] and the other message holds [B, C], the
             * builder's list is copied if it is not owned and becomes [A, B, C]. If the builder is
             * empty, it adopts [B, C] without copying.
             */
            public Builder mergeItemList(ItemList itemlist)
            {
                if(itemlist != ItemList.getDefaultInstance())
                {
                    if(!itemlist.items.isEmpty())
                    {
                        if(items.isEmpty())
                        {
                            items = itemlist.items;
                            // -2 has every bit set except bit 0, so the AND marks the adopted list
                            // as not owned.
                            bitField0_ = -2 & bitField0_;
                        } else
                        {
                            ensureItemsMutable();
                            items.addAll(itemlist.items);
                        }
                    }
                }
                return this;
            }

            private Builder()
            {
                items = Collections.emptyList();
                maybeForceBuilderInitialization();
            }
            private List<Item> items;
            private int bitField0_;

            private void maybeForceBuilderInitialization()
            {
            }

            /**
             * Copy-on-write step: copies the list once and sets bit 0, so later calls add to the
             * copy.
             */
            private void ensureItemsMutable()
            {
                if((1 & bitField0_) != 1)
                {
                    items = new ArrayList<>(items);
                    bitField0_ = 1 | bitField0_;
                }
            }

            private static Builder create()
            {
                return new Builder();
            }

            /**
             * Rejects null with NullPointerException before copying, so a failed call leaves the
             * list unchanged.
             */
            public Builder addItem(Item item)
            {
                if(item == null)
                    throw new NullPointerException();
                ensureItemsMutable();
                items.add(item);
                return this;
            }

            @Override
            public final boolean isInitialized()
            {
                return true;
            }

            /**
             * Parses a whole ItemList and merges it. On a parse error, the unfinished message
             * taken from the exception is merged in the finally block before the exception
             * propagates.
             */
            @Override
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            {
                try
                {
                    ItemList itemlist = null;
                    ItemList itemlist1;
                    try
                    {
                        try
                        {
                            itemlist1 = ItemList.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                        }
                        catch(InvalidProtocolBufferException invalidprotocolbufferexception1)
                        {
                            itemlist = (ItemList)invalidprotocolbufferexception1.getUnfinishedMessage();
                            throw invalidprotocolbufferexception1;
                        }
                    }
                    finally
                    {
                        if(itemlist != null)
                            mergeItemList(itemlist);
                    }
                    if(itemlist1 != null)
                        mergeItemList(itemlist1);
                    return this;
                }
                catch(Throwable throwable)
                {
                    throw sneakyThrow(throwable);
                }
            }

            public ItemList buildChecked()
            {
                ItemList itemlist = buildUnchecked();
                if(!itemlist.isInitialized())
                    throw newUninitializedMessageException(itemlist);
                else
                    return itemlist;
            }

            /**
             * Freezes an owned list and clears bit 0. The message and the builder then share the
             * unmodifiable list, and a later addItem copies it, so built messages never change. An
             * untouched builder produces the shared empty list.
             */
            public ItemList buildUnchecked()
            {
                int i = bitField0_;
                ItemList itemlist = new ItemList(this);
                if((1 & bitField0_) == 1)
                {
                    items = Collections.unmodifiableList(items);
                    bitField0_ = -2 & bitField0_;
                }
                itemlist.items = items;
                return itemlist;
            }

            /**
             * Resets to the empty list and drops ownership, leaving earlier built messages
             * unaffected.
             */
            @Override
            public Builder clear()
            {
                super.clear();
                items = Collections.emptyList();
                bitField0_ = -2 & bitField0_;
                return this;
            }

            @Override
            public Builder clone()
            {
                // Builds a snapshot and merges it into a fresh builder. Both builders then share
                // the frozen list until either one adds.
                return create().mergeItemList(buildUnchecked());
            }

            @Override
            public ItemList getDefaultInstanceForType()
            {
                return ItemList.getDefaultInstance();
            }

            @Override
            public MessageLite buildPartial()
            {
                return buildUnchecked();
            }

            @Override
            public MessageLite build()
            {
                return buildChecked();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite generatedmessagelite)
            {
                // The cast throws ClassCastException for any message that is not an ItemList.
                return mergeItemList((ItemList)generatedmessagelite);
            }

            // Rethrows a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
                throws T
            {
                throw (T)throwable;
            }

        }

        /**
         * Immutable message with an optional key (field 1) and repeated string values (field 2).
         * Bit 0 of bitField0_ records whether the key was set.
         */
        public static final class Item extends GeneratedMessageLite
            implements ItemOrBuilder
        {

            public static Parser<Item> PARSER = new ItemParser();
            /**
             * Created with the boolean constructor and filled by the static block below. mergeItem
             * compares against it by identity.
             */
            private static final Item defaultInstance = new Item(true);
            private byte memoizedIsInitialized;
            private int memoizedSerializedSize;
            private int bitField0_;
            /**
             * Holds either a String or a ByteString. getKey and getKeyBytes each replace it with
             * the form they return.
             */
            private Object key;
            private LazyStringList values;

            static
            {
                defaultInstance.initFields();
            }

            /**
             * Bit 0 of bitField0_ means the key was set. Bit 1 means values is a mutable list
             * owned by this builder.
             */
            public static final class Builder extends GeneratedMessageLite.Builder
                implements ItemOrBuilder
            {

                /**
                 * A key from the other item replaces this one only if it was set there. Values are
                 * appended: [x] merged with [y, z] gives [x, y, z]. An empty builder adopts the
                 * other list without copying.
                 */
                public Builder mergeItem(Item item)
                {
                    if(item != Item.getDefaultInstance())
                    {
                        if(item.hasKey())
                        {
                            bitField0_ = 1 | bitField0_;
                            key = item.key;
                        }
                        if(!item.values.isEmpty())
                        {
                            if(values.isEmpty())
                            {
                                values = item.values;
                                // -3 clears only bit 1, marking the adopted values list as not
                                // owned.
                                bitField0_ = -3 & bitField0_;
                            } else
                            {
                                ensureValuesMutable();
                                values.addAll(item.values);
                            }
                        }
                    }
                    return this;
                }

                private Builder()
                {
                    // The key starts as "" with bit 0 clear, so hasKey on a built item stays false
                    // until setKey is called.
                    key = "";
                    values = LazyStringArrayList.EMPTY;
                    maybeForceBuilderInitialization();
                }
                private Object key;
                private LazyStringList values;
                private int bitField0_;

                private void maybeForceBuilderInitialization()
                {
                }

                /**
                 * Copies the values list on the first write after adopting or building, then sets
                 * bit 1.
                 */
                private void ensureValuesMutable()
                {
                    if((2 & bitField0_) != 2)
                    {
                        values = new LazyStringArrayList(values);
                        bitField0_ = 2 | bitField0_;
                    }
                }

                private static Builder create()
                {
                    return new Builder();
                }

                /**
                 * Rejects null. Setting "" still marks the key present, so it is serialized.
                 */
                public Builder setKey(String s)
                {
                    if(s == null)
                    {
                        throw new NullPointerException();
                    } else
                    {
                        bitField0_ = 1 | bitField0_;
                        key = s;
                        return this;
                    }
                }

                /**
                 * Rejects null before any copy, so a failed call leaves the values unchanged.
                 */
                public Builder addValue(String s)
                {
                    if(s == null)
                    {
                        throw new NullPointerException();
                    } else
                    {
                        ensureValuesMutable();
                        values.add(s);
                        return this;
                    }
                }

                @Override
                public final boolean isInitialized()
                {
                    return true;
                }

                /**
                 * Merges the result of a partial parse. On an error, the unfinished item is merged
                 * first and the exception is then rethrown.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                {
                    try
                    {
                        Item item = null;
                        Item item1;
                        try
                        {
                            try
                            {
                                item1 = Item.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                            }
                            catch(InvalidProtocolBufferException invalidprotocolbufferexception1)
                            {
                                item = (Item)invalidprotocolbufferexception1.getUnfinishedMessage();
                                throw invalidprotocolbufferexception1;
                            }
                        }
                        finally
                        {
                            if(item != null)
                                mergeItem(item);
                        }
                        if(item1 != null)
                            mergeItem(item1);
                        return this;
                    }
                    catch(Throwable throwable)
                    {
                        throw sneakyThrow(throwable);
                    }
                }

                public Item buildChecked()
                {
                    Item item = buildUnchecked();
                    if(!item.isInitialized())
                        throw newUninitializedMessageException(item);
                    else
                        return item;
                }

                /**
                 * Only the key bit is carried into the message, as j. An owned values list is
                 * frozen and the builder's bit 1 is cleared, so a later addValue copies it instead
                 * of changing the built item.
                 */
                public Item buildUnchecked()
                {
                    int i = bitField0_;
                    Item item = new Item(this);
                    int j = 0;
                    if((i & 1) == 1)
                        j = 1;
                    item.key = key;
                    if((2 & bitField0_) == 2)
                    {
                        values = new UnmodifiableLazyStringList(values);
                        bitField0_ = -3 & bitField0_;
                    }
                    item.values = values;
                    item.bitField0_ = j;
                    return item;
                }

                @Override
                public Builder clear()
                {
                    super.clear();
                    // Clears the key and its bit separately from the values and their bit,
                    // returning the builder to its constructed state.
                    key = "";
                    bitField0_ = -2 & bitField0_;
                    values = LazyStringArrayList.EMPTY;
                    bitField0_ = -3 & bitField0_;
                    return this;
                }

                @Override
                public Builder clone()
                {
                    return create().mergeItem(buildUnchecked());
                }

                @Override
                public Item getDefaultInstanceForType()
                {
                    return Item.getDefaultInstance();
                }

                @Override
                public MessageLite buildPartial()
                {
                    return buildUnchecked();
                }

                @Override
                public MessageLite build()
                {
                    return buildChecked();
                }

                @Override
                public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite generatedmessagelite)
                {
                    return mergeItem((Item)generatedmessagelite);
                }

                // Rethrows a checked exception without declaring it.
                private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
                    throws T
                {
                    throw (T)throwable;
                }

            }

            public static Builder newBuilderFrom(Item item)
            {
                return newBuilder().mergeItem(item);
            }

            public static Builder newBuilder()
            {
                return Builder.create();
            }

            public Item getDefaultInstanceRef()
            {
                return defaultInstance;
            }

            public static Item getDefaultInstance()
            {
                return defaultInstance;
            }

            /**
             * Throws IndexOutOfBoundsException outside 0..getValuesCount()-1.
             */
            public String getValue(int i)
            {
                return values.get(i);
            }

            public int getValuesCount()
            {
                return values.size();
            }

            public List<String> getValuesList()
            {
                return values;
            }

            /**
             * Parsed keys arrive as raw bytes. The decoded String is cached only when the bytes
             * are valid UTF-8; otherwise every call decodes again.
             */
            public String getKey()
            {
                Object obj = key;
                if(obj instanceof String)
                    return (String)obj;
                ByteString bytestring = (ByteString)obj;
                String s = bytestring.toStringUtf8();
                if(bytestring.isValidUtf8())
                    key = s;
                return s;
            }

            /**
             * Encodes a String key to UTF-8 once and keeps the bytes. A later getKey call decodes
             * them and swaps the String back in.
             */
            public ByteString getKeyBytes()
            {
                Object obj = key;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    key = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            public boolean hasKey()
            {
                return (1 & bitField0_) == 1;
            }

            @Override
            public Parser<Item> getParserForType()
            {
                return PARSER;
            }

            /**
             * For key "ab" and values ["x","yz"]: key 1+1+2=4, value payloads (1+1)+(1+2)=5, plus
             * 2 tag bytes, for a total of 11.
             */
            @Override
            public int getSerializedSize()
            {
                int j = memoizedSerializedSize;
                if(j != -1)
                    return j;
                j = 0;
                if((1 & bitField0_) == 1)
                    j = 0 + CodedOutputStream.computeBytesSize(1, getKeyBytes());
                int i = 0;
                for(int k = 0; k < values.size(); k++)
                    i += CodedOutputStream.computeBytesSizeNoTag(values.getByteString(k));

                // Adds one byte per value for the tag, because tag 18 fits in a single varint
                // byte.
                j = j + i + 1 * getValuesList().size();
                memoizedSerializedSize = j;
                return j;
            }

            @Override
            public void writeTo(CodedOutputStream codedoutputstream)
                throws IOException
            {
                // Fills the size cache before writing. Values are written as field 2 in list
                // order.
                getSerializedSize();
                // The key is written only when set, so an unset "" key adds no bytes.
                if((1 & bitField0_) == 1)
                    codedoutputstream.writeBytes(1, getKeyBytes());
                for(int i = 0; i < values.size(); i++)
                    codedoutputstream.writeBytes(2, values.getByteString(i));

            }

            private void initFields()
            {
                key = "";
                values = LazyStringArrayList.EMPTY;
            }

            /**
             * No field is required, and the cache only ever holds -1 or 1, so the result is true
             * in every case.
             */
            @Override
            public final boolean isInitialized()
            {
                byte byte0 = memoizedIsInitialized;
                if(byte0 != -1)
                    if(byte0 == 1)
                        return true;
                    else
                        return false;
                else
                {
                    memoizedIsInitialized = 1;
                    return true;
                }
            }


            @Override
            public MessageLite getDefaultInstanceForType()
            {
                return getDefaultInstanceRef();
            }

            @Override
            public MessageLite.Builder toBuilder()
            {
                return toBuilderImpl();
            }

            @Override
            public MessageLite.Builder newBuilderForType()
            {
                return newBuilderImpl();
            }

            public Builder newBuilderImpl()
            {
                return newBuilder();
            }

            public Builder toBuilderImpl()
            {
                return newBuilderFrom(this);
            }

            @Override
            protected Object writeReplace()
                throws ObjectStreamException
            {
                return super.writeReplace();
            }

            /**
             * Resets both caches; buildUnchecked sets the fields after this returns.
             */
            private Item(GeneratedMessageLite.Builder builder)
            {
                super(builder);
                memoizedIsInitialized = -1;
                memoizedSerializedSize = -1;
            }

            /**
             * Used only for defaultInstance, whose fields are set later by initFields.
             */
            private Item(boolean flag)
            {
                memoizedIsInitialized = -1;
                memoizedSerializedSize = -1;
            }

            // Reads the message from the wire format; field 1 is the key, field 2 the repeated values.
            Item(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            {
                try
                {
                    boolean done = false;
                    memoizedIsInitialized = -1;
                    memoizedSerializedSize = -1;
                    // Gives an unset key "" and empty values in case those fields are missing from
                    // the input.
                    initFields();
                    int mutableBits = 0;
                    while(!done)
                    {
                        try
                        {
                            try
                            {
                                int tag = codedinputstream.readTag();
                                switch(tag)
                                {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // Tag 10 is field 1, (1<<3)|2. The raw bytes are kept without
                                    // a UTF-8 check, and a repeated key overwrites the earlier
                                    // one.
                                    bitField0_ |= 1;
                                    key = codedinputstream.readBytes();
                                    break;
                                // Tag 18 is field 2, (2<<3)|2. Each occurrence adds one value in
                                // wire order.
                                case 18:
                                    if((mutableBits & 2) != 2)
                                    {
                                        values = new LazyStringArrayList();
                                        mutableBits |= 2;
                                    }
                                    values.add(codedinputstream.readBytes());
                                    break;
                                default:
                                    // Unknown fields are skipped; a false result means an
                                    // end-group tag was reached and parsing stops.
                                    if(!parseUnknownField(codedinputstream, extensionregistrylite, tag))
                                        done = true;
                                    break;
                                }
                            }
                            catch(InvalidProtocolBufferException invalidprotocolbufferexception)
                            {
                                // Attaches the partly read item so a builder's mergeFrom can keep
                                // its fields.
                                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
                            }
                            catch(IOException ioexception)
                            {
                                throw new InvalidProtocolBufferException(ioexception.getMessage()).setUnfinishedMessage(this);
                            }
                        }
                        catch(Throwable throwable)
                        {
                            // Freezes values created by this parse even on failure, keeping the
                            // unfinished item immutable.
                            if((mutableBits & 2) == 2)
                                values = new UnmodifiableLazyStringList(values);
                            makeExtensionsImmutable();
                            throw throwable;
                        }
                    }
                    if((mutableBits & 2) == 2)
                        values = new UnmodifiableLazyStringList(values);
                    makeExtensionsImmutable();
                }
                catch(Throwable throwable)
                {
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
                throws T
            {
                throw (T)throwable;
            }

        }
        /**
         * Marker interface shared by Item and its builder; it adds nothing to
         * MessageLiteOrBuilder.
         */
        public static interface ItemOrBuilder
            extends MessageLiteOrBuilder
        {
        }

    }
    /**
     * Marker interface shared by ItemList and its builder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public static interface ItemListOrBuilder
        extends MessageLiteOrBuilder
    {
    }

}
