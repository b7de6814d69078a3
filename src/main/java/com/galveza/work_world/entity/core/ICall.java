package com.galveza.work_world.entity.core;

/**
 * 服务调用者标记接口。
 */
public interface ICall {

}
