/*
 * Replacement for xUtils 2's Selector: a query on one entity class (DbUtils.findAll/findFirst)
 * with an optional WHERE (values as ? parameters), ORDER BY, LIMIT and OFFSET.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.Collections;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private final StringBuilder orderBy = new StringBuilder();
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.where = whereBuilder;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	/** Adds the whole condition of whereBuilder, in brackets, with AND. */
	public Selector and(WhereBuilder whereBuilder) {
		if (where == null) {
			where = whereBuilder;
		} else {
			where.andGroup(whereBuilder);
		}
		return this;
	}

	/** columnName goes into ORDER BY as given; desc appends " DESC". */
	public Selector orderBy(String columnName, boolean desc) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append(columnName).append(desc ? " DESC" : " ASC");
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

	public String toSql(String tableName) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
		if (where != null && where.getSql().length() > 0) {
			sql.append(" WHERE ").append(where.getSql());
		}
		if (orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0 || offset > 0) {
			sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
		}
		return sql.toString();
	}

	public List<Object> getArgs() {
		return where == null ? Collections.emptyList() : where.getArgs();
	}
}
