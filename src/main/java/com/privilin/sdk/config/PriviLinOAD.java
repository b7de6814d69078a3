/*
 * Starts OAD work on a beacon: upgrading from a file, setting the beacon's working mode, or
 * switching it into OAD mode. Each of the three start methods creates a new OADHelper. It then,
 * under lock, starts a background thread for its task only when no task is flagged as processing,
 * and returns whether it started one. The task objects receive this instance, which gives them
 * access to the package-visible oadHelper, callback and processing fields. disconnect clears the
 * flag and disconnects the helper.
 */
package com.privilin.sdk.config;

import android.content.Context;

import com.privilin.sdk.OADProcessCallback;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.SdkInitializer;

public class PriviLinOAD {
    private Context context;
    OADHelper oadHelper;

    OADProcessCallback callback;
    /**
     * Guards the check-and-set of processing, so two concurrent calls cannot both start a task.
     */
    private Object lock = new Object();
    boolean processing = false;
    private boolean ready = false;

    /**
     * 初始化
     *
     * @param context
     */
    public PriviLinOAD(Context context) {
        this.context = context;
        // SDK initialization runs here, once per instance and before any task can be started.
        SdkInitializer.init(context);
    }

    public void disconnect() {
        processing = false;
        // Throws NullPointerException if called before any start method has created oadHelper.
        oadHelper.disconnect();
    }

    /**
     * OAD升级
     *
     * @param beacon   被操作的SeekcyBeacon
     * @param filePath OAD升级文件地址
     */
    public boolean oadProcess(PriviLin beacon, String filePath) {
        boolean process = false;
        oadHelper = new OADHelper(context);
        // A false return means a task was still flagged as processing and no new thread was
        // started.
        synchronized (lock) {
            if (!processing) {
                processing = true;
                new Thread(new OADProcessTask(this, beacon, filePath)).start();
                process = true;
            }
        }
        return process;
    }

    /**
     * 设置beacon工作模式
     *
     * @param beacon 被操作的SeekcyBeacon
     * @param mode   工作模式参数
     */
    public boolean setBeaconMode(PriviLin beacon, String mode) {
        boolean process = false;
        oadHelper = new OADHelper(context);
        synchronized (lock) {
            if (!processing) {
                processing = true;
                new Thread(new BeaconModeSetter(this, beacon, mode)).start();
                process = true;
            }
        }
        return process;
    }

    /**
     * 设置OAD模式
     *
     * @param beacon   被操作的SeekcyBeacon
     * @param filePath OAD升级文件地址
     */
    public boolean setOADMode(PriviLin beacon, String filePath) {
        boolean isSetted = false;
        oadHelper = new OADHelper(context);
        synchronized (lock) {
            if (!processing) {
                processing = true;
                new Thread(new OADModeSetter(this, beacon, filePath)).start();
                isSetted = true;
            }
        }
        return isSetted;
    }

    /**
     * 设置OAD升级Callback
     *
     * @param callback 进度、状态回调
     */
    public void setOnOADProcessCallback(OADProcessCallback callback) {
        this.callback = callback;
    }
}
