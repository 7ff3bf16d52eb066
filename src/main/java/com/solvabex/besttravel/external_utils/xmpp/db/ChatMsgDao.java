/*
 * Reads and writes chat messages in table_msg of the local chat database. Each method gets a
 * database from the DAO's own DBHelper, runs one statement or query and closes it, so calls do not
 * share an open connection; rows are turned into Msg objects column by column. insert reports the
 * new id by calling getLastMsgId after closing, and the paged findMsgs queries newest first but
 * returns each page oldest first.
 */
package com.solvabex.besttravel.external_utils.xmpp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;

import java.util.ArrayList;

public class ChatMsgDao {

    /**
     * Helper built per DAO instance rather than the shared DBHelper.getInstance one; each method
     * gets a writable database from it.
     */
    private DBHelper dbHelper;

    public ChatMsgDao(Context context) {
        super();
        dbHelper = new DBHelper(context);
    }

    /**
     * Passes a caller-chosen schema version to the helper; because DBHelper.onUpgrade is empty, a
     * higher version keeps the same tables unchanged.
     */
    public ChatMsgDao(Context context, int dbversion) {
        super();
        dbHelper = new DBHelper(context, dbversion);
    }

    /**
     * Copies every Msg field except msgId into a row, since msg_id is autoincremented; the
     * returned id is the highest msg_id, read in a separate query by getLastMsgId, or -1 if that
     * query finds no row.
     */
    public int insert(Msg msg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_from", msg.getFromUser());
        values.put("msg_to", msg.getToUser());
        values.put("msg_type", msg.getType());
        values.put("msg_content", msg.getContent());
        values.put("msg_iscoming", msg.getIsComing());
        values.put("msg_date", msg.getDate());
        values.put("msg_isreaded", msg.getIsReaded());
        values.put("msg_bak1", msg.getBak1());
        values.put("msg_bak2", msg.getBak2());
        values.put("msg_bak3", msg.getBak3());
        values.put("msg_bak4", msg.getBak4());
        values.put("msg_bak5", msg.getBak5());
        values.put("msg_bak6", msg.getBak6());
        db.insert("table_msg", null, values);
        // The database is closed before getLastMsgId, which opens and closes its own.
        db.close();
        return getLastMsgId();
    }

    /**
     * Returns the number of rows removed: 1 if the id existed and 0 otherwise, since msg_id is the
     * primary key.
     */
    public long deleteById(int msgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rows = db.delete("table_msg", "msg_id = ?", new String[] {
                "" + msgId
        });
        db.close();
        return rows;
    }

    /**
     * Overwrites msg_bak3 of one message. msgId is bound as text and SQLite converts it for the
     * integer key, so "42" matches row 42. Returns the number of rows updated, or 0 when no row
     * has that id.
     */
    public long updateBak3(String msgId, String bak3) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_bak3", bak3);

