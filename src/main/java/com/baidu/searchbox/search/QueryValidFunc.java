/*
 * Filter predicate for the web suggestion stream. It passes a query on only when the loader's
 * isQueryAllowed accepts it.
 */
package com.baidu.searchbox.search;

import rx.functions.Func1;

class QueryValidFunc implements Func1<String, Boolean> {
    final WebSuggestionLoader loader;
    QueryValidFunc(WebSuggestionLoader loader) {
        this.loader = loader;
    }

    @Override
    public Boolean call(String t) {
        return isValidQuery(t);
    }

    public Boolean isValidQuery(String query) {
        return loader.isQueryAllowed(query);
    }
}
