package com.baidu.searchbox.qrcode.ui;

/**
 * A control that shows the image-search categories (barcode, general, question, ...) and lets the
 * user pick one: the category tool bar and the multi-category finder.
 */
public interface ICategoryChangeListener {

    /** listener is told each category the user picks here. */
    void setCategoryListener(ItemChangeListener listener);

    /** Shows category as the picked one. */
    void setCurrentItem(Category category);

    /**
     * Each constant's value equals its own name, so getEnum(c.name()) returns c.
     */
    public enum Category {  

         BARCODE("BARCODE"),
         GENERAL("GENERAL"),
         QUESTION("QUESTION"),
         MEDICINE("MEDICINE"),
        CLOTHES_BOX("CLOTHES_BOX"),
        CHARS("CHARS");

        /**
         * Enum's value
         */
        private String mValue;

        private Category(String value) {
            mValue = value;
        }

        /**
         * Returns the category whose value equals the given string, or null if none does.
         */
        public static Category getEnum(String value) {
            Category returnCategory = null;
            for (Category c : values()) {
                // value must not be null, because equals is called on it. Matching is case-sensitive.
                if (value.equals(c.getValue())) {
                    returnCategory = c;
                    break;
                }
            }
            return returnCategory;
        }

        public String getValue() {
            return mValue;
        }

    }

    /**
     * Told when the user picks a category in a category control.
     */
    public interface ItemChangeListener {

        /** source is the control the user picked category in. */
        void selectedChange(ICategoryChangeListener source, Category category);
    }
}
