/*
 * A bound service that checks every two seconds, on a background thread, whether the app's main
 * process is in the foreground, and keeps the latest answer in state. A change from background (0)
 * to foreground (1) triggers getCurrentPoc. That method looks for a task whose top and base
 * activities both belong to this package; if the current activity is a BaseActivity with a gesture
 * password, it calls loadGestureActivity. The thread starts in onBind and runs until onDestroy
 * sets isStop. Clients reach the service object through MyBinder.
 */
package com.android.ayplatform.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.ayplatform.activity.BaseActivity;
import com.galveza.baseview.AppManager;

import java.util.List;

public class AppStatusService extends Service {

    private static final String TAG = "AppStatusService";
    private ActivityManager activityManager;
    /**
     * Created once per service instance, so every bind hands back the same binder.
     */
    private MyBinder myBinder = new MyBinder();
    /**
     * Volatile so that the polling thread sees the stop flag written by onDestroy on the main
     * thread.
     */
    private volatile boolean isStop = false;
    /**
     * Starting at 1 means the first poll does not trigger the check when the app is already in
     * front; only a later change from 0 to 1 does.
     */
    private int state = 1; // 初始值是在前台，0:在后台
    private String packageName;

    public AppStatusService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageName = getPackageName();

        // 每2秒检查一次应用是否在前台
        new Thread() {
            @Override
            public void run() {
                try {
                    while (!isStop) {
                        // The sleep comes before the check, so the first result arrives two
                        // seconds after binding; an interrupt ends the loop through the catch.
                        Thread.sleep(2000);
                        if (isAppOnForeground()) {
                            notifyChange(1);
                        } else {
                            notifyChange(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
        return myBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isStop = true;
    }

    private void notifyChange(int s) {
        // Worked trace: polls of 1, 0, 0, 1 leave state at 1 and call getCurrentPoc once, at the
        // last poll.
        if (this.state == 0 && s == 1) {
            this.state = s;
            getCurrentPoc();
        } else {
            this.state = s;
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    private boolean isAppOnForeground() {
        boolean isOnForeground = false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process whose name equals the package name counts, so the app's other
                // named processes never report foreground.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isOnForeground = true;
                    break;
                }
            }
        }
        return isOnForeground;
    }

    private void getCurrentPoc() {
        // Scans up to 100 tasks, and the first task whose top and base activities both belong to
        // this package wins.
        List<ActivityManager.RunningTaskInfo> infos = activityManager.getRunningTasks(100);
        ComponentName appTopActivity = null;
        for (ActivityManager.RunningTaskInfo info : infos) {
            System.out.println("topActivity:" + info.topActivity.getPackageName() + "  baseActivity:" + info.baseActivity.getPackageName());
            if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)) {
                appTopActivity = info.topActivity;
                break;
            }
        }

        // Only a current activity that is a BaseActivity is checked for a gesture password.
        Object current = AppManager.getAppManager().currentActivity();
        BaseActivity curractivity = current instanceof BaseActivity ? (BaseActivity) current : null;
        if (appTopActivity != null && curractivity != null && curractivity.hasGesturePwd()) {
            loadGestureActivity();
        }
    }

    private void loadGestureActivity() {
    }

    public class MyBinder extends Binder {
        /**
         * Lets a bound client call the running service instance directly.
         */
        public AppStatusService getService() {
            return AppStatusService.this;
        }
    }

}
