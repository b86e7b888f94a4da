// Stand-in for LitePal: a small working replacement written from this app's calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the stored beans. Table = lower-case simple class name, with an "id" primary key
 * and one column per field. A field of a DataSupport type is a many-to-one relation (column
 * "&lt;its table&gt;_id" here); a List/Set of a DataSupport type is the one-to-many side of it.
 */
public abstract class DataSupport {

    /** parent class -> classes whose table holds a "&lt;parent table&gt;_id" column. */
    private static final Map<Class<?>, Set<Class<?>>> children = new HashMap<>();

    /** Row id; 0 while not saved. */
    private transient long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts the object (or updates its row when already saved), writes the ids of saved
     * many-to-one targets into its fk columns and its own id into the fk column of every saved
     * element of its one-to-many lists.
     */
    public boolean save() {
        synchronized (Connector.class) {
            SQLiteDatabase db = Connector.getDatabase();
            long oldId = baseObjId;
            db.beginTransaction();
            try {
                String table = table(getClass());
                ContentValues values = new ContentValues();
                for (Field f : fields(getClass())) {
                    Object v = f.get(this);
                    if (sqlType(f.getType()) != null) {
                        put(values, f.getName(), v);
                    } else if (v instanceof DataSupport && ((DataSupport) v).baseObjId > 0) {
                        values.put(table(f.getType()) + "_id", ((DataSupport) v).baseObjId);
                    }
                }
                if (baseObjId > 0) {
                    if (values.size() > 0) {
                        db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                    }
                } else {
                    baseObjId = db.insertOrThrow(table, "id", values);
                }
                for (Field f : fields(getClass())) {
                    Object v = f.get(this);
                    if (elementType(f) == null || v == null) {
                        continue;
                    }
                    ContentValues fk = new ContentValues();
                    fk.put(table + "_id", baseObjId);
                    for (Object o : (Collection<?>) v) {
                        if (o instanceof DataSupport && ((DataSupport) o).baseObjId > 0) {
                            db.update(table(elementType(f)), fk, "id = ?",
                                    new String[]{String.valueOf(((DataSupport) o).baseObjId)});
                        }
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                Log.e("LitePal", "save failed", e);
                baseObjId = oldId;
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Saves every object of the collection in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null) {
            return;
        }
        synchronized (Connector.class) {
            SQLiteDatabase db = Connector.getDatabase();
            db.beginTransaction();
            try {
                // A failing save only returns false here, so no exception reaches the caller,
                // unlike LitePal, whose saveAll throws DataSupportException. The failed save ends
                // its nested transaction without success, so Android still rolls back the whole
                // batch, while the objects saved before it keep their new ids.
                for (T o : collection) {
                    o.save();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes the rows matching conditions (conditions[0] a where clause with "?", the rest its
     * values; none = all rows), and first the child rows that point at them. Returns the count.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (Connector.class) {
            SQLiteDatabase db = Connector.getDatabase();
            String table = table(modelClass);
            String where = whereClause(conditions);
            String[] args = args(conditions);
            db.beginTransaction();
            try {
                Set<Class<?>> kids = children.get(modelClass);
                if (kids != null) {
                    for (Class<?> kid : kids) {
                        db.delete(table(kid), table + "_id IN (SELECT id FROM " + table + " WHERE "
                                + where + ")", args);
                    }
                }
                int count = db.delete(table, where, args);
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** All rows (or those with the given ids) ordered by id, without their relations. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return findAll(modelClass, false, ids);
    }

    /**
     * All rows (or those with the given ids) ordered by id. When isEager, the one-to-many lists
     * and many-to-one fields are loaded too (one level).
     */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        synchronized (Connector.class) {
            SQLiteDatabase db = Connector.getDatabase();
            String where = null;
            String[] args = null;
            if (ids != null && ids.length > 0) {
                StringBuilder in = new StringBuilder("id IN (");
                args = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    in.append(i == 0 ? "?" : ",?");
                    args[i] = String.valueOf(ids[i]);
                }
                where = in.append(')').toString();
            }
            return query(db, modelClass, where, args, isEager);
        }
    }

    /** Runs sql[0] with sql[1..] as its arguments. */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        synchronized (Connector.class) {
            return Connector.getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
        }
    }

    /** Updates the row with the given id; returns the number of rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        synchronized (Connector.class) {
            return Connector.getDatabase().update(table(modelClass), values, "id = ?",
                    new String[]{String.valueOf(id)});
        }
    }

    /** Updates the rows matching conditions (as in deleteAll); returns the number changed. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (Connector.class) {
            return Connector.getDatabase().update(table(modelClass), values,
                    whereClause(conditions), args(conditions));
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Creates the missing tables of the mapped classes; called by Connector when it opens a
     * database.
     */
    public static void createTables(SQLiteDatabase db, List<Class<?>> classes) {
        children.clear();
        for (Class<?> c : classes) {
            for (Field f : fields(c)) {
                if (DataSupport.class.isAssignableFrom(f.getType())) {
                    addChild(f.getType(), c);
                } else if (elementType(f) != null) {
                    // When two classes each hold a list of the other, each table gets the other's
                    // _id column, unlike LitePal, which keeps such many-to-many links in a
                    // separate join table.
                    addChild(c, elementType(f));
                }
            }
        }
        for (Class<?> c : classes) {
            // An existing table is left as it is, so a field added later has no column and saving
            // it fails, unlike LitePal, which adds columns when the database version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                if (sqlType(f.getType()) != null) {
                    // A field named id gives a second id column, which SQLite rejects, unlike
                    // LitePal, which maps such a field to the primary key.
                    sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                }
            }
            for (Map.Entry<Class<?>, Set<Class<?>>> e : children.entrySet()) {
                if (e.getValue().contains(c)) {
                    sql.append(", ").append(table(e.getKey())).append("_id INTEGER");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    // ---- helpers ----

    static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.US);
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? "1" : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static void addChild(Class<?> parent, Class<?> child) {
        if (!children.containsKey(parent)) {
            children.put(parent, new LinkedHashSet<Class<?>>());
        }
        children.get(parent).add(child);
    }

    /** Non-static, non-transient fields of c and its superclasses below DataSupport. */
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** Column type of a plain field, or null when the field is no column of its own. */
    private static String sqlType(Class<?> t) {
        // A Date field gets no column and is neither saved nor read, unlike LitePal, which stores
        // Date fields.
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class
                || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** The DataSupport element type of a List/Set field, or null. */
    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (Collection.class.isAssignableFrom(f.getType()) && g instanceof ParameterizedType) {
            Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
            if (a instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) a)) {
                return (Class<?>) a;
            }
        }
        return null;
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof Boolean) {
            values.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(name, ((Number) v).longValue());
        } else {
            values.put(name, v.toString());
        }
    }

    /** Reads the rows of c matching where/args, ordered by id. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> query(SQLiteDatabase db, Class<T> c, String where, String[] args,
                                     boolean eager) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table(c), null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                ((DataSupport) o).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field f : fields(c)) {
                    if (sqlType(f.getType()) != null) {
                        read(cursor, cursor.getColumnIndex(f.getName()), f, o);
                    } else if (eager && DataSupport.class.isAssignableFrom(f.getType())) {
                        int i = cursor.getColumnIndex(table(f.getType()) + "_id");
                        if (i >= 0 && !cursor.isNull(i)) {
                            List<?> one = query(db, f.getType(), "id = ?",
                                    new String[]{cursor.getString(i)}, false);
                            f.set(o, one.isEmpty() ? null : one.get(0));
                        }
                    } else if (eager && elementType(f) != null) {
                        Collection<Object> col = (Collection<Object>) f.get(o);
                        if (col == null) {
                            col = Set.class.isAssignableFrom(f.getType())
                                    ? new HashSet<Object>() : new ArrayList<Object>();
                            f.set(o, col);
                        }
                        col.addAll(query(db, elementType(f), table(c) + "_id = ?",
                                new String[]{String.valueOf(((DataSupport) o).baseObjId)}, false));
                    }
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + table(c), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Sets field f of o from column i (a NULL leaves a primitive at its default). */
    private static void read(Cursor cursor, int i, Field f, Object o)
            throws IllegalAccessException {
        Class<?> t = f.getType();
        if (i < 0 || cursor.isNull(i)) {
            if (i >= 0 && !t.isPrimitive()) {
                f.set(o, null);
            }
        } else if (t == String.class) {
            f.set(o, cursor.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(o, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(o, cursor.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(o, cursor.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(o, cursor.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(o, cursor.getFloat(i));
        } else {
            f.set(o, cursor.getDouble(i));
        }
    }
}
