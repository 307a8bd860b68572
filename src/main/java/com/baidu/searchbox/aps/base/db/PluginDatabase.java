/*
 * Stores plugin records in one SQLite table and maps them to and from Plugin objects. A lazily
 * created singleton owns a shared open helper and a one-thread executor. Reads run a raw query,
 * turn each row into a Plugin and close the cursor. Writes wrap a DbTransaction subclass that
 * either runs at once on the caller's thread against the writable database or is queued on that
 * executor. buildValues and buildUpdateValues turn a Plugin into column values, storing booleans
 * as 1 or 0 and leaving unset fields out.
 */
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

public class PluginDatabase
{
  /**
   * Set once inside getInstance, before instance is published, so every read and write needs
   * getInstance to have run first.
   */
  static DatabaseHelper dbHelper;

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built object, along
   * with the helper and executor assigned just before it.
   */
  private static volatile PluginDatabase instance;
  /**
   * A single-thread executor, so queued transactions run one at a time in the order executeAsync
   * submits them.
   */
  private static Executor executor;

  /**
   * Builds the full column set for a new row. Strings are put only when non-null, version and
   * update_version only when 0 or more, and max_cache only when above 0. A value that is left out
   * takes the column's table default on insert, so a plugin with maxCache 0 gets max_cache 10. The
   * seven flags and type are always written, each flag as 1 or 0.
   */
  ContentValues buildValues(Plugin plugin)
  {
    ContentValues values = new ContentValues();
    if (plugin.getPackageName() != null)
      values.put(PluginColumn.package_name.name(), plugin.getPackageName());
    if (plugin.name != null)
      values.put(PluginColumn.name.name(), plugin.name);
    if (plugin.description != null)
      values.put(PluginColumn.description.name(), plugin.description);
    if (plugin.updateVersion >= 0L)
      values.put(PluginColumn.update_version.name(), Long.valueOf(plugin.updateVersion));
    if (plugin.iconUrl != null)
      values.put(PluginColumn.icon_url.name(), plugin.iconUrl);
    if (plugin.downloadUrl != null)
      values.put(PluginColumn.download_url.name(), plugin.downloadUrl);
    if (plugin.version >= 0L)
      values.put(PluginColumn.version.name(), Long.valueOf(plugin.version));
    if (plugin.signature != null)
      values.put(PluginColumn.signature.name(), plugin.signature);
    if (plugin.behavior != null)
      values.put(PluginColumn.behavior.name(), plugin.behavior);
    if (plugin.installTip != null)
      values.put(PluginColumn.install_tip.name(), plugin.installTip);
    if (plugin.invokeMethods != null)
      values.put(PluginColumn.invoke_methods.name(), plugin.invokeMethods);
    if (plugin.patchUrl != null)
      values.put(PluginColumn.patch_url.name(), plugin.patchUrl);
    if (plugin.patchMd5 != null)
      values.put(PluginColumn.patch_md5.name(), plugin.patchMd5);
    if (plugin.fullApkMd5 != null)
      values.put(PluginColumn.full_apk_md5.name(), plugin.fullApkMd5);
    if (plugin.dependence != null)
      values.put(PluginColumn.dependence.name(), plugin.dependence);
    if (plugin.apkSize != null)
      values.put(PluginColumn.apk_size.name(), plugin.apkSize);
    if (plugin.maxCache > 0)
      values.put(PluginColumn.max_cache.name(), Integer.valueOf(plugin.maxCache));
    if(plugin.cmdList != null)
        values.put(PluginColumn.cmd_list.name(), plugin.cmdList);
    values.put(PluginColumn.accessable.name(), Integer.valueOf(plugin.accessable ? 1 : 0));
    values.put(PluginColumn.visible.name(), Integer.valueOf(plugin.visible ? 1 : 0));
    values.put(PluginColumn.removable.name(), Integer.valueOf(plugin.removable ? 1 : 0));
    values.put(PluginColumn.realtime_upload.name(), Integer.valueOf(plugin.realtimeUpload ? 1 : 0));
    values.put(PluginColumn.enable.name(), Integer.valueOf(plugin.enable ? 1 : 0));
    values.put(PluginColumn.broken.name(), Integer.valueOf(plugin.broken ? 1 : 0));
    values.put(PluginColumn.need_remove.name(), Integer.valueOf(plugin.needRemove ? 1 : 0));
    values.put(PluginColumn.type.name(), Integer.valueOf(plugin.type));
    return values;
  }

