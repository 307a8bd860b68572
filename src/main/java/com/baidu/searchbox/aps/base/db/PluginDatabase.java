package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Singleton over the "plugin" table. Reads run on the calling thread. Each write runs either
 * synchronously on the caller's thread or queued on one background thread, depending on the
 * boolean flag.
 */
public class PluginDatabase
{
  /**
   * Assigned once in getInstance before instance is published. It stays null until the first
   * getInstance call.
   */
  static DatabaseHelper dbHelper;

  private static volatile PluginDatabase instance;
  private static Executor executor;

  /**
   * Builds the full row for an insert. Null strings, negative versions and a maxCache of zero or
   * less are left out, so the column defaults apply. For example, maxCache 0 stores 10. The flag
   * columns and type are always written; booleans become 1 or 0.
   */
  ContentValues buildValues(Plugin paramPlugin)
  {
    int i = 1;
    ContentValues localContentValues = new ContentValues();
    if (paramPlugin.getPackageName() != null)
      localContentValues.put(PluginColumn.package_name.name(), paramPlugin.getPackageName());
    if (paramPlugin.name != null)
      localContentValues.put(PluginColumn.name.name(), paramPlugin.name);
    if (paramPlugin.description != null)
      localContentValues.put(PluginColumn.description.name(), paramPlugin.description);
    if (paramPlugin.updateVersion >= 0L)
      localContentValues.put(PluginColumn.update_version.name(), Long.valueOf(paramPlugin.updateVersion));
    if (paramPlugin.iconUrl != null)
      localContentValues.put(PluginColumn.icon_url.name(), paramPlugin.iconUrl);
    if (paramPlugin.downloadUrl != null)
      localContentValues.put(PluginColumn.download_url.name(), paramPlugin.downloadUrl);
    if (paramPlugin.version >= 0L)
      localContentValues.put(PluginColumn.version.name(), Long.valueOf(paramPlugin.version));
    if (paramPlugin.signature != null)
      localContentValues.put(PluginColumn.signature.name(), paramPlugin.signature);
    if (paramPlugin.behavior != null)
      localContentValues.put(PluginColumn.behavior.name(), paramPlugin.behavior);
    if (paramPlugin.installTip != null)
      localContentValues.put(PluginColumn.install_tip.name(), paramPlugin.installTip);
    if (paramPlugin.invokeMethods != null)
      localContentValues.put(PluginColumn.invoke_methods.name(), paramPlugin.invokeMethods);
    if (paramPlugin.patchUrl != null)
      localContentValues.put(PluginColumn.patch_url.name(), paramPlugin.patchUrl);
    if (paramPlugin.patchMd5 != null)
      localContentValues.put(PluginColumn.patch_md5.name(), paramPlugin.patchMd5);
    if (paramPlugin.fullApkMd5 != null)
      localContentValues.put(PluginColumn.full_apk_md5.name(), paramPlugin.fullApkMd5);
    if (paramPlugin.dependence != null)
      localContentValues.put(PluginColumn.dependence.name(), paramPlugin.dependence);
    if (paramPlugin.apkSize != null)
      localContentValues.put(PluginColumn.apk_size.name(), paramPlugin.apkSize);
    if (paramPlugin.maxCache > 0)
      localContentValues.put(PluginColumn.max_cache.name(), Integer.valueOf(paramPlugin.maxCache));
    if(paramPlugin.cmdList != null)
        localContentValues.put(PluginColumn.cmd_list.name(), paramPlugin.cmdList);
    localContentValues.put(PluginColumn.accessable.name(), Integer.valueOf(paramPlugin.accessable ? i : 0));
    localContentValues.put(PluginColumn.visible.name(), Integer.valueOf(paramPlugin.visible ? i : 0));
    localContentValues.put(PluginColumn.removable.name(), Integer.valueOf(paramPlugin.removable ? i : 0));
    localContentValues.put(PluginColumn.realtime_upload.name(), Integer.valueOf(paramPlugin.realtimeUpload ? i : 0));
    localContentValues.put(PluginColumn.enable.name(), Integer.valueOf(paramPlugin.enable ? i : 0));
    localContentValues.put(PluginColumn.broken.name(), Integer.valueOf(paramPlugin.broken ? i : 0));
    localContentValues.put(PluginColumn.need_remove.name(), Integer.valueOf(paramPlugin.needRemove ? i : 0));
    localContentValues.put(PluginColumn.type.name(), Integer.valueOf(paramPlugin.type));
    return localContentValues;
  }

