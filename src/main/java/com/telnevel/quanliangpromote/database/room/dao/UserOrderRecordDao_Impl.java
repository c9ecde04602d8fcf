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

import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to user_order. Rows are keyed by order_id, so inserting an order that is already stored
 * replaces it. Reads are Flowables that rerun their query whenever user_order changes.
 */
@SuppressWarnings("unchecked")
public final class UserOrderRecordDao_Impl implements UserOrderRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserOrderRecordEntity> __insertionAdapterOfUserOrderRecordEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOrderInfoByOrderId;

  public UserOrderRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserOrderRecordEntity = new EntityInsertionAdapter<UserOrderRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_order` (`order_id`,`order_status`,`pay_money`,`pay_type`,`update_time`,`create_time`,`order_type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserOrderRecordEntity value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        stmt.bindLong(2, value.getOrderStatus());
        if (value.getPayMoney() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPayMoney());
        }
        stmt.bindLong(4, value.getPayType());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateTime());
        }
        stmt.bindLong(7, value.getOrderType());
      }
    };
    // Marks one order as paid: order_status 1 is paid, 0 unpaid.
    this.__preparedStmtOfUpdateOrderInfoByOrderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " update user_order set order_status=1 where order_id=? ";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final UserOrderRecordEntity record) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserOrderRecordEntity.insert(record);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final List<UserOrderRecordEntity> record) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserOrderRecordEntity.insert(record);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateOrderInfoByOrderId(final String orderId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderInfoByOrderId.acquire();
        int _argIndex = 1;
        if (orderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, orderId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateOrderInfoByOrderId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<UserOrderRecordEntity> findOrderByOrderId(final String orderId) {
    final String _sql = " SELECT * FROM user_order where order_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"user_order"}, new Callable<UserOrderRecordEntity>() {
      @Override
      public UserOrderRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
          final int _cursorIndexOfPayMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_money");
          final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final UserOrderRecordEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new UserOrderRecordEntity();
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _result.setOrderId(_tmpOrderId);
            _result.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
            final String _tmpPayMoney;
            if (_cursor.isNull(_cursorIndexOfPayMoney)) {
              _tmpPayMoney = null;
            } else {
              _tmpPayMoney = _cursor.getString(_cursorIndexOfPayMoney);
            }
            _result.setPayMoney(_tmpPayMoney);
            _result.setPayType(_cursor.getInt(_cursorIndexOfPayType));
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _result.setCreateTime(_tmpCreateTime);
            _result.setOrderType(_cursor.getInt(_cursorIndexOfOrderType));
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

  @Override
  public Flowable<List<UserOrderRecordEntity>> getRecord() {
    final String _sql = " SELECT * FROM user_order ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"user_order"}, new Callable<List<UserOrderRecordEntity>>() {
      @Override
      public List<UserOrderRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
          final int _cursorIndexOfPayMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_money");
          final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final List<UserOrderRecordEntity> _result = new ArrayList<UserOrderRecordEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserOrderRecordEntity _item;
            _item = new UserOrderRecordEntity();
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
            final String _tmpPayMoney;
            if (_cursor.isNull(_cursorIndexOfPayMoney)) {
              _tmpPayMoney = null;
            } else {
              _tmpPayMoney = _cursor.getString(_cursorIndexOfPayMoney);
            }
            _item.setPayMoney(_tmpPayMoney);
            _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime);
            _item.setOrderType(_cursor.getInt(_cursorIndexOfOrderType));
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
