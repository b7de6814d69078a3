/*
 * Renders one child table of a workflow node as a collapsible section: a title bar with icon,
 * name, arrow and add button above a list of SlaveItemView rows. build fills the header and
 * expands the section only for the current node; buildFinish then runs load and update. update
 * reconciles the rows with slave.slaveItems and, on the current node, reports the table to
 * SlaveChangeListener. Row changes come back through SlaveItemChangeListener and activity results
 * through onActivityResult, and both report to the listener and call load.
 */
package com.android.ayplatform.activity.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObserver;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.galveza.util.DrawableUtil;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;
import com.galveza.appcenter.utils.FontIconUtils;
import com.galveza.utils.DensityUtil;

import java.util.List;
import java.util.Random;

public class SlaveView extends LinearLayout implements IWorkActivityObserver, SlaveItemView.SlaveItemChangeListener {

    /**
     * Each instance draws its codes at random in 0..65534, and onActivityResult compares a
     * result's code against these three fields.
     */
    public final int REQ_CODE_ADD_SLAVE = new Random().nextInt(65535);
    public final int REQ_CODE_ADD_SLAVES = new Random().nextInt(65535);
    public final int REQ_CODE_SHOW_SLAVE_ITEMS = new Random().nextInt(65535);

    private RelativeLayout slaveTitleLayout;
    private IconTextView slaveIconTv;
    private TextView slaveNameTv;
    private View slaveArrowView;
    private TextView slaveAddTv;
    private LinearLayout slaveMainLayout;

    private View slaveLineView;
    private LinearLayout slaveListLayout;
    private TextView slaveMoreTv;
    private SlaveChangeListener listener;

    /**
     * One params object is shared by every added row: full width, with height taken from content.
     */
    private LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    public Slave slave;
    public Node node;

    public BaseActivity activity;
    private IActivityObservable observable;

    protected String count;
    protected String datasourceTable;
    protected String tableId;

    public String recordId = "";

    /**
     * Passed to onAddItem on each add tap; it stays 1 in this class.
     */
    private int addType = 1;

    public void onMoreItem() {

    }

    public void onAddItem(View v, int type) {

    }

    public boolean getIsAddOnly() {
        return false;
    }

    public void showMoreSlaveItem() {
        slaveMoreTv.setVisibility(VISIBLE);
    }

    public void hideMoreSlaveItem() {
        slaveMoreTv.setVisibility(GONE);
    }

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

