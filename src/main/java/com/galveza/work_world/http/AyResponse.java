package com.galveza.work_world.http;

/**
 * 网络响应实体类
 * status 响应码
 * msg 对响应码的说明
 * result 具体数据对象
 */
public class AyResponse<T> {
    /**
     * The success value of status depends on the endpoint; see AyResponseCode.
     */
    public T result;
    public String msg;
    public int status;

}
