package com.baidu.searchbox.plugins.helper;

/**
 * The image-and-text search of the search box, under the name it calls it by; the calls are
 * those of {@link PluginInvoker}.
 */
public final class ImageSearchInvoker extends PluginInvoker {
    private ImageSearchInvoker() {
    }
}