    public SlaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.view_slave, this);
        initView();

    }

    private void initView() {
        slaveTitleLayout = (RelativeLayout) findViewById(R.id.view_slave_titleLayout);
        slaveIconTv = (IconTextView) findViewById(R.id.view_slave_iconTv);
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
                // The title bar toggles the list based on its current visibility.
                if (slaveMainLayout.getVisibility() == GONE) {
                    setSlaveMainLayoutShow(true);
                } else {
                    setSlaveMainLayoutShow(false);
                }
            }
        });
        slaveMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that Utils.isFastDoubleClick flags are dropped, so a quick double tap does
                // not run the action twice.
                if (!Utils.isFastDoubleClick()) {
                    onMoreItem();
                }
            }
        });

        slaveAddTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    onAddItem(v, addType);
                }
            }
        });
    }

    public void setSlaveItemChangeListener(SlaveChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The activity must be a BaseActivity because of the cast. Registration with the observable
     * happens before the null check, so a null slave still registers but leaves the header unset.
     */
    public void build(Node node, Slave slave, Activity activity, IActivityObservable observable) {
        this.node = node;
        this.slave = slave;
        this.activity = (BaseActivity) activity;
        this.observable = observable;
        observable.addObserver(this);
        if (slave == null) return;
        int radius = DensityUtil.dip2px(slaveIconTv.getContext(), 3);
        int color = getResources().getColor(R.color.head_bg);
        slaveIconTv.setBackgroundDrawable(DrawableUtil.createDrawable(color, radius));

        // A table with a child app id uses its own icon; otherwise the "uorder" font icon is used.
        if (!TextUtils.isEmpty(slave.childAppId)) {
            FontIconUtils.setIconText(slaveIconTv, slave.childIcon);
        } else {
            slaveIconTv.setText(FontIconUtil.getInstance().getIcon("uorder"));
        }
        slaveNameTv.setText(slave.slaveName);

        // Adding is offered only on the current node, and there only when the table allows it.
        if (node.is_current_node) {
            slaveAddTv.setVisibility(slave.isAdd ? View.VISIBLE : View.GONE);
        } else {
            slaveAddTv.setVisibility(View.GONE);
        }

        //当前节点展开，否则收起
        setSlaveMainLayoutShow(node.is_current_node);
    }

    /**
     * 控制列表展开收起
     */
    private void setSlaveMainLayoutShow(boolean show) {
        if (show) {
            slaveMainLayout.setVisibility(VISIBLE);
            slaveArrowView.setBackgroundResource(R.drawable.info_block_more);
        } else {
            slaveMainLayout.setVisibility(GONE);
            slaveArrowView.setBackgroundResource(R.drawable.info_block_more_right);
        }
        // The divider shows only when the list is expanded and at least one row is visible;
        // expanded with every row GONE still hides it.
        slaveLineView.setVisibility(!show || !hasChildViewVisible() ? GONE : VISIBLE);
    }

    /**
     * 判断是否有子项View处于可见状态
     *
     * @return true其中有一个或多个可见，false全部消失
     */
    private boolean hasChildViewVisible() {
        boolean visible = false;
        for (int i = 0, size = slaveListLayout.getChildCount(); i < size; i++) {
            if (slaveListLayout.getChildAt(i).getVisibility() == VISIBLE) {
                visible = true;
                break;
            }
        }
        return visible;
    }

    /**
     * 绘制字表子项
     */
    private void canvasSlaveItem() {
        // On any exception the list is cleared and collapsed, so a failure leaves an empty section
        // rather than partial rows.
        try {
            // 没有字表数据时清空
            if (slave.slaveItems == null || slave.slaveItems.size() == 0) {
                slaveListLayout.removeAllViews();
                setSlaveMainLayoutShow(false);
                return;
            }
            List<SlaveItem> slaveItemList = slave.slaveItems;
            int size = slaveItemList.size();
            // 现有的SlaveItemView数量（根据实际情况增删复用）
            int oldViewCount = slaveListLayout.getChildCount();
            if (oldViewCount == 0) {
                for (int i = 0; i < size; i++) {
                    // 生成的字表View添加到调用者中
                    SlaveItemView slaveItemView = getSlaveItemView(activity, node, slave, slaveItemList.get(i), observable);
                    // The field list and listener must be set before build, since build reads the
                    // ids and later results are forwarded through the listener.
                    slaveItemView.setFieldList(slave.showFields);
                    slaveItemView.setSlaveItemChangeListener(this);
                    slaveListLayout.addView(slaveItemView, params);
                    slaveItemView.build();
                }
            } else if (oldViewCount > size) {
                // 现有的多于将要添加的，复用后多余的移除
                for (int i = 0; i < size; i++) {
                    SlaveItemView siv = (SlaveItemView) slaveListLayout.getChildAt(i);
                    siv.reset(activity, node, slave, slaveItemList.get(i), observable);
                    siv.setFieldList(slave.showFields);
                    siv.setSlaveItemChangeListener(this);
                    siv.build();
                }
                for (int i = oldViewCount - 1; i >= size; i--) {
                    slaveListLayout.removeViewAt(i);
                }
            } else {
                for (int i = 0; i < oldViewCount; i++) {
                    SlaveItemView siv = (SlaveItemView) slaveListLayout.getChildAt(i);
                    siv.reset(activity, node,slave, slaveItemList.get(i), observable);
                    siv.setFieldList(slave.showFields);
                    siv.setSlaveItemChangeListener(this);
                    siv.build();
                }
                if (oldViewCount != size) {
                    for (int i = oldViewCount; i < size; i++) {
                        SlaveItemView slaveItemView = getSlaveItemView(activity,node, slave, slaveItemList.get(i), observable);
                        slaveItemView.setFieldList(slave.showFields);
                        slaveItemView.setSlaveItemChangeListener(this);
                        slaveListLayout.addView(slaveItemView, params);
                        slaveItemView.build();
                    }
                }
            }
            // Having records expands the section even on a node that build collapsed.
            setSlaveMainLayoutShow(true);
        } catch (Exception e) {
            e.printStackTrace();
            slaveListLayout.removeAllViews();
            setSlaveMainLayoutShow(false);
        }
    }

    /**
     * Returns null here; canvasSlaveItem then fails on the null row, and its catch leaves the
     * section empty and collapsed.
     */
    public SlaveItemView getSlaveItemView(Activity activity, Node node, Slave slave, SlaveItem slaveItem, IActivityObservable observable) {
        return null;
    }

    /**
     * Called after build: load runs first, then update draws the rows and reports the table.
     */
    public void buildFinish() {
        load();
        update();
    }

    public void load() {

    }

    public void update() {
        canvasSlaveItem();
        mathWithSlave();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the three codes are checked in separate ifs rather than
        // an else-if chain.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_ADD_SLAVE) {
                if ("workflow".equals(slave.childType)) {//工作流子表
                    // A workflow child table reports and reloads without consulting any cached
                    // data.
                    listener.notifyNextUserChangeWithSlave(slave);
                    MathChange(slave, null);
                    load();
                } else {
                    // For a built-in table the added data is looked up in SlaveBigDataCache by
                    // this request code, and is acted on only when its slaveId equals this
                    // table's.
                    Slave tempslave = SlaveBigDataCache.getInstance().getSlave(REQ_CODE_ADD_SLAVE);
                    if (tempslave != null) {
                        if (tempslave.slaveId.equals(slave.slaveId)) {
                            listener.notifyNextUserChangeWithSlave(slave);
                            MathChange(slave, null);
                            load();
                        }
                    }
                }

            }
            if (requestCode == REQ_CODE_ADD_SLAVES) {
                listener.notifyNextUserChangeWithSlave(slave);
                MathChange(slave, null);
                load();
            }
            if (requestCode == REQ_CODE_SHOW_SLAVE_ITEMS) {
                load();
            }
        }
    }

    /**
     * Reports only on the current node and only when records exist, passing null as the item.
     */
    private void mathWithSlave() {
        if (node.is_current_node) {
            if (slave.slaveItems != null) {
                if (slave.slaveItems.size() > 0)
                    MathChange(slave, null);
            }
        }
    }

    public String getType() {
        return "";
    }

    private void MathChange(Slave slave, SlaveItem slaveItem) {
        // Checks the listener for null, unlike the direct notifyNextUserChangeWithSlave calls,
        // which need the listener already set.
        if (listener != null) {
            listener.receiverSlaveAddItem(slave, slaveItem);
        }
    }

    @Override
    public void notifyDeleteSlaveItem(SlaveItem slaveItem) {
        // Returns early on a null or empty list; otherwise it removes the record from the slave's
        // list using equals, redraws the rows, and reports the removed item.
        if (slave.slaveItems == null || slave.slaveItems.size() == 0) return;

        slave.slaveItems.remove(slaveItem);
        canvasSlaveItem();
        MathChange(slave, slaveItem);
        listener.notifyNextUserChangeWithSlave(slave);
    }

    @Override
    public void notifyModifySlaveItem(SlaveItem item) {
        // Reports the modified item and then calls load; the rows are not redrawn here.
        MathChange(slave, item);
        listener.notifyNextUserChangeWithSlave(slave);
        load();
    }

    public interface SlaveChangeListener {
        /**
         * item is the changed record, or null when the whole table is reported, as in
         * mathWithSlave and onActivityResult.
         */
        void receiverSlaveAddItem(Slave slave, SlaveItem item);

        void notifyNextUserChangeWithSlave(Slave slave);
    }

}
