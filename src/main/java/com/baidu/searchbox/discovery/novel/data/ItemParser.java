/*
 * Parser for the nested ItemList.Item message, delegating to Item's stream constructor.
 */
package com.baidu.searchbox.discovery.novel.data;

import com.baidu.searchbox.discovery.novel.data.VersionInfoProto.ItemList.Item;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a {@link Item} from the protobuf wire format.
 */
class ItemParser extends AbstractParser<Item> {

    @Override
    public Item parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Each call reads one Item from the stream's current position; missing required fields are
        // left for AbstractParser's parseFrom to check.
        return new Item(input, extensionRegistry);
    }
}
