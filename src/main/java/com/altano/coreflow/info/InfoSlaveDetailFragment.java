/*
 * Builds the read-only view of one slave-table row inside a pager page. onCreateView reads the row
 * from SlaveBigDataCache by the position in its arguments and registers the row's fields in
 * FlowCache. buildField then lays out one InfoBlockView per block and places each field's widget
 * into the block that lists it. Activity results the fragment receives are passed on to every
 * registered observer.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseFragment;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.datacenter.IDataCenter;
import com.altano.coreflow.datacenter.SlaveDetailDataCenter;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.info.view.InfoBlockView;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.models.FlowCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class InfoSlaveDetailFragment extends BaseFragment implements IWorkActivityObservable, InfoStatusListener {
   @BindView(R2.id.fragment_info_slave_detail_content)
   LinearLayout content;
   String slaveId;
   String slaveName;
   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
   /**
    * Receives every widget's data, math, relation and user-info change events; each built field is
    * also added to it.
    */
   private IDataCenter dataCenter;
   private SlaveItem data;
   List<InfoBlock> blocks = new ArrayList<>();

   @Override
   public void onCreateView(Bundle savedInstanceState) {
      setContentView(R.layout.fragment_info_slave_detail);
      ButterKnife.bind(this, getContentView());
      Bundle args = getArguments();
      int id = args.getInt("getSlaveItemId", 0);
      // The key is the pager position under which the activity cached this row just before
      // creating the fragment.
      data = SlaveBigDataCache.getInstance().getSlaveItem(id);
      slaveId = args.getString("slaveId");
      slaveName = args.getString("slaveName");
      blocks = args.getParcelableArrayList("block");
      // Done before buildField, which reads schemas from the same FlowCache.
      FlowCache.getInstance().putFieldList(data.fields, slaveId);
      dataCenter = new SlaveDetailDataCenter();
      buildField(getBaseActivity(), this, data, content);
   }

   public void buildField(Activity activity, IActivityObservable pageController, SlaveItem
         model, LinearLayout layout) {
      // Any exception is printed and swallowed, leaving whatever views were already added to the
      // layout.
      try {
         // No blocks or no fields leaves the layout empty.
         if (blocks == null || blocks.size() == 0) {
            return;
         }
         if (model.fields == null || model.fields.size() == 0) {
            return;
         }
         for (Field field : model.fields) {
            // Each field's schema is replaced by the cached one keyed "<schema id>_<slaveId>", and
            // the field is tagged with this table's id and title.
            field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + slaveId));
            field.table_id = slaveId;
            field.table_title = slaveName;
         }
         List<Field> fields = InfoDataUtils.sortByFormIndex(model.fields);
         boolean editable = isEditStatus();
         // Maps each field id a block lists to that block's view; a field listed by two blocks
         // ends up in the later one.
         Map<String, InfoBlockView> blockViewMap = new HashMap<>();
         for (InfoBlock block : blocks) {
            InfoBlockView infoBlockView = new InfoBlockView(activity);
            infoBlockView.buildBlock(block);
            infoBlockView.setShowLine(editable);
            List<Map> block_fields = block.getFields();
            if (block_fields != null && block_fields.size() > 0) {
               infoBlockView.setBlockTopEnabled(true);
               for (Map field : block_fields) {
                  blockViewMap.put(field.get("field").toString(), infoBlockView);
               }
            } else {
               infoBlockView.setBlockTopEnabled(false);
            }
            layout.addView(infoBlockView, params);
         }
         // Fields with no UI, no schema or schema type "system" are skipped; the rest are built
         // read-only and registered with dataCenter.
         for (Field field : fields) {
            AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
            if (ui != null) {
               if (field.getSchema() == null) {
                  continue;
               }
               if (field.getSchema().getType().trim().equals("system")) {
                  continue;
               }
               ui.setFieldDataChangeListener(dataCenter);
               ui.setMathDataChangeListener(dataCenter);
               ui.setFieldRelationChangeListener(dataCenter);
               ui.setUserInfoChangeListener(dataCenter);
               ui.isOnlyRead = true;
               dataCenter.add(field, ui);
               View view = ui.build(activity, pageController, layout, field);
               // A field that no block lists is still built but is not placed in any block view
               // here.
               if (blockViewMap.containsKey(field.getSchema().getId())) {
                  InfoBlockView blockView = blockViewMap.get(field.getSchema().getId());
                  ui.setBlockDisplayListener(blockView);
                  blockView.buildField(view);
               }
            }
         }
         // The map holds one entry per listed field, so a block listing three fields receives
         // onBlockDisplay three times.
         for (InfoBlockView value : blockViewMap.values()) {
            value.onBlockDisplay();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Observers are kept in push order and notified oldest first by index.
    */
   Stack<IActivityObserver> observers = new Stack<>();

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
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

   /**
    * Always false, so buildField turns the block separator lines off.
    */
   @Override
   public boolean isEditStatus() {
      return false;
   }
}
