package com.android.ayplatform.activity.workbench.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class WorkBenchModuleNewsIStartedItemView_ViewBinding implements Unbinder {
  /**
   * Host whose fields are filled; set by the constructor and reset to null by unbind(), which also
   * marks the binding as used.
   */
  private WorkBenchModuleNewsIStartedItemView target;

  /**
   * Binds a view against itself, so ids are looked up in the host's own inflated children.
   */
  @UiThread
  public WorkBenchModuleNewsIStartedItemView_ViewBinding(
      WorkBenchModuleNewsIStartedItemView target) {
    this(target, target);
  }

  /**
   * source is the root searched for every id. Each lookup below must succeed, or construction
   * stops partway with the earlier fields already assigned.
   */
  @UiThread
  public WorkBenchModuleNewsIStartedItemView_ViewBinding(WorkBenchModuleNewsIStartedItemView target,
      View source) {
    // Stored before any lookup so unbind() has a target to clear.
    this.target = target;

    // Utils.findRequiredViewAsType finds the id under source and casts it to the given class. If
    // the id is absent or the view has another type, it throws IllegalStateException, and the
    // quoted "field '...'" text names the field in that message.
    target.itemWorkBenchNewsCountBag = Utils.findRequiredViewAsType(source,
        R.id.item_workbench_istarted_news_count_bag, "field 'itemWorkBenchNewsCountBag'",
        RelativeLayout.class);
    // Count text shown inside the badge layout bound just above.
    target.itemWorkBenchNewsCount = Utils.findRequiredViewAsType(source,
        R.id.item_workbench_istarted_news_count, "field 'itemWorkBenchNewsCount'", TextView.class);
    // Image and its background layout are bound as two separate fields.
    target.workbenchModuleIStartedImg = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_img, "field 'workbenchModuleIStartedImg'",
        ImageView.class);
    target.workbenchModuleIStartedImgBg = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_img_bg, "field 'workbenchModuleIStartedImgBg'",
        RelativeLayout.class);
    target.itemWorkbenchModuleIStartedType = Utils.findRequiredViewAsType(source,
        R.id.item_workbench_module_i_started_type, "field 'itemWorkbenchModuleIStartedType'",
        TextView.class);
    // The arrow is a TextView, not an ImageView, so the layout must use a TextView for this id or
    // the cast check fails.
    target.itemWorkbenchModuleIStartedArrow = Utils.findRequiredViewAsType(source,
        R.id.item_workbench_module_i_started_arrow, "field 'itemWorkbenchModuleIStartedArrow'",
        TextView.class);
    // "See more" container, a RelativeLayout.
    target.itemWorkbenchModuleIStartedSeeMoreLayout = Utils.findRequiredViewAsType(source,
        R.id.item_workbench_module_i_started_see_more_layout, "field 'itemWorkbenchModuleIStartedSeeMoreLayout'",
        RelativeLayout.class);
    target.workbenchModuleIStartedHeadBg = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_head_bg, "field 'workbenchModuleIStartedHeadBg'",
        RelativeLayout.class);
    // Header layout, distinct from the header background bound just before it.
    target.workbenchModuleIStartedHeadLayout = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_head_layout, "field 'workbenchModuleIStartedHeadLayout'",RelativeLayout.class);
    // Row 1 starts here: five TextViews (content, reminder, name, time, type) followed by its
    // RelativeLayout container. Rows 2 to 4 repeat the same six bindings with their own item
    // number in each id.
    target.workbenchModuleIStartedItem1Content = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item1_content, "field 'workbenchModuleIStartedItem1Content'",
        TextView.class);
    target.workbenchModuleIStartedItem1Reminder = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item1_reminder, "field 'workbenchModuleIStartedItem1Reminder'",
        TextView.class);
    target.workbenchModuleIStartedItem1Name = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item1_name, "field 'workbenchModuleIStartedItem1Name'",
        TextView.class);
    target.workbenchModuleIStartedItem1Time = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item1_time, "field 'workbenchModuleIStartedItem1Time'",
        TextView.class);
    target.workbenchModuleIStartedItem1Type = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item1_type, "field 'workbenchModuleIStartedItem1Type'",
        TextView.class);
    // Row 1 container; it is bound after its text children, although lookup order has no effect on
    // the result.
    target.workbenchModuleIStartedItem1 = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item1, "field 'workbenchModuleIStartedItem1'",
        RelativeLayout.class);
    // Row 2 uses the same six-field pattern as row 1.
    target.workbenchModuleIStartedItem2Content = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item2_content, "field 'workbenchModuleIStartedItem2Content'",
        TextView.class);
    target.workbenchModuleIStartedItem2Reminder = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item2_reminder, "field 'workbenchModuleIStartedItem2Reminder'",
        TextView.class);
    target.workbenchModuleIStartedItem2Name = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item2_name, "field 'workbenchModuleIStartedItem2Name'",
        TextView.class);
    target.workbenchModuleIStartedItem2Time = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item2_time, "field 'workbenchModuleIStartedItem2Time'",
        TextView.class);
    target.workbenchModuleIStartedItem2Type = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item2_type, "field 'workbenchModuleIStartedItem2Type'",
        TextView.class);
    target.workbenchModuleIStartedItem2 = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item2, "field 'workbenchModuleIStartedItem2'",
        RelativeLayout.class);
    // Row 3 uses the same pattern.
    target.workbenchModuleIStartedItem3Content = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item3_content, "field 'workbenchModuleIStartedItem3Content'",
        TextView.class);
    target.workbenchModuleIStartedItem3Reminder = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item3_reminder, "field 'workbenchModuleIStartedItem3Reminder'",
        TextView.class);
    target.workbenchModuleIStartedItem3Name = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item3_name, "field 'workbenchModuleIStartedItem3Name'",
        TextView.class);
    target.workbenchModuleIStartedItem3Time = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item3_time, "field 'workbenchModuleIStartedItem3Time'",
        TextView.class);
    target.workbenchModuleIStartedItem3Type = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item3_type, "field 'workbenchModuleIStartedItem3Type'",
        TextView.class);
    target.workbenchModuleIStartedItem3 = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item3, "field 'workbenchModuleIStartedItem3'",
        RelativeLayout.class);
    // Row 4, the last row. This card has four rows, while the plain module card has three.
    target.workbenchModuleIStartedItem4Content = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item4_content, "field 'workbenchModuleIStartedItem4Content'",
        TextView.class);
    target.workbenchModuleIStartedItem4Reminder = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item4_reminder, "field 'workbenchModuleIStartedItem4Reminder'",
        TextView.class);
    target.workbenchModuleIStartedItem4Name = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item4_name, "field 'workbenchModuleIStartedItem4Name'",
        TextView.class);
    target.workbenchModuleIStartedItem4Time = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item4_time, "field 'workbenchModuleIStartedItem4Time'",
        TextView.class);
    target.workbenchModuleIStartedItem4Type = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item4_type, "field 'workbenchModuleIStartedItem4Type'",
        TextView.class);
    target.workbenchModuleIStartedItem4 = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_item4, "field 'workbenchModuleIStartedItem4'",
        RelativeLayout.class);
    // Bottom divider image, the last lookup; once it succeeds, every field of the host is
    // non-null.
    target.workbenchModuleIStartedUnderLayoutLine = Utils.findRequiredViewAsType(source,
        R.id.workbench_module_i_started_under_layout_line, "field 'workbenchModuleIStartedUnderLayoutLine'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchModuleNewsIStartedItemView target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the host fields, so a repeated call is detected even if this
    // method is entered again.
    this.target = null;

    // From here on the host fields are null, so code in the host that reads them after unbind()
    // gets a NullPointerException instead of a stale view.
    target.itemWorkBenchNewsCountBag = null;
    target.itemWorkBenchNewsCount = null;
    target.workbenchModuleIStartedImg = null;
    target.workbenchModuleIStartedImgBg = null;
    target.itemWorkbenchModuleIStartedType = null;
    target.itemWorkbenchModuleIStartedArrow = null;
    target.itemWorkbenchModuleIStartedSeeMoreLayout = null;
    target.workbenchModuleIStartedHeadBg = null;
    target.workbenchModuleIStartedHeadLayout=null;
    target.workbenchModuleIStartedItem1Content = null;
    target.workbenchModuleIStartedItem1Reminder = null;
    target.workbenchModuleIStartedItem1Name = null;
    target.workbenchModuleIStartedItem1Time = null;
    target.workbenchModuleIStartedItem1Type = null;
    target.workbenchModuleIStartedItem1 = null;
    target.workbenchModuleIStartedItem2Content = null;
    target.workbenchModuleIStartedItem2Reminder = null;
    target.workbenchModuleIStartedItem2Name = null;
    target.workbenchModuleIStartedItem2Time = null;
    target.workbenchModuleIStartedItem2Type = null;
    target.workbenchModuleIStartedItem2 = null;
    target.workbenchModuleIStartedItem3Content = null;
    target.workbenchModuleIStartedItem3Reminder = null;
    target.workbenchModuleIStartedItem3Name = null;
    target.workbenchModuleIStartedItem3Time = null;
    target.workbenchModuleIStartedItem3Type = null;
    target.workbenchModuleIStartedItem3 = null;
    target.workbenchModuleIStartedItem4Content = null;
    target.workbenchModuleIStartedItem4Reminder = null;
    target.workbenchModuleIStartedItem4Name = null;
    target.workbenchModuleIStartedItem4Time = null;
    target.workbenchModuleIStartedItem4Type = null;
    target.workbenchModuleIStartedItem4 = null;
    // Last field cleared; each field assigned in the constructor is reset here.
    target.workbenchModuleIStartedUnderLayoutLine = null;
  }
}
