package com.baidu.searchbox.discovery.novel;

/**
 * Shows a novel special-topic page (pagetype 3), opened by the novel scheme and the JS
 * bridge. Like the second page it loads key_request_url with a GET or a
 * POST of key_request_postdata in a web view that has the novel JS bridge, titled by
 * key_novel_title.
 */
public class DiscoveryNovelSpecialActivity extends DiscoveryNovelSecondActivity {
}
