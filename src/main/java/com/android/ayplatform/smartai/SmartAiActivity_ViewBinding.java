/*
 * Connects SmartAiActivity's annotated fields to the views of its layout, and clears them again,
 * through ButterKnife's Unbinder contract. The constructor looks up each view by id under a root
 * view and stores it on the activity. Five of the views (close, switch to voice, send text, switch
 * to text, voice button) get a debouncing click listener that forwards to target.onViewClick, so
 * the activity tells them apart by the View it receives. unbind() must be called once, after
 * binding; it nulls every field on the activity and detaches the five listeners.
 */
package com.android.ayplatform.smartai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.smartai.R;
import com.android.ayplatform.smartai.view.RippleView;

public class SmartAiActivity_ViewBinding implements Unbinder {
  private SmartAiActivity target;

  /**
   * Keep the five clickable views here so unbind() can remove their listeners even after the
   * activity's fields have been nulled.
   */
  private View view2290;

  private View view222e;

  private View view2291;

  private View view2292;

  private View view228b;

  @UiThread
  public SmartAiActivity_ViewBinding(SmartAiActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartAiActivity_ViewBinding(final SmartAiActivity target, View source) {
    this.target = target;

    View view;
    target.mainInfo = Utils.findRequiredViewAsType(source, R.id.main_info, "field 'mainInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_close_ai, "field 'icCloseAi' and method 'onViewClick'");
    target.icCloseAi = view;
    view2290 = view;
    // DebouncingOnClickListener ignores a second tap that arrives right after the first, so a
    // quick double tap triggers onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_change_to_voice, "field 'inputChangeToVoice' and method 'onViewClick'");
    // The view is fetched once for the listener and then cast to ImageView for the field, so the
    // field and view2290-style reference are the same object.
    target.inputChangeToVoice = Utils.castView(view, R.id.input_change_to_voice, "field 'inputChangeToVoice'", ImageView.class);
    view222e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.inputTextEdit = Utils.findRequiredViewAsType(source, R.id.input_text_edit, "field 'inputTextEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_text_send, "field 'inputTextSend' and method 'onViewClick'");
    target.inputTextSend = Utils.castView(view, R.id.input_text_send, "field 'inputTextSend'", ImageView.class);
    view2291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.inputTextLayout = Utils.findRequiredViewAsType(source, R.id.input_text_layout, "field 'inputTextLayout'", LinearLayout.class);
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.ripple_view, "field 'rippleView'", RippleView.class);
    view = Utils.findRequiredView(source, R.id.input_change_to_text, "field 'inputChangeToText' and method 'onViewClick'");
    target.inputChangeToText = Utils.castView(view, R.id.input_change_to_text, "field 'inputChangeToText'", ImageView.class);
    view2292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_voice, "field 'inputVoice' and method 'onViewClick'");
    target.inputVoice = Utils.castView(view, R.id.input_voice, "field 'inputVoice'", ImageView.class);
    view228b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.inputVoiceNotice = Utils.findRequiredViewAsType(source, R.id.input_voice_notice, "field 'inputVoiceNotice'", TextView.class);
    target.inputVoiceLayout = Utils.findRequiredViewAsType(source, R.id.input_voice_layout, "field 'inputVoiceLayout'", RelativeLayout.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", FrameLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local first lets the method null this.target and still clear the activity's
    // fields. A second call finds target null and throws IllegalStateException instead of touching
    // views again.
    SmartAiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainInfo = null;
    target.icCloseAi = null;
    target.messageListView = null;
    target.inputChangeToVoice = null;
    target.inputTextEdit = null;
    target.inputTextSend = null;
    target.inputTextLayout = null;
    target.rippleView = null;
    target.inputChangeToText = null;
    target.inputVoice = null;
    target.inputVoiceNotice = null;
    target.inputVoiceLayout = null;
    target.inputLayout = null;
    target.emptyView = null;

    view2290.setOnClickListener(null);
    view2290 = null;
    view222e.setOnClickListener(null);
    view222e = null;
    view2291.setOnClickListener(null);
    view2291 = null;
    view2292.setOnClickListener(null);
    view2292 = null;
    view228b.setOnClickListener(null);
    view228b = null;
  }
}
