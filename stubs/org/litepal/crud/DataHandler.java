/*
 * Stand-in for LitePal (org.litepal, the Android SQLite ORM), which no registry serves.
 * The mapping and SQL behind LitePal and LitePalSupport (internal). Tables are made on first
 * use: one per model class, named after the class, with an "id" integer primary key; columns
 * missing from an existing table are added. Values always go to SQLite as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DataHandler {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private DataHandler() {
    }

    private static final class Table {
        final String name;
        final Field idField;
        final List<Field> columns;

        Table(String name, Field idField, List<Field> columns) {
            this.name = name;
            this.idField = idField;
            this.columns = columns;
        }
    }

    /** The database of the current LitePal Context (reopened when that Context changes). */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sHelperContext = context;
            TABLES.clear();
        }
        return sHelper.getWritableDatabase();
    }

    // ---- mapping ----

    private static synchronized Table table(Class<?> cls) {
        SQLiteDatabase db = getDatabase();
        Table table = TABLES.get(cls);
        if (table == null) {
            table = mapping(cls);
            createOrAlter(db, table);
            TABLES.put(cls, table);
        }
        return table;
    }

    private static Table mapping(Class<?> cls) {
        Field idField = null;
        List<Field> columns = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            // Declaration order is not guaranteed by reflection; sort for a stable column order.
            Arrays.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            for (Field field : fields) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                if (sqlType(field.getType()) == null) continue;
                String lower = field.getName().toLowerCase(Locale.US);
                if (!names.add(lower)) continue;
                field.setAccessible(true);
                if ((ID.equals(lower) || "_id".equals(lower)) && isIntegral(field.getType())) {
                    if (idField == null) idField = field;
                    continue;
                }
                columns.add(field);
            }
        }
        return new Table(cls.getSimpleName(), idField, columns);
    }

    private static boolean isIntegral(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static void createOrAlter(SQLiteDatabase db, Table table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name))
                .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.columns) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Field field : table.columns) {
            if (!existing.contains(field.getName().toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN "
                        + quote(field.getName()) + ' ' + sqlType(field.getType()));
            }
        }
    }

    // ---- values ----

    private static Object get(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isJavaDefault(Field field, Object value) {
        if (value == null) return true;
        if (!field.getType().isPrimitive()) return false;
        if (value instanceof Boolean) return !(Boolean) value;
        if (value instanceof Character) return (Character) value == '\u0000';
        return ((Number) value).doubleValue() == 0d;
    }

    private static ContentValues values(Table table, Object obj, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            Object value = get(field, obj);
            if (skipDefaults && isJavaDefault(field, value)) continue;
            String key = quote(field.getName());
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    private static void setId(Table table, Object obj, long id) {
        if (obj instanceof LitePalSupport) {
            ((LitePalSupport) obj).baseObjId = id;
        }
        if (table.idField == null) return;
        try {
            Class<?> type = table.idField.getType();
            if (type == int.class || type == Integer.class) {
                table.idField.set(obj, (int) id);
            } else {
                table.idField.set(obj, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Cursor cursor, Field field, Object obj) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) return;
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) field.set(obj, null);
            return;
        }
        Object value;
        if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == Date.class) {
            value = new Date(cursor.getLong(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (s.isEmpty()) return;
            value = s.charAt(0);
        } else {
            value = cursor.getString(index);
        }
        field.set(obj, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // No no-arg constructor: try the others, fewest parameters first, with default values.
            Constructor<?>[] constructors = cls.getDeclaredConstructors();
            Arrays.sort(constructors, new Comparator<Constructor<?>>() {
                @Override
                public int compare(Constructor<?> a, Constructor<?> b) {
                    return a.getParameterTypes().length - b.getParameterTypes().length;
                }
            });
            for (Constructor<?> constructor : constructors) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = defaultValue(types[i]);
                }
                try {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(args);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // try the next one
                }
            }
            throw new IllegalStateException("Cannot create " + cls.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\u0000';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == String.class) return "";
        return null;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---- operations ----

    /** Rows of modelClass matching the conditions, by id; limit may be null. */
    public static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        Table table = table(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(quote(table.name), null, where(conditions), args(conditions),
                null, null, quote(ID), limit);
        try {
            int idIndex = cursor.getColumnIndex(ID);
            while (cursor.moveToNext()) {
                T obj = newInstance(modelClass);
                for (Field field : table.columns) {
                    read(cursor, field, obj);
                }
                setId(table, obj, cursor.getLong(idIndex));
                list.add(obj);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static int delete(Class<?> modelClass, String[] conditions) {
        Table table = table(modelClass);
        return getDatabase().delete(quote(table.name), where(conditions), args(conditions));
    }

    static void save(LitePalSupport obj) {
        Table table = table(obj.getClass());
        SQLiteDatabase db = getDatabase();
        if (obj.baseObjId > 0) {
            db.update(quote(table.name), values(table, obj, false), quote(ID) + " = ?",
                    new String[]{String.valueOf(obj.baseObjId)});
            return;
        }
        long id = db.insertOrThrow(quote(table.name), null, values(table, obj, false));
        setId(table, obj, id);
    }

    static int update(LitePalSupport obj, long id) {
        Table table = table(obj.getClass());
        ContentValues values = values(table, obj, true);
        if (values.size() == 0) return 0;
        return getDatabase().update(quote(table.name), values, quote(ID) + " = ?", new String[]{String.valueOf(id)});
    }

    static void saveOrUpdate(LitePalSupport obj, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            save(obj);
            return;
        }
        Table table = table(obj.getClass());
        SQLiteDatabase db = getDatabase();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(quote(table.name), new String[]{quote(ID)}, where(conditions), args(conditions),
                null, null, quote(ID));
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            save(obj);
            return;
        }
        ContentValues values = values(table, obj, false);
        for (long id : ids) {
            db.update(quote(table.name), values, quote(ID) + " = ?", new String[]{String.valueOf(id)});
            setId(table, obj, id);
        }
    }
}
