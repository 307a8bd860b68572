/*
 * Decides, per request, whether a URL is blocked by the loaded AdblockRules, and keeps a per-page
 * count of blocked sub-resource requests. The constructor subscribes to sailor events and loads
 * the rule set once through AdblockRuleLoader, so the rules stay fixed for the life of the object.
 * shouldBlock runs its checks in a fixed order: forced patterns, then request kind, page
 * whitelist, exclude patterns, and finally the page host's domain rules, with default patterns as
 * the fallback. Counts are keyed by the exact page URL string and are dropped when a page-started
 * event arrives for that URL. A failed load callback schedules a delayed rule download.
 */
package com.baidu.browser.sailor.feature.adblock;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.platform.BdSailorPlatform;
import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;
import com.baidu.browser.sailor.platform.eventcenter.args.BdPageStartedEventArgs;
import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeature;
import com.baidu.browser.sailor.webkit.loader.ZeusLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AdblockFeature extends BdSailorFeature
        implements AdblockFilter, ZeusLoadCallback {

    private static final String TAG = "BdAdblock2Feature";

    /**
     * Built once in init; every check below reads it, and nothing in this class replaces it.
     */
    private AdblockRules mRules;
    // 用于统计每个页面拦截了多少次（仅统计子资源拦截次数）
    private HashMap<String, Integer> mBlockCounts;

    /**
     * Reduces a URL's host to the label just before the top-level match, plus that match. Example:
     * with a top-level pattern matching at index 8 of "a.b.site.example", subdomains is
     * "a.b.site", its last label is "site", and the result is "site.example". A host with no
     * match, or with a match at index 0, gives the empty string. DomainPatternException is logged
     * and rethrown so callers learn that the pattern is unset; any other exception is logged and
     * yields the empty string.
     */
    private String extractDomainKey(String url) throws DomainPatternException {
        String domain = "";
        try {
            String host = Uri.parse(url).getHost(); // 如 x.baidu.com
            int topLevelDomainIndex = mRules.findTopLevelDomainIndex(host);
            if (topLevelDomainIndex >= 0) {
                String subdomains = host.substring(0, topLevelDomainIndex);
                if (TextUtils.isEmpty(subdomains)) {
                    domain = "";
                } else {
                    String[] subs = subdomains.split("\\.");
                    if (subs.length > 1) {
                        domain = subs[subs.length - 1] + host.substring(topLevelDomainIndex);
                    } else {
                        domain = subdomains + host.substring(topLevelDomainIndex);
                    }
                }
            }
        } catch (DomainPatternException patternException) {
            BdLog.w(TAG, patternException.getMessage());
            throw patternException;
        } catch (Exception e) {
            BdLog.w(TAG, e.getMessage());
        }
        return domain;
    }

    public AdblockFeature(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both subscriptions route events to onSailorEventReceived, which only handles type 5.
        BdSailorPlatform.getEventCenter().subscribeEvent(10, this);
        BdSailorPlatform.getEventCenter().subscribeEvent(5, this);

        mBlockCounts = new HashMap<String, Integer>();

        // 初始化规则集合
        AdblockRuleLoader rulesLoader = new AdblockRuleLoader();
        // Reads the downloaded rules file if there is one, otherwise the bundled asset; load and
        // parse errors are swallowed, so mRules may be partly filled or empty.
        rulesLoader.loadRules();    // 加载规则
        mRules = rulesLoader.getRuleSet();
    }

    @Override
    public Decision shouldBlock(String resource, String sourcePage, boolean isResource) {
        Decision ret = Decision.NOT_BLOCK;

        if (!TextUtils.isEmpty(resource) && !TextUtils.isEmpty(sourcePage)) {

            int countOfPage = 0;
            // A page with no entry starts counting from zero.
            if (mBlockCounts.containsKey(sourcePage) && mBlockCounts.get(sourcePage) != null) {
                countOfPage = mBlockCounts.get(sourcePage);
            }

            // Forced patterns are checked before the request kind, so they return FORCE_BLOCK even
            // for non-resource requests, but only resource requests add to the page's count.
            if (mRules.matchesForced(resource)) {
                // 强制一律拦截
                ret = Decision.FORCE_BLOCK;
                if (isResource) {
                    countOfPage++;
                    mBlockCounts.put(sourcePage, countOfPage);
                }
            } else if (!isResource) {
                // 非子资源请求一律不拦截
                ret = Decision.NOT_BLOCK;
            } else if (mRules.matchesWhitelist(sourcePage)) {
                // 在白名单内的页面不做拦截
                ret = Decision.NOT_BLOCK;
            } else if (mRules.matchesExcluded(resource)) {
                // 排除表达式
                ret = Decision.NOT_BLOCK;
            } else {
                String domain = "";
                try {
                    // Domain rules are keyed by the page's host, not the resource's; a malformed
                    // page URL leaves the host empty and the lookup still runs.
                    URL url = new URL(sourcePage);
                    domain = url.getHost();
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                }
                // Host rules override the default patterns instead of adding to them: a host that
                // has rules but none found in the resource gets 2 and is not blocked, even when a
                // default pattern would match.
                int match = mRules.matchDomainRules(domain, resource);
                switch (match) {
                    case 0:
                        // 没有针对该域名的规则
                        if (mRules.matchesDefault(resource)) {
                            ret = Decision.BLOCK;
                            countOfPage++;
                            mBlockCounts.put(sourcePage, countOfPage);
                        } else {
                            ret = Decision.NOT_BLOCK;
                        }
                        break;
                    case 1:
                        // 命中针对该域名的规则
                        ret = Decision.BLOCK;
                        countOfPage++;
                        mBlockCounts.put(sourcePage, countOfPage);
                        break;
                    case 2:
                        // 有针对该域名的规则但是没有匹配到
                        ret = Decision.NOT_BLOCK;
                        break;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isDomainBlocked(String url) throws DomainPatternException {
        boolean isBlocked = false;
        // An empty key skips the lookup and returns false; an unset top-level pattern surfaces
        // here as DomainPatternException from extractDomainKey.
        String domain = extractDomainKey(url);
        if (!TextUtils.isEmpty(domain)) {
            isBlocked = mRules.isBlockedDomain(domain);
        }
        return isBlocked;
    }

    @Override
    public int getBlockCount(String pageUrl) {
        // Unknown pages report 0 rather than null.
        if (mBlockCounts.containsKey(pageUrl) && mBlockCounts.get(pageUrl) != null) {
            return mBlockCounts.get(pageUrl);
        } else {
            return 0;
        }
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailure() {
        // 延迟 10 秒后尝试更新规则
        new Handler(Looper.getMainLooper()).postDelayed(new RulesUpdateTask(this), 10000);
    }

    @Override
    public void onInstallStart() {
    }

    @Override
    public void onInstallDone(byte code, String s) {
    }

    @Override
    public void onInstallFailed(byte code) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public String getName() {
        return "ADBLOCK2";
    }

    @Override
    public void onSailorEventReceived(int eventType, BdSailorEventArgs<?> args) {
        switch (eventType) {
            case 5:
                // 重新加载页面后，清除拦截统计
                BdPageStartedEventArgs pageStartArgs = (BdPageStartedEventArgs) args;
                String url = pageStartArgs.getUrl();
                mBlockCounts.remove(url);
                break;
        }
    }
}
