/*
 * Binds the views of a card-configure layout into a fragment's fields and sends taps on six of
 * them to the fragment's click(View). The constructor looks up each required view under the given
 * root and casts it to the field's type. For each clickable view it keeps a reference in a private
 * field and installs a debouncing listener. unbind() undoes this and may run only once after the
 * constructor: it clears the fragment's view fields and detaches every stored listener, so neither
 * side keeps the other reachable.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class CardConfigureListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind() sets it to null, and a null value later marks
   * the binding as already cleared.
   */
  private CardConfigureListFragment target;

  /**
   * The six View fields keep the clickable views so unbind() can remove their listeners. Two of
   * them, the main field area and the reset view, have no fragment field and are reachable only
   * through these.
   */
  private View view2131493095;

  private View view2131493096;

  private View view2131493110;

  private View view2131493111;

  private View view2131493088;

  private View view2131493069;

  /**
   * Must run on the UI thread. Each Utils lookup throws if the id is missing under source or the
   * view has the wrong type, and the description string names the field or method that failed.
   */
  @UiThread
  public CardConfigureListFragment_ViewBinding(final CardConfigureListFragment target, View source) {
    this.target = target;

    View view;
    target.mainFieldText = Utils.findRequiredViewAsType(source, R.id.card_configure_main_field_text, "field 'mainFieldText'", TextView.class);
    target.mainFieldIcon = Utils.findRequiredViewAsType(source, R.id.card_configure_main_field_icon, "field 'mainFieldIcon'", IconTextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.card_configure_first_field_text, "field 'firstFieldText' and method 'click'");
    target.firstFieldText = Utils.castView(view, R.id.card_configure_first_field_text, "field 'firstFieldText'", TextView.class);
    view2131493096 = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable has run on the
    // main thread, so a rapid double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same click(View) with the tapped view, so the fragment has to
        // tell them apart by the view it receives.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_configure_first_field_icon, "field 'firstFieldIcon' and method 'click'");
    target.firstFieldIcon = Utils.castView(view, R.id.card_configure_first_field_icon, "field 'firstFieldIcon'", IconTextView.class);
    view2131493095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.fixedName = Utils.findRequiredViewAsType(source, R.id.card_configure_fixed_name, "field 'fixedName'", TextView.class);
    target.fixedTime = Utils.findRequiredViewAsType(source, R.id.card_configure_fixed_time, "field 'fixedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_configure_second_field_text, "field 'secondFieldText' and method 'click'");
    target.secondFieldText = Utils.castView(view, R.id.card_configure_second_field_text, "field 'secondFieldText'", TextView.class);
    view2131493111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_configure_second_field_icon, "field 'secondFieldIcon' and method 'click'");
    target.secondFieldIcon = Utils.castView(view, R.id.card_configure_second_field_icon, "field 'secondFieldIcon'", IconTextView.class);
    view2131493110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.fixedMore = Utils.findRequiredViewAsType(source, R.id.card_configure_fixed_more, "field 'fixedMore'", IconTextView.class);
    target.defaultPic = Utils.findRequiredViewAsType(source, R.id.card_configure_default_pic, "field 'defaultPic'", ImageView.class);
    // These ids use the item_flow_list and preview prefixes instead of card_configure. The layout
    // passed as source must contain them too, or binding fails at this point.
    target.mainFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_mainField, "field 'mainFieldTv'", TextView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_firstField, "field 'firstFieldTv'", TextView.class);
    target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_secondField, "field 'secondFieldTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_time, "field 'timeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_name, "field 'nameTv'", TextView.class);
    target.flowStatusTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_status_TextView, "field 'flowStatusTextView'", IconTextView.class);
    target.flowUrgeIcon = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_icon, "field 'flowUrgeIcon'", IconTextView.class);
    target.flowMoreTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_more, "field 'flowMoreTextView'", IconTextView.class);
    target.previewPic = Utils.findRequiredViewAsType(source, R.id.preview_default_pic, "field 'previewPic'", ImageView.class);
    // Bound for the click only, with no field set on the fragment.
    view = Utils.findRequiredView(source, R.id.card_configure_main_field_area, "method 'click'");
    view2131493088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_configure_reset_field, "method 'click'");
    view2131493069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call has already nulled
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    CardConfigureListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFieldText = null;
    target.mainFieldIcon = null;
    target.firstFieldText = null;
    target.firstFieldIcon = null;
    target.fixedName = null;
    target.fixedTime = null;
    target.secondFieldText = null;
    target.secondFieldIcon = null;
    target.fixedMore = null;
    target.defaultPic = null;
    target.mainFieldTv = null;
    target.firstFieldTv = null;
    target.secondFieldTv = null;
    target.timeTv = null;
    target.nameTv = null;
    target.flowStatusTextView = null;
    target.flowUrgeIcon = null;
    target.flowMoreTextView = null;
    target.previewPic = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would keep the
    // anonymous listener, which captures the fragment.
    view2131493096.setOnClickListener(null);
    view2131493096 = null;
    view2131493095.setOnClickListener(null);
    view2131493095 = null;
    view2131493111.setOnClickListener(null);
    view2131493111 = null;
    view2131493110.setOnClickListener(null);
    view2131493110 = null;
    view2131493088.setOnClickListener(null);
    view2131493088 = null;
    view2131493069.setOnClickListener(null);
    view2131493069 = null;
  }
}
