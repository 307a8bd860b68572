/*
 * Holds compiled regular-expression rules for ad blocking and answers match queries against them.
 * Each rule list keeps Matcher objects rather than Patterns; every query resets a matcher with its
 * input and calls find, so a rule hits if it matches anywhere in the string. patternCache lets
 * per-domain, forced and default rules with the same source text share one Matcher, while
 * whitelist and exclude patterns are compiled separately. Blocked domains are stored after
 * BdStringUtil.convert and looked up through the same conversion.
 */
package com.baidu.browser.sailor.feature.adblock;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.util.BdStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdblockRules {

    // 白名单 domain:google.com
    private ArrayList<Matcher> whitelistPatterns = new ArrayList<Matcher>();
    // 排除规则
    private ArrayList<Matcher> excludePatterns = new ArrayList<Matcher>();
    // 黑名单域名
    private HashSet<String> blockedDomains = new HashSet<String>();
    // 域名规则
    private Hashtable<String, ArrayList<Matcher>> domainRules = new Hashtable<String, ArrayList<Matcher>>();
    // 强制所有页面生效的规则
    private ArrayList<Matcher> forcedPatterns = new ArrayList<Matcher>();
    // 一级域名匹配规则
    private Matcher domainPattern;
    // default
    private ArrayList<Matcher> defaultPatterns = new ArrayList<Matcher>();
    // 规则缓存 “规则”-“Matcher”
    private Hashtable<String, Matcher> patternCache = new Hashtable<String, Matcher>();

    public void addWhitelistPattern(String pattern) {
        // Compiling here means an invalid pattern throws PatternSyntaxException at add time.
        Matcher matcher = Pattern.compile(pattern).matcher("");
        whitelistPatterns.add(matcher);
    }

    /**
     * Replaces any earlier rule list for the same domain; identical rule strings reuse one cached
     * Matcher across domains and lists.
     */
    public void addDomainRules(String domain, ArrayList<String> rules) {
        ArrayList<Matcher> pool = new ArrayList<Matcher>();
        for (int i = 0; i < rules.size(); i++) {
            String pattern = rules.get(i);
            if (patternCache.containsKey(pattern)) {
                pool.add(patternCache.get(pattern));
            } else {
                Matcher m = Pattern.compile(rules.get(i)).matcher("");
                pool.add(m);
                patternCache.put(pattern, m);
            }
        }
        domainRules.put(domain, pool);
    }

    public void addExcludePattern(String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher("");
        excludePatterns.add(matcher);
    }

    /**
     * Matched against the page URL: any whitelist pattern found anywhere in it exempts the page.
     */
    public boolean matchesWhitelist(String url) {
        boolean ret = false;
        for (int i = 0; i < whitelistPatterns.size(); i++) {
            Matcher matcher = whitelistPatterns.get(i);

            // 传入当前页面 URL
            matcher.reset(url);
            if (matcher.find()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns 0 when the domain has no entry, 1 on the first rule found in the resource, and 2
     * when the domain has an entry but no rule is found; an empty rule list for a domain also
     * yields 2.
     */
    public int matchDomainRules(String domain, String resource) {
        int ret = 0;
        ArrayList<Matcher> rules = domainRules.get(domain);
        if (rules != null) {
            ret = 2;
            for (int i = 0; i < rules.size(); i++) {
                Matcher match = rules.get(i);
                // 传入该资源的全路径 URL
                match.reset(resource);
                if (match.find()) {
                    ret = 1;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Only the pattern from the last call is kept.
     */
    public void setTopLevelDomainPattern(String pattern) {
        Pattern p = Pattern.compile(pattern);
        domainPattern = p.matcher("");
    }

    public void addBlockedDomain(String domain) {
        // The converted form is what gets stored; a duplicate is logged and otherwise ignored.
        String ets = BdStringUtil.convert(domain,
                false);
        if (!blockedDomains.add(ets)) {
            BdLog.w("BdAdBlockRules", "[jdoe] the domain {" + domain + "} exists...");
        }
    }

    /**
     * Returns where the first match starts, for example 8 if the pattern matches ".example" in
     * "a.b.site.example", or -1 when nothing matches; it throws DomainPatternException until
     * setTopLevelDomainPattern has run.
     */
    public int findTopLevelDomainIndex(String subdomainsDomain) throws DomainPatternException {
        if (domainPattern == null) {
            throw new DomainPatternException();
        }
        domainPattern.reset(subdomainsDomain);
        return domainPattern.find() ? domainPattern.start() : -1;
    }

    public boolean isBlockedDomain(String domain) {
        String ets = BdStringUtil.convert(domain,
                false);
        return blockedDomains.contains(ets);
    }

    public void addForcedPattern(String pattern) {
        // A forced rule with the same text as an earlier domain, forced or default rule reuses
        // that rule's Matcher.
        if (patternCache.containsKey(pattern)) {
            Matcher matcher = patternCache.get(pattern);
            forcedPatterns.add(matcher);
        } else {
            Matcher matcher = Pattern.compile(pattern).matcher("");
            forcedPatterns.add(matcher);
            patternCache.put(pattern, matcher);
        }
    }

    /**
     * Returns true on the first forced pattern found anywhere in the resource URL; an empty list
     * gives false.
     */
    public boolean matchesForced(String resource) {
        boolean ret = false;
        for (int i = 0; i < forcedPatterns.size(); i++) {
            Matcher match = forcedPatterns.get(i);
            match.reset(resource);
            if (match.find()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Same first-hit scan as matchesForced, over the exclude patterns.
     */
    public boolean matchesExcluded(String resource) {
        boolean ret = false;
        for (int i = 0; i < excludePatterns.size(); i++) {
            Matcher match = excludePatterns.get(i);
            match.reset(resource);
            if (match.find()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public void addDefaultPattern(String pattern) {
        if (patternCache.containsKey(pattern)) {
            Matcher matcher = patternCache.get(pattern);
            defaultPatterns.add(matcher);
        } else {
            Matcher matcher = Pattern.compile(pattern).matcher("");
            defaultPatterns.add(matcher);
            patternCache.put(pattern, matcher);
        }
    }

    /**
     * Returns true on the first default pattern found in the resource; shouldBlock only consults
     * it when the page host has no domain rules.
     */
    public boolean matchesDefault(String resource) {
        boolean ret = false;
        for (int i = 0; i < defaultPatterns.size(); i++) {
            Matcher match = defaultPatterns.get(i);
            match.reset(resource);
            if (match.find()) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
