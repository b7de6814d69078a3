package com.example.wulianfunction.impl;

/**
 * 回调
 */
public interface IResponse {
}
