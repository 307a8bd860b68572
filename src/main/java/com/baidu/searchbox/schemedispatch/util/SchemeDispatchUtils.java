package com.baidu.searchbox.schemedispatch.util;

/**
 * The page load rule under the name the comic pages use; the work is
 * {@link com.baidu.searchbox.schemedispatch.utils.SchemeDispatchUtils}.
 */
public class SchemeDispatchUtils extends com.baidu.searchbox.schemedispatch.utils.SchemeDispatchUtils {

    private SchemeDispatchUtils() {
    }
}
