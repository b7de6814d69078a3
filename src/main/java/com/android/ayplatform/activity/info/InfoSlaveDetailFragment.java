/*
 * Shows one child record as read-only form fields grouped into blocks. onCreateView takes the
 * record from SlaveBigDataCache by an integer id from the arguments and registers its fields in
 * FlowCache under slaveId. buildField then makes one InfoBlockView per block and one UI per field,
 * placing each field's view in the block that lists its schema id. Each field UI reports five
 * kinds of change back to this fragment, whose receiver methods pass the change on to the other
 * field UIs held in dispatch. Activity results go to the observers registered through addObserver.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.info.view.InfoBlockView;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.DateTimeUI;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.provider.NumberUI;
import com.android.ayplatform.activity.workflow.core.provider.StringUI;
import com.android.ayplatform.activity.workflow.core.provider.UserInfoUI;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class InfoSlaveDetailFragment extends BaseFragment implements IWorkActivityObservable, FieldDataChangeListener, MathDataChangeListener,
        FieldRelationChangeListener, FieldDataFromFormListener, UserInfoChangeListener, InfoStatusListener {
    @BindView(R.id.fragment_info_slave_detail_content)
    LinearLayout content;
    private SlaveItem data;
    String slaveId;
    String slaveName;
    /**
     * Full width and wrap-content height (-1 and -2 are the platform's MATCH_PARENT and
     * WRAP_CONTENT), used for every block view added in buildField.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    List<InfoBlock> blocks = new ArrayList<>();


    /**
     * Although this is a Stack, notifyAllObserver reads it by index from 0, so observers are told
     * in the order they were added.
     */
    Stack<IActivityObserver> observers = new Stack<>();
    /**
     * Holds each displayed field and its UI. It is filled only in buildField, and every receiver
     * method walks it to find targets.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<>();


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info_slave_detail);
        ButterKnife.bind(this, getContentView());
        Bundle bundle = getArguments();
        // Falls back to 0 when the argument is absent.
        int getSlaveItemId = bundle.getInt("getSlaveItemId", 0);
        data = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
        slaveId = bundle.getString("slaveId");
        slaveName = bundle.getString("slaveName");
        blocks = bundle.getParcelableArrayList("block");
        // Registers the fields under slaveId before buildField, which reads each field's schema
        // back from FlowCache.
        FlowCache.getInstance().putFieldList(data.fields, slaveId);
        buildField(getBaseActivity(), this, data, content);

    }


    public void buildField(Activity activity, IActivityObservable mIWorkActiviyObservable, SlaveItem schema, LinearLayout fieldContainer) {
        try {
            // Nothing is built without both blocks and fields, because field views are only placed
            // inside blocks.
            if (blocks == null || blocks.size() == 0 || schema.fields == null || schema.fields.size() == 0) {
                return;
            }
            for (Field field : schema.fields) {
                // Replaces the schema with the cached one keyed "<schemaId>_<slaveId>", for
                // example "f1_s9" for schema f1 and slaveId s9. It also stamps the table id that
                // receiverFieldRelationChange compares.
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + slaveId));
                field.table_id = slaveId;
                field.table_title = slaveName;
            }
            // The sorted order sets the order in which fields are appended within each block.
            List<Field> list = InfoDataUtils.sortByFormIndex(schema.fields);
            // Always false in this class, so block separator lines stay hidden.
            boolean isInfoEdit = isEditStatus();

            //初始化排版器
            Map<String, InfoBlockView> blockFieldMap = new HashMap<>();
            for (InfoBlock block : blocks) {
                InfoBlockView infoBlockView = new InfoBlockView(activity);
                infoBlockView.buildBlock(block);
                infoBlockView.setShowLine(isInfoEdit);
                List<Map> tempList = block.getFields();
                // Only blocks that list fields enable their top part and enter the lookup map.
                if (tempList != null && tempList.size() > 0) {
                    infoBlockView.setBlockTopEnabled(true);
                    for (Map map : tempList) {
                        // A field id listed by two blocks ends up mapped to the later block,
                        // because put overwrites.
                        blockFieldMap.put(map.get("field").toString(), infoBlockView);
                    }
                } else {
                    infoBlockView.setBlockTopEnabled(false);
                }

                fieldContainer.addView(infoBlockView, params);
            }

            //排版
            for (Field field : list) {

                AbstractWorkUI workUI = WorkFlowFactory.createPosterUI(field);
                // Field types the factory has no UI for are skipped.
                if (workUI == null) continue;
                // Fields without a schema, or with type "system", get no UI and are not added to
                // dispatch.
                if (field.getSchema() == null || field.getSchema().getType().trim().equals("system"))
                    continue;
                workUI.setFieldDataChangeListener(this);
                workUI.setMathDataChangeListener(this);
                workUI.setFieldRelationChangeListener(this);
                workUI.setFieldDataFromFormListener(this);
                workUI.setUserInfoChangeListener(this);
                // Forced read-only whatever the field's own settings are.
                workUI.isOnlyRead = true;
                // Registered even when no block lists the field, so it still receives forwarded
                // changes although its view is given to no InfoBlockView.
                dispatch.put(field, workUI);
                View view = workUI.build(activity, mIWorkActiviyObservable, fieldContainer, field);
                if (blockFieldMap.containsKey(field.getSchema().getId())) {
                    InfoBlockView infoBlockView = blockFieldMap.get(field.getSchema().getId());
                    // The block listens to this UI's display changes.
                    workUI.setBlockDisplayListener(infoBlockView);
                    infoBlockView.buildField(view);
                }
            }

            Collection<InfoBlockView> values = blockFieldMap.values();
            for (InfoBlockView value : values) {
                // Runs once per listed field id, so a block listing three fields gets three calls.
                // Blocks that list no fields never get one.
                value.onBlockDisplay();
            }

        } catch (Exception e) {
            // An exception stops the build midway. Blocks already added stay on screen, and the
            // error is only printed.
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so that whichever observer started the request can handle it.
        notifyAllObserver(requestCode, resultCode, data);
    }


    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void receiverFieldChange(Field sField, String dFieldId) {
        Set<Field> set = dispatch.keySet();
        Iterator<Field> iterator = set.iterator();
        while (iterator.hasNext()) {
            Field mField = iterator.next();
            // The field that changed is not notified about itself.
            if (!mField.getSchema().getId().equals(sField.getSchema().getId())) {
                dispatch.get(mField).notifyFieldChange(sField);
            }
        }
    }

    @Override
    public void receiverMathChange(Field sField, Map<String, String> map) {
        Set<Field> set = dispatch.keySet();
        Iterator<Field> iterator = set.iterator();
        while (iterator.hasNext()) {
            Field mField = iterator.next();
            // Only fields whose id is a key in map are notified. With map {"a":"5"}, the field
            // with id a gets notifyMathChange(sField, "a", "5").
            if (!mField.getSchema().getId().equals(sField.getSchema().getId()) && map.containsKey(mField.getSchema().getId())) {
                dispatch.get(mField).notifyMathChange(sField, mField.getSchema().getId(), map.get(mField.getSchema().getId()));
            }
        }
    }

    @Override
    public void receiverFieldRelationChange(Field sField, List<String> dFieldList) {
        Set<Field> set = dispatch.keySet();
        Iterator<Field> iterator = set.iterator();
        while (iterator.hasNext()) {
            Field mField = iterator.next();
            // Only fields whose table id matches the source's are considered, and the source
            // itself is not excluded. A field is notified once for each time its id appears in
            // dFieldList.
            if (!mField.table_id.equals(sField.table_id)) continue;
            for (String mFieldId : dFieldList) {
                if (mField.getSchema().getId().equals(mFieldId)) {
                    dispatch.get(mField).notifyFieldRelationChange(sField);
                }
            }
        }
    }

    @Override
    public void receiverFormFieldChange(Field sField, String aggregations) {
        Set<Field> set = dispatch.keySet();
        Iterator<Field> iterator = set.iterator();
        while (iterator.hasNext()) {
            Field mField = iterator.next();
            // Only string, number and date-time field UIs take form aggregation changes.
            if (dispatch.get(mField) instanceof StringUI || dispatch.get(mField) instanceof NumberUI || dispatch.get(mField) instanceof DateTimeUI) {
                if (!mField.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(mField).notifyFormFieldChange(sField, aggregations);
                }
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String userId, String depId) {
        Set<Field> set = dispatch.keySet();
        Iterator<Field> iterator = set.iterator();
        while (iterator.hasNext()) {
            Field mField = iterator.next();
            // Only user-info field UIs are notified.
            if (dispatch.get(mField) instanceof UserInfoUI) {
                if (!mField.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(mField).notifyUserInfoChange(sField, userId, depId);
                }
            }
        }
    }

    @Override
    public boolean isEditStatus() {
        return false;
    }
}
