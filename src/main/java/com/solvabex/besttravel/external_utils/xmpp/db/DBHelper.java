/*
 * Creates and opens the SQLite file xmpp_chat and defines its tables for messages, sessions and
 * system notices. SessionDao gets its database through the shared getInstance helper, while
 * ChatMsgDao builds its own helper instances.
 */
package com.solvabex.besttravel.external_utils.xmpp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Lazily built shared helper; it keeps the context from the first getInstance call.
     */
    private static DBHelper instance;

    private static final String DB_NAME = "xmpp_chat";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public DBHelper(Context context, int dbversion) {
        super(context, DB_NAME, null, dbversion);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two helpers.
     */
    public synchronized static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_table_msg = "Create table IF NOT EXISTS table_msg(msg_id integer primary key autoincrement,msg_from text,msg_to text,msg_type text,msg_content text,msg_iscoming integer,msg_date text,msg_isreaded text,msg_bak1 text,msg_bak2 text,msg_bak3 text,msg_bak4 text,msg_bak5 text,msg_bak6 text);";

        String sql_table_session =
                "Create table IF NOT EXISTS table_session(session_id integer primary key AUTOINCREMENT,session_from text,session_type text,session_time text,session_to text,session_content text,session_isdispose text);";
        String table_sys_notice_sql =
                "Create table IF NOT EXISTS table_sys_notice(sys_notice_id integer primary key AUTOINCREMENT,sys_notice_type text,sys_notice_from text,sys_notice_from_head text,sys_notice_content text,sys_notice_isdispose text);";
        // onCreate runs only when the database file is first created; IF NOT EXISTS makes each
        // statement a no-op if the table is already there.
        db.execSQL(sql_table_msg);
        db.execSQL(sql_table_session);
        db.execSQL(table_sys_notice_sql);



    }

    /**
     * Empty, so opening with a higher version only records the new number and keeps the existing
     * tables and data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
