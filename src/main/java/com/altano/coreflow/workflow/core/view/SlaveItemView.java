/*
 * Shows one row of a slave table. reset binds the activity, node, slave and row item and registers
 * the view for activity results; a click goes to showSlaveItem. Results that carry this instance's
 * two request codes are turned into delete or modify notifications to the change listener. Edit
 * and delete permissions come from the row item's permission object and count as absent when it is
 * null.
 */
package com.altano.coreflow.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;

import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 明细
 */
public class SlaveItemView extends LinearLayout implements IActivityObserver, View.OnClickListener {

    /**
     * Each instance takes its own codes in 0..65534 from a shared counter. onActivityResult only
     * reacts to results carrying one of these two codes.
     */
    private static final AtomicInteger sNextRequestCode = new AtomicInteger();
    /**
     * Fields initialise in order, so one instance takes two consecutive codes; for example, a
     * counter at 6 gives modify 6 and show 7.
     */
    public final int REQ_CODE_MODIFY_SLAVE_ITEM = nextRequestCode();
    public final int REQ_CODE_SHOW_SLAVE_ITEM = nextRequestCode();

    private static int nextRequestCode() {
        // Masking the sign bit keeps the result non-negative after the counter wraps past
        // Integer.MAX_VALUE, so the modulo always yields 0..65534.
        return (sNextRequestCode.getAndIncrement() & Integer.MAX_VALUE) % 65535;
    }

    protected LinearLayout rootView;
    public BaseActivity activity;
    public Slave slave;
    public SlaveItem slaveItem;
    public SlaveItemChangeListener slaveItemChangeListener;
    public Node node;
    public List<String> fieldList;
    public int position;

    public SlaveItemView(Context context) {
        super(context);
        init(context);
    }

    public SlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SlaveItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor inflates the row layout and makes the whole row clickable.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_slave_item, this);
        rootView = (LinearLayout) findViewById(R.id.view_slave_item_root);
        setOnClickListener(this);
    }

    public void setSlaveItemChangeListener(SlaveItemChangeListener slaveItemChangeListener) {
        this.slaveItemChangeListener = slaveItemChangeListener;
    }

    /**
     * Must run before any click or result, since onActivityResult reads slave and slaveItem. Each
     * call adds this view as an observer of the given activity.
     */
    public void reset(Activity activity, Node node, Slave slave, SlaveItem slaveItem, IActivityObservable ativity) {
        this.activity = (BaseActivity) activity;
        this.slaveItem = slaveItem;
        this.node = node;
        this.slave = slave;
        ativity.addObserver(this);
    }

    @Override
    public void onClick(View v) {
        showSlaveItem();
    }

    public void build() {
    }

    public void showSlaveItem() {
    }

    /**
     * The more action is offered only when the item grants edit access.
     */
    public boolean showMore() {
        return hasEditOperate();
    }

    protected boolean hasEditOperate() {
        return slaveItem.slaveItemPermission != null && slaveItem.slaveItemPermission.access_edit;
    }

    protected boolean hasDeleteOperate() {
        return slaveItem.slaveItemPermission != null && slaveItem.slaveItemPermission.access_delete;
    }

    /**
     * Ignores results that are not RESULT_OK, and ignores codes other than its own two. For the
     * modify code, a true "delete" extra reports deletion; otherwise, even with no data,
     * modification is reported. For the show code, workflow children always report modification.
     * Other children report deletion when operate is "delete", modification when hasModify is
     * true, and nothing when data is null. The listener must be set before any result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM) {
                if (data != null) {
                    boolean delete = data.getBooleanExtra("delete", false);
                    if (delete) {
                        slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                        return;
                    }
                }
                slaveItemChangeListener.notifyModifySlaveItem(slaveItem);
            } else if (requestCode == REQ_CODE_SHOW_SLAVE_ITEM) {
                if ("workflow".equals(slave.childType)) {
                    slaveItemChangeListener.notifyModifySlaveItem(slaveItem);
                } else {
                    if (data != null) {
                        String operate = data.getStringExtra("operate");
                        if (!TextUtils.isEmpty(operate) && "delete".equals(operate)) {
                            slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                            return;
                        }
                        boolean hasModify = data.getBooleanExtra("hasModify", false);
                        if (hasModify) {
                            slaveItemChangeListener.notifyModifySlaveItem(slaveItem);
                        }
                    }
                }
            }
        }
    }

    public void setFieldList(List<String> fieldList) {
        this.fieldList = fieldList;
    }

}
