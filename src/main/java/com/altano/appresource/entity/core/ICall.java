package com.altano.appresource.entity.core;

/**
 * 可由 IProvider 登记和按类型取回的调用对象（标记接口）。
 */
public interface ICall {
}
