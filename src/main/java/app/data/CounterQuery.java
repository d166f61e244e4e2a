/*
 * Builds the cursors behind both list screens. A CounterQuery wraps an open database and one table
 * name. queryBy maps a stored sort key to one of six ORDER BY clauses, and every variant goes
 * through query, so all results have the same three columns in the same order. Nothing here closes
 * a returned cursor; the list screens hand each one to their adapter, at creation or through
 * swapCursor.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The sort orders of one list table (counterList or countdownList): each query returns every row
 * with _id, name and start.
 */
public class CounterQuery {

    /**
     * start is "dd/MM/yyyy-HH:mm:ss": its pieces rebuilt as "yyyy-MM-dd HH:mm:ss" sort as dates.
     */
    public static final String START_DATE = "substr(start, 7, 4) || '-' || substr(start, 4, 2) || '-' || "
            + "substr(start, 1, 2) || ' ' || substr(start, 12)";

    public final SQLiteDatabase database;
    public final String table;

    public CounterQuery(SQLiteDatabase database, String table) {
        this.database = database;
        this.table = table;
    }

    /**
     * The query for a stored "sort" value, as SortOrderCheckedListener names them; any other value
     * is newest first.
     */
    public Cursor queryBy(String sortOrder) {
        // A switch on a String throws NullPointerException for a null sortOrder, so callers pass a
        // fallback; both list screens read "sort" with "TimestampDesc" as the default.
        switch (sortOrder) {
            case "DateAsc":
                return queryByDateAsc();
            case "DateDesc":
                return queryByDateDesc();
            case "NameAsc":
                return queryByNameAsc();
            case "NameDesc":
                return queryByNameDesc();
            case "TimestampAsc":
                return queryByTimestampAsc();
            default:
                return queryByTimestampDesc();
        }
    }

    public Cursor queryByDateAsc() {
        return query(START_DATE + " ASC");
    }

    public Cursor queryByDateDesc() {
        return query(START_DATE + " DESC");
    }

    public Cursor queryByNameAsc() {
        // The name sorts use SQLite's default BINARY collation, which is case-sensitive, so every
        // uppercase initial sorts before any lowercase one.
        return query("name ASC");
    }

    public Cursor queryByNameDesc() {
        return query("name DESC");
    }

    public Cursor queryByTimestampAsc() {
        // timestamp holds milliseconds, but two inserts can still share one; _id breaks such ties
        // so equal timestamps keep insert order.
        return query("timestamp ASC, _id ASC");
    }

    public Cursor queryByTimestampDesc() {
        return query("timestamp DESC, _id DESC");
    }

    private Cursor query(String orderBy) {
        // The null selection, grouping and having arguments return every row of the table, ordered
        // only by orderBy.
        return database.query(table, new String[]{"_id", "name", "start"}, null, null, null, null, orderBy);
    }
}
