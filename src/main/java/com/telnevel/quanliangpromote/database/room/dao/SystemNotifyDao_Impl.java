/*
 * Implements the system notification DAO with Room over the system_notify table. Writes are
 * Completables that run inside a database transaction only when subscribed. Reads are Flowables
 * that re-run their query whenever system_notify changes. Inserts go through one insertion adapter
 * that binds each field in turn. The delete-all and mark-read statements are compiled once and
 * borrowed on each call. insert, deleteSystemNotifyAll and updateReadStatus all write the table
 * the Flowables observe, so getRecord, getRecords and getUnreadCount emit fresh results after any
 * of them completes.
 */
package com.telnevel.quanliangpromote.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SystemNotifyDao_Impl implements SystemNotifyDao {
  /**
   * Database every operation runs against; its transactions and invalidation tracking link the
   * writes here to the Flowable reads.
   */
  private final RoomDatabase __db;

  /**
   * Shared insert statement for system_notify rows, built once and reused by insert for each
   * entity in a list.
   */
  private final EntityInsertionAdapter<SystemNotifyEntity> __insertionAdapterOfSystemNotifyEntity;

  /**
   * Compiled once; each deleteSystemNotifyAll call borrows it and must release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSystemNotifyAll;

  /**
   * Reused statement for marking notifications read; its one parameter is rebound on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadStatus;

  public SystemNotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemNotifyEntity = new EntityInsertionAdapter<SystemNotifyEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that collides on a unique key, so inserting a
        // notification again with an existing id updates it instead of failing.
        return "INSERT OR REPLACE INTO `system_notify` (`id`,`notify_title`,`notify_msg`,`notify_point_target`,`notify_type`,`notify_of`,`user_id`,`read_status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemNotifyEntity value) {
        // Parameter positions 1 to 8 follow the column order in the query; the four text fields
        // are bound as NULL when absent, while the int fields are bound directly.
        stmt.bindLong(1, value.getId());
        if (value.getNotifyTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotifyTitle());
        }
        if (value.getNotifyMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotifyMsg());
        }
        if (value.getNotifyPointTarget() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotifyPointTarget());
        }
        stmt.bindLong(5, value.getNotifyType());
        stmt.bindLong(6, value.getNotifyOf());
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        stmt.bindLong(8, value.getReadStatus());
      }
    };
    this.__preparedStmtOfDeleteSystemNotifyAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " delete from system_notify ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " update system_notify set read_status=1 where notify_of=?  ";
        return _query;
      }
    };
  }

  /**
   * Nothing is written until the Completable is subscribed. All entities go in one transaction, so
   * if any insert throws, endTransaction runs without the success mark and the whole list is
   * rolled back; an empty list commits an empty transaction.
   */
  @Override
  public Completable insert(final List<SystemNotifyEntity> notifyEntities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSystemNotifyEntity.insert(notifyEntities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteSystemNotifyAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired before the transaction and released in the finally
        // block, so it is handed back even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSystemNotifyAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row regardless of notify_of or user_id.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSystemNotifyAll.release(_stmt);
        }
      }
    });
  }

  /**
   * Marks every notification with this notify_of as read (read_status 1), not a single row. For
   * example, calling it with 2 while three type-2 rows are unread makes getUnreadCount(2) emit 0
   * next.
   */
  @Override
  public Completable updateReadStatus(final int notifyOf) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStatus.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction begins and replaces whatever value a previous
        // call left in the shared statement.
        _stmt.bindLong(_argIndex, notifyOf);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateReadStatus.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits every row whose notify_of equals the argument, read or not, and an empty list when none
   * match.
   */
  @Override
  public Flowable<List<SystemNotifyEntity>> getRecord(final int notifyOf) {
    final String _sql = " SELECT * FROM system_notify where  notify_of=? ";
    // The query object is bound once and kept for the life of the Flowable, which re-runs it on
    // each change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notifyOf);
    // RxRoom re-runs the callable whenever system_notify is invalidated, such as after insert,
    // delete or the read-status update, and emits the new list.
    return RxRoom.createFlowable(__db, false, new String[]{"system_notify"}, new Callable<List<SystemNotifyEntity>>() {
      @Override
      public List<SystemNotifyEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved by name on each run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotifyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_title");
          final int _cursorIndexOfNotifyMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_msg");
          final int _cursorIndexOfNotifyPointTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_point_target");
          final int _cursorIndexOfNotifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_type");
          final int _cursorIndexOfNotifyOf = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_of");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
          // Sized to the row count so the list does not grow while filling.
          final List<SystemNotifyEntity> _result = new ArrayList<SystemNotifyEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SystemNotifyEntity _item;
            _item = new SystemNotifyEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpNotifyTitle;
            // Text columns are checked for NULL before reading; int columns such as id,
            // notify_type and read_status are read without a check.
            if (_cursor.isNull(_cursorIndexOfNotifyTitle)) {
              _tmpNotifyTitle = null;
            } else {
              _tmpNotifyTitle = _cursor.getString(_cursorIndexOfNotifyTitle);
            }
            _item.setNotifyTitle(_tmpNotifyTitle);
            final String _tmpNotifyMsg;
            if (_cursor.isNull(_cursorIndexOfNotifyMsg)) {
              _tmpNotifyMsg = null;
            } else {
              _tmpNotifyMsg = _cursor.getString(_cursorIndexOfNotifyMsg);
            }
            _item.setNotifyMsg(_tmpNotifyMsg);
            final String _tmpNotifyPointTarget;
            if (_cursor.isNull(_cursorIndexOfNotifyPointTarget)) {
              _tmpNotifyPointTarget = null;
            } else {
              _tmpNotifyPointTarget = _cursor.getString(_cursorIndexOfNotifyPointTarget);
            }
            _item.setNotifyPointTarget(_tmpNotifyPointTarget);
            _item.setNotifyType(_cursor.getInt(_cursorIndexOfNotifyType));
            _item.setNotifyOf(_cursor.getInt(_cursorIndexOfNotifyOf));
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same mapping as getRecord but with no filter, so it emits all notifications of every notify_of
   * value.
   */
  @Override
  public Flowable<List<SystemNotifyEntity>> getRecords() {
    final String _sql = " SELECT * FROM system_notify ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"system_notify"}, new Callable<List<SystemNotifyEntity>>() {
      @Override
      public List<SystemNotifyEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotifyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_title");
          final int _cursorIndexOfNotifyMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_msg");
          final int _cursorIndexOfNotifyPointTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_point_target");
          final int _cursorIndexOfNotifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_type");
          final int _cursorIndexOfNotifyOf = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_of");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
          final List<SystemNotifyEntity> _result = new ArrayList<SystemNotifyEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SystemNotifyEntity _item;
            _item = new SystemNotifyEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpNotifyTitle;
            if (_cursor.isNull(_cursorIndexOfNotifyTitle)) {
              _tmpNotifyTitle = null;
            } else {
              _tmpNotifyTitle = _cursor.getString(_cursorIndexOfNotifyTitle);
            }
            _item.setNotifyTitle(_tmpNotifyTitle);
            final String _tmpNotifyMsg;
            if (_cursor.isNull(_cursorIndexOfNotifyMsg)) {
              _tmpNotifyMsg = null;
            } else {
              _tmpNotifyMsg = _cursor.getString(_cursorIndexOfNotifyMsg);
            }
            _item.setNotifyMsg(_tmpNotifyMsg);
            final String _tmpNotifyPointTarget;
            if (_cursor.isNull(_cursorIndexOfNotifyPointTarget)) {
              _tmpNotifyPointTarget = null;
            } else {
              _tmpNotifyPointTarget = _cursor.getString(_cursorIndexOfNotifyPointTarget);
            }
            _item.setNotifyPointTarget(_tmpNotifyPointTarget);
            _item.setNotifyType(_cursor.getInt(_cursorIndexOfNotifyType));
            _item.setNotifyOf(_cursor.getInt(_cursorIndexOfNotifyOf));
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getUnreadCount(final int notifyOf) {
    // Counts only rows with read_status 0, so the 1 set by updateReadStatus, like any nonzero
    // value, drops a row out of the count.
    final String _sql = " SELECT count(1) FROM system_notify where read_status=0 and notify_of=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notifyOf);
    return RxRoom.createFlowable(__db, false, new String[]{"system_notify"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count always yields one row, so the result is an integer, 0 when nothing is unread;
          // the null branches only cover a cursor without that row or value.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps to a plain string or int without type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
