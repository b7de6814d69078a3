/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * SQLiteType: column types for migrations.
 */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    TEXT
}
