/*
 * Registry contract: register ICall instances and retrieve one by its class, typed as that class.
 */
package com.android.ayplatform.entiy.core;

public interface IProvider {

    <T extends ICall> T getCall(Class<T> clazz);

    void register(ICall call);
}
