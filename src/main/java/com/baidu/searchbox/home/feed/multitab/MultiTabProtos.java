package com.baidu.searchbox.home.feed.multitab;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feed tab lists that MultiTabItemDataManager keeps in its cache files, in protobuf wire
 * format:
 * <pre>
 * message TabItem {
 *   optional string id = 1;  optional string name = 2;  optional string url = 3;
 *   optional string icon_url = 4;  optional string subtitle = 5;  optional string new_tip = 6;
 *   optional string last_update_time = 7;  optional string expire_time = 8;
 *   optional string visible = 9;  optional string type = 10;
 * }
 * message TabList { repeated TabItem item = 1; }
 * </pre>
 * A feed tab is a React Native page: url holds its bundle id, icon_url its module name, subtitle
 * its bundle version, and visible whether the user may remove it (the built-in defaults name
 * them so). Unknown fields are skipped when reading.
 */
public final class MultiTabProtos {

    private MultiTabProtos() {
    }

    /** One feed tab. Absent fields read as "". */
    public static final class TabItem {
        private static final int FIELD_COUNT = 10;
        private final String[] mFields;

        private TabItem(String[] fields) {
            mFields = fields;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        private String get(int number) {
            String value = mFields[number - 1];
            return value == null ? "" : value;
        }

        public String getId() {
            return get(1);
        }

        public String getName() {
            return get(2);
        }

        public String getUrl() {
            return get(3);
        }

        public String getIconUrl() {
            return get(4);
        }

        public String getSubtitle() {
            return get(5);
        }

        public String getNewTip() {
            return get(6);
        }

        public String getLastUpdateTime() {
            return get(7);
        }

        public String getExpireTime() {
            return get(8);
        }

        public String getVisible() {
            return get(9);
        }

        public String getType() {
            return get(10);
        }

        void writeTo(CodedOutputStream out) throws IOException {
            for (int i = 0; i < FIELD_COUNT; i++) {
                if (mFields[i] != null) {
                    out.writeString(i + 1, mFields[i]);
                }
            }
        }

        int getSerializedSize() {
            int size = 0;
            for (int i = 0; i < FIELD_COUNT; i++) {
                if (mFields[i] != null) {
                    size += CodedOutputStream.computeStringSize(i + 1, mFields[i]);
                }
            }
            return size;
        }

        static TabItem readFrom(CodedInputStream in) throws IOException {
            String[] fields = new String[FIELD_COUNT];
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                int number = tag >>> 3;
                if (number >= 1 && number <= FIELD_COUNT
                        && (tag & 7) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    fields[number - 1] = in.readString();
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return new TabItem(fields);
        }

        /** Sets fields one by one; a null value leaves the field absent. */
        public static final class Builder {
            private final String[] mFields = new String[FIELD_COUNT];

            private Builder set(int number, String value) {
                mFields[number - 1] = value;
                return this;
            }

            public Builder setId(String value) {
                return set(1, value);
            }

            public Builder setName(String value) {
                return set(2, value);
            }

            /** The tab's title, which is its name. */
            public Builder setTitle(String value) {
                return setName(value);
            }

            public Builder setUrl(String value) {
                return set(3, value);
            }

            public Builder setIconUrl(String value) {
                return set(4, value);
            }

            public Builder setSubtitle(String value) {
                return set(5, value);
            }

            public Builder setNewTip(String value) {
                return set(6, value);
            }

            public Builder setLastUpdateTime(String value) {
                return set(7, value);
            }

            public Builder setExpireTime(String value) {
                return set(8, value);
            }

            public Builder setVisible(String value) {
                return set(9, value);
            }

            /** The React Native bundle of the tab, kept as its url. */
            public Builder setBundleId(String value) {
                return setUrl(value);
            }

            /** The React Native module of the tab, kept as its icon url. */
            public Builder setModuleName(String value) {
                return setIconUrl(value);
            }

            public Builder setType(String value) {
                return set(10, value);
            }

            /** "1" when the user may remove the tab, kept as its visible flag. */
            public Builder setDeletable(String value) {
                return setVisible(value);
            }

            public TabItem build() {
                return new TabItem(mFields.clone());
            }
        }
    }

    /** An ordered list of tabs. */
    public static final class TabList {
        private final List<TabItem> mItems;

        private TabList(List<TabItem> items) {
            mItems = Collections.unmodifiableList(items);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getItemCount() {
            return mItems.size();
        }

        public TabItem getItem(int index) {
            return mItems.get(index);
        }

        public byte[] toByteArray() {
            try {
                int size = 0;
                for (TabItem item : mItems) {
                    int itemSize = item.getSerializedSize();
                    size += CodedOutputStream.computeTagSize(1)
                            + CodedOutputStream.computeRawVarint32Size(itemSize) + itemSize;
                }
                byte[] result = new byte[size];
                CodedOutputStream out = CodedOutputStream.newInstance(result);
                for (TabItem item : mItems) {
                    out.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                    out.writeRawVarint32(item.getSerializedSize());
                    item.writeTo(out);
                }
                out.checkNoSpaceLeft();
                return result;
            } catch (IOException e) {
                throw new IllegalStateException("writing to a byte array failed", e);
            }
        }

        /** Reads a list; null or empty data give an empty list. */
        public static TabList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            List<TabItem> items = new ArrayList<>();
            if (data == null || data.length == 0) {
                return new TabList(items);
            }
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                while (true) {
                    int tag = in.readTag();
                    if (tag == 0) {
                        break;
                    }
                    if ((tag >>> 3) == 1
                            && (tag & 7) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                        int limit = in.pushLimit(in.readRawVarint32());
                        items.add(TabItem.readFrom(in));
                        in.popLimit(limit);
                    } else if (!in.skipField(tag)) {
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return new TabList(items);
        }

        /** Collects tabs in order. */
        public static final class Builder {
            private final List<TabItem> mItems = new ArrayList<>();

            public Builder addItem(TabItem item) {
                mItems.add(item);
                return this;
            }

            /** Same as {@link #addItem}. */
            public Builder add(TabItem item) {
                return addItem(item);
            }

            public TabList build() {
                return new TabList(new ArrayList<>(mItems));
            }
        }
    }
}
