/*
 * Working replacement for xUtils 2's Selector, written from this app's calls: a query on one entity
 * class (where, orderBy, limit, offset) that DbUtils.findAll runs. Values stay bind arguments.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selector {
	private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

	private final Class<?> entityType;
	private String where;
	private final List<Object> whereArgs = new ArrayList<Object>();
	private String orderBy;
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** Rows whose column compares to value by op (=, !=, <>, <, <=, >, >=, like). */
	public Selector where(String columnName, String op, Object value) {
		String operator = op.trim().toUpperCase();
		// Only these operators are accepted; xUtils 2's Selector also takes forms such as IN and
		// BETWEEN, which throw here.
		if (!OPERATORS.contains(operator)) {
			throw new IllegalArgumentException("unsupported operator: " + op);
		}
		where = quote(columnName) + " " + operator + " ?";
		whereArgs.clear();
		whereArgs.add(value);
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBy = quote(columnName);
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SELECT over tableName, with a "?" for each of getArgs(). Used by DbUtils. */
	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName));
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0 || offset > 0) {
			sql.append(" LIMIT ? OFFSET ?");
		}
		return sql.toString();
	}

	/** The values for toSql's "?"s, in order. Used by DbUtils. */
	public List<Object> getArgs() {
		List<Object> args = new ArrayList<Object>(whereArgs);
		if (limit >= 0 || offset > 0) {
			args.add(limit);
			args.add(offset);
		}
		return args;
	}

	public static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
