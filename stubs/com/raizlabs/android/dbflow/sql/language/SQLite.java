/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * SQLite: entry to queries.
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(null, table);
    }
}
