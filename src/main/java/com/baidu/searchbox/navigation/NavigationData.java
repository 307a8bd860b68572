package com.baidu.searchbox.navigation;

/**
 * What one navigation icon on the panel shows: its title, type, day and night icon, the command
 * that a click runs, and its new flag.
 */
public final class NavigationData {

    private NavigationData() {
    }

    /** One icon's data, built by {@link Builder}. */
    public static final class Item {
        private int mItemId;
        private String mName;
        private String mType;
        private String mIcon;
        private String mHighlightIcon;
        private String mCommand;
        private int mNewFlag;

        public int getItemId() {
            return mItemId;
        }

        public String getTitle() {
            return mName == null ? "" : mName;
        }

        public String getType() {
            return mType;
        }

        /** The icon for the day theme. */
        public String getDayIcon() {
            return mIcon;
        }

        /** The icon for night mode. */
        public String getNightIcon() {
            return mHighlightIcon;
        }

        public String getCommand() {
            return mCommand;
        }

        public int getNewFlag() {
            return mNewFlag;
        }
    }

    /** Fills an {@link Item} field by field. */
    public static final class Builder {
        private final Item mItem = new Item();

        public static Builder create() {
            return new Builder();
        }

        public Builder setItemId(int itemId) {
            mItem.mItemId = itemId;
            return this;
        }

        public Builder setName(String name) {
            mItem.mName = name;
            return this;
        }

        public Builder setType(String type) {
            mItem.mType = type;
            return this;
        }

        public Builder setIcon(String icon) {
            mItem.mIcon = icon;
            return this;
        }

        public Builder setHighlightIcon(String icon) {
            mItem.mHighlightIcon = icon;
            return this;
        }

        public Builder setCommand(String command) {
            mItem.mCommand = command;
            return this;
        }

        public Builder setNewFlag(int newFlag) {
            mItem.mNewFlag = newFlag;
            return this;
        }

        public Item build() {
            return mItem;
        }
    }
}
