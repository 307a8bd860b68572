/*
 * Takes the StoryLink from a redirect request and opens the matching screen. A type of "detail"
 * starts DiscoveryNovelDetailActivity with a POST request built from the link's gid. A type of
 * "content" starts DiscoveryThirdNovelDetailActivity on the processed link URL. Any other type
 * opens nothing. Network exceptions and empty responses instead send message 4 to the fragment's
 * mHandler. Each activity starts from the fragment's mContext with FLAG_ACTIVITY_NEW_TASK.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryThirdNovelDetailActivity;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.story.data.StoryLink;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.List;

/**
 * 获取跳转类型callback
 */
class NovelRedirectCallback extends ResponseHandler2<StoryLink> {
    final NovelBookShelfFragment fragment;


    NovelRedirectCallback(NovelBookShelfFragment novelBookShelfFragment) {
        fragment = novelBookShelfFragment;
    }
    /* (non-Javadoc)
     * @see com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2#handleResponse(int, java.util.List, java.lang.Object)
     */
    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> config, StoryLink t) {
        // Successful responses go straight to handleRedirect, which calls the base handleResponse
        // itself before it chooses a screen.
        handleRedirect(statusCode, config, (StoryLink) t);
    }
    /* (non-Javadoc)
     * @see com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2#handleNetException(int)
     */
    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (NovelBookShelfFragment.DEBUG) {
            Log.d("NovelBookShelfFragment", " NovelRedirectTask handleNetException ");
        }
        // Message 4 carries no object or arguments, and handleNoResponse sends the same code, so
        // the receiver cannot tell the two failures apart.
        Message.obtain(fragment.mHandler, 4).sendToTarget();
    }

    public void handleRedirect(int statusCode, List<RequestParam<String>> config, StoryLink t) {
        super.handleResponse(statusCode, config, t);
        // Type matching is exact and case-sensitive. An empty, null or unknown type falls through,
        // so no activity starts and no failure message is sent.
        if (!TextUtils.isEmpty(t.getType()) &&
                t.getType().equals("detail")) {
            // long类型
            long gid = t.getGid();
            //本地跳转
            String detail_url = SearchBoxConfig.getNovelUrl() + "&type=detail";
            // The detail page is fetched by POST. The URL gets "&type=detail" appended, which
            // relies on the configured novel URL already having a query string. The body is
            // "data=" plus the fragment's parameters for this gid.
            String detail_post_data = "data=" + fragment.buildNovelParams(gid);
            Intent  detail_i = new Intent(fragment.mContext, DiscoveryNovelDetailActivity.class);
            detail_i.putExtra("key_request_url", detail_url);
            detail_i.putExtra("key_request_method", "post");
            detail_i.putExtra("key_request_postdata", detail_post_data);
            detail_i.putExtra("key_novel_title", "书籍详情");
            detail_i.putExtra("key_need_params", true);
            // CLEAR_TOP reuses an existing detail activity in the task by finishing the activities
            // above it. NEW_TASK lets the start succeed when mContext is not an Activity.
            detail_i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detail_i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.mContext.startActivity(detail_i);
            if (NovelBookShelfFragment.DEBUG) {
                Log.d("NovelBookShelfFragment", "NovelRedirectTask handleResponse : REDIRECT_DETAIL");
                Log.d("NovelBookShelfFragment", "detail gid " + gid);
                Log.d("NovelBookShelfFragment", "intent " + detail_i.toString());
            }

        } else if (!TextUtils.isEmpty(t.getType()) &&
                t.getType().equals("content")) {
            // A content link with an empty URL opens nothing and sends no failure message.
            if (!TextUtils.isEmpty(t.getUrl())) {
                // The raw link URL passes through UrlProcessor before it is handed over as the
                // bdsb_light_start_url extra.
                String url = UrlProcessor.getInstance(fragment.mContext).processUrl(t.getUrl());
                Intent content_i = new Intent(fragment.mContext,DiscoveryThirdNovelDetailActivity.class);
                content_i.putExtra("bdsb_light_start_url", url);
                content_i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.mContext.startActivity(content_i);
                if (NovelBookShelfFragment.DEBUG) {
                    Log.d("NovelBookShelfFragment", "NovelRedirectTask handleResponse : REDIRECT_CONTENT");
                    Log.d("NovelBookShelfFragment", "o2o URL " + url);
                    Log.d("NovelBookShelfFragment", "intent " + content_i.toString());
                }
            }
        }
    }
    /* (non-Javadoc)
     * @see com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2#handleNoResponse(int, java.util.List)
     */

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> config) {
        super.handleNoResponse(statusCode, config);
        if (NovelBookShelfFragment.DEBUG) {
            Log.d("NovelBookShelfFragment", " NovelRedirectTask handleNoResponse , STATUS " + statusCode);
        }
        // When there is no response, this message is the only reaction; no screen is opened.
        Message.obtain(fragment.mHandler, 4).sendToTarget();
    }
}
