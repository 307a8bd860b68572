/*
 * Hand-written protobuf encoding for album pages. Builders collect fields, and build copies them
 * into read-only AlbumItem and PictureList objects, so a builder can be changed or reused after
 * building. PictureList.toByteArray nests each album's own bytes as a length-delimited field 1 and
 * then writes HAS_MORE; parseFrom reads tags until readTag returns 0, putting a limit around each
 * nested album so AlbumItem.parseFrom stops at its end. Unknown field numbers are skipped at both
 * levels.
 */
package com.baidu.searchbox.discovery.picture.proto;

import android.text.TextUtils;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picture album messages: one album (cover, size, its pictures) and a page of albums. A page
 * is stored in the protobuf wire format as the album wall's cache file.
 */
public final class PictureAlbum {

    /**
     * Holds only the nested message types; never instantiated.
     */
    private PictureAlbum() {
    }

    /** One album of the album wall, or one picture handed to the browser. */
    public static final class AlbumItem {
        // Field numbers of the wire format.
        private static final int RES_ID = 1;
        private static final int TITLE = 2;
        private static final int DESCRIPTION = 3;
        private static final int IMAGE_URL = 4;
        private static final int WIDTH = 5;
        private static final int HEIGHT = 6;
        private static final int URL = 7;
        private static final int MULTI_IMAGE = 8;
        private static final int TIP_ENABLED = 9;
        private static final int REFERRER = 10;

        /**
         * Strings start empty rather than null, so writeTo can write every field of an album that
         * never had them set.
         */
        private String resId = "";
        private String title = "";
        private String description = "";
        private String imageUrl = "";
        private int width;
        private int height;
        /**
         * One entry per picture; on the wire each becomes its own field 7, in list order.
         */
        private List<String> urls = new ArrayList<String>();
        private boolean multiImage;
        /**
         * Starts true, so an album built without setTipEnabled, or parsed from bytes with no field
         * 9, has tips enabled.
         */
        private boolean tipEnabled = true;
        private String referrer = "";

        private AlbumItem() {
        }

        /**
         * Each call returns a new, empty builder, the same as builder().
         */
        public static PictureItemBuilder newBuilder() {
            return new PictureItemBuilder();
        }

        public static PictureItemBuilder builder() {
            return new PictureItemBuilder();
        }

        public String getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /** The cover picture shown on the album wall. */
        public String getImageUrl() {
            return imageUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The pictures of the album, in order. */
        public List<String> getUrls() {
            // Read-only view; a built album's list is never changed afterwards, since only build
            // assigns it, as a fresh copy.
            return Collections.unmodifiableList(urls);
        }

        public int getPictureCount() {
            return urls.size();
        }

        /** The first picture, or "" for an album without pictures. */
        public String getUrl() {
            return urls.isEmpty() ? "" : urls.get(0);
        }

        public boolean isMultiImage() {
            return multiImage;
        }

        public boolean isTipEnabled() {
            return tipEnabled;
        }

        /** The title is drawn under the cover of every album that has one. */
        public boolean isShowTitle() {
            return true;
        }

        public String getReferrer() {
            return referrer;
        }

        /**
         * Writes each field on every call, including empty strings, zero sizes and false flags, as
         * CodedOutputStream writes whatever it is given; a reader therefore sees all of fields 1
         * to 10 except 7 when the album has no pictures.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            out.writeString(RES_ID, resId);
            out.writeString(TITLE, title);
            out.writeString(DESCRIPTION, description);
            out.writeString(IMAGE_URL, imageUrl);
            out.writeInt32(WIDTH, width);
            out.writeInt32(HEIGHT, height);
            for (String url : urls) {
                out.writeString(URL, url);
            }
            out.writeBool(MULTI_IMAGE, multiImage);
            out.writeBool(TIP_ENABLED, tipEnabled);
            out.writeString(REFERRER, referrer);
        }

        /**
         * The result has no length prefix; PictureList adds one when it nests the album as field
         * 1.
         */
        byte[] toByteArray() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeTo(out);
            // flush moves the buffered encoding into bytes; without it the returned array can be
            // short.
            out.flush();
            return bytes.toByteArray();
        }

