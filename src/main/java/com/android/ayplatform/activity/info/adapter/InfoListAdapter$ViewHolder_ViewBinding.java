/*
 * Finds the ten views of an info list row by id and assigns them to the list holder's fields, then
 * sets all ten back to null on unbind so the holder stops referencing the row's views. checkLayout
 * and checkLine are fetched as plain View, while the other eight are checked against their
 * declared types: two ImageView, five TextView and one IconTextView. The constructor must run
 * before any of those fields is read, and unbind works only once.
 */
package com.android.ayplatform.activity.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class InfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InfoListAdapter.ViewHolder target;

    @UiThread
    public InfoListAdapter$ViewHolder_ViewBinding(InfoListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView accepts any view type, so these two fields can point at any layout
        // element. The AsType lookups below fail instead if the view found has another type.
        target.checkLayout = Utils.findRequiredView(source, R.id.item_info_list_checkLayout, "field 'checkLayout'");
        target.checkLine = Utils.findRequiredView(source, R.id.item_info_list_checkLine, "field 'checkLine'");
        target.checkView = Utils.findRequiredViewAsType(source, R.id.item_info_list_check, "field 'checkView'", ImageView.class);
        target.unreadView = Utils.findRequiredViewAsType(source, R.id.item_info_list_unread, "field 'unreadView'", ImageView.class);
        target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_firstField, "field 'firstFieldTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_time, "field 'timeTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_name, "field 'nameTv'", TextView.class);
        target.mainFieldTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_mainField, "field 'mainFieldTv'", TextView.class);
        target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_secondField, "field 'secondFieldTv'", TextView.class);
        // moreView must be an IconTextView, so a plain TextView under this id fails at bind time.
        target.moreView = Utils.findRequiredViewAsType(source, R.id.item_info_list_more, "field 'moreView'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoListAdapter.ViewHolder target = this.target;
        // Clearing target first makes any second unbind throw here, before the holder's fields are
        // touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the list of cleared fields must
        // change whenever a bound view is added or removed.
        target.checkLayout = null;
        target.checkLine = null;
        target.checkView = null;
        target.unreadView = null;
        target.firstFieldTv = null;
        target.timeTv = null;
        target.nameTv = null;
        target.mainFieldTv = null;
        target.secondFieldTv = null;
        target.moreView = null;
    }
}
