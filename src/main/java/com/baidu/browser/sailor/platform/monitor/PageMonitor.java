/*
 * Tracks one page at a time in a single shared instance: how long it is viewed, how far it is
 * scrolled, and its search id. onPageChanged first turns whatever was gathered for the previous
 * page into MonitorRecord objects and hands each to the engine's record method. It then classifies
 * the new page and keeps its URL and search id. Timing and scroll watching start only in
 * onLandingPageStart, and only after onPageChanged has marked the page as a landing page.
 * pausePageView and resumePageView leave paused spans out of the total. onScroll feeds scroll
 * bursts into a queue that is merged into text when the page changes.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.text.TextUtils;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class PageMonitor {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static PageMonitor instance = null;
	
	private static final String tag = BdSailorMonitorEngine.class.getSimpleName();
	
	// 当前地址
	private String currentUrl;
	
	// 当前页面类型
	private boolean isWisePage;
	private boolean isLandingPage;
	private boolean isFeedPage;
	
	// watch scroll
	private int contentHeight;
	private int scrollDownDistance;
	private int scrollUpDistance;
	/**
	 * Scroll bursts in arrival order. A new list is made on each startScrollMonitor, and
	 * flushScrollRecords drains it.
	 */
	private Queue<ScrollRecord> scrollRecords;
	/**
	 * Merged burst texts such as "(270,fling,300)". This stays null until a flush finds at least
	 * one burst, and the summary record omits its details when it is null.
	 */
	private ArrayList<String> scrollRecordTexts;
	/**
	 * Time of the first scroll event in the burst now being summed into pendingScrollDelta.
	 */
	private long flingStartTime;
	private long flingEndTime;
	private long scrollWatchStart;
	/**
	 * Signed sum of the vertical deltas since the last burst was recorded. Down and up moves
	 * cancel each other, so +60 then -30 leaves 30.
	 */
	private int pendingScrollDelta;
	/**
	 * Gates onScroll. It is set by startScrollMonitor and cleared by flushScrollRecords.
	 */
	private boolean scrollWatching;
	
	// watch view time
	private BdSailorMonitorEngine.PageType pageType;
	private long pageViewStartTime;
	/**
	 * Milliseconds summed over finished running spans. The span still running, counted from
	 * pageViewStartTime, is added by pause or finish.
	 */
	private long pageViewTotalTime;
	private boolean pageViewing;
	private boolean pageViewPaused;
	
	// searchid
	private String searchId;
	
	// 等待发送的数据
	private String pendingUrl;	
	private ArrayList<JSONObject> details; // 整个页面的详情列表
	private boolean hasDetailsToSend; // 是否有详情需要发送
	
	private PageMonitor() {	               
	}
	
    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized PageMonitor getInstance() {
        if (instance == null) {
            instance = new PageMonitor();
        }
        return instance;
    }	
	
    /* ==============================running record===================================*/	
	private void addScrollRecord(ScrollRecord scrollRecord) {
		if (scrollRecord != null && scrollRecords != null) {
			scrollRecords.add(scrollRecord);	
		}
	}	
	
	/**
	 * Sets the total back to zero, so a new landing page never inherits time from the page before
	 * it.
	 */
	private void startPageViewTimer() {
		pageViewTotalTime = 0;
		pageViewStartTime = System.currentTimeMillis();
		pageViewing = true;
		pageViewPaused = false;
	}
	
	/**
	 * Adds the time since the last start or resume to the total.
	 */
	private void updatePageViewTime() {
		pageViewTotalTime += System.currentTimeMillis() - pageViewStartTime;
	}
	
	private void resetPageViewStart() {
		pageViewStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Adds the last span only if the timer is running, because pausing has already added the span
	 * up to the pause. Example: start at 0, pause at 5000, resume at 8000, finish at 10000 gives
	 * 5000 + 2000 = 7000.
	 */
	private void finishPageViewTimer() {
		if (!pageViewPaused) {
			pageViewTotalTime += System.currentTimeMillis() - pageViewStartTime;	
		}
	    pageViewing = false;
	    
	    BdLog.d(tag, "finishPageViewTimer, mPageViewTotalTime: " + pageViewTotalTime);
	}  
	
	/**
	 * If no current web view exists, nothing is reset and scrollWatching keeps its old value. The
	 * content height is read once, here.
	 */
	private void startScrollMonitor() {
		BdSailorWebView view = BdSailor.getInstance().getCurSailorWebView();
		if (view != null && view.getCurrentWebView() != null) {
			contentHeight = view.getCurrentWebView().getContentHeight();
	        scrollDownDistance = 0;
	        scrollUpDistance = 0;
	        scrollRecords = new LinkedList<>();
	        pendingScrollDelta = 0;
	        scrollRecordTexts = null;
	        scrollWatchStart = System.currentTimeMillis();
	        scrollWatching = true;
		}		
    }
	
	/**
	 * Merges neighbouring bursts that share both direction label and sign into one text, keeping
	 * the first burst's duration value. Example: (120,fling,300), (150,fling,800),
	 * (-110,scroll,1200) become "(270,fling,300)" and "(-110,scroll,1200)". The queue is empty
	 * afterwards.
	 */
	private void flushScrollRecords() {
		// 关闭监听
	    scrollWatching = false;
	    
	    if (scrollRecords == null || scrollRecords.isEmpty()) {
	        return;
	    }

	    scrollRecordTexts = new ArrayList<String>();
	    
	    ScrollRecord prevRecord = null;
	    while (!scrollRecords.isEmpty()) {
	        if (prevRecord == null) {
	        	prevRecord = scrollRecords.poll();
	        }
	        
	        ScrollRecord currentRecord = scrollRecords.peek();
	        if (currentRecord == null) {
	        	scrollRecordTexts.add(prevRecord.toString());
	        	return;
	        }

	        String prevDirection = prevRecord.getDirection();
	        long prevDistance = prevRecord.getDistance();
	        int prevFlag = prevRecord.getDirectionCode(); 

	        String currentDirection = currentRecord.getDirection();
	        long currentDistance = currentRecord.getDistance();
	        int currentFlag = currentRecord.getDirectionCode();

	        // A match is absorbed into prevRecord and removed, and the loop peeks again. A
	        // mismatch emits prevRecord, and the next pass polls the mismatching record as the new
	        // prev.
	        if (prevDirection.equals(currentDirection) && prevFlag == currentFlag) {
	        	prevRecord.distance = prevDistance + currentDistance; 
	        	scrollRecords.poll();
	        } else {
	        	scrollRecordTexts.add(prevRecord.toString());
	        	prevRecord = null;
	        }
	    }
	    // This is reached when the last queued record was merged. The queue then empties with
	    // prevRecord still unemitted.
	    if (prevRecord != null) {
	    	scrollRecordTexts.add(prevRecord.toString());
	    }
	}	
   
    /**
     * Only the vertical values t and oldt are used. Deltas are summed until their absolute value
     * reaches 100, and then one ScrollRecord is queued.
     */
    public void onScroll(int l, final int t, int oldl, final int oldt) {
        if (!scrollWatching) {
            return;
        }
        long scrollTime = System.currentTimeMillis();
        // Events in the first 250 ms after watching starts are ignored, so they count toward
        // neither the totals nor a burst.
        if (scrollTime - scrollWatchStart < 250) {
        	return;
        }
        // When t equals oldt, the else branch runs and adds zero to the upward distance.
        if (t > oldt) {
            scrollDownDistance += t - oldt;
        } else {
            scrollUpDistance += oldt - t;
        }
        // A zero pending sum marks the start of a new burst. A burst that sums back to exactly
        // zero also restarts its start time here.
        if (pendingScrollDelta == 0) {
            flingStartTime = System.currentTimeMillis();
        }
        pendingScrollDelta += t - oldt;
        // Example: deltas +40, +40, +30 give 110, which meets the 100 threshold, so a burst of 110
        // is recorded and the sum goes back to 0.
        if (Math.abs(pendingScrollDelta) >= 100) {
            flingEndTime = System.currentTimeMillis();
            // The value passed as duration is the burst's start offset from scrollWatchStart, not
            // the burst's length.
            ScrollRecord scrollRecord = new ScrollRecord(flingStartTime, flingEndTime, pendingScrollDelta, (flingStartTime - scrollWatchStart));
            addScrollRecord(scrollRecord);
            flingEndTime = 0;
            pendingScrollDelta = 0;
        }
    }  
    
    /* ==============================running record===================================*/	
	
	/* ==============================lifecycle callback===============================*/	
    public void onPageChanged(final BdSailorWebView view, final String url) {
        // Everything sent here belongs to the page that is being left. Its records are built
        // before currentUrl and pageType are replaced below.
        if (currentUrl != null) {
        	// 组装url记录
            final String sourceUrl	= currentUrl.toString();
            // This local copy keeps the old page's type for the records, because the field is
            // overwritten at classification.
            final BdSailorMonitorEngine.PageType pageType = this.pageType; 
            
            // 组装searchid记录
            if (!TextUtils.isEmpty(searchId)) {
                final String searchId = this.searchId;
                try {
                	JSONObject json = new JSONObject();
                	json.put("searchid", searchId);                	
                    final String extraInfo = json.toString();
                    BdSailorMonitorEngine.getInstance().record(new SearchIdRecord(this, sourceUrl, extraInfo));
                } catch (JSONException e) {
                    BdLog.printStackTrace(e);
                }
            }            
        	
            // 组装滚动详情数据
            if (hasDetailsToSend) {
                hasDetailsToSend = false;
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (details != null) {
                        int count = 0;
                        for (JSONObject json: details) {
                            jsonObject.put(String.valueOf(count), json.toString());
                            count++;
                        }
                    }
                    details = null;
                    final String extraInfo = jsonObject.toString();
                    BdSailorMonitorEngine.getInstance().record(new ScrollDetailRecord(this, sourceUrl, extraInfo));
                } catch (Exception e) {
                	BdLog.printStackTrace(e);
                }
            }
            
            // 发送阅读时间
            if (pageViewing) {
                // The timer must be finished before pageViewTotalTime is read, or the last running
                // span is missing from the total.
                finishPageViewTimer();
                final long viewTime = pageViewTotalTime;
                
                BdLog.d(tag, "send record data for page view time");
                
                BdSailorMonitorEngine.getInstance().record(new PageViewTimeRecord(this, pageType, sourceUrl, viewTime));
            }
                        
            // 发送滑动距离数据
            if (scrollWatching) {
            	// The flush fills scrollRecordTexts and stops watching. It must run before the
            	// texts are read.
            	flushScrollRecords();
            	
                final int scrollDown = scrollDownDistance;
                final int scrollUp = scrollUpDistance;
                final ArrayList scrollDetails = scrollRecordTexts;
                final int contentHeight = this.contentHeight;
                                
                BdSailorMonitorEngine.getInstance().record(
                		new ScrollSummaryRecord(this, pageType, sourceUrl,
                				contentHeight, scrollUp, scrollDown, scrollDetails));
            }
            
            // 发送nexturl数据
            if(this.pendingUrl != null) {
                final String payload = pendingUrl.toString();
                BdSailorMonitorEngine.getInstance().record(new UrlRecord(this, sourceUrl, payload));
                pendingUrl = null;
            }
        }
        BdSailorWebView curSailorWebView = BdSailor.getInstance().getCurSailorWebView();
        // Returning early here, or at the next check, leaves currentUrl, searchId and pageType as
        // they were for the old page.
        if (curSailorWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || view != curSailorWebView) {
            return;
        }
        // The engine decides the page type. The switch below sets the flags that
        // onLandingPageStart checks.
        pageType = BdSailorMonitorEngine.getInstance().getCurrentPageType(curSailorWebView);
        
        switch (pageType) {
            case WISE_PAGE:
            	isWisePage = true;
            	isLandingPage = false;
            	isFeedPage = false;
                this.currentUrl = url;
                this.searchId = BdSailorMonitorEngine.getInstance()
                    .getSearchId(curSailorWebView, BdSailorMonitorEngine.PageType.WISE_PAGE);
                break;
            case LANDING_PAGE:
            	isWisePage = false;
            	isLandingPage = true;
            	isFeedPage = false;
                this.currentUrl = url;
                this.searchId = BdSailorMonitorEngine.getInstance()
                    .getSearchId(curSailorWebView, BdSailorMonitorEngine.PageType.LANDING_PAGE);
                break;
            case FEED_PAGE:
            	isWisePage = false;
            	isLandingPage = false;
            	isFeedPage = true;
                this.currentUrl = url;
                break;
            // Any other type clears currentUrl, so the next page change sends no records for this
            // page.
            default:
            	isWisePage = false;
            	isLandingPage = false;
            	isFeedPage = false;            	
                this.currentUrl = null;
                this.searchId = null;
                break;
        }
        BdLog.d(tag, "Current Page Type " + pageType);	
    }
    
    /**
     * Adds the running span to the total once. A second pause does nothing until resume is called.
     */
    public void pausePageView() {
        if (pageViewing && !pageViewPaused) {
        	updatePageViewTime();
        	pageViewPaused = true;
        }
    }

    /**
     * This restarts the span without adding anything, so the time between pause and resume is
     * never counted.
     */
    public void resumePageView() {
        if(pageViewing) {
            resetPageViewStart();
            pageViewPaused = false;
        }
    } 
    
    /**
     * Starting works only for the current web view, and only after onPageChanged has classified
     * this page as a landing page.
     */
    public void onLandingPageStart(BdSailorWebView view, String url) {
        if (view == BdSailor.getInstance().getCurSailorWebView()) {
            if (isLandingPage) {
            	startPageViewTimer();
                startScrollMonitor();	            	
                BdLog.d(tag, "start watch langding page");
            }
        }
    }	
	/* ==============================lifecycle callback===============================*/
	
    private class ScrollRecord {
        private String direction;
        private long startTime;
        private long endTime;
        private long distance;
        private long duration;
        private int directionCode;

        /**
         * Speed is an integer number of pixels per millisecond. For example, 120 over 30 ms gives
         * 4, labelled "fling", while 120 over 60 ms gives 2, labelled "scroll". Equal start and
         * end times are labelled "fling", which also avoids dividing by zero.
         */
        public ScrollRecord(long fromTime, long toTime, int distance, long duration) {
            this.startTime = fromTime;
            this.endTime = toTime;
            this.distance = distance;
            this.duration = duration;
            
            if (endTime == startTime) {
            	direction = "fling";
            } else {
                long speed = Math.abs(this.distance) / (endTime - startTime);
                direction = speed <= 3 ? "scroll" : "fling";
            }
            // A positive distance, which is downward, gives 0. Zero or negative gives 1.
            directionCode = distance > 0 ? 0 : 1;
        }

        public String getDirection() {
            return direction;
        }

        public long getDistance() {
            return distance;
        }

        public int getDirectionCode() {
            return directionCode;
        }

        /**
         * Output has the form "(distance,direction,duration)". These strings become the
         * scroll_details array.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(distance);
            sb.append(",");
            sb.append(direction);
            sb.append(",");
            sb.append(duration);
            sb.append(")");
            return sb.toString();
        }
    }
	
}
