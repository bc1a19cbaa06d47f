// Stand-in for afinal's FinalDb (the SDK's bundled ORM): one SQLite table per class, a column per field, key "id".
package com.telreto.net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FinalDb {
	private static final Map<Context, FinalDb> DBS = new WeakHashMap<Context, FinalDb>();
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(Context context) {
		db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public static synchronized FinalDb create(Context context) {
		Context app = context.getApplicationContext();
		FinalDb finalDb = DBS.get(app);
		if (finalDb == null)
			DBS.put(app, finalDb = new FinalDb(app));
		return finalDb;
	}

	public void save(Object entity) {
		// Only a field named id serves as the key in this stub, whereas afinal also accepts a
		// field named _id or one marked with its @Id annotation.
		Field id = field(entity.getClass(), "id");
		Object value = get(id, entity);
		// an integer id left at 0 (or null) is given by the database and written back
		boolean auto = isInteger(id.getType()) && (value == null || ((Number) value).longValue() == 0);
		long row = db.insertOrThrow(table(entity.getClass()), null, values(entity, !auto));
		// Writing the generated key back into the entity goes beyond afinal's save, which leaves
		// the id untouched and offers saveBindId for that.
		if (auto)
			set(id, entity, id.getType() == long.class || id.getType() == Long.class ? (Object) row : (Object) (int) row);
	}

	public void update(Object entity) {
		db.update(table(entity.getClass()), values(entity, false), "id = ?", idArg(entity));
	}

	public void delete(Object entity) {
		db.delete(table(entity.getClass()), "id = ?", idArg(entity));
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, "id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, where, null);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		List<T> list = new ArrayList<T>();
		try (Cursor c = db.query(table(clazz), null, where, args, null, null, null)) {
			while (c.moveToNext()) {
				T o = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i))
						continue;
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class)
						f.set(o, c.getInt(i));
					else if (t == long.class || t == Long.class)
						f.set(o, c.getLong(i));
					else if (t == boolean.class || t == Boolean.class)
						f.set(o, c.getInt(i) != 0);
					else if (t == Date.class)
						f.set(o, new Date(c.getLong(i)));
					else
						f.set(o, c.getString(i));
				}
				list.add(o);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	private synchronized String table(Class<?> clazz) {
		// Tables are named after the class's simple name in this stub, whereas afinal by default
		// uses the full class name with its dots turned into underscores.
		String name = clazz.getSimpleName();
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id "
					+ (isInteger(field(clazz, "id").getType()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY"));
			for (Field f : fields(clazz))
				if (!f.getName().equals("id"))
					sql.append(", ").append(f.getName());
			db.execSQL(sql.append(")").toString());
		}
		return name;
	}

	private static ContentValues values(Object entity, boolean withId) {
		ContentValues cv = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			String k = f.getName();
			Object v = get(f, entity);
			if (k.equals("id") && !withId)
				continue;
			if (v == null)
				cv.putNull(k);
			else if (v instanceof Date)
				cv.put(k, ((Date) v).getTime());
			else if (v instanceof Boolean)
				cv.put(k, (Boolean) v ? 1 : 0);
			else if (v instanceof Number)
				cv.put(k, ((Number) v).longValue());
			else
				cv.put(k, v.toString());
		}
		return cv;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		return list;
	}

	private static Field field(Class<?> clazz, String name) {
		try {
			Field f = clazz.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	private static String[] idArg(Object entity) {
		return new String[] { String.valueOf(get(field(entity.getClass(), "id"), entity)) };
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object o, Object v) {
		try {
			f.set(o, v);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
