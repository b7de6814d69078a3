package com.altano.appresource.entity.core;

/**
 * 按类型登记、取回 ICall 实现。
 */
public interface IProvider {

    <T extends ICall> T getCall(Class<T> clazz);

    void register(ICall call);
}
