/*
 * Replacement for xUtils 2's WhereBuilder: builds the condition of a WHERE clause from
 * "column op value" terms; values become ? parameters (see getArgs). Column names are taken as
 * given. op "in" / "not in" takes a collection or array; "=" / "!=" with null give IS (NOT) NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.append(null, columnName, op, value);
		return builder;
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		append("OR", columnName, op, value);
		return this;
	}

	/** Adds a whole other condition in brackets, joined with AND (used by Selector.and). */
	WhereBuilder andGroup(WhereBuilder other) {
		sql.append(" AND (").append(other.sql).append(')');
		args.addAll(other.args);
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public List<Object> getArgs() {
		return args;
	}

	private void append(String joiner, String columnName, String op, Object value) {
		if (joiner != null && sql.length() > 0) {
			sql.append(' ').append(joiner).append(' ');
		}
		String operator = op.trim().toUpperCase();
		sql.append(columnName);
		if (value == null && ("=".equals(operator) || "!=".equals(operator) || "<>".equals(operator))) {
			sql.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
		} else if ("IN".equals(operator) || "NOT IN".equals(operator)) {
			List<Object> values = new ArrayList<Object>();
			if (value instanceof Collection) {
				values.addAll((Collection<?>) value);
			} else if (value != null && value.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					values.add(Array.get(value, i));
				}
			} else {
				values.add(value);
			}
			sql.append(' ').append(operator).append(" (");
			for (int i = 0; i < values.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
			}
			sql.append(')');
			args.addAll(values);
		} else {
			sql.append(' ').append(operator).append(" ?");
			args.add(value);
		}
	}
}
