/*
 * Stores pushed messages in one SQLite table of a shared database and serves them to callers
 * through a lazily created singleton. Writes (insert, delete, mark read or displayed) are wrapped
 * in DbTransaction tasks. Each task either runs on the calling thread or is queued on the
 * single-thread executor created with the instance. Reads query the readable database directly and
 * turn cursor rows into ServerPushMsg objects. Schema text, column additions and a row-capping
 * insert trigger are built by helpers that take the database to change. Read flags live in
 * NetConfigStore and SharedPreferences, a read-write lock guards an undisplayed-message count, and
 * observers hear of read changes through a lazily created MessageStreamManager.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.push.MessageStreamManager;
import com.baidu.searchbox.push.PushMsgManager.PushMsg;
import com.baidu.searchbox.push.PushMsgManager.ServerPushMsg;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.util.LockUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 消息盒子对baidu号消息进行持久化
 * 数据库设计: 
 * 表1 _id 自增ID | msgId 消息id |  type 站点消息类型 | 
 * title 标题, content 消息内容, icon url地址, 
 * cateId baidu号id, time 发送时间, pos 站点消息位置, read 是否已经阅读(1-是，0-否), 
 * displayed 消息是否已经展示, command 消息命令, msg_src_id 扩展字段之一, msg_src_type 扩展字段之一的类型,
 * 标志消息是否被删除del, open_type 消息的打开方式, o2o 外链开关 
 */
public final class BaiduMsgControl extends DBControl implements ContextToggle{

    /**
     * Debug logging switch; ANDing with true leaves the app-wide flag unchanged.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BaiduMsgControl instance = null;
    
    /**
     * Its read lock wraps fetching the undisplayed count and its write lock wraps setting it, so
     * concurrent readers don't block each other while a setter gets exclusive access.
     */
    private ReadWriteLock rwLock;             //同步读写锁
    
    /**
     * Cached number of undisplayed messages; init hands this instance to UpdateUndisplayCountTask
     * on a background thread right after construction.
     */
    int unDisplayCount;
    
    
    /**
     * Created lazily by getPushManager and cleared by release; notifyPushObservers does nothing
     * while it is null.
     */
    private MessageStreamManager pushManager;  //消息推送类
    
