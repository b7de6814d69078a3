/*
 * Renders one detail block (a Slave) of a workflow node as a collapsible card: a title row with
 * icon, name, add button and arrow, and below it a list of item views. Subclasses override the
 * hook methods for the item view, loading, and the add and more actions. build() binds node, slave
 * and activity and registers with the observable; buildFinish() then calls load() and update(),
 * which redraws the list and notifies the SlaveChangeListener. Item edits and deletions come back
 * through SlaveItemChangeListener, and activity results through IWorkActivityObserver. build must
 * run before buildFinish, update or any callback, because they read node and slave.
 */
package com.altano.coreflow.workflow.core.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObserver;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.util.DrawableUtil;

import java.util.List;
import java.util.Random;

public class SlaveView extends LinearLayout implements IWorkActivityObserver, SlaveItemChangeListener {
    protected String tableId;
    protected String count;
    protected String datasourceTable;
    private SlaveChangeListener listener;
    public Node node;
    public Slave slave;
    public BaseActivity activity;
    /**
     * Each instance draws its three request codes independently, each in 0..65534, and
     * onActivityResult routes results by comparing against this instance's own values.
     */
    public final int REQ_CODE_ADD_SLAVE = new Random().nextInt(65535);
    public final int REQ_CODE_ADD_SLAVES = new Random().nextInt(65535);
    public final int REQ_CODE_SHOW_SLAVE_ITEMS = new Random().nextInt(65535);
    private RelativeLayout slaveTitleLayout;
    private DynamicIconTextView slaveIconTv;
    private TextView slaveNameTv;
    private View slaveArrowView;
    private TextView slaveAddTv;
    private LinearLayout slaveMainLayout;
    private View slaveLineView;
    private LinearLayout slaveListLayout;
    private TextView slaveMoreTv;
    /**
     * Passed unchanged to onAddItem on every add click; nothing shown here changes it from 1.
     */
    private int addType = 1;
    private IActivityObservable observable;
    /**
     * One shared params object for every item view added in canvasSlaveItem: full width, height
     * wrapping content.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public SlaveView(Context context) {
        super(context);
        init();
    }

    public SlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors call this, so the child views exist and their click handlers are set
     * before build() runs.
     */
    private void init() {
        inflate(getContext(), R.layout.view_slave, this);
        slaveTitleLayout = (RelativeLayout) findViewById(R.id.view_slave_titleLayout);
        slaveIconTv = (DynamicIconTextView) findViewById(R.id.view_slave_iconTv);
        slaveNameTv = (TextView) findViewById(R.id.view_slave_nameTv);
        slaveArrowView = findViewById(R.id.view_slave_arrow);
        slaveAddTv = (TextView) findViewById(R.id.view_slave_addTv);
        slaveMainLayout = (LinearLayout) findViewById(R.id.view_slave_mainLayout);
        slaveLineView = findViewById(R.id.view_slave_line);
        slaveListLayout = (LinearLayout) findViewById(R.id.view_slave_listLayout);
        slaveMoreTv = (TextView) findViewById(R.id.view_slave_moreTv);
        slaveTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the body: a GONE body is shown, and a VISIBLE or INVISIBLE one is
                // hidden.
                boolean isShow = slaveMainLayout.getVisibility() == View.GONE;
                setSlaveMainLayoutShow(isShow);
            }
        });
        slaveMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeated taps so onMoreItem is not fired twice for one gesture.
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }

                onMoreItem();
            }
        });
        slaveAddTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                onAddItem(v, addType);
            }
        });
    }

    /*************************** 以下是明细需要实现的方法和可供使用的参数 *****************************/
    /**
     * 返回明细类型
     */
    public String getType() {
        return "";
    }

    /**
     * 是不是仅限于添加
     */
    public boolean getIsAddOnly() {
        return false;
    }

    /**
     * 返回单个明细项视图
     */
    public SlaveItemView getSlaveItemView(Activity activity) {
        // With this null default, canvasSlaveItem throws on the first item and takes its catch
        // branch, leaving an empty, collapsed list.
        return null;
    }

    /**
     * 加载明细数据
     */
    public void load() {

    }

    /**
     * 添加按钮点击事件
     */
    public void onAddItem(View v, int addType) {

    }

    /**
     * 获取更多的事件
     */
    public void onMoreItem() {

    }


    /*************************** 以下是明细需要使用的方法 *****************************/
    public void showMoreSlaveItem() {
        slaveMoreTv.setVisibility(View.VISIBLE);
    }

    public void hideMoreSlaveItem() {
        slaveMoreTv.setVisibility(View.GONE);
    }


    public void setSlaveItemChangeListener(SlaveChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The observer is registered before the null check, so even a null slave leaves this view
     * receiving activity results.
     */
    public void build(Node node, Slave slave, Activity activity, IActivityObservable observable) {
        this.node = node;
        this.slave = slave;
        this.activity = (BaseActivity) activity;
        this.observable = observable;
        this.observable.addObserver(this);
        if (slave == null) {
            return;
        }
        // "slave" and "associate" types get the fixed "uorder" icon in blue; all others get a 3dp
        // rounded background in slave.color, or head_bg when that is empty, plus slave.childIcon.
        boolean flag = "slave".equals(slave.slaveType) || "associate".equals(slave.slaveType);
        if (flag) {
            slaveIconTv.setIconWithColor("uorder", 18, "#4680ff");
        } else {
            int radius = DensityUtil.dip2px(slaveIconTv.getContext(), 3);
            int defaultColor = getResources().getColor(R.color.head_bg);
            if (TextUtils.isEmpty(slave.color)) {
                slaveIconTv.setBackgroundDrawable(DrawableUtil.createDrawable(defaultColor, radius));
            } else {
                slaveIconTv.setBackgroundDrawable(DrawableUtil.createDrawable(slave.color, radius));
            }
            slaveIconTv.setIcon(slave.childIcon, 18);
        }
        slaveNameTv.setText(slave.slaveName);
        // Only the current node shows the add button, and only when slave.isAdd; the body is
        // likewise expanded only on the current node.
        if (node.is_current_node) {
            slaveAddTv.setVisibility(slave.isAdd ? View.VISIBLE : View.GONE);
        } else {
            slaveAddTv.setVisibility(View.GONE);
        }
        setSlaveMainLayoutShow(node.is_current_node);
    }

    private void setSlaveMainLayoutShow(boolean show) {
        if (show) {
            slaveMainLayout.setVisibility(VISIBLE);
            slaveArrowView.setBackgroundResource(R.drawable.info_block_more);
        } else {
            slaveMainLayout.setVisibility(View.GONE);
            slaveArrowView.setBackgroundResource(R.drawable.info_block_more_right);
        }
        // The divider appears only when the body is expanded and at least one list child is
        // visible.
        slaveLineView.setVisibility(show && hasChildViewVisible() ? VISIBLE : GONE);
    }

    /**
     * 明细项的子项是否有可显示的项目
     */
    private boolean hasChildViewVisible() {
        // Returns at the first VISIBLE child; with no children it returns false.
        int childCount = slaveListLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (slaveListLayout.getChildAt(i).getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the list from scratch. For each SlaveItem it gets a new view from getSlaveItemView,
     * resets it with this block's context, sets the show fields, registers this view as its
     * listener, adds it, and then builds it. Any exception clears the list and collapses the body.
     * Success always expands the body, even with no items.
     */
    private void canvasSlaveItem() {
        try {
            slaveListLayout.removeAllViews();
            List<SlaveItem> slaveItems = slave.slaveItems;
            if (!(slaveItems == null || slaveItems.isEmpty())) {
                int size = slaveItems.size();
                for (int i = 0; i < size; i++) {
                    SlaveItemView slaveItemView = getSlaveItemView(activity);
                    slaveItemView.reset(activity, node, slave, slaveItems.get(i), observable);
                    slaveItemView.setFieldList(slave.showFields);
                    slaveItemView.setSlaveItemChangeListener(this);
                    slaveListLayout.addView(slaveItemView, params);
                    slaveItemView.build();
                }
            }
            // Expanding after the children are added also recomputes the divider from their
            // visibility.
            setSlaveMainLayoutShow(true);
        } catch (Exception e) {
            e.printStackTrace();
            slaveListLayout.removeAllViews();
            setSlaveMainLayoutShow(false);
        }
    }

    public void buildFinish() {
        // load() runs before update(), so the first drawing uses whatever load has put into
        // slave.slaveItems by then.
        load();
        update();
    }

    public void update() {
        canvasSlaveItem();
        mathWithSlave();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. For a single add, "associate" slaves or a "workflow"
        // childType refresh at once. Other types refresh only when SlaveBigDataCache holds a Slave
        // under this request code whose slaveId equals this slave's, so a result stored for
        // another block is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_ADD_SLAVE) {
                if ("slave".equals(slave.slaveType)) {
                    Slave slave = SlaveBigDataCache.getInstance().getSlave(REQ_CODE_ADD_SLAVE);
                    if (slave != null && slave.slaveId.equals(this.slave.slaveId)) {
                        refreshAfterAdd();
                    }
                } else if ("associate".equals(slave.slaveType)) {
                    refreshAfterAdd();
                } else if ("workflow".equals(slave.childType)) {
                    refreshAfterAdd();
                } else {
                    Slave slave = SlaveBigDataCache.getInstance().getSlave(REQ_CODE_ADD_SLAVE);
                    if (slave != null && slave.slaveId.equals(this.slave.slaveId)) {
                        refreshAfterAdd();
                    }
                }
            } else if (requestCode == REQ_CODE_ADD_SLAVES) {
                // 添加多个明细项
                refreshAfterAdd();
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_SHOW_SLAVE_ITEMS) {
                // Returning from the item list only reloads; the listener is not notified.
                load();
            }
        }
    }

    private void mathWithSlave() {
        // The listener hears of the totals only on the current node with at least one item; the
        // null item stands for the whole slave.
        if (node.is_current_node && slave.slaveItems != null && slave.slaveItems.size() > 0) {
            MathChange(slave, null);
        }
    }

    /**
     * 通知监听器明细项发生变化
     */
    private void MathChange(Slave slave, SlaveItem slaveItem) {
        // With no listener set, the change is silently dropped.
        if (listener != null) {
            listener.receiverSlaveAddItem(slave, slaveItem);
        }
    }

    @Override
    public void notifyDeleteSlaveItem(SlaveItem slaveItem) {
        if (slave.slaveItems == null) {
            return;
        }
        if (slave.slaveItems.size() == 0) {
            return;
        }
        slave.slaveItems.remove(slaveItem);
        canvasSlaveItem();
        MathChange(slave, slaveItem);
        listener.notifyNextUserChangeWithSlave(slave);
    }

    @Override
    public void notifyModifySlaveItem(SlaveItem slaveItem) {
        refreshAfterAdd();
    }

    /**
     * 添加修改明细项之后，重绘UI和重新计算逻辑
     */
    private void refreshAfterAdd() {
        // The order is fixed: the next-user update first, then the recalculation notice with a
        // null item, then load(). A listener must be set before this runs.
        listener.notifyNextUserChangeWithSlave(slave);
        MathChange(slave, null);
        load();
    }
}
