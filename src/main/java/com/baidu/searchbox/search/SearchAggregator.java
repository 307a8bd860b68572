/*
 * Runs a query against on-device content sources and returns one merged list per query. search
 * builds an RxJava pipeline: queries move to the io scheduler, QueryValidator filters them, and
 * LocalQueryCall turns each into zipped ProviderQueryTasks that call queryProvider concurrently.
 * getProviders picks the enabled sources and reorders them by recorded statistics, and
 * queryProvider records the hits and timings behind those statistics. The static mQuery holds the
 * newest query, which lets calls still running for an older query return empty results.
 * sortByPriority then groups the merged items by authority, with defaultSources first.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.bookmark.BookmarkProvider;
import com.baidu.searchbox.bsearch.BSearchFacade;
import com.baidu.searchbox.bsearch.cursor.EmptyCursor;
import com.baidu.searchbox.bsearch.database.StatisticsManager;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.search.source.CloseableSearchItem;
import com.baidu.searchbox.search.local.LocalSearchImpl;
import com.baidu.searchbox.search.local.LocalSearcher;
import com.baidu.searchbox.search.source.SearchQuery;
import com.baidu.searchbox.search.local.SearchResult;
import com.baidu.searchbox.search.source.SearchSourceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class SearchAggregator extends SuggestionBase {
    static final String TAG =SearchAggregator.class.getSimpleName();
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    //库内的末端搜索关键词
    public static String mQuery="";
    public static final String bookmarkAuthority = BookmarkProvider.AUTHORITY;
    /**
     * This order is the priority order used by sortByPriority; getProviders never moves these
     * sources to the end, and isDefaultSource checks keys built from them.
     */
    public static final ArrayList<String> defaultSources=new ArrayList<String>();
    static{
                defaultSources.add("applications");
                defaultSources.add("media");
                defaultSources.add("com.google.android.music.MusicContent");
                defaultSources.add(bookmarkAuthority);
                defaultSources.add("browser");
                defaultSources.add("com.android.settings.SuggestionsProvider");
    }
    /**
     * Shared with QueryValidator and getProviders; its source list and enabled flags decide which
     * providers run.
     */
    SearchSourceManager searchProviderManager = null;
    /**
     * Merges the per-provider results inside ResultMerger.
     */
    final LocalSearcher localSearcher;

    private final Context mContext;
    private boolean syncInProgress = false;

    public SearchAggregator(Context context){
        mContext = context;
        searchProviderManager = SearchSourceManager.getInstance(mContext);
        localSearcher = new LocalSearchImpl(mContext,searchProviderManager);
    }
    
    /**
     * Groups items by authority, with defaultSources in their order first and other authorities in
     * order of first appearance; within a group, items keep their input order. Example:
     * authorities [x, media, applications, x] give [applications, media, x, x]. Every item must be
     * a CloseableSearchItem, and an empty list is returned as the same object.
     */
    public static List<Suggestion> sortByPriority(List<Suggestion> itemList) {
        if(itemList.size() > 0){
            List<Suggestion> prioritizedResults = new ArrayList<Suggestion>();
            ArrayList<String> prioritySource = new ArrayList<String>();
            //add the local source list first
            for(String source : defaultSources){
                prioritySource.add(source);
            }
            //then add the sources of the remaining results
            for(Suggestion item : itemList){
                String source = ((CloseableSearchItem) item).getAuthority();
                if(!prioritySource.contains(source)){
                  prioritySource.add(source);
                }
            }
            // Items equal to one already placed are skipped, so equal duplicates appear only once.
            for(String source : prioritySource){
                addMatchingResults(prioritizedResults, itemList, source);
            }
            // The debug log lists the authorities of the input list, not of the sorted one.
            if(DEBUG){
            	Iterator<Suggestion> it = itemList.iterator();	
            	String sourceList = "";
            	while(it.hasNext()){
            		Suggestion suggestion = it.next();
            		String source = ((CloseableSearchItem) suggestion).getAuthority();
            		sourceList = sourceList + source + ", ";
            	}
            	Log.d(TAG, "sort result: " + sourceList);
            }
            return prioritizedResults;
        }else{
            return itemList;
        }
            
    }
    
    private static void addMatchingResults(List<Suggestion> addTarget,List<Suggestion> mainList, String authority){
        Iterator<Suggestion> it = mainList.iterator();
        while(it.hasNext()){
            Suggestion suggestion = it.next();
            CloseableSearchItem item = (CloseableSearchItem) suggestion;
            if(!addTarget.contains(item)){
                // Authority matching ignores case, so an item with authority "Media" lands in the
                // "media" group.
                if(authority.equalsIgnoreCase(item.getAuthority()))
                addTarget.add(item);
            }
        }
    }
    
    
    //提供enable_source_前缀用于访问settings中各内容提供者的开关
    public static String sourceEnabledKey(String sourceName){
        // Example: "media" gives "enable_source_media".
        return "enable_source_"+sourceName;
    }
   
    @Override
    public Observable<List<Suggestion>> search(Observable<String> query) {
    	// switchMap drops the pending result of the previous query once a new query passes the
    	// filter, and onBackpressureLatest keeps only the newest list when the subscriber falls
    	// behind.
    	Observable<List<Suggestion>> result = query.observeOn(rx.schedulers.Schedulers.io())
    		.filter(new QueryValidator(this))
    		.switchMap(new LocalQueryCall(this))
    		.onBackpressureLatest();
    		
    	return result;
    }
    
    /**
     * Called for every query, so getProviders and its settings changes run each time; the task
     * order is also the order ResultMerger receives results in.
     */
    final List<Observable<SearchResult>> createQueryTasks(String query){
    	List<Observable<SearchResult>> tasks = new ArrayList<Observable<SearchResult>>();
    	List<SearchQuery> providerList = getProviders();
    	for(SearchQuery sq : providerList){
    		// defer delays queryProvider until zip subscribes, and subscribeOn puts each task on
    		// the io scheduler so providers run concurrently.
    		tasks.add(Observable.defer(new ProviderQueryTask(this, query,sq)).subscribeOn(rx.schedulers.Schedulers.io()));
    	}
    	
    	return tasks;
    }
    
    private List<SearchQuery> getProviders(){
        List<SearchQuery> sortProvider = new ArrayList<SearchQuery>();
        //Bsearch 禁用的源
        List<String> disabledProv = StatisticsManager.getInstance().takeNamesOverGap(2);
        // Each returned name is switched off in settings and reset in BSearchFacade, and the
        // manager is flagged for refresh, all before the enabled sources are read below.
        if(disabledProv != null){
            for(int i = 0; i < disabledProv.size(); i++){
                String key = sourceEnabledKey(disabledProv.get(i));
                BasePreferenceActivity.setBooleanSetting(mContext, key, false);
                BSearchFacade.getInstance(mContext).reset(disabledProv.get(i));
                searchProviderManager.setNeedRefresh(true);
            }
        }
        //EnableList--------------------
        Iterator<SearchQuery> iterator = searchProviderManager.getSources().iterator();
        while(iterator.hasNext()){
            SearchQuery searchProvider = iterator.next();
            // Only the sources whose switch is on are asked.
            if (searchProviderManager.isSourceEnabled(searchProvider.getAuthority())) {
                sortProvider.add(searchProvider);
            }
        }
        
        //Bsearch 按照执行时间排序--------------------
        List<String> sortName = StatisticsManager.getInstance().getNamesOverValue(3000);
        // Each name from getNamesOverValue is moved to the end of the provider list in the order
        // given, unless it is in defaultSources. Example: providers [a, b, c] with names [a, b]
        // end up as [c, a, b].
        if(sortName != null){
            for(int i = 0; i < sortName.size(); i++){
                int j = 0;
                for(j = 0; j < defaultSources.size(); j++) {
                    if(sortName.get(i).equals(defaultSources.get(j)))
                        break;
                }
                // j reaches the size only when the name matched no default source.
                if(j >= defaultSources.size()){
                    for(int k = 0; k < sortProvider.size(); k++){
                        String name = sortProvider.get(k).getAuthority();
                        if(sortName.get(i).equals(name)){
                            // remove then add moves the provider to the end, and the break stops
                            // the scan so the moved provider is not visited again.
                            sortProvider.add(sortProvider.remove(k));
                            if(DEBUG)Log.e("Bsearch","-------"+name);
                            break;
                        }
                    }
                }
            }
        }
        
        return sortProvider;
    }

	/**
	 * Queries a provider only while query equals mQuery, the latest query set by LocalQueryCall.
	 * For an older query it returns an empty result from EmptyCursor and records no
	 * statistics. If BSearchFacade.hasIndex returns true, the cursor comes from BSearchFacade.query;
	 * otherwise searchLimited is used. On both paths a hit and the elapsed milliseconds are
	 * recorded per authority.
	 */
	SearchResult queryProvider(String query,int limit,SearchQuery searchProvider) {
		SearchResult qr = null;
        
        if(DEBUG)Log.d(TAG,"doQuery "+query+" for provider: "+searchProvider.getName());
        //Bsearch
        if(BSearchFacade.getInstance(mContext).hasIndex(searchProvider)){
        	Cursor cursor = null;
            //配置过滤条件，默认命中源
            if(mQuery != null && query != null && query.equals(mQuery)){
            	StatisticsManager.getInstance().recordHit(searchProvider.getAuthority());
                Long startTime = System.currentTimeMillis();
                cursor = BSearchFacade.getInstance(mContext).query(
                        searchProvider, query, limit);
                Long endTime = System.currentTimeMillis();
                StatisticsManager.getInstance().recordValue(searchProvider.
                        getAuthority(), endTime-startTime);
                
                // Checked again because mQuery can change while the query runs; a stale cursor is
                // closed and an empty one is opened in its place.
                if(mQuery != null && query != null && query.equals(mQuery)){
                	qr = searchProvider.open(query, cursor);
                }else{
                	if (cursor!=null) {
                        cursor.close();
                        cursor=null;
                    }
                	qr=searchProvider.open(query, new EmptyCursor());
                }
            }else{
            	qr = searchProvider.open(query, new EmptyCursor());
            }
        }else{
        	//配置过滤条件，默认命中源
            if(mQuery != null && query != null && query.equals(mQuery)){
            	StatisticsManager.getInstance().recordHit(searchProvider.getAuthority());
                Long startTime = System.currentTimeMillis();
                qr = searchProvider.searchLimited(query, limit);
                Long endTime = System.currentTimeMillis();
                StatisticsManager.getInstance().recordValue(searchProvider.
                        getAuthority(), endTime-startTime);
                
                // The same re-check on the searchLimited path; the stale result is closed before
                // an empty one replaces it.
                if(!(mQuery != null && query != null && query.equals(mQuery))){
                	if (qr!=null) {
    					qr.close();
    					qr=null;
    				}
                	qr=searchProvider.open(query, new EmptyCursor());
                }
            }else{
            	qr = searchProvider.open(query, new EmptyCursor());
            }
        }
		// On the stale paths this comes from open with an EmptyCursor; on the current paths it is
		// whatever open or searchLimited returned.
		return qr;
	}
    
    /**
     * Takes a settings key, not a bare name, and compares ignoring case: "enable_source_media"
     * gives true, "media" gives false. The mms and browser keys give false even though browser is
     * in defaultSources.
     */
    public static boolean isDefaultSource(String sourceName){
    	if(sourceName.compareToIgnoreCase(SearchAggregator.sourceEnabledKey("com.android.mms.SuggestionsProvider")) == 0
    			|| sourceName.compareToIgnoreCase(SearchAggregator.sourceEnabledKey("browser")) == 0){
    		return false;
    	}
    	
    	for(int i = 0; i < defaultSources.size(); i++){
        	if(sourceName.compareToIgnoreCase(SearchAggregator.sourceEnabledKey(defaultSources.get(i))) == 0){
        		return true;
        	}
        }
    	return false;
    }



}
