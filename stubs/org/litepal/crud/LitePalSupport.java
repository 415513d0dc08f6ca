/*
 * Stand-in for LitePal (org.litepal, the Android SQLite ORM), which no registry serves.
 * Base class of the models: each model class has its own table, and its primitive, boxed,
 * String and Date fields are its columns. A field named id receives the row id.
 */
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {

    /** Row id once saved or loaded; 0 before. */
    transient long baseObjId;

    /**
     * Inserts this object (all fields) and assigns the new row id to it; when it was already
     * saved or loaded, updates its row with all fields instead. False when the write failed.
     */
    public boolean save() {
        try {
            DataHandler.save(this);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed: " + e);
            return false;
        }
    }

    /**
     * Updates row id with the fields that do not hold a Java default value (0, false, null for
     * primitives, null for the others). Returns the number of rows changed.
     */
    public int update(long id) {
        return DataHandler.update(this, id);
    }

    /**
     * Updates every row matching the conditions with all fields and takes the row's id; inserts
     * when none match (or when no conditions are given).
     */
    public boolean saveOrUpdate(String... conditions) {
        try {
            DataHandler.saveOrUpdate(this, conditions);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "saveOrUpdate failed: " + e);
            return false;
        }
    }
}
