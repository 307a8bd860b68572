/*
 * Parser for the ItemList message: AbstractParser supplies the byte array, stream and delimited
 * entry points, all of which end in this method.
 */
package com.baidu.searchbox.discovery.novel.data;

import com.baidu.searchbox.discovery.novel.data.VersionInfoProto.ItemList;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a {@link ItemList} from the protobuf wire format.
 */
class ItemListParser extends AbstractParser<ItemList> {

    @Override
    public ItemList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Each call builds a new ItemList from the stream's current position.
        return new ItemList(input, extensionRegistry);
    }
}
