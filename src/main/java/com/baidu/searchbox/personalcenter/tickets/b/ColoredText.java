package com.baidu.searchbox.personalcenter.tickets.b;

/**
 * A text of a ticket or coupon card with the colour it is shown in ("#RRGGBB" or "#AARRGGBB").
 */
public class ColoredText {
    private final String text;
    private final String color;

    public ColoredText(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
