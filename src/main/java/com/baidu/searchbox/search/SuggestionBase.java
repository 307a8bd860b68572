package com.baidu.searchbox.search;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * A source of suggestions driven by queries: each {@link #go(String)} feeds a query in, and
 * {@link #getObservable()} gives the lists that {@link #search(Observable)} makes of them.
 */
public abstract class SuggestionBase {
    private final SerializedSubject<String, String> queries =
            new SerializedSubject<String, String>(PublishSubject.<String>create());
    private Observable<List<Suggestion>> results;

    /** The suggestion lists of the queries given to {@link #go(String)}, made once per source. */
    public synchronized Observable<List<Suggestion>> getObservable() {
        if (results == null) {
            results = search(queries.asObservable());
        }
        return results;
    }

    /** Asks for the suggestions of one query. */
    public void go(String query) {
        queries.onNext(query);
    }

    /** Turns the queries into suggestion lists; by default through {@link #buildSuggestions}. */
    public Observable<List<Suggestion>> search(Observable<String> query) {
        return buildSuggestions(query);
    }

    /** The lists of a source that answers each query itself; none unless a subclass makes them. */
    public Observable<List<Suggestion>> buildSuggestions(Observable<String> source) {
        return Observable.empty();
    }
}
