/*
 * Runs a subclass's database work inside one SQLite transaction and records whether it committed;
 * runInTransaction calls doInTransaction, and isSucceeded reports the outcome of the latest run.
 */
package com.baidu.searchbox.aps.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

public abstract class DbTransaction
{
  private boolean succeeded = false;

  protected boolean isSucceeded()
  {
    return this.succeeded;
  }

  protected abstract boolean doInTransaction(SQLiteDatabase db);

  public void runInTransaction(SQLiteDatabase db)
  {
    this.succeeded = false;
    try
    {
      db.beginTransaction();
      // Only a true return marks the transaction successful; a false return or an exception leaves
      // it to roll back when endTransaction runs.
      if (doInTransaction(db))
      {
        db.setTransactionSuccessful();
        this.succeeded = true;
      }
      return;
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
        db.endTransaction();
      }
      catch (Exception e)
      {
          if (BaseConfiger.isDebug())
              e.printStackTrace();
      }
    }
  }
}
