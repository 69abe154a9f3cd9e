/*
 * Replacement for xUtils 2's DbUtils, on android.database.sqlite. An entity class maps to one
 * table (@Table name, else the simple class name) whose columns are the class's non-static,
 * non-transient fields of type String, boolean, number or their boxes (field name = column
 * name). The key is the field "id"; an int/long id without @NoAutoIncrement is numbered by SQLite
 * when it is 0. Tables are created when first used. All values go in as ? parameters.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final String TAG = "DbUtils";

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;
	private final Set<String> knownTables = new HashSet<String>();
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (or creates) the database file dbName. When the file has another, non-zero version,
	 * listener.onUpgrade runs before the new version is stored.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			// With no listener, xUtils drops every table when an existing database file has
			// another version; here the tables are kept and only the new version is stored.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	/** When true, saveAll writes all rows in one transaction (all or none). */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		// In xUtils this flag wraps every write (save, saveOrUpdate, update, delete and the
		// others) in a transaction; here only saveAll reads it.
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** When true, every SQL statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public void save(Object entity) throws DbException {
		insert(entity, false);
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		if (allowTransaction) {
			database.beginTransaction();
		}
		try {
			for (Object entity : entities) {
				insert(entity, false);
			}
			if (allowTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			if (allowTransaction) {
				database.endTransaction();
			}
		}
	}

	/** Inserts the entity, or replaces the row with the same id when the entity has an id. */
	public void saveOrUpdate(Object entity) throws DbException {
		insert(entity, idValue(entityOf(entity.getClass()), entity) != null);
	}

	/** Updates the row with the entity's id: the named columns, or all columns when none are named. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		Entity info = entityOf(entity.getClass());
		Object id = idValue(info, entity);
		if (id == null) {
			throw new DbException("update: " + info.table + " entity has no id", null);
		}
		List<String> names = updateColumnNames == null ? new ArrayList<String>() : Arrays.asList(updateColumnNames);
		StringBuilder sql = new StringBuilder("UPDATE \"").append(info.table).append("\" SET ");
		List<Object> args = new ArrayList<Object>();
		for (Field field : info.fields) {
			if (field != info.id && (names.isEmpty() || names.contains(field.getName()))) {
				sql.append(args.isEmpty() ? "\"" : ", \"").append(field.getName()).append("\" = ?");
				args.add(get(field, entity));
			}
		}
		if (args.isEmpty()) {
			return;
		}
		sql.append(" WHERE \"").append(info.id.getName()).append("\" = ?");
		args.add(id);
		execute(info, sql.toString(), args);
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Entity info = entityOf(entityType);
		String sql = "DELETE FROM \"" + info.table + "\"";
		List<Object> args = new ArrayList<Object>();
		if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
			sql += " WHERE " + whereBuilder.getSql();
			args = whereBuilder.getArgs();
		}
		execute(info, sql, args);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void dropTable(Class<?> entityType) throws DbException {
		Entity info = entityOf(entityType);
		exec("DROP TABLE IF EXISTS \"" + info.table + "\"");
		knownTables.remove(info.table);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, true);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, false);
	}

	// ---------------------------------------------------------------- internals

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, boolean firstOnly) throws DbException {
		Entity info = entityOf(selector.getEntityType());
		// xUtils returns null or an empty list when the entity's table does not exist yet; here
		// the table is created first and then queried.
		createTable(info);
		String sql = selector.toSql(info.table);
		List<Object> args = selector.getArgs();
		String[] stringArgs = new String[args.size()];
		for (int i = 0; i < stringArgs.length; i++) {
			Object value = args.get(i);
			stringArgs[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
		}
		log(sql, args);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, stringArgs);
			while (cursor.moveToNext()) {
				Object entity = info.constructor.newInstance();
				for (Field field : info.fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						read(cursor, index, field, entity);
					}
				}
				result.add((T) entity);
				if (firstOnly) {
					break;
				}
			}
		} catch (Exception e) {
			throw new DbException(sql, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void insert(Object entity, boolean replace) throws DbException {
		Entity info = entityOf(entity.getClass());
		boolean numberedBySqlite = info.autoId && idValue(info, entity) == null;
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field field : info.fields) {
			if (field == info.id && numberedBySqlite) {
				continue;
			}
			names.append(args.isEmpty() ? "\"" : ", \"").append(field.getName()).append('"');
			marks.append(args.isEmpty() ? "?" : ", ?");
			args.add(get(field, entity));
		}
		String sql = (replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"") + info.table + "\" ("
				+ names + ") VALUES (" + marks + ")";
		long rowId = execute(info, sql, args);
		// xUtils's save does not write the new row id back into the entity (saveBindingId does
		// that); here save, saveAll and saveOrUpdate all set an unset numeric id to the new row
		// id.
		if (numberedBySqlite) {
			try {
				Class<?> type = info.id.getType();
				info.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
			} catch (IllegalAccessException e) {
				throw new DbException("id of " + info.table, e);
			}
		}
	}

	/** Runs one INSERT/UPDATE/DELETE with bound args; returns the new row id of an INSERT. */
	private long execute(Entity info, String sql, List<Object> args) throws DbException {
		// xUtils's delete returns at once when the table is missing; here every update and delete
		// creates the table first.
		createTable(info);
		log(sql, args);
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement(sql);
			for (int i = 0; i < args.size(); i++) {
				Object value = args.get(i);
				if (value == null) {
					statement.bindNull(i + 1);
				} else if (value instanceof Boolean) {
					statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
				} else if (value instanceof Float || value instanceof Double) {
					statement.bindDouble(i + 1, ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					statement.bindLong(i + 1, ((Number) value).longValue());
				} else {
					statement.bindString(i + 1, value.toString());
				}
			}
			if (sql.startsWith("INSERT")) {
				return statement.executeInsert();
			}
			statement.executeUpdateDelete();
			return -1;
		} catch (Exception e) {
			throw new DbException(sql, e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	private void exec(String sql) throws DbException {
		log(sql, null);
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(sql, e);
		}
	}

	private void createTable(Entity info) throws DbException {
		if (knownTables.contains(info.table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.table).append("\" (");
		for (Field field : info.fields) {
			if (field != info.fields.get(0)) {
				sql.append(", ");
			}
			sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
			if (field == info.id) {
				sql.append(info.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		exec(sql.append(')').toString());
		knownTables.add(info.table);
	}

	private void log(String sql, List<Object> args) {
		if (debug) {
			Log.d(TAG, args == null || args.isEmpty() ? sql : sql + " " + args);
		}
	}

	/** The id value, or null when it is unset (null, or 0 for a SQLite-numbered id). */
	private static Object idValue(Entity info, Object entity) throws DbException {
		Object id = get(info.id, entity);
		if (info.autoId && id != null && ((Number) id).longValue() == 0) {
			return null;
		}
		return id;
	}

	private static Object get(Field field, Object entity) throws DbException {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(field.getName(), e);
		}
	}

	private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			field.set(entity, (byte) cursor.getInt(index));
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	/**
	 * xUtils also stores Date, char and byte[] fields through its column converters; here fields
	 * of those types are left out of the table.
	 */
	private static boolean isColumnType(Class<?> type) {
		return type == String.class || type.isPrimitive() && type != char.class && type != void.class
				|| type == Integer.class || type == Long.class || type == Boolean.class || type == Double.class
				|| type == Float.class || type == Short.class || type == Byte.class;
	}

	/** Table name, columns and key of one entity class. */
	private static final class Entity {
		String table;
		Constructor<?> constructor;
		Field id;
		boolean autoId;
		final List<Field> fields = new ArrayList<Field>();
	}

	private static final Map<Class<?>, Entity> ENTITIES = new HashMap<Class<?>, Entity>();

	private static synchronized Entity entityOf(Class<?> type) throws DbException {
		Entity info = ENTITIES.get(type);
		if (info != null) {
			return info;
		}
		info = new Entity();
		Table table = type.getAnnotation(Table.class);
		// Without @Table, xUtils names the table by the full class name with each '.' turned into
		// '_'; here the simple class name is used.
		info.table = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
		try {
			info.constructor = type.getDeclaredConstructor();
			info.constructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new DbException(type.getName() + " has no constructor without arguments", e);
		}
		Set<String> names = new HashSet<String>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| !isColumnType(field.getType()) || !names.add(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				// xUtils takes a field marked @Id, or else one named "id" or "_id", as the key;
				// here only a field named "id" is accepted.
				if (field.getName().equals("id") && info.id == null) {
					info.id = field;
					info.fields.add(0, field);
				} else {
					info.fields.add(field);
				}
			}
		}
		if (info.id == null) {
			throw new DbException(type.getName() + " has no id field", null);
		}
		Class<?> idType = info.id.getType();
		info.autoId = info.id.getAnnotation(NoAutoIncrement.class) == null && (idType == int.class
				|| idType == Integer.class || idType == long.class || idType == Long.class);
		ENTITIES.put(type, info);
		return info;
	}
}