  /**
   * Double-checked locking. It relies on instance being volatile, and on executor and dbHelper
   * being set before instance, so other threads never see a half-built singleton. Only the first
   * caller's context is used; later contexts are ignored.
   */
  public static PluginDatabase getInstance(Context paramContext)
  {
    if (instance == null)
    {
      synchronized (PluginDatabase.class)
      {
        if (instance == null)
        {
          // A single thread runs async transactions one at a time, in the order they were
          // submitted.
          executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
          // The application context keeps the helper from holding on to a shorter-lived context.
          // The database is at schema version 1.
          dbHelper = new DatabaseHelper(paramContext.getApplicationContext(), "searchbox_aps.db", 1);
          instance = new PluginDatabase();
        }
      }
    }
    return instance;
  }

  /**
   * Appends one Plugin per row to paramList and never clears it. Column indexes are looked up once
   * by name, so column order in the table does not matter.
   */
  private void readPlugins(Cursor paramCursor, List<Plugin> paramList)
  {
    if (BaseConfiger.isDebug())
      Log.d("PluginControl", "updateQueryPluginList: cursor=" + paramCursor.toString() + ", resultList=" + paramList.toString());
    if ((paramCursor != null) && (paramCursor.getCount() > 0))
    {
      if (BaseConfiger.isDebug())
        Log.d("PluginControl", "updateQueryPluginList: cursor.getCount()=" + paramCursor.getCount());
      int packageNameIndex = paramCursor.getColumnIndex(PluginColumn.package_name.name());
      int nameIndex = paramCursor.getColumnIndex(PluginColumn.name.name());
      int descriptionIndex = paramCursor.getColumnIndex(PluginColumn.description.name());
      int updateVersionIndex = paramCursor.getColumnIndex(PluginColumn.update_version.name());
      int iconUrlIndex = paramCursor.getColumnIndex(PluginColumn.icon_url.name());
      int downloadUrlIndex = paramCursor.getColumnIndex(PluginColumn.download_url.name());
      int removableIndex = paramCursor.getColumnIndex(PluginColumn.removable.name());
      int visibleIndex = paramCursor.getColumnIndex(PluginColumn.visible.name());
      int versionIndex = paramCursor.getColumnIndex(PluginColumn.version.name());
      int signatureIndex = paramCursor.getColumnIndex(PluginColumn.signature.name());
      int installTipIndex = paramCursor.getColumnIndex(PluginColumn.install_tip.name());
      int behaviorIndex = paramCursor.getColumnIndex(PluginColumn.behavior.name());
      int typeIndex = paramCursor.getColumnIndex(PluginColumn.type.name());
      int accessableIndex = paramCursor.getColumnIndex(PluginColumn.accessable.name());
      int enableIndex = paramCursor.getColumnIndex(PluginColumn.enable.name());
      int invokeMethodsIndex = paramCursor.getColumnIndex(PluginColumn.invoke_methods.name());
      int dependenceIndex = paramCursor.getColumnIndex(PluginColumn.dependence.name());
      int maxCacheIndex = paramCursor.getColumnIndex(PluginColumn.max_cache.name());
      int fullApkMd5Index = paramCursor.getColumnIndex(PluginColumn.full_apk_md5.name());
      int patchUrlIndex = paramCursor.getColumnIndex(PluginColumn.patch_url.name());
      int patchMd5Index = paramCursor.getColumnIndex(PluginColumn.patch_md5.name());
      int apkSizeIndex = paramCursor.getColumnIndex(PluginColumn.apk_size.name());
      int realtimeUploadIndex = paramCursor.getColumnIndex(PluginColumn.realtime_upload.name());
      int brokenIndex = paramCursor.getColumnIndex(PluginColumn.broken.name());
      int needRemoveIndex = paramCursor.getColumnIndex(PluginColumn.need_remove.name());
      int cmdListIndex =  paramCursor.getColumnIndex(PluginColumn.cmd_list.name());
      if (!paramCursor.moveToFirst())
        return;
      do
      {
        String str = paramCursor.getString(packageNameIndex);
        // Inside do/while, continue jumps to moveToNext(). A row with an empty package name is
        // skipped and the loop carries on.
        if (TextUtils.isEmpty(str))
          continue;
        Plugin localPlugin = new Plugin(str);
        localPlugin.name = paramCursor.getString(nameIndex);
        localPlugin.description = paramCursor.getString(descriptionIndex);
        localPlugin.updateVersion = paramCursor.getLong(updateVersionIndex);
        localPlugin.iconUrl = paramCursor.getString(iconUrlIndex);
        localPlugin.downloadUrl = paramCursor.getString(downloadUrlIndex);
        // Only the exact value 1 reads as true. A NULL or any other number reads as false.
        localPlugin.removable = (1 == paramCursor.getInt(removableIndex));
        localPlugin.visible = (1 == paramCursor.getInt(visibleIndex));
        localPlugin.version = paramCursor.getLong(versionIndex);
        localPlugin.signature = paramCursor.getString(signatureIndex);
        localPlugin.installTip = paramCursor.getString(installTipIndex);
        localPlugin.behavior = paramCursor.getString(behaviorIndex);
        localPlugin.type = paramCursor.getInt(typeIndex);
        localPlugin.accessable = (1 == paramCursor.getInt(accessableIndex));
        localPlugin.enable = (1 == paramCursor.getInt(enableIndex));
        localPlugin.invokeMethods = paramCursor.getString(invokeMethodsIndex);
        localPlugin.dependence = paramCursor.getString(dependenceIndex);
        localPlugin.maxCache = paramCursor.getInt(maxCacheIndex);
        localPlugin.fullApkMd5 = paramCursor.getString(fullApkMd5Index);
        localPlugin.patchUrl = paramCursor.getString(patchUrlIndex);
        localPlugin.patchMd5 = paramCursor.getString(patchMd5Index);
        localPlugin.apkSize = paramCursor.getString(apkSizeIndex);
        localPlugin.realtimeUpload = (1 == paramCursor.getInt(realtimeUploadIndex));
        localPlugin.broken = (1 == paramCursor.getInt(brokenIndex));
        localPlugin.needRemove = (1 == paramCursor.getInt(needRemoveIndex));
        localPlugin.cmdList = paramCursor.getString(cmdListIndex);
        paramList.add(localPlugin);
      }
      while (paramCursor.moveToNext());
    }
  }

