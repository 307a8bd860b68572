package com.baidu.searchbox.schemedispatch.router;

import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;

/**
 * The united scheme's entry under the name the developer pages use; the work is
 * {@link SchemeInvoker}.
 */
public class SchemeRouter extends SchemeInvoker {

    private SchemeRouter() {
    }
}
