/*
 * Shows urge messages in a popup near the top-right of the screen, each row giving the sender
 * name, the message and how long ago it was sent. The constructor inflates the layout, attaches
 * the adapter and sizes the popup from the row count. showPopupWindow toggles the popup. While the
 * popup is up, the activity window is dimmed to alpha 0.7, and the dismiss listener sets it back
 * to 1.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.TimeUtils;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.core.models.Urge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlowUrgeView extends PopupWindow {
  private BaseActivity context;
  private View conentView;

  private ListView listView;
  private FlowUrgeAdapter adapter;
  private List<Urge> list;

  /**
   * A null list is allowed and shows no rows.
   */
  public FlowUrgeView(final BaseActivity context, List<Urge> list) {
    this.context = context;
    this.list = list;
    // A background drawable, together with focusable and outside-touchable, lets a touch outside
    // the popup close it.
    this.setBackgroundDrawable(new BitmapDrawable());
    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    conentView = inflater.inflate(R.layout.view_workflow_urge, null);
    int w = WindowManager.LayoutParams.WRAP_CONTENT;
    int h = WindowManager.LayoutParams.WRAP_CONTENT;
    this.setWidth(w);
    this.setHeight(h);
    this.setFocusable(true);
    this.setOutsideTouchable(true);
    this.setContentView(conentView);
    init();

    // Height is 30dp per row converted to pixels and capped at 500 pixels. Where 30dp is 90px, 4
    // rows give 360, and 7 rows would give 630, which is cut to 500.
    int maxHeight = 500;
    int height = adapter.getCount() * DensityUtil.dip2px(context, 30f);
    height = height > maxHeight ? maxHeight : height;
    this.setHeight(height);
    this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    // The dimming happens here and again in showPopupWindow, so building the popup already darkens
    // the screen.
    backgroundAlpha(0.7f);
    this.setOnDismissListener(new popOnDismissListener());
  }

  /**
   * Calling this while the popup is showing dismisses it instead, so one control can both open and
   * close it.
   */
  public void showPopupWindow(View parent) {
    if (!this.isShowing()) {
      // The popup's y is the parent's on-screen top (location[1]) plus 25dp. Its x is 5dp in from
      // the right edge because of Gravity.RIGHT.
      int[] location = new int[2];
      parent.getLocationOnScreen(location);
      backgroundAlpha(0.7f);
      // 设置layout在PopupWindow中显示的位置
      showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 5f), location[1] + DensityUtil.dip2px(context, 25f));
      update();
    } else {
      this.dismiss();
    }
  }

  /**
   * 初始化控件
   */
  private void init() {
    listView = (ListView) conentView.findViewById(R.id.flowUrge_ListView);
    adapter = new FlowUrgeAdapter();
    listView.setAdapter(adapter);

  }

  /**
   * Changes the alpha of the whole activity window, not of the popup: 0.7 dims it and 1 restores
   * it.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = context
      .getWindow().getAttributes();
    lp.alpha = bgAlpha;
    context.getWindow().setAttributes(lp);
  }

  /**
   * Reads the outer list directly. getItemId returns 0 for every row, so ids do not tell rows
   * apart.
   */
  class FlowUrgeAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
      return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      FlowUrgeView.ViewHolder holder;
      // Rows are recycled: a reused view brings its holder back through its tag, so only new rows
      // are inflated and bound.
      if (convertView != null) {
        holder = (FlowUrgeView.ViewHolder) convertView.getTag();
      } else {
        View v = LayoutInflater.from(context).inflate(R.layout.item_flow_urge, null);
        convertView = v;
        holder = new ViewHolder(v);
        convertView.setTag(holder);
      }
      holder.tv_urge_name.setText(list.get(position).sender_name + "：");
      holder.tv_urge_msg.setText(list.get(position).msg);

      // send_time must match "yyyy-MM-dd HH:mm". TimeUtils turns the gap between it and now into a
      // label, and an unparsable time leaves the label empty.
      SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

      String timeLabel = "";
      try {
        timeLabel = TimeUtils.twoDateDistance(fmt.parse(list.get(position).send_time), new Date());
      } catch (ParseException e) {
        e.printStackTrace();
      }

      holder.tv_urge_time.setText(timeLabel);

      return convertView;
    }
  }

  /**
   * Restores the window background when the popup is dismissed.
   */
  class popOnDismissListener implements OnDismissListener {

    @Override
    public void onDismiss() {
      backgroundAlpha(1f);

    }

  }

  class ViewHolder {
    @BindView(R.id.tv_urge_name)
    TextView tv_urge_name;
    @BindView(R.id.tv_urge_msg)
    TextView tv_urge_msg;
    @BindView(R.id.tv_urge_time)
    TextView tv_urge_time;

    ViewHolder(View v) {
      ButterKnife.bind(this, v);
    }
  }


}
