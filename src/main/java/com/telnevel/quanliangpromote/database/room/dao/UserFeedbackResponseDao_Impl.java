/*
 * Implements the feedback-response DAO with Room for the user_feedback_response table. insert
 * writes a whole batch in one transaction when its Completable is subscribed. list is a Flowable
 * that re-runs its select and emits the full table after every change to that table, including
 * changes made by insert. Both methods work through the one RoomDatabase passed to the
 * constructor.
 */
package com.telnevel.quanliangpromote.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserFeedbackResponseDao_Impl implements UserFeedbackResponseDao {
  private final RoomDatabase __db;

  /**
   * Reused insert statement; binds id, response_body, feedback_type and create_time in that order.
   */
  private final EntityInsertionAdapter<UserFeedbackResponseEntity> __insertionAdapterOfUserFeedbackResponseEntity;

  public UserFeedbackResponseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFeedbackResponseEntity = new EntityInsertionAdapter<UserFeedbackResponseEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an entity still holding id 0 to the table with a NULL id rather than
        // 0. Any other id that already exists is overwritten by OR REPLACE.
        return "INSERT OR REPLACE INTO `user_feedback_response` (`id`,`response_body`,`feedback_type`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFeedbackResponseEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getResponseBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResponseBody());
        }
        // feedback_type is a nullable Integer, so it gets the same null check as the text fields;
        // passing a null Integer to bindLong would throw on unboxing.
        if (value.getFeedbackType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFeedbackType());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
      }
    };
  }

  /**
   * A failure on any record rolls back the whole batch, because setTransactionSuccessful is
   * reached only after every row is written.
   */
  @Override
  public Completable insert(final List<UserFeedbackResponseEntity> records) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserFeedbackResponseEntity.insert(records);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Flowable<List<UserFeedbackResponseEntity>> list() {
    final String _sql = " select * from user_feedback_response ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried and re-emitted whenever user_feedback_response changes; the query has no ordering
    // clause, so rows arrive in whatever order the database returns them.
    return RxRoom.createFlowable(__db, false, new String[]{"user_feedback_response"}, new Callable<List<UserFeedbackResponseEntity>>() {
      @Override
      public List<UserFeedbackResponseEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResponseBody = CursorUtil.getColumnIndexOrThrow(_cursor, "response_body");
          final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback_type");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final List<UserFeedbackResponseEntity> _result = new ArrayList<UserFeedbackResponseEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserFeedbackResponseEntity _item;
            _item = new UserFeedbackResponseEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpResponseBody;
            if (_cursor.isNull(_cursorIndexOfResponseBody)) {
              _tmpResponseBody = null;
            } else {
              _tmpResponseBody = _cursor.getString(_cursorIndexOfResponseBody);
            }
            _item.setResponseBody(_tmpResponseBody);
            // Read as a boxed Integer so a NULL feedback_type stays null instead of becoming a
            // number.
            final Integer _tmpFeedbackType;
            if (_cursor.isNull(_cursorIndexOfFeedbackType)) {
              _tmpFeedbackType = null;
            } else {
              _tmpFeedbackType = _cursor.getInt(_cursorIndexOfFeedbackType);
            }
            _item.setFeedbackType(_tmpFeedbackType);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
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

  /**
   * No type converters are needed for these columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
