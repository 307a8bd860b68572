/*
 * Collects search suggestions for a query from two sources, a WebSuggestionLoader and a
 * SearchAggregator. subscribe wires both sources' observables to one results consumer and routes
 * queries through a 100 ms debounce to a QueryChangedAction. unsubscribe drops those subscriptions
 * and empties the results. mergeResults appends suggestions to the shared results list, skipping
 * any whose getText1 matches one already there. Call subscribe before startQuery, since the query
 * subject publishes only to current subscribers.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.search.source.CloseableSearchItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchQueryManager {

    public interface SearchStateListener {
        void onLoadStart();
        void onLoadFinish();
    }

    private static final String TAG = SearchQueryManager.class.getSimpleName();

    WebSuggestionLoader searchable = null;

    SearchAggregator suggestSource = null;

    boolean showHistory = true;
    boolean showSuggestions = true;

    /**
     * SerializedSubject lets several threads call onNext without overlapping emissions.
     */
    final SerializedSubject<List<Suggestion>, List<Suggestion>> resultsSubject
            = new SerializedSubject<>(rx.subjects.PublishSubject.create());

    private final SerializedSubject<String, String> querySubject
            = new SerializedSubject<>(rx.subjects.PublishSubject.create());

    /**
     * Copy-on-write, so the loop in clear and readers of getResults can iterate while another
     * thread adds items.
     */
    final CopyOnWriteArrayList<Suggestion> results = new CopyOnWriteArrayList<>();

    SearchStateListener listener;

    private CompositeSubscription subscriptions;

    private Action1<List<Suggestion>> resultsConsumer = new SuggestionResultAction(this);

    public SearchQueryManager(Context context) {
        searchable = new WebSuggestionLoader(context);
        suggestSource = new SearchAggregator(context);
    }

    public Observable<List<Suggestion>> getResultsObservable() {
        return resultsSubject.asObservable();
    }

    public void subscribe() {
        // The null check makes repeated calls do nothing until unsubscribe resets the field.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            bindSubscriptions();
        }
    }

    private void bindSubscriptions() {

        subscriptions.add(
                searchable.getObservable().subscribe(resultsConsumer));

        subscriptions.add(
                suggestSource.getObservable()
                        .doOnNext(new ResultCompleteAction(this))
                        .subscribe(resultsConsumer));

        // Only the last query of a burst passes: "a", "ab" and "abc" sent 50 ms apart deliver just
        // "abc", 100 ms after it arrives.
        subscriptions.add(querySubject.debounce(100L, TimeUnit.MILLISECONDS)
                .subscribe(new QueryChangedAction(this)));
    }

    public void unsubscribe() {
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, "unsubscribeFromSearchable");
        }
        if (subscriptions != null) {
            // clear() on a CompositeSubscription unsubscribes its members, and nulling the field
            // lets a later subscribe bind everything again.
            subscriptions.clear();
            subscriptions = null;
        }

        clear();
    }

    public void startQuery(String query) {
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, "startQuery: " + query);
        }
        querySubject.onNext(query);
    }

    public void setShowHistory(boolean show) {
        showHistory = show;
    }

    public void setShowSuggestions(boolean show) {
        showSuggestions = show;
    }

    public List<Suggestion> getResults() {
        // Returns the live list, not a copy.
        return results;
    }

    public QueryInfo getSearchableInfo() {
        return searchable.getQueryInfo();
    }

    public void reloadSearchable() {
        searchable.clearQueryInfo();
    }

    public void clear() {
        if (results.size() > 0) {
            for (Suggestion item : results) {
                // Closeable items are closed before the list is emptied.
                if (item instanceof CloseableSearchItem) {
                    ((CloseableSearchItem) item).close();
                }
            }
            results.clear();
        }
    }

    public void setListener(SearchStateListener listener) {
        this.listener = listener;
    }


    final void mergeResults(List<Suggestion> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Holding the lock makes the duplicate check and the add a single step for concurrent
        // mergeResults calls.
        synchronized (results) {
            List<Suggestion> needAdd = new ArrayList<>();

            for (Suggestion item : list) {
                if (item == null) {
                    continue;
                }
                boolean isValid = true;
                for (Suggestion suggest : results) {
                    // For example, with "weather" already present, merging ["weather", "news"]
                    // adds only "news"; null items are skipped.
                    if (suggest != null &&
                            TextUtils.equals(item.getText1(), suggest.getText1())) {
                        isValid = false;
                        break;
                    }
                }
                if (isValid) {
                    needAdd.add(item);
                }
            }

            if (needAdd.size() > 0) {
                results.addAll(needAdd);
            }
        }
    }
}
