/*
 * Parses a RecommendList by hand, reading each field-1 string as an item and skipping other
 * fields; if reading fails, the items gathered so far travel on the thrown exception.
 */
package com.baidu.searchbox.frame.proto;

import com.baidu.searchbox.frame.proto.NeighborProto.RecommendList;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Reads a {@link RecommendList} from its wire form: every field 1 (tag 10) is one item, other
 * fields are skipped.
 */
class RecommendListParser extends AbstractParser<RecommendList> {

    @Override
    public RecommendList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        RecommendList.RecommendListBuilder builder = RecommendList.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // Tag 0 means the input or enclosing message has ended.
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10.
                    builder.addItem(input.readString());
                } else if (!input.skipField(tag)) {
                    // skipField returns false on an end-group tag, which also closes this message.
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
            // Plain I/O errors are wrapped, so callers only ever catch
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial skips the required-field check, which AbstractParser's parseFrom methods
        // run afterwards.
        return builder.buildPartial();
    }
}
