/*
 * Stand-in for LitePal (org.litepal, the Android SQLite ORM), which no registry serves.
 * Static entry points: setup, the database, queries by condition or id, and deletes.
 * Conditions are LitePal's: a where clause with '?' placeholders followed by its values.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePal {

    /** Gives LitePal the application Context; call once at startup. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.sContext = app != null ? app : context;
    }

    /** Opens (creating if needed) the database. */
    public static SQLiteDatabase getDatabase() {
        return DataHandler.getDatabase();
    }

    /** Starts a query, e.g. where("userId = ? and homeId = ?", "1", "2").find(HomeModel.class). */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = DataHandler.query(modelClass, new String[]{"id = ?", String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return DataHandler.delete(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }

    /** Deletes the rows matching the conditions (all rows when none); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, conditions);
    }
}
