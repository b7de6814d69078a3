package com.galveza.work_world.entity.core;

/**
 * 抽象 查删条改。传入一个T模型，通过调动操作接口完成目的，而具体 的事务执行由实现处理
 * T 为实体类型
 */
public interface AYSql<T> {
    /**
     * None of the operations take an argument; the model comes from the implementation.
     */
    String insert();

    T query();

    void delete();

    void update();

}
