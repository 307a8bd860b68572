/*
 * Parser for ExploreWordList.WordItem; protobuf's AbstractParser routes its byte, stream and
 * delimited parse methods to this one.
 */
package com.baidu.searchbox.discovery.novel.data;

import com.baidu.searchbox.discovery.novel.data.ExploreWordProto.ExploreWordList.WordItem;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a {@link WordItem} from the protobuf wire format.
 */
class WordItemParser extends AbstractParser<WordItem> {

    @Override
    public WordItem parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // The extension registry goes on to WordItem's constructor unchanged; no check for
        // required fields happens in this method.
        return new WordItem(input, extensionRegistry);
    }
}
