/*
 * Common base for the templates a page holds; tplId defaults to 0, and IntroductionPageData sets
 * it before parsing.
 */
package com.baidu.searchbox.introduction.template;

public abstract class IntroductionTemplateData implements IntroductionJsonData {
    public int tplId = 0;
}
