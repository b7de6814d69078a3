/*
 * Popup that lists urge messages, each with sender, message text and time since it was sent,
 * placed near the top right of the screen. The constructor inflates the layout, attaches
 * FlowUrgeAdapter, sizes the window from the row count and dims the host activity window. The
 * dismiss listener restores full opacity. The adapter reads the list field held by the popup.
 */
package com.android.ayplatform.activity.workflow.view;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.core.models.Urge;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlowUrgeView extends PopupWindow{

    private BaseActivity context;
    private ListView listView;
    private FlowUrgeAdapter adapter;
    private View conentView;
    private List<Urge> list;

    public FlowUrgeView(BaseActivity context,List<Urge> list) {
        this.context=context;
        this.list=list;
        setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.view_workflow_urge, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(conentView);
        //初始化控件
        init();
        // Height is 30dp per row, capped at 500 pixels. Example: 3 rows at density 2 give 180 px,
        // while 10 rows give 600 px, which is capped to 500.
        int height=adapter.getCount()* DensityUtil.dip2px(this.context,30);
        if(height>500){
            height=500;
        }
        setHeight(height);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Dimming is applied here, when the popup is constructed; only the dismiss listener
        // restores full opacity.
        backgroundAlpha(0.7f);
        setOnDismissListener(new popOnDismissListener());
    }

    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the popup is showing closes it.
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);  //主要是获取当前控件的x y坐标
            // The x offset is 5dp in from the right edge, and y is the anchor's top on screen plus
            // 25dp.
            this.showAtLocation(parent, Gravity.TOP|Gravity.RIGHT, DensityUtil.dip2px(context,5),
                    location[1]+DensityUtil.dip2px(context,25));
            update();
        } else {
            this.dismiss();
        }
    }

    private  void init() {
        listView = (ListView) conentView.findViewById(R.id.flowUrge_ListView);
        adapter = new FlowUrgeAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Changes the alpha of the entire activity window, not just a view.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }
    //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
    class popOnDismissListener implements OnDismissListener{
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class FlowUrgeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows no rows.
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
            ViewHolder holder;
            // A recycled row already carries its holder in its tag, so the layout is inflated only
            // for new rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_urge, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder.tv_urge_name.setText(list.get(position).sender_name + "：");
            holder.tv_urge_msg.setText(list.get(position).msg);

            String time = "";
            // send_time must match "yyyy-MM-dd HH:mm". If parsing fails, the time text is left
            // empty.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                time = TimeUtils.twoDateDistance(df.parse(list.get(position).send_time),new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_urge_time.setText(time);

            return convertView;
        }
    }


}
