package com.galveza.work_world.entity.core;

/**
 * 提供者仓库抽象
 */
public interface IProvider {
    /**
     *  注册提供者
     * @param t 提供者实例
     */
    void register(ICall t);

    /**
     * 获取提供者实例
     * @param interfaceType 提供者接口类型
     * @param <T> 提供者接口类型
     * @return 提供者
     */
    <T extends ICall> T getCall(Class<T> interfaceType);

}
