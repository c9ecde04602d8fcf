package com.telnevel.quanliangpromote.database.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telnevel.quanliangpromote.database.room.dao.NodeCollectionDao;
import com.telnevel.quanliangpromote.database.room.dao.SystemNotifyDao;
import com.telnevel.quanliangpromote.database.room.dao.UserFeedbackResponseDao;
import com.telnevel.quanliangpromote.database.room.dao.UserOrderRecordDao;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;

/**
 * 本地数据库: 节点收藏, 系统通知, 反馈回复, 订单记录.
 * Room 按类名找到同包下的 PromoteDatabase_Impl.
 */
@Database(entities = {
        NodeCollectionEntity.class,
        SystemNotifyEntity.class,
        UserFeedbackResponseEntity.class,
        UserOrderRecordEntity.class
}, version = 1, exportSchema = false)
public abstract class PromoteDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "quanliang_promote.db";

    private static volatile PromoteDatabase instance;

    /**
     * 整个应用共用一个实例, 以 application context 创建.
     */
    public static PromoteDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PromoteDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), PromoteDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract NodeCollectionDao nodeCollectionDao();

    public abstract SystemNotifyDao systemNotifyDao();

    public abstract UserFeedbackResponseDao userFeedbackResponseDao();

    public abstract UserOrderRecordDao userOrderRecordDao();
}