        /**
         * Reads until readTag returns 0, which happens at end of input or at a limit the caller
         * pushed; PictureList.parseFrom pushes one at the album's end so reading stops before the
         * page's next field.
         */
        static AlbumItem parseFrom(CodedInputStream in) throws IOException {
            PictureItemBuilder builder = new PictureItemBuilder();
            while (true) {
                int tag = in.readTag();
                // The low three bits hold the wire type; e.g. TITLE as a string has tag 18, which
                // is (2 << 3) | 2, giving field 2.
                switch (tag >>> 3) {
                    case 0:
                        return builder.build();
                    case RES_ID: builder.setResId(in.readString()); break;
                    case TITLE: builder.setTitle(in.readString()); break;
                    case DESCRIPTION: builder.setDescription(in.readString()); break;
                    case IMAGE_URL: builder.setImageUrl(in.readString()); break;
                    case WIDTH: builder.setWidth(in.readInt32()); break;
                    case HEIGHT: builder.setHeight(in.readInt32()); break;
                    // Repeated field: each occurrence appends, so the wire order becomes the
                    // picture order.
                    case URL: builder.addDetailImage(in.readString()); break;
                    case MULTI_IMAGE: builder.setMultiImage(in.readBool()); break;
                    case TIP_ENABLED: builder.setTipEnabled(in.readBool()); break;
                    case REFERRER: builder.setReferrer(in.readString()); break;
                    default:
                        // Fields of a newer format are skipped.
                        if (!in.skipField(tag)) {
                            // skipField is false only for an end-group tag; the fields read up to
                            // it are kept.
                            return builder.build();
                        }
                        break;
                }
            }
        }

        /** Builds an album; setUrl makes a one-picture album, addDetailImage adds pictures. */
        public static final class PictureItemBuilder {
            /**
             * The builder's working copy; it is never returned, build hands out a new item.
             */
            private final AlbumItem item = new AlbumItem();

            public PictureItemBuilder setResId(String resId) {
                item.resId = resId;
                return this;
            }

            public PictureItemBuilder setTitle(String title) {
                item.title = title;
                return this;
            }

            public PictureItemBuilder setDescription(String description) {
                item.description = description;
                return this;
            }

            public PictureItemBuilder setImageUrl(String imageUrl) {
                item.imageUrl = imageUrl;
                return this;
            }

            /**
             * The cover; an album that has no pictures yet (a feed gallery's picture) is also
             * shown as this one picture.
             */
            public PictureItemBuilder setThumbnail(String thumbnail) {
                // Seeds the list only when it is still empty; after setUrl(a), setThumbnail(t)
                // keeps urls [a] and only changes the cover, while setThumbnail(t) then
                // addDetailImage(b) gives [t, b].
                if (item.urls.isEmpty() && !TextUtils.isEmpty(thumbnail)) {
                    item.urls.add(thumbnail);
                }
                // An empty or null thumbnail still replaces the cover.
                return setImageUrl(thumbnail);
            }

            public PictureItemBuilder setWidth(int width) {
                item.width = width;
                return this;
            }

            public PictureItemBuilder setHeight(int height) {
                item.height = height;
                return this;
            }

            public PictureItemBuilder setUrl(String url) {
                // Drops every picture added so far, so call order matters: addDetailImage(a) then
                // setUrl(b) leaves [b].
                item.urls.clear();
                item.urls.add(url);
                return this;
            }

            public PictureItemBuilder addDetailImage(String url) {
                item.urls.add(url);
                return this;
            }

            public int getDetailImageCount() {
                return item.urls.size();
            }

