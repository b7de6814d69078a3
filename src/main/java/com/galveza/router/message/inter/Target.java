package com.galveza.router.message.inter;

/**
 * 任务的接收方：先由 Filter 处理，再由 Notify 通知。
 */
public interface Target {

    Filter getFilter();

    Notify getNotify();
}
