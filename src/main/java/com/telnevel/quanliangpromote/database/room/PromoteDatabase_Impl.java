package com.telnevel.quanliangpromote.database.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telnevel.quanliangpromote.database.room.dao.NodeCollectionDao;
import com.telnevel.quanliangpromote.database.room.dao.NodeCollectionDao_Impl;
import com.telnevel.quanliangpromote.database.room.dao.SystemNotifyDao;
import com.telnevel.quanliangpromote.database.room.dao.SystemNotifyDao_Impl;
import com.telnevel.quanliangpromote.database.room.dao.UserFeedbackResponseDao;
import com.telnevel.quanliangpromote.database.room.dao.UserFeedbackResponseDao_Impl;
import com.telnevel.quanliangpromote.database.room.dao.UserOrderRecordDao;
import com.telnevel.quanliangpromote.database.room.dao.UserOrderRecordDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of PromoteDatabase, written in the shape of the generated code. The schema
 * here must match the columns the DAO _Impl classes bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PromoteDatabase_Impl extends PromoteDatabase {
  private volatile NodeCollectionDao _nodeCollectionDao;

  private volatile SystemNotifyDao _systemNotifyDao;

  private volatile UserFeedbackResponseDao _userFeedbackResponseDao;

  private volatile UserOrderRecordDao _userOrderRecordDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `node_collection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `node_name` TEXT, `collection_status` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `system_notify` (`id` INTEGER NOT NULL, `notify_title` TEXT, `notify_msg` TEXT, `notify_point_target` TEXT, `notify_type` INTEGER NOT NULL, `notify_of` INTEGER NOT NULL, `user_id` TEXT, `read_status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_feedback_response` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `response_body` TEXT, `feedback_type` INTEGER, `create_time` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_order` (`order_id` TEXT NOT NULL, `order_status` INTEGER NOT NULL, `pay_money` TEXT, `pay_type` INTEGER NOT NULL, `update_time` TEXT, `create_time` TEXT, `order_type` INTEGER NOT NULL, PRIMARY KEY(`order_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10f474c0e978e55faa2ef3aefb01579f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `node_collection`");
        db.execSQL("DROP TABLE IF EXISTS `system_notify`");
        db.execSQL("DROP TABLE IF EXISTS `user_feedback_response`");
        db.execSQL("DROP TABLE IF EXISTS `user_order`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // Without this the InvalidationTracker never sees table changes, and the RxRoom
        // Flowables would emit only once.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsNodeCollection = new HashMap<String, TableInfo.Column>(3);
        _columnsNodeCollection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNodeCollection.put("node_name", new TableInfo.Column("node_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNodeCollection.put("collection_status", new TableInfo.Column("collection_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNodeCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNodeCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNodeCollection = new TableInfo("node_collection", _columnsNodeCollection, _foreignKeysNodeCollection, _indicesNodeCollection);
        final TableInfo _existingNodeCollection = TableInfo.read(db, "node_collection");
        if (!_infoNodeCollection.equals(_existingNodeCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "node_collection(com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity).\n"
                  + " Expected:\n" + _infoNodeCollection + "\n"
                  + " Found:\n" + _existingNodeCollection);
        }
        final HashMap<String, TableInfo.Column> _columnsSystemNotify = new HashMap<String, TableInfo.Column>(8);
        _columnsSystemNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("notify_title", new TableInfo.Column("notify_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("notify_msg", new TableInfo.Column("notify_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("notify_point_target", new TableInfo.Column("notify_point_target", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("notify_type", new TableInfo.Column("notify_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("notify_of", new TableInfo.Column("notify_of", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemNotify.put("read_status", new TableInfo.Column("read_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemNotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemNotify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemNotify = new TableInfo("system_notify", _columnsSystemNotify, _foreignKeysSystemNotify, _indicesSystemNotify);
        final TableInfo _existingSystemNotify = TableInfo.read(db, "system_notify");
        if (!_infoSystemNotify.equals(_existingSystemNotify)) {
          return new RoomOpenHelper.ValidationResult(false, "system_notify(com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity).\n"
                  + " Expected:\n" + _infoSystemNotify + "\n"
                  + " Found:\n" + _existingSystemNotify);
        }
        final HashMap<String, TableInfo.Column> _columnsUserFeedbackResponse = new HashMap<String, TableInfo.Column>(4);
        _columnsUserFeedbackResponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedbackResponse.put("response_body", new TableInfo.Column("response_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedbackResponse.put("feedback_type", new TableInfo.Column("feedback_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserFeedbackResponse.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserFeedbackResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserFeedbackResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserFeedbackResponse = new TableInfo("user_feedback_response", _columnsUserFeedbackResponse, _foreignKeysUserFeedbackResponse, _indicesUserFeedbackResponse);
        final TableInfo _existingUserFeedbackResponse = TableInfo.read(db, "user_feedback_response");
        if (!_infoUserFeedbackResponse.equals(_existingUserFeedbackResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "user_feedback_response(com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity).\n"
                  + " Expected:\n" + _infoUserFeedbackResponse + "\n"
                  + " Found:\n" + _existingUserFeedbackResponse);
        }
        final HashMap<String, TableInfo.Column> _columnsUserOrder = new HashMap<String, TableInfo.Column>(7);
        _columnsUserOrder.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrder.put("order_status", new TableInfo.Column("order_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrder.put("pay_money", new TableInfo.Column("pay_money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrder.put("pay_type", new TableInfo.Column("pay_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrder.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrder.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserOrder.put("order_type", new TableInfo.Column("order_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserOrder = new TableInfo("user_order", _columnsUserOrder, _foreignKeysUserOrder, _indicesUserOrder);
        final TableInfo _existingUserOrder = TableInfo.read(db, "user_order");
        if (!_infoUserOrder.equals(_existingUserOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "user_order(com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity).\n"
                  + " Expected:\n" + _infoUserOrder + "\n"
                  + " Found:\n" + _existingUserOrder);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "10f474c0e978e55faa2ef3aefb01579f", "10f474c0e978e55faa2ef3aefb01579f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "node_collection","system_notify","user_feedback_response","user_order");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `node_collection`");
      _db.execSQL("DELETE FROM `system_notify`");
      _db.execSQL("DELETE FROM `user_feedback_response`");
      _db.execSQL("DELETE FROM `user_order`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NodeCollectionDao.class, NodeCollectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SystemNotifyDao.class, SystemNotifyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserFeedbackResponseDao.class, UserFeedbackResponseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserOrderRecordDao.class, UserOrderRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public NodeCollectionDao nodeCollectionDao() {
    if (_nodeCollectionDao != null) {
      return _nodeCollectionDao;
    } else {
      synchronized(this) {
        if(_nodeCollectionDao == null) {
          _nodeCollectionDao = new NodeCollectionDao_Impl(this);
        }
        return _nodeCollectionDao;
      }
    }
  }

  @Override
  public SystemNotifyDao systemNotifyDao() {
    if (_systemNotifyDao != null) {
      return _systemNotifyDao;
    } else {
      synchronized(this) {
        if(_systemNotifyDao == null) {
          _systemNotifyDao = new SystemNotifyDao_Impl(this);
        }
        return _systemNotifyDao;
      }
    }
  }

  @Override
  public UserFeedbackResponseDao userFeedbackResponseDao() {
    if (_userFeedbackResponseDao != null) {
      return _userFeedbackResponseDao;
    } else {
      synchronized(this) {
        if(_userFeedbackResponseDao == null) {
          _userFeedbackResponseDao = new UserFeedbackResponseDao_Impl(this);
        }
        return _userFeedbackResponseDao;
      }
    }
  }

  @Override
  public UserOrderRecordDao userOrderRecordDao() {
    if (_userOrderRecordDao != null) {
      return _userOrderRecordDao;
    } else {
      synchronized(this) {
        if(_userOrderRecordDao == null) {
          _userOrderRecordDao = new UserOrderRecordDao_Impl(this);
        }
        return _userOrderRecordDao;
      }
    }
  }
}
