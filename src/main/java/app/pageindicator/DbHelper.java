package app.pageindicator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own small database ("travel_app.db") with one key-value table, app_info. init is
 * called once from AppApplication.onCreate; getInstance creates the helper itself if it was not.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "travel_app.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_APP_INFO = "app_info";

    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
    }

    public static synchronized DbHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_APP_INFO
                + "(info_key TEXT PRIMARY KEY, info_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
