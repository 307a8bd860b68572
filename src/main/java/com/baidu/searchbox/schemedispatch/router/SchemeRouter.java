package com.baidu.searchbox.schemedispatch.router;

import com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher2;

/**
 * The united scheme's entry under the name the developer pages use; the work is
 * {@link SchemeDispatcher2}.
 */
public class SchemeRouter extends SchemeDispatcher2 {

    private SchemeRouter() {
    }
}
