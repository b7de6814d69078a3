package com.galveza.work_world.entity;

import java.util.HashMap;

/**
 * 私有的数据结构Bean
 * 将键值对都存到该Bean
 */
public class AYMap<T> extends HashMap<String, T> {
}
