package com.android.ayplatform.entiy;

import java.util.HashMap;

// 用于构造列表结构化
public class AYMap<T> extends HashMap<String, T> {
}