  /**
   * Writes only the fields an update may change. Package name, versions, URLs, checksums, type,
   * enable, broken and need_remove are never touched here. The four flag columns are always
   * overwritten, even when false.
   */
  ContentValues buildUpdateValues(Plugin paramPlugin)
  {
    int i = 1;
    ContentValues localContentValues = new ContentValues();
    if (paramPlugin.name != null)
      localContentValues.put(PluginColumn.name.name(), paramPlugin.name);
    if (paramPlugin.description != null)
      localContentValues.put(PluginColumn.description.name(), paramPlugin.description);
    if (paramPlugin.iconUrl != null)
      localContentValues.put(PluginColumn.icon_url.name(), paramPlugin.iconUrl);
    if (paramPlugin.installTip != null)
      localContentValues.put(PluginColumn.install_tip.name(), paramPlugin.installTip);
    if (paramPlugin.maxCache > 0)
      localContentValues.put(PluginColumn.max_cache.name(), Integer.valueOf(paramPlugin.maxCache));
    if (paramPlugin.behavior != null)
      localContentValues.put(PluginColumn.behavior.name(), paramPlugin.behavior);
    if (paramPlugin.invokeMethods != null)
      localContentValues.put(PluginColumn.invoke_methods.name(), paramPlugin.invokeMethods);
    localContentValues.put(PluginColumn.accessable.name(), Integer.valueOf(paramPlugin.accessable ? i : 0));
    localContentValues.put(PluginColumn.visible.name(), Integer.valueOf(paramPlugin.visible ? i : 0));
    localContentValues.put(PluginColumn.removable.name(), Integer.valueOf(paramPlugin.removable ? i : 0));
    localContentValues.put(PluginColumn.realtime_upload.name(), Integer.valueOf(paramPlugin.realtimeUpload ? i : 0));
    return localContentValues;
  }

