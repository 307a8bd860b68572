/*
 * Protobuf parser for ExploreWordList; the message's own stream constructor does the reading, with
 * the given extension registry passed through.
 */
package com.baidu.searchbox.discovery.novel.data;

import com.baidu.searchbox.discovery.novel.data.ExploreWordProto.ExploreWordList;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a {@link ExploreWordList} from the protobuf wire format.
 */
class ExploreWordListParser extends AbstractParser<ExploreWordList> {

    @Override
    public ExploreWordList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Required fields aren't checked here; AbstractParser's parseFrom methods check them after
        // this returns.
        return new ExploreWordList(input, extensionRegistry);
    }
}
