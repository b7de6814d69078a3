/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * Select: SELECT * (or COUNT(*)) FROM a model's table.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String projection;

    public Select() {
        this("*");
    }

    Select(String projection) {
        this.projection = projection;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(projection, table);
    }
}