    /**
     * 构造函数
     * @param context
     * @param executor
     * @param sdHelper
     */
    private BaiduMsgControl(Context context, Executor executor,
            SQLiteOpenHelper sdHelper) {
        // The superclass supplies mContext, mOpenHelper, executeTask and runInTransaction, which
        // the rest of this class relies on, so init must come after it.
        super(context, executor, sdHelper);
        init(context);
    }
  
    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        // The lock is created before the background count task is scheduled, so rwLock is already
        // set by the time that task can touch the count.
        rwLock = new ReentrantReadWriteLock();
        // Runs off the calling thread, so construction returns without waiting for the count to
        // load.
        TaskScheduler.execute(
                new UpdateUndisplayCountTask(this),
                "update_undisplay_count_threads");
    }
    
    /**
     * 获得实例化对象
     * @param context
     * @return
     */
    public static BaiduMsgControl getInstance(Context context) {
        // The unsynchronized check skips the lock once the singleton exists; the second check
        // inside the lock stops two racing callers from both building one.
        if (instance == null) {
            synchronized (BaiduMsgControl.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // whatever Activity or Service called first.
                    Context applicationContext = context.getApplicationContext();
                    //单线程执行器
                    ExecutorService executor = Executors
                            .newSingleThreadExecutor(Executors
                                    .defaultThreadFactory());
                    // Passing one single-thread executor to both the helper and DBControl means
                    // tasks queued through it run one at a time in submission order.
                    DbOpenHelper sdhelper = DbOpenHelper.getInstance(
                            applicationContext, "SearchBox.db", DB_VERSION, executor);
                    instance = new BaiduMsgControl(applicationContext, executor,
                            sdhelper);
                }
            }
        }
        return instance;
    }
    
    /**
     * Builds the CREATE TABLE statement with all 26 columns of BaiduMsgItemColumn; _id is INTEGER
     * PRIMARY KEY so SQLite fills it when an insert leaves it out, and only open_type has a
     * default (0). The insert trigger is not part of this text and is created separately from
     * buildInsertTriggerSql.
     */
    public static String getCreateTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        // Every fragment ends with a comma except flag's, which closes the parenthesis; a new
        // column must go before flag or take over the closing text.
        sql.append(BaiduMsgItemColumn.TABLE_NAME + " (");
        sql.append(BaiduMsgItemColumn._id + " INTEGER PRIMARY KEY,");
        sql.append(BaiduMsgItemColumn.msg_id + " TEXT,");
        sql.append(BaiduMsgItemColumn.group_id + " TEXT,");
        sql.append(BaiduMsgItemColumn.type + " INTEGER,");
        sql.append(BaiduMsgItemColumn.title + " TEXT,");
        sql.append(BaiduMsgItemColumn.content + " TEXT,");
        sql.append(BaiduMsgItemColumn.iconUrl + " TEXT,");
        sql.append(BaiduMsgItemColumn.cate_id + " INTEGER,");
        sql.append(BaiduMsgItemColumn.pos + " INTEGER,");
        sql.append(BaiduMsgItemColumn.time + " INTEGER,");
        sql.append(BaiduMsgItemColumn.msg_type + " INTEGER,");
        sql.append(BaiduMsgItemColumn.url + " TEXT,");
        sql.append(BaiduMsgItemColumn.level + " INTEGER,");
        sql.append(BaiduMsgItemColumn.scene_type + " INTEGER,");
        sql.append(BaiduMsgItemColumn.read + " INTEGER,");
        sql.append(BaiduMsgItemColumn.displayed + " INTEGER,");
        sql.append(BaiduMsgItemColumn.command + " TEXT,");
        sql.append(BaiduMsgItemColumn.msg_src_id + " TEXT,");
        sql.append(BaiduMsgItemColumn.msg_src_type + " INTEGER,");
        sql.append(BaiduMsgItemColumn.del + " INTEGER ,");
        sql.append(BaiduMsgItemColumn.o2o + " INTEGER ,");
        sql.append(BaiduMsgItemColumn.open_type + " INTEGER DEFAULT " + 0 + ",");
        sql.append(BaiduMsgItemColumn.scheme + " TEXT,");
        sql.append(BaiduMsgItemColumn.ext + " TEXT,");
        sql.append(BaiduMsgItemColumn.pdt + " TEXT,");
        sql.append(BaiduMsgItemColumn.flag + " INTEGER );");
        return sql.toString();
    }
    
    
    /**
     * 插入某个分类的baidu消息，已去重
     * @param serverMsgs
     * @param sync
     * @return 
     */
    public boolean insertNewMsgs(List<ServerPushMsg> serverMsgs, boolean sync) {
        boolean result = false;
        // Null or empty input returns false without touching the database; otherwise the result is
        // whatever insertMsgs reports, even if filtering empties the list.
        if (serverMsgs != null && serverMsgs.size() != 0) {
            //去重
           Set<String> existMsgIds = getExistingMsgIds();
           // Dedup is only against stored msg_ids; two entries sharing an id inside serverMsgs
           // both pass this filter.
           if (existMsgIds != null && existMsgIds.size() >= 0) {
               // Walks backward so removing index i never shifts entries still to be visited; for
               // [A, B, C] with B stored, i=2 keeps C, i=1 removes B, i=0 keeps A, leaving [A, C].
               // Null entries are dropped the same way, and the caller's list is changed in place.
               for (int i = serverMsgs.size() - 1 ; i >= 0; i--) {
                   ServerPushMsg serverMsg = serverMsgs.get(i);
                   if (serverMsg == null || existMsgIds.contains(serverMsg.mMsgId)) {
                       //如果数据库中存在此条消息，则删除，不进行持久化
                       serverMsgs.remove(i);
                   }
               }
           }
           //保存排重后的消息
           result = insertMsgs(serverMsgs, sync);
        }
        return result;
    }
    
    /**
     * 插入要持久化到数据库的baidu号消息
     * 如果消息的Msg_id已经存在，则会插入数据库
     * @param serverMsgs 
     * @param sync 是否同步
     * @return 根据是否同步和是否插入成功，返回状态
     */
    public boolean insertMsgs(List<ServerPushMsg> serverMsgs, boolean sync) {
        // Passes no callback, so in async mode the caller gets no report of the outcome.
        return insertToDb(serverMsgs, sync, null);
    }
    
    /**
     * 插入到数据库中
     * @param serverMsgs
     * @param sync
     * @param resultCallback
     * @return
     */
    public boolean insertToDb(List<ServerPushMsg> serverMsgs,
            boolean sync, MsgResultCallback resultCallback) {
        boolean result = false;
        // A null list returns false; an empty list still builds and runs a task.
        if (serverMsgs == null) {
            return result;
        }
        if (DEBUG) {
            Log.d("BaiduMsgControl", "insertBaiduMsgToDB start at:" + System.currentTimeMillis());
        }
        // resultCallback may be null; it goes to InsertMsgTask along with this instance.
        DbTransaction task = new InsertMsgTask(this, serverMsgs, resultCallback);
        if (sync) {
            // Sync mode runs the task inside a transaction on the calling thread and returns its
            // outcome.
            result = this.runInTransaction(task);
        } else {
            // Async mode queues the task and returns true at once, whether or not the insert later
            // succeeds.
            executeTask(task);
            result = true;
        }
        return result;
    }
    
    /**
     * 获取数据库中已经存在的消息的msg_id
     * @postcondition none
     * @return 数据库中存在的所有消息的msg_id
     */
    public Set<String> getExistingMsgIds() {
        // Returns a new, possibly empty set; on SQLException the ids read so far are kept.
        Set<String> miList = new HashSet<String>();
        Cursor cursor = null;
        String[] columns = {BaiduMsgItemColumn.msg_id.name()};
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // No selection, so rows flagged del are included too; a deleted message still counts
            // as existing and insertNewMsgs filters it out.
            cursor = db.query(BaiduMsgItemColumn.TABLE_NAME, 
                    columns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int msgIdIndex = cursor.getColumnIndex(XSearchMsgControl.PushMsgItemColumn.msg_id
                        .name());
                do {
                    miList.add(cursor.getString(msgIdIndex));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            // closeSafely runs on every path, including after an exception.
            Utility.closeSafely(cursor);
        }
        return miList;
    }
    
    /**
     * 从DB中获取某个baidu号的消息
     * @param baiduId
     * @param upTimeStamp
     * @param limitOffset
     * @postcondition none
     * @return 获取的消息列表
     */
    public List<PushMsg> getCateMsgs(int baiduId, int upTimeStamp,
            int limitOffset) {
        // All values are ints from the parameters, so concatenation needs no quoting; baiduId 5
        // and upTimeStamp 1000 give "del=0 AND cate_id=5 AND time<1000".
        StringBuilder sql = new StringBuilder();
        sql.append(BaiduMsgItemColumn.del.name() + "=").append(Status.NO.ordinal())
           .append(" AND ")
           .append(BaiduMsgItemColumn.cate_id.name() + "=").append(baiduId);
        // A timestamp of 0 or less adds no upper bound; a positive one fetches rows strictly
        // older, for paging back from the oldest message already shown.
        if (upTimeStamp > 0) {
            sql.append(" AND ")
               .append(BaiduMsgItemColumn.time + "<").append(upTimeStamp);
        }
        // This text is passed as the orderBy argument, so for limitOffset 20 SQLite sees "ORDER BY
        // time desc limit 20", newest first; limitOffset is a row count, not an offset.
        StringBuilder limit = new StringBuilder();
        limit.append(BaiduMsgItemColumn.time)
             .append(" desc")
             .append(" limit ").append(limitOffset);
        return queryMsgs(sql.toString(), limit.toString());
    } 
    
    
    /**
     * 按条件从数据库查询消息
     * @param sql
     * @param limit
     * @return
     */
    private List<PushMsg> queryMsgs(String sql, String limit) {
        // Returns an empty list when nothing matches or a SQLException occurs; row order comes
        // from the text passed as limit.
        List<PushMsg> serverMsgs = new ArrayList<PushMsg>();
        Cursor cursor = null;
        // cate_id and type are not selected, so messages built here leave mCateId and mType at
        // their defaults.
        String col[] = new String[]{BaiduMsgItemColumn.msg_id.name(),
                BaiduMsgItemColumn.title.name(), BaiduMsgItemColumn.content.name(),
                BaiduMsgItemColumn.iconUrl.name(), BaiduMsgItemColumn.time.name(),
                BaiduMsgItemColumn.url.name(), BaiduMsgItemColumn.read.name(), 
                BaiduMsgItemColumn.msg_src_id.name(), BaiduMsgItemColumn.msg_src_type.name(),
                BaiduMsgItemColumn.command.name(),
                BaiduMsgItemColumn.o2o.name(), BaiduMsgItemColumn.open_type.name(),
                BaiduMsgItemColumn.flag.name(), 
                BaiduMsgItemColumn.ext.name(), BaiduMsgItemColumn.scheme.name(),
                BaiduMsgItemColumn.pdt.name()};
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // selectionArgs is null, so sql must already hold literal values; limit lands in the
            // orderBy slot of query.
            cursor = db.query(BaiduMsgItemColumn.TABLE_NAME, col, 
                    sql, null, null, null, limit);
            if (cursor != null && cursor.moveToFirst()) {
                // Column indices are resolved once before the loop rather than per row.
                final int msgId_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.msg_id.name());
                final int title_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.title.name());
                final int content_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.content.name());
                final int iconurl_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.iconUrl.name());
                final int time_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.time.name());
                final int url_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.url.name());
                final int read_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.read.name());
                final int msgSrcId_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.msg_src_id.name());
                final int msgSrcType_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.msg_src_type.name());
                final int command_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.command.name());
                final int o2oFrame = cursor
                        .getColumnIndex(BaiduMsgItemColumn.o2o.name());
                final int openType_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.open_type.name());
                final int ext_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.ext.name());
                final int scheme_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.scheme.name());
                final int foreground_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.flag.name());
                final int pdt_index = cursor
                        .getColumnIndex(BaiduMsgItemColumn.pdt.name());
                do {
                    ServerPushMsg serverMsg = new ServerPushMsg();
                    serverMsg.mMsgId = cursor.getString(msgId_index);
                    serverMsg.mTitle = cursor.getString(title_index);
                    serverMsg.mContent = cursor.getString(content_index);
                    serverMsg.mIconUrl = cursor.getString(iconurl_index);
                    serverMsg.pushTime = cursor.getInt(time_index);
                    serverMsg.mUrl = cursor.getString(url_index);
                    // isSilent is true only when read is 1 (Status.YES); 0 or any other stored
                    // value gives false.
                    serverMsg.isSilent =
                            (cursor.getInt(read_index) == Status.YES.ordinal());
                    // Several columns land in differently named fields: msg_src_id to extraData,
                    // msg_src_type to commandType, flag to foreground, pdt to source.
                    serverMsg.extraData = cursor.getString(msgSrcId_index);
                    serverMsg.commandType = cursor.getInt(msgSrcType_index);
                    serverMsg.mCommand = cursor.getString(command_index);
                    serverMsg.o2oFrame = cursor.getInt(o2oFrame);
                    serverMsg.mOpenType = cursor.getInt(openType_index);
                    serverMsg.mExt = cursor.getString(ext_index);
                    serverMsg.foreground = cursor.getInt(foreground_index);
                    serverMsg.mScheme = cursor.getString(scheme_index);
                    serverMsg.source = cursor.getString(pdt_index);
                    serverMsgs.add(serverMsg);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            Utility.closeSafely(cursor);
        }
        return serverMsgs;
    }
    
    /**
     * 获取每个baidu号分类最新的一条消息
     */
    public List<PushMsg> getLatestMsgs() {
        // Returns one message per category that still has undeleted rows, skipping categories
        // whose display title cannot be resolved.
        List<PushMsg> serverMsgs = new ArrayList<PushMsg>();
        String[] columns = getMsgColumns();
        StringBuilder sql = new StringBuilder();
        // The same filter text is used on the outer rows and inside the subquery, so deleted rows
        // neither appear nor set the maximum time.
        sql.append(BaiduMsgItemColumn.del.name() + "=").
                append(Status.NO.ordinal());
        Cursor cursor = null;
        try {
            Set<Integer> cateIds = new HashSet<Integer>();
            //先取到所有分类最新的一条消息
            String sql_cm = "select " + TextUtils.join(",", columns) + " from " +
                    BaiduMsgItemColumn.TABLE_NAME + " m where m." + sql.toString() + " AND m." +
                    BaiduMsgItemColumn.time + " = (select max("
                    + BaiduMsgItemColumn.time + ") from "
                    + BaiduMsgItemColumn.TABLE_NAME + " where " + sql.toString() +
                    " AND " + BaiduMsgItemColumn.cate_id + " = m." + BaiduMsgItemColumn.cate_id + ")";
            // The query above keeps rows whose time equals the latest undeleted time for their own
            // cate_id; cate 7 with times 10, 30, 30 yields both rows at 30, which is why cateIds
            // later keeps only the first.
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql_cm, null);
            // The site list is fetched once per call, not per row.
            List<CuidSiteInfo> localsites = 
                    SiteManager.getInstance().getSites(false);
            if(cursor != null){
                // Indices are resolved again for each row here, unlike queryMsgs; they come out
                // the same every time.
                while(cursor.moveToNext()){
                    final int msgId_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.msg_id.name());
                    final int title_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.title.name());
                    final int iconurl_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.iconUrl.name());
                    final int time_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.time.name());
                    final int url_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.url.name());
                    final int read_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.read.name());
                    final int cateId_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.cate_id.name());
                    final int type_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.type.name());
                    final int command_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.command.name());
                    final int msgSrcId_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.msg_src_id.name());
                    final int msgSrcType_index = cursor
                            .getColumnIndex(BaiduMsgItemColumn.msg_src_type.name());
                    final int o2oFrame = cursor
                            .getColumnIndex(BaiduMsgItemColumn.o2o.name());
                    ServerPushMsg serverMsg = new ServerPushMsg();
                    serverMsg.mMsgId = cursor.getString(msgId_index);
                    serverMsg.mCateId = cursor.getInt(cateId_index);
                    serverMsg.extraData = cursor.getString(msgSrcId_index);
                    serverMsg.o2oFrame = cursor.getInt(o2oFrame);
                    // With no context, no title is set and the row is kept.
                    if(mContext != null){
                        // Category 0 gets a fixed string resource as its title.
                        if(serverMsg.mCateId == 0){
                            serverMsg.mTitle = mContext.getString(R.string.baidu_msg_old);
                        } else {
                            if(localsites != null && localsites.size() > 0){
                                for(CuidSiteInfo siteInfo : localsites){
                                    // Sites match when their app id equals the decimal text of
                                    // mCateId, so 12 matches appId "12".
                                    if (TextUtils.equals(siteInfo.getAppId(), String.valueOf(serverMsg.mCateId))) {
                                        // A matching site with an empty title ends the search
                                        // without a title, so the row is then skipped.
                                        if(!TextUtils.isEmpty(siteInfo.getTitle())){
                                            serverMsg.mTitle = siteInfo.getTitle();
                                        }
                                        break;
                                    }
                                }
                            }
                            // Rows without a title are dropped before their category is recorded,
                            // so a later tied row of the same category is checked again.
                            if(TextUtils.isEmpty(serverMsg.mTitle)){
                                continue;
                            }
                        }
                    }
                    // The row's title column fills mContent, while mTitle holds the category's
                    // display name resolved above.
                    serverMsg.mContent = cursor.getString(title_index);
                    serverMsg.mIconUrl = cursor.getString(iconurl_index);
                    serverMsg.pushTime = cursor.getInt(time_index);
                    serverMsg.mUrl = cursor.getString(url_index);
                    serverMsg.mType = cursor.getInt(type_index);
                    serverMsg.mCommand = cursor.getString(command_index);
                    serverMsg.commandType = cursor.getInt(msgSrcType_index);
                    serverMsg.isSilent =
                            (cursor.getInt(read_index) == Status.YES.ordinal());
                    // Keeps only the first row seen per category, dropping ties from the subquery.
                    if(!cateIds.contains(serverMsg.mCateId)){
                        cateIds.add(serverMsg.mCateId);
                        serverMsgs.add(serverMsg);
                    }
                }
            }
        }catch (SQLException e) {
            e.printStackTrace();
        }finally{
            Utility.closeSafely(cursor);
        }
        
        return serverMsgs;
    }
    
    /**
     * Columns for getLatestMsgs; unlike queryMsgs it includes cate_id and type and leaves out
     * open_type, flag, ext, scheme and pdt.
     */
    private String[] getMsgColumns(){
        String columns[] = new String[]{
                BaiduMsgItemColumn.msg_id.name(),
                BaiduMsgItemColumn.title.name(),
                BaiduMsgItemColumn.content.name(),
                BaiduMsgItemColumn.iconUrl.name(),
                BaiduMsgItemColumn.time.name(),
                BaiduMsgItemColumn.url.name(),
                BaiduMsgItemColumn.read.name(),
                BaiduMsgItemColumn.cate_id.name(),
                BaiduMsgItemColumn.type.name(),
                BaiduMsgItemColumn.command.name(),
                BaiduMsgItemColumn.msg_src_id.name(),
                BaiduMsgItemColumn.msg_src_type.name(),
                BaiduMsgItemColumn.o2o.name()};
        return columns;
    }
    
    
    /**
     * 删除DB中手百消息
     * @param msgIds
     * @param sync
     * @return
     */
    public boolean deleteMsgs(List<Long> msgIds, boolean sync) {
        boolean result = false;
        // A null or empty list returns false without creating a task; otherwise sync returns the
        // transaction outcome and async returns true once DeleteMsgsTask is queued.
        if(msgIds == null || msgIds.isEmpty()) {
            return result;
        }
        DbTransaction task = new DeleteMsgsTask(this, msgIds);
        if(sync) {
            result = runInTransaction(task);
        } else {
            executeTask(task);
            result = true;
        }
        
        return result;
    }

    /**
     * 标记DB中某个baidu分类的消息，已经展示过
     * @param baiduId
     * @param upTimeStamp
     * @param sync
     * @return
     */
    public boolean markCateRange(int baiduId, int upTimeStamp, boolean sync) {
        boolean result = false;
        // No argument checks; both values go straight into MarkCateRangeTask. Sync returns the
        // transaction outcome, async returns true once queued.
        DbTransaction task = new MarkCateRangeTask(this, baiduId, upTimeStamp);
        if(sync) {
            result = runInTransaction(task);
        } else {
            executeTask(task);
            result = true;
        }
        return result;
    }
    
    /**
     * 根据baidu号分类标记DB中对应baidu号分类的消息为已读
     * @param catId
     * @param syn
     * @return
     */
    public boolean markCateMsgsRead(int catId, boolean syn) {
        if (DEBUG) {
            Log.i("BaiduMsgControl", "markPushMsgRead cateId:" + catId + ",sync:" + syn);
        }
        // Always true: the sync branch calls task.run on the writable database without
        // runInTransaction, so its outcome is not reported.
        boolean result = true;
        DbTransaction task = new MarkCateReadTask(this, catId);
        if (syn) {
            task.run(mOpenHelper.getWritableDatabase());
        } else {
            executeTask(task);
        }
        return result;
    }
    
    /**
     * 根据msgId列表标记DB中对应的消息为已读
     * @param msgIds
     * @param sync
     * @return
     */
    public boolean markMsgsRead(List<String> msgIds, boolean sync) {
        boolean result = false;
        // A null or empty list returns false; otherwise true whatever the task does, since the
        // sync branch also calls task.run directly.
        if(msgIds == null || msgIds.isEmpty()) {
            return result;
        }
        DbTransaction task = new MarkMsgsReadTask(this, msgIds);
        if(sync) {
            task.run(mOpenHelper.getWritableDatabase());
        } else {
            executeTask(task);
        }
        result = true;
        return result;
    }

    /**
     * 获取DB中消息的未读数
     * @return DB中未读消息数
     */
    final int getUnreadCount() {
        // Counts rows that are neither deleted nor read; only msg_id is selected because just the
        // row count matters. A SQLException inside the try yields 0, but opening the database
        // happens before the try, so a failure there reaches the caller.
        int count = 0;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        String col[] = new String[]{BaiduMsgItemColumn.msg_id.name()};
        
        //选择未删除，但未读消息
        StringBuilder sql = new StringBuilder();
        // Produces "del=0 AND read=0".
        sql.append(BaiduMsgItemColumn.del.name() + "=").append(Status.NO.ordinal()).
          append(" AND ").
          append(BaiduMsgItemColumn.read + "=").append(Status.NO.ordinal());
        
        try {
            cursor = db.query(BaiduMsgItemColumn.TABLE_NAME, col, 
                    sql.toString(), null, null, null, null);
            if(cursor != null) {
                count = cursor.getCount();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            Utility.closeSafely(cursor);
        }
        return count;
    }
    
    /**
     * Creates the manager with the stored application context on first call; locking on the class
     * serializes this with getInstance's first build.
     */
    public MessageStreamManager getPushManager(){
        if(pushManager == null) {
            synchronized (BaiduMsgControl.class) {
                if(pushManager == null) {
                    pushManager = new MessageStreamManager(mContext);
                }
            }
        }
        return pushManager;
    }

    /**
     * Releases the push manager first, then clears the singleton, so the next getInstance builds a
     * new instance with a new executor.
     */
    public static void release() {
        if(instance != null) {
            if(instance.pushManager != null) {
                instance.pushManager.release();
                instance.pushManager = null;
            }
            instance = null;
        }
    }
    
    /**
     * ContextToggle state backed by a NetConfigStore flag that reads as true when never written.
     */
    @Override
    public boolean isEnabled(Context context) {
        boolean hasRead = NetConfigStore.getBoolean(context,
                "key_read_wo_baidu_observable", true);
        if(DEBUG) {
            Log.w("News", "BaiduMsgControl.hasRead()=" + hasRead);
        }
        return hasRead;
    }

    /**
     * 设置是否已读
     */
    @Override
    public void setEnabled(Context context, boolean enable) {
        if(DEBUG) {
            Log.w("BaiduMsgControl", "BaiduMsgControl.setHasRead("
                    + enable + ")");
        }
        // Writes the same key isEnabled reads.
        NetConfigStore.putBoolean(context,
                "key_read_wo_baidu_observable", enable);
    }
    
    /**
     * 设置全部设置为已读
     */
    public void markAllRead() {
        // Acts only when the entrance flag is false; then it sets both the toggle and entrance
        // flags to true and notifies observers, so a second call does nothing.
        boolean hasRead = hasItemRead(mContext);
        if(!hasRead) {
            //   设置为已读
            setEnabled(mContext, true);
            setItemHasRead(mContext, true);
            //通知订阅者
            notifyPushObservers();
        }
    }
    
    /**
     * 标记某个baidu号分类的消息为已读
     * @param cateId
     */
    public void markCateRead(int cateId) {
        // Skips the write and the notification when the category is already marked read, so
        // observers hear only of real changes.
        boolean hasRead = hasCateMsgRead(mContext, cateId);
        if(!hasRead) {
            setCateMsgRead(mContext, cateId, true);
            notifyPushObservers();
        }
    }

    /**
     * baidu消息入口是否已读
     * @param context
     * @return
     */
    public boolean hasItemRead(Context context) {
        // Defaults to true, so an entrance never written counts as read.
        boolean hasRead = NetConfigStore.getBoolean(context,
                "key_read_mymsg_baidu_entrance", true);
        if (DEBUG) {
            Log.w("News", "BaiduMsgControl.hasItemRead()=" + hasRead);
        }
        return hasRead;
    }
    
    /**
     * 设置baidu消息入口是否已读
     * @param context
     * @param baiduRead
     */
    final void setItemHasRead(Context context, boolean baiduRead) {
        if (DEBUG) {
            Log.w("BaiduMsgControl", "BaiduMsgControl.setItemHasRead("
                    + baiduRead + ")");
        }
        NetConfigStore.putBoolean(context,
                "key_read_mymsg_baidu_entrance", baiduRead);
    }
    
    /**
     * 设置baidu消息主入口是否已读
     * @param context
     * @param baiduRead
     */
    final void setPrimaryItemHasRead(Context context, boolean baiduRead) {
        // Uses a key separate from setItemHasRead; neither setter updates the other's flag.
        if (DEBUG) {
            Log.w("BaiduMsgControl", "BaiduMsgControl.setPrimaryBaiduItemHasRead("
                    + baiduRead + ")");
        }
        NetConfigStore.putBoolean(context,
                "key_read_primary_baidu_entrance", baiduRead);
    }
    
    /**
     * 某个分类消息是否已读
     * @param context
     * @param baiduId
     * @return
     */
    public boolean hasCateMsgRead(Context context, int baiduId) {
        // Per-category flags share one preferences file with key prefix plus decimal id, so id 12
        // uses "key_read_baidu_cate_msg_12"; mode 0 is Context.MODE_PRIVATE. Unwritten categories
        // count as unread.
        SharedPreferences sharedPrefes = context.getSharedPreferences(
                "baidu_cate_msg_read", 0);
        return sharedPrefes.getBoolean("key_read_baidu_cate_msg_"
                + baiduId, false);
    }
    
    final void setCateMsgRead(Context context, int baiduId, boolean hasRead) {
        SharedPreferences sharedPrefes = context.getSharedPreferences(
                "baidu_cate_msg_read", 0);
        Editor editor = sharedPrefes.edit();
        editor.putBoolean("key_read_baidu_cate_msg_" + baiduId, hasRead);
        // commit writes synchronously, so hasCateMsgRead called afterwards sees the new value.
        editor.commit();
    }
    
    
    /**
     * 设置DB中未展示baidu消息的数量
     * @param value
     * @param increase
     */
    final void setUnDisplayMsgCount(int value, boolean increase){
        // Reads the count under the read lock and skips the write lock when it already equals
        // value; the read and the write are separate lock sections.
        if(getUnDisplayMsgCount() != value) {
            // SetUnDisplayCountTask receives value and increase and decides how they apply; its
            // result is only logged.
            Object result = LockUtils.doWorkInLock(rwLock.writeLock(),
                    new SetUnDisplayCountTask(this, value, increase));
            if (DEBUG) {
                Log.d("BaiduMsgControl", "BaiduMsgControl.setUnDisplayMsgCount() result = " + result);
            }
        }else{
            if (DEBUG) {
                Log.d("BaiduMsgControl", "BaiduMsgControl.setUnDisplayMsgCount " +
                        "[the value to set() equal the value by get()].");
            }
        }
    }
    
    /**
     * 获取DB中未展示baidu消息的个数
     * @return
     */
    public int getUnDisplayMsgCount() {
        // Falls back to 0 whenever the provider returns something other than an Integer, null
        // included.
        int result = 0;
        Object obj = LockUtils.doWorkInLock(rwLock.readLock(),
                new BaiduMsgControlValueProvider(this));
        if (obj instanceof Integer) {
            result = (Integer) obj;
            if (DEBUG) {
                Log.d("BaiduMsgControl", "BaiduMsgControl.getUnDisplayMsgCount() = " + result);
            }
        }else{
            if (DEBUG) {
                Log.d("BaiduMsgControl", "BaiduMsgControl.getUnDisplayMsgCount() " +
                        "LockUtils.doWorkInLock() return (" + obj + ") is not Integer!");
            }
        }
        return result ;
    }

    /**
     * 通知注册者
     */
    final void notifyPushObservers() {
        // Reaches observers only after getPushManager has created the manager; before that, read
        // changes notify nobody.
        if(pushManager != null) {
            pushManager.getObservable().notifyObservers();
        }
    }
    
    /**
     * Adds three columns and then the insert trigger inside one try; if any statement fails, the
     * rest are skipped and the error is only printed, so a second run stops at the first ALTER.
     */
    public void migrateV1(SQLiteDatabase db) {
        try {
            // 增加字段表1 :msg_src_id， msg_src_type， command
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.msg_src_id.name(),
                    "TEXT", null));
            // The default of 0 gives existing rows 0 rather than NULL in this column.
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.msg_src_type.name(),
                    "INTEGER", String.valueOf(0)));
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.command.name(),
                    "TEXT", null));
            // 增加trigger 现在baidumsg只保存200条消息
            db.execSQL(buildInsertTriggerSql()); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds an ALTER TABLE ADD statement; ("baidumsg_table", "msg_src_type", "INTEGER", "0")
     * gives "ALTER TABLE baidumsg_table ADD msg_src_type INTEGER  DEFAULT  0". A null or empty
     * default omits the DEFAULT clause, leaving existing rows NULL.
     */
    private String buildAddColumnSql(final String table, 
            final String col_name, final String type, final String defaultV){
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ")
           .append(table)
           .append(" ADD ")
           .append(col_name)
           .append(" ")
           .append(type);
        if (!TextUtils.isEmpty(defaultV)) {
            sb.append("  DEFAULT  ").append(defaultV);
        }
        return sb.toString();
    }
    
   
    /**
     * After each insert, if the table holds more than 200 rows, deletes rows whose msg_id is among
     * the 20 with the smallest _id; inserting the 201st row drops 20, leaving 181. The count
     * includes rows flagged del, and rows are chosen by insertion order, not by time.
     */
    public static String buildInsertTriggerSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TRIGGER ")
           .append(BaiduMsgItemColumn.INSERT_TRIGGER_NAME)
           .append(" AFTER INSERT ON ")
           .append(BaiduMsgItemColumn.TABLE_NAME)
           .append(" WHEN ( SELECT count(*) FROM ")
           .append(BaiduMsgItemColumn.TABLE_NAME)
           .append(") > ")
           .append(200)
           .append(" BEGIN ")
           .append(" DELETE FROM ")
           .append(BaiduMsgItemColumn.TABLE_NAME)
           .append(" WHERE ")
           .append(BaiduMsgItemColumn.msg_id)
           .append(" in ")
           .append(" ( ")
           .append(" SELECT ")
           .append(BaiduMsgItemColumn.msg_id)
           .append(" FROM ")
           .append(BaiduMsgItemColumn.TABLE_NAME)
           .append(" ORDER BY ")
           .append(BaiduMsgItemColumn._id)
           .append(" LIMIT ")
           .append(20)
           .append(" ); ")
           .append(" END ");
        return sql.toString();
    }

    /**
     * 删除cate_id为201的消息
     * @param db
     */
    public void deleteHisCardMsgs(SQLiteDatabase db){
        // Removes every row with cate_id 201 from the given database; failures are swallowed and
        // logged only in debug builds.
        try{
            db.delete(BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.cate_id + " = ? ", new String[]{String.valueOf(201)});
        }catch(Exception e){
            if (DEBUG) {
                Log.i("BaiduMsgControl", "deleteHisCardMsg exception");
            }
        }
    }

    /**
     * Adds o2o with no default, so existing rows hold NULL there; errors, such as the column
     * already existing, are only printed.
     */
    public void addO2oColumn(SQLiteDatabase db) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ")
            .append(BaiduMsgItemColumn.TABLE_NAME)
            .append(" ADD ")
            .append(BaiduMsgItemColumn.o2o.name())
            .append(" ")
            .append("INTEGER");
            db.execSQL(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * open_type defaults to 0 for existing rows, matching getCreateTableSql.
     */
    public void addOpenTypeColumn(SQLiteDatabase db) {
        try {
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.open_type.name(), 
                    "INTEGER", String.valueOf(0)));
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("BaiduMsgControl", "alterBaiduMsgForAddOpenType exception:" + e);
            }
        }
    }
    
    /**
     * Adds ext, scheme and flag in that order; a failure stops the rest, so if ext already exists
     * neither scheme nor flag is added.
     */
    public void addExtColumns(SQLiteDatabase db) {
        try {
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.ext.name(), 
                    "TEXT", null));
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.scheme.name(), 
                    "TEXT", null));
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.flag.name(), 
                    "INTEGER", null));
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("BaiduMsgControl", "alterBaiduMsgForExt exception:" + e);
            }
        }
    }
    
    /**
     * Adds pdt with no default; errors are logged only in debug builds.
     */
    public void addPdtColumn(SQLiteDatabase db) {
        try {
            db.execSQL(buildAddColumnSql(
                    BaiduMsgItemColumn.TABLE_NAME, 
                    BaiduMsgItemColumn.pdt.name(), 
                    "TEXT", null));
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("BaiduMsgControl", "alterBaiduMsgForpdt exception:" + e);
            }
        }
    }
    /**
     * 通过msg_id 查询判断是否有重复的
     * @description checkDuplicateMsg
     * @param msgId
     * @return boolean
     */
    public boolean hasDuplicateMsg(String msgId){
        // Returns false for a null or empty id without querying, and false when the query throws;
        // otherwise true when any row, deleted ones included, has exactly this msg_id.
        String[] columns = new String[] { BaiduMsgItemColumn.msg_id.name(),
                BaiduMsgItemColumn.title.name() };
        
        Cursor c = null;
        boolean isDuplicate = false;
        if (DEBUG) {
            Log.i("BaiduMsgControl", "checkDuplicateMsg msgId:" + msgId);
        }
       
        if (!TextUtils.isEmpty(msgId)) {
            try {
                StringBuilder where = new StringBuilder();
                where.append(BaiduMsgItemColumn.msg_id).append(" = ?");
                // The id is bound through selectionArgs rather than concatenated into the WHERE
                // text.
                c = mOpenHelper.getReadableDatabase().query(BaiduMsgItemColumn.TABLE_NAME, columns,
                        where.toString(), new String[]{msgId}, null, null, null);
                isDuplicate = (c != null && c.getCount() != 0) ? true : false;
            } catch (Exception e) {
                if (DEBUG) {
                    Log.i("BaiduMsgControl", "checkDuplicateMsg e:" + e);
                }
            } finally {
                Utility.closeSafely(c);
            }
            if (DEBUG) {
                Log.i("BaiduMsgControl", "checkDuplicateMsg msgId:" + msgId + "," + isDuplicate);
            }
        }
        return isDuplicate;
    }
    
    /**
     * 记录状态枚举类
     */
    public enum Status {
        /** 0. */
        NO, 

        /** 1. */
        YES
    }

    /**
     * schem表表项
     */
    public enum BaiduMsgItemColumn {
        /** 1. */        
        _id,

        /** 2. */
        msg_id,

        /** 3. */
        group_id,
        
        /** 4. */
        type,

        /** 5. */
        title,

        /** 6. */
        content,

        /** 7. */
        iconUrl,

        /** 8. */
        cate_id,

        /** 9. */
        time,

        /** 10. */
        pos,

        /** 11. */
        msg_type,
        
        /** 12. */
        url,
        
        /** 13. */
        level,
        
        /** 14. */
        scene_type,

        /** 15. 是否已读 */
        read,

        /** 16. 是否已经展示 */
        displayed,

        /** 17. 消息命令*/
        command,

        /** 18. 扩展字段msg_src_id*/
        msg_src_id,

        /** 19. 扩展字段msg_src_id的类型 */
        msg_src_type,

        /** 20. 是否被删除*/
        del,

        /** 21. 消息的打开方式 */
        open_type,
        
        /** 22. 表示是否需要o2o */
        o2o,
        
        /** 23. scheme字段类型 */
        scheme,
        
        /** 24. 扩展字段 */
        ext,
        
        /** 25. pdt字段类型 */
        pdt,
        
        /** 26. 扩展字段 */
        flag;

        /** 消息db表名 */
        public static final String TABLE_NAME = "baidumsg_table";

        /** 消息插入触发器名 */
        public static final String INSERT_TRIGGER_NAME = "baidumsg_table_insert";
    }

    /**
     * db table更新后的结果回调
     */
    public interface MsgResultCallback {
        void onResult(boolean success);
    }
}
