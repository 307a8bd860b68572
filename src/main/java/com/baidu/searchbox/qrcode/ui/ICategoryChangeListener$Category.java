package com.baidu.searchbox.qrcode.ui;

/**
 * Each constant's value equals its own name, so getEnum(c.name()) returns c.
 */
public enum ICategoryChangeListener$Category {  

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
    
    private ICategoryChangeListener$Category(String value) {
        mValue = value;
    }
    
    /**
     * Returns the category whose value equals the given string, or null if none does.
     */
    public static ICategoryChangeListener$Category getEnum(String value) {
        ICategoryChangeListener$Category returnCategory = null;
        for (ICategoryChangeListener$Category c : values()) {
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