  /**
   * The unsynchronized check keeps the common path lock-free. The second check, under the class
   * lock, stops two threads from each building a helper and executor. The application context is
   * kept so the long-lived helper holds no shorter-lived context that was passed in.
   */
  public static PluginDatabase getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (PluginDatabase.class)
      {
        if (instance == null)
        {
          executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
          dbHelper = new DatabaseHelper(context.getApplicationContext(), "searchbox_aps.db", 1);
          instance = new PluginDatabase();
        }
      }
    }
    return instance;
  }

  /**
   * Appends one Plugin per row to plugins and never clears it. Column indexes are looked up once
   * by name, so column order in the table does not matter.
   */
  private void readPlugins(Cursor cursor, List<Plugin> plugins)
  {
    if (BaseConfiger.isDebug())
      Log.d("PluginControl", "updateQueryPluginList: cursor=" + cursor.toString() + ", resultList=" + plugins.toString());
    // A null or empty cursor leaves plugins unchanged.
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      if (BaseConfiger.isDebug())
        Log.d("PluginControl", "updateQueryPluginList: cursor.getCount()=" + cursor.getCount());
      int packageNameIndex = cursor.getColumnIndex(PluginColumn.package_name.name());
      int nameIndex = cursor.getColumnIndex(PluginColumn.name.name());
      int descriptionIndex = cursor.getColumnIndex(PluginColumn.description.name());
      int updateVersionIndex = cursor.getColumnIndex(PluginColumn.update_version.name());
      int iconUrlIndex = cursor.getColumnIndex(PluginColumn.icon_url.name());
      int downloadUrlIndex = cursor.getColumnIndex(PluginColumn.download_url.name());
      int removableIndex = cursor.getColumnIndex(PluginColumn.removable.name());
      int visibleIndex = cursor.getColumnIndex(PluginColumn.visible.name());
      int versionIndex = cursor.getColumnIndex(PluginColumn.version.name());
      int signatureIndex = cursor.getColumnIndex(PluginColumn.signature.name());
      int installTipIndex = cursor.getColumnIndex(PluginColumn.install_tip.name());
      int behaviorIndex = cursor.getColumnIndex(PluginColumn.behavior.name());
      int typeIndex = cursor.getColumnIndex(PluginColumn.type.name());
      int accessableIndex = cursor.getColumnIndex(PluginColumn.accessable.name());
      int enableIndex = cursor.getColumnIndex(PluginColumn.enable.name());
      int invokeMethodsIndex = cursor.getColumnIndex(PluginColumn.invoke_methods.name());
      int dependenceIndex = cursor.getColumnIndex(PluginColumn.dependence.name());
      int maxCacheIndex = cursor.getColumnIndex(PluginColumn.max_cache.name());
      int fullApkMd5Index = cursor.getColumnIndex(PluginColumn.full_apk_md5.name());
      int patchUrlIndex = cursor.getColumnIndex(PluginColumn.patch_url.name());
      int patchMd5Index = cursor.getColumnIndex(PluginColumn.patch_md5.name());
      int apkSizeIndex = cursor.getColumnIndex(PluginColumn.apk_size.name());
      int realtimeUploadIndex = cursor.getColumnIndex(PluginColumn.realtime_upload.name());
      int brokenIndex = cursor.getColumnIndex(PluginColumn.broken.name());
      int needRemoveIndex = cursor.getColumnIndex(PluginColumn.need_remove.name());
      int cmdListIndex =  cursor.getColumnIndex(PluginColumn.cmd_list.name());
      if (!cursor.moveToFirst())
        return;
      do
      {
        String packageName = cursor.getString(packageNameIndex);
        // Rows with a null or empty package name are skipped. In a do-while, continue jumps to the
        // moveToNext condition, so the loop still advances to the next row.
        if (TextUtils.isEmpty(packageName))
          continue;
        Plugin plugin = new Plugin(packageName);
        plugin.name = cursor.getString(nameIndex);
        plugin.description = cursor.getString(descriptionIndex);
        plugin.updateVersion = cursor.getLong(updateVersionIndex);
        plugin.iconUrl = cursor.getString(iconUrlIndex);
        plugin.downloadUrl = cursor.getString(downloadUrlIndex);
        // Only a stored 1 counts as true, and 0 or 2 read as false, matching the 1 or 0 that
        // buildValues writes.
        plugin.removable = (1 == cursor.getInt(removableIndex));
        plugin.visible = (1 == cursor.getInt(visibleIndex));
        plugin.version = cursor.getLong(versionIndex);
        plugin.signature = cursor.getString(signatureIndex);
        plugin.installTip = cursor.getString(installTipIndex);
        plugin.behavior = cursor.getString(behaviorIndex);
        plugin.type = cursor.getInt(typeIndex);
        plugin.accessable = (1 == cursor.getInt(accessableIndex));
        plugin.enable = (1 == cursor.getInt(enableIndex));
        plugin.invokeMethods = cursor.getString(invokeMethodsIndex);
        plugin.dependence = cursor.getString(dependenceIndex);
        plugin.maxCache = cursor.getInt(maxCacheIndex);
        plugin.fullApkMd5 = cursor.getString(fullApkMd5Index);
        plugin.patchUrl = cursor.getString(patchUrlIndex);
        plugin.patchMd5 = cursor.getString(patchMd5Index);
        plugin.apkSize = cursor.getString(apkSizeIndex);
        plugin.realtimeUpload = (1 == cursor.getInt(realtimeUploadIndex));
        plugin.broken = (1 == cursor.getInt(brokenIndex));
        plugin.needRemove = (1 == cursor.getInt(needRemoveIndex));
        plugin.cmdList = cursor.getString(cmdListIndex);
        plugins.add(plugin);
      }
      while (cursor.moveToNext());
    }
  }

  /**
   * Column set for refreshing an existing row: display fields, max_cache, behavior, invoke_methods
   * and four flags. package_name, version, update_version, the download and patch URLs, signature,
   * the md5 columns, type, enable, broken and need_remove are never put, so these values leave
   * them as stored. Null strings and a maxCache of 0 or less are left out rather than clearing the
   * column.
   */
  ContentValues buildUpdateValues(Plugin plugin)
  {
    ContentValues values = new ContentValues();
    if (plugin.name != null)
      values.put(PluginColumn.name.name(), plugin.name);
    if (plugin.description != null)
      values.put(PluginColumn.description.name(), plugin.description);
    if (plugin.iconUrl != null)
      values.put(PluginColumn.icon_url.name(), plugin.iconUrl);
    if (plugin.installTip != null)
      values.put(PluginColumn.install_tip.name(), plugin.installTip);
    if (plugin.maxCache > 0)
      values.put(PluginColumn.max_cache.name(), Integer.valueOf(plugin.maxCache));
    if (plugin.behavior != null)
      values.put(PluginColumn.behavior.name(), plugin.behavior);
    if (plugin.invokeMethods != null)
      values.put(PluginColumn.invoke_methods.name(), plugin.invokeMethods);
    values.put(PluginColumn.accessable.name(), Integer.valueOf(plugin.accessable ? 1 : 0));
    values.put(PluginColumn.visible.name(), Integer.valueOf(plugin.visible ? 1 : 0));
    values.put(PluginColumn.removable.name(), Integer.valueOf(plugin.removable ? 1 : 0));
    values.put(PluginColumn.realtime_upload.name(), Integer.valueOf(plugin.realtimeUpload ? 1 : 0));
    return values;
  }

  /**
   * Binds packageName as a query argument instead of splicing it into the SQL text. Returns null
   * when the query throws SQLException; otherwise the caller owns the cursor and must close it.
   */
  private Cursor queryByPackageName(String packageName)
  {
    Cursor cursor = null;
    try
    {
      String[] selectionArgs = new String[1];
      selectionArgs[0] = packageName;
      cursor = dbHelper.getReadableDatabase().rawQuery("select * from plugin where " + PluginColumn.package_name.name() + " = ? ", selectionArgs);
      return cursor;
    }
    catch (SQLException e)
    {
      if (BaseConfiger.isDebug())
        e.printStackTrace();
    }
    return cursor;
  }

  /**
   * Same contract as queryByPackageName: null on SQLException, otherwise an open cursor that the
   * caller closes.
   */
  private Cursor queryAll()
  {
    Cursor cursor = null;
    try
    {
      cursor = dbHelper.getReadableDatabase().rawQuery("select * from plugin", null);
      return cursor;
    }
    catch (SQLException e)
    {
      if (BaseConfiger.isDebug())
        e.printStackTrace();
    }
    return cursor;
  }

  /**
   * Builds CREATE TABLE from PluginColumn names, so the SQL uses the same names as reads and
   * writes. package_name is NOT NULL but not unique, so several rows may share a package. The
   * defaults are type 0, enable 1, accessable 0, max_cache 10, and 0 for realtime_upload, broken
   * and need_remove.
   */
  private static String createTableSql()
  {
    return new StringBuilder().append("CREATE TABLE plugin(").append(PluginColumn._id.name()).append(" INTEGER PRIMARY KEY,").append(PluginColumn.package_name.name()).append(" TEXT NOT NULL,").append(PluginColumn.name.name()).append(" TEXT,").append(PluginColumn.description.name()).append(" TEXT,").append(PluginColumn.update_version.name()).append(" LONG,").append(PluginColumn.icon_url.name()).append(" TEXT,").append(PluginColumn.download_url.name()).append(" TEXT,").append(PluginColumn.removable.name()).append(" INTEGER,").append(PluginColumn.visible.name()).append(" INTEGER,").append(PluginColumn.version.name()).append(" LONG,").append(PluginColumn.signature.name()).append(" TEXT,").append(PluginColumn.behavior.name()).append(" TEXT,").append(PluginColumn.install_tip.name()).append(" TEXT,").append(PluginColumn.type.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.enable.name()).append(" INTEGER DEFAULT 1,").append(PluginColumn.invoke_methods.name()).append(" TEXT,").append(PluginColumn.accessable.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.max_cache.name()).append(" INTEGER DEFAULT 10,").append(PluginColumn.patch_url.name()).append(" TEXT,").append(PluginColumn.patch_md5.name()).append(" TEXT,").append(PluginColumn.full_apk_md5.name()).append(" TEXT,").append(PluginColumn.dependence.name()).append(" TEXT,").append(PluginColumn.apk_size.name()).append(" TEXT,").append(PluginColumn.realtime_upload.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.broken.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.need_remove.name()).append(" INTEGER DEFAULT 0,").append(PluginColumn.cmd_list.name()).append(" TEXT);").toString();
  }

  /**
   * Always returns a list and never null. The list is empty when the query fails, and holds the
   * rows read so far if readPlugins throws midway. The cursor is closed in finally, and a failing
   * close is only logged.
   */
  public List<Plugin> getAllPlugins()
  {
    ArrayList<Plugin> plugins = new ArrayList<Plugin>();
    Cursor cursor = queryAll();
    if (cursor != null)
    {
      try
      {
        readPlugins(cursor, plugins);
      }
      catch (Exception e)
      {
        if (BaseConfiger.isDebug())
          e.printStackTrace();
      }
      finally
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          if (BaseConfiger.isDebug())
            e.printStackTrace();
        }
      }
    }
    return plugins;
  }

  /**
   * A null or empty packageName returns an empty list without querying. Otherwise the list holds
   * every row with that name, since the table allows duplicates, with the same error handling as
   * getAllPlugins.
   */
  public List<Plugin> getPluginsByPackageName(String packageName)
  {
    ArrayList<Plugin> plugins = new ArrayList<Plugin>();
    if (!TextUtils.isEmpty(packageName))
    {
      Cursor cursor = queryByPackageName(packageName);
      if (cursor != null)
      {
        try
        {
          readPlugins(cursor, plugins);
        }
        catch (Exception e)
        {
          if (BaseConfiger.isDebug())
            e.printStackTrace();
        }
        finally
        {
          try
          {
            cursor.close();
          }
          catch (Exception e)
          {
            if (BaseConfiger.isDebug())
              e.printStackTrace();
          }
        }
      }
    }
    return plugins;
  }

  /**
   * With sync true, the insert runs now and its result is returned. With false, it is
   * queued and true is returned whatever the later outcome.
   */
  public boolean insertPlugin(Plugin plugin, boolean sync)
  {
    InsertPluginTransaction transaction = new InsertPluginTransaction(this, plugin);
    boolean succeeded = true;
    if (sync)
      succeeded = executeTransaction(transaction);
    else
      executeAsync(transaction);
    return succeeded;
  }

  /**
   * Runs on the calling thread against the writable database, which may first open the database
   * file. isSucceeded reflects this run because runInTransaction resets the flag before starting.
   */
  public boolean executeTransaction(DbTransaction transaction)
  {
    transaction.runInTransaction(dbHelper.getWritableDatabase());
    return transaction.isSucceeded();
  }

  /**
   * Passes both newType and oldType to UpdatePluginTypeTransaction. The sync flag behaves as in
   * insertPlugin.
   */
  public boolean updatePluginVersion(String packageName, int newType, int oldType, boolean sync)
  {
    UpdatePluginTypeTransaction transaction = new UpdatePluginTypeTransaction(this, newType, oldType, packageName);
    boolean succeeded = true;
    if (sync)
      succeeded = executeTransaction(transaction);
    else
      executeAsync(transaction);
    return succeeded;
  }

  /**
   * Like updatePluginVersion, but passes no old type and uses the three-argument transaction
   * constructor.
   */
  public boolean updatePluginType(String packageName, int newType, boolean sync)
  {
    UpdatePluginTypeTransaction transaction = new UpdatePluginTypeTransaction(this, packageName, newType);
    boolean succeeded = true;
    if (sync)
      succeeded = executeTransaction(transaction);
    else
      executeAsync(transaction);
    return succeeded;
  }

  /**
   * Hands the transaction to the single background thread and returns at once, without reporting
   * its outcome to the caller. Because tasks run in submission order, a queued insert followed by
   * a queued update for the same plugin is applied in that order.
   */
  public void executeAsync(DbTransaction transaction)
  {
    TransactionRunnable runnable = new TransactionRunnable(this, transaction);
    executor.execute(runnable);
  }

  /**
   * With sync false this returns true even if the later update fails.
   */
  public boolean updatePlugin(Plugin plugin, boolean sync)
  {
    UpdatePluginTransaction transaction = new UpdatePluginTransaction(this, plugin);
    boolean succeeded = true;
    if (sync)
      succeeded = executeTransaction(transaction);
    else
      executeAsync(transaction);
    return succeeded;
  }

  /**
   * Only the package name and type are taken from plugin, and getPackageName is called on it
   * before anything is run or queued.
   */
  public boolean deletePlugin(Plugin plugin, boolean sync)
  {
    DeletePluginTransaction transaction = new DeletePluginTransaction(this, plugin.getPackageName(), plugin.type);
    boolean succeeded = true;
    if (sync)
      succeeded = executeTransaction(transaction);
    else
      executeAsync(transaction);
    return succeeded;
  }


  /**
   * Opens searchbox_aps.db. SQLiteOpenHelper calls onCreate only when the file has no schema yet,
   * and that is when the plugin table is created.
   */
  public static final class DatabaseHelper extends SQLiteOpenHelper
  {
    public DatabaseHelper(Context context, String name, int version)
    {
      super(context, name, null, version);
    }

    private void createTables(SQLiteDatabase db)
    {
      db.execSQL(PluginDatabase.createTableSql());
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
      createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
  }


  /**
   * Each constant's name() is the literal column name used in SQL and in cursor lookups. Renaming
   * a constant therefore renames the column in new schemas and in every query, while existing
   * database files keep the old name.
   */
  public enum PluginColumn
  {
    _id,  package_name,  name,  description,  update_version,  icon_url,  download_url,  removable,  visible,  version,  signature,  install_tip,  behavior,  type,  accessable,  enable,  invoke_methods,  dependence,  max_cache,  full_apk_md5,  patch_url,  patch_md5,  apk_size,  realtime_upload,  broken,  need_remove,  cmd_list;

    private PluginColumn()
    {
    }
  }
}
