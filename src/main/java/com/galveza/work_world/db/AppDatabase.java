package com.galveza.work_world.db;

public class AppDatabase {
    public static final String NAME = "galveza";
    /**
     * Schema version of the "galveza" local database.
     */
    public static final int VERSION = 6;
}