        long rows = db.update("table_msg", values, "msg_id =? ", new String[] {
                msgId
        });
        db.close();
        return rows;
    }

    /**
     * Returns the newest message (highest msg_id) from one user to another with the given
     * msg_type, or null when none matches; the loop runs at most once because of limit 1.
     */
    public Msg findLatestMsgFromTo(String from, String to, String groupFlag) {
        Msg msg = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from table_msg where msg_from =? and msg_to =? and msg_type =? order by msg_id desc limit 1",
                        new String[] {
                                from, to, groupFlag
                        });
        while (cursor.moveToNext()) {
            msg = new Msg();
            // Columns are read by name; msg_iscoming is read as an int, while msg_isreaded, a text
            // column, is read as a string.
            int msgId = cursor.getInt(cursor.getColumnIndex("msg_id"));
            String fromUser = cursor.getString(cursor.getColumnIndex("msg_from"));
            String toUser = cursor.getString(cursor.getColumnIndex("msg_to"));
            String type = cursor.getString(cursor.getColumnIndex("msg_type"));
            String content = cursor.getString(cursor.getColumnIndex("msg_content"));
            int isComing = cursor.getInt(cursor.getColumnIndex("msg_iscoming"));
            String date = cursor.getString(cursor.getColumnIndex("msg_date"));
            String isReaded = cursor.getString(cursor.getColumnIndex("msg_isreaded"));
            String bak1 = cursor.getString(cursor.getColumnIndex("msg_bak1"));
            String bak2 = cursor.getString(cursor.getColumnIndex("msg_bak2"));
            String bak3 = cursor.getString(cursor.getColumnIndex("msg_bak3"));
            String bak4 = cursor.getString(cursor.getColumnIndex("msg_bak4"));
            String bak5 = cursor.getString(cursor.getColumnIndex("msg_bak5"));
            String bak6 = cursor.getString(cursor.getColumnIndex("msg_bak6"));
            msg.setMsgId(msgId);
            msg.setFromUser(fromUser);
            msg.setToUser(toUser);
            msg.setType(type);
            msg.setContent(content);
            msg.setIsComing(isComing);
            msg.setDate(date);
            msg.setIsReaded(isReaded);
            msg.setBak1(bak1);
            msg.setBak2(bak2);
            msg.setBak3(bak3);
            msg.setBak4(bak4);
            msg.setBak5(bak5);
            msg.setBak6(bak6);

        }
        cursor.close();
        db.close();
        return msg;
    }

    /**
     * Loads one page of up to 15 messages from one user to another. The query sorts newest first
     * and skips startNo rows, and each row is inserted at index 0, so the list ends oldest first.
     * With ids 1 to 20, startNo 0 reads 20 down to 6 and returns 6..20, and startNo 15 reads 5
     * down to 1 and returns 1..5.
     */
    public ArrayList<Msg> findMsgs(String from, String to, int startNo) {
        ArrayList<Msg> msgList = new ArrayList<Msg>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from table_msg where msg_from=? and msg_to=? order by msg_id desc limit ?,?",
                new String[] {
                        from, to, String.valueOf(startNo), "15"
                });
        while (cursor.moveToNext()) {
            Msg msg = new Msg();
            int msgId = cursor.getInt(cursor.getColumnIndex("msg_id"));
            String fromUser = cursor.getString(cursor.getColumnIndex("msg_from"));
            String toUser = cursor.getString(cursor.getColumnIndex("msg_to"));
            String type = cursor.getString(cursor.getColumnIndex("msg_type"));
            String content = cursor.getString(cursor.getColumnIndex("msg_content"));
            int isComing = cursor.getInt(cursor.getColumnIndex("msg_iscoming"));
            String date = cursor.getString(cursor.getColumnIndex("msg_date"));
            String isReaded = cursor.getString(cursor.getColumnIndex("msg_isreaded"));
            String bak1 = cursor.getString(cursor.getColumnIndex("msg_bak1"));
            String bak2 = cursor.getString(cursor.getColumnIndex("msg_bak2"));
            String bak3 = cursor.getString(cursor.getColumnIndex("msg_bak3"));
            String bak4 = cursor.getString(cursor.getColumnIndex("msg_bak4"));
            String bak5 = cursor.getString(cursor.getColumnIndex("msg_bak5"));
            String bak6 = cursor.getString(cursor.getColumnIndex("msg_bak6"));
            msg.setMsgId(msgId);
            msg.setFromUser(fromUser);
            msg.setToUser(toUser);
            msg.setType(type);
            msg.setContent(content);
            msg.setIsComing(isComing);
            msg.setDate(date);
            msg.setIsReaded(isReaded);
            msg.setBak1(bak1);
            msg.setBak2(bak2);
            msg.setBak3(bak3);
            msg.setBak4(bak4);
            msg.setBak5(bak5);
            msg.setBak6(bak6);

            msgList.add(0, msg);
        }

        cursor.close();
        db.close();
        return msgList;
    }

    /**
     * Removes every message in table_msg and leaves table_session and table_sys_notice untouched.
     */
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("table_msg", null, null);
        db.close();
    }

    /**
     * Marks as read only the unread messages sent from `from` to `to`, writing the text "1".
     * Returns how many rows changed, or 0 if none were unread.
     */
    public long markRead(String from, String to) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_isreaded", "1");
        // msg_isreaded has text affinity, so SQLite compares the literal 0 as text and the
        // condition matches rows stored as "0".
        long rows = db.update("table_msg", values, "msg_from =? and msg_to =? and msg_isreaded=0 ",
                new String[] {
                        from, to
                });
        db.close();
        return rows;
    }

    /**
     * Works like findLatestMsgFromTo without filters: it returns the newest message of any
     * conversation or type, or null when the table is empty.
     */
    public Msg findLatestMsg() {
        Msg msg = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from table_msg order by msg_id desc limit 1",
                        new String[] {

                        });
        while (cursor.moveToNext()) {
            msg = new Msg();
            int msgId = cursor.getInt(cursor.getColumnIndex("msg_id"));
            String fromUser = cursor.getString(cursor.getColumnIndex("msg_from"));
            String toUser = cursor.getString(cursor.getColumnIndex("msg_to"));
            String type = cursor.getString(cursor.getColumnIndex("msg_type"));
            String content = cursor.getString(cursor.getColumnIndex("msg_content"));
            int isComing = cursor.getInt(cursor.getColumnIndex("msg_iscoming"));
            String date = cursor.getString(cursor.getColumnIndex("msg_date"));
            String isReaded = cursor.getString(cursor.getColumnIndex("msg_isreaded"));
            String bak1 = cursor.getString(cursor.getColumnIndex("msg_bak1"));
            String bak2 = cursor.getString(cursor.getColumnIndex("msg_bak2"));
            String bak3 = cursor.getString(cursor.getColumnIndex("msg_bak3"));
            String bak4 = cursor.getString(cursor.getColumnIndex("msg_bak4"));
            String bak5 = cursor.getString(cursor.getColumnIndex("msg_bak5"));
            String bak6 = cursor.getString(cursor.getColumnIndex("msg_bak6"));
            msg.setMsgId(msgId);
            msg.setFromUser(fromUser);
            msg.setToUser(toUser);
            msg.setType(type);
            msg.setContent(content);
            msg.setIsComing(isComing);
            msg.setDate(date);
            msg.setIsReaded(isReaded);
            msg.setBak1(bak1);
            msg.setBak2(bak2);
            msg.setBak3(bak3);
            msg.setBak4(bak4);
            msg.setBak5(bak5);
            msg.setBak6(bak6);

        }
        cursor.close();
        db.close();
        return msg;
    }

    /**
     * Returns the highest msg_id in table_msg, or -1 when the table has no rows; insert relies on
     * it to report the id of the row it just added.
     */
    public int getLastMsgId() {
        int id = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select msg_id from table_msg order by msg_id desc limit 1",
                        new String[] {

                        });
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("msg_id"));
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Deletes only messages from `from` to `to`; rows with the two users swapped do not match.
     */
    public long deleteConversation(String from, String to) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rows = db.delete("table_msg", "msg_from = ? AND msg_to = ?", new String[] {
                from, to
        });
        db.close();
        return rows;
    }

    /**
     * 获取所有未读消息条数
     */
    public int getUnreadCount() {
        // count(*) always yields exactly one row, so moveToFirst succeeds and the result is 0 on
        // an empty table. The count spans all conversations.
        int unreadCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from table_msg where msg_isreaded = 0  ",
                null);
        cursor.moveToFirst();
        unreadCount = cursor.getInt(0);
        cursor.close();
        return unreadCount;
    }

}
