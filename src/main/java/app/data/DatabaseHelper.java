/*
 * Creates the two list tables the first time counters.db is opened. SQLiteOpenHelper calls
 * onCreate only when the file does not exist yet, and compares DATABASE_VERSION with the version
 * stored in the file to decide whether to call onUpgrade.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database: counterList holds counters, countdownList holds countdowns. Each row
 * has a name, a start written as "dd/MM/yyyy-HH:mm:ss" and the time it was inserted.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "counters.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead of
     * onCreate.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"counterList", "countdownList"}) {
            // timestamp defaults to the UTC insert time with milliseconds (%f gives SS.SSS). Its
            // fixed-width form sorts correctly as text, which CounterQuery's timestamp orders rely
            // on.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, start TEXT, "
                    + "timestamp TEXT DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now')))");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
