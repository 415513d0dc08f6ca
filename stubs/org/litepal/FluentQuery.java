/*
 * Stand-in for LitePal (org.litepal, the Android SQLite ORM), which no registry serves.
 * A query made by LitePal.where(conditions), run by find or findFirst.
 */
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** All matching rows. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, conditions, null);
    }

    /** The first matching row (lowest id), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataHandler.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
