package com.baidu.searchbox.schemedispatch.united;

/**
 * The united scheme's entry under the name the scheme activity uses; the work is
 * {@link com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher2}.
 */
public class SchemeDispatcher2 extends com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher2 {

    private SchemeDispatcher2() {
    }
}
