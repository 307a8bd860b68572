package com.baidu.searchbox.schemedispatch.united;

/**
 * The united scheme's entry under the name the scheme activity uses; the work is
 * {@link com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker}.
 */
public class SchemeInvoker extends com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker {

    private SchemeInvoker() {
    }
}
