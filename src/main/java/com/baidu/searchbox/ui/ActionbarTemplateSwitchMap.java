/*
 * Maps action bar template ordinals to fixed case numbers, 1 for the white title and 2 for the
 * black one, for use by switch statements.
 */
package com.baidu.searchbox.ui;

class ActionbarTemplateSwitchMap {
    static final int[] $SwitchMap$com$baidu$searchbox$ui$BdActionBar$ActionbarTemplate = new int[BdActionBar.ActionbarTemplate.values().length];

    static {
        // A constant missing at run time leaves its slot at zero rather than failing class
        // loading.
        try {
            $SwitchMap$com$baidu$searchbox$ui$BdActionBar$ActionbarTemplate[BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$baidu$searchbox$ui$BdActionBar$ActionbarTemplate[BdActionBar.ActionbarTemplate.BALCK_TITLE_TEMPLATE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
