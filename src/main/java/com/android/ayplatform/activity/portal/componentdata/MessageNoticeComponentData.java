/*
 * Polls the message-notice list for this component on a java.util.Timer and stores the latest
 * non-empty batch in result for the view. loadFromUI cancels any previous timer, then schedules a
 * task that first runs after one second and then every ten minutes. Each run asks the portal
 * service for this component's notices and notifies the adapter row at the given position.
 * onComponentDestroy cancels the timer, so calls should pair a load with a destroy.
 */
package com.android.ayplatform.activity.portal.componentdata;

import android.content.Context;

import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.data.MessageNoticeData;
import com.android.ayplatform.activity.portal.data.MessageNoticeResult;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageNoticeComponentData extends BaseComponentData {
    private List<MessageNoticeResult> result = new ArrayList<>();

    /**
     * Both are owned by this object and replaced on every loadFromUI, so only one polling schedule
     * runs at a time.
     */
    private TimerTask timerTask;
    private Timer timer;

    public List<MessageNoticeResult> getResult() {
        return result;
    }

    public void setResult(List<MessageNoticeResult> result) {
        this.result = result;
    }

    @Override
    public void loadFromUI(final Context context, final PortalComponentAdapter adapter, final int position) {
        // Without this cancel, each reload would leave an earlier Timer thread still polling and
        // writing into result.
        resetTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The request is issued from the Timer's own background thread, not from the
                // thread that called loadFromUI.
                PortalServiceImpl.getMessageNoticeComponentData(getComponentId(),
                        1,
                        6,
                        new AyResponseCallback<MessageNoticeData>() {
                            @Override
                            public void onSuccess(MessageNoticeData messageNoticeData) {
                                super.onSuccess(messageNoticeData);
                                setState(2);
                                // An empty or missing response leaves the previous result in
                                // place, so the last messages stay shown while state is still set
                                // to 2.
                                if (messageNoticeData == null || messageNoticeData.getData() == null || messageNoticeData.getData().size() == 0) {
                                    // 无消息
                                    adapter.notifyItemChanged(position);
                                } else {
                                    // Replaces rather than appends, so result always holds only
                                    // the newest batch.
                                    if (!result.isEmpty()) result.clear();
                                    result.addAll(messageNoticeData.getData());
                                    adapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                super.onFail(e);
                                setState(3);
                                adapter.notifyItemChanged(position);
                            }
                        });
            }
        };
        timer = new Timer();
        // Delay 1000 ms, then period 10 * 60 * 1000 = 600000 ms, i.e. every ten minutes.
        timer.schedule(timerTask, 1000, 10 * 60 * 1000);
    }

    @Override
    public void onComponentDestroy() {
        super.onComponentDestroy();
        resetTimer();
    }

    /**
     * Safe to call when nothing is scheduled; it nulls both fields so a later loadFromUI starts
     * fresh.
     */
    private void resetTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
