/*
 * Table-name constants that the DAO @Query strings concatenate, so each SQLite table name is
 * spelled in one place.
 */
package com.telnevel.quanliangpromote.database.room;

public abstract class RoomStaticConstant {
    public abstract static class TableName {
        public final static String USER_FEEDBACK_RESPONSE = "user_feedback_response";

        public final static String USER_ORDER_RECORDS = "user_order";

        public final static String NODE_COLLECTION = "node_collection";

        public final static String SYSTEM_NOTIFY = "system_notify";
    }
}