  /**
   * The package name is bound as a "?" argument, not concatenated into the SQL. Returns null on
   * SQLException. Otherwise the caller owns the cursor and must close it.
   */
  private Cursor queryByPackageName(String paramString)
  {
    Cursor localCursor = null;
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = paramString;
      // getReadableDatabase may create the table on first use through onCreate.
      localCursor = dbHelper.getReadableDatabase().rawQuery("select * from plugin where " + PluginColumn.package_name.name() + " = ? ", arrayOfString);
      return localCursor;
    }
    catch (SQLException localSQLException)
    {
      if (BaseConfiger.isDebug())
        localSQLException.printStackTrace();
    }
    return localCursor;
  }

  private Cursor queryAll()
  {
    Cursor localCursor = null;
    try
    {
      localCursor = dbHelper.getReadableDatabase().rawQuery("select * from plugin", null);
      return localCursor;
    }
    catch (SQLException localSQLException)
    {
      if (BaseConfiger.isDebug())
        localSQLException.printStackTrace();
    }
    return localCursor;
  }

  /**
   * Column names come from PluginColumn.name(), so renaming an enum constant renames the column.
   * Defaults here (type 0, enable 1, accessable 0, max_cache 10, other flags 0) fill in whatever
   * buildValues leaves out.
   */
  private static String createTableSql()
  {
    StringBuilder localStringBuilder = new StringBuilder().append("CREATE TABLE plugin(").append(PluginColumn._id.name()).append(" INTEGER PRIMARY KEY,").append(PluginColumn.package_name.name()).append(" TEXT NOT NULL,").append(PluginColumn.name.name()).append(" TEXT,").append(PluginColumn.description.name()).append(" TEXT,").append(PluginColumn.update_version.name()).append(" LONG,").append(PluginColumn.icon_url.name()).append(" TEXT,").append(PluginColumn.download_url.name()).append(" TEXT,").append(PluginColumn.removable.name()).append(" INTEGER,").append(PluginColumn.visible.name()).append(" INTEGER,").append(PluginColumn.version.name()).append(" LONG,").append(PluginColumn.signature.name()).append(" TEXT,").append(PluginColumn.behavior.name()).append(" TEXT,").append(PluginColumn.install_tip.name()).append(" TEXT,").append(PluginColumn.type.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.enable.name()).append(" INTEGER DEFAULT 1,").append(PluginColumn.invoke_methods.name()).append(" TEXT,").append(PluginColumn.accessable.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.max_cache.name()).append(" INTEGER DEFAULT 10,").append(PluginColumn.patch_url.name()).append(" TEXT,").append(PluginColumn.patch_md5.name()).append(" TEXT,").append(PluginColumn.full_apk_md5.name()).append(" TEXT,").append(PluginColumn.dependence.name()).append(" TEXT,").append(PluginColumn.apk_size.name()).append(" TEXT,").append(PluginColumn.realtime_upload.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.broken.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.need_remove.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.cmd_list.name()).append(" TEXT);");
    return localStringBuilder.toString();
  }

  /**
   * Never returns null. If reading fails partway, the plugins read so far are returned. The cursor
   * is closed in every case.
   */
  public List<Plugin> getAllPlugins()
  {
    ArrayList<Plugin> localArrayList = new ArrayList<Plugin>();
    Cursor localCursor = queryAll();
    if (localCursor != null)
    {
      try
      {
        readPlugins(localCursor, localArrayList);
      }
      catch (Exception localException)
      {
        if (BaseConfiger.isDebug())
          localException.printStackTrace();
      }
      finally
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException)
        {
          if (BaseConfiger.isDebug())
            localException.printStackTrace();
        }
      }
    }
    return localArrayList;
  }

  /**
   * A null or empty name returns an empty list without touching the database.
   */
  public List<Plugin> getPluginsByPackageName(String paramString)
  {
    ArrayList<Plugin> localArrayList = new ArrayList<Plugin>();
    if (!TextUtils.isEmpty(paramString))
    {
      Cursor localCursor = queryByPackageName(paramString);
      if (localCursor != null)
      {
        try
        {
          readPlugins(localCursor, localArrayList);
        }
        catch (Exception localException1)
        {
          if (BaseConfiger.isDebug())
            localException1.printStackTrace();
        }
        finally
        {
          try
          {
            localCursor.close();
          }
          catch (Exception localException2)
          {
            if (BaseConfiger.isDebug())
              localException2.printStackTrace();
          }
        }
      }
    }
    return localArrayList;
  }

  /**
   * With paramBoolean true, the insert runs now and its result is returned. With false, it is
   * queued and true is returned whatever the later outcome.
   */
  public boolean insertPlugin(Plugin paramPlugin, boolean paramBoolean)
  {
    InsertPluginTransaction localInsertPluginTransaction = new InsertPluginTransaction(this, paramPlugin);
    boolean bool = true;
    if (paramBoolean)
      bool = executeTransaction(localInsertPluginTransaction);
    else
      executeAsync(localInsertPluginTransaction);
    return bool;
  }

  /**
   * Runs on the calling thread and may open or create the database there. The result reflects only
   * this run.
   */
  public boolean executeTransaction(DbTransaction paramDbTransaction)
  {
    paramDbTransaction.runInTransaction(dbHelper.getWritableDatabase());
    return paramDbTransaction.isSucceeded();
  }

  /**
   * The two ints and the name are passed straight to the transaction, in that order.
   */
  public boolean updatePluginVersion(String paramString, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    UpdatePluginTypeTransaction localUpdatePluginVersionTransaction = new UpdatePluginTypeTransaction(this, paramInt1, paramInt2, paramString);
    boolean bool = true;
    if (paramBoolean)
      bool = executeTransaction(localUpdatePluginVersionTransaction);
    else
      executeAsync(localUpdatePluginVersionTransaction);
    return bool;
  }

  public boolean updatePluginType(String paramString, int paramInt, boolean paramBoolean)
  {
    UpdatePluginTypeTransaction localUpdatePluginTypeTransaction = new UpdatePluginTypeTransaction(this, paramString, paramInt);
    boolean bool = true;
    if (paramBoolean)
      bool = executeTransaction(localUpdatePluginTypeTransaction);
    else
      executeAsync(localUpdatePluginTypeTransaction);
    return bool;
  }

  /**
   * Fire and forget: the transaction's success is never reported back to the caller.
   */
  public void executeAsync(DbTransaction paramDbTransaction)
  {
    TransactionRunnable localTransactionRunnable = new TransactionRunnable(this, paramDbTransaction);
    executor.execute(localTransactionRunnable);
  }

  public boolean updatePlugin(Plugin paramPlugin, boolean paramBoolean)
  {
    UpdatePluginTransaction localUpdatePluginTransaction = new UpdatePluginTransaction(this, paramPlugin);
    boolean bool = true;
    if (paramBoolean)
      bool = executeTransaction(localUpdatePluginTransaction);
    else
      executeAsync(localUpdatePluginTransaction);
    return bool;
  }

  public boolean deletePlugin(Plugin paramPlugin, boolean paramBoolean)
  {
    DeletePluginTransaction localDeletePluginTransaction = new DeletePluginTransaction(this, paramPlugin.getPackageName(), paramPlugin.type);
    boolean bool = true;
    if (paramBoolean)
      bool = executeTransaction(localDeletePluginTransaction);
    else
      executeAsync(localDeletePluginTransaction);
    return bool;
  }


  /**
   * Schema version 1. onUpgrade does nothing, so raising the version without adding upgrade logic
   * leaves existing tables unchanged.
   */
  public static final class DatabaseHelper extends SQLiteOpenHelper
  {
    public DatabaseHelper(Context context, String name, int version)
    {
      super(context, name, null, version);
    }

    private void createTables(SQLiteDatabase paramSQLiteDatabase)
    {
      paramSQLiteDatabase.execSQL(PluginDatabase.createTableSql());
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
      createTables(paramSQLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
    }
  }


  /**
   * Each constant's name is the SQL column name used in create, insert, update and read. Adding a
   * column means changing createTableSql, buildValues and readPlugins together.
   */
  public enum PluginColumn
  {
    _id,  package_name,  name,  description,  update_version,  icon_url,  download_url,  removable,  visible,  version,  signature,  install_tip,  behavior,  type,  accessable,  enable,  invoke_methods,  dependence,  max_cache,  full_apk_md5,  patch_url,  patch_md5,  apk_size,  realtime_upload,  broken,  need_remove,  cmd_list;

    private PluginColumn()
    {
    }
  }
}
