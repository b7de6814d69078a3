/*
 * Routes Task objects from any thread to registered Targets through a bounded queue that one
 * worker thread drains. The worker takes tasks one at a time and looks up the Target by the task's
 * targetId. When no Target is found, it hands the task to every registered Target. For each
 * Target, the filter runs on the worker thread, and its return value goes to the Target's notify.
 * The notify is posted, with the task's delay, to the Handler created with the client, so
 * notifications run on the thread that first called getInstance. open and shutDown set the flag
 * that the worker loop checks.
 */
package com.galveza.router.message;

import android.os.Handler;

import com.galveza.router.message.inter.Notify;
import com.galveza.router.message.inter.Target;
import com.galveza.router.message.inter.Task;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MessageRouterClient {
    public static MessageRouterClient client;
    //当前完成任务线程状态（是否允许MessageRouterClient accept Task工作。
    public volatile boolean isWork = true;
    //任务阻塞队列
    private BlockingQueue<Task> queue = new ArrayBlockingQueue<Task>(50);
    // 注册集合
    private Map<String, Target> targetMap = Collections.synchronizedMap(new HashMap<String, Target>());
    //完成任务线程
    private WorkThread thread = new WorkThread();
    //用于定时配置所需的Handler
    private Handler handler = new Handler();

    /**
     * Each new client starts its worker at once, so tasks are processed as soon as they are
     * queued.
     */
    private MessageRouterClient() {
        thread.start();
    }

    /**
     * 功能描述:获取单例
     * @return 返回一个Client实例
     */
    public static MessageRouterClient getInstance() {
        if (client == null) client = new MessageRouterClient();
        return client;
    }

    /**
     * 功能描述:注册一个Target
     * @param target
     * @return the id the target is registered under
     */
    public String registerTarget(Target target) {
        // The current time in milliseconds is the key; a suffix keeps registrations in the same
        // millisecond under separate keys.
        String baseId = Calendar.getInstance().getTimeInMillis() + "";
        // Holding the map's own lock makes the check and the put one step, so two registrations
        // cannot claim the same key.
        synchronized (targetMap) {
            String targetId = baseId;
            // Example: if keys T and T_1 are both taken, the loop tries T_1 and then T_2, and
            // registers under T_2.
            for (int i = 1; targetMap.containsKey(targetId); i++) targetId = baseId + "_" + i;
            targetMap.put(targetId, target);
            return targetId;
        }
    }

    public Target getTarget(String targetId) {
        return targetMap.get(targetId);
    }

    public void removeTarget(Target target) {
        if (targetMap.containsValue(target)) {
            // values().remove drops only the first entry mapped to this target; a target
            // registered under several ids keeps the others.
            targetMap.values().remove(target);
        }

    }

    /**
     * 功能描述:清空所有注册的Target
     */
    public void removeAllTarget() {
        if (targetMap != null) targetMap.clear();
    }

    /**
     * 功能描述:打开MessageRouterClient以允许接受任务。
     */
    public void open() {
        isWork = true;
        // A worker that has ended after shutDown is replaced. One still running is kept, because
        // it rechecks isWork only after its next task.
        if (!thread.isAlive()) {
            thread = new WorkThread();
            thread.start();
        }
    }

    /**
     * 功能描述:关闭MessageRouterClient不再允许接受任务。
     */
    public void shutDown() {
        // isWork is only checked between tasks. The worker ends after it takes the next task, and
        // open() starts a new one if it has ended.
        isWork = false;
        removeAllTarget();
    }

    /**
     * 功能描述:发送任务
     * @param task
     */
    public void sendMessage(Task task) {
        try {
            // put blocks while the queue already holds 50 tasks. If the wait is interrupted, the
            // exception is printed and the task is dropped.
            queue.put(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述:发送任务，直达目的Target。
     * @param task
     * @param target
     */
    public void sendMessage(Task task, Target target) {
        try {
            // This binding stays in the map after the task is handled.
            targetMap.put(task.targetId, target);//通过HashMap的特性替换同一targetId的Target。
            queue.put(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理过滤器切面
    private Object AopProc(Task task, Target target) {
        // Returns null when there is no filter, and that null is what notify receives.
        if (target == null || target.getFilter() == null) return null;
        return target.getFilter().invoke(task);
    }

    // 通知通知切面
    private void NotifyProc(final Task task, Target target, final Object notifyObj) {
        final Notify notify = target.getNotify();
        // The notify runs on the Handler's thread after task.getDelay() milliseconds, not on the
        // worker thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notify.notify(notifyObj, task);
            }
        }, task.getDelay());
    }

    // 任务处理
    private void handlerTask(Task task) {
        if (task == null) return;
        Target target = targetMap.get(task.targetId);
        // No target is registered under this id, so the task is broadcast to every target. The
        // loop uses a copy taken under the map's lock, so registrations made during the loop
        // cannot disturb the iteration.
        if (target == null) {
            Map<String, Target> snapshot;
            synchronized (targetMap) {
                snapshot = new HashMap<>(targetMap);
            }
            Iterator<String> it = snapshot.keySet().iterator();
            while (it.hasNext()) {
                Target t = snapshot.get(it.next());
                Object obj = AopProc(task, t);
                if (t != null && t.getNotify() != null) NotifyProc(task, t, obj);
            }
        } else {

            // With no filter, the notify receives null.
            Object notifyObj = null;
            if(target.getFilter()!=null){
                notifyObj = AopProc(task, target);
            }
            if(target.getNotify()!=null) {
                NotifyProc(task, target, notifyObj);
            }
        }
    }

    //工作者线程内部类，完成任务
    class WorkThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isWork) {
                try {
                    Task task = queue.take();
                    // The 100 ms pause after each take limits processing to about ten tasks per
                    // second.
                    sleep(100);
                    if (task != null) {
                        handlerTask(task);
                    }
                } catch (Exception e) {
                    // An exception from a task is printed and the loop moves on to the next task.
                    e.printStackTrace();
                }
            }
        }
    }

}
