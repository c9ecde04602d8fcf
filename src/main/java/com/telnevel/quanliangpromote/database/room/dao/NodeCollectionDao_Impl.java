/*
 * Implements NodeCollectionDao on top of Room. The constructor prepares an insertion adapter and
 * two reusable statements; each write returns a Completable that, on subscription, binds its
 * arguments, runs inside a transaction and releases its statement. Each query binds its arguments
 * up front and gives RxRoom.createFlowable a Callable that is rerun whenever node_collection
 * changes, mapping cursor rows to NodeCollectionEntity objects.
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

import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class NodeCollectionDao_Impl implements NodeCollectionDao {
  /**
   * Owns the transactions, the pooled statements and the change tracking that makes the Flowable
   * queries re-emit.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once and binds each entity into it in turn.
   */
  private final EntityInsertionAdapter<NodeCollectionEntity> __insertionAdapterOfNodeCollectionEntity;

  /**
   * Shared compiled statement; every acquire must be paired with a release, which the write
   * methods do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNodeCollection;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionStatusByNodeName;

  public NodeCollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNodeCollectionEntity = new EntityInsertionAdapter<NodeCollectionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, so an entity still holding the default
        // id never writes 0; an id of 7 stays 7 and, with OR REPLACE, overwrites a clashing row.
        return "INSERT OR REPLACE INTO `node_collection` (`id`,`node_name`,`collection_status`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NodeCollectionEntity value) {
        // Parameter positions follow the column list: 1 id, 2 node_name bound as NULL when absent,
        // 3 collection_status.
        stmt.bindLong(1, value.getId());
        if (value.getNodeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNodeName());
        }
        stmt.bindLong(3, value.getCollectionStatus());
      }
    };
    this.__preparedStmtOfDeleteNodeCollection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from node_collection where node_name=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionStatusByNodeName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update   node_collection set collection_status=?  where  node_name=? ";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final NodeCollectionEntity... record) {
    // Deferred: nothing is written until the Completable is subscribed, and every entity in record
    // goes into one transaction, so an exception rolls back the whole batch.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNodeCollectionEntity.insert(record);
          // Marking success before endTransaction is what commits; an exception skips it, so
          // endTransaction rolls back instead.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteNodeCollection(final String nodeName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNodeCollection.acquire();
        int _argIndex = 1;
        // A null nodeName binds NULL, and node_name=NULL is never true in SQL, so nothing is
        // deleted and the Completable still completes.
        if (nodeName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nodeName);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is discarded, so deleting a name with no rows completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteNodeCollection.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateCollectionStatusByNodeName(final int nodeCollection, final String nodeName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionStatusByNodeName.acquire();
        int _argIndex = 1;
        // Arguments follow the ? order in the SQL; for example (1, "A") sets collection_status to
        // 1 on every row named A.
        _stmt.bindLong(_argIndex, nodeCollection);
        _argIndex = 2;
        if (nodeName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nodeName);
        }
        __db.beginTransaction();
        try {
          // Updates every row with that node_name; a name with no rows changes nothing and still
          // completes.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionStatusByNodeName.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<NodeCollectionEntity>> getRecord() {
    final String _sql = " SELECT * FROM node_collection ";
    // The query has no parameters, so it is acquired with 0 arguments and held for the Flowable's
    // lifetime so every rerun can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read is not wrapped in a transaction; the table array makes Room rerun the
    // Callable on each change to node_collection and emit a fresh list.
    return RxRoom.createFlowable(__db, false, new String[]{"node_collection"}, new Callable<List<NodeCollectionEntity>>() {
      @Override
      public List<NodeCollectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name on each run, so column order does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "node_name");
          final int _cursorIndexOfCollectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_status");
          // Presized to the row count; an empty table yields an empty list rather than null.
          final List<NodeCollectionEntity> _result = new ArrayList<NodeCollectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NodeCollectionEntity _item;
            _item = new NodeCollectionEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpNodeName;
            // node_name keeps NULL as null, while id and collection_status are read with getInt,
            // which gives 0 for NULL.
            if (_cursor.isNull(_cursorIndexOfNodeName)) {
              _tmpNodeName = null;
            } else {
              _tmpNodeName = _cursor.getString(_cursorIndexOfNodeName);
            }
            _item.setNodeName(_tmpNodeName);
            final int _tmpCollectionStatus;
            _tmpCollectionStatus = _cursor.getInt(_cursorIndexOfCollectionStatus);
            _item.setCollectionStatus(_tmpCollectionStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is returned to Room's pool only when this Callable is finalized,
        // because every rerun still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<NodeCollectionEntity> findNodeCollectionStatusByNodeName(final String nodeName) {
    final String _sql = " SELECT * FROM node_collection where node_name=? ";
    // Bound once here and reused by every rerun of the Callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nodeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nodeName);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"node_collection"}, new Callable<NodeCollectionEntity>() {
      @Override
      public NodeCollectionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "node_name");
          final int _cursorIndexOfCollectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_status");
          final NodeCollectionEntity _result;
          // Only the first row is mapped; further rows with the same node_name are ignored.
          if(_cursor.moveToFirst()) {
            _result = new NodeCollectionEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpNodeName;
            if (_cursor.isNull(_cursorIndexOfNodeName)) {
              _tmpNodeName = null;
            } else {
              _tmpNodeName = _cursor.getString(_cursorIndexOfNodeName);
            }
            _result.setNodeName(_tmpNodeName);
            final int _tmpCollectionStatus;
            _tmpCollectionStatus = _cursor.getInt(_cursorIndexOfCollectionStatus);
            _result.setCollectionStatus(_tmpCollectionStatus);
          } else {
            // RxRoom does not emit a null result, so while no row matches, subscribers receive
            // nothing until a change produces a row.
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
   * This DAO's columns need no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
