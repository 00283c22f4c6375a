/*
 * Working replacement for xUtils 2's DbUtils, written from this app's calls: a small ORM over
 * android.database.sqlite. A class maps to a table (@Table name, else the class name), its own fields of
 * the types the app stores (int, float, double, String, BigDecimal) to columns (@Column name, else the
 * field name); fields of other types are not stored. The key is the @Id field; an int key without
 * @NoAutoIncrement is generated on save when 0/null.
 * Tables are created on first save; finders on a table that does not exist yet return null, as the
 * engines expect. All values are bound as arguments.
 * The db dir has the form "data/data/<package>/..." (Android runs apps with "/" as working directory);
 * it is taken inside the app's data dir (the parent of getFilesDir()).
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase database;
	private final Set<String> knownTables = new HashSet<String>();
	private boolean allowTransaction;
	private boolean debug;

	public static class DaoConfig {
		private final Context context;
		private String dbDir;
		private String dbName;
		private int dbVersion;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (creating if needed) the database; a stored version other than the configured one drops all tables. */
	public static DbUtils create(DaoConfig config) {
		// xUtils 2 keeps one DbUtils per database name and hands it back on later calls; here
		// every call opens a new connection, with its own lock and its own list of known tables.
		String appDir = "data/data/" + config.context.getPackageName();
		// xUtils 2 opens any dir given, or the app's databases dir when none is set, and defaults
		// the name to xUtils.db and the version to 1; here the dir is required and must lie inside
		// the app's data dir, an unset name fails, and an unset version is 0.
		if (!config.dbDir.startsWith(appDir + "/")) {
			throw new IllegalArgumentException("db dir outside " + appDir + ": " + config.dbDir);
		}
		File dir = new File(config.context.getFilesDir().getParentFile(), config.dbDir.substring(appDir.length()));
		dir.mkdirs();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
		int version = database.getVersion();
		if (version != config.dbVersion) {
			if (version != 0) {
				List<String> tables = new ArrayList<String>();
				Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
						+ " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
				try {
					while (c.moveToNext()) {
						tables.add(c.getString(0));
					}
				} finally {
					c.close();
				}
				for (String table : tables) {
					database.execSQL("DROP TABLE " + Selector.quote(table));
				}
			}
			database.setVersion(config.dbVersion);
		}
		return new DbUtils(database);
	}

	/** With true, saveAll and saveOrUpdate of a list run in one transaction: all rows or none. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** With true, every statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public synchronized void save(Object entity) throws DbException {
		insert(entity);
	}

	/** With configAllowTransaction(true), in one transaction: all rows or none. */
	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		if (!allowTransaction) {
			for (Object entity : entities) {
				insert(entity);
			}
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Writes every column of the row with the entity's key. */
	public synchronized void update(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		// xUtils 2 returns without writing when the table does not exist; here the table is
		// created first, so the update then matches no row.
		createTableIfNotExist(table);
		Object id = table.id.get(entity);
		if (id == null) {
			throw new DbException("update of " + table.name + " without a key");
		}
		ContentValues values = new ContentValues();
		for (ColumnInfo column : table.columns) {
			column.put(values, entity);
		}
		log("UPDATE " + table.name + " SET " + values + " WHERE " + table.id.name + " = " + id);
		try {
			database.update(Selector.quote(table.name), values, Selector.quote(table.id.name) + " = ?",
					new String[] { arg(id) });
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		if (!tableExists(table)) {
			return;
		}
		Object id = table.id.get(entity);
		if (id == null) {
			throw new DbException("delete from " + table.name + " without a key");
		}
		log("DELETE FROM " + table.name + " WHERE " + table.id.name + " = " + id);
		try {
			database.delete(Selector.quote(table.name), Selector.quote(table.id.name) + " = ?",
					new String[] { arg(id) });
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = tableOf(entityType);
		if (!tableExists(table)) {
			return;
		}
		log("DELETE FROM " + table.name);
		try {
			database.delete(Selector.quote(table.name), null, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Every row, or null while the table does not exist. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** The selected rows, or null while the table does not exist. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo table = tableOf(selector.getEntityType());
		if (!tableExists(table)) {
			return null;
		}
		List<Object> args = selector.getArgs();
		String[] bindArgs = new String[args.size()];
		for (int i = 0; i < bindArgs.length; i++) {
			bindArgs[i] = arg(args.get(i));
		}
		return (List<T>) query(table, selector.toSql(table.name), bindArgs);
	}


	/** The row with this key, or null. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		TableInfo table = tableOf(entityType);
		if (!tableExists(table) || idValue == null) {
			return null;
		}
		List<Object> rows = query(table, "SELECT * FROM " + Selector.quote(table.name) + " WHERE "
				+ Selector.quote(table.id.name) + " = ? LIMIT 1", new String[] { arg(idValue) });
		return rows.isEmpty() ? null : (T) rows.get(0);
	}

	private void insert(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		createTableIfNotExist(table);
		ContentValues values = new ContentValues();
		Object id = table.id.get(entity);
		// xUtils 2 never writes an auto-increment key and its save() leaves the key field
		// untouched, only saveBindingId filling it in; here a zero or null key is generated and
		// set on the entity, and a non-zero one is written as given.
		boolean generateId = table.autoIncrement && (id == null || ((Number) id).longValue() == 0);
		if (!generateId) {
			table.id.put(values, entity);
		}
		for (ColumnInfo column : table.columns) {
			column.put(values, entity);
		}
		log("INSERT INTO " + table.name + " " + values);
		long rowId;
		try {
			rowId = database.insertWithOnConflict(Selector.quote(table.name), null, values,
					SQLiteDatabase.CONFLICT_ABORT);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		if (rowId == -1) {
			throw new DbException("insert into " + table.name + " failed");
		}
		if (generateId) {
			table.id.set(entity, (int) rowId);
		}
	}

	private List<Object> query(TableInfo table, String sql, String[] bindArgs) throws DbException {
		log(sql + " " + java.util.Arrays.toString(bindArgs));
		List<Object> rows = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, bindArgs);
			while (cursor.moveToNext()) {
				Object entity = table.constructor.newInstance();
				table.id.read(cursor, entity);
				for (ColumnInfo column : table.columns) {
					column.read(cursor, entity);
				}
				rows.add(entity);
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	private boolean tableExists(TableInfo table) {
		if (knownTables.contains(table.name)) {
			return true;
		}
		Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table.name });
		try {
			if (c.moveToFirst() && c.getInt(0) > 0) {
				knownTables.add(table.name);
				return true;
			}
			return false;
		} finally {
			c.close();
		}
	}

	private void createTableIfNotExist(TableInfo table) throws DbException {
		if (tableExists(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Selector.quote(table.name))
				.append(" (").append(Selector.quote(table.id.name)).append(' ').append(table.id.sqlType)
				.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		for (ColumnInfo column : table.columns) {
			sql.append(", ").append(Selector.quote(column.name)).append(' ').append(column.sqlType);
		}
		sql.append(')');
		log(sql.toString());
		try {
			database.execSQL(sql.toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		knownTables.add(table.name);
	}

	private void log(String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}

	private static String arg(Object value) {
		return value == null ? null : value.toString();
	}

	private static TableInfo tableOf(Class<?> entityType) throws DbException {
		TableInfo table = TABLES.get(entityType);
		if (table == null) {
			table = new TableInfo(entityType);
			TABLES.put(entityType, table);
		}
		return table;
	}

	private static final class TableInfo {
		final String name;
		final Constructor<?> constructor;
		final ColumnInfo id;
		final boolean autoIncrement;
		final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

		TableInfo(Class<?> entityType) throws DbException {
			Table annotation = entityType.getAnnotation(Table.class);
			name = annotation != null && annotation.name().length() > 0 ? annotation.name()
					: entityType.getName().replace('.', '_');
			try {
				constructor = entityType.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(entityType.getName() + " has no constructor without arguments");
			}
			ColumnInfo idColumn = null;
			// Only the class's own fields; xUtils 2 also maps the fields a class inherits from its
			// superclasses.
			for (Field field : entityType.getDeclaredFields()) {
				String sqlType = sqlType(field.getType());
				if (sqlType == null) {
					continue;
				}
				Column column = field.getAnnotation(Column.class);
				ColumnInfo info = new ColumnInfo(field, column != null ? column.column() : field.getName(), sqlType);
				if (field.isAnnotationPresent(Id.class)) {
					idColumn = info;
				} else {
					columns.add(info);
				}
			}
			// Without @Id, xUtils 2 falls back to a field named id or _id; here the class is
			// refused.
			if (idColumn == null) {
				throw new DbException(entityType.getName() + " has no key: needs @Id");
			}
			id = idColumn;
			Class<?> idType = id.field.getType();
			// xUtils 2 also auto-increments long and Long keys; here only int and Integer keys are
			// generated.
			autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
					&& (idType == int.class || idType == Integer.class);
		}
	}

	/**
	 * xUtils 2 also stores long, short, byte, boolean, char, Date and byte[] fields; here such
	 * fields are silently left out and keep their default values when read back.
	 */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type == BigDecimal.class) {
			return "TEXT";
		}
		return null;
	}

	private static final class ColumnInfo {
		final Field field;
		final String name;
		final String sqlType;

		ColumnInfo(Field field, String name, String sqlType) {
			this.field = field;
			this.name = name;
			this.sqlType = sqlType;
			field.setAccessible(true);
		}

		Object get(Object entity) throws DbException {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void set(Object entity, Object value) throws DbException {
			try {
				field.set(entity, value);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void put(ContentValues values, Object entity) throws DbException {
			Object value = get(entity);
			// Keys are quoted: SQLiteDatabase writes them into the statement as they are.
			String key = Selector.quote(name);
			if (value == null) {
				values.putNull(key);
			} else if (value instanceof Integer) {
				values.put(key, (Integer) value);
			} else if (value instanceof Float) {
				values.put(key, (Float) value);
			} else if (value instanceof Double) {
				values.put(key, (Double) value);
			} else {
				values.put(key, value.toString());
			}
		}

		void read(Cursor cursor, Object entity) throws DbException {
			int index = cursor.getColumnIndex(name);
			if (index < 0) {
				return;
			}
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					set(entity, null);
				}
				return;
			}
			Object value;
			if (type == int.class || type == Integer.class) {
				value = cursor.getInt(index);
			} else if (type == float.class || type == Float.class) {
				value = cursor.getFloat(index);
			} else if (type == double.class || type == Double.class) {
				value = cursor.getDouble(index);
			} else if (type == BigDecimal.class) {
				value = new BigDecimal(cursor.getString(index));
			} else {
				value = cursor.getString(index);
			}
			set(entity, value);
		}
	}
}
