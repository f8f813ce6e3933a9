/*
 * Maps plain Java objects to SQLite rows by reflection. fields lists a class's own instance
 * fields; table creates the class's table from them on first use; toValues turns a bean into
 * column values for insert and update; query builds beans back from rows according to each field's
 * type. Every operation goes through the single Database instance and its writable SQLiteDatabase,
 * and the tables set remembers which CREATE statements have already run in this process.
 */
package com.velsano.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores beans in SQLite, one table per bean class, named after the class, with a column per
 * field of the same name. The int field "id" is the row key and is set when a bean is saved.
 * Where and order clauses are passed through as the callers write them.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * One helper per process. getInstance creates it lazily under the class lock and holds only
     * the application context.
     */
    private static Database instance;

    private final Set<String> tables = new HashSet<String>();

    private Database(Context context) {
        // Version 1. onCreate and onUpgrade do nothing, because tables are created on demand by
        // table().
        super(context, "atfield.db", null, 1);
    }

    static synchronized Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(Object bean) throws Exception {
        ContentValues values = toValues(bean);
        // id is left out so AUTOINCREMENT chooses it; the new row id is then written back into the
        // bean, cast to int.
        values.remove("id");
        // insertOrThrow throws SQLException on failure instead of returning -1.
        long rowId = table(bean.getClass()).insertOrThrow(bean.getClass().getSimpleName(), null, values);
        // getDeclaredField sees only an id declared on the bean's own class. Without one, this
        // throws NoSuchFieldException after the row has been inserted.
        Field id = bean.getClass().getDeclaredField("id");
        id.setAccessible(true);
        id.setInt(bean, (int) rowId);
    }

    public void update(Object bean) throws Exception {
        ContentValues values = toValues(bean);
        // The row is matched by the bean's id in string form. Every other column is overwritten,
        // null fields becoming NULL.
        table(bean.getClass()).update(bean.getClass().getSimpleName(), values, "id=?",
                new String[]{values.getAsString("id")});
    }

    public void delete(Object bean) throws Exception {
        table(bean.getClass()).delete(bean.getClass().getSimpleName(), "id=?",
                new String[]{toValues(bean).getAsString("id")});
    }

    public void delete(Class<?> clazz, String where) {
        // where goes to SQLite unchanged with no bound arguments; a null where deletes every row
        // of the table.
        table(clazz).delete(clazz.getSimpleName(), where, null);
    }

    public <T> List<T> queryAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy);
    }

    public <T> List<T> queryList(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    public <T> List<T> queryList(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, orderBy);
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        String sql = "SELECT * FROM " + clazz.getSimpleName()
                + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        List<T> result = new ArrayList<T>();
        Cursor cursor = table(clazz).rawQuery(sql, null);
        try {
            // One bean per row, built with the public no-arg constructor. A column that is missing
            // from the result or NULL leaves its field at the default.
            while (cursor.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(bean, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        // Booleans were stored by toValues as 1 or 0, so any non-zero value reads
                        // back as true.
                        field.set(bean, cursor.getInt(index) != 0);
                    } else if (type == float.class || type == Float.class) {
                        field.set(bean, cursor.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(bean, cursor.getDouble(index));
                    } else {
                        // Any type not matched above, String included, is read back as text.
                        field.set(bean, cursor.getString(index));
                    }
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + clazz.getSimpleName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The database, with the class's table created on first use. */
    private synchronized SQLiteDatabase table(Class<?> clazz) {
        // getWritableDatabase opens or creates the file on its first call, and the method lock
        // keeps two threads from running the CREATE for one class at once.
        SQLiteDatabase db = getWritableDatabase();
        String name = clazz.getSimpleName();
        // add returns false for a name already present, so the CREATE runs once per class per
        // process; IF NOT EXISTS covers tables created in earlier runs.
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            // A class Note with int id and String title gives CREATE TABLE IF NOT EXISTS Note (id
            // INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT).
            for (Field field : fields(clazz)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /**
     * String maps to TEXT, float and double and their wrappers to REAL, and every other type,
     * booleans and longs included, to INTEGER.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * Instance fields declared on the class itself, not inherited ones; static, transient and
     * synthetic fields are left out. Each returned field is made accessible here.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Booleans become 1 or 0 and null becomes SQL NULL. Every other value is stored as its
     * toString text, which SQLite converts according to the column's affinity.
     */
    private static ContentValues toValues(Object bean) throws Exception {
        ContentValues values = new ContentValues();
        for (Field field : fields(bean.getClass())) {
            Object value = field.get(bean);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), ((Boolean) value) ? 1 : 0);
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }
}
