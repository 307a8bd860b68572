package com.baidu.searchbox.schemedispatch.dispatch;

/**
 * The united scheme's root under the name that some pages use; the work is
 * {@link com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher}.
 */
public class SchemeDispatcher extends com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher {
}
