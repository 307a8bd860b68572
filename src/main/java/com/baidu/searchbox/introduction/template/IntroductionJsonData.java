/*
 * Contract for types that load their fields from a JSON string and write them back to one.
 */
package com.baidu.searchbox.introduction.template;

public interface IntroductionJsonData {
    void fromJson(String str);

    String toJson();
}
