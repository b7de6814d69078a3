/*
 * Declares a generic insert, query, delete and update contract over an element type T.
 */
package com.android.ayplatform.entiy.core;

/**
 * 数据库操作封装接口，实现此接口可以集成数据库的增删改查方法
 */
public interface AYSql<T> {

    String insert();

    T query();

    void delete() ;

    void update();

}
