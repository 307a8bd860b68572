/*
 * Callback that receives the theme data manager whenever theme data should be applied.
 */
package com.baidu.searchbox.theme;

public interface ThemeDataConsumer {
    void apply(ThemeDataManager themeDataManager);
}
