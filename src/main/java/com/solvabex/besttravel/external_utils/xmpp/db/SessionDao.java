/*
 * Manages conversation summaries in table_session, one row per sender/receiver pair, through one
 * writable database taken from the shared DBHelper. findSessions also counts unread rows in
 * table_msg, so it depends on the message columns ChatMsgDao writes. Rows are matched by the
 * (from, to) pair in exists, updateSession and deleteSession, and by session_id in markDisposed.
 */
package com.solvabex.besttravel.external_utils.xmpp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.external_utils.xmpp.bean.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionDao {

	/**
	 * Opened once in the constructor and not closed by this class, so every method reuses the same
	 * connection.
	 */
	private SQLiteDatabase db;

	public SessionDao(Context context) {
		super();
		DBHelper helper = DBHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	public SessionDao(Context context, int dbversion) {
		super();
		DBHelper helper = DBHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Returns the new row id, or 0 when from equals to and nothing is written; getTo() must not be
	 * null because equals is called on it.
	 */
	public long insertSession(Session session) {
		long id = 0;
        // a session with oneself is not stored
        if (session.getTo().equals(session.getFrom())) {
        } else {
            ContentValues values = new ContentValues();
            values.put("session_from", session.getFrom());
            values.put("session_time", session.getTime());
            values.put("session_content", session.getContent());
            values.put("session_to", session.getTo());
            values.put("session_type", session.getType());
            values.put("session_isdispose", session.getIsdispose());
            id = db.insert("table_session", null, values);

        }
		return id;
	}

	/**
	 * The order by clause rides inside the selection string; session_time is a text column, so
	 * sessions are ordered by string comparison, greatest first.
	 */
	public List<Session> findSessions(String to) {
		List<Session> list = new ArrayList<Session>();
        Cursor cursor = db.query("table_session", new String[] { "*" },
                "session_to = ? order by session_time desc",
                new String[] { to }, null, null, null);
		while (cursor.moveToNext()) {
			Session session = new Session();
            String sessionId =
                    "" + cursor.getInt(cursor.getColumnIndex("session_id"));
            String sessionFrom =
                    cursor.getString(cursor.getColumnIndex("session_from"));
            String sessionTime =
                    cursor.getString(cursor.getColumnIndex("session_time"));
            String sessionContent =
                    cursor.getString(cursor.getColumnIndex("session_content"));
            String sessionType =
                    cursor.getString(cursor.getColumnIndex("session_type"));
            String sessionTo =
                    cursor.getString(cursor.getColumnIndex("session_to"));
            String isdispose =
                    cursor.getString(cursor.getColumnIndex("session_isdispose"));

            // Unread count per session counts messages from the session's sender to `to` whose
            // msg_isreaded is 0; if three such rows exist, notReadCount becomes "3".
            int unreadCount = 0;
            Cursor unreadCursor =
                    db.rawQuery(
                            "select count(*) from table_msg where msg_from = ? and msg_isreaded = 0 AND msg_to = ?",
                            new String[] { sessionFrom, to });
            if (unreadCursor.moveToFirst()) {
                unreadCount = unreadCursor.getInt(0);
            }
            unreadCursor.close();
            session.setId(sessionId);
            session.setNotReadCount(unreadCount + "");
            session.setFrom(sessionFrom);
            session.setTime(sessionTime);
            session.setContent(sessionContent);
            session.setTo(sessionTo);
            session.setType(sessionType);
            session.setIsdispose(isdispose);
            list.add(session);
		}
		cursor.close();
		return list;
	}

	public void deleteAll() {
		db.delete("table_session", null, null);

	}

    /**
     * Becomes true as soon as one row matches the pair; the loop body runs at most once because of
     * the break.
     */
    public boolean exists(String from, String to) {
        boolean exists = false;
        Cursor cursor = db.query("table_session", new String[] { "*" },
                "session_from = ? and session_to = ?", new String[] { from, to },
                null, null, null);
        while (cursor.moveToNext()) {
            exists = true;
            break;
        }
        cursor.close();
        return exists;
    }

    /**
     * Updates type, time and content of the session with the same from/to pair. It returns the
     * number of rows changed, or 0 when no such session exists, and leaves session_isdispose as it
     * was.
     */
    public long updateSession(Session session) {
        long id = 0;
        ContentValues values = new ContentValues();
        values.put("session_type", session.getType());
        values.put("session_time", session.getTime());
        values.put("session_content", session.getContent());
        id =
                db.update("table_session", values,
                        "session_from = ? and session_to = ?",
                        new String[] { session.getFrom(), session.getTo() });
        return id;
    }

    /**
     * Sets session_isdispose to "1" on the row whose session_id equals chatId; no row changes if
     * none has that id.
     */
    public void markDisposed(String chatId) {
        ContentValues values = new ContentValues();
        values.put("session_isdispose", "1");
        db.update("table_session", values, "session_id = ? ",
                new String[] { chatId });
    }

	/**
	 * Returns the number of rows removed; messages of that pair in table_msg are not touched.
	 */
	public long deleteSession(Session session) {
		return db.delete("table_session", "session_from=? and session_to=?",
				new String[] { session.getFrom(), session.getTo() });
	}
}