            public PictureItemBuilder setMultiImage(boolean multiImage) {
                item.multiImage = multiImage;
                return this;
            }

            public PictureItemBuilder setTipEnabled(boolean tipEnabled) {
                item.tipEnabled = tipEnabled;
                return this;
            }

            public PictureItemBuilder setReferrer(String referrer) {
                item.referrer = referrer;
                return this;
            }

            public AlbumItem build() {
                // A new item with its own urls list, so later builder calls don't change albums
                // already built and one builder can build several.
                AlbumItem copy = new AlbumItem();
                copy.resId = item.resId;
                copy.title = item.title;
                copy.description = item.description;
                copy.imageUrl = item.imageUrl;
                copy.width = item.width;
                copy.height = item.height;
                copy.urls = new ArrayList<String>(item.urls);
                copy.multiImage = item.multiImage;
                copy.tipEnabled = item.tipEnabled;
                copy.referrer = item.referrer;
                return copy;
            }
        }
    }

    /** One page of albums and whether the server has more. */
    public static final class PictureList {
        private static final int ITEM = 1;
        private static final int HAS_MORE = 2;

        private List<AlbumItem> items = new ArrayList<AlbumItem>();
        private boolean hasMore;

        private PictureList() {
        }

        public static PictureListBuilder newBuilder() {
            return new PictureListBuilder();
        }

        public List<AlbumItem> getItems() {
            // Unmodifiable view; the albums in it are read-only too.
            return Collections.unmodifiableList(items);
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /** The page in the protobuf wire format. */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                for (AlbumItem item : items) {
                    // Each album goes in as a length-delimited field 1 entry: writeBytes writes
                    // the tag, the byte length, then the album's own encoding.
                    out.writeBytes(ITEM, com.google.protobuf.ByteString.copyFrom(item.toByteArray()));
                }
                // Written after all albums, but parseFrom accepts it in any position.
                out.writeBool(HAS_MORE, hasMore);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // toByteArray declares no checked exception, so an encoding failure is rethrown
                // wrapped in IllegalStateException.
                throw new IllegalStateException(e);
            }
        }

        /** Reads a page written by toByteArray. */
        public static PictureList parseFrom(InputStream input) throws IOException {
            // The input stream is not closed here; the caller keeps it.
            CodedInputStream in = CodedInputStream.newInstance(input);
            PictureListBuilder builder = new PictureListBuilder();
            while (true) {
                int tag = in.readTag();
                int field = tag >>> 3;
                if (field == 0) {
                    return builder.build();
                } else if (field == ITEM) {
                    // The varint is the album's byte length; pushLimit stops reading there and
                    // returns the outer limit, which popLimit restores. E.g. for a 40-byte album,
                    // readTag inside AlbumItem.parseFrom returns 0 after those 40 bytes, then the
                    // page continues.
                    int limit = in.pushLimit(in.readRawVarint32());
                    builder.addItem(AlbumItem.parseFrom(in));
                    in.popLimit(limit);
                } else if (field == HAS_MORE) {
                    builder.setHasMore(in.readBool());
                } else if (!in.skipField(tag)) {
                    return builder.build();
                }
            }
        }

        /** Builds a page of albums. */
        public static final class PictureListBuilder {
            /**
             * Albums in add order; duplicates are kept.
             */
            private final List<AlbumItem> items = new ArrayList<AlbumItem>();
            private boolean hasMore;

            public PictureListBuilder addItem(AlbumItem item) {
                items.add(item);
                return this;
            }

            public PictureListBuilder setHasMore(boolean hasMore) {
                this.hasMore = hasMore;
                return this;
            }

            public PictureList build() {
                PictureList list = new PictureList();
                // The page gets its own copy of the list, so albums added to the builder later
                // don't appear in it.
                list.items = new ArrayList<AlbumItem>(items);
                list.hasMore = hasMore;
                return list;
            }
        }
    }
}
