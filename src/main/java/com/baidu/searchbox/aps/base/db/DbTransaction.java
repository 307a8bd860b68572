package com.baidu.searchbox.aps.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

/**
 * Base for one unit of database work. The subclass's doInTransaction returns true to commit; false
 * or an exception rolls back.
 */
public abstract class DbTransaction
{
  private boolean succeeded = false;

  protected boolean isSucceeded()
  {
    return this.succeeded;
  }

  protected abstract boolean doInTransaction(SQLiteDatabase paramSQLiteDatabase);

  public void runInTransaction(SQLiteDatabase paramSQLiteDatabase)
  {
    // Cleared first so a reused instance never reports an earlier run's success.
    this.succeeded = false;
    try
    {
      paramSQLiteDatabase.beginTransaction();
      if (doInTransaction(paramSQLiteDatabase))
      {
        paramSQLiteDatabase.setTransactionSuccessful();
        this.succeeded = true;
      }
      return;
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
        // Always runs. Without a prior setTransactionSuccessful, this rolls the work back.
        paramSQLiteDatabase.endTransaction();
      }
      catch (Exception localException2)
      {
          if (BaseConfiger.isDebug())
              localException2.printStackTrace();
      }
    }
  }
}
