/*
 * Presents a popup menu of Bean items, each a label with an optional font icon name, anchored at
 * the top right of the screen. The vertical form lists the items in a ListView about a third of
 * the screen wide. The horizontal form lays them out in a horizontally scrolling RecyclerView. In
 * both forms a tap dismisses the popup and then passes the position and its Bean to the caller's
 * listener. Construction already dims the host activity's window to 0.7 alpha, and the dismiss
 * listener restores full opacity.
 */
package com.android.ayplatform.activity.info.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.galveza.utils.DensityUtil;

import java.util.List;

public class InfoCommonOperateView extends PopupWindow implements ListView.OnItemClickListener {

    private Activity context;
    private View conentView;
    /**
     * The caller's callback. It may be null, in which case taps only dismiss the popup.
     */
    private OnItemClickListener itemClickListener;
    private boolean vertical;
    /**
     * The same list object is handed to whichever adapter is built, so row positions match indices
     * in this list.
     */
    private List<Bean> data;

    public interface OnItemClickListener {
        void onItemClick(int postion, Object itemData);
    }

    /**
     * One menu entry. name is the label, and imgName is the key passed to FontIconUtil.getIcon; an
     * empty imgName hides the icon. The adapters read both fields directly.
     */
    public static class Bean {

        String name;
        String imgName;

        public Bean(String name) {
            this.name = name;
        }


        public Bean(String name, String imgName) {
            this(name);
            this.imgName = imgName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }
    }


    public InfoCommonOperateView(final Activity context, List<Bean> data, OnItemClickListener itemClickListener) {

        // Defaults to the vertical list form.
        this(context, data, itemClickListener, true);
    }

    public InfoCommonOperateView(final Activity context, List<Bean> data, OnItemClickListener itemClickListener, boolean vertical) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
        this.vertical = vertical;
        initPopupWindow();
    }

    private void initPopupWindow() {

        // Width of the default display in pixels. For example, 1080 gives a vertical popup width
        // of 1080 / 3 + 20 = 380.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        context.getWindowManager().getDefaultDisplay().getHeight();


        if (vertical) {
            // initVer or initHor must run before setContentView, because each of them assigns
            // conentView.
            initVer();
            setWidth(w / 3 + 20);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            initHor();
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        // 设置弹出窗体的View
        this.setContentView(conentView);


        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside or the back key close the popup,
        // which in turn runs the dismiss listener.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Dims the activity when the popup is constructed, not when showPopupWindow is called.
        // Only the dismiss listener sets the alpha back to 1.
        backgroundAlpha(0.7f);
        this.setOnDismissListener(new PopOnDismissListener());
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {

        // Acts as a toggle: a call while the popup is showing dismisses it. Vertical popups sit 10
        // px from the right edge, with their top at the anchor's bottom. Horizontal ones sit 10 dp
        // from the right and 25 dp below the anchor's top. Example: an anchor at screen y 200 that
        // is 48 px tall gives a vertical top of 248.
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            if (vertical) {
                showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 10, location[1] + parent.getHeight());
            } else {
                showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 10), location[1] + DensityUtil.dip2px(context, 25));

            }
        } else {
            this.dismiss();
        }
    }

    private void initVer() {
        conentView = View.inflate(context, R.layout.view_info_operate, null);

        ListView listView = (ListView) conentView.findViewById(R.id.infoOperate_ListView);

        // The popup itself handles row clicks through onItemClick below.
        listView.setOnItemClickListener(this);

        listView.setAdapter(new InfoOperateVerAdapter(data));
    }


    private void initHor() {

        conentView = View.inflate(context, R.layout.view_flowoperate3, null);
        RecyclerView mRcv = (RecyclerView) conentView.findViewById(R.id.rcv);
        //布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(context);
        //设置为横向
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcv.setLayoutManager(manager);
        InfoOperateHorAdapter horAdapter = new InfoOperateHorAdapter(data, context);
        // Horizontal taps follow the same order as the vertical list: dismiss first, then notify.
        horAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Object itemData) {
                InfoCommonOperateView.this.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(postion, itemData);
                }
            }
        });
        mRcv.setAdapter(horAdapter);
    }

    /**
     * Dismissing first also runs the dismiss listener, which restores the window alpha before the
     * caller's callback sees the item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        this.dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data.get(position));
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0.0 (fully transparent) to 1.0
        // (opaque). The popup lives in its own window, so it is not dimmed.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    class PopOnDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Row adapter for the vertical form. A null list yields zero rows.
     */
    public class InfoOperateVerAdapter extends BaseAdapter {

        private List<Bean> list;


        public InfoOperateVerAdapter(List<Bean> data) {
            this.list = data;

        }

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
            // Rows are recycled. A new row is inflated, with its VerHolder stored as the tag, only
            // when convertView is null; otherwise the tagged holder is reused.
            VerHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_info_common_operate, null);
                holder = new VerHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VerHolder) convertView.getTag();
            }

            Bean bean = list.get(position);
            holder.nameTv.setText(bean.name);

            // Visibility is set in both branches because a recycled row may still show the icon
            // from a previous item.
            if (!TextUtils.isEmpty(bean.imgName)) {
                holder.iconImg.setVisibility(View.VISIBLE);
                holder.iconImg.setText(FontIconUtil.getInstance().getIcon(bean.imgName));
            }else {
                holder.iconImg.setVisibility(View.GONE);
            }

            return convertView;
        }
    }


    public static class VerHolder {
        @BindView(R.id.item_info_operate_img)
        IconTextView iconImg;
        @BindView(R.id.item_info_operate_name)
        TextView nameTv;

        public VerHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public static class HorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_icon)
        IconTextView iconImg;
        @BindView(R.id.tv_title)
        TextView nameTv;

        public HorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row adapter for the horizontal form. It expects a non-null list, since getItemCount calls
     * size on it directly.
     */
    public class InfoOperateHorAdapter extends RecyclerView.Adapter {

        private List<Bean> list;
        private Context context;
        private OnItemClickListener onItemClickListener;

        public InfoOperateHorAdapter(List<Bean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.view_flowoperate_item, parent, false);
            return new HorHolder(layout);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final Bean bean = list.get(position);

            // A new click listener is set on each bind. It reports the bound position and Bean to
            // the listener that initHor installs.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, bean);
                    }
                }
            });

            HorHolder horHolder = (HorHolder) holder;
            horHolder.nameTv.setText(bean.name);

            // The same show-or-hide icon rule as the vertical rows, needed again because holders
            // are recycled.
            if (!TextUtils.isEmpty(bean.imgName)) {
                horHolder.iconImg.setVisibility(View.VISIBLE);
                horHolder.iconImg.setText(FontIconUtil.getInstance().getIcon(bean.imgName));
            }else {
                horHolder.iconImg.setVisibility(View.GONE);
            }
        }
    }
}
