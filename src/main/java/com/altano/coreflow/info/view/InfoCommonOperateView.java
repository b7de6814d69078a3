/*
 * A popup menu of Bean entries, each a name with an optional font-icon name, shown near an anchor
 * view. It uses either a vertical ListView or a horizontal RecyclerView, chosen at construction.
 * Both paths dismiss the popup and then pass the tapped position and Bean to the caller's
 * OnItemClickListener. Building the popup dims the host activity window to 0.7 alpha, and the
 * dismiss listener restores it to 1.0. showPopupWindow works as a toggle: calling it while the
 * popup is showing closes it.
 */
package com.altano.coreflow.info.view;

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

import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.R;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class InfoCommonOperateView extends PopupWindow implements AdapterView.OnItemClickListener{
    private Activity context;
    /**
     * The caller's list is kept by reference and handed to whichever adapter is built. The
     * ListView click path indexes it directly.
     */
    private List<Bean> data;
    private View conentView;
    private OnItemClickListener itemClickListener;
    /**
     * true selects the ListView layout and false the horizontal RecyclerView. The three-argument
     * constructor passes true.
     */
    private boolean vertical;

    public InfoCommonOperateView(Activity context, List<Bean> data, OnItemClickListener itemClickListener) {
        this(context, data, itemClickListener, true);
    }

    public InfoCommonOperateView(Activity context, List<Bean> data, OnItemClickListener itemClickListener, boolean vertical) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
        this.vertical = vertical;
        // context, data and vertical must be assigned before this call, because building the
        // content view reads all three.
        initPopupWindow();
    }

    private void initPopupWindow() {
        // Screen width in pixels. The vertical menu takes a third of it plus 20 px, so a screen
        // 1080 px wide gives 380 px.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        if (vertical) {
            initVer();
            setWidth(width / 3 + 20);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            initHor();
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // conentView was set by initVer or initHor above, so this call must follow them.
        setContentView(conentView);
        // 设置外部可点击
        setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A fully transparent drawable, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Dims the host window now, at construction rather than at show time. PopOnDismissListener
        // undoes it.
        backgroundAlpha(0.7f);
        this.setOnDismissListener(new PopOnDismissListener());
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            // location[1] is the anchor's top edge on screen, in pixels.
            parent.getLocationOnScreen(location);

            if (vertical) {
                // Placed 10 px from the screen's right edge with its top just below the anchor. An
                // anchor at y=200 with height 96 puts the popup top at 296.
                showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 10, location[1] + parent.getHeight());
            } else {
                // The horizontal strip sits 10 dp from the right and 25 dp below the anchor's top.
                // DensityUtil converts both values to pixels.
                showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 10),
                        location[1] + DensityUtil.dip2px(context, 25));
            }

        } else {
            this.dismiss();
        }
    }

    private void initVer() {
        conentView = View.inflate(context, R.layout.view_info_operate, null);
        ListView listView = (ListView) conentView.findViewById(R.id.infoOperate_ListView);
        // The popup itself listens to the ListView, so list taps reach onItemClick below.
        listView.setOnItemClickListener(this);
        InfoOperateVerAdapter adapter = new InfoOperateVerAdapter(data);
        listView.setAdapter(adapter);
    }

    private void initHor() {
        conentView = View.inflate(context, R.layout.view_flowoperate3, null);
        RecyclerView recyclerView = (RecyclerView) conentView.findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        InfoOperateHorAdapter adapter = new InfoOperateHorAdapter(data, context);
        // Wraps the caller's listener so that a tap dismisses the popup first, the same as the
        // ListView path.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, data);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data.get(position));
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this popup. A value of 0.7 dims
        // everything and 1.0 restores full opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }


    class PopOnDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * One menu entry. imgName is a key passed to FontIconUtil, and a null or empty value hides the
     * icon.
     */
    public static class Bean {
        public Bean(String name) {
            this.name = name;
        }

        public Bean(String name, String imgName) {
            this(name);
            this.imgName = imgName;
        }

        String name;
        String imgName;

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

    /**
     * Receives the tapped index and the Bean at that index, typed as Object.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    /**
     * Row holder for the vertical list. ButterKnife binds it, and it is stored in the row's tag
     * for reuse.
     */
    public static class VerHolder {
        @BindView(R.id.iconImg)
        IconTextView iconImg;
        @BindView(R.id.nameTv)
        TextView nameTv;

        public VerHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class InfoOperateVerAdapter extends BaseAdapter {
        private List<Bean> list;

        public InfoOperateVerAdapter(List<Bean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty menu here, and getItem returns null to match.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VerHolder holder;
            // Rows are recycled: a new row is inflated and tagged with its holder only when
            // ListView has no row to reuse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_info_common_operate, null);
                holder = new VerHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VerHolder) convertView.getTag();
            }
            Bean b = list.get(position);
            holder.nameTv.setText(b.name);
            // Visibility is set in both branches because a recycled row may still show the
            // previous entry's icon.
            if (!TextUtils.isEmpty(b.imgName)) {
                holder.iconImg.setVisibility(View.VISIBLE);
                holder.iconImg.setText(FontIconUtil.getInstance().getIcon(b.imgName));
            } else {
                holder.iconImg.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holder for the horizontal strip. ButterKnife binds its two views from the item view.
     */
    public static class HorHolder extends RecyclerView.ViewHolder {
        @BindView(2131493865)
        IconTextView iconImg;
        @BindView(2131493879)
        TextView nameTv;

        public HorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class InfoOperateHorAdapter extends RecyclerView.Adapter {
        private List<Bean> list;
        private Context context;
        private OnItemClickListener onItemClickListener;


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public InfoOperateHorAdapter(List<Bean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.view_flowoperate_item, parent, false);
            return new HorHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final Bean bean = list.get(position);
            // The click listener is rebound on every bind and captures this position and Bean.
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
            // As in the vertical adapter, visibility is set both ways because holders are reused.
            if (!TextUtils.isEmpty(bean.imgName)) {
                horHolder.iconImg.setVisibility(View.VISIBLE);
                horHolder.iconImg.setText(FontIconUtil.getInstance().getIcon(bean.imgName));
            } else {
                horHolder.iconImg.setVisibility(View.GONE);
            }
        }
    }
}
