package com.baidu.browser.sailor.feature.adblock;

/**
 * Implemented by AdblockFeature, which returns NOT_BLOCK when the resource or the page URL is
 * empty.
 */
public interface AdblockFilter {

    // 拦截判决
    public enum Decision {
        NOT_BLOCK,
        BLOCK,
        /**
         * Comes only from forced patterns, which take effect before the whitelist and exclusions;
         * BLOCK comes from domain or default rules.
         */
        FORCE_BLOCK
    }

    /**
     * 判定该资源是否命中规则而被拦截
     *
     * @param resource   该资源的完整地址，如 "https://www.site.example/x.js"
     * @param sourcePage 发出该资源的页面，如 "https://www.site.example"
     * @param isResource 是否为资源
     * @return Decision 拦截判决枚举
     */
    Decision shouldBlock(String resource, String sourcePage, boolean isResource);

    /**
     * 判定当前域名是不是被近端拦截的域名
     *
     * @param fullLink 含有域名的全链接
     * @return 是否在黑名单中
     * @throws DomainPatternException 未设置顶级域名匹配规则时
     */
    boolean isDomainBlocked(String fullLink) throws DomainPatternException;

    /**
     * 获得当前页面已经拦截了的资源数
     *
     * @param pageUrl 页面的 URL 依此为 KEY 获得本页面已成功拦截的资源数
     * @return int 拦截数
     */
    public int getBlockCount(String pageUrl);
}
