/*
 * Maps a string and a theme entity to a resulting theme entity.
 */
package com.baidu.searchbox.theme;

public interface ThemeResolver {
    ThemeDataEntity resolve(String str, ThemeDataEntity themeDataEntity);
}
