/*
 * Replacement for xUtils 2's @NoAutoIncrement: marks an int/long id field whose value the app
 * sets itself, so DbUtils always stores it instead of letting SQLite number the rows.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
