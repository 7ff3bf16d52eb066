package app.pageindicator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * Reads and writes the app_info table of DbHelper's database. The device's uuid (sent as the push
 * token) is made on first use and kept there until clear() empties the table.
 */
public class DbManager2 {

    private static final String KEY_UUID = "uuid";

    private static DbManager2 instance;

    private final DbHelper helper;

    private DbManager2(Context context) {
        helper = DbHelper.getInstance(context);
    }

    public static synchronized DbManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager2(context);
        }
        return instance;
    }

    /**
     * The stored uuid, or a new random one that is stored first.
     */
    public synchronized String getUuid() {
        String uuid = getValue(KEY_UUID);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            putValue(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * Empties the table, so the next getUuid makes a new uuid.
     */
    public synchronized void clear() {
        helper.getWritableDatabase().delete(DbHelper.TABLE_APP_INFO, null, null);
    }

    /**
     * Closes the database; the next call opens it again.
     */
    public synchronized void close() {
        helper.close();
    }

    private String getValue(String key) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DbHelper.TABLE_APP_INFO, new String[] { "info_value" },
                "info_key = ?", new String[] { key }, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void putValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("info_key", key);
        values.put("info_value", value);
        helper.getWritableDatabase().insertWithOnConflict(DbHelper.TABLE_APP_INFO, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
