/*
 * A Butter Knife binding for the search activity. It finds each required view in the given root
 * and stores it in the activity's fields. It routes the search field's editor actions to
 * searchAction and voice-button clicks to voiceClick. It keeps the two listener-bearing views so
 * unbind can detach their listeners and clear every field.
 */
package com.android.ayplatform.activity.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchClearEditText;

public class WorkBenchSearchWorkActivity_ViewBinding implements Unbinder {
  private WorkBenchSearchWorkActivity target;

  /**
   * These are kept only so unbind can remove the listeners set on them.
   */
  private View filterEditView;
  private View voiceView;

  @UiThread
  public WorkBenchSearchWorkActivity_ViewBinding(WorkBenchSearchWorkActivity target) {
    // With only an activity, the views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkBenchSearchWorkActivity_ViewBinding(final WorkBenchSearchWorkActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.filter_edit, "field 'filter_edit' and method 'searchAction'");
    // castView throws if the found view is not a WorkBenchSearchClearEditText.
    target.filter_edit = Utils.castView(view, R.id.filter_edit, "field 'filter_edit'", WorkBenchSearchClearEditText.class);
    filterEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.searchAction(p0, p1, p2);
      }
    });
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.activity_back_iv, "field 'backImageView'", ImageView.class);
    target.cancenTextView = Utils.findRequiredViewAsType(source, R.id.activity_cancel_tv, "field 'cancenTextView'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_worksearch_content, "field 'mFrameLayout'", FrameLayout.class);
    target.mSearchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_worksearch_rl, "field 'mSearchRelativeLayout'", RelativeLayout.class);
    target.mSearchLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_worksearch_ll, "field 'mSearchLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_worksearch_voice, "method 'voiceClick'");
    voiceView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling voiceClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchWorkActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filter_edit = null;
    target.backImageView = null;
    target.cancenTextView = null;
    target.mFrameLayout = null;
    target.mSearchRelativeLayout = null;
    target.mSearchLinearLayout = null;

    ((TextView) filterEditView).setOnEditorActionListener(null);
    filterEditView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
