package com.galveza.router.message.inter;

/**
 * 交给 MessageRouterClient 的任务：targetId 指定接收的 Target（为空或未注册时发给全部 Target），
 * delay 为通知前等待的毫秒数。
 */
public class Task {

    public String targetId;
    private long delay;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
